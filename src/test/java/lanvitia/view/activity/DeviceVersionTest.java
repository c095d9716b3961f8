package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import standin.device.DeviceModel;

/** Firmware upgrade of a recorder added by its code (media protocol 1: over LAPI). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceVersionTest {
    @Rule
    public TestWorld world = new TestWorld();

    private DeviceVersionActivity confirmUpgrade(DeviceInfoBean nvr) throws Exception {
        Intent intent = new Intent().putExtra("deviceID", nvr.getDeviceID()).putExtra("chlIndex", 0);
        DeviceVersionActivity version = Robolectric.buildActivity(DeviceVersionActivity_.class, intent).setup().get();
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
    }
}
