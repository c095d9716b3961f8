package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.playgrid.view.view.PlayView;
import standin.device.DeviceModel;

/** Live view: watch, snapshot, record, listen and talk, PTZ, image settings, the share time limit. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RealPlayActivityTest {
    @Rule
    public TestWorld world = new TestWorld();

    /** The simulated device added on the phone by address and logged in, as the device list does. */
    private DeviceInfoBean localDevice(String name) {
        DeviceModel.Device d = world.device(name);
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setDeviceID("local-" + d.serial);
        bean.setN2(d.name);
        bean.setLoginType(0);
        bean.setMediaProtocol(0);
        bean.setsDevIP(d.ip);
        bean.setwDevPort(d.port);
        bean.setsUserName(d.user);
        bean.setsPassword(d.password);
        bean.setOs("true");
        DeviceListManager.getInstance().saveSingleQuickDevice(bean);
        assertEquals(0, DeviceListManager.getInstance().loginEquipment(bean, true, false, false));
        return bean;
    }

    /** Opens live view on a channel the way the device list does, and starts the screen it asks for. */
    private RealPlayActivity openLive(ChannelInfoBean channel) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RealPlayChannelManager.getInstance().openRealPlay(from, channel);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RealPlayActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RealPlayActivity_.class, intent).setup().get();
    }

    @Test
    public void watchesOneChannelLive() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DeviceInfoBean nvr = localDevice("Shop NVR");
        List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(nvr.getDeviceID());
        RealPlayActivity live = openLive(channels.get(0));
        assertTrue(TestWorld.waitFor(() -> live.getFocusView() != null && live.getFocusView().getmPlayContainView()._LoaddingView.getVisibility() != android.view.View.VISIBLE));
    }
}
