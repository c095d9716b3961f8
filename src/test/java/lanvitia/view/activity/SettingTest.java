/*
 * Drives the settings screens the way a user reaches them, starting from the Mine tab of the main
 * screen, and checks what those screens store and show. openFromMine and start form a small
 * navigation chain. A click on a screen queues an intent under Robolectric, and start turns the
 * latest queued intent into a live activity, so each test opens screens in the order a user would.
 * Stored choices are read back through SharedXmlUtil and again by building a fresh settings
 * activity. Traffic figures come from rows written straight into the database before the traffic
 * screen opens.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import lanvitia.TestWorld;
import lanvitia.model.bean.database.Data;
import lanvitia.model.db.DataDao;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.TrafficStatisticsUtil;

/** Settings, the PTZ speed, the tools and the traffic statistics, each opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** Clicks a view of the Mine tab and starts the screen it asks for, as Android would. */
    static Activity openFromMine(int entry) {
        MainActivity main = lanvitia.view.fragment.MineTest.mineTab();
        // getNextStartedActivity removes one queued intent per call, so this empty loop drains
        // whatever opening the main screen queued. Without it, start would pick up an earlier
        // intent instead of the one the click below asks for.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(entry).performClick();
        return start(main);
    }

    /** Starts the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    static Activity start(Activity from) {
        // Takes the next queued intent off from's queue. It is null if nothing was started, and
        // then the call on it fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the name in the intent's component, and the intent itself is
            // passed on so the new activity sees its extras. setup runs it through create, start
            // and resume. A class that cannot be loaded fails the test as an AssertionError.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            TestWorld.waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsAreKeptAcrossRestarts() {
        Activity settings = openFromMine(R.id.fm_btn_setting);
        ((CheckBox) settings.findViewById(R.id.as_cb_time_limit)).performClick();
        ((CheckBox) settings.findViewById(R.id.checkBox_time_playback)).performClick();
        ((CheckBox) settings.findViewById(R.id.as_tv_live_filter_switch)).performClick();
        ((CheckBox) settings.findViewById(R.id.as_cb_detect_enable)).performClick();
        ((CheckBox) settings.findViewById(R.id.cb_nd_cache)).performClick();
        settings.finish();

        // What the players, the time limit and the detection read
        SharedXmlUtil xml = SharedXmlUtil.getInstance(settings);
        // Each read names a fallback opposite to the value expected, so an assertion passes only
        // when the key was really written. For example, isNDCache is read with fallback 6 and must
        // give 0, and timePlayBack is read with fallback true and must give false.
        assertTrue(xml.read("timeLimitClose", false));
        assertFalse(xml.read("timePlayBack", true));
        assertFalse(xml.read("liveFilter", true));
        assertFalse(xml.read("isAutoDetectEnable", true));
        assertEquals(0, xml.read("isNDCache", 6));

        // A freshly built activity has only the store to go on, so its boxes show what was kept.
        Activity again = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // This box is unchecked here even though timeLimitClose was stored as true, so the test
        // expects the box and that key to read in opposite senses.
        assertFalse(((CheckBox) again.findViewById(R.id.as_cb_time_limit)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkBox_time_playback)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.as_tv_live_filter_switch)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.as_cb_detect_enable)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_nd_cache)).isChecked());
    }

    @Test
    public void ptzSpeedChosenIsShownAndKept() {
        Activity settings = openFromMine(R.id.fm_btn_setting);
        // Before any choice the speed shown is 6, the same number used as the fallback when
        // revolution is read below.
        assertEquals("6", ((TextView) settings.findViewById(R.id.as_tv_yun_tai_speed)).getText().toString());
        settings.findViewById(R.id.as_rl_yuntai_speed).performClick();
        Activity speed = start(settings);
        ListView list = speed.findViewById(R.id.ays_lv_list);
        // populateItems lays out the list's rows so that a click by position reaches the adapter.
        shadowOf(list).populateItems();
        // Position 2 is the third row, and the assertions below expect it to mean speed 3.
        shadowOf(list).performItemClick(2);
        TestWorld.waitFor(() -> true);
        assertTrue(speed.isFinishing());
        // The settings screen underneath shows the new speed without being rebuilt.
        assertEquals("3", ((TextView) settings.findViewById(R.id.as_tv_yun_tai_speed)).getText().toString());
        // With fallback 6, this read can only give 3 if the choice was stored.
        assertEquals(3, SharedXmlUtil.getInstance(settings).read("revolution", 6));
        Activity again = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        assertEquals("3", ((TextView) again.findViewById(R.id.as_tv_yun_tai_speed)).getText().toString());
    }

    @Test
    public void toolsOpenTheirScreens() {
        // Only this test saves an account before opening its screen.
        world.savedAccount("ann@mail.example", "Secret123");
        Activity tools = openFromMine(R.id.fm_btn_tools);
        // entries and screens are paired by index: each button must start the screen named at the
        // same position.
        int[] entries = {R.id.at_btn_auto_search, R.id.at_btn_wifi_setting, R.id.at_btn_temporary_password};
        String[] screens = {"AutoSearchActivity_", "WiFiSettingActivity_", "QRCodeScanActivity_"};
        for (int i = 0; i < entries.length; i++) {
            tools.findViewById(entries[i]).performClick();
            // Each click's intent is taken off the queue, so the next round sees only its own
            // intent. The greedy pattern strips everything up to the last dot, so
            // a.b.AutoSearchActivity_ becomes AutoSearchActivity_.
            assertEquals(screens[i], shadowOf(tools).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void trafficOfTheMonthCountsItsEarlierDays() throws Exception {
        Activity settings = openFromMine(R.id.fm_btn_setting);
        // Usage counted on the 1st of this month (on the 1st itself, earlier today), on Wi-Fi and on the mobile network
        long first = Long.parseLong(new SimpleDateFormat("yyyyMM01").format(new Date()));
        DataDao data = new DataDao(TestWorld.context());
        // The expected figures come from these byte counts at 1024 bytes per KB. The first row's
        // 2048 gives the Wi-Fi 2.00KB, and the second row's 1536 gives the mobile 1.50KB.
        data.imInsert(new Data(3, 4000, 2048, 0, first, first));
        data.imInsert(new Data(6, 5000, 0, 1536, first, first));
        // Sets TrafficStatisticsUtil's static mTrafficStatisticsUtil field to null by reflection,
        // passing null as the object because the field is static. This drops any instance made
        // before the rows above were inserted.
        java.lang.reflect.Field instance = TrafficStatisticsUtil.class.getDeclaredField("mTrafficStatisticsUtil");
        instance.setAccessible(true);
        instance.set(null, null);

        settings.findViewById(R.id.as_rl_data_statistics).performClick();
        Activity traffic = start(settings);
        // The rows are dated the 1st, so they fall inside this month on whatever day the test
        // runs.
        assertEquals("2.00KB", ((TextView) traffic.findViewById(R.id.at_tv_wifiMonthData)).getText().toString());
        assertEquals("1.50KB", ((TextView) traffic.findViewById(R.id.at_tv_mobileMonthData)).getText().toString());
    }

    @Test
    public void trafficIsShownAndCleared() throws Exception {
        Activity settings = openFromMine(R.id.fm_btn_setting);
        // Usage counted earlier today on the mobile network
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        new DataDao(TestWorld.context()).imInsert(new Data(6, 5000, 0, 1536, today, today));
        java.lang.reflect.Field instance = TrafficStatisticsUtil.class.getDeclaredField("mTrafficStatisticsUtil");
        instance.setAccessible(true);
        instance.set(null, null);

        settings.findViewById(R.id.as_rl_data_statistics).performClick();
        Activity traffic = start(settings);
        // One row of 1536 mobile bytes dated today makes both today's figure and the total mobile
        // figure 1.50KB.
        assertEquals("1.50KB", ((TextView) traffic.findViewById(R.id.at_tv_mobileTodayData)).getText().toString());
        assertEquals("1.50KB", ((TextView) traffic.findViewById(R.id.at_tv_mobileDataTotal)).getText().toString());

        traffic.findViewById(R.id.at_tv_trafficDelete).performClick();
        // The delete first asks for confirmation, and the counts are cleared only through the OK
        // button of that latest dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_btn).performClick();
        // Once cleared, today's mobile figure shows zero bytes in the form 0.00B.
        assertEquals("0.00B", ((TextView) traffic.findViewById(R.id.at_tv_mobileTodayData)).getText().toString());
    }
}
