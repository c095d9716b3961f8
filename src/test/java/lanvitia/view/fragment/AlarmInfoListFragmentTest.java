package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Calendar;
import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.activity.MainActivity_;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import standin.cloud.CloudServer;
import standin.device.DeviceModel;

/** The alarms tab of the main screen: cloud alarms of the account's devices, read marks, filters. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmInfoListFragmentTest {
    static final int MOTION = 350, VIDEO_LOSS = 354;

    @Rule
    public TestWorld world = new TestWorld();

    private MainActivity mMain;
    private String mDeviceId;
    private CloudServer.Device mNvr;

    /** A cloud alarm (AlarmEventBean fields) at the given time in seconds. */
    static JsonObject cloudAlarm(String id, long timeSec, int subType) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("CloudAlarmID", id);
        alarm.addProperty("CloudAlarmTime", timeSec);
        alarm.addProperty("dwAlarmType", 1);
        alarm.addProperty("dwAlarmSubType", subType);
        alarm.addProperty("dwChannelID", 1);
        return alarm;
    }

    /**
     * The account's NVR bound in the cloud with cloud alarms, the main screen started, its alarm
     * push switched on (as the device's setting leaves it), then the alarms tab opened.
     */
    private ListView openAlarmsTab(JsonObject... alarms) {
        mNvr = withCloudAlarms(world.savedAccount("alice@mail.example", "pw-alice"), alarms);
        return alarmsTab(false);
    }

    /** The NVR bound to owner in the cloud, which keeps its alarms. */
    private CloudServer.Device withCloudAlarms(CloudServer.Account owner, JsonObject... alarms) {
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", owner);
        nvr.fields.addProperty("cos", 1);
        nvr.fields.addProperty("ki", world.cloud.getHost());
        for (JsonObject alarm : alarms) {
            world.cloud.addAlarm(nvr.n, alarm, null, null);
        }
        return nvr;
    }

    /**
     * The main screen started with the account's devices (logged in first, if asked), their alarm
     * push switched on, then the alarms tab opened.
     */
    private ListView alarmsTab(boolean loggedIn) {
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        mMain = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        assertTrue(TestWorld.waitFor(() -> DeviceListManager.getInstance().getAllDeviceList(mMain).size() > 0
                && (!loggedIn || DeviceListManager.getInstance().getAllDevicesBeans().stream().allMatch(d -> d.getmLoginStatus() == 1))));
        mDeviceId = DeviceListManager.getInstance().getAllDeviceList(mMain).get(0).getDeviceID();
        for (DeviceInfoBean device : DeviceListManager.getInstance().getAllDevicesBeans()) {
            SharedXmlUtil.getInstance(mMain).write("motionDetectionjpushvip" + device.getDeviceID(), true);
        }
        mMain.findViewById(R.id.am_tv_alarm).performClick();
        TestWorld.waitFor(() -> mMain.findViewById(R.id.ael_ptrlv_event_list) != null);
        ListView list = ((PullToRefreshListView) mMain.findViewById(R.id.ael_ptrlv_event_list)).getRefreshableView();
        TestWorld.waitFor(() -> rows(list) > 0);
        return list;
    }

    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int rows(ListView list) {
        return items(list) == null ? 0 : items(list).getCount();
    }

    private List<AlarmInfoListBean> stored() {
        return LocalDataModel.getInstance(mMain).getEvenListBeanInfo(SharedXmlUtil.getInstance(mMain).read("uid", ""));
    }

    private String title() {
        return ((TextView) mMain.findViewById(R.id.fel_tv_title)).getText().toString();
    }

    @Test
    public void alarmsTabListsTheCloudAlarmsAndMarksThemRead() {
        ListView list = openAlarmsTab(cloudAlarm("A1", System.currentTimeMillis() / 1000 - 60, MOTION));

        assertEquals(1, rows(list));
        AlarmInfoListBean row = (AlarmInfoListBean) items(list).getItem(0);
        assertEquals("Shop NVR", row.getDeviceName());
        assertEquals(mDeviceId, row.getDeviceId());
        View rowView = items(list).getView(0, null, list);
        assertTrue(((TextView) rowView.findViewById(R.id.iael_tv_alarmdevice)).getText().toString().contains("Shop NVR"));
        assertTrue(title(), title().endsWith("(1)"));
        assertEquals(View.VISIBLE, mMain.getEventIsread().getVisibility());

        list.performItemClick(rowView, list.getHeaderViewsCount(), 0);
        TestWorld.waitFor(() -> title().endsWith("(0)"));
        assertTrue(stored().get(0).isRead());
        assertTrue(title(), title().endsWith("(0)"));
    }

    /**
     * A camera bound to the account and logged in through the cloud: its alarms come from its own
     * event list (LAPI), asked with the password derived from the key it shares with the cloud;
     * only the alarm kinds that push are kept.
     */
    @Test
    public void aCloudCamerasAlarmsComeFromItsEventInfo() {
        DeviceModel.Channel camera = world.device("Garden IPC").channels.get(0);
        camera.alarms.clear();
        long now = System.currentTimeMillis() / 1000;
        camera.alarms.add(deviceAlarm(now - 60, 0x40005));
        camera.alarms.add(deviceAlarm(now - 30, 100));
        world.cloudDevice("Garden IPC", world.savedAccount("alice@mail.example", "pw-alice"));

        ListView list = alarmsTab(true);
        // the camera's alarm is stored a step behind the list (its search waits on its own queue); a refresh shows it
        assertTrue(TestWorld.waitFor(() -> stored().size() == 1));
        de.greenrobot.event.EventBus.getDefault().post(new lanvitia.model.bean.eventbus.BaseMessageBean(40978, null));
        assertTrue(TestWorld.waitFor(() -> rows(list) == 1));
        AlarmInfoListBean row = (AlarmInfoListBean) items(list).getItem(0);
        assertEquals(mDeviceId, row.getDeviceId());
        assertEquals(0x40005, row.getEnSubType());
        assertEquals(1, row.getDwChannel());
        assertEquals(String.valueOf((now - 60) * 1000), stored().get(0).getAlertTime());
    }

    private static DeviceModel.Alarm deviceAlarm(long timeSec, int subType) {
        DeviceModel.Alarm alarm = new DeviceModel.Alarm();
        alarm.time = timeSec;
        alarm.type = 1;
        alarm.subType = subType;
        return alarm;
    }

    /** The device filter offers the account's devices; the one chosen keeps its alarms only. */
    @Test
    public void deviceFilterOffersTheAccountsDevicesAndKeepsTheChosenOnesAlarms() {
        // both devices keep the phone's time zone, so their alarms fall on the one day the list shows
        world.device("Shop NVR").timeZone = java.util.TimeZone.getDefault().getID();
        world.device("Garden IPC").timeZone = java.util.TimeZone.getDefault().getID();
        long now = System.currentTimeMillis() / 1000;
        DeviceModel.Channel camera = world.device("Garden IPC").channels.get(0);
        camera.alarms.clear();
        camera.alarms.add(deviceAlarm(now - 30, 0x40005));
        CloudServer.Account alice = world.savedAccount("alice@mail.example", "pw-alice");
        withCloudAlarms(alice, cloudAlarm("A1", now - 60, MOTION));
        CloudServer.Device ipc = world.cloudDevice("Garden IPC", alice);
        ListView list = alarmsTab(true);
        // both devices' alarms stored (the camera's a step behind, after the list), a refresh shows them
        assertTrue(TestWorld.waitFor(() -> stored().size() == 2));
        de.greenrobot.event.EventBus.getDefault().post(new lanvitia.model.bean.eventbus.BaseMessageBean(40978, null));
        assertTrue(TestWorld.waitFor(() -> rows(list) == 2));

        mMain.findViewById(R.id.ael_filter_device).performClick();
        ListView devices = mMain.findViewById(R.id.vtaf_alarm_device_list_lv);
        String offered = "";
        View garden = null;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            TextView shown = row.findViewById(R.id.icnl_tv_device_name).getVisibility() == View.VISIBLE
                    ? row.findViewById(R.id.icnl_tv_device_name) : row.findViewById(R.id.icnl_tv_channel_name);
            String name = shown.getText().toString();
            offered += name + "|";
            garden = "Garden IPC".equals(name) ? row : garden;
        }
        assertTrue(offered, offered.contains("Shop NVR|") && offered.contains("Garden IPC|"));
        garden.findViewById(R.id.icnl_cb_check).performClick();
        mMain.findViewById(R.id.device_confirm_button).performClick();

        assertTrue(TestWorld.waitFor(() -> rows(list) == 1));
        assertEquals(MainActivity.userID + ipc.n, ((AlarmInfoListBean) items(list).getItem(0)).getDeviceId());
    }

    @Test
    public void anAlarmAlreadyStoredIsNotStoredAgainOnRefresh() {
        ListView list = openAlarmsTab(cloudAlarm("A1", System.currentTimeMillis() / 1000 - 60, MOTION));
        assertEquals(1, stored().size());

        // the refresh asks from the last stored alarm on, so the cloud answers that alarm again
        de.greenrobot.event.EventBus.getDefault().post(new lanvitia.model.bean.eventbus.BaseMessageBean(40978, null));
        world.cloud.addAlarm(mNvr.n, cloudAlarm("A2", System.currentTimeMillis() / 1000 - 30, VIDEO_LOSS), null, null);
        TestWorld.waitFor(() -> stored().size() > 1 && rows(list) > 1);
        assertEquals(2, stored().size());
        assertEquals(2, rows(list));
    }

    @Test
    public void filterByTypeAndDayKeepsOnlyTheChosenAlarms() {
        // the recorder keeps the phone's time zone, so its alarms' days (in its zone) are the phone's
        world.device("Shop NVR").timeZone = java.util.TimeZone.getDefault().getID();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long todayStart = midnight.getTimeInMillis() / 1000;
        long now = System.currentTimeMillis() / 1000;
        ListView list = openAlarmsTab(cloudAlarm("A1", now - 20, MOTION), cloudAlarm("A2", now - 10, VIDEO_LOSS),
                cloudAlarm("A3", todayStart - 120, MOTION), cloudAlarm("A4", todayStart - 60, VIDEO_LOSS));
        assertEquals(4, stored().size());
        // the day shown first is the last day with alarms: yesterday's alarm is left out
        assertEquals(2, rows(list));

        mMain.findViewById(R.id.ael_filter_type).performClick();
        ListView types = mMain.findViewById(R.id.vtaf_alarm_type_list_lv);
        View videoLoss = types.getAdapter().getView(2, null, types);
        ((CheckBox) videoLoss.findViewById(R.id.iatf_cbGroup)).setChecked(true);
        mMain.findViewById(R.id.type_confirm_button).performClick();
        TestWorld.waitFor(() -> rows(list) == 1);

        assertEquals(1, rows(list));
        assertEquals(VIDEO_LOSS, ((AlarmInfoListBean) items(list).getItem(0)).getEnSubType());

        // yesterday picked in the month calendar: that day's alarm of the chosen type
        Calendar yesterday = (Calendar) midnight.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        mMain.findViewById(R.id.ael_filter_time).performClick();
        if (yesterday.get(Calendar.MONTH) != midnight.get(Calendar.MONTH)) {
            mMain.findViewById(R.id.dcc_iv_calendar_left).performClick();
        }
        // the calendar, shown with its filter, is laid out before a finger finds a day on it
        TestWorld.waitFor(() -> true);
        CustomCalendarView calendar = mMain.findViewById(R.id.cal);
        Calendar first = (Calendar) yesterday.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + yesterday.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
        float y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        String a4 = String.valueOf((todayStart - 60) * 1000);
        TestWorld.waitFor(() -> rows(list) == 1 && a4.equals(((AlarmInfoListBean) items(list).getItem(0)).getAlertTime()));
        assertEquals(1, rows(list));
        assertEquals(a4, ((AlarmInfoListBean) items(list).getItem(0)).getAlertTime());
    }
}
