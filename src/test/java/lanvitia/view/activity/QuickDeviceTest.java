/*
 * Walks the no-account device flows through real screens under Robolectric: adding a device from a
 * scanned registration code, logging it in and naming it, a refused password, and editing or
 * keeping the saved device credentials. Screens are chained by next, which takes the Intent one
 * activity started and builds the activity it names, asserting the class on the way. Checks read
 * the main device list, the cloud records in world.cloud, toasts and dialogs, and the devices
 * saved locally through DeviceListManager. accountScreen depends on ConfigSteps.main, so
 * ConfigSteps.savedDevice must run before it.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.AddDeviceTest.qrImage;
import static lanvitia.view.activity.AddDeviceTest.scanFromGallery;
import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.dialog.SettingDialog;

/** Devices without an account: quick add by registration code, its credentials, its removal. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickDeviceTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The activity that from started next, started as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the oldest started Intent not yet read; fails with a null dereference if from
        // started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() brings the activity to the resumed state, as after a real start.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private QRCodeScanActivity scanFromMain(MainActivity main) {
        // The add button on the device tab opens the screen for choosing how to add.
        main.findViewById(R.id.fdg_ib_add).performClick();
        AddDeviceWayActivity way = next(main, AddDeviceWayActivity_.class);
        way.findViewById(R.id.aadw_btn_quick_add).performClick();
        return next(way, QRCodeScanActivity_.class);
    }

    @Test
    public void quickAddFromAScannedCodeLogsTheDeviceInAndListsIt() throws Exception {
        // The main screen comes from the shared device tab helper, so the quick device appears in
        // its list.
        MainActivity main = startMain();
        QRCodeScanActivity scan = scanFromMain(main);
        // The scan uses an image from the gallery holding the QR code for the registration code,
        // instead of the camera.
        scanFromGallery(scan, qrImage("SIMIPC0002"));
        QuickDeviceAddActivity add = next(scan, QuickDeviceAddActivity_.class);
        assertEquals("SIMIPC0002", ((EditText) add.findViewById(R.id.et_register)).getText().toString());
        ((EditText) add.findViewById(R.id.aaqd_device_username)).setText("admin");
        ((EditText) add.findViewById(R.id.aaqd_device_pwd)).setText("ipc12345");
        add.findViewById(R.id.btn_device_login).performClick();

        // Login is asynchronous; the rename screen is started only once the device accepts these
        // credentials.
        TestWorld.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        QuickDeviceRenameActivity rename = next(add, QuickDeviceRenameActivity_.class);
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Lawn");
        rename.findViewById(R.id.btn_login).performClick();
        // Confirming the name finishes the add screen too, which marks the end of the flow.
        assertTrue(TestWorld.waitFor(add::isFinishing));
        assertShows(main.getWindow().getDecorView(), "Lawn");
        // logged in, it is drawn online and opens its live view
        assertTrue(!main.findViewById(R.id.ccs_view_mask).isShown());
        main.findViewById(R.id.idg_csv_large).performClick();
        assertEquals(RealPlayActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // its region's cloud is told its name (UpdateNoAccountDevInfo)
        assertTrue(TestWorld.waitFor(() -> world.cloud.getQuickDevice("SIMIPC0002") != null));
        assertEquals("Lawn", world.cloud.getQuickDevice("SIMIPC0002").get("n").getAsString());

        // the same device again is refused
        scan = scanFromMain(main);
        scanFromGallery(scan, qrImage("SIMIPC0002"));
        // A code already in the list stops at the scan screen with a toast and opens no add
        // screen.
        assertEquals(main.getString(R.string.add_e_existing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPasswordShowsWhyAndOk() throws Exception {
        QRCodeScanActivity scan = scanFromMain(startMain());
        scanFromGallery(scan, qrImage("SIMIPC0002"));
        QuickDeviceAddActivity add = next(scan, QuickDeviceAddActivity_.class);
        ((EditText) add.findViewById(R.id.aaqd_device_username)).setText("admin");
        ((EditText) add.findViewById(R.id.aaqd_device_pwd)).setText("wrong-password");
        add.findViewById(R.id.btn_device_login).performClick();

        // Waits for a dialog that has an OK button and is showing, since other dialogs such as a
        // progress one may come first.
        assertTrue(TestWorld.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog failed = ShadowDialog.getLatestDialog();
        // The dialog must show the failure message and an OK button, with nothing else counted
        // between them.
        assertShows(failed.getWindow().getDecorView(), add.getString(R.string.dialog_quick_add_login_failed_message) + "|OK|");
        failed.findViewById(R.id.ok_btn).performClick();
        assertTrue(!failed.isShowing());
        // A refused login starts no rename screen.
        assertTrue(shadowOf(add).peekNextStartedActivity() == null);
    }

    /** The quick device's settings → its configuration page → the page's "device account" entry. */
    private static QuickDeviceModifyActivity accountScreen(DeviceInfoBean ipc) throws Exception {
        // The main screen set up by ConfigSteps; savedDevice has to run before this for it to be
        // there.
        MainActivity main = ConfigSteps.main;
        SettingDialog dialog = new SettingDialog(main, ipc);
        dialog.show();
        ConfigSteps.tap(dialog.findViewById(R.id.dms_rl_setting));
        // Opens the device's configuration page and picks the entry that leads to the account
        // editor.
        return ConfigSteps.functionScreen(main, ipc.getDeviceID(), 0, "5", QuickDeviceModifyActivity_.class);
    }

    @Test
    public void editedCredentialsAreSavedAndTheDeviceLogsInWithThem() throws Exception {
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");
        long firstLogin = ipc.getlUserID();
        QuickDeviceModifyActivity modify = accountScreen(ipc);
        EditText password = modify.findViewById(R.id.amqd_device_pwd);
        // The editor is filled with the credentials the device was saved with.
        assertEquals("admin", ((EditText) modify.findViewById(R.id.amqd_device_username)).getText().toString());
        assertEquals("ipc12345", password.getText().toString());

        // the device's password was changed on the device; the app is told the new one
        world.device("Garden IPC").password = "garden-2";
        password.setText("garden-2");
        modify.findViewById(R.id.amqd_ib_confirm).performClick();
        // Confirming with changed credentials finishes the screen at once; the new login happens
        // afterwards.
        assertTrue(modify.isFinishing());
        // A new user id with status 1 shows a fresh login with the new password.
        assertTrue(TestWorld.waitFor(() -> ipc.getmLoginStatus() == 1 && ipc.getlUserID() != firstLogin));
        // The local store is read back to prove that the new password was saved, not only used
        // once.
        DeviceInfoBean saved = DeviceListManager.getInstance().getQuickDeviceFromLocal().get(0);
        assertEquals("garden-2", saved.getsPassword());
    }

    @Test
    public void anEmptyDeviceUserIsRefusedAndAnUnchangedAccountOnlyCloses() throws Exception {
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");
        long firstLogin = ipc.getlUserID();
        QuickDeviceModifyActivity modify = accountScreen(ipc);
        EditText user = modify.findViewById(R.id.amqd_device_username);
        // A user name of only spaces counts as empty: a toast is shown and the screen stays open.
        user.setText(" ");
        modify.findViewById(R.id.amqd_ib_confirm).performClick();
        assertEquals(modify.getString(R.string.quick_device_input_user_name), ShadowToast.getTextOfLatestToast());
        assertTrue(!modify.isFinishing());

        // With the trailing space dropped this equals the saved name, so the account is unchanged
        // and the screen only closes.
        user.setText("admin ");
        modify.findViewById(R.id.amqd_ib_confirm).performClick();
        assertTrue(modify.isFinishing());
        TestWorld.waitFor(() -> true);
        // The same user id proves that no new login was made for an unchanged account.
        assertEquals(firstLogin, ipc.getlUserID());
        assertEquals("admin", DeviceListManager.getInstance().getQuickDeviceFromLocal().get(0).getsUserName());
    }
}
