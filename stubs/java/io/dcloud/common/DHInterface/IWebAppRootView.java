// Stand-in for the DCloud runtime's web app root view holder (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    /** The view that holds the app's pages, to be placed in the host's layout. */
    View obtainMainView();
}
