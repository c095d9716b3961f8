/*
 * Checks how devices are found on the LAN and bound. ToolsActivity's auto search lists the devices
 * that answer. A device ticked there, or in the detect screen, is bound to the saved account once
 * the DST screen's save is pressed. An unbound recorder found when the app comes back to the
 * foreground is offered in an AutoDetectAddDialog. backToTheForeground keeps the main screen's
 * controller in mMain so a test can cycle it again, and it resets MainActivity.isAddOrDetect, a
 * static that outlives each test. The test that builds its own main and search screens destroys
 * them at its end.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.QuickDeviceTest.next;
import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import lanvitia.TestWorld;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.dialog.AutoDetectAddDialog;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import standin.cloud.CloudServer;

/** Finding devices on the LAN: the search tool, and the unbound NVRs offered on return to the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceToolsTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void lanSearchListsTheDevicesThatAnswer() {
        // The offline camera gives no answer to the search.
        world.device("Garden IPC").offline = true;
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity_.class).setup().get();
        tools.findViewById(R.id.at_btn_auto_search).performClick();
        AutoSearchActivity search = next(tools, AutoSearchActivity_.class);
        View screen = search.getWindow().getDecorView();
        // the simulated devices all answer from 127.0.0.1: the first one, the NVR, is listed
        assertShows(screen, "NVR-B3112|127.0.0.1(NVR)|");
    }

    @Test
    public void aDeviceTickedInTheLanSearchIsBoundAndListed() {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Device nvr = world.cloudDevice("Office NVR", null);
        // The same key that ConfigSteps.savedDevice sets to false before it starts a main screen.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // Kept as a controller so it can be destroyed at the end; its device tab is where the
        // bound device must appear.
        ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity main = home.get();
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity_.class).setup().get();
        tools.findViewById(R.id.at_btn_auto_search).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        ActivityController<AutoSearchActivity_> screen = Robolectric.buildActivity(AutoSearchActivity_.class, intent).setup();
        AutoSearchActivity search = screen.get();
        assertShows(search.getWindow().getDecorView(), "127.0.0.3(NVR)|");
        tick(search.findViewById(R.id.aas_lv_device), R.id.iasd_tv_address, "127.0.0.3(NVR)", R.id.iasd_cbx_select);
        search.findViewById(R.id.aas_tv_add).performClick();
        DSTConfigActivity dst = next(search, DSTConfigActivity_.class);
        dst.findViewById(R.id.adc_ib_save).performClick();

        // Binding shows on the cloud as the owner becoming ann's guid, and on the tab as a row
        // named by the address, with 2 channels.
        assertTrue(TestWorld.waitFor(() -> ann.guid.equals(nvr.owner)));
        assertShows(main.getWindow().getDecorView(), "127.0.0.3(NVR)|2 channels|");
        // closed, so they hear none of the next test's events
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** Ticks the list's row whose label reads text. */
    private static void tick(PullToRefreshListView refreshable, int label, String text, int box) {
        // Only rows the ListView has laid out are its children, so a row out of view is not found;
        // each matching row gets its box clicked.
        ListView list = refreshable.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView shown = row.findViewById(label);
            if (shown != null && text.contentEquals(shown.getText())) {
                row.findViewById(box).performClick();
            }
        }
    }

    /**
     * Set by backToTheForeground; laterWithDoNotAskAgainOffersNoMore uses it to send the same
     * screen to the background once more.
     */
    private ActivityController<MainActivity_> mMain;

    /** MainActivity on the account's device tab, sent to the background and brought back. */
    private MainActivity backToTheForeground() {
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // the last test's detect screen, if any, is gone
        MainActivity.isAddOrDetect = false;
        mMain = Robolectric.buildActivity(MainActivity_.class).setup();
        TestWorld.closeSplash(mMain.get());
        // Waits for a logged-in user ID before the pause, stop, restart and resume cycle, which
        // acts out leaving the app and coming back.
        TestWorld.waitFor(() -> MainActivity.userID != null);
        mMain.pause().stop().restart().resume();
        return mMain.get();
    }

    private static Dialog offer() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing AutoDetectAddDialog, so any other
        // dialog, or a dismissed one, counts as no offer.
        return dialog instanceof AutoDetectAddDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void anUnboundNvrFoundOnTheLanIsOfferedAndBound() {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Device nvr = world.cloudDevice("Office NVR", null);
        MainActivity main = backToTheForeground();
        assertTrue(TestWorld.waitFor(() -> offer() != null));
        // Confirming the offer opens AutoDetectActivity, where the found recorder is ticked and
        // added.
        offer().findViewById(R.id.dca_btn_confirm).performClick();
        AutoDetectActivity detect = next(main, AutoDetectActivity_.class);
        View screen = detect.getWindow().getDecorView();
        assertShows(screen, "127.0.0.3(NVR)|");
        tick(detect.findViewById(R.id.aadd_ptrlv_detect_list), R.id.idd_mtv_name, "127.0.0.3(NVR)", R.id.idd_cb_select);
        detect.findViewById(R.id.aadd_bt_detect_add).performClick();
        DSTConfigActivity dst = next(detect, DSTConfigActivity_.class);
        dst.findViewById(R.id.adc_ib_save).performClick();

        assertTrue(TestWorld.waitFor(() -> ann.guid.equals(nvr.owner)));
        // After binding, the detect screen shows its already-added text, and the main tab lists
        // the device.
        assertShows(screen, detect.getString(R.string.search_device_is_added));
        assertShows(main.getWindow().getDecorView(), "127.0.0.3(NVR)|2 channels|");
    }

    @Test
    public void anNvrAlreadyInTheListIsNotOffered() {
        // the other NVR, which shares its address with the IPCs, is away
        world.device("Shop NVR").offline = true;
        world.cloudDevice("Office NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        MainActivity main = backToTheForeground();
        assertShows(main.getWindow().getDecorView(), "Office NVR|2 channels|");
        // the search found it ...
        assertTrue(TestWorld.waitFor(() -> DeviceListManager.getInstance().getDiscoveryDeviceList().size() == 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // ... and does not offer it
        assertNull(offer());
        assertTrue(DeviceListManager.getInstance().getDetectDeviceListWithFilter().isEmpty());
    }

    @Test
    public void laterWithDoNotAskAgainOffersNoMore() {
        world.savedAccount("ann@mail.example", "pw-ann");
        world.cloudDevice("Office NVR", null);
        MainActivity main = backToTheForeground();
        assertTrue(TestWorld.waitFor(() -> offer() != null));
        Dialog dialog = offer();
        // Ticking do-not-ask and pressing cancel must start nothing and close the offer. Another
        // background and foreground cycle with 4 s of looper time must not bring it back.
        dialog.findViewById(R.id.dca_cb_no_longer_ask).performClick();
        dialog.findViewById(R.id.dca_btn_cancel).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(offer());

        mMain.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(offer());
    }
}
