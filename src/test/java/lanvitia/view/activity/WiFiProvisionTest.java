package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import lanvitia.TestWorld;
import lanvitia.application.BaseApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import standin.cloud.CloudServer;
import standin.device.DeviceModel;
import standin.device.LapiServer;

/**
 * Wi-Fi set-up of a new camera from the device tab's add button: in AP mode (the phone joins the
 * camera's own network and hands it the home network) and in QR mode (the camera reads a code the
 * phone shows), then bound to the account; and the SmartConfig broadcast of the tools.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WiFiProvisionTest {
    /** The new camera's activation code, as its own network's name (IPCWiFi + code) carries it. */
    private static final String CODE = "SIMWIFI000000000000000005";

    @Rule
    public TestWorld world = new TestWorld();

    private CloudServer.Account mAnn;
    private DeviceModel.Device mCamera;
    private CloudServer.Device mCloud;

    @Before
    public void freshCameraAndHomeWifi() throws Exception {
        // a camera just out of its box (or reset): factory login, its set-up address 127.0.0.2:80
        mCamera = new DeviceModel.Device();
        mCamera.name = "Porch cam";
        mCamera.ip = "127.0.0.2";
        mCamera.port = 80;
        mCamera.password = "123456";
        mCamera.serial = "210235SIMWIFI0005";
        mCamera.regCode = CODE;
        mCamera.cloud = true;
        mCamera.cloudKey = "porch-key";
        mCamera.addChannel("Porch");
        mAnn = world.savedAccount("ann@mail.example", "pw-ann");
        // known to the cloud by its code from the factory, bound to no one
        mCloud = world.cloud.register(mCamera.serial, CODE, mCamera.user, mCamera.cloudKey);
        Context app = TestWorld.context();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        joinWifi("HomeNet", 0);
    }

    /**
     * The phone's Wi-Fi as connected to ssid with that gateway; on the internet when it has none
     * (0: the home network), not on a camera's own network.
     */
    private static void joinWifi(String ssid, int gateway) {
        Context app = TestWorld.context();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (gateway == 0) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * The device tab's add button → Wi-Fi → the way (AP or QR; 0: the standard flow, which has no
     * such choice) → prepared → the home network's password typed.
     */
    private WiFiInputActivity wifiInput(int way) throws Exception {
        BaseApplication.mCurrentSetting.WIFIConnectCustom = way != 0;
        MainActivity main = startMain();
        TestWorld.waitFor(() -> MainActivity.userID != null);
        tap(main.findViewById(R.id.fdg_ib_add));
        Dialog modes = ShadowDialog.getLatestDialog();
        ListView list = modes.findViewById(R.id.dtal_lv_list);
        // the modes: scan a code, Wi-Fi, doorbell
        list.getAdapter().getView(1, null, list).findViewById(R.id.country_choice).performClick();
        Activity from = main;
        if (way != 0) {
            from = next(main, WifiSelectCustomActivity_.class);
            tap(from.findViewById(way));
        }
        PrepareCfgActivity prepare = next(from, PrepareCfgActivity_.class);
        tap(prepare.findViewById(R.id.apc_cb_tip));
        tap(prepare.findViewById(R.id.apc_btn_next));
        WiFiInputActivity input = next(prepare, WiFiInputActivity_.class);
        assertEquals("HomeNet", ((EditText) input.findViewById(R.id.awi_etd_wifi_name)).getText().toString());
        ((EditText) input.findViewById(R.id.awi_etd_wifi_password)).setText("home-pass-1");
        return input;
    }

    /** AP mode up to the camera's page, the camera on its own network at 127.0.0.2. */
    private WiFiConnectCustomActivity apPage() throws Exception {
        LapiServer.start(DeviceModel.add(mCamera));
        WiFiInputActivity input = wifiInput(R.id.switch_ap_toconnect);
        tap(input.findViewById(R.id.awi_btn_next_connect));
        return next(input, WiFiConnectCustomActivity_.class);
    }

    private static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    /** AP mode: the camera gets the home network over its own one, then the cloud binds it to the account. */
    @Test
    public void apModeHandsTheCameraTheHomeNetworkAndBindsIt() throws Exception {
        WiFiConnectCustomActivity connect = apPage();
        // the user joins the camera's network in the phone's settings and comes back
        joinWifi("IPCWiFi" + CODE, ip(127, 0, 0, 2));
        tap(connect.findViewById(R.id.ap_btn_success_tonext));
        assertTrue(TestWorld.waitFor(() -> mCamera.wifiSsid != null));
        assertEquals("HomeNet", mCamera.wifiSsid);
        assertEquals("home-pass-1", mCamera.wifiKey);
        // the camera leaves its network for the home one; the phone goes back to the home network
        joinWifi("HomeNet", 0);
        assertTrue(TestWorld.waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null));
        WiFiAddSuccessActivity success = next(connect, WiFiAddSuccessActivity_.class);
        assertEquals(mAnn.guid, mCloud.owner);
        String id = MainActivity.userID + mCamera.serial;
        assertEquals(id, success.getIntent().getStringExtra("deviceID"));
        DeviceInfoBean added = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(id);
        assertNotNull(added);
        assertTrue(TestWorld.waitFor(() -> added.getmLoginStatus() == 1));
        // done: the flow's screens all close
        tap(success.findViewById(R.id.acs_btn_status));
        assertTrue(connect.isFinishing() && success.isFinishing());
    }

    /**
     * AP mode refusals: going on while the phone is not on a camera's network, and a camera that
     * was not reset, which refuses the factory login.
     */
    @Test
    public void apModeNeedsTheCamerasNetworkAndItsFactoryLogin() throws Exception {
        mCamera.password = "set-by-owner-1";
        WiFiConnectCustomActivity connect = apPage();
        android.view.View next = connect.findViewById(R.id.ap_btn_success_tonext);
        android.view.View retry = connect.findViewById(R.id.acs_btn_status);
        assertTrue(TestWorld.waitFor(() -> next.isShown() && !retry.isShown()));
        tap(next);
        assertEquals(connect.getString(R.string.wifi_ap_select_correct_wifi), ShadowToast.getTextOfLatestToast());

        joinWifi("IPCWiFi" + CODE, ip(127, 0, 0, 2));
        tap(connect.findViewById(R.id.ap_btn_success_tonext));
        TextView tips = connect.findViewById(R.id.connect_states_tips);
        assertTrue(TestWorld.waitFor(() -> tips.getText().toString()
                .startsWith(connect.getString(R.string.wifi_ap_configuare_device_faile))));
        assertNull(mCamera.wifiSsid);
        assertEquals(connect.getString(R.string.lockpattern_retry_button_text),
                ((TextView) connect.findViewById(R.id.acs_btn_status)).getText().toString());
        // the failure's screen: its detail and button on the screen, the first page's Next gone
        assertTrue(TestWorld.waitFor(() -> retry.isShown() && retry.getHeight() > 0 && tips.isShown()));
        assertFalse(next.isShown());
    }

    /**
     * AP mode after the camera took the network: the phone not back on the internet within 15 s
     * fails; retried once it is, the cloud refuses a camera bound to another account.
     */
    @Test
    public void apModeTimesOutWithoutInternetAndRetriesIntoTheCloudsRefusal() throws Exception {
        mCloud.owner = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob")).guid;
        WiFiConnectCustomActivity connect = apPage();
        joinWifi("IPCWiFi" + CODE, ip(127, 0, 0, 2));
        tap(connect.findViewById(R.id.ap_btn_success_tonext));
        assertTrue(TestWorld.waitFor(() -> mCamera.wifiSsid != null));
        // the phone stays on the camera's network, which has no internet: the app checks once a second
        TextView tips = connect.findViewById(R.id.connect_states_tips);
        String failed = connect.getString(R.string.wifi_ap_cloud_faile_check);
        for (int s = 0; s < 30 && !failed.equals(tips.getText().toString()); s++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals(failed, tips.getText().toString());

        joinWifi("HomeNet", 0);
        tap(connect.findViewById(R.id.acs_btn_status));
        TextView cause = connect.findViewById(R.id.tv_connect_states_tips);
        assertTrue(TestWorld.waitFor(() -> cause.getText().toString()
                .equals(connect.getString(R.string.wifi_ap_device_added) + "(22)")));
        TextView done = connect.findViewById(R.id.acs_btn_status);
        assertEquals(connect.getString(R.string.wifi_ap_end), done.getText().toString());
        // the refusal's screen has its way out
        assertTrue(TestWorld.waitFor(() -> done.isShown() && cause.isShown()));
        assertNull(shadowOf(connect).getNextStartedActivity());
        assertNotEquals(mAnn.guid, mCloud.owner);
    }

    /**
     * AP mode with the cloud out of reach when the bind goes out: the failure offers Retry, and
     * Retry, once the cloud is back, binds the camera instead of closing the add flow.
     */
    @Test
    public void apModeRetriesTheBindTheCloudDidNotAnswer() throws Exception {
        WiFiConnectCustomActivity connect = apPage();
        joinWifi("IPCWiFi" + CODE, ip(127, 0, 0, 2));
        tap(connect.findViewById(R.id.ap_btn_success_tonext));
        assertTrue(TestWorld.waitFor(() -> mCamera.wifiSsid != null));
        world.cloud.stop();
        joinWifi("HomeNet", 0);
        TextView cause = connect.findViewById(R.id.tv_connect_states_tips);
        assertTrue(TestWorld.waitFor(() -> cause.getText().toString()
                .equals(connect.getString(R.string.network_disconnect) + "(-1)")));
        TextView retry = connect.findViewById(R.id.acs_btn_status);
        assertEquals(connect.getString(R.string.lockpattern_retry_button_text), retry.getText().toString());

        world.cloud.start();
        tap(retry);
        assertFalse(connect.isFinishing());
        // the bind's thread may wait out its 10 s before it reads the answer
        assertTrue(TestWorld.waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null)
                || TestWorld.waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null));
        next(connect, WiFiAddSuccessActivity_.class);
        assertEquals(mAnn.guid, mCloud.owner);
    }

    /**
     * The standard flow (the shipped setting): the code typed is checked, then the step that
     * names the network leads on to finding the camera on the LAN.
     */
    @Test
    public void standardFlowChecksTheCodeAndGoesOnToFindTheCamera() throws Exception {
        WiFiInputActivity input = wifiInput(0);
        EditText code = input.findViewById(R.id.awi_etd_qr_code);
        code.setText("12");
        tap(input.findViewById(R.id.awi_btn_auto_connect));
        assertEquals(input.getString(R.string.quick_device_input_correct_reg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        code.setText(CODE);
        tap(input.findViewById(R.id.awi_btn_auto_connect));
        ConnectStatusActivity status = next(input, ConnectStatusActivity_.class);
        assertEquals(status.getString(R.string.connect_status_wifi_tip, "HomeNet"),
                ((TextView) status.findViewById(R.id.acs_tv_status)).getText().toString());
        tap(status.findViewById(R.id.acs_btn_status));
        next(status, WiFiAutoDetectActivity_.class);
    }

    /** The help links of the code screen (the camera did not read it) and of the search screen. */
    @Test
    public void helpLinksOfTheCodeAndSearchScreensGiveTheirAdvice() throws Exception {
        BaseApplication.mCurrentSetting.WIFIConnectCustom = true;
        WiFiQRCodeShowActivity show = org.robolectric.Robolectric.buildActivity(WiFiQRCodeShowActivity_.class,
                new android.content.Intent().putExtra("wifiName", "HomeNet").putExtra("wifiPassword", "home-pass-1")
                        .putExtra("connectMode", 2)).setup().get();
        tap(show.findViewById(R.id.awqcs_tv_scan_failed));
        DiagnosisActivity advice = next(show, DiagnosisActivity_.class);
        String text = ((TextView) advice.findViewById(R.id.suggest_text)).getText().toString();
        assertTrue(text.contains(advice.getString(R.string.wifi_optimize_fast_flash)));

        tap(show.findViewById(R.id.awqcs_btn_scan_success));
        WiFiAutoDetectActivity detect = next(show, WiFiAutoDetectActivity_.class);
        tap(detect.findViewById(R.id.tv_scan_failed));
        advice = next(detect, DiagnosisActivity_.class);
        text = ((TextView) advice.findViewById(R.id.suggest_text)).getText().toString();
        assertTrue(text.contains(advice.getString(R.string.wifi_mozu_router_to_far)));
        assertFalse(text.contains(advice.getString(R.string.wifi_optimize_fast_flash)));
    }

    /**
     * QR mode: the phone shows the home network as a code; the camera that read it joins the
     * network, is found on the LAN and ticked, and gives its activation code to be bound.
     */
    @Test
    public void qrModeShowsTheNetworkAndBindsTheCameraFoundOnTheLan() throws Exception {
        WiFiInputActivity input = wifiInput(R.id.switch_qrcode_toconnect);
        tap(input.findViewById(R.id.awi_btn_next_connect));
        WiFiQRCodeShowActivity show = next(input, WiFiQRCodeShowActivity_.class);
        // the camera reads the code off the screen
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) show.findViewById(R.id.awqcs_iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("0\nHomeNet\nhome-pass-1", read);
        String[] wifi = read.split("\n");
        mCamera.wifiSsid = wifi[1];
        mCamera.wifiKey = wifi[2];
        LapiServer.start(DeviceModel.add(mCamera));

        tap(show.findViewById(R.id.awqcs_btn_scan_success));
        WiFiAutoDetectActivity detect = next(show, WiFiAutoDetectActivity_.class);
        ListView found = detect.findViewById(R.id.wifi_ptrlv_detect_list);
        assertTrue(TestWorld.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        // the list's screen, not the searching one
        assertTrue(TestWorld.waitFor(() -> found.isShown() && found.getHeight() > 0
                && !detect.findViewById(R.id.text_no_auto_dev).isShown()));
        android.view.View row = found.getAdapter().getView(0, null, found);
        assertEquals("127.0.0.2(IPC)", ((android.widget.TextView) row.findViewById(R.id.idd_mtv_name)).getText().toString());
        ((android.widget.CheckBox) row.findViewById(R.id.idd_cb_select)).setChecked(true);
        tap(detect.findViewById(R.id.ad_bt_detect_add));
        assertTrue(TestWorld.waitFor(() -> shadowOf(detect).peekNextStartedActivity() != null));
        next(detect, WiFiAddSuccessActivity_.class);
        assertEquals(mAnn.guid, mCloud.owner);
        assertNotNull(DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + mCamera.serial));
    }

    /**
     * SmartConfig from the tools: the home network's name and password go out as datagrams whose
     * addresses carry them (here on 127.x.y.z, this machine, in place of multicast 239.x.y.z).
     */
    @Test
    public void smartConfigSendsTheNetworkInTheDatagramsAddresses() throws Exception {
        System.setProperty("wifisender.net", "127");
        ToolsActivity tools = org.robolectric.Robolectric.buildActivity(ToolsActivity_.class).setup().get();
        tap(tools.findViewById(R.id.at_btn_wifi_setting));
        WiFiSettingActivity setting = next(tools, WiFiSettingActivity_.class);
        assertEquals("HomeNet", ((EditText) setting.findViewById(R.id.wfs_et_wifi_name)).getText().toString());
        ((EditText) setting.findViewById(R.id.wfs_et_wifi_pw)).setText("home-pass-1");
        // 1, 3, name's length, name, password's length, password, 0: two bytes an address after a
        // header address with the length and the checksum
        byte[] config = "\1\3\7HomeNet\13home-pass-1\0".getBytes("US-ASCII");
        int crc = 0;
        for (byte b : config) {
            crc ^= b;
        }
        java.util.List<java.net.DatagramSocket> listeners = new java.util.ArrayList<>();
        listeners.add(listen("127.0." + config.length + "." + crc));
        for (int i = 0; i < config.length; i += 2) {
            listeners.add(listen("127." + (i / 2 + 1) + "." + config[i] + "." + (i + 1 < config.length ? config[i + 1] : 0)));
        }
        android.widget.TextView start = setting.findViewById(R.id.wfs_bt_wifi_setting_start);
        try {
            tap(start);
            assertEquals(setting.getString(R.string.wifi_stop), start.getText().toString());
            for (java.net.DatagramSocket listener : listeners) {
                java.net.DatagramPacket packet = new java.net.DatagramPacket(new byte[4], 4);
                listener.receive(packet);
                assertEquals(0x78, packet.getData()[0]);
            }
        } finally {
            tap(start);
            for (java.net.DatagramSocket listener : listeners) {
                listener.close();
            }
        }
        assertEquals(setting.getString(R.string.wifi_start), start.getText().toString());
    }

    private static java.net.DatagramSocket listen(String address) throws Exception {
        java.net.DatagramSocket socket = new java.net.DatagramSocket(new java.net.InetSocketAddress(address, 1200));
        socket.setSoTimeout(5000);
        return socket;
    }
}
