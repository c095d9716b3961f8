package lanvitia.view.activity;

import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** Adding a cloud device by its registration code, typed or scanned. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {
    @Rule
    public TestWorld world = new TestWorld();

    private CloudServer.Account mAnn;
    private MainActivity mMain;
    /**
     * Holds the controllers created through build, in creation order; closeScreens walks this list
     * backwards.
     */
    private final java.util.List<ActivityController<?>> mOpened = new java.util.ArrayList<>();

    /**
     * Records the controller before returning it, so each screen a test opens is torn down in
     * closeScreens even when the test fails before closing it.
     */
    private <T extends android.app.Activity> ActivityController<T> build(Class<T> cls, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mOpened.add(controller);
        return controller;
    }

    /**
     * Same as the two-argument form, called with a null intent.
     */
    private <T extends android.app.Activity> ActivityController<T> build(Class<T> cls) {
        return build(cls, null);
    }

    /** The add screens of a test leave the app's event bus, so that the next test's replies reach only its own. */
    @After
    public void closeScreens() {
        // Goes from last to first, so a screen opened over another one is closed before the screen
        // beneath it.
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            // A failure on one controller must not stop the loop, so the remaining screens still
            // close.
            try {
                mOpened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
    }

    /**
     * Waits until the static MainActivity.userID is non-null, so the add screen opens only after
     * the main screen has a signed-in user.
     */
    private AddDeviceActivity openAdd(String code) {
        mAnn = world.savedAccount("ann@mail.example", "pw-ann");
        mMain = startMain();
        TestWorld.waitFor(() -> MainActivity.userID != null);
        return add(code);
    }

    /** Opens the add screen over the main screen and saves the code under the name "Shop". */
    private AddDeviceActivity add(String code) {
        // setup runs the create, start and resume steps, so the fields exist before text is put
        // into them.
        AddDeviceActivity add = build(AddDeviceActivity_.class).setup().get();
        ((EditText) add.findViewById(R.id.aad_etwd_device_name)).setText("Shop");
        ((EditText) add.findViewById(R.id.aad_et_registration_code)).setText(code);
        // The click only starts the save; callers then poll with TestWorld.waitFor for the screen
        // to finish or for a toast.
        add.findViewById(R.id.aad_ib_save).performClick();
        return add;
    }

    @Test
    public void typedCodeBindsTheDeviceAndTheListShowsIt() {
        // A null owner leaves the device unbound, so the typed code can bind it to the saved
        // account.
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", null);
        AddDeviceActivity add = openAdd("SIMNVR0001");
        // The screen finishing marks success; after that the cloud holds the account as owner and
        // the typed name under field n2, and the list row shows the new name and the channel
        // count.
        assertTrue(TestWorld.waitFor(add::isFinishing));
        assertEquals(mAnn.guid, nvr.owner);
        assertEquals("Shop", nvr.fields.get("n2").getAsString());
        assertShows(mMain.getWindow().getDecorView(), "Shop|3 channels|");
    }

    /**
     * A device the list shows, that the cloud no longer holds as bound (it was removed on another
     * phone), added again by its code: the save is told once and the screen closes.
     */
    @Test
    public void codeOfADeviceTheListAlreadyShowsIsSavedOnceWithOneToast() {
        // The device starts bound, so the list first shows its cloud name; clearing owner
        // afterwards makes the cloud treat it as unbound while the list still shows it.
        mAnn = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", mAnn);
        mMain = startMain();
        assertShows(mMain.getWindow().getDecorView(), "Shop NVR|3 channels|");
        nvr.owner = null;

        // Count taken before the save; the last assertion requires exactly one more toast, and
        // that toast carries add_e_successful.
        int toasts = ShadowToast.shownToastCount();
        AddDeviceActivity add = add("SIMNVR0001");
        assertTrue(TestWorld.waitFor(add::isFinishing));
        assertEquals(mAnn.guid, nvr.owner);
        assertEquals(add.getString(R.string.add_e_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** A PNG of a QR code holding text, made with zxing's encoder, as a gallery picture. */
    public static android.net.Uri qrImage(String text) throws Exception {
        // Encodes the text into a 300 by 300 BitMatrix, where a true cell is a dark module.
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // True cells become black pixels and false cells white, reading the matrix by x
                // then y.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Every call writes to the same qr.png in the cache dir and overwrites any earlier
        // picture.
        java.io.File file = new java.io.File(TestWorld.context().getCacheDir(), "qr.png");
        javax.imageio.ImageIO.write(image, "png", file);
        return android.net.Uri.fromFile(file);
    }

    /** Picks the picture in the gallery that the scan screen opens. */
    public static void scanFromGallery(QRCodeScanActivity scan, android.net.Uri picture) {
        // Permissions are granted before the tap, so the picture button is not answered by a
        // permission request.
        org.robolectric.Shadows.shadowOf(scan.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_IMAGES");
        scan.findViewById(R.id.aqc_iv_picture).performClick();
        // The scan screen starts the picker for result, and the test checks that it is a plain
        // ACTION_PICK.
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        // Robolectric also queues a for-result start among the plain started activities; this call
        // drains that copy so later peeks do not see it.
        org.robolectric.Shadows.shadowOf(scan).getNextStartedActivity();
        // Hands RESULT_OK with the picture's Uri as data back to the scan screen, as if the user
        // had chosen it.
        org.robolectric.Shadows.shadowOf(scan).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(picture));
    }

    @Test
    public void scannedCodeFromAGalleryPictureBindsTheDevice() throws Exception {
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", null);
        mAnn = world.savedAccount("ann@mail.example", "pw-ann");
        mMain = startMain();
        // The come_from extra marks the scan as opened from the device list, and the test then
        // expects the main screen to open the add screen.
        android.content.Intent intent = new android.content.Intent().putExtra("come_from", QRCodeScanActivity.COME_FROM_DEVICELIST);
        QRCodeScanActivity scan = build(QRCodeScanActivity_.class, intent).setup().get();
        // The QR text is an address whose query part is the code; the add screen later shows only
        // SIMNVR0001 in the code field.
        scanFromGallery(scan, qrImage("http://qr.example/d?SIMNVR0001"));
        assertTrue(scan.isFinishing());

        // The add screen is started later from the main activity, not from the scan screen, so the
        // test polls the main activity's started queue.
        assertTrue(TestWorld.waitFor(() -> org.robolectric.Shadows.shadowOf(mMain).peekNextStartedActivity() != null));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(mMain).getNextStartedActivity();
        assertEquals(AddDeviceActivity_.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so it arrives with the scanned code already filled in.
        AddDeviceActivity add = build(AddDeviceActivity_.class, next).setup().get();
        assertEquals("SIMNVR0001", ((EditText) add.findViewById(R.id.aad_et_registration_code)).getText().toString());
        ((EditText) add.findViewById(R.id.aad_etwd_device_name)).setText("Shop");
        add.findViewById(R.id.aad_ib_save).performClick();
        assertTrue(TestWorld.waitFor(() -> mAnn.guid.equals(nvr.owner)));
    }

    @Test
    public void closingTheScanScreenReleasesItsBeepPlayer() {
        // Every player source reports a 200 ms duration and no preparation delay, so the beep
        // player can reach PREPARED during setup.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects the shadow of each MediaPlayer created, so the test can read the player's state
        // later.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        android.content.Intent intent = new android.content.Intent().putExtra("come_from", QRCodeScanActivity.COME_FROM_DEVICELIST);
        ActivityController<QRCodeScanActivity_> scan = build(QRCodeScanActivity_.class, intent).setup();
        assertEquals(1, players.size());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED, players.get(0).getState());

        // END is the state after release, so this passes only if the teardown releases the player.
        scan.pause().stop().destroy();
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void codesTheRuleOrTheCloudRefuseAreShown() {
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", null);
        // The asterisk code is refused with the quick_device_input_correct_reg toast, and the
        // device stays unbound.
        AddDeviceActivity add = openAdd("SIM*01");
        assertEquals(add.getString(R.string.quick_device_input_correct_reg), ShadowToast.getTextOfLatestToast());
        assertNull(nvr.owner);

        // bound to another account
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        // Binding the device to a second account makes a well-formed code reach the cloud's
        // refusal.
        nvr.owner = bob.guid;
        add.findViewById(R.id.aad_et_registration_code);
        ((EditText) add.findViewById(R.id.aad_et_registration_code)).setText("SIMNVR0001");
        add.findViewById(R.id.aad_ib_save).performClick();
        // The expected text is err_code_equipment_registered with the cloud's code appended in
        // parentheses; the reply arrives later, hence the wait.
        String refused = add.getString(R.string.err_code_equipment_registered) + "(22)";
        assertTrue(TestWorld.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // The refusal changes neither the owner nor the screen, which stays open for another
        // attempt.
        assertEquals(bob.guid, nvr.owner);
        assertTrue(!add.isFinishing());
    }
}
