package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.dialog.SettingDialog;
import lanvitia.view.fragment.SpeedTestAct;
import lanvitia.view.fragment.SpeedTestAct_;

/** The network speed test, the product manual and the help pages of the Wi-Fi set-up. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ToolsAndHelpTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The camera's page opens the speed test; the camera sends its test traffic to the cloud, which rates it. */
    @Test
    public void speedTestRatesWhatTheCameraSent() throws Exception {
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        SettingDialog dialog = new SettingDialog(main, ipc);
        dialog.show();
        tap(dialog.findViewById(R.id.dms_rl_setting));
        SpeedTestAct speed = ConfigSteps.functionScreen(main, ipc.getDeviceID(), 0, "12", SpeedTestAct_.class);
        assertEquals("Garden IPC", ((TextView) speed.findViewById(R.id.textView1)).getText().toString());

        tap(speed.findViewById(R.id.speedtest_start));
        assertEquals(View.VISIBLE, speed.findViewById(R.id.speed_testing).getVisibility());
        TextView upload = speed.findViewById(R.id.speedtest_result_upload);
        // all of 1440 x 3600 bytes arrived in the 5 s: 8294 Kbps, shown as past the scale
        assertTrue(TestWorld.waitFor(() -> " > 8000Kbps".equals(upload.getText().toString())));
        assertTrue(((TextView) speed.findViewById(R.id.speedtest_result_latency)).getText().toString().endsWith("ms"));
        assertEquals(View.GONE, speed.findViewById(R.id.speed_testing).getVisibility());
    }

    /** Help and feedback → the product manual's page; a manual it links is opened in the PDF screen. */
    @Test
    public void productManualPageOpensALinkedManual() throws Exception {
        android.app.Activity feedback = SettingTest.openFromMine(R.id.fm_btn_helpFeedback);
        tap(feedback.findViewById(R.id.aa_rl_device_manual));
        DeviceManualActivity manual = next(feedback, DeviceManualActivity_.class);
        WebView web = manual.findViewById(R.id.myWebView);
        assertEquals("http://127.0.0.1/manual.html", shadowOf(web).getLastLoadedUrl());
        // the user taps the manual's link (Android asks the page's client first)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/manual/ipc.pdf");
        PDFDisplayActivity pdf = next(manual, PDFDisplayActivity_.class);
        assertEquals("http://127.0.0.1/manual/ipc.pdf", pdf.getIntent().getStringExtra("PDFURL"));
    }

    /** The Wi-Fi set-up's help: the reset instructions (plain or for the doorbell). */
    @Test
    public void wifiSetupHelpPages() throws Exception {
        org.robolectric.android.controller.ActivityController<PrepareCfgActivity_> prepared =
                Robolectric.buildActivity(PrepareCfgActivity_.class, new Intent().putExtra("isDoorbell", true)).setup();
        PrepareCfgActivity prepare = prepared.get();
        tap(prepare.findViewById(R.id.apc_tv_abnormal_state));
        RestoreSettingsActivity restore = next(prepare, RestoreSettingsActivity_.class);
        assertEquals(R.drawable.wifi_reset_doorbell,
                shadowOf(restore.findViewById(R.id.wifi_prepare_img).getBackground()).getCreatedFromResId());
        tap(restore.findViewById(R.id.ars_btn_restore_ok));
        assertTrue(restore.isFinishing());
        prepared.pause().stop().destroy();

        // from the doorbell's help: after the reset, on to preparing the doorbell
        DoorbellHelpActivity help = Robolectric.buildActivity(DoorbellHelpActivity_.class,
                new Intent().putExtra("deviceID", "bell")).setup().get();
        tap(help.findViewById(R.id.adh_btn_reconfigure));
        restore = next(help, RestoreSettingsActivity_.class);
        assertEquals(View.VISIBLE, restore.findViewById(R.id.ars_ib_close).getVisibility());
        tap(restore.findViewById(R.id.ars_btn_restore_ok));
        Intent onward = shadowOf(restore).getNextStartedActivity();
        assertEquals(PrepareCfgActivity_.class.getName(), onward.getComponent().getClassName());
        assertTrue(onward.getBooleanExtra("isDoorbell", false));
        assertFalse(restore.isFinishing());
    }
}
