/*
 * Follows the app's start from the manifest's launcher intent, checking what each first screen
 * asks for next. WelcomeActivity either shows the consent dialog or goes on to MainActivity_. The
 * main screen then asks for the AdvertisingActivity_ splash, and a doorbell push's extra is handed
 * through to it. Tests that skip the consent dialog store the consent flags before launching,
 * while the consent tests start with nothing stored. consentDialog recognises the consent dialog
 * among Robolectric's dialogs. Declining consent ends the process through System.exit, which one
 * test intercepts with a temporary SecurityManager.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import lanvitia.TestWorld;
import lanvitia.operation.util.SharedXmlUtil;

/** The start: the manifest's launcher, the first-run consent, the advert splash, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Resolves the launcher intent through the package manager, so the test follows the manifest
     * instead of naming a class, and fails if that class is not WelcomeActivity.
     */
    private Activity launchLauncher() throws Exception {
        Intent launch = TestWorld.context().getPackageManager().getLaunchIntentForPackage(TestWorld.context().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(WelcomeActivity.class, cls);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        TestWorld.waitFor(() -> true);
        return activity;
    }

    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the consent dialog only if it is showing and holds the agree
        // box. Anything else gives null, which is how a launch without consent is recognised.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.arAgree) != null ? dialog : null;
    }

    @Test
    public void launcherReachesTheMainScreenWithItsTabs() throws Exception {
        // Storing the consent as given lets the launch go straight on.
        // decliningTheConsentClosesTheApp shows this same key left false when consent is refused.
        SharedXmlUtil.getInstance(TestWorld.context()).write("privacyPolicyStatus_en", true);
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);

        Activity welcome = launchLauncher();

        // With consent stored, the welcome screen's first request is the main screen.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // The main screen opens on the device tab with its bottom menu visible.
        TestWorld.waitFor(() -> main.getCurrentTab() == MainActivity.TAB_DEVICE);
        assertEquals(View.VISIBLE, main.getBottomMenu().getVisibility());
        main.findViewById(R.id.am_tv_mine).performClick();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
        assertTrue(main.findViewById(R.id.am_tv_mine).isSelected());
    }

    /**
     * Each start opens the splash over the main screen and fetches the cloud's advert (from the
     * maker's host name, which the test JVM's hosts file points at this machine); a later start
     * shows it, and Skip goes on to the main screen.
     */
    @Test
    public void laterStartShowsTheCloudsAdvertAndSkipGoesOnToTheMainScreen() throws Exception {
        SharedXmlUtil.getInstance(TestWorld.context()).write("privacyPolicyStatus_en", true);
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // The first launch's main screen asks for the splash and saves the advert to
        // advertise/advertise.jpg under the app's files. Only the file's existence is awaited.
        MainActivity first = Robolectric.buildActivity(MainActivity_.class, shadowOf(launchLauncher()).getNextStartedActivity()).setup().get();
        assertEquals(AdvertisingActivity_.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        File picture = new File(TestWorld.context().getFilesDir(), "advertise/advertise.jpg");
        assertTrue(TestWorld.waitFor(picture::exists));

        // A second launch builds a new main screen, which asks for the splash again, and this time
        // there is a stored picture to show.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, shadowOf(launchLauncher()).getNextStartedActivity()).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisingActivity_.class.getName(), opened.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(AdvertisingActivity_.class, opened).setup().get();
        // the cloud's picture (90 x 160) in place of the welcome one
        ImageView shown = splash.findViewById(R.id.aa_iv_advertising);
        assertTrue(TestWorld.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 160));
        TextView skip = splash.findViewById(R.id.aa_tv_skip);
        assertTrue(skip.getText().toString().startsWith("Skip"));
        // Skip closes the splash without starting anything, because the main screen is already
        // underneath it.
        skip.performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals(MainActivity.TAB_DEVICE, main.getCurrentTab());
    }

    /** A tapped doorbell push starts the app with the call: the main screen opens once, on the call. */
    @Test
    public void aStartFromADoorbellPushOpensTheMainScreenOnceWithTheCall() throws Exception {
        SharedXmlUtil.getInstance(TestWorld.context()).write("privacyPolicyStatus_en", true);
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        // DoorBellExpireTime is in seconds since the epoch and is set one minute ahead of now.
        String call = "{\"Device_SN\":\"SIMBEL0003\",\"AlarmID\":\"C1\",\"DoorBellExpireTime\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
        Intent launch = TestWorld.context().getPackageManager().getLaunchIntentForPackage(TestWorld.context().getPackageName())
                .putExtra("advancedalarminfo", call);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // The push text reaches the main screen unchanged, under a different extra name.
        assertEquals(call, next.getStringExtra("doorbellCallMessage"));
        // Only one screen is started, and the welcome screen finishes.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void consentIsAskedOnceAndDecliningGoesNoFurther() throws Exception {
        // Nothing is stored beforehand, so this first launch shows the consent dialog.
        Activity first = launchLauncher();
        Dialog dialog = consentDialog();
        assertNotNull(dialog);
        // Agreeing without ticking the box keeps the dialog open.
        dialog.findViewById(R.id.dc_sureButton).performClick();
        assertTrue(dialog.isShowing());
        // An agree without the tick starts nothing either.
        assertNull(shadowOf(first).getNextStartedActivity());

        // Ticking the agree box and then agreeing closes the dialog and opens the main screen.
        dialog.findViewById(R.id.arAgree).performClick();
        dialog.findViewById(R.id.dc_sureButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity_.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Resetting ShadowDialog means consentDialog sees only dialogs from the second launch.
        ShadowDialog.reset();
        launchLauncher();
        // The agreement was stored, so the second launch asks nothing.
        assertNull("asked again", consentDialog());
    }

    /** Stands for the process's end: the app ends itself with System.exit, which a test can't let through. */
    private static class ExitCalled extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void decliningTheConsentClosesTheApp() throws Exception {
        Activity welcome = launchLauncher();
        Dialog dialog = consentDialog();
        // The current manager is kept so it can be put back whatever happens.
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into an ExitCalled thrown out of the click. checkPermission
        // allows every other check, so the rest of the test, including restoring the old manager,
        // runs normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        boolean exited = false;
        try {
            dialog.findViewById(R.id.dc_cancelButton).performClick();
        } catch (ExitCalled e) {
            exited = true;
        } finally {
            // Restoring the manager in finally keeps this one from reaching later tests, even if
            // the click throws something else.
            System.setSecurityManager(before);
        }

        assertTrue(exited);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Declining leaves the consent flag unstored.
        assertFalse(SharedXmlUtil.getInstance(welcome).read("privacyPolicyStatus_en", false));
    }
}
