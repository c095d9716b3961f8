package lanvitia.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import standin.device.DeviceModel;

/** Steps the configuration tests share: a device on the phone, started screens, the page's part. */
final class ConfigSteps {
    private ConfigSteps() {
    }

    /** The main screen savedDevice started: one, as on a phone (a second would act on each event again). */
    static MainActivity main;

    /**
     * The simulated device, added earlier without an account (saved as the quick add leaves it),
     * logged in by the app at start; its channels known.
     */
    static DeviceInfoBean savedDevice(TestWorld world, String name) {
        DeviceModel.Device model = world.device(name);
        DeviceInfoBean saved = world.quickDevice(name);
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        TestWorld.closeSplash(main);
        String id = saved.getDeviceID();
        assertTrue(TestWorld.waitFor(() -> {
            DeviceInfoBean d = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(id);
            return d != null && d.getmLoginStatus() == 1
                    && ChannelListManager.getInstance().getChannelInfoByDeviceID(id).size() == model.channels.size();
        }));
        return DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(id);
    }

    /** Lets a page's 3 s status polls run (the main looper's clock moves on) until cond holds. */
    static boolean runUntil(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 160; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (cond.call()) {
                return true;
            }
            Thread.sleep(50);
            if (i % 4 == 3) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            }
        }
        return false;
    }

    /** Taps a view the way a user does, past the app's double-tap guard (500 ms). */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        TestWorld.waitFor(() -> true);
    }

    /** The activity the given one started last, started in its turn. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The configuration page that from started, loaded; the page's entry function of that device's
     * channel (0: the device) opens the screen expected. The page then goes, and with it its hold
     * on the page's calls (a later test's page answers them).
     */
    static <T extends Activity> T functionScreen(Activity from, String deviceID, int channel, String function,
            Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(RemoteConfigActivity_.class.getName(), intent.getComponent().getClassName());
        ActivityController<RemoteConfigActivity_> page = Robolectric.buildActivity(RemoteConfigActivity_.class, intent).setup();
        pageLoaded(page.get());
        new JavaScriptEZAPP().webAppReady(JavaScriptEZAPP.firstPage, new JSONArray("[\"cb0\",\"1\"]"));
        Thread.sleep(510);
        new JavaScriptEZAPP().goToFunctionPage(JavaScriptEZAPP.firstPage,
                new JSONArray().put("cb1").put(deviceID).put(String.valueOf(channel)).put(function));
        TestWorld.waitFor(() -> true);
        T screen = next(page.get(), expected);
        page.pause().stop().destroy();
        return screen;
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Android's part: the page has loaded (the WebView runs no script here). */
    static WebView pageLoaded(Activity remoteConfig) {
        WebView webView = findWebView(remoteConfig.getWindow().getDecorView());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/apps/EZAPP/www/index.html");
        return webView;
    }
}
