// Stand-in for the DCloud runtime's page handle (io.dcloud.common.DHInterface): one WebView page of
// a web app.
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();

    /** The address the page was loaded from. */
    String obtainFullUrl();

    /** Runs script in the page; a leading "javascript:" is allowed. Any thread. */
    void evalJS(String js);
}
