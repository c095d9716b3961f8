// Stand-in for the DCloud offline web-app runtime's Application base class (io.dcloud.application).
// The runtime needs no set-up at process start here, so it is a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
