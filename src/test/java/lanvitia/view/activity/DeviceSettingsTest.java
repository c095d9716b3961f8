/*
 * Exercises device screens reached from the settings dialog or opened directly by intent, each for
 * a device that ConfigSteps.savedDevice has the app log into at start. The tests cover the
 * diagnosis export and its share, switching the media protocol, firmware upgrades of a device or
 * of one recorder channel, a recorder that is busy upgrading, and the daylight-saving rule.
 * Results are read on both sides: the device model's fields (firmware, upgradePercent, dst) and
 * the screens, toasts and saved preferences. confirmUpgrade is the common way into an upgrade: it
 * opens the version screen for a channel index, taps upgrade and accepts the alert.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.dialog.SettingDialog;
import standin.device.DeviceModel;

/** The native device settings screen and the screens it and the configuration page open. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceSettingsTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** A kind with no web configuration gets the native screen; its diagnosis is packed, fetched and shared. */
    @Test
    public void settingsScreenExportsTheDiagnosisLog() throws Exception {
        // a kind the app lists without channels
        world.device("Shop NVR").type = DeviceModel.EC;
        // With its channels cleared, the model has 0 channels, so savedDevice waits for a
        // logged-in device with an empty channel list.
        world.device("Shop NVR").channels.clear();
        DeviceInfoBean device = ConfigSteps.savedDevice(world, "Shop NVR");
        // A second main screen, besides the one savedDevice keeps in ConfigSteps.main; the
        // settings dialog is built on this one, so next reads the intents this one started.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        TestWorld.closeSplash(main);
        SettingDialog dialog = new SettingDialog(main, device);
        dialog.show();
        // tap first sleeps 510 ms, past the 500 ms double-tap guard, because these taps follow
        // each other closely.
        tap(dialog.findViewById(R.id.dms_rl_setting));
        DeviceConfigActivity settings = next(main, DeviceConfigActivity_.class);
        assertEquals("Shop NVR", ((TextView) settings.findViewById(R.id.adc_tv_title_name)).getText().toString());
        // For this device kind (type EC), the settings screen must offer the diagnosis export row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.adc_rl_device_diagnosis_export).getVisibility());

        tap(settings.findViewById(R.id.adc_rl_device_diagnosis_export));
        ExportDiagnosisActivity export = next(settings, ExportDiagnosisActivity_.class);
        tap(export.findViewById(R.id.btn_export));
        // The export must have written the archive under this name into the diagnosis log
        // directory, holding the device's log text.
        File saved = new File(lanvitia.operation.util.SDCardUtil.getDeviceDiagnosisLogZipDirectory(), "diag_20240101.tgz");
        // runUntil moves the main looper's clock on in 3 s steps, letting the export's polls run
        // until it starts the share chooser.
        assertTrue(ConfigSteps.runUntil(() -> shadowOf(export).peekNextStartedActivity() != null));
        assertEquals("simulated diagnosis log", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        Intent chooser = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent. Its stream URI must open through the content
        // resolver and give the same text as the saved file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = export.getContentResolver().openInputStream(stream)) {
            assertEquals("simulated diagnosis log", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** SDK3 → SDK2: kept for the device, and its upgrade then goes over the device's HTTP API. */
    @Test
    public void protocolSwitchAndCameraUpgradeOverLapi() throws Exception {
        DeviceModel.Device model = world.device("Garden IPC");
        model.newFirmware = "IPC-B6202";
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");
        // The saved camera starts on media protocol 1. Choosing the SDK2 row and confirming sets
        // it to 0, both on the bean and in preferences under deviceID + "mediaProtocol".
        assertEquals(1, ipc.getMediaProtocol());
        ModifyProtocolActivity protocol = Robolectric.buildActivity(ModifyProtocolActivity_.class,
                new Intent().putExtra("deviceID", ipc.getDeviceID())).setup().get();
        tap(protocol.findViewById(R.id.amp_rl_sdk2));
        tap(protocol.findViewById(R.id.amp_ib_confirm));
        assertTrue(protocol.isFinishing());
        assertEquals(0, ipc.getMediaProtocol());
        // The default of -1 makes a missing key fail the check instead of passing as 0.
        assertEquals(0, SharedXmlUtil.getInstance(TestWorld.context()).read(ipc.getDeviceID() + "mediaProtocol", -1));

        DeviceVersionActivity version = confirmUpgrade(ipc, 0);
        // Needs the model's firmware to have moved to the offered IPC-B6202, and a toast that
        // contains the success text.
        assertTrue(ConfigSteps.runUntil(() -> "IPC-B6202".equals(model.firmware)
                && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(version.getString(R.string.upgrade_result_successfully))));
        // After success the progress row is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, version.findViewById(R.id.adv_rl_progress_status).getVisibility());
    }

    /** A recorder's channel upgraded over the SDK: the progress follows the channel's camera until it ends. */
    @Test
    public void channelUpgradeOverSdkShowsProgressUntilDone() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        // Channel index 1 upgrades the recorder's first channel. Progress must reach 30 and later
        // read as complete; the channel's firmware moves to V1.0.1 while the recorder's stays
        // NVR-B3112.
        DeviceVersionActivity version = confirmUpgrade(nvr, 1);
        TextView progress = version.findViewById(R.id.adv_tv_progress_value);
        assertTrue(ConfigSteps.runUntil(() -> "30".equals(progress.getText().toString())));
        assertEquals(View.VISIBLE, version.findViewById(R.id.adv_rl_progress_status).getVisibility());
        assertTrue(ConfigSteps.runUntil(() -> version.getString(R.string.UPDATE_STATUS_UPDATE_COMPLETE)
                .equals(((TextView) version.findViewById(R.id.adv_tv_upgrade_status)).getText().toString())));
        assertEquals("V1.0.1", model.channel(1).firmware);
        assertEquals("NVR-B3112", model.firmware);
    }

    /** A recorder already upgrading refuses another upgrade as busy (702): the page says so and offers it again. */
    @Test
    public void busyRecorderRefusesTheUpgrade() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        // Protocol 0 and an upgrade already at 50 percent make the recorder answer busy. The app
        // must show the wait tip and the upgrade row again, and the percent stays 50.
        nvr.setMediaProtocol(0);
        model.upgradePercent = 50;
        DeviceVersionActivity version = confirmUpgrade(nvr, 0);
        assertTrue(TestWorld.waitFor(() -> version.getString(R.string.device_manager_upgrade_wait_tip)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TestWorld.waitFor(() -> version.findViewById(R.id.adv_rl_upgrade).getVisibility() == View.VISIBLE));
        assertEquals(50, model.upgradePercent);
    }

    /** The rule chosen with its bias is kept on the phone and sent to the camera just added. */
    @Test
    public void daylightSavingRuleWithItsBiasReachesTheDevice() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        DSTConfigActivity dst = Robolectric.buildActivity(DSTConfigActivity_.class, new Intent()
                .putExtra("deviceID", nvr.getDeviceID()).putExtra("fromWhichActivity", "ConnectStatusActivity")).setup().get();
        dst.findViewById(R.id.adc_cb_enable).performClick();
        tap(dst.findViewById(R.id.adc_rl_offset));
        android.app.Dialog bias = ShadowDialog.getLatestDialog();
        NumberPicker offset = bias.findViewById(R.id.cddp_npv_offset);
        // setValue does not call the value-change listener, so the test calls it itself with old 2
        // and new 3; the dialog's confirm then shows the bias as 90 mins.
        offset.setValue(3);
        shadowOf(offset).getOnValueChangeListener().onValueChange(offset, 2, 3);
        bias.findViewById(R.id.ddb_bt_confirm).performClick();
        assertEquals("90 mins", ((TextView) dst.findViewById(R.id.adc_tv_offset_time)).getText().toString());

        tap(dst.findViewById(R.id.adc_btn_confirm));
        // The confirm must send the rule to the device (enabled 1, bias 90), store it in
        // preferences under DSTConfig, and finish the screen.
        assertTrue(TestWorld.waitFor(() -> model.dst.enabled == 1 && model.dst.bias == 90));
        assertTrue(SharedXmlUtil.getInstance(TestWorld.context()).read("DSTConfig", "").contains("90"));
        assertTrue(dst.isFinishing());
    }

    /**
     * Opens the version screen for a device and a channel index (0 for the device itself). It taps
     * upgrade past the tap guard and accepts the confirming alert; the caller then waits for the
     * outcome.
     */
    private DeviceVersionActivity confirmUpgrade(DeviceInfoBean device, int chlIndex) throws Exception {
        Intent intent = new Intent().putExtra("deviceID", device.getDeviceID()).putExtra("chlIndex", chlIndex);
        DeviceVersionActivity version = Robolectric.buildActivity(DeviceVersionActivity_.class, intent).setup().get();
        ConfigSteps.tap(version.findViewById(R.id.adv_rl_upgrade));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return version;
    }
}
