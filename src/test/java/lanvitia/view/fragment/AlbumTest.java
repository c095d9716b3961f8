/*
 * Drives the album tab of the main screen, and the picture, player and album screens it leads to,
 * under Robolectric against real files on the test disk. Each test first makes a saved account or
 * quick device through the world rule, then writes snapshots and recordings into the capture and
 * record folders, and only then opens the tab, so the files are present when the album is shown.
 * The static helpers read what the grids and the device filter's list show: names, headers and
 * cell go through the grid adapter, and filterNames and tapFilterRow go through the filter list's
 * laid-out rows. select and confirm drive edit mode and the confirmation dialog that delete and
 * export raise. Starting the next screen is checked through the intent the tap hands to
 * Robolectric, which is then built into that activity by hand.
 */
package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lanvitia.TestWorld;
import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.custom.FileTimeGridItemBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.AlbumActivity_;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;
import lanvitia.view.activity.PictureActivity;
import lanvitia.view.activity.PictureActivity_;
import lanvitia.view.activity.VideoPlayerActivity_;
import lanvitia.view.custom.CustomCalendarView;
import standin.device.DeviceModel;

/** The album tab of the main screen: the snapshots and recordings on the phone. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlbumTest {
    /**
     * The world rule supplies the saved accounts, quick devices and device models the tests use;
     * its static waitFor, called with a condition that is already true, only gives pending work a
     * turn before the next check.
     */
    @Rule
    public TestWorld world = new TestWorld();

    /** A file where live view writes it: dir/uid/channel key/yyyyMMddHHmmss.SSS.ext. */
    static File write(String dir, String uid, String key, String name) throws Exception {
        // The path is dir, then uid, then channel key, then name, and its missing parent folders
        // are made first, so one call can write into a folder that does not exist yet.
        File f = new File(dir + File.separator + uid + File.separator + key, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".jpg")) {
                // A small real JPEG, so the picture screen has something it can decode into a
                // drawable; every other name gets three bytes, and a recording's length comes from
                // metadata that a test registers for its path.
                Bitmap.createBitmap(8, 6, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Returned so a test can check whether the file still exists after a delete, or use its
        // name and path.
        return f;
    }

    /**
     * The album button is clicked only once the main screen reports the device tab, and the method
     * returns as soon as the picture grid exists; tests then read the grids directly.
     */
    private MainActivity openAlbumTab() {
        // Past the first run's guide, as the start leaves it.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        TestWorld.waitFor(() -> main.getCurrentTab() == MainActivity.TAB_DEVICE);
        main.findViewById(R.id.am_tv_album).performClick();
        TestWorld.waitFor(() -> main.findViewById(R.id.fa_sghgv_grid_picture) != null);
        return main;
    }

    /** The file names a grid shows, in order. */
    static List<String> names(GridView grid) {
        // Positions whose item is null carry no file and are skipped, so only file cells count;
        // three snapshots over two days give three names.
        List<String> names = new ArrayList<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            if (cells.getItem(i) != null) {
                names.add(((FileTimeGridItemBean) cells.getItem(i)).getFileBean().getName());
            }
        }
        return names;
    }

    /** The date headers a grid shows, in order. */
    static List<String> headers(GridView grid) {
        List<String> headers = new ArrayList<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            // Each position's view is built fresh with no recycled view; only views that hold the
            // time text count as headers, so file cells add nothing here.
            View cell = cells.getView(i, null, grid);
            TextView time = cell.findViewById(R.id.iath_tv_time);
            if (time != null) {
                headers.add(time.getText().toString());
            }
        }
        return headers;
    }

    /** The grid's cell that shows the file of that name, as laid out on the screen. */
    static View cell(GridView grid, String name) {
        // Only laid-out children are searched: child i stands for adapter position firstVisible +
        // i, so the file has to be on screen, otherwise an AssertionError names it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object item = grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i);
            if (item != null && ((FileTimeGridItemBean) item).getFileBean().getName().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void albumTabShowsSnapshotsAndRecordingsGroupedByDay() throws Exception {
        // The account's guid names the folder the album reads for that account.
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k2", "20240105120000.000.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        File video = write(SDCardUtil.getRecordDirectory(), uid, "k1", "20240106080000.000.mp4");
        // The clip's length, as Android's media reader finds it in the file.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        // Another account's snapshot is not this user's.
        write(SDCardUtil.getCaptureDirectory(), "someone-else", "k1", "20240108090000.000.jpg");

        MainActivity main = openAlbumTab();

        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Newest first: 01-07 09:00, then 01-05 12:00, then 01-05 10:30, under one header per day;
        // the 01-06 recording sits only in the video grid.
        assertEquals(List.of("20240107090000.000.jpg", "20240105120000.000.jpg", "20240105103000.123.jpg"), names(pictures));
        assertEquals(List.of("2024/01/07", "2024/01/05"), headers(pictures));

        main.findViewById(R.id.fa_rb_video).performClick();
        GridView videos = main.findViewById(R.id.fa_sghgv_grid_video);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(View.GONE, pictures.getVisibility());
        assertEquals(List.of("20240106080000.000.mp4"), names(videos));
        // Its cell shows the length, read in the background and kept for the next time.
        assertTrue(TestWorld.waitFor(() -> "01:02:05".equals(((TextView) cell(videos, video.getName())
                .findViewById(R.id.iaf_tv_video_time)).getText().toString())));
        // The length is kept in shared preferences under the file's path, which lets the next
        // showing skip reading the file again.
        assertEquals("01:02:05", SharedXmlUtil.getInstance(main).read(video.getPath(), null));
    }

    @Test
    public void tappingASnapshotOpensItAndItsNeighbours() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        MainActivity main = openAlbumTab();

        cell(main.findViewById(R.id.fa_sghgv_grid_picture), "20240105103000.123.jpg").performClick();

        // The tap only records the intent; building PictureActivity from it below runs that
        // screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureActivity_.class.getName(), open.getComponent().getClassName());
        PictureActivity picture = Robolectric.buildActivity(PictureActivity_.class, open).setup().get();
        TestWorld.waitFor(() -> true);
        ViewPager pager = picture.findViewById(io.dcloud.base.R.id.pager);
        // Two snapshots give two pages, and the tapped 01-05 one is page 1 because the list runs
        // newest first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2024/01/05", ((TextView) picture.findViewById(R.id.main_title)).getText().toString());
        // The time comes from the file name: 103000 is shown as 10:30.
        assertEquals("10:30", ((TextView) picture.findViewById(R.id.main_title_time)).getText().toString());
        ImageView photo = pager.getChildAt(0).findViewById(R.id.iv_photo);
        // Picasso hands its decoded pictures over in timed batches: let the clock run meanwhile.
        assertTrue(TestWorld.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photo.getDrawable() != null;
        }));
        // Turning to page 0 moves the title to the newer picture's day.
        pager.setCurrentItem(0);
        assertEquals("2024/01/07", ((TextView) picture.findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void tappingARecordingOpensThePlayerWithIt() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File video = write(SDCardUtil.getRecordDirectory(), uid, "k1", "20240106080000.000.mp4");
        MainActivity main = openAlbumTab();
        main.findViewById(R.id.fa_rb_video).performClick();
        // The video grid is given a turn to lay out, since cell only finds children that are on
        // screen.
        TestWorld.waitFor(() -> true);

        cell(main.findViewById(R.id.fa_sghgv_grid_video), video.getName()).performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_.class.getName(), open.getComponent().getClassName());
        // The file reaches the player twice: as the intent's data and as the FileBean extra.
        assertEquals(video.getPath(), open.getData().getPath());
        assertEquals(video.getPath(), ((FileBean) open.getSerializableExtra("FileManagerBean")).getPath());
    }

    /** A name for a file made at that moment, as live view names it. */
    private static String nameAt(Calendar time) {
        // The same pattern the file names in this class use, in the phone's time zone and default
        // locale, so a Calendar maps to the name live view would give it.
        return new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.getDefault()).format(time.getTime()) + ".jpg";
    }

    @Test
    public void timeFilterKeepsTheWholeTappedDayAndNothingElse() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        // Four moments straddle today: 1 ms before midnight, midnight itself, 23:59:59.999, and
        // the next midnight; only the middle two fall on the tapped day.
        Calendar dayStart = Calendar.getInstance();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.add(Calendar.MILLISECOND, 24 * 3600 * 1000 - 1);
        Calendar dayBefore = (Calendar) dayStart.clone();
        dayBefore.add(Calendar.MILLISECOND, -1);
        Calendar dayAfter = (Calendar) dayEnd.clone();
        dayAfter.add(Calendar.MILLISECOND, 1);
        for (Calendar time : new Calendar[]{dayBefore, dayStart, dayEnd, dayAfter}) {
            write(SDCardUtil.getCaptureDirectory(), uid, "k1", nameAt(time));
        }
        MainActivity main = openAlbumTab();
        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        assertEquals(4, names(pictures).size());

        // After the filter opens, the calendar gets a turn so that it has its size before the
        // touch below uses it.
        main.findViewById(R.id.pic_video_filter_time).performClick();
        TestWorld.waitFor(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.time_filter_view).getVisibility());
        // Today's cell of the month calendar, which opens on the current month.
        CustomCalendarView calendar = main.findViewById(R.id.cal);
        Calendar first = (Calendar) dayStart.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The month's first weekday, counted from Sunday, plus the day minus one: a month
        // beginning on a Wednesday (DAY_OF_WEEK 4) with today the 10th gives 3 + 9 = 12, column 5
        // of row 1.
        int cellIndex = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayStart.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cellIndex % 7 + 0.5f) * calendar.getWidth() / 7;
        // The height is split into seven rows and week rows start one row down, hence row + 1.5;
        // the x of the cell above is (5 + 0.5) * width / 7.
        float y = (cellIndex / 7 + 1.5f) * calendar.getHeight() / 7;
        // A down and an up at the same point make one tap on that day's cell.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        TestWorld.waitFor(() -> true);

        // Tapping a day closes the filter by itself; only dayEnd and then dayStart remain, newest
        // first, and the bar shows the day as yyyy/MM/dd.
        assertEquals(View.GONE, main.findViewById(R.id.time_filter_view).getVisibility());
        assertEquals(List.of(nameAt(dayEnd), nameAt(dayStart)), names(pictures));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(dayStart.getTime()),
                ((TextView) main.findViewById(R.id.pic_video_time)).getText().toString());

        // Reset brings back every day.
        main.findViewById(R.id.pic_video_filter_time).performClick();
        // Reset is only reachable once the filter is open again, which the click above does.
        main.findViewById(R.id.time_reset_button).performClick();
        TestWorld.waitFor(() -> true);
        assertEquals(4, names(pictures).size());
    }

    /** Enters edit mode and ticks the cells of those files. */
    private static void select(MainActivity main, GridView grid, String... names) {
        // Edit mode has to be on before a cell tap ticks it instead of opening the file; each tap
        // gets a turn so the next cell is found on the refreshed grid.
        main.findViewById(R.id.fa_ib_edit).performClick();
        TestWorld.waitFor(() -> true);
        for (String name : names) {
            cell(grid, name).performClick();
            TestWorld.waitFor(() -> true);
        }
    }

    private static void confirm() {
        // The latest dialog is the delete or export prompt the click before it raised; its OK
        // button carries the action out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void deletedFilesLeaveTheListAndTheDisk() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File keep = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        File gone = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        MainActivity main = openAlbumTab();
        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        select(main, pictures, gone.getName());
        // One ticked file shows the checked label followed by (1).
        assertEquals(main.getString(R.string.already_checked) + "(1)",
                ((TextView) main.findViewById(R.id.fa_tv_select)).getText().toString());

        main.findViewById(R.id.fa_tv_delete).performClick();
        confirm();

        // The grid refreshes after the delete, so the check waits until only the kept file is
        // listed before looking at the disk.
        assertTrue(TestWorld.waitFor(() -> names(pictures).equals(List.of(keep.getName()))));
        assertFalse(gone.exists());
        assertTrue(keep.exists());
    }

    @Test
    public void exportCopiesTheSelectedFilesIntoTheGallery() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File picture = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        // Read-storage permission is granted before the tab opens, ahead of the export checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.READ_STORAGE_PERM);
        MainActivity main = openAlbumTab();
        select(main, main.findViewById(R.id.fa_sghgv_grid_picture), picture.getName());

        main.findViewById(R.id.fb_tv_export).performClick();
        confirm();

        ShadowContentResolver gallery = shadowOf(main.getContentResolver());
        // One selected picture gives exactly one insert into the external images table, as a JPEG
        // whose display name ends in .jpg, then the success toast.
        assertTrue(TestWorld.waitFor(() -> gallery.getInsertStatements().size() == 1));
        ShadowContentResolver.InsertStatement insert = gallery.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertTrue(TestWorld.waitFor(() -> main.getString(R.string.file_export_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shareHandsTheSelectedFilesToTheChooser() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        write(SDCardUtil.getRecordDirectory(), uid, "k1", "20240106080000.000.mp4");
        write(SDCardUtil.getRecordDirectory(), uid, "k2", "20240106090000.000.mp4");
        MainActivity main = openAlbumTab();
        main.findViewById(R.id.fa_rb_video).performClick();
        TestWorld.waitFor(() -> true);
        select(main, main.findViewById(R.id.fa_sghgv_grid_video), "20240106080000.000.mp4", "20240106090000.000.mp4");

        main.findViewById(R.id.fb_tv_share).performClick();

        // Two selected recordings go out as one chooser wrapping SEND_MULTIPLE with two streams,
        // not as two separate shares.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void anEmptyAlbumSaysSoAndOffersNoEditing() throws Exception {
        world.savedAccount("ann@example.com", "Secret123");
        MainActivity main = openAlbumTab();

        TextView tip = main.findViewById(R.id.fa_tv_no_file_tip);
        // With no files the tip says there are no pictures, the filter bar is hidden, and edit
        // only shows a toast while its toolbar stays gone.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.no_picture), tip.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.pic_video_filter).getVisibility());
        main.findViewById(R.id.fa_ib_edit).performClick();
        assertEquals(main.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.fa_ll_edit_tool_bar).getVisibility());
    }

    /** The names the device filter's list shows, in order. */
    private static List<String> filterNames(ListView list) {
        // The list gets a turn to lay out first, and only its laid-out children are read; each row
        // shows either its device name or its channel name, whichever is visible.
        TestWorld.waitFor(() -> true);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView device = list.getChildAt(i).findViewById(R.id.icnl_tv_device_name);
            TextView channel = list.getChildAt(i).findViewById(R.id.icnl_tv_channel_name);
            names.add((device.getVisibility() == View.VISIBLE ? device : channel).getText().toString());
        }
        return names;
    }

    private static void tapFilterRow(ListView list, String name) {
        // A name that is not shown gives index -1, and getChildAt then returns null.
        int row = filterNames(list).indexOf(name);
        list.getChildAt(row).findViewById(R.id.item_device).performClick();
        TestWorld.waitFor(() -> true);
    }

    @Test
    public void deviceFilterListsTheLoggedInDevicesChannelsAndKeepsTheChosenOnesFiles() throws Exception {
        // The NVR, added without an account as quick add leaves it; the app logs it in at start.
        DeviceModel.Device model = world.device("Shop NVR");
        // A quick device belongs to no account, so its files are written under the noAccount
        // folder.
        DeviceInfoBean saved = world.quickDevice("Shop NVR");
        // Quick devices' files lie under noAccount, one folder per channel key (deviceID-index).
        String entrance = saved.getDeviceID() + "-" + model.channels.get(0).id;
        String cashier = saved.getDeviceID() + "-" + model.channels.get(1).id;
        write(SDCardUtil.getCaptureDirectory(), "noAccount", entrance, "20240105103000.000.jpg");
        write(SDCardUtil.getCaptureDirectory(), "noAccount", cashier, "20240106103000.000.jpg");
        write(SDCardUtil.getCaptureDirectory(), "noAccount", cashier, "20240107103000.000.jpg");
        MainActivity main = openAlbumTab();
        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        // Before any filter all three files show, whichever channel they came from.
        assertEquals(3, names(pictures).size());
        // The channels arrive with the device's login; the main screen then rebuilds the camera tree.
        assertTrue(TestWorld.waitFor(() -> {
            List<CameraNodeBean> nodes = CameraDataManager.getInstance().getCameraNodeList();
            // Four nodes are the recorder and its three channels, and the first must be the very
            // bean the device manager holds, so == compares identity, not equal fields.
            return nodes.size() == 4 && nodes.get(0).getDeviceInfoBean()
                    == DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(saved.getDeviceID());
        }));

        main.findViewById(R.id.pic_video_filter_device).performClick();
        ListView list = main.findViewById(R.id.device_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.device_filter_view).getVisibility());
        // At first only the recorder's row is listed; tapping it unfolds its three channels
        // beneath it.
        assertEquals(List.of("Shop NVR"), filterNames(list));
        tapFilterRow(list, "Shop NVR");
        assertEquals(List.of("Shop NVR", "Entrance", "Cashier", "Backyard"), filterNames(list));
        tapFilterRow(list, "Cashier");

        assertEquals(View.GONE, main.findViewById(R.id.device_filter_view).getVisibility());
        assertEquals("Cashier", ((TextView) main.findViewById(R.id.pic_video_device)).getText().toString());
        // Only Cashier's two files stay, newest first, and the bar shows the channel's name.
        assertEquals(List.of("20240107103000.000.jpg", "20240106103000.000.jpg"), names(pictures));

        // Reset brings back every channel's files.
        main.findViewById(R.id.pic_video_filter_device).performClick();
        main.findViewById(R.id.device_reset_button).performClick();
        TestWorld.waitFor(() -> true);
        assertEquals(3, names(pictures).size());
        // After reset the bar returns to the all-files label.
        assertEquals(main.getString(R.string.all_files), ((TextView) main.findViewById(R.id.pic_video_device)).getText().toString());
    }

    @Test
    public void theDeviceFiltersOtherFilesRowMarksTheRecorderWithItsChannels() throws Exception {
        DeviceModel.Device model = world.device("Shop NVR");
        DeviceInfoBean saved = world.quickDevice("Shop NVR");
        // One file in the first channel gives the tab something to show.
        write(SDCardUtil.getCaptureDirectory(), "noAccount", saved.getDeviceID() + "-" + model.channels.get(0).id, "20240105103000.000.jpg");
        MainActivity main = openAlbumTab();
        // The filter is opened only once the recorder and its three channels are in the camera
        // tree.
        assertTrue(TestWorld.waitFor(() -> CameraDataManager.getInstance().getCameraNodeList().size() == 4));

        main.findViewById(R.id.pic_video_filter_device).performClick();
        ListView list = main.findViewById(R.id.device_list);
        assertEquals(List.of("Shop NVR"), filterNames(list));
        // The row's other-files control, not the row itself, is tapped here.
        list.getChildAt(0).findViewById(R.id.legacy_files).performClick();
        TestWorld.waitFor(() -> true);

        // The bar shows the other-files label, and every node of the tree is marked for other
        // files, the recorder and each channel alike.
        assertEquals(main.getString(R.string.face_info_other), ((TextView) main.findViewById(R.id.pic_video_device)).getText().toString());
        for (CameraNodeBean node : CameraDataManager.getInstance().getCameraNodeList()) {
            assertTrue(node.getName(), node.isLegacyFilesChecked());
        }
    }

    /** Opens the snapshot of that name as a tap on its cell of the album tab does. */
    private static PictureActivity openPicture(MainActivity main, String name) {
        // The tap, the recorded intent and the built screen follow the same order as
        // tappingASnapshotOpensItAndItsNeighbours, with one turn for the pager to lay out.
        cell(main.findViewById(R.id.fa_sghgv_grid_picture), name).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PictureActivity picture = Robolectric.buildActivity(PictureActivity_.class, open).setup().get();
        TestWorld.waitFor(() -> true);
        return picture;
    }

    @Test
    public void thePictureScreenSharesAndExportsTheShownPicture() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File shown = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.READ_STORAGE_PERM);
        // The older snapshot is opened, so share and export must name that file and not the newer
        // one.
        PictureActivity picture = openPicture(openAlbumTab(), shown.getName());

        picture.findViewById(R.id.apPictureShare).performClick();
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A single share goes out as SEND with an image type, and its stream ends with the shown
        // file's name.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(shown.getName()));

        picture.findViewById(R.id.apPictureOut).performClick();
        confirm();
        ShadowContentResolver gallery = shadowOf(picture.getContentResolver());
        assertTrue(TestWorld.waitFor(() -> gallery.getInsertStatements().size() == 1));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
    }

    @Test
    public void thePictureScreenDeletesTheShownPictureThenClosesWithTheLast() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File keep = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        File gone = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240107090000.000.jpg");
        MainActivity main = openAlbumTab();
        // The newer picture is shown first, so the first delete removes it from disk and from the
        // pager.
        PictureActivity picture = openPicture(main, gone.getName());

        picture.findViewById(R.id.apPictureDelete).performClick();
        confirm();
        TestWorld.waitFor(() -> true);

        assertFalse(gone.exists());
        ViewPager pager = picture.findViewById(io.dcloud.base.R.id.pager);
        // One page remains, and the title moves to the kept picture's day.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("2024/01/05", ((TextView) picture.findViewById(R.id.main_title)).getText().toString());
        // The album behind it drops the file too.
        GridView pictures = main.findViewById(R.id.fa_sghgv_grid_picture);
        assertTrue(TestWorld.waitFor(() -> names(pictures).equals(List.of(keep.getName()))));

        // Deleting the last picture removes it from disk and finishes the screen, as no page is
        // left to show.
        picture.findViewById(R.id.apPictureDelete).performClick();
        confirm();
        assertFalse(keep.exists());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void liveViewsBannerOpensTheAlbumScreenOnTheRecordingsAndItsPicturesOpen() throws Exception {
        String uid = world.savedAccount("ann@example.com", "Secret123").guid;
        File snapshot = write(SDCardUtil.getCaptureDirectory(), uid, "k1", "20240105103000.123.jpg");
        write(SDCardUtil.getRecordDirectory(), uid, "k1", "20240106080000.000.mp4");
        // As live view's banner opens it after a recording.
        Intent intent = new Intent(TestWorld.context(), AlbumActivity_.class).putExtra("isPic", false);
        AlbumActivity_ album = Robolectric.buildActivity(AlbumActivity_.class, intent).setup().get();
        TestWorld.waitFor(() -> true);

        GridView videos = album.findViewById(R.id.fa_sghgv_grid_video);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(List.of("20240106080000.000.mp4"), names(videos));

        album.findViewById(R.id.fa_rb_picture).performClick();
        TestWorld.waitFor(() -> true);
        cell(album.findViewById(R.id.fa_sghgv_grid_picture), snapshot.getName()).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        // The album screen marks the intent as not coming from the album tab; the default here is
        // true, so only an explicit false passes.
        assertFalse(open.getBooleanExtra("usedForAlbumFragment", true));
        PictureActivity picture = Robolectric.buildActivity(PictureActivity_.class, open).setup().get();
        assertEquals("2024/01/05", ((TextView) picture.findViewById(R.id.main_title)).getText().toString());
        // The pager holds just the one snapshot, since the album's only recording is not a
        // picture.
        assertEquals(1, ((ViewPager) picture.findViewById(io.dcloud.base.R.id.pager)).getAdapter().getCount());
    }
}
