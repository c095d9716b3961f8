package lanvitia.operation.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.playgrid.view.adapter.DragDropGridAdapter;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.view.activity.RealPlayActivity;
import lanvitia.view.activity.RealPlayActivity_;
import standin.device.DeviceModel;

/** The phone's stream budget (30% of its memory) as live view spends it: a stream past it is refused. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MemoryManagerTest {
    @Rule
    public TestWorld world = new TestWorld();
    private ActivityController<RealPlayActivity_> mLive;

    @After
    public void leaveLive() {
        if (mLive != null) {
            mLive.pause().stop().destroy();
            TestWorld.waitFor(() -> false);
        }
    }

    /** The budget still free, in MB, as the app worked it out from the phone's memory. */
    private static int freeBudget() throws Exception {
        MemoryManager memory = MemoryManager.getInstance();
        java.lang.reflect.Field budget = MemoryManager.class.getDeclaredField("streamMemory");
        java.lang.reflect.Field used = MemoryManager.class.getDeclaredField("usedMemory");
        budget.setAccessible(true);
        used.setAccessible(true);
        return budget.getInt(memory) - used.getInt(memory);
    }

    /** The window of the shown page that holds the camera of that name. */
    private PlayContainView window(String camera) {
        java.util.List<PlayContainView> windows;
        try {
            java.lang.reflect.Field adapter = RealPlayActivity.class.getDeclaredField("mAdapter");
            adapter.setAccessible(true);
            windows = ((DragDropGridAdapter) adapter.get(mLive.get())).getPlayContainViews();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (PlayContainView window : windows) {
            ChannelInfoBean ch = window.getPlayView() == null ? null : window.getPlayView().getmChannelInfoBean();
            if (ch != null && ch.getVideoChlDetailInfoBean() != null && camera.equals(ch.getVideoChlDetailInfoBean().getSzChlName())) {
                return window;
            }
        }
        return null;
    }

    private boolean plays(String camera) {
        PlayContainView window = window(camera);
        return window != null && window.getPlayView().getmChannelInfoBean().getRealPlayUlStreamHandle() != -1;
    }

    /** The camera's window shows the refusal over its picture, and it has no stream. */
    private boolean refused(String camera, String refusal) {
        PlayContainView window = window(camera);
        return window != null && !plays(camera) && window._LoaddingView.getVisibility() == View.VISIBLE
                && refusal.equals(((TextView) window._LoaddingView.findViewById(R.id.play_loading_text)).getText().toString());
    }

    @Test
    public void aStreamPastThePhonesBudgetIsRefusedInItsWindow() throws Exception {
        // Every stream of the recorder's cameras is H.265, each a little over half the free budget
        // (a stream costs width x height / 20000 + 25 MB).
        int cost = freeBudget() / 2 + 100;
        DeviceModel.Device recorder = world.device("Shop NVR");
        for (DeviceModel.Channel camera : recorder.channels) {
            camera.streams.clear();
            for (int id = 0; id < 3; id++) {
                DeviceModel.Stream stream = new DeviceModel.Stream();
                stream.id = id;
                stream.encodeFmt = 13;
                stream.width = 20000;
                stream.height = cost - 25;
                camera.streams.add(stream);
            }
        }
        DeviceInfoBean nvr = world.localDevice("Shop NVR");
        // The details the app asks of a device after its login (encodings, then the time zone)
        assertTrue(TestWorld.waitFor(() -> nvr.getTimeZone() != null));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RealPlayChannelManager.getInstance().openRealPlay(from, ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID()).get(0));
        Intent intent = shadowOf(from).getNextStartedActivity();
        mLive = Robolectric.buildActivity(RealPlayActivity_.class, intent).setup();
        RealPlayActivity live = mLive.get();
        assertTrue(TestWorld.waitFor(() -> plays("Entrance")));

        // Four windows: both cameras are asked for, and the two streams together would pass the
        // budget. One of them plays; the other's window says why it doesn't (which one depends on
        // which stream the app asks for first).
        Thread.sleep(520);
        assertTrue(live.findViewById(R.id.vsdp_ib_4).performClick());
        String refusal = live.getString(R.string.NETDEV_E_NO_MEMORY) + "(7)";
        assertTrue(TestWorld.waitFor(() -> refused("Cashier", refusal) && plays("Entrance")
                || refused("Entrance", refusal) && plays("Cashier")));
    }
}
