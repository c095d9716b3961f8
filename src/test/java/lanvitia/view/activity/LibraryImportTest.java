/*
 * Walks the recorder's face and vehicle library screens in Robolectric against a saved device.
 * openFirstLibrary waits for the list and opens its first row, and importFace carries a generated
 * picture through the camera, gallery, crop and confirm screens. The tests read the outcome both
 * from the result screen's extras and from the device's libraries. Later screens are built with
 * ConfigSteps.next from the previous screen, and the face info controller is paused and resumed
 * around the camera steps. Native graphics mode lets the test create and compress real bitmaps.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import standin.device.DeviceModel;

/** Importing a face or a vehicle into one of the recorder's libraries. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryImportTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The library's list as the device gives it; its first row opened. */
    private static void openFirstLibrary(Activity libs, int listId) throws Exception {
        // The pull-to-refresh widget wraps a ListView, and the clicks go to that inner list.
        ListView list = ((PullToRefreshListView) libs.findViewById(listId)).getRefreshableView();
        // The first library row is at position 1, so the adapter must hold more than one item
        // before the click.
        assertTrue(TestWorld.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        // The pause runs just past 500 ms, like the About rows' taps, so this row click is not
        // merged with an earlier tap.
        Thread.sleep(510);
        list.performItemClick(list, 1, 1);
    }

    /** Face info → camera screen → gallery picture → crop → the person sent; the result screen after. */
    private ImportResultActivity importFace(DeviceInfoBean nvr, int side) throws Exception {
        // The library screen finds the recorder by the deviceID extra of the saved device.
        FaceLibActivity libs = Robolectric.buildActivity(FaceLibActivity_.class,
                new Intent().putExtra("deviceID", nvr.getDeviceID())).setup().get();
        openFirstLibrary(libs, R.id.face_import_data_list);
        Intent opened = shadowOf(libs).getNextStartedActivity();
        assertEquals(FaceInfoActivity_.class.getName(), opened.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<FaceInfoActivity_> info =
                Robolectric.buildActivity(FaceInfoActivity_.class, opened);
        // The controller is kept so that the info screen can later be paused and resumed like a
        // screen behind the camera.
        FaceInfoActivity face = info.setup().get();
        ((EditText) face.findViewById(R.id.face_name_edit)).setText("Ann");
        // the user has let the app use the camera and the pictures
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        // Permissions are granted before this tap, so the camera screen opens without a permission
        // request.
        tap(face.findViewById(R.id.add_image));
        CameraActivity camera = next(face, CameraActivity_.class);
        // The info screen is paused while the camera and crop screens are in front, and resumed at
        // the confirm step.
        info.pause();

        tap(camera.findViewById(R.id.photos_btn));
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The pick started for a result also sits in the plain start queue. Taking it out there
        // means it is not taken for the next screen when the crop screen is looked for.
        shadowOf(camera).getNextStartedActivity(); // the same start, off the list of plain starts too
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(TestWorld.context().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank square of side by side pixels, saved as a JPEG at quality 90. With 200 the
            // device accepts it, and with 40 it refuses it as too small.
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file's URI to the camera screen as the gallery's answer, which leads on to
        // the crop screen.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropImageActivity crop = next(camera, CropImageActivity_.class);
        tap(crop.findViewById(R.id.save_btn));
        assertTrue(crop.isFinishing());

        info.resume();
        tap(face.findViewById(R.id.sure_btn));
        // Sending the face takes time, so the result screen is taken only once a start has been
        // queued.
        assertTrue(TestWorld.waitFor(() -> shadowOf(face).peekNextStartedActivity() != null));
        return next(face, ImportResultActivity_.class);
    }

    @Test
    public void faceIsImportedIntoTheLibrary() throws Exception {
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        ImportResultActivity result = importFace(nvr, 200);
        assertTrue(result.getIntent().getBooleanExtra("isSuccess", false));
        // The import must land as exactly one member of the device's first face library, carrying
        // the name Ann.
        DeviceModel.Library staff = world.device("Shop NVR").faceLibraries.get(0);
        assertEquals(1, staff.members.size());
        assertTrue(String.valueOf(staff.members.get(0)).contains("Ann"));
    }

    /** The device refuses a picture too small for a face: the result screen tells why, nothing is stored. */
    @Test
    public void faceTooSmallIsRefused() throws Exception {
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        ImportResultActivity result = importFace(nvr, 40);
        assertFalse(result.getIntent().getBooleanExtra("isSuccess", true));
        // The result screen gets error code 1007 in its extras and shows the image-too-small
        // message in fail_msg.
        assertEquals(1007, result.getIntent().getIntExtra("errorCode", 0));
        assertTrue(((TextView) result.findViewById(R.id.fail_msg)).getText().toString()
                .contains(result.getString(R.string.NETDEV_CODE_IMAGE_TOO_SMALL)));
        assertTrue(world.device("Shop NVR").faceLibraries.get(0).members.isEmpty());
    }

    @Test
    public void vehicleIsImportedIntoTheLibrary() throws Exception {
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        VehicleLibActivity libs = Robolectric.buildActivity(VehicleLibActivity_.class,
                new Intent().putExtra("deviceID", nvr.getDeviceID())).setup().get();
        openFirstLibrary(libs, R.id.vehicle_import_data_list);
        // Unlike faces, the vehicle path needs no picture, so the info screen opens straight from
        // the list row.
        VehicleInfoActivity vehicle = next(libs, VehicleInfoActivity_.class);
        ((EditText) vehicle.findViewById(R.id.vehiclename)).setText("AB123");
        tap(vehicle.findViewById(R.id.ampDetermine));
        assertTrue(TestWorld.waitFor(() -> shadowOf(vehicle).peekNextStartedActivity() != null));
        ImportResultActivity result = next(vehicle, ImportResultActivity_.class);
        assertTrue(result.getIntent().getBooleanExtra("isSuccess", false));
        assertTrue(String.valueOf(world.device("Shop NVR").vehicleLibraries.get(0).members).contains("AB123"));
    }

    /** The face's date of birth: its picker, closed with cancel, shows again. */
    @Test
    public void birthDatePickerShowsAgainAfterItWasClosed() throws Exception {
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        FaceLibActivity libs = Robolectric.buildActivity(FaceLibActivity_.class,
                new Intent().putExtra("deviceID", nvr.getDeviceID())).setup().get();
        openFirstLibrary(libs, R.id.face_import_data_list);
        FaceInfoActivity face = Robolectric.buildActivity(FaceInfoActivity_.class, shadowOf(libs).getNextStartedActivity()).setup().get();
        tap(face.findViewById(R.id.face_bthd_info));
        // The dialog is read from DialogUtil's static datePickDiaolog, which the tap on
        // face_bthd_info set.
        lanvitia.view.dialog.DatePickDiaolog picker = lanvitia.operation.util.DialogUtil.datePickDiaolog;
        tap(picker.findViewById(R.id.tcd_bt_cancel));
        assertFalse(picker.isShowing());
        // After cancel, the same dialog instance must be able to show again.
        picker.show();
        assertTrue(picker.isShowing());
    }
}
