/*
 * Drives the main screen through its first launches in Robolectric: a first build of MainActivity_
 * finishes and starts the guide, the guide's last page leads back, and a later build stays on the
 * device tab. The advert tests write an advert record into shared preferences with advert(), then
 * build AdvertisingActivity_ to check the tap, the switch flags and the time window. The TestWorld
 * rule supplies the context and the cloud whose host serves the advert images.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;

import lanvitia.TestWorld;
import lanvitia.application.CustomApplication;
import lanvitia.operation.util.SharedXmlUtil;

/** What the main screen shows first: the guide on a version's first run; the advert splash's tap and time window. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GuideActivityTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Reduces the next started intent to its simple class name by deleting everything up to the
     * last dot, so lanvitia.view.activity.GuideActivity becomes GuideActivity. It returns null
     * when nothing was started, which the advert test relies on to show that no splash opened.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void guideIsShownOnTheFirstRunOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals("GuideActivity", started(main));

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Jumps to the third page (index 2). Its button can be missing until the pager has built
        // that page, so the test waits for the view before clicking it.
        pages.setCurrentItem(2);
        TestWorld.waitFor(() -> guide.findViewById(R.id.wnf_five) != null);
        guide.findViewById(R.id.wnf_five).performClick();
        assertEquals("MainActivity_", started(guide));
        assertTrue(guide.isFinishing());

        // This fresh build comes after the guide was finished, so the guide is not started again
        // and the screen opens on the device tab.
        MainActivity again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertFalse(again.isFinishing());
        assertEquals(MainActivity.TAB_DEVICE, again.getCurrentTab());
    }

    /**
     * Each advert built here is switched on for abroad use, with tap action 3 and a fixed offer
     * address, and only the start and end stamps vary. Both image addresses point at the test
     * cloud's host.
     */
    private JsonObject advert(long start, long end) {
        JsonObject advert = new JsonObject();
        advert.addProperty("advertisementSwitch", "true");
        advert.addProperty("isAbroad", "true");
        advert.addProperty("tapAction", 3);
        advert.addProperty("androidToUrl", "http://127.0.0.1/offer.html");
        advert.addProperty("startStamp", start);
        advert.addProperty("endStamp", end);
        advert.addProperty("imageUrl", "http://" + world.cloud.getHost() + "/advert.jpg");
        advert.addProperty("festivalImageUrl", "http://" + world.cloud.getHost() + "/festival.jpg");
        return advert;
    }

    private static MainActivity startMain() {
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    /** A tap on the advert opens its address; a build without adverts opens no splash. */
    @Test
    public void advertTapOpensItsAddressAndABuildWithoutAdvertsShowsNone() throws Exception {
        // A window from 0 to 0 ended long before now, so this is the usual advert, as in the last
        // advertTimeWindow case.
        SharedXmlUtil.getInstance(TestWorld.context()).write("advertiseInfoLocal", advert(0, 0).toString());
        File image = new File(TestWorld.context().getFilesDir(), "advertise/advertise.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        Activity splash = Robolectric.buildActivity(AdvertisingActivity_.class).setup().get();
        splash.findViewById(R.id.aa_iv_advertising).performClick();
        Intent offer = shadowOf(splash).getNextStartedActivity();
        assertEquals("http://127.0.0.1/offer.html", offer.getDataString());
        assertTrue(splash.isFinishing());

        // Both advert switches are turned off, so the main screen built next starts no activity
        // and started() gives null.
        CustomApplication.mCurrentSetting.isNeedAdvertising = false;
        CustomApplication.mCurrentSetting.isNeedAdvertisingAbroad = false;
        assertNull(started(startMain()));
    }

    /** Within its time window the advert is the festival one; before and after, the usual one. */
    @Test
    public void advertTimeWindow() {
        // Stamps are in seconds, hence the division by 1000. Window 0 starts 100 s from now,
        // window 1 runs from 100 s ago to 100 s ahead, and window 2 ended 100 s ago. Only index 1
        // contains now, so only it expects the festival advert.
        long now = System.currentTimeMillis() / 1000;
        long[][] windows = {{now + 100, now + 200}, {now - 100, now + 100}, {now - 200, now - 100}};
        boolean[] festival = {false, true, false};
        for (int i = 0; i < windows.length; i++) {
            SharedXmlUtil.getInstance(TestWorld.context()).write("advertiseInfoLocal", advert(windows[i][0], windows[i][1]).toString());
            Robolectric.buildActivity(AdvertisingActivity_.class).setup();
            // The result is read from the static MainActivity.inFestival, so each iteration
            // depends on its own build writing that flag again.
            assertEquals("window " + i, festival[i], MainActivity.inFestival);
        }
    }
}
