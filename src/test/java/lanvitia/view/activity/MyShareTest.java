/*
 * Checks the my-shares screen against shares created on the test cloud. openMyShares starts the
 * main screen through DeviceTabTest's helper, waits for the NVR to be listed, then goes through
 * the Mine tab's share button. One test filters the list with the search box and cancels a share
 * in edit mode. The other opens a share from its row and clears one permission. Both tests check
 * the cloud's stored shares as well as the screen.
 */
package lanvitia.view.activity;

import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static lanvitia.view.fragment.DeviceTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** My shares (the Mine tab): the account's shares on the cloud, searched and cancelled. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyShareTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The row of the list that shows text. */
    private static View row(ViewGroup list, String text) {
        // Matches the first child whose collected texts contain the given text. Failing that, it
        // throws with the whole list's texts, so a failure shows what was on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The app started with the account's NVR listed, then the Mine tab's "my shares". */
    private MyShareActivity openMyShares() {
        MainActivity main = startMain();
        // Waits for the NVR row with its three channels, so the account's devices are loaded
        // before the Mine tab is opened.
        assertShows(main.getWindow().getDecorView(), "Shop NVR|3 channels|");
        main.findViewById(R.id.am_tv_mine).performClick();
        // The Mine fragment's share button may not exist right after the tab click, hence the
        // wait.
        TestWorld.waitFor(() -> main.findViewById(R.id.fm_btn_share) != null);
        main.findViewById(R.id.fm_btn_share).performClick();
        return QuickDeviceTest.next(main, MyShareActivity_.class);
    }

    @Test
    public void mySharesListsSearchesAndCancelsTheAccountsShares() throws Exception {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        CloudServer.Account carol = world.cloud.addAccount("carol", null, "carol@mail.example", CloudServer.md5("pw-carol"));
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", ann);
        // Ann shares the same NVR with bob and carol. Bob's rights string has a 1 in the fifth
        // field and carol's does not.
        world.cloud.addShare(nvr.n, ann, bob, 0, "1;0;0;0;1;0", 86400);
        world.cloud.addShare(nvr.n, ann, carol, 2, "1;0;0;0;0;0", 86400);
        MyShareActivity shares = openMyShares();
        View screen = shares.getWindow().getDecorView();
        assertShows(screen, "2 shares|");
        assertShows(screen, "bob（bob@mail.example）");
        assertShows(screen, "carol（carol@mail.example）");

        // the search keeps the records that match
        EditText search = shares.findViewById(R.id.share_search);
        // Searching for carol leaves one record, and clearing the box brings bob's record back, so
        // filtering does not drop records.
        search.setText("carol");
        assertShows(screen, "1 shares|");
        assertFalse(texts(screen).contains("bob（"));
        search.setText("");
        assertShows(screen, "bob（bob@mail.example）");

        // bob's share is cancelled on the cloud and leaves the list
        shares.findViewById(R.id.ams_ib_edit).performClick();
        ViewGroup list = shares.findViewById(R.id.ams_lv_share_list);
        TestWorld.waitFor(() -> true);
        row(list, "bob（").findViewById(R.id.ims_rl_share_content).performClick();
        assertEquals(shares.getString(R.string.already_checked) + "(1)",
                ((TextView) shares.findViewById(R.id.ams_tv_title)).getText().toString());
        shares.findViewById(R.id.ams_iv_cancel_share).performClick();
        // The cancel asks for confirmation first. After ok, the cloud must hold only carol's
        // share.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertShows(screen, "1 shares|");
        assertFalse(texts(screen).contains("bob（"));
        assertEquals(1, world.cloud.getShares().size());
        assertEquals(carol.guid, world.cloud.getShares().get(0).to);
    }

    @Test
    public void aShareOpenedFromItsRowIsEditedOnTheCloud() throws Exception {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", ann);
        world.cloud.addShare(nvr.n, ann, bob, 0, "1;0;0;0;1;0", 86400);
        MyShareActivity shares = openMyShares();
        assertShows(shares.getWindow().getDecorView(), "bob（bob@mail.example）");
        // Outside edit mode, a row click opens the share's editor, not a selection.
        row(shares.findViewById(R.id.ams_lv_share_list), "bob（").findViewById(R.id.ims_rl_share_content).performClick();

        ShareDeviceActivity share = QuickDeviceTest.next(shares, ShareDeviceActivity_.class);
        assertEquals("bob", ((TextView) share.findViewById(R.id.asd_tv_share_user)).getText().toString());
        View playback = null;
        // Finds the permission slot whose label is the playback text, so the test does not depend
        // on the slot order.
        for (int id : new int[] {R.id.asd_spv_index_one, R.id.asd_spv_index_two, R.id.asd_spv_index_three,
                R.id.asd_spv_index_four, R.id.asd_spv_index_five, R.id.asd_spv_index_six}) {
            View slot = share.findViewById(id);
            if (share.getString(R.string.share_device_playback_view).equals(
                    ((TextView) slot.findViewById(R.id.isp_tv_text)).getText().toString())) {
                playback = slot;
            }
        }
        // Bob's share starts as 1;0;0;0;1;0, so playback shows as checked.
        assertTrue(playback.findViewById(R.id.isp_iv_check).isSelected());
        // Clearing playback turns the fifth field from 1 to 0, which gives the 1;0;0;0;0;0 the
        // cloud must store once the editor finishes.
        playback.performClick();
        share.findViewById(R.id.asd_rl_bottom_complete).performClick();
        assertTrue(TestWorld.waitFor(share::isFinishing));
        assertEquals(1, world.cloud.getShares().size());
        assertEquals("1;0;0;0;0;0", world.cloud.getShares().get(0).sp);
    }
}
