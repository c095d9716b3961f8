/*
 * Robolectric tests that drive the About screen's update check against version data served by the
 * test world's cloud, and check which offer, status row and follow-up dialog result. cloudOffers
 * builds the cloud's version record from a version code and a must-upgrade code. updateDialog
 * picks out the update offer among shown dialogs, and updateRow reads the status row of an About
 * screen. Static start-up flags and the main screen's dialog queue outlive a single activity, so
 * noDialogYet clears them before each test and before each case of versionComparison.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import lanvitia.TestWorld;
import lanvitia.application.CustomApplication;
import lanvitia.operation.util.SharedXmlUtil;

/** About and its update check against the cloud's version file (the app is version 126). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AboutTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Without this reset, a check or offer recorded by an earlier test could stop the version
     * check or its dialog from appearing again.
     */
    @Before
    public void noDialogYet() {
        CustomApplication.hasCheckVersionAndCloudNotice = false;
        CustomApplication.isUpdateVersionDialogHasShown = false;
        MainActivity.currentDialog = null;
        MainActivity.dialogQueue.clear();
    }

    /**
     * Replaces the cloud's whole version record, so only the latest call counts; both content
     * fields carry the same text, so the offer reads "Version 127" in either language.
     */
    private void cloudOffers(int verCode, int mustUpgradeVersion) {
        JsonObject version = new JsonObject();
        version.addProperty("verCode", verCode);
        version.addProperty("updateURL", "http://127.0.0.1/app.apk");
        version.addProperty("contentEn", "Version " + verCode);
        version.addProperty("contentZh", "Version " + verCode);
        version.addProperty("mustUpgradeVersion", mustUpgradeVersion);
        world.cloud.setAppVersion(version);
    }

    /**
     * Only the latest dialog is examined, and only if it is showing and holds the confirm button;
     * a cancelled offer or any other dialog yields null.
     */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.uva_btn_comfirm) != null ? dialog : null;
    }

    private static String updateRow(Activity about) {
        return ((TextView) about.findViewById(R.id.aa_rl_update_msg)).getText().toString();
    }

    @Test
    public void newerVersionFoundAtStartIsOfferedAgainFromAbout() throws Exception {
        // 127 is above the app's version, and a must-upgrade value of 0 makes it an ordinary offer
        // that can be declined.
        cloudOffers(127, 0);
        Activity about = SettingTest.openFromMine(R.id.fm_rl_about);
        assertTrue(TestWorld.waitFor(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.uva_tv_update_info)).getText().toString().contains("Version 127"));
        dialog.findViewById(R.id.uva_btn_cancel).performClick();
        // Cancelling dismisses the offer, so the helper no longer finds a showing update dialog.
        assertNull(updateDialog());

        // A newly built About screen must show the earlier check's result: the "new version" row
        // and the visible point marker.
        about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        Thread.sleep(550); // taps closer than 500 ms count as one
        assertEquals(about.getString(R.string.find_new_version), updateRow(about));
        assertEquals(View.VISIBLE, about.findViewById(R.id.aa_iv_point).getVisibility());
        about.findViewById(R.id.aa_rl_update_check).performClick();
        assertTrue(TestWorld.waitFor(() -> updateDialog() != null));
        updateDialog().findViewById(R.id.uva_btn_comfirm).performClick();
        // Confirming the offer starts an activity through the application context, and the test
        // only requires that some intent was started.
        Intent market = shadowOf((android.app.Application) TestWorld.context()).getNextStartedActivity();
        assertNotNull(market);
    }

    /** Older, equal, newer and must-upgrade versions on the cloud. */
    @Test
    public void versionComparison() throws Exception {
        // Each pair is {verCode, mustUpgradeVersion}: older, equal, newer, and newer with a forced
        // upgrade.
        int[][] cases = {{125, 0}, {126, 0}, {127, 0}, {127, 127}};
        for (int[] c : cases) {
            noDialogYet();
            ShadowDialog.reset();
            // Removing the stored check result makes the wait below detect only the check made for
            // this case.
            SharedXmlUtil.getInstance(TestWorld.context()).delete("checkingVersion");
            cloudOffers(c[0], c[1]);
            Activity about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
            Thread.sleep(550); // taps closer than 500 ms count as one
            about.findViewById(R.id.aa_rl_update_check).performClick();
            assertTrue("checked " + c[0], TestWorld.waitFor(() -> SharedXmlUtil.getInstance(TestWorld.context()).read("checkingVersion", null) != null));
            // The result of this wait is not asserted: for 125 and 126 it ends without a dialog,
            // and the next assertion expects none.
            TestWorld.waitFor(() -> updateDialog() != null);
            // For example, 126 is not above 126, so no offer is expected and the row must read
            // no_new_version. 127 gives an offer and find_new_version.
            boolean newer = c[0] > 126;
            assertEquals("offered " + c[0], newer, updateDialog() != null);
            about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
            assertEquals(about.getString(newer ? R.string.find_new_version : R.string.no_new_version), updateRow(about));
            if (newer) {
                // Declining a must-upgrade asks to leave the app instead
                Dialog offer = updateDialog();
                offer.findViewById(R.id.uva_btn_cancel).performClick();
                TestWorld.waitFor(() -> true);
                Dialog exitPrompt = ShadowDialog.getLatestDialog();
                // For {127, 127}, 127 > 126, so cancelling must bring up a different showing
                // dialog. For {127, 0}, the latest dialog must be the offer itself or no longer
                // showing.
                assertEquals("must " + c[1], c[1] > 126, exitPrompt != offer && exitPrompt.isShowing());
            }
        }
    }
}
