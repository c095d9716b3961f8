// Stand-in for the DCloud runtime's running web app handle (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        /** The first page has loaded. */
        void onStart();

        /** The app has stopped. */
        String onStoped(boolean reset, String startData);

        /** The app is about to stop; its view is still in place. */
        boolean onStop();

        void onPause(IApp coupleApp, IApp registerApp);
    }
}
