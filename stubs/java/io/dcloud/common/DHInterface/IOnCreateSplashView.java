// Stand-in for the DCloud runtime's splash callbacks (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    /** Asked for a splash view while the web app loads; null shows none. */
    Object onCreateSplash(Context context);

    /** The first page has loaded. */
    void onCloseSplash();
}
