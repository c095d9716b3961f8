package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.dialog.SettingDialog;

/** The remote-configuration page: opened from the device's settings, the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteConfigTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The device's settings → its channels → the device's page, which the page then drives. */
    private RemoteConfigActivity openPage(DeviceInfoBean nvr) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        SettingDialog dialog = new SettingDialog(main, nvr);
        dialog.show();
        tap(dialog.findViewById(R.id.dms_rl_setting));
        ConfigObjectChooseActivity choose = next(main, ConfigObjectChooseActivity_.class);
        tap(choose.findViewById(R.id.acoc_rl_device_settings));
        RemoteConfigActivity page = next(choose, RemoteConfigActivity_.class);
        JsonObject launch = JsonParser.parseString(page.getIntent().getStringExtra("launchParams")).getAsJsonObject();
        assertEquals(nvr.getDeviceID(), launch.get("devID").getAsString());
        ConfigSteps.pageLoaded(page);
        new JavaScriptEZAPP().webAppReady(JavaScriptEZAPP.firstPage, new JSONArray("[\"cb0\",\"1\"]"));
        return page;
    }

    @Test
    public void pageOpensItsScreensAndRenamesAChannel() throws Exception {
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        RemoteConfigActivity page = openPage(nvr);
        assertNotNull(JavaScriptEZAPP.firstPage);
        WebView webView = ConfigSteps.findWebView(page.getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("pageTo('1')"));

        Thread.sleep(510);
        new JavaScriptEZAPP().goToFunctionPage(JavaScriptEZAPP.firstPage,
                new JSONArray().put("cb1").put(nvr.getDeviceID()).put("0").put("4"));
        TestWorld.waitFor(() -> true);
        Intent version = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceVersionActivity_.class.getName(), version.getComponent().getClassName());
        assertEquals(nvr.getDeviceID(), version.getStringExtra("deviceID"));

        // The page renames channel 2 on the device itself, then tells the app.
        world.device("Shop NVR").channels.get(1).name = "Back door";
        new JavaScriptEZAPP().updateChannelInfo(JavaScriptEZAPP.firstPage, new JSONArray("[\"cb2\",\"Back door\",\"2\"]"));
        assertTrue(TestWorld.waitFor(() -> "Back door".equals(ChannelListManager.getInstance()
                .getChannelInfoByDeviceIDAndChlIndex(nvr.getDeviceID(), 2).getVideoChlDetailInfoBean().getSzChlName())));
        // the load timeout was cancelled by webAppReady: the page stays open
        Thread.sleep(100);
        assertFalse(page.isFinishing());
    }
}
