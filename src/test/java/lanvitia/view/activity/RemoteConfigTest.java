package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import standin.device.DeviceModel;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteConfigTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DeviceModel.Device nvr = world.device("Shop NVR");
        DeviceInfoBean saved = new DeviceInfoBean();
        saved.setQuickDevice(true);
        saved.setActiveCode(nvr.regCode);
        saved.setQuickDeviceService("127.0.0.1");
        saved.setsUserName(nvr.user);
        saved.setsPassword(nvr.password);
        saved.setN2(nvr.name);
        saved.setDeviceID("noaccount" + nvr.serial);
        saved.setSn(nvr.serial);
        DeviceListManager.getInstance().saveSingleQuickDeviceToLocal(saved);
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        System.out.println("LOCAL " + DeviceListManager.getInstance().getQuickDeviceFromLocal().size() + " " + DeviceListManager.getInstance().getQuickDeviceList().size());
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        boolean ok = TestWorld.waitFor(() -> {
            for (DeviceInfoBean d : DeviceListManager.getInstance().getAllDevicesBeans()) {
                System.out.println("DEV " + d.getDeviceID() + " " + d.getmLoginStatus() + " " + d.getsDevIP() + ":" + d.getwDevPort());
                if (d.getmLoginStatus() == 1) return true;
            }
            System.out.println("QL " + DeviceListManager.getInstance().getQuickDeviceList().size());
            return false;
        });
        assertTrue(ok);
    }
}
