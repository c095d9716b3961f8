/*
 * Robolectric tests of the remote-configuration web page. Each test opens RemoteConfigActivity
 * through the app's own screens and checks the launchParams JSON it was started with. The test
 * then plays the page's side: it calls JavaScriptEZAPP's bridge methods with arrays of a callback
 * name and arguments, and it sends the HTTP requests the page would send, using that JSON.
 * Assertions check the device model, the cloud server and the app's stored state afterwards.
 * ConfigSteps provides the tap, next-screen and page-loaded steps.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uniarch.mobile.phone.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.dialog.SettingDialog;

/** The remote-configuration page: opened from the device's settings, the page's calls into the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteConfigTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The device's settings → its channels → the second channel's page, which the page then drives. */
    private RemoteConfigActivity openPage(DeviceInfoBean nvr) throws Exception {
        // The main screen only serves as the host for the settings dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        SettingDialog dialog = new SettingDialog(main, nvr);
        dialog.show();
        tap(dialog.findViewById(R.id.dms_rl_setting));
        ConfigObjectChooseActivity choose = next(main, ConfigObjectChooseActivity_.class);
        // Waits just over 500 ms of wall-clock time before the list click, as the live-view tests
        // do for the screens' double-tap guard.
        Thread.sleep(510);
        ((android.widget.ListView) choose.findViewById(R.id.acoc_lv_channel_list)).performItemClick(null, 1, 1);
        RemoteConfigActivity page = next(choose, RemoteConfigActivity_.class);
        JsonObject launch = JsonParser.parseString(page.getIntent().getStringExtra("launchParams")).getAsJsonObject();
        assertEquals(nvr.getDeviceID(), launch.get("devID").getAsString());
        // webAppReady stores the page in the static JavaScriptEZAPP.firstPage, which every later
        // bridge call passes back. The arguments are callback cb0 and "1".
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
        // The page is told to show screen 1, so the last script run on the WebView contains
        // pageTo('1').
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("pageTo('1')"));

        Thread.sleep(510);
        // The arguments are callback cb1, the device ID, "0" and "4"; the call starts the
        // device-version screen for that device.
        new JavaScriptEZAPP().goToFunctionPage(JavaScriptEZAPP.firstPage,
                new JSONArray().put("cb1").put(nvr.getDeviceID()).put("0").put("4"));
        TestWorld.waitFor(() -> true);
        Intent version = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceVersionActivity_.class.getName(), version.getComponent().getClassName());
        assertEquals(nvr.getDeviceID(), version.getStringExtra("deviceID"));

        // The page's renameChannel: the channel's new name to the device, with the device account
        // the page was given, then to the app.
        JsonObject launch = JsonParser.parseString(page.getIntent().getStringExtra("launchParams")).getAsJsonObject();
        String ch = launch.get("channelId").getAsString();
        // The device's address and port and the channel ID all come from launchParams, as the page
        // would take them.
        java.net.URL url = new java.net.URL("http://" + launch.get("ip").getAsString() + ":" + launch.get("port").getAsString()
                + "/LAPI/V1.0/Channels/" + ch + "/ChannelName");
        // HttpDigestAuth builds a digest-authenticated connection with the device account from
        // launchParams.
        java.net.HttpURLConnection put = lanvitia.operation.util.HttpDigestAuth.getConnection((java.net.HttpURLConnection) url.openConnection(),
                url, launch.get("LocalDeviceUname").getAsString(), launch.get("LocalDevicePwd").getAsString(), "PUT");
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write("{\"Name\":\"Back door\"}".getBytes("UTF-8"));
        // The device model answers 200 once it has accepted the new name.
        assertEquals(200, put.getResponseCode());
        // The bridge's updateChannelInfo passes the new name to the app, which updates its channel
        // list asynchronously.
        new JavaScriptEZAPP().updateChannelInfo(JavaScriptEZAPP.firstPage, new JSONArray().put("cb2").put("Back door").put(ch));
        assertEquals("Back door", world.device("Shop NVR").channel(Integer.parseInt(ch)).name);
        assertTrue(TestWorld.waitFor(() -> "Back door".equals(ChannelListManager.getInstance()
                .getChannelInfoByDeviceIDAndChlIndex(nvr.getDeviceID(), Integer.parseInt(ch)).getVideoChlDetailInfoBean().getSzChlName())));
        // the load timeout was cancelled by webAppReady: the page stays open
        Thread.sleep(100);
        assertFalse(page.isFinishing());
    }

    @Test
    public void accountIsCancelledThroughThePage() throws Exception {
        // The saved account signs in when the main screen starts.
        world.savedAccount("ann@mail.example", "pw-ann-1");
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        xml.write("hasShownGuideActivity" + 126, false);
        Robolectric.buildActivity(MainActivity_.class, new Intent()).setup();
        // A non-empty UcsToken shows that sign-in finished, and the token is needed in the page's
        // delete request.
        assertTrue(TestWorld.waitFor(() -> !xml.read("UcsToken", "").isEmpty()));
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity_.class, new Intent()).setup().get();
        tap(info.findViewById(R.id.aai_rl_cancel_Account));
        RemoteConfigActivity page = next(info, RemoteConfigActivity_.class);
        // entranceName "3" selects the account-cancel page, which matches pageTo('3') below.
        assertEquals("3", page.getIntent().getStringExtra("entranceName"));
        WebView webView = ConfigSteps.pageLoaded(page);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("pageTo('3')"));

        // The page's part: it asks the server the app named to delete the account, then reports.
        JsonObject launch = JsonParser.parseString(page.getIntent().getStringExtra("launchParams")).getAsJsonObject();
        // The body carries the account name, password and token the app passed in launchParams.
        JsonObject body = new JsonObject();
        body.add("UserName", launch.get("cloudUserName"));
        body.add("Password", launch.get("cloudPassword"));
        body.add("UcsToken", launch.get("ucsToken"));
        // Sends a DELETE with a JSON body to the server address the app named.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(launch.get("serverAddress").getAsString() + "/API/v1/Users")
                .delete(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute();
        // A Result of 0 is the server's success reply.
        assertEquals(0, JsonParser.parseString(response.body().string()).getAsJsonObject().get("Result").getAsInt());
        // Reporting "0" through the bridge makes the app sign out and close both screens.
        new JavaScriptEZAPP().setAccountLogoutResult(JavaScriptEZAPP.firstPage, new JSONArray("[\"cb\",\"0\"]"));
        TestWorld.waitFor(() -> true);

        assertNull(world.cloud.findAccount("ann@mail.example"));
        assertTrue(page.isFinishing());
        assertTrue(info.isFinishing());
        // The read's default is true, so a missing islogin key would fail this check.
        assertFalse(xml.read("islogin", true));
    }
}
