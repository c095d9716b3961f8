// Stand-in for the DCloud runtime's core handle and its status callbacks (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

public interface ICore {

    interface ICoreStatusListener {
        /** The core is up: features may be set up. */
        void onCoreReady(ICore core);

        /** Set-up is over: web apps may be started. */
        void onCoreInitEnd(ICore core);

        /** The core stops with its activity. */
        boolean onCoreStop();
    }
}
