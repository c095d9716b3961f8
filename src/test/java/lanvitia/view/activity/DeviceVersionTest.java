package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.view.fragment.DeviceTabTest;
import standin.cloud.CloudServer;
import standin.device.DeviceModel;

/** Firmware upgrade of a recorder added by its code (media protocol 1: over LAPI), of a camera bound on the cloud and of a cloud recorder's channel. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceVersionTest {
    @Rule
    public TestWorld world = new TestWorld();

    private DeviceVersionActivity confirmUpgrade(DeviceInfoBean nvr) throws Exception {
        Intent intent = new Intent().putExtra("deviceID", nvr.getDeviceID()).putExtra("chlIndex", 0);
        DeviceVersionActivity version = Robolectric.buildActivity(DeviceVersionActivity_.class, intent).setup().get();
        // no progress before the upgrade
        assertFalse(version.findViewById(R.id.adv_tv_progress_value).isShown());
        ConfigSteps.tap(version.findViewById(R.id.adv_rl_upgrade));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return version;
    }

    @Test
    public void recorderUpgradesOverLapi() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        DeviceVersionActivity version = confirmUpgrade(ConfigSteps.savedDevice(world, "Shop NVR"));
        assertTrue(TestWorld.waitFor(() -> model.upgradePercent >= 0));
        assertEquals(View.VISIBLE, version.findViewById(R.id.adv_rl_progress_status).getVisibility());
        // the recorder ends the upgrade by itself, with no one asking
        assertTrue(TestWorld.waitFor(() -> "NVR-B3113".equals(model.firmware)));
    }

    /**
     * A camera bound on the cloud, asked over its own HTTP API with the key it shares with the
     * cloud: its newer firmware is offered, and the upgrade runs to it.
     */
    @Test
    public void cloudCameraOffersItsNewerFirmwareAndUpgradesToIt() throws Exception {
        DeviceModel.Device model = world.device("Garden IPC");
        CloudServer.Device bound = world.cloudDevice("Garden IPC", world.savedAccount("ann@mail.example", "pw-ann"));
        DeviceTabTest.startMain();
        assertTrue(TestWorld.waitFor(() -> {
            DeviceInfoBean d = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + bound.n);
            return d != null && d.getCloudUpgradeInfoBean().isHasNewVersion();
        }));
        Intent intent = new Intent().putExtra("deviceID", MainActivity.userID + bound.n).putExtra("chlIndex", 0);
        DeviceVersionActivity version = Robolectric.buildActivity(DeviceVersionActivity_.class, intent).setup().get();
        View upgrade = version.findViewById(R.id.adv_rl_upgrade);
        // the camera's status, asked every 3 s, keeps the offer
        assertTrue(ConfigSteps.runUntil(() -> version.getString(R.string.UPDATE_STATUS_HAVE_NEW_VERSION).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals("IPC-B6202", ((TextView) version.findViewById(R.id.adv_rl_newest_version_value)).getText().toString());
        // the rows the page hides take their words and values with them: no progress, no current version
        assertFalse(version.findViewById(R.id.adv_tv_progress_value).isShown());
        assertFalse(version.findViewById(R.id.adv_rl_current_version_value).isShown());

        ConfigSteps.tap(upgrade);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ConfigSteps.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .endsWith(version.getString(R.string.upgrade_result_successfully))));
        assertEquals("IPC-B6202", model.firmware);
        assertEquals(View.GONE, upgrade.getVisibility());
        assertFalse(((ViewGroup) upgrade).getChildAt(0).isShown());
        assertFalse(version.findViewById(R.id.adv_tv_progress_value).isShown());
        // the page redraws with the firmware the camera now runs
        assertTrue(TestWorld.waitFor(() -> "IPC-B6202".contentEquals(((TextView) version.findViewById(R.id.adv_rl_current_version_value)).getText())));
    }

    /**
     * A channel of a recorder bound on the cloud is a camera of its own: its page offers that
     * camera's newer firmware, and the upgrade moves the camera on and leaves the recorder's firmware,
     * whose own upgrade still runs afterwards.
     */
    @Test
    public void cloudRecorderChannelUpgradesItsOwnCamera() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        CloudServer.Device bound = world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        DeviceTabTest.startMain();
        String id = MainActivity.userID + bound.n;
        assertTrue(TestWorld.waitFor(() -> {
            ChannelInfoBean c = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(id, 1);
            return c != null && c.getCloudUpgradeInfoBean().isHasNewVersion();
        }));
        DeviceVersionActivity version = Robolectric.buildActivity(DeviceVersionActivity_.class,
                new Intent().putExtra("deviceID", id).putExtra("chlIndex", 1)).setup().get();
        TextView current = version.findViewById(R.id.adv_rl_current_version_value);
        assertEquals("V1.0.0", current.getText().toString());
        assertEquals("V1.0.1", ((TextView) version.findViewById(R.id.adv_rl_newest_version_value)).getText().toString());
        View upgrade = version.findViewById(R.id.adv_rl_upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        ConfigSteps.tap(upgrade);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ConfigSteps.runUntil(() -> ("Shop NVR@Entrance" + version.getString(R.string.upgrade_result_successfully))
                .equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("V1.0.1", model.channel(1).firmware);
        assertEquals("V1.0.1", current.getText().toString());
        assertEquals("NVR-B3112", model.firmware);
        confirmUpgrade(DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(id));
        assertTrue(TestWorld.waitFor(() -> "NVR-B3113".equals(model.firmware)));
    }
}
