/*
 * Drives the account's device management against the test world's cloud. A device is bound to a
 * saved account and shown on the main screen's device tab. It is then renamed through
 * DeviceModifyActivity, reordered through DeviceSortActivity, deleted from the settings dialog, or
 * transferred after a verification code. Each test checks both the cloud's record (a name field,
 * the owner) and what the tab shows. startWithNvr fills mNvr, mMain and mScreen, which the rename,
 * delete and transfer tests read afterwards, while the reorder test fills mMain and mScreen
 * itself.
 */
package lanvitia.view.activity;

import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** Renaming, reordering and deleting (unbinding) a device of the account. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceManageTest {
    /**
     * Each test builds its cloud accounts and devices through this rule's world; world.cloud is
     * the server the app talks to.
     */
    @Rule
    public TestWorld world = new TestWorld();

    private CloudServer.Device mNvr;
    private MainActivity mMain;
    private View mScreen;

    /**
     * Binds one device to a saved account before the main screen starts, so the tab's first load
     * brings it, and holds until its row reads the name and its 3 channels.
     */
    private void startWithNvr() {
        mNvr = world.cloudDevice("Shop NVR", world.savedAccount("ann@mail.example", "pw-ann"));
        mMain = startMain();
        mScreen = mMain.getWindow().getDecorView();
        assertShows(mScreen, "Shop NVR|3 channels|");
    }

    @Test
    public void renameReachesTheCloudAndTheList() {
        startWithNvr();
        // as the device's configuration page opens it (RemoteConfigActivity, page 1)
        Intent intent = new Intent().putExtra("deviceID", MainActivity.userID + mNvr.n);
        DeviceModifyActivity modify = Robolectric.buildActivity(DeviceModifyActivity_.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.adm_etwd_name)).setText("Shop front");
        modify.findViewById(R.id.adm_ib_confirm).performClick();
        // Waits for the screen to finish before reading the cloud's n2 field and the tab's row,
        // which must both carry the new name.
        assertTrue(TestWorld.waitFor(modify::isFinishing));
        assertEquals("Shop front", mNvr.fields.get("n2").getAsString());
        assertShows(mScreen, "Shop front|3 channels|");
    }

    /** Names in the order the device grid shows them. */
    private static String order(View screen, String first, String second) {
        // Compares positions in the screen's joined texts: the name found first leads, so texts
        // reading "Front door…Shop NVR" give "Front door,Shop NVR". A missing name gives indexOf
        // -1 and so counts as first.
        String texts = lanvitia.view.fragment.DeviceTabTest.texts(screen);
        return texts.indexOf(first) < texts.indexOf(second) ? first + "," + second : second + "," + first;
    }

    /** The finger presses the first row's handle and drags it one row down. */
    private static void dragFirstRowDown(RecyclerView list) {
        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.ids_iv_right);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the row's centre, moves half a row, then one and a half rows
        // down (the next row's centre), and lifts there; for a 100 px row at top 0 the ys are 50,
        // 100, 200, 200.
        float[] ys = {y, y + row.getHeight() / 2f, y + row.getHeight() * 1.5f, y + row.getHeight() * 1.5f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event times step by 20 ms from one down time, so the four events form one gesture;
            // each event is recycled once the list has had it.
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, actions[i], x, ys[i], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            TestWorld.waitFor(() -> true);
        }
    }

    @Test
    public void reorderFromTheTabIsSavedAndKeptInTheList() {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        world.cloudDevice("Shop NVR", ann);
        world.cloudDevice("Front door", ann);
        mMain = startMain();
        mScreen = mMain.getWindow().getDecorView();
        assertShows(mScreen, "Front door|");
        assertShows(mScreen, "Shop NVR|");
        String before = order(mScreen, "Shop NVR", "Front door");

        // The sort button opens DeviceSortActivity, whose list must start in the tab's order
        // before the drag.
        mMain.findViewById(R.id.fdg_ib_sort).performClick();
        DeviceSortActivity sort = QuickDeviceTest.next(mMain, DeviceSortActivity_.class);
        RecyclerView list = sort.findViewById(R.id.ads_rv_list);
        assertEquals(before, order(list, "Shop NVR", "Front door"));
        dragFirstRowDown(list);
        // The sort screen is left by its back button, and it must be finishing right after the
        // click.
        sort.findViewById(R.id.ads_ib_back).performClick();
        assertTrue(sort.isFinishing());

        // Swaps the two names around the comma: "Shop NVR,Front door" becomes "Front door,Shop
        // NVR".
        String after = before.substring(before.indexOf(',') + 1) + "," + before.substring(0, before.indexOf(','));
        assertTrue(TestWorld.waitFor(() -> after.equals(order(mScreen, "Shop NVR", "Front door"))));
        // a reload from the cloud (which brings a device bound meanwhile) keeps the saved order
        world.cloudDevice("Garden IPC", ann);
        // Pulling the tab to refresh reloads from the cloud; the new device must show up, and the
        // two moved ones must keep the swapped order.
        lanvitia.view.fragment.DeviceTabTest.pull(mMain.findViewById(R.id.fdg_ptrsv_device));
        assertShows(mScreen, "Garden IPC|");
        assertEquals(after, order(mScreen, "Shop NVR", "Front door"));
    }

    @Test
    public void deleteFromTheSettingsDialogUnbindsTheDevice() {
        startWithNvr();
        // The row's more-settings button opens a dialog; its delete row opens a second, confirming
        // dialog, hence the second getLatestDialog call.
        mMain.findViewById(R.id.idg_ib_more_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.dms_rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Unbinding clears the owner on the cloud; the tab must then show its empty text, and the
        // device list manager must no longer know the ID.
        assertTrue(TestWorld.waitFor(() -> mNvr.owner == null));
        assertShows(mScreen, mMain.getString(R.string.device_tab_empty));
        assertNull(lanvitia.operation.manager.DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + mNvr.n));
    }

    @Test
    public void transferAfterTheCodeCheckGivesTheDeviceToAnotherAccount() throws Exception {
        startWithNvr();
        // bob is a second account registered on the cloud with the MD5 of its password; the device
        // is to be moved to it.
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        // as the device's configuration page opens it
        Intent intent = new Intent().putExtra("deviceID", MainActivity.userID + mNvr.n);
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity_.class, intent).setup().get();
        verify.findViewById(R.id.avc_tv_get_code).performClick();
        // The get-code tap makes the cloud issue a code for the owner's mail; the test reads that
        // code back and types it in.
        assertTrue(TestWorld.waitFor(() -> world.cloud.getIssuedCode("ann@mail.example") != null));
        ((EditText) verify.findViewById(R.id.avc_et_verifyCode)).setText(world.cloud.getIssuedCode("ann@mail.example"));
        // past the double-click guard, whichever clock it reads
        Thread.sleep(600);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        verify.findViewById(R.id.avc_bt_next).performClick();
        // The failure message is the latest toast, so a refused code shows the app's own text.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                TestWorld.waitFor(() -> org.robolectric.Shadows.shadowOf(verify).peekNextStartedActivity() != null));
        DeviceTransferActivity transfer = QuickDeviceTest.next(verify, DeviceTransferActivity_.class);
        // a mistyped recipient is refused, and the same screen takes the right one
        ((EditText) transfer.findViewById(R.id.transfer_name)).setText("bbo@mail.example");
        transfer.findViewById(R.id.transfer_device).performClick();
        // Each transfer tap opens a confirming dialog whose ok button sends the request; a mail
        // with no account on the cloud comes back as the not-registered toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(TestWorld.waitFor(() -> transfer.getString(R.string.transfer_erro_not_registered)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        ((EditText) transfer.findViewById(R.id.transfer_name)).setText("bob@mail.example");
        transfer.findViewById(R.id.transfer_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Success is read on the cloud as the owner becoming bob's guid; ann's tab, the old
        // owner's, then goes empty.
        assertTrue(TestWorld.waitFor(() -> bob.guid.equals(mNvr.owner)));
        assertShows(mScreen, mMain.getString(R.string.device_tab_empty));
    }
}
