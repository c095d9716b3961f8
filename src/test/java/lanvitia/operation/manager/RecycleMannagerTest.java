package lanvitia.operation.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.fragment.MineTest;
import standin.cloud.CloudServer;

/** Logging out from the Mine tab clears what the account left on the phone. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecycleMannagerTest {
    @Rule
    public TestWorld world = new TestWorld();

    private static DeviceInfoBean listed(String sn) {
        for (DeviceInfoBean device : DeviceListManager.getInstance().getAllDevicesBeans()) {
            if (sn.equals(device.getN())) {
                return device;
            }
        }
        return null;
    }

    private String accountOfPhone(String token) {
        JsonObject terminal = world.cloud.getTerminal(token);
        return terminal == null || !terminal.has("u") ? null : terminal.get("u").getAsString();
    }

    @Test
    public void logOutClearsTheAccountsDevicesChannelsPushAndCredentials() {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "Secret123");
        String sn = world.cloudDevice("Shop NVR", ann).n;
        // The phone has its push token (JPush's), as an earlier start left it; the app registers it
        // for the account.
        String token = "jpush-token-1";
        PushUtil.pushMode = 0;
        SharedXmlUtil.getInstance(TestWorld.context()).write("pushTokenJPush", token);
        MainActivity main = MineTest.mineTab();
        assertTrue(TestWorld.waitFor(() -> listed(sn) != null && listed(sn).getmLoginStatus() == 1
                && !ChannelListManager.getInstance().getChannelInfoByDeviceID(listed(sn).getDeviceID()).isEmpty()
                && ann.userName.equals(accountOfPhone(token))));
        String deviceID = listed(sn).getDeviceID();

        main.findViewById(R.id.fm_btn_login_out).performClick();

        SharedXmlUtil xml = SharedXmlUtil.getInstance(main);
        String[] credentials = {"name", "passwordAfterMD5", "email_text", "serverAddress"};
        // the log-out thread deletes them one after the other
        assertTrue(TestWorld.waitFor(() -> listed(sn) == null && xml.read("uid", null) == null
                && java.util.Arrays.stream(credentials).allMatch(key -> xml.read(key, null) == null)));
        assertTrue(ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID).isEmpty());
        // The phone tells the cloud to push nothing more of the account to it: it registers
        // under its token alone (followed by a check-in without an account).
        assertTrue(TestWorld.waitFor(() -> !ann.userName.equals(accountOfPhone(token))));
        String account = accountOfPhone(token);
        assertTrue(account, account == null || AbMd5.MD5(token).equals(account));
        assertNull(MainActivity.userID);
    }
}
