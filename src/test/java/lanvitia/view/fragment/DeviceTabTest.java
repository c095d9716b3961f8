/*
 * Drives the device tab of MainActivity under Robolectric against the TestWorld rule's simulated
 * cloud and devices. Each test seeds accounts and devices in the world first, then starts the
 * screen with startMain. It reads the screen as one string from texts() and checks it with
 * assertShows, which keeps polling because devices load in the background. pull() plays a drag
 * gesture for pull-to-refresh, and the other tests click tiles and read the activity Robolectric
 * says was started next.
 */
package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import android.view.View;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;
import lanvitia.view.activity.RealPlayActivity_;
import lanvitia.view.activity.SingleDeviceActivity;
import lanvitia.view.activity.SingleDeviceActivity_;

/** The device tab: the account's devices, logged in through the SDK with their channels. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceTabTest {
    /**
     * A JUnit rule, so each test method gets a fresh TestWorld built around it.
     */
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Walks the view tree depth first and appends the text of every shown TextView, each followed
     * by '|'. Shown name and channel-count views in a tile, for example, give "Shop NVR|3
     * channels|", so a contains() check also tests that the two texts come one after the other.
     * isShown() is false under a hidden ancestor, so hidden branches add nothing even though they
     * are still walked.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Waits until the screen shows text, and fails with what it shows instead. */
    public static void assertShows(View root, String text) {
        if (!TestWorld.waitFor(() -> texts(root).contains(text))) {
            // The message calls texts() again, so it shows the screen as it was when the wait gave
            // up.
            throw new AssertionError(text + " not in " + texts(root));
        }
    }

    public static MainActivity startMain() {
        // The key is the plain concatenation "hasShownGuideActivity126"; it is written before the
        // activity is built, so the value is already stored when setup() creates MainActivity.
        lanvitia.operation.util.SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TestWorld.closeSplash(main);
        return main;
    }

    /** A finger pulls the view down from its top by 400 pixels and lets go. */
    public static void pull(View view) {
        // All four events share this down time; their event times step by 10 ms, from t to t + 30.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at y 10, move to 100, move to 410, then up at 410: a drag of 400 px at x 50.
        int[] ys = {10, 100, 410, 410};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void aPullReloadsTheDevicesFromTheCloud() {
        standin.cloud.CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        world.cloudDevice("Shop NVR", ann);
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        // The device bound before start is already listed, with its channel count.
        assertShows(decor, "Shop NVR|3 channels|");
        // bound to the account elsewhere (another phone) while this list is shown
        world.cloudDevice("Front door", ann);
        // Without this pull the device bound later would not be fetched, which is what the next
        // check relies on.
        pull(main.findViewById(R.id.fdg_ptrsv_device));
        assertShows(decor, "Front door|");
        // The reload keeps the earlier device as well as adding the new one.
        assertTrue(texts(decor).contains("Shop NVR|"));
    }

    @Test
    public void gridAndListShowTheAccountsDevicesWithTheirChannels() {
        world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        assertShows(decor, "Shop NVR|3 channels|");

        // Switches the tab from the grid of devices to the list, which shows their channels by
        // name.
        main.findViewById(R.id.fdg_ib_to_list).performClick();
        assertShows(decor, "Entrance");
        assertTrue(texts(decor).contains("Cashier"));
        assertTrue(main.findViewById(R.id.fdl_ptrlv_list).isShown());
    }

    /** Back after more than 3 minutes away, the app logs its devices out and in again. */
    @Test
    public void devicesAreLoggedInAgainWhenTheAppReturnsAfterALongAbsence() {
        world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        lanvitia.operation.util.SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // Keeps the controller instead of calling startMain, so the test can drive pause, stop,
        // start and resume itself.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        assertShows(screen.get().getWindow().getDecorView(), "Shop NVR|3 channels|");
        DeviceInfoBean nvr = DeviceListManager.getInstance().getAllDevicesBeans().get(0);
        // The user ID from the first login; a second login has to give a different one.
        long firstLogin = nvr.getlUserID();

        screen.pause().stop();
        // Four minutes is past the three-minute limit, and the clock moves while the activity is
        // stopped.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        screen.start().resume();
        // Needs both a login status of 1 and a user ID other than the first one.
        assertTrue(TestWorld.waitFor(() -> nvr.getmLoginStatus() == 1 && nvr.getlUserID() != firstLogin));
    }

    @Test
    public void aDeviceThatFailsToLogInIsMaskedAndDoesNotOpen() {
        // Marked offline before it is bound to the account, so its first login from the app
        // already fails.
        world.device("Shop NVR").offline = true;
        world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        // The unknown-type string stands where a working device shows its channel count.
        assertShows(decor, "Shop NVR|" + main.getString(R.string.device_manager_type_unknow) + "|");
        assertTrue(main.findViewById(R.id.ccs_view_mask).isShown());
        main.findViewById(R.id.idg_csv_large).performClick();
        // The masked tile starts no activity when clicked.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aQuickDeviceSavedEarlierIsDrawnOnlineOnceLoggedIn() {
        // Saved only on the phone, with no cloud account.
        world.quickDevice("Garden IPC");
        MainActivity main = startMain();
        assertShows(main.getWindow().getDecorView(), "Garden IPC|");
        // The mask is drawn at first and must go away once the login succeeds.
        assertTrue(TestWorld.waitFor(() -> !main.findViewById(R.id.ccs_view_mask).isShown()));
    }

    @Test
    public void anAccountGivenOneChannelSeesThatChannelAndNoTileOfItsRecorder() {
        standin.cloud.CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example",
                standin.cloud.CloudServer.md5("pw-bob"));
        standin.cloud.CloudServer.Device nvr = world.cloudDevice("Shop NVR", bob);
        standin.cloud.CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        // bob owns the NVR and shares one channel of it with ann; the share's chn is set to the
        // channel name the app should show.
        world.cloud.addShare(nvr.n, bob, ann, 2, "1;0;0;0;0;0", 86400).chn = "Cashier";
        MainActivity main = startMain();
        View decor = main.getWindow().getDecorView();
        assertShows(decor, "Cashier|");
        // The message is the screen text; the NVR's n value must appear nowhere on the screen.
        assertTrue(texts(decor), !texts(decor).contains(nvr.n));

        main.findViewById(R.id.fdg_ib_to_list).performClick();
        assertTrue(TestWorld.waitFor(() -> main.findViewById(R.id.fdl_ptrlv_list).isShown() && texts(decor).contains("Cashier|")));
        // the list's devices (the screen shows the first only; the last row holds the tips)
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) ((lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView)
                main.findViewById(R.id.fdl_ptrlv_list)).getRefreshableView().getAdapter()).getWrappedAdapter();
        // One device row for the shared channel, plus the tips row.
        assertEquals(2, rows.getCount());
        // The shared channel stands in the list as a device of its own, named after the channel.
        assertEquals("Cashier", ((DeviceInfoBean) rows.getItem(0)).getN2());
    }

    @Test
    public void theNvrOpensItsChannelPageAndAChannelOpensLiveView() {
        world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        MainActivity main = startMain();
        assertShows(main.getWindow().getDecorView(), "Shop NVR|3 channels|");
        // Clicking the NVR tile in the grid opens its channel page.
        main.findViewById(R.id.idg_csv_large).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleDeviceActivity_.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the page gets the extras MainActivity put in it.
        org.robolectric.android.controller.ActivityController<SingleDeviceActivity_> controller =
                Robolectric.buildActivity(SingleDeviceActivity_.class, intent).setup();
        SingleDeviceActivity page = controller.get();
        assertShows(page.getWindow().getDecorView(), "Shop NVR|");
        assertShows(page.getWindow().getDecorView(), "Entrance|");
        assertShows(page.getWindow().getDecorView(), "Backyard|");

        main.findViewById(R.id.fdg_ib_to_list).performClick();
        assertShows(main.getWindow().getDecorView(), "Cashier");
        // The first cell of the channel grid inside the list's device row.
        ViewGroup cell = (ViewGroup) ((GridView) main.findViewById(R.id.idl_gv_channel_grid)).getChildAt(0);
        cell.findViewById(R.id.icg_csv_channel).performClick();
        assertEquals(RealPlayActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // closed, so it hears none of the next test's device events
        controller.pause().stop().destroy();
    }
}
