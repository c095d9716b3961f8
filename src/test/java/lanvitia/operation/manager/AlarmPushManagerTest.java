/*
 * Starts the app from its welcome screen against the test cloud, with one device owned by the
 * saved account, and captures the push token the push service hands over. It then opens the main
 * screen so the login registers that token as the phone's terminal. The tests flip the alarm push
 * switch in the settings dialog and the doorbell call switch in the device config screen. They
 * wait until the cloud records each state under the token and check the value kept on the phone
 * for that device.
 */
package lanvitia.operation.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.DeviceConfigActivity_;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;
import lanvitia.view.activity.WelcomeActivity;
import lanvitia.view.dialog.SettingDialog;
import standin.cloud.CloudServer;

/**
 * The phone's push terminal and its alarm push and doorbell-call push switches: the token of the
 * push service the shipped settings pick (FCM abroad) reaches the cloud at login, and each switch is
 * stored under it and kept per device.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmPushManagerTest {
    @Rule
    public TestWorld world = new TestWorld();

    private MainActivity mMain;
    private String mToken;
    private CloudServer.Account mAlice;

    /**
     * Seeds the account and one device it owns, sets two stored flags, and runs the welcome start.
     * The main screen is built only after the token exists, and the first listed device is
     * returned once the list fills.
     */
    private DeviceInfoBean startWith(String name, String cloudName, String regCode, String dvt) {
        mAlice = world.savedAccount("alice@mail.example", "pw-alice");
        JsonObject fields = new JsonObject();
        fields.addProperty("n2", name);
        fields.addProperty("dvt", dvt);
        world.cloud.addDevice(cloudName, regCode, fields).owner = mAlice.guid;
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        xml.write("privacyPolicyStatus_en", true);
        xml.write("hasShownGuideActivity" + 126, false);
        // The start as the launcher makes it sets up the push service, which hands over its token
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The token is read only after it is non-null, so mToken is the value the later login
        // sends.
        assertTrue(TestWorld.waitFor(() -> PushUtil.getPushToken(TestWorld.context()) != null));
        mToken = PushUtil.getPushToken(TestWorld.context());
        mMain = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        // Waits for the device list to be loaded before the test picks its first entry.
        assertTrue(TestWorld.waitFor(() -> DeviceListManager.getInstance().getAllDeviceList(mMain).size() > 0));
        return DeviceListManager.getInstance().getAllDeviceList(mMain).get(0);
    }

    @Test
    public void loginRegistersThePhonesTokenAndTheAlarmPushSwitchIsStoredUnderIt() {
        DeviceInfoBean nvr = startWith("Shop NVR", "210235SIMNVR0001", "SIMNVR0001", "1");
        assertEquals("FCM", PushUtil.getPushMode(PushUtil.pushMode));
        // the start's login registers the phone's terminal with that token under the account
        assertTrue(TestWorld.waitFor(() -> world.cloud.getTerminal(mToken) != null));
        assertEquals(mAlice.userName, world.cloud.getTerminal(mToken).get("u").getAsString());
        SettingDialog dialog = DialogUtil.showSettingDialog(mMain, nvr);
        CheckBox alarmSwitch = dialog.findViewById(R.id.dms_cb_detection_switch);
        alarmSwitch.performClick();

        // The cloud keeps each device's alarm push state in a map keyed by terminal token, so this
        // looks up this phone's entry.
        assertTrue(TestWorld.waitFor(() -> "true".equals(world.cloud.getDevice("210235SIMNVR0001").alarmPush.get(mToken))));
        // Each read passes the opposite of the expected value as its default, so only a value
        // actually stored for this device ID can pass.
        assertTrue(SharedXmlUtil.getInstance(mMain).read("motionDetectionjpushvip" + nvr.getDeviceID(), false));

        alarmSwitch.performClick();
        assertTrue(TestWorld.waitFor(() -> "false".equals(world.cloud.getDevice("210235SIMNVR0001").alarmPush.get(mToken))));
        assertEquals(false, SharedXmlUtil.getInstance(mMain).read("motionDetectionjpushvip" + nvr.getDeviceID(), true));
    }

    @Test
    public void doorbellCallSwitchReachesTheCloud() {
        DeviceInfoBean bell = startWith("Front door", "210235SIMBEL0003", "SIMBEL0003", "100");
        Intent intent = new Intent(mMain, DeviceConfigActivity_.class).putExtra("deviceID", bell.getDeviceID());
        DeviceConfigActivity_ config = Robolectric.buildActivity(DeviceConfigActivity_.class, intent).setup().get();
        CheckBox callSwitch = config.findViewById(R.id.adcs_cb_doorbell_call_switch);
        // The expected state comes from the switch's current state, so the test holds whichever
        // way the switch starts.
        boolean on = !callSwitch.isChecked();
        callSwitch.performClick();

        // If the click turns the switch on, the cloud must hold "CA:1" for this bell and token; if
        // off, "CA:0".
        String expected = on ? "CA:1" : "CA:0";
        assertTrue(TestWorld.waitFor(() -> expected.equals(world.cloud.getDoorbellConfig("SIMBEL0003", mToken))));
        assertEquals(on, SharedXmlUtil.getInstance(mMain).read("doorbellCall" + bell.getDeviceID(), !on));
    }
}
