package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.db.EvenListDao;
import lanvitia.operation.util.DateTimeUtil;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import standin.device.DeviceModel;

/**
 * The alarm list opened from live view or playback for a device logged in on the phone: a
 * recorder's alarms from the SDK's alarm list, a camera's from its LAPI event info.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmInfoListActivityTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Opened the way live view opens it: the focused channel's device and channel index; the
     * device's alarm push is on, as its setting leaves it.
     */
    private static AlarmInfoListActivity open(DeviceInfoBean device, int channel) {
        // Sets the device's push flag to true before the screen opens, as the device setting
        // leaves it.
        SharedXmlUtil.getInstance(TestWorld.context()).write("motionDetectionjpushvip" + device.getDeviceID(), true);
        Intent intent = new Intent().putExtra("alarmDeviceId", device.getDeviceID()).putExtra("alarmDwChlIndex", channel);
        return Robolectric.buildActivity(AlarmInfoListActivity_.class, intent).setup().get();
    }

    /**
     * Unwraps the HeaderViewListAdapter that the ListView puts around its adapter; with no adapter
     * yet the loop adds nothing, so polling before the load returns an empty list.
     */
    private static List<AlarmInfoListBean> rows(AlarmInfoListActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ael_ptrlv_event_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        List<AlarmInfoListBean> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((AlarmInfoListBean) adapter.getItem(i));
        }
        return rows;
    }

    private static View rowView(AlarmInfoListActivity activity, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ael_ptrlv_event_list)).getRefreshableView();
        // Assumes the header wrapper is there, which holds once rows has seen the list filled.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Builds a fresh row with no convertView, so its buttons carry the adapter's own click
        // handlers.
        return adapter.getView(position, null, list);
    }

    /**
     * The newest second, ten or more back, from which the span before it falls on the phone's
     * today at the device: the list shows the phone's today by the device's clock (the recorder
     * is eight hours ahead, so late in the phone's day its last minutes are its tomorrow).
     */
    private static long shownToday(String timeZone, long span) {
        // The phone's date at the moment of the call, which both converted times must match.
        String today = DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd");
        long t = System.currentTimeMillis() / 1000 - 10;
        // mobile2device works in seconds and getStringByFormat takes milliseconds, hence the
        // factor 1000 on both checks.
        while (!DateUtil.getStringByFormat(DateTimeUtil.mobile2device(t, timeZone) * 1000, "yyyy-MM-dd").equals(today)
                || !DateUtil.getStringByFormat(DateTimeUtil.mobile2device(t - span, timeZone) * 1000, "yyyy-MM-dd").equals(today)) {
            // Steps back ten minutes at a time. For example, if t converts to the device's next
            // day, the loop repeats until both t and t minus span convert to today.
            t -= 600;
        }
        return t;
    }

    @Test
    public void recorderAlarmsComeFromTheSdkAndOpenPlaybackAtTheAlarmTime() throws Exception {
        DeviceModel.Alarm motion = new DeviceModel.Alarm();
        // The alarm time is 290 s before the chosen second, and the span of 290 makes sure it also
        // falls on today at the device.
        motion.time = shownToday(world.device("Shop NVR").timeZone, 290) - 290;
        motion.type = 1;
        motion.subType = 350;
        world.device("Shop NVR").channels.get(0).alarms.add(motion);
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        AlarmInfoListActivity activity = open(nvr, 1);
        assertTrue(TestWorld.waitFor(() -> rows(activity).size() > 0));

        AlarmInfoListBean alarm = rows(activity).get(0);
        assertEquals(nvr.getDeviceID(), alarm.getDeviceId());
        assertEquals(350, alarm.getEnSubType());
        // The alert time is kept as a string of milliseconds since the epoch.
        assertEquals(String.valueOf(motion.time * 1000), alarm.getAlertTime());

        // The capture button of the first row opens AlarmPicDetailsActivity.
        rowView(activity, 0).findViewById(R.id.iael_ib_alarm_capture).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmPicDetailsActivity_.class.getName(), opened.getComponent().getClassName());
        AlarmPicDetailsActivity details = Robolectric.buildActivity(AlarmPicDetailsActivity_.class, opened).setup().get();
        tap(details.findViewById(R.id.aapd_bt_playback));
        Intent playback = shadowOf(details).getNextStartedActivity();
        assertEquals(PlaybackControlActivity_.class.getName(), playback.getComponent().getClassName());
        // The playback time extra must match the bean's alert time formatted for the device's time
        // zone.
        assertEquals(alarm.getAlertTime(nvr.getTimeZone()), playback.getStringExtra("alarmLinkagePlayBackTime"));
        assertEquals("ALARMINFOFRAGMENT", playback.getStringExtra("fromWhichActivity"));
        // the live view or playback under it is closed with the details
        assertTrue(details.isFinishing());
    }

    @Test
    public void cameraAlarmsComeFromTheSdkAndOnlyMotionKindsAreKept() {
        // Cleared first, so the channel holds only the two alarms added below.
        List<DeviceModel.Alarm> alarms = world.device("Garden IPC").channels.get(0).alarms;
        alarms.clear();
        DeviceModel.Alarm motion = new DeviceModel.Alarm();
        motion.time = shownToday(world.device("Garden IPC").timeZone, 120) - 120;
        motion.type = 1;
        motion.subType = 6;
        DeviceModel.Alarm other = new DeviceModel.Alarm();
        // Sixty seconds later with subtype 100; since the single row kept has the motion alarm's
        // time, subtype 100 is the one dropped.
        other.time = motion.time + 60;
        other.type = 1;
        other.subType = 100;
        alarms.add(motion);
        alarms.add(other);
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");

        AlarmInfoListActivity activity = open(ipc, 1);
        assertTrue(TestWorld.waitFor(() -> rows(activity).size() > 0));
        assertEquals(1, rows(activity).size());
        assertEquals(ipc.getDeviceID(), rows(activity).get(0).getDeviceId());
        assertEquals(String.valueOf(motion.time * 1000), rows(activity).get(0).getAlertTime());
    }

    /** The list keeps the newest 200 alarms: opening it marks the older ones deleted in the store. */
    @Test
    public void alarmsPastTheNewest200AreDeleted() {
        List<DeviceModel.Alarm> alarms = world.device("Shop NVR").channels.get(0).alarms;
        // With now equal to the chosen second plus 10, the loop gives times from now minus 10, the
        // chosen second itself, down to now minus 210, which is 200 s earlier and still inside the
        // span checked.
        long now = shownToday(world.device("Shop NVR").timeZone, 200) + 10;
        for (int i = 0; i < 201; i++) {
            DeviceModel.Alarm alarm = new DeviceModel.Alarm();
            alarm.time = now - 10 - i;
            alarm.type = 1;
            alarm.subType = 350;
            alarms.add(alarm);
        }
        DeviceInfoBean nvr = ConfigSteps.savedDevice(world, "Shop NVR");
        AlarmInfoListActivity activity = open(nvr, 1);
        // 201 alarms go in, and the list settles on exactly 200 rows.
        assertTrue(TestWorld.waitFor(() -> rows(activity).size() == 200));

        // The oldest alarm, i = 200 at now minus 210, is flagged deleted and left out of the rows;
        // the newest, i = 0 at now minus 10, stays undeleted.
        List<AlarmInfoListBean> oldest = new EvenListDao(activity).imQueryList("alertTime=?", new String[]{String.valueOf((now - 210) * 1000)});
        assertEquals(1, oldest.size());
        assertTrue(oldest.get(0).isDelete);
        assertFalse(rows(activity).stream().anyMatch(row -> row.getAlertTime().equals(oldest.get(0).getAlertTime())));
        List<AlarmInfoListBean> newest = new EvenListDao(activity).imQueryList("alertTime=?", new String[]{String.valueOf((now - 10) * 1000)});
        assertFalse(newest.get(0).isDelete);
    }
}
