package lanvitia.view.activity;

import static lanvitia.view.activity.QuickDeviceTest.next;
import static lanvitia.view.fragment.DeviceTabTest.assertShows;

import android.view.View;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;

/** The device tools: finding devices on the LAN. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceToolsTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void lanSearchListsTheDevicesThatAnswer() {
        world.device("Garden IPC").offline = true;
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity_.class).setup().get();
        tools.findViewById(R.id.at_btn_auto_search).performClick();
        AutoSearchActivity search = next(tools, AutoSearchActivity_.class);
        View screen = search.getWindow().getDecorView();
        // the simulated devices all answer from 127.0.0.1: the first one, the NVR, is listed
        assertShows(screen, "NVR-B3112|127.0.0.1(NVR)|");
    }
}
