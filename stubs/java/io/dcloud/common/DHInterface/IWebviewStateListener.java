// Stand-in for the DCloud runtime's web view state callback (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    /** Type -1: the web view is created and pArgs is its IWebview. */
    Object onCallBack(int pType, Object pArgs);
}
