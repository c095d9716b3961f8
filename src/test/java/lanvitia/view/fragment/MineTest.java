/*
 * Drives the Mine tab of MainActivity under Robolectric. mineTab opens the tab and waits for its
 * login row. Each entry on the tab is clicked and checked through opened(), which empties
 * Robolectric's queue of started activities and returns the last one. Tests call opened() before a
 * click to throw away earlier starts, so only the activity that click started is compared. The
 * login state comes from the TestWorld account saved before the tab opens.
 */
package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;

/** The Mine tab: the account row and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MineTest {
    @Rule
    public TestWorld world = new TestWorld();

    public static MainActivity mineTab() {
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // Built with an empty Intent and, unlike startMain, without closing the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        main.findViewById(R.id.am_tv_mine).performClick();
        // Polls until the tab's layout is in the view tree.
        TestWorld.waitFor(() -> main.findViewById(R.id.fm_rl_login) != null);
        return main;
    }

    /**
     * Gives null when nothing was started. Otherwise it gives the last started intent's short
     * class name, or its action when the intent names no component.
     */
    private static String opened(Activity activity) {
        Intent next;
        String last = null;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Every queued intent is read, so the queue is empty afterwards.
            last = next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
        }
        return last;
    }

    @Test
    public void loggedOutShowsTheLoginRowAndItsEntriesOpenTheirScreens() {
        MainActivity main = mineTab();
        opened(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_rl_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fm_btn_login_out).getVisibility());
        int[] entries = {R.id.fm_rl_login, R.id.fm_btn_setting, R.id.fm_btn_helpFeedback, R.id.fm_rl_about};
        String[] screens = {"LoginActivity_", "SettingActivity_", "HelpAndFeedbackActivity_", "AboutActivity_"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // The regex drops everything up to the last dot, so ".view.activity.LoginActivity_"
            // and a full class name both become "LoginActivity_".
            assertEquals(screens[i], opened(main).replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void loggedInShowsTheAccountAndLogsOut() {
        // Saved before the tab is built, so the tab opens logged in.
        world.savedAccount("ann@mail.example", "Secret123");
        MainActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.fm_rl_login).getVisibility());
        assertEquals("ann", ((TextView) main.findViewById(R.id.fm_tv_username)).getText().toString());
        assertEquals("ann@mail.example", ((TextView) main.findViewById(R.id.fm_tv_phone_email)).getText().toString());
        opened(main);
        main.findViewById(R.id.fm_btn_tools).performClick();
        assertEquals("ToolsActivity_", opened(main).replaceAll(".*\\.", ""));
        main.findViewById(R.id.fm_btn_login_out).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_rl_login).getVisibility());
        // Logging out also resets the stored "islogin" flag.
        assertTrue(!SharedXmlUtil.getInstance(main).read("islogin", false));
    }

    @Test
    public void clearCacheEmptiesTheCloudMediaCache() throws Exception {
        // Writes 2 × 1024 × 1024 bytes of zeros into the cache folder before the tab is opened, so
        // the tab measures the file.
        java.io.File cached = new java.io.File(lanvitia.operation.util.SDCardUtil.getNDCachePath(), "clip.dat");
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        MainActivity main = mineTab();
        TextView size = main.findViewById(R.id.fm_tv_clean_size);
        // 2,097,152 bytes are shown as "2.0MB".
        assertTrue(TestWorld.waitFor(() -> "2.0MB".equals(size.getText().toString())));
        main.findViewById(R.id.fm_rl_cleanCache).performClick();
        // Clicking the row only opens a confirm dialog; the cache is emptied after its OK button
        // is clicked.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(TestWorld.waitFor(() -> "0.0MB".equals(size.getText().toString())));
        assertTrue(!cached.exists());
    }
}
