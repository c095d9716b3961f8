/*
 * Exercises the playback screens and the screens around them under Robolectric, mostly by building
 * each screen from the Intent the app would send and then driving its views with taps and touch
 * events. Results are checked against the player state string that ShadowPlayerWrapper reports for
 * a stream handle, the files written under the capture and record directories, or the text on
 * screen. The playback screen is held in mScreen and every screen opened over it in mOver, so
 * closeScreen can tear them down top first and then let leftover background work finish. Waiting
 * uses TestWorld.waitFor or runUntil, which moves the main looper forward in step with the wall
 * clock so that timed work fires. tap spaces clicks past the screen's 500 ms tap filter.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import lanvitia.TestWorld;
import lanvitia.model.bean.custom.MutableLongBean;
import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.custom.TimeBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.equipment.PreviewInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.receiver.MyFirebaseMessagingService;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.wrapper.PlayerWrapper;
import lanvitia.operation.util.DialogUtil;
import lanvitia.view.adapter.SectionPlaybackAdapter;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.listview.RulerView;
import lanvitia.view.presenter.SectionPlaybackHelper;
import standin.device.DeviceModel;
import standin.device.Frames;
import standin.device.ShadowPlayerWrapper;

/** Playback: by time on the ruler, snapshot and record in playback, section and single playback. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PlaybackTest {
    @Rule
    public TestWorld world = new TestWorld();
    /**
     * Set by openPlayback or directly by a test; null when a test never opened the playback
     * screen, in which case closeScreen skips it.
     */
    private ActivityController<PlaybackControlActivity_> mScreen;
    /** The screens a test opened over the playback screen, closed after it in reverse order. */
    private final List<ActivityController<?>> mOver = new ArrayList<>();

    /**
     * Runs before each test so the media player shadow can answer for any source the screens play,
     * reporting 200 ms of length.
     */
    @Before
    public void shutterSound() {
        // The shutter sound: Android's media player knows the raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Today at hh:mm on the phone's clock, in ms. */
    private static long today(int hour, int minute) {
        // Uses the phone's default time zone, so the result is a local wall-clock time; callers
        // convert it to the device's clock with DateTimeUtil.mobile2device where needed.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the same hour and minute give the same instant
        // within a day, e.g. today(1, 0) is exactly 01:00:00.000 local.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Opens playback of one channel at an alarm's time, as the alarm list does. */
    private PlaybackControlActivity openPlayback(ChannelInfoBean channel, long alarmMs) {
        // The manager is a singleton, so channels added by an earlier test would otherwise still
        // sit in its temporary list.
        PlayBackChannelManager.getInstance().clearTempChannelList();
        // Every playback field the screen reads is reset here, because the ChannelInfoBean comes
        // from the shared channel list and may carry speed, records or recording flags left over
        // from another test.
        channel.setPlayBackIdInGrid(-1);
        channel.setPlayBackSpeed(9);
        channel.setRecordBeanList(new ArrayList<>());
        channel.setlBeginSearchTime(0);
        channel.setlEndSearchTime(0);
        channel.setPlayBackStream(1);
        channel.setPlayBackSpeaking(false);
        channel.setPlayBackRecording(false);
        channel.setRulerViewUpdateTime(0);
        channel.setPlaybackEventType(new boolean[]{true, true, true, true, true});
        channel.setPlaybackEventTypeValue(0);
        PlayBackChannelManager.getInstance().addOneChannel(channel);
        // The extras give the grid index, the alarm time as a string of milliseconds, single view
        // mode and the calling screen's name.
        Intent intent = new Intent(TestWorld.context(), PlaybackControlActivity_.class);
        intent.putExtra("gridIndex", 1);
        intent.putExtra("alarmLinkagePlayBackTime", String.valueOf(alarmMs));
        intent.putExtra("isSinglePlayBackView", true);
        intent.putExtra("fromWhichActivity", "ALARMINFOFRAGMENT");
        // setup() runs create, start, post-create, resume and visible, so the screen begins its
        // record search and playback during this call.
        mScreen = Robolectric.buildActivity(PlaybackControlActivity_.class, intent).setup();
        return mScreen.get();
    }

    /**
     * The playback managers are singletons that hold the screen: closing it lets them go. Work the
     * screen left on its threads (the speed set a second after a start) ends here, while this
     * test's devices still stand, not in the next test.
     */
    @After
    public void closeScreen() throws Exception {
        // Walks backwards so the last screen opened, the one on top, is closed first and each
        // screen's teardown sees the one below it still alive.
        for (int i = mOver.size() - 1; i >= 0; i--) {
            mOver.get(i).pause().stop().destroy();
        }
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
            // Gives background work that outlives the screen about 1.5 s of wall time with the
            // looper running, so it hits this test's devices rather than the next test's.
            long until = System.nanoTime() + 1_500_000_000L;
            runUntil(() -> System.nanoTime() > until);
        }
    }

    /**
     * Registers the controller in mOver so closeScreen destroys it, then returns the activity
     * itself.
     */
    private <T extends android.app.Activity> T over(ActivityController<T> screen) {
        mOver.add(screen);
        return screen.get();
    }

    /** Whether a text view under root shows a text holding part. */
    private static boolean showsText(View root, String part) {
        // Depth-first: a TextView matches on a substring of its text, and a ViewGroup matches if
        // any child at any depth does.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        // Reached for views that are neither matching TextViews nor groups with a matching
        // descendant.
        return false;
    }

    /** Files under dir whose names end so. */
    private static List<File> files(String dir, String end) {
        List<File> out = new ArrayList<>();
        // A null directory name, or one that listFiles cannot read, counts as empty instead of
        // throwing.
        File[] list = dir == null ? null : new File(dir).listFiles();
        for (File f : list == null ? new File[0] : list) {
            // Recurses into subdirectories, so files in dated subfolders are counted too.
            if (f.isDirectory()) {
                out.addAll(files(f.getPath(), end));
            } else if (f.getName().endsWith(end) && f.length() > 0) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * As TestWorld.waitFor, but the main thread's clock runs with the wall clock, so that the
     * screen's delayed work (the ruler's tick, the end of a drag) happens as on a phone.
     */
    private static boolean runUntil(Callable<Boolean> cond) throws Exception {
        // At most 500 rounds of 20 ms looper time plus 20 ms real sleep, about 20 s of wall time,
        // before giving up with false.
        for (int i = 0; i < 500; i++) {
            // Moving the main looper forward runs posted and delayed messages due in that window,
            // such as the ruler's periodic update.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.call()) {
                return true;
            }
            // The real sleep lets background threads make progress at the same rate as the
            // looper's clock.
            Thread.sleep(20);
        }
        return false;
    }

    /** Taps a view; the playback screen drops a tap within 500 ms of the last one. */
    private static void tap(View view) {
        // Both clocks move forward 510 ms, past the 500 ms window, so the gap holds whether the
        // screen measures taps on the SystemClock or on the wall clock.
        SystemClock.sleep(510);
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // Turns the interruption into a test failure, since tap is called from code that does
            // not declare InterruptedException.
            throw new AssertionError(e);
        }
        view.performClick();
        // Gives the work queued by the click one pass through TestWorld.waitFor before the caller
        // checks results.
        TestWorld.waitFor(() -> true);
    }

    private static String state(ChannelInfoBean channel) {
        // A comma-separated string for the channel's playback handle, or null when nothing plays;
        // tests read its first field as the play time in seconds, a middle field that changes with
        // speed, and a last field of true or false that flips with pause.
        return ShadowPlayerWrapper.playbackState(channel.getPlayBackUlStreamHandle());
    }

    /** Playback opened at a record's time finds the records, draws them on the ruler and plays. */
    private PlaybackControlActivity playingShopEntrance() {
        // The alarm is set at 01:00 today on the device's clock, and the test expects the device's
        // records to cover that time.
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        ChannelInfoBean channel = ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID()).get(0);
        long alarm = DateTimeUtil.mobile2device(today(1, 0) / 1000, nvr.getTimeZone());
        PlaybackControlActivity playback = openPlayback(channel, alarm * 1000);
        // Waits for both a playing stream and a non-empty record list; the ruler check in the
        // callers depends on both.
        assertTrue(TestWorld.waitFor(() -> state(channel) != null && !channel.getRecordBeanList().isEmpty()));
        return playback;
    }

    @Test
    public void playsBackRecordingsByTimeOnTheRuler() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        ChannelInfoBean channel = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        RulerView ruler = playback.findViewById(R.id.apb_RulerView);
        // The ruler holds the records around the alarm and follows the play time.
        long at = ruler.getmCurrentMiSeconds() / 1000;
        // At least one record must cover the point five seconds ahead of the ruler's time, so the
        // ruler is sure to keep moving through recorded time.
        boolean covered = false;
        for (RecordBean record : channel.getRecordBeanList()) {
            covered |= record.getlBeginTime() <= at + 5 && at + 5 < record.getlEndTime();
        }
        assertTrue(covered);
        // Because the ruler follows playback, its time passing at + 5 shows that playback is
        // advancing, not just that it started.
        assertTrue(runUntil(() -> ruler.getmCurrentMiSeconds() / 1000 > at + 5));

        // The pause icon toggles: the first tap pauses, the second resumes, and the state's last
        // field follows.
        tap(playback.findViewById(R.id.vps_iv_pause));
        assertTrue(TestWorld.waitFor(() -> state(channel).endsWith(",true")));
        tap(playback.findViewById(R.id.vps_iv_pause));
        assertTrue(TestWorld.waitFor(() -> state(channel).endsWith(",false")));

        // Opens the speed menu; the next tap picks the two-times entry, after which the state
        // holds 10 in its speed field.
        tap(playback.findViewById(R.id.vpf_tv_speed));
        tap(playback.findViewById(R.id.play_back_speed_two));
        assertTrue(TestWorld.waitFor(() -> state(channel).contains(",10,")));

        // Dragging the ruler to the left by 100 px moves the play time forward.
        long before = Long.parseLong(state(channel).split(",")[0]);
        // The three events share one down time so the ruler treats them as one gesture: a press at
        // x = 200, a move to x = 100, and a release there.
        long downAt = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 100, MotionEvent.ACTION_UP, 100, 10, 0));
        // Expects more than 60 s of play time gained; runUntil is needed because the new position
        // is applied after the drag ends on the looper.
        assertTrue(runUntil(() -> Long.parseLong(state(channel).split(",")[0]) > before + 60));
    }

    @Test
    public void playbackFromLiveViewStartsAnHourBeforeTheDevicesClock() throws Exception {
        // The NVR's clock runs in its own zone (GMT+8); it recorded the last two hours.
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        // Set on the local device before live view opens; the playback button path below reads
        // this device.
        nvr.setOs("true");
        DeviceModel.Record lastHours = new DeviceModel.Record();
        // The record runs from two hours ago until now, in epoch seconds, so an hour ago lies
        // inside it whatever the device's zone.
        lastHours.end = System.currentTimeMillis() / 1000;
        lastHours.begin = lastHours.end - 2 * 3600;
        world.device("Shop NVR").channels.get(0).records.add(lastHours);
        ChannelInfoBean channel = ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID()).get(0);
        // A bare activity stands in as the channel list that calls openRealPlay; its next started
        // Intent is the live view's.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RealPlayChannelManager.getInstance().openRealPlay(list, channel);
        // Live view is put in mOver so it is destroyed after the test, before the playback screen.
        RealPlayActivity live = over(Robolectric.buildActivity(RealPlayActivity_.class, shadowOf(list).getNextStartedActivity()).setup());
        // -1 means no live stream handle yet, so this waits until live view really plays.
        assertTrue(TestWorld.waitFor(() -> channel.getRealPlayUlStreamHandle() != -1));

        // The synchronous playback button of live view.
        tap(live.findViewById(R.id.vrs_ib_multi_playback));
        // The button starts the playback screen instead of showing it in place, so the Intent is
        // taken and built by hand as mScreen.
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(PlaybackControlActivity_.class.getName(), intent.getComponent().getClassName());
        mScreen = Robolectric.buildActivity(PlaybackControlActivity_.class, intent).setup();
        // The playback screen replaced the manager's list with the channel it plays, so that entry
        // is the one to read state from.
        ChannelInfoBean played = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        assertTrue(runUntil(() -> state(played) != null));
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        // Allows two minutes of slack around an hour before now; for example a start 30 s after
        // the exact hour-ago mark still passes.
        assertTrue(state(played), Math.abs(Long.parseLong(state(played).split(",")[0]) - hourAgo) < 120);
    }

    @Test
    public void calendarMarksTheDaysThatHoldRecordings() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        // Opens the calendar dialog, which DialogUtil keeps in a static field read below.
        tap(playback.findViewById(R.id.apb_iv_calendar_time));
        CustomCalendarView month = DialogUtil.customCalendarDialog.findViewById(R.id.cal);
        // Measures and lays out the month at 700 by 700 px so each of the 7 columns is 100 px
        // wide, which markedDays relies on.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 700, 700);

        // The days of the shown month on which the NVR recorded (stubs/devices.json), as its own
        // clock counts days.
        String shown = ((TextView) DialogUtil.customCalendarDialog.findViewById(R.id.dcc_tv_title)).getText().toString();
        // Days are cut in the NVR's own time zone, as the calendar counts them, not the phone's.
        Calendar day = Calendar.getInstance(java.util.TimeZone.getTimeZone(world.device("Shop NVR").timeZone));
        // clear() drops the time fields so the calendar sits at midnight of the first day after
        // the set call.
        day.clear();
        // The title is read as year at characters 0 to 3 and month at 5 to 6; Calendar months are
        // 0-based, hence the minus one.
        day.set(Integer.parseInt(shown.substring(0, 4)), Integer.parseInt(shown.substring(5, 7)) - 1, 1);
        // Sunday gives column 0; a month starting on Wednesday gives 3, the number of empty cells
        // before day 1.
        int firstColumn = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        List<Integer> expected = new ArrayList<>();
        // The loop moves the calendar one day per round, so from is always midnight of day d on
        // the NVR's clock.
        for (int d = 1; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            long from = day.getTimeInMillis() / 1000;
            for (DeviceModel.Channel c : world.device("Shop NVR").channels) {
                for (DeviceModel.Record r : c.records) {
                    // A record marks a day when it overlaps [from, from + 86400): it ends after
                    // midnight and begins before the next one; a day is listed once even if
                    // several records touch it.
                    if (r.endSec() > from && r.beginSec() < from + 24 * 3600 && !expected.contains(d)) {
                        expected.add(d);
                    }
                }
            }
        }
        // Guards against a month with no records, where an empty expected list would match a
        // calendar drawing no marks.
        assertFalse(expected.isEmpty());
        // runUntil is needed because the marks appear only after the screen's record search for
        // the month returns.
        assertTrue(runUntil(() -> expected.equals(markedDays(month, firstColumn))));
    }

    /** The days the calendar draws a record mark under (the small orange dot), in order. */
    private static List<Integer> markedDays(CustomCalendarView month, int firstColumn) {
        // Draws onto a fresh bitmap each call so only this draw's circles are in the canvas
        // history.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(700, 700, android.graphics.Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        // The shadow canvas keeps every drawCircle call with its paint, which is what lets the
        // marks be read back.
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(i);
            // Only circles in this exact colour count as record marks; other circles are ignored.
            if (dot.paint.getColor() == android.graphics.Color.parseColor("#ff6a00")) {
                // Each cell is read as a 100 px square and the band above y = 100 is not counted
                // as a week row; a dot at (350, 250) is row 1, column 3, cell 10.
                int cell = (int) (dot.centerY / 100 - 1) * 7 + (int) (dot.centerX / 100);
                // Subtracting the empty leading cells turns a cell into a day; cell 10 with
                // firstColumn 2 is day 9.
                days.add(cell - firstColumn + 1);
            }
        }
        return days;
    }

    @Test
    public void snapshotAndRecordInPlayback() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        ChannelInfoBean channel = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        // Waits for the snapshot icon to become enabled, because the screen refuses snapshots
        // until it plays.
        assertTrue(runUntil(() -> playback.findViewById(R.id.vpf_iv_cameraShot).isEnabled()));

        tap(playback.findViewById(R.id.vpf_rl_cameraShot));
        // The file search is recursive, so the single .jpg is found whatever subfolder the capture
        // lands in.
        assertTrue(TestWorld.waitFor(() -> files(SDCardUtil.getCaptureDirectory(), ".jpg").size() == 1));

        tap(playback.findViewById(R.id.vpf_rl_Video));
        // The recording flag on the channel is set by the screen once recording really starts.
        assertTrue(runUntil(channel::isPlayBackRecording));
        // Records for about 1.5 s so the clip has data before the second tap stops it.
        long until = System.nanoTime() + 1_500_000_000L;
        runUntil(() -> System.nanoTime() > until);
        tap(playback.findViewById(R.id.vpf_rl_Video));
        assertTrue(TestWorld.waitFor(() -> !channel.isPlayBackRecording()));
        // The path where the clip was written is read back from the channel, which the screen set
        // when recording began.
        File clip = new File(channel.getmRecordPath());
        assertTrue(clip.getPath().startsWith(SDCardUtil.getRecordDirectory()));
        assertTrue(clip.length() > 0);
    }

    /** Section playback of the playing channel, opened by the playback screen's section button. */
    private SectionPlaybackActivity openSection() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        // The section button stays disabled until playback is under way, the same as the snapshot
        // button.
        assertTrue(runUntil(() -> playback.findViewById(R.id.vpf_iv_slicePlayback).isEnabled()));

        tap(playback.findViewById(R.id.vpf_rl_slicePlayback));
        Intent intent = shadowOf(playback).getNextStartedActivity();
        assertEquals(SectionPlaybackActivity_.class.getName(), intent.getComponent().getClassName());
        // Section playback goes into mOver so closeScreen destroys it before the playback screen
        // beneath.
        return over(Robolectric.buildActivity(SectionPlaybackActivity_.class, intent).setup());
    }

    /** Single playback of a slice, opened by section playback's play button once the slices are in. */
    private SinglePlaybackActivity openSingle(SectionPlaybackActivity section) throws Exception {
        SectionPlaybackAdapter adapter = (SectionPlaybackAdapter) ((RecyclerView) section.findViewById(R.id.recycler_view)).getAdapter();
        // The play button acts only on loaded slices, so this waits for the adapter's loading flag
        // to clear.
        assertTrue(runUntil(() -> !adapter.isLoading.get()));
        tap(section.findViewById(R.id.iv_play));
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(SinglePlaybackActivity_.class.getName(), intent.getComponent().getClassName());
        SinglePlaybackActivity single = over(Robolectric.buildActivity(SinglePlaybackActivity_.class, intent).setup());
        // Section playback keeps its channel in the helper singleton, not in the playback
        // manager's list.
        ChannelInfoBean channel = SectionPlaybackHelper.getsInstance().getChannelInfoBean();
        // A state ending in false means the single playback stream is running and not paused.
        assertTrue(runUntil(() -> state(channel) != null && state(channel).endsWith(",false")));
        return single;
    }

    @Test
    public void sectionPlaybackShowsSlicesAndOpensSinglePlayback() throws Exception {
        SectionPlaybackActivity section = openSection();
        // Each slice's first frame is captured as its thumbnail.
        RecyclerView slices = section.findViewById(R.id.recycler_view);
        // The slice count follows from the records and section settings the shared device setup
        // produces.
        assertEquals(4, slices.getAdapter().getItemCount());
        TimeBean first = ((SectionPlaybackAdapter) slices.getAdapter()).getData().get(0);
        // The thumbnail counts as captured only when the bean says so and its image file has
        // content.
        assertTrue(runUntil(() -> first.isLoadSuccess() && new File(first.getImageUri()).length() > 0));

        SinglePlaybackActivity single = openSingle(section);
        // Portrait shows the ruler, not the landscape menu; turned (the screen is made anew, then
        // shown and laid out), the menu shows.
        assertTrue(single.findViewById(R.id.ruler_view).isShown());
        assertFalse(single.findViewById(R.id.spa_ib_speed).isShown());
        RuntimeEnvironment.setQualifiers("+land");
        // The single playback screen is the last entry in mOver, so it is the one turned.
        ActivityController<?> turned = mOver.get(mOver.size() - 1);
        // configurationChange recreates the activity under the new qualifiers; visible() attaches
        // and lays out its window so isShown can be true.
        turned.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        assertTrue(runUntil(() -> turned.get().findViewById(R.id.spa_ib_speed).isShown()));
    }

    /** The first-run guides (over playback; live view's, in landscape) show one OK, which closes the guide. */
    @Test
    public void firstRunGuidesShowOneOkThatClosesThem() throws Exception {
        // Opening playback for the first time shows the guide dialog, held in a static field of
        // DialogUtil.
        playingShopEntrance();
        Dialog guide = DialogUtil.goToLiveGuideDialog;
        assertTrue(guide.isShowing());
        // In portrait only the portrait OK button is shown; the landscape one exists in the layout
        // but stays hidden.
        assertFalse(guide.findViewById(R.id.vgp_btn_land_guide_ok).isShown());
        guide.findViewById(R.id.vgp_btn_port_guide_ok).performClick();
        assertFalse(guide.isShowing());

        // The qualifier change affects layouts inflated after it, so the live view guide built
        // next is the landscape one.
        RuntimeEnvironment.setQualifiers("+land");
        // A bare activity is enough to host the dialog; the second argument is passed as 0.
        DialogUtil.showGoToPlaybackGuideDialog(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        // The guide is not kept in a field, so it is taken as the last dialog shown.
        Dialog live = ShadowDialog.getLatestDialog();
        assertFalse(live.findViewById(R.id.ar_btn_port_guide_ok).isShown());
        live.findViewById(R.id.ar_btn_land_guide_ok).performClick();
        assertFalse(live.isShowing());
    }

    @Test
    public void sectionPlaybackTurnedToLandscapeStillShows() throws Exception {
        // The section screen is recreated in landscape without visible(), so the check is on view
        // visibility flags, not isShown.
        openSection();
        RuntimeEnvironment.setQualifiers("+land");
        // The last controller in mOver is the section screen opened just before.
        ActivityController<?> turned = mOver.get(mOver.size() - 1);
        turned.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.VISIBLE, turned.get().findViewById(R.id.rl_root).getVisibility());
        // The code hides the portrait focus times through their parent.
        assertEquals(View.GONE, ((View) turned.get().findViewById(R.id.focus_begin_time).getParent()).getVisibility());
    }

    @Test
    public void singlePlaybackPlaysAtTheChosenSpeed() throws Exception {
        // Opens section playback, then single playback from it, waiting until the single stream
        // plays unpaused.
        SinglePlaybackActivity single = openSingle(openSection());
        ChannelInfoBean channel = SectionPlaybackHelper.getsInstance().getChannelInfoBean();

        tap(single.findViewById(R.id.iv_play_speed));
        // The first tap opens the speed list; the second picks the two-times entry.
        assertTrue(single.findViewById(R.id.play_speed_list).isShown());
        tap(single.findViewById(R.id.play_back_speed_two));
        // The same 10 in the state's speed field as in the main playback screen's two-times
        // choice.
        assertTrue(TestWorld.waitFor(() -> state(channel).contains(",10,")));
    }

    @Test
    public void playsALocalClipFromTheAlbum() throws Exception {
        // A clip of three seconds or so recorded from a live stream by the device stand-in's recorder.
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        ChannelInfoBean channel = ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID()).get(0);
        // A PlayerWrapper used directly, without any screen, to record a clip the album can open.
        PlayerWrapper recorder = new PlayerWrapper();
        PreviewInfoBean preview = new PreviewInfoBean();
        preview.setLuserID(nvr.getlUserID());
        preview.setlChannel(channel.getChannel());
        // -1 until RealPlay fills in the new stream handle.
        MutableLongBean handle = new MutableLongBean(-1L);
        assertEquals(0, recorder.RealPlay(preview, handle));
        // startRecordEx reads the live handle and the target path from the channel, so both are
        // set on it first.
        channel.setRealPlayUlStreamHandle(handle.getValue());
        channel.setmRecordPath(SDCardUtil.getRecordDirectory() + "/clip.mp4");
        assertEquals(0, recorder.startRecordEx(0, channel));
        // 3.3 s of recording yields at least three seconds of clip, checked below through the
        // frame count.
        Thread.sleep(3300);
        assertEquals(0, recorder.stopRecordEx(0, channel));

        // The album opens it as AlbumAdapter does.
        FileBean clip = new FileBean();
        clip.setPath(channel.getmRecordPath());
        // The type value is the one the album adapter sets when opening a video.
        clip.setType(2);
        clip.setTime(System.currentTimeMillis());
        Intent intent = new Intent(TestWorld.context(), VideoPlayerActivity_.class);
        intent.putExtra("FileManagerBean", clip);
        // The player reads the file both from the FileBean extra and from the Intent's data URI,
        // so both are given.
        intent.setData(Uri.parse(clip.getPath()));
        VideoPlayerActivity player = over(Robolectric.buildActivity(VideoPlayerActivity_.class, intent).setup());

        // One frame a second: the clip lasts one second less than its frames.
        int seconds = Frames.count(Files.readAllBytes(new File(clip.getPath()).toPath())) - 1;
        // The end-time check below pads a single digit, so it holds only while the clip is under
        // ten seconds.
        assertTrue(seconds >= 3);
        assertEquals("00:00:0" + seconds, ((TextView) player.findViewById(R.id.tvEndTime)).getText().toString());
        SeekBar progress = player.findViewById(R.id.videoPlaySeekBar);
        // With seconds = 3 the bar must reach 100 / 3 = 33 in integer division, which shows the
        // position moving.
        assertTrue(runUntil(() -> progress.getProgress() >= 100 / seconds));
        assertNotEquals("00:00:00", ((TextView) player.findViewById(R.id.tvStartTime)).getText().toString());
    }

    @Test
    public void doorbellCallRingsIsAnsweredWithTalkAndHungUp() throws Exception {
        // The doorbell as the cloud lists it: device type 100 and its serial.
        DeviceInfoBean bell = world.localDevice("Front door");
        // The doorbell only takes the call path when its device type and serial match the push.
        bell.setDvt("100");
        bell.setSn(world.device("Front door").serial);
        // Answering a call needs phone state and microphone access; granting them up front stops
        // permission prompts from blocking it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The call screen is started from the main activity, so its shadow is where the started
        // Intent appears.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        // The push service hands the call push to the app's receiver.
        long expire = System.currentTimeMillis() / 1000 + 30;
        // The push expires 30 s after now, long enough that it is still valid when handled.
        String push = "{\"Device_SN\":\"" + bell.getSn() + "\",\"AlarmID\":\"call-1\",\"COSGetUrl\":\"\",\"DoorBellExpireTime\":" + expire + "}";
        // Calls the receiver directly with a RemoteMessage built as the push service would deliver
        // it.
        new MyFirebaseMessagingService().onMessageReceived(new RemoteMessage.Builder("push").addData("advancedalarminfo", push).build());
        // An array so the lambda below can store the Intent it finds.
        Intent[] ring = new Intent[1];
        assertTrue(runUntil(() -> {
            // Drains every started Intent each round and keeps the doorbell call one, since other
            // screens may be started before it.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (DoorbellCallActivity_.class.getName().equals(next.getComponent().getClassName())) {
                    ring[0] = next;
                }
            }
            return ring[0] != null;
        }));
        // Built as a separate controller outside mOver, so closeScreen does not destroy it.
        DoorbellCallActivity call = Robolectric.buildActivity(DoorbellCallActivity_.class, ring[0]).setup().get();
        // A static flag that the call screen holds true while a call is open.
        assertTrue(DoorbellCallActivity.isCalling);

        tap(call.findViewById(R.id.adc_rl_call_answer));
        // A voice handle other than -1 means talk has started; the mute row becoming visible shows
        // the screen switched to the answered layout.
        assertTrue(runUntil(() -> PCMUtil.mVoiceComHandle != -1 && call.findViewById(R.id.adc_rl_call_mute).getVisibility() == View.VISIBLE));
        // The screen turned to the answered call (the mute row, hidden while it rings, tells it so).
        assertEquals(View.GONE, call.findViewById(R.id.adc_rl_call_answer).getVisibility());

        // Hanging up clears the static calling flag and finishes the screen at once; the voice
        // handle closes afterwards, hence the wait.
        tap(call.findViewById(R.id.adc_rl_call_hang_up));
        assertFalse(DoorbellCallActivity.isCalling);
        assertTrue(call.isFinishing());
        assertTrue(runUntil(() -> PCMUtil.mVoiceComHandle == -1));
    }

    @Test
    public void doorbellPageShowsTheBellAndOpensItsShare() throws Exception {
        DeviceInfoBean bell = world.localDevice("Front door");
        bell.setDvt("100");
        // The device list opens it with the device's id.
        Intent intent = new Intent(TestWorld.context(), DoorbellDetailActivity_.class);
        // The detail page looks up the bell by this id in the device list.
        intent.putExtra("deviceID", bell.getDeviceID());
        DoorbellDetailActivity page = over(Robolectric.buildActivity(DoorbellDetailActivity_.class, intent).setup());
        // Lets the page's loading work run once before its title is checked.
        TestWorld.waitFor(() -> true);
        assertEquals("Front door", ((TextView) page.findViewById(R.id.add_tv_title)).getText().toString());

        // A plain click without the tap delay, since this page has no tap filter in the path
        // tested.
        page.findViewById(R.id.add_ib_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareDeviceActivity_.class.getName(), share.getComponent().getClassName());
        assertEquals(bell.getDeviceID(), share.getStringExtra("deviceID"));
    }

    @Test
    public void cloudPlaybackPastAWeekIsRefusedWith261() throws Exception {
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        // Set before the playback screen opens; the refusal with 261 is what the test expects from
        // this device.
        nvr.setCos(2);
        // The device still holds a day and a half of recording from nine days ago (from 01:00, so
        // that it covers the hours asked for at any time of day).
        DeviceModel.Record old = new DeviceModel.Record();
        // The record begins at 01:00 nine days ago and lasts 36 h, ending at 13:00 on the seventh
        // day back.
        old.begin = today(1, 0) / 1000 - 9 * 24 * 3600;
        // The alarm time, 01:00 eight days ago, lies 24 h into the record, so only the age of the
        // request can cause the refusal.
        old.end = old.begin + 36 * 3600;
        world.device("Shop NVR").channels.get(0).records.add(old);
        ChannelInfoBean channel = ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID()).get(0);
        // Converted to the device's clock because openPlayback hands the time straight to the
        // screen as the alarm would.
        long eightDaysAgo = DateTimeUtil.mobile2device(today(1, 0) / 1000 - 8 * 24 * 3600, nvr.getTimeZone());

        PlaybackControlActivity playback = openPlayback(channel, eightDaysAgo * 1000);

        View window = playback.findViewById(R.id.apb_view_playback_pageview);
        // The code appears in brackets in the playback window's message, so a substring search
        // over the window's text finds it.
        assertTrue(runUntil(() -> showsText(window, "(261)")));
        // -1 as the handle shows no stream was opened for the refused request.
        assertEquals(-1, channel.getPlayBackUlStreamHandle());
    }

    @Test
    public void interferenceAlarmWithoutAFlagStopsItsWindowWithTheFailureCode() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        ChannelInfoBean channel = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        // The SDK's alarm module names the playing stream and type 1544, its strings empty: the
        // payload holds two fields.
        new PlayerWrapper().nativeNotify(1, 1544, channel.getPlayBackUlStreamHandle(), "", "");

        View window = playback.findViewById(R.id.apb_view_playback_pageview);
        // The notice closes the stream and puts its type, 1544, in the window's message.
        assertTrue(runUntil(() -> showsText(window, "(1544)")));
        // The handle is reset to -1 once the window stops.
        assertEquals(-1, channel.getPlayBackUlStreamHandle());
    }

    @Test
    public void loginLostMidPlaybackLogsInAgainAndPlaysOn() throws Exception {
        PlaybackControlActivity playback = playingShopEntrance();
        ChannelInfoBean channel = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        DeviceInfoBean nvr = channel.getDeviceInfoBean();
        // Old login id and stream handle are kept to prove that both are replaced after the new
        // login.
        long oldLogin = nvr.getlUserID();
        // Reading the handle before the login is dropped; the new stream must differ from it.
        long oldStream = channel.getPlayBackUlStreamHandle();
        // From here the device rejects the current login id, as if its session had ended.
        ShadowPlayerWrapper.forgetLogins(world.device("Shop NVR"));

        // Switching the stream restarts playback with the lost login: the SDK answers 101200.
        tap(playback.findViewById(R.id.vps_iv_maliu));
        // Login status 1 with a new user id shows the app logged in again on its own.
        assertTrue(runUntil(() -> nvr.getmLoginStatus() == 1 && nvr.getlUserID() != oldLogin));
        // A new stream plays on the new login.
        assertTrue(runUntil(() -> channel.getPlayBackUlStreamHandle() != oldStream && state(channel) != null));
    }
}
