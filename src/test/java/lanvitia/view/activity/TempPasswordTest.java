/*
 * Checks the temporary device password that the Tools screen obtains from the cloud, either from a
 * serial typed in or from a scanned QR code. scanFromTools is the shared setup: it registers a
 * device owned by the saved account, opens Tools from the Mine tab through
 * SettingTest.openFromMine, and returns the scan page. It also hands the Tools activity back
 * through a one-element array. The expected password is rebuilt from the serial and today's date
 * with CloudServer.md5. Refusals are checked for a device owned by another account and for a code
 * that is not the app's.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.uniarch.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** The temporary device password, asked of the cloud from the Tools screen: by the device's code typed in, or scanned. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TempPasswordTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The logged-in account owns the NVR; the scan page as the Tools screen opens it (come_from 2). */
    private QRCodeScanActivity scanFromTools(ToolsActivity[] tools) throws Exception {
        // The device is owned by the saved account, in contrast to the device registered later
        // under another owner.
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann-1");
        world.cloud.addDevice("210235SIMNVR0001", "SIMNVR0001", new JsonObject()).owner = ann.guid;
        // The one-element array lets the caller get the Tools activity as well as the scan page
        // that is returned.
        tools[0] = (ToolsActivity) SettingTest.openFromMine(R.id.fm_btn_tools);
        tap(tools[0].findViewById(R.id.at_btn_temporary_password));
        QRCodeScanActivity scan = next(tools[0], QRCodeScanActivity_.class);
        assertEquals(2, scan.getIntent().getIntExtra("come_from", 0));
        return scan;
    }

    private static String today() {
        // Today's date as yyyyMMdd, the form from which the expected password is built.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void typedCodeGetsTheDevicesPasswordForTheDay() throws Exception {
        ToolsActivity[] tools = new ToolsActivity[1];
        QRCodeScanActivity scan = scanFromTools(tools);
        // The edit button switches from scanning to typing the serial.
        tap(scan.findViewById(R.id.aqc_iv_edit));
        TempPasswordEnterSnActivity enter = next(scan, TempPasswordEnterSnActivity_.class);
        ((EditText) enter.findViewById(R.id.atpes_etd_input_sn)).setText("SIMNVR0001");
        tap(enter.findViewById(R.id.atpes_btn_commit));
        // The cloud's answer is awaited before the password screen is taken from the queue.
        assertTrue(TestWorld.waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null));
        TempPasswordActivity shown = next(enter, TempPasswordActivity_.class);
        // The expected password is the first 8 characters of CloudServer.md5 of the serial, a
        // colon and today's date. Because it changes daily, it is built from the current date.
        assertEquals(CloudServer.md5("SIMNVR0001:" + today()).substring(0, 8),
                ((TextView) shown.findViewById(R.id.atp_tv_temp_pw)).getText().toString());
        // the Tools screen below, which asked nothing itself, opens nothing
        assertNull(shadowOf(tools[0]).getNextStartedActivity());
    }

    @Test
    public void scannedCodeGetsThePasswordAndAnotherAccountsDeviceIsRefused() throws Exception {
        ToolsActivity[] tools = new ToolsActivity[1];
        QRCodeScanActivity scan = scanFromTools(tools);
        // A decoded result is fed straight to handleDecode, with the serial after the question
        // mark in the URL. The scan page finishes, and the password screen is then requested by
        // the Tools screen.
        scan.handleDecode(new Result("http://127.0.0.1/QRcode.html?SIMNVR0001", null, null, null), null, 1f);
        assertTrue(scan.isFinishing());
        assertTrue(TestWorld.waitFor(() -> shadowOf(tools[0]).peekNextStartedActivity() != null));
        TempPasswordActivity shown = next(tools[0], TempPasswordActivity_.class);
        assertEquals(CloudServer.md5("SIMNVR0001:" + today()).substring(0, 8),
                ((TextView) shown.findViewById(R.id.atp_tv_temp_pw)).getText().toString());

        // a device the cloud knows under another account: the refusal is told, no password shown
        world.cloud.addDevice("210235SIMIPC0002", "SIMIPC0002", new JsonObject()).owner = "someone-else";
        // Clearing toasts first means the wait below can only end on the refusal's own toast.
        ShadowToast.reset();
        tap(tools[0].findViewById(R.id.at_btn_temporary_password));
        scan = next(tools[0], QRCodeScanActivity_.class);
        scan.handleDecode(new Result("http://127.0.0.1/QRcode.html?SIMIPC0002", null, null, null), null, 1f);
        assertTrue(TestWorld.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The refused device opens no password screen.
        assertNull(shadowOf(tools[0]).getNextStartedActivity());

        // a code that is not the app's: the scan page says so and asks nothing
        tap(tools[0].findViewById(R.id.at_btn_temporary_password));
        scan = next(tools[0], QRCodeScanActivity_.class);
        scan.handleDecode(new Result("https-less text", null, null, null), null, 1f);
        // Text that is not the app's code is rejected at once, without waiting on the cloud.
        assertEquals(scan.getString(R.string.temporary_password_qrcode_error), ShadowToast.getTextOfLatestToast());
    }
}
