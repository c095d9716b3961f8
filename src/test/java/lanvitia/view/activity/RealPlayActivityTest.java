/*
 * Robolectric tests that drive the live-view screen end to end against devices the TestWorld rule
 * provides. Each test opens RealPlayActivity on a channel through RealPlayChannelManager, the same
 * way the device list does. It then taps buttons, sends touch events or calls the page view
 * directly, and waits until the device model or the channel bean shows the result. The app's
 * device and channel managers are singletons that outlive a test, so a @Before step empties them
 * and an @After step takes the opened screen through pause, stop and destroy. Helpers read private
 * fields of RealPlayActivity by reflection and count the windows whose picture plays.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayView;
import lanvitia.view.dialog.TimeLimitDialog;
import standin.device.DeviceModel;
import standin.device.ShadowPlayerWrapper;

/** Live view: watch, page and drag, snapshot, record, listen and talk, PTZ and patrols, image settings, the time limit. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RealPlayActivityTest {
    /**
     * A new rule instance is built for each test, so the devices, the cloud server and the context
     * it hands out start fresh each time.
     */
    @Rule
    public TestWorld world = new TestWorld();
    /**
     * Holds the controller of the screen the last openLive call built. It stays null in a test
     * that never opens live view, and then leaveLive does nothing.
     */
    private org.robolectric.android.controller.ActivityController<RealPlayActivity_> mLive;

    /** Leaves live view as the user does, which stops its streams. */
    @After
    public void leaveLive() {
        if (mLive != null) {
            // The lifecycle calls run in the order Android uses to leave a screen. The waitFor
            // result is ignored: the call is there only for the time it spends waiting, and its
            // condition never becomes true.
            mLive.pause().stop().destroy();
            TestWorld.waitFor(() -> false);
        }
    }

    /** Forgets the devices an earlier test left in the app's lists (they are singletons). */
    @Before
    public void forgetDevices() {
        DeviceListManager devices = DeviceListManager.getInstance();
        // For each device, its channels are logged out before its quick-device entry and then the
        // device itself are deleted.
        for (DeviceInfoBean d : devices.getAllDevicesBeans()) {
            ChannelListManager.getInstance().logoutChannelByDeviceID(d.getDeviceID());
            devices.deleteSingleQuickDeviceByDeviceID(d.getDeviceID());
            devices.deleteDevice(d);
        }
    }

    /**
     * Looks up the channel by its position in the device's channel list. The NVR's list reads
     * Entrance, Cashier, Backyard, so index 2 is the offline Backyard channel. An index past the
     * end throws.
     */
    private static ChannelInfoBean channel(DeviceInfoBean device, int index) {
        return ChannelListManager.getInstance().getChannelInfoByDeviceID(device.getDeviceID()).get(index);
    }

    /** Opens live view on a channel the way the device list does, and starts the screen it asks for. */
    private RealPlayActivity openLive(ChannelInfoBean channel) {
        // A bare Activity, fully set up, acts as the caller, so Robolectric records the intent it
        // is asked to start.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RealPlayChannelManager.getInstance().openRealPlay(from, channel);
        // openRealPlay only starts an intent. The test takes that intent from the shadow and
        // builds the real screen from it, so the screen receives exactly the extras the manager
        // put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RealPlayActivity_.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume. Keeping the controller lets leaveLive tear this
        // screen down after the test.
        mLive = Robolectric.buildActivity(RealPlayActivity_.class, intent).setup();
        return mLive.get();
    }

    /**
     * A window counts as playing only when its channel holds a stream handle other than -1 and its
     * loading overlay is hidden. A null view counts as not playing.
     */
    private static boolean playing(PlayView view) {
        return view != null && view.getmChannelInfoBean().getRealPlayUlStreamHandle() != -1
                && view.getmPlayContainView()._LoaddingView.getVisibility() != View.VISIBLE;
    }

    /** Live view of the NVR's first channel, its picture shown. */
    private RealPlayActivity watching() {
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        RealPlayActivity live = openLive(channel(nvr, 0));
        // The test fails here if waitFor gives up before the focused window plays.
        assertTrue(TestWorld.waitFor(() -> playing(live.getFocusView())));
        return live;
    }

    /** The windows of the shown page whose picture plays. */
    private static int playingWindows(RealPlayActivity live) {
        // Every window in the adapter is counted, including empty ones whose getPlayView is null,
        // so in the four-window layout the result is 2 when Entrance and Cashier play.
        int n = 0;
        for (PlayContainView window : ((lanvitia.playgrid.view.adapter.DragDropGridAdapter) field(live, "mAdapter")).getPlayContainViews()) {
            n += window.getPlayView() != null && playing(window.getPlayView()) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = RealPlayActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    /** Files under dir (and its folders) whose names end so. */
    private static List<File> files(File dir, String end) {
        List<File> found = new java.util.ArrayList<>();
        // listFiles returns null for a missing folder, which is treated as empty, so a capture
        // folder that was never made yields an empty list.
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                found.addAll(files(f, end));
            } else if (f.getName().endsWith(end)) {
                found.add(f);
            }
        }
        return found;
    }

    /** A tap after the screen's double-tap guard (500 ms of the wall clock) has passed. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // Sleeps 20 ms past the guard. Thread.sleep is used because the guard reads the wall
        // clock, which idling Robolectric's looper does not advance. performClick returns true
        // only when a click listener ran.
        Thread.sleep(520);
        assertTrue(activity.findViewById(id).performClick());
    }

    @Test
    public void watchesAChannelThenFourAndNineWindowsAndPages() throws Exception {
        RealPlayActivity live = watching();
        assertEquals("Entrance", live.getFocusView().getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());

        // The four-window layout is shown in a 2 x 2 grid.
        tap(live, R.id.vsdp_ib_4);
        // Entrance and Cashier play side by side; the offline Backyard is not offered.
        assertTrue(TestWorld.waitFor(() -> playingWindows(live) == 2));

        tap(live, R.id.vsdp_ib_9);
        // mRowNum and mColumns are static fields of RealPlayActivity, so the check reads the
        // layout the screen last chose.
        assertTrue(TestWorld.waitFor(() -> RealPlayActivity.mRowNum == 3 && RealPlayActivity.mColumns == 3));
    }

    @Test
    public void dragsAWindowOntoAnotherAndTheirChannelsTradePlaces() throws Exception {
        RealPlayActivity live = watching();
        tap(live, R.id.vsdp_ib_4);
        assertTrue(TestWorld.waitFor(() -> playingWindows(live) == 2));
        // The centres are measured after both windows play, so the grid is laid out before the
        // drag starts.
        int[] from = centre(windows(live).get(0));
        int[] to = centre(windows(live).get(1));

        // A long press on Entrance, then the finger moves it onto Cashier and lets go.
        long down = SystemClock.uptimeMillis();
        live.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Advancing the main looper's clock by a second while the finger stays down lets the
        // long-press timeout fire and start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A move to the midpoint comes before the move onto the target, so the drag passes through
        // an ordinary move first. For example, from (100, 200) to (300, 200) the finger passes
        // (200, 200).
        live.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        live.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, to[0], to[1], 0));

        assertEquals("Cashier", name(windows(live).get(0).getPlayView()));
        assertEquals("Entrance", name(windows(live).get(1).getPlayView()));
        // The focus follows Entrance, and the live list keeps the new places.
        assertEquals("Entrance", name(live.getFocusView()));
        // isInInfoBeanList(0) returns the live list's bean at that position, so the checks show
        // the swap was stored as well as drawn.
        assertEquals("Cashier", RealPlayChannelManager.getInstance().isInInfoBeanList(0).getVideoChlDetailInfoBean().getSzChlName());
        assertEquals("Entrance", RealPlayChannelManager.getInstance().isInInfoBeanList(1).getVideoChlDetailInfoBean().getSzChlName());
    }

    /**
     * Returns the centre in screen coordinates. A view at x 40 that is 200 px wide gives an x of
     * 140.
     */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    @Test
    public void thePlusOfAnEmptyWindowOffersTheCameraList() throws Exception {
        RealPlayActivity live = watching();
        tap(live, R.id.vsdp_ib_4);
        assertTrue(TestWorld.waitFor(() -> playingWindows(live) == 2));
        // The loop keeps the last window that has no play view, or whose channel has no device ID.
        PlayContainView empty = null;
        for (PlayContainView window : ((lanvitia.playgrid.view.adapter.DragDropGridAdapter) field(live, "mAdapter")).getPlayContainViews()) {
            if (window.getPlayView() == null || window.getPlayView().getmChannelInfoBean().getDeviceID() == null) {
                empty = window;
            }
        }

        // The plus button sits inside the empty window itself, so it is looked up there rather
        // than on the screen.
        assertTrue(empty.findViewById(R.id.playview_addvideo).performClick());

        // cameraListDialog is a static field of DialogUtil; the check requires it to exist and to
        // be showing.
        assertTrue(TestWorld.waitFor(() -> lanvitia.operation.util.DialogUtil.cameraListDialog != null
                && lanvitia.operation.util.DialogUtil.cameraListDialog.isShowing()));
        assertTrue(TestWorld.waitFor(() -> !lanvitia.operation.manager.CameraDataManager.getInstance().getCameraNodeList().isEmpty()));
    }

    @Test
    public void switchesStreamAndShowsItsBitRate() throws Exception {
        RealPlayActivity live = watching();
        // The handle is saved before the switch, because the new stream must come with a different
        // handle.
        long before = live.getFocusView().getmChannelInfoBean().getRealPlayUlStreamHandle();

        tap(live, R.id.vmp_tv_hd);

        ChannelInfoBean ch = live.getFocusView().getmChannelInfoBean();
        // All three must hold together: stream 1 chosen after the HD tap, a picture playing, and a
        // new handle.
        assertTrue(TestWorld.waitFor(() -> ch.getRealPlayStream() == 1 && playing(live.getFocusView())
                && ch.getRealPlayUlStreamHandle() != before));
        // The stand-in streams 512 kbit/s; the window's title shows it once a second.
        TextView title = live.getFocusView().getmPlayContainView().findViewById(R.id.windows_Text);
        assertTrue(TestWorld.waitFor(() -> title.getText().toString().startsWith("512Kbps")));
    }

    @Test
    public void snapshotWritesAJpegInTheAlbumAndShowsTheBanner() throws Exception {
        RealPlayActivity live = watching();
        // The shutter sound's player, ready as the screen leaves it after a first shot (Robolectric
        // can't open the raw resource's file descriptor on this JDK).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        // MediaInfo(200, 0) gives the player a 200 ms duration and no preparation delay, so
        // prepare() returns at once.
        android.media.MediaPlayer shutter = new android.media.MediaPlayer();
        shutter.setDataSource("shutter");
        shutter.prepare();
        // The screen's mp field is set by reflection before the shutter tap, so the snapshot finds
        // a prepared player.
        java.lang.reflect.Field mp = RealPlayActivity.class.getDeclaredField("mp");
        mp.setAccessible(true);
        mp.set(live, shutter);

        tap(live, R.id.vrs_ib_shotCamera);

        assertTrue(TestWorld.waitFor(() -> live.arp_rl_port.getVisibility() == View.VISIBLE));
        assertEquals(live.getString(R.string.snapshot_saved_successfully), live.arp_port_tip_string.getText().toString());
        // The capture folder is searched with all its subfolders, and exactly one JPEG must be
        // found.
        List<File> jpegs = files(new File(SDCardUtil.getCaptureDirectory()), ".jpg");
        assertEquals(1, jpegs.size());
        byte[] head = java.nio.file.Files.readAllBytes(jpegs.get(0).toPath());
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the file is checked as a JPEG
        // and not only by its name.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void recordsAClipWithItsThumbnail() throws Exception {
        RealPlayActivity live = watching();
        ChannelInfoBean ch = live.getFocusView().getmChannelInfoBean();

        tap(live, R.id.vrs_ib_video);
        // Recording must begin synchronously within the click, so no wait is used here.
        assertTrue(ch.isRecording());
        // Two seconds of looper time pass between start and stop so that the clip has content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(live, R.id.vrs_ib_video);

        // The path is read from the channel after the stop tap.
        File clip = new File(ch.getmRecordPath());
        assertTrue(TestWorld.waitFor(() -> !ch.isRecording() && clip.length() > 0));
        assertTrue(clip.getPath().startsWith(SDCardUtil.getRecordDirectory()));
        // The recording's thumbnail is the only .jpg in the record folder.
        assertEquals(1, files(new File(SDCardUtil.getRecordDirectory()), ".jpg").size());
    }

    @Test
    public void listensAndTalksBack() throws Exception {
        RealPlayActivity live = watching();
        ChannelInfoBean ch = live.getFocusView().getmChannelInfoBean();

        // The audio button toggles listening, and the channel's isSpeaking reports it.
        tap(live, R.id.vrf_ib_audio);
        assertTrue(TestWorld.waitFor(ch::isSpeaking));
        tap(live, R.id.vrf_ib_audio);
        assertTrue(TestWorld.waitFor(() -> !ch.isSpeaking()));

        talkOnAndOff(live, ch);
    }

    /** The user lets the app use the microphone, talks, and stops talking. */
    private static void talkOnAndOff(RealPlayActivity live, ChannelInfoBean ch) throws Exception {
        // The permissions are granted before the tap, so the screen can talk without asking for
        // them.
        shadowOf(live.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE);
        tap(live, R.id.vrs_ib_intercom);
        // PCMUtil.mVoiceComHandle is static and -1 while no talk session is open.
        assertTrue(TestWorld.waitFor(() -> PCMUtil.mVoiceComHandle != -1 && ch.isVoiceTalking()));
        tap(live, R.id.vrs_ib_intercom);
        assertTrue(TestWorld.waitFor(() -> PCMUtil.mVoiceComHandle == -1));
    }

    /**
     * A finger on the joystick, where it lies on the screen, drags 40 dp that way within its area
     * (a move counts once the knob is half its width off the centre; the screen's 200 px apply only
     * past the area's inner circle) and lets go; returns the camera's move meanwhile, and checks it
     * stops after.
     */
    private static int joystick(RealPlayActivity live, DeviceModel.Channel camera, int dx, int dy) {
        // The joystick area is found inside the PTZ panel, which the caller opened with the PTZ
        // button.
        View area = live.findViewById(R.id.ptz_control_view).findViewById(R.id.ptz_touchIv_rl);
        assertTrue(TestWorld.waitFor(() -> area.isShown() && area.getHeight() > 0));
        int[] at = new int[2];
        area.getLocationInWindow(at);
        float x = at[0] + area.getWidth() / 2f;
        float y = at[1] + area.getHeight() / 2f;
        // Converts 20 dp to pixels. At density 1.5 a step is 30 px, so the two moves go 30 px and
        // then 60 px from the centre.
        float step = 20 * live.getResources().getDisplayMetrics().density;
        View screen = live.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The events go to the decor view so that the screen's normal touch dispatch routes them,
        // as it would a real finger.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + step * dx, y + step * dy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x + 2 * step * dx, y + 2 * step * dy, 0));
        // Waits until the command leaves 2305, the value it returns to once the finger lifts. If
        // no move arrives, 2305 is returned and the caller's check fails.
        TestWorld.waitFor(() -> camera.ptzCommand != 2305);
        int move = camera.ptzCommand;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x + 2 * step * dx, y + 2 * step * dy, 0));
        assertTrue(TestWorld.waitFor(() -> camera.ptzCommand == 2305));
        return move;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ptzMovesAtTheChosenSpeedAndAddsAndListsPresets() throws Exception {
        // The value stored under revolution becomes the speed sent with each move, as the ptzSpeed
        // check shows.
        SharedXmlUtil.getInstance(TestWorld.context()).write("revolution", 3);
        RealPlayActivity live = watching();
        DeviceModel.Channel camera = world.device("Shop NVR").channel(1);

        tap(live, R.id.vrs_ib_yuntai);
        // Each direction sends its own command code, and the four checks go up, down, left and
        // right in turn.
        assertEquals(1026, joystick(live, camera, 0, -1));
        assertEquals(3, camera.ptzSpeed);
        assertEquals(1028, joystick(live, camera, 0, 1));
        assertEquals(1284, joystick(live, camera, -1, 0));
        assertEquals(1282, joystick(live, camera, 1, 0));

        tap(live, R.id.add_preset_ib);
        // Waits for the newest dialog to be the one holding the preset-name input.
        assertTrue(TestWorld.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.add_preset_dialog_input) != null));
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.add_preset_dialog_input)).setText("Gate");
        add.findViewById(R.id.add_preset_ok_btn).performClick();
        // The preset must reach the camera model, and the dialog must close.
        assertTrue(TestWorld.waitFor(() -> camera.presets.stream().anyMatch(p -> "Gate".equals(p.name)) && !add.isShowing()));

        tap(live, R.id.preset_menu_ib);
        // Three presets are listed: the camera's two, with Door first, and then the new Gate last.
        assertTrue(TestWorld.waitFor(() -> field(live, "presetInfos") != null && ((List<?>) field(live, "presetInfos")).size() == 3));
        List<lanvitia.model.bean.lapi.PresetInfo> listed = field(live, "presetInfos");
        assertEquals("Door", listed.get(0).getName());
        assertEquals("Gate", listed.get(2).getName());

        // a tap on the first preset's picture turns the camera to it
        android.widget.GridView grid = live.findViewById(R.id.preset_gridView);
        assertTrue(TestWorld.waitFor(() -> grid.getAdapter() != null));
        // Builds the first item's view through the adapter and clicks its picture, without waiting
        // for the grid to lay out.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.preset_placeholder).performClick();
        assertTrue(TestWorld.waitFor(() -> camera.preset == 244));
    }

    /** Talk on a recorder bound on the cloud, then off: the recorder's own login stays for the PTZ. */
    @Test
    public void afterTalkOnACloudRecorderItsPtzStillMoves() throws Exception {
        // The NVR is bound on the cloud to a saved account, so signing in brings it into the
        // device list.
        standin.cloud.CloudServer.Device bound = world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        lanvitia.view.fragment.DeviceTabTest.startMain();
        assertTrue(TestWorld.waitFor(() -> {
            // A cloud device's ID is MainActivity.userID followed by the device's n. A login
            // status of 1 and all three channels must be present before live view opens.
            DeviceInfoBean d = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + bound.n);
            return d != null && d.getmLoginStatus() == 1 && ChannelListManager.getInstance().getChannelInfoByDeviceID(d.getDeviceID()).size() == 3;
        }));
        RealPlayActivity live = openLive(channel(DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + bound.n), 0));
        assertTrue(TestWorld.waitFor(() -> playing(live.getFocusView())));
        talkOnAndOff(live, live.getFocusView().getmChannelInfoBean());

        DeviceModel.Channel camera = world.device("Shop NVR").channel(1);
        tap(live, R.id.vrs_ib_yuntai);
        // After the talk session ends, an upward joystick push must still send 1026.
        assertEquals(1026, joystick(live, camera, 0, -1));
    }

    @Test
    public void imageSettingsShowTheChannelsValues() throws Exception {
        RealPlayActivity live = watching();

        tap(live, R.id.vrs_ib_live_config);

        // isImageConfigMode is static, so the check reads the screen's mode without a reference to
        // the panel.
        assertTrue(TestWorld.waitFor(() -> RealPlayActivity.isImageConfigMode));
        // The channel's image value appears as the slider's progress, 50 here.
        assertEquals(50, live.vic_sb_seek_bar.getProgress());
    }

    @Test
    public void anOfflineChannelShowsItsError() {
        // liveFilter is set to false before the screen opens; with that setting the offline third
        // channel is opened in the focus window.
        SharedXmlUtil.getInstance(TestWorld.context()).write("liveFilter", false);
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        RealPlayActivity live = openLive(channel(nvr, 2));
        PlayView backyard = live.getFocusView();
        assertEquals("Backyard", backyard.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
        // A last error other than -1 shows the failure was recorded, while the stream handle stays
        // -1.
        assertTrue(TestWorld.waitFor(() -> backyard.getmChannelInfoBean().getLastError() != -1));
        assertEquals(-1, backyard.getmChannelInfoBean().getRealPlayUlStreamHandle());
    }

    @Test
    public void aLoginLostMidPlayIsLoggedInAgain() throws Exception {
        RealPlayActivity live = watching();
        DeviceInfoBean nvr = live.getFocusView().getmChannelInfoBean().getDeviceInfoBean();
        // Saves the login ID that the device is about to forget.
        long lostLogin = nvr.getlUserID();
        // The recorder restarts and forgets the app's login: the next stream asked of it answers 101200.
        ShadowPlayerWrapper.forgetLogins(world.device("Shop NVR"));

        // Switching to HD asks for a new stream, and that request meets the forgotten login.
        tap(live, R.id.vmp_tv_hd);

        // The device must log in again with an ID that differs from both -1 and the lost one.
        assertTrue(TestWorld.waitFor(() -> nvr.getmLoginStatus() == 1 && nvr.getlUserID() != -1 && nvr.getlUserID() != lostLogin));
        // Logged in again, the window plays on.
        assertTrue(TestWorld.waitFor(() -> playing(live.getFocusView())));
    }

    @Test
    public void showsSixteenWindowsAndPages() throws Exception {
        RealPlayActivity live = watching();
        // The sixteen-window layout still plays only the two online channels.
        tap(live, R.id.vsdp_ib_16);
        assertTrue(TestWorld.waitFor(() -> RealPlayActivity.mRowNum == 4 && RealPlayActivity.mColumns == 4
                && windows(live).size() == 16 && playingWindows(live) == 2));

        // One window a page: a swipe to the left shows the second channel on the second page.
        tap(live, R.id.vsdp_ib_1);
        DragDropPageView pages = field(live, "dragDropPageView");
        assertTrue(TestWorld.waitFor(() -> windows(live).size() == 1 && playingWindows(live) == 1));
        long now = SystemClock.uptimeMillis();
        // Calls onFling directly with the finger going from x 300 to x 50 at -2000 px/s, a swipe
        // to the left. The result is true only if the page view handled it.
        assertTrue(pages.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0),
                MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200, 0), -2000, 0));
        // currentPage counts from zero, so 1 is the second page.
        assertTrue(TestWorld.waitFor(() -> pages.currentPage() == 1 && "Cashier".equals(name(live.getFocusView()))
                && playing(live.getFocusView())));
    }

    @Test
    public void patrolsMarkTheirPresetsAndFollowTheWeekPlan() throws Exception {
        RealPlayActivity live = watching();
        DeviceModel.Channel camera = world.device("Shop NVR").channel(1);
        tap(live, R.id.vrs_ib_yuntai);

        // The presets the patrol visits are marked in the preset list.
        tap(live, R.id.preset_menu_ib);
        assertTrue(TestWorld.waitFor(() -> {
            List<lanvitia.model.bean.lapi.PresetInfo> presets = field(live, "presetInfos");
            // Both presets the camera starts with must be marked as visited by the patrol.
            return presets != null && presets.size() == 2 && presets.get(0).status && presets.get(1).status;
        }));

        // No week plan yet: the patrol is off; its switch turns it on all day.
        tap(live, R.id.cruise_menu_ib);
        CheckBox patrolSwitch = live.findViewById(R.id.cruise_switch_cb);
        assertTrue(TestWorld.waitFor(() -> live.findViewById(R.id.cruise).getVisibility() == View.VISIBLE));
        assertFalse(patrolSwitch.isChecked());
        tap(live, R.id.cruise_switch_cb);

        // The camera must receive a week plan, and the channel must report that it is patrolling.
        assertTrue(TestWorld.waitFor(() -> camera.patrolWeekPlan != null && live.getFocusView().getmChannelInfoBean().isCruise()));
        // The week plan holds its numbers as doubles, which is why Enabled reads 1.0 and the JSON
        // below shows RouteID 16.0.
        assertEquals(1.0, camera.patrolWeekPlan.get("Enabled"));
        String plan = new com.google.gson.Gson().toJson(camera.patrolWeekPlan);
        // The whole-day span runs from 00:00:00 to 23:59:59.
        assertTrue(plan, plan.contains("{\"Begin\":\"00:00:00\",\"End\":\"23:59:59\",\"RouteID\":16.0}"));
    }

    @Test
    public void liveViewStopsWithTheDialogWhenTheTimeLimitRunsOut() throws Exception {
        // The cloud's live config: 3 s of live view, of which the last second is counted down in a dialog.
        world.cloud.setAppConfig(new com.google.gson.Gson().fromJson("{\"LiveCfg\":{\"T\":3,\"D\":1}}",
                com.google.gson.JsonObject.class));
        // Clears the stored flag under the key with 126 appended before the main screen starts.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // The main screen is started only to fetch the app config; it is not torn down by
        // leaveLive.
        Robolectric.buildActivity(MainActivity_.class, new Intent()).setup();
        // The app fetches it at its start.
        assertTrue(TestWorld.waitFor(() -> MainActivity.mAppCfg != null));
        assertEquals(3, MainActivity.mAppCfg.getLiveCfg().getT());
        RealPlayActivity live = watching();
        ChannelInfoBean ch = live.getFocusView().getmChannelInfoBean();

        assertTrue(TestWorld.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimeLimitDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // When the limit runs out, the stream is closed and the handle returns to -1.
        assertTrue(TestWorld.waitFor(() -> ch.getRealPlayUlStreamHandle() == -1));
        TextView tip = live.getFocusView().getmPlayContainView()._LoaddingView.findViewById(R.id.play_loading_text);
        assertTrue(TestWorld.waitFor(() -> live.getString(R.string.time_limit_pause).equals(tip.getText().toString())));
    }

    private static String name(PlayView view) {
        // Returns null when there is no window or its channel has no detail bean, as in an empty
        // window.
        return view == null || view.getmChannelInfoBean().getVideoChlDetailInfoBean() == null ? null
                : view.getmChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName();
    }

    private static List<PlayContainView> windows(RealPlayActivity live) {
        // Returns the adapter's windows for the current layout: 16 in the sixteen-window layout
        // and 1 in the single-window layout.
        return ((lanvitia.playgrid.view.adapter.DragDropGridAdapter) field(live, "mAdapter")).getPlayContainViews();
    }
}
