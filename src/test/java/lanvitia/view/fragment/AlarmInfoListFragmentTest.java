package lanvitia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import lanvitia.TestWorld;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmInfoListFragmentTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void alarmsTabListsTheDevicesAlarms() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        world.savedAccount("alice@mail.example", "pw-alice");
        JsonObject fields = new JsonObject();
        fields.addProperty("n2", "Shop NVR");
        fields.addProperty("t", "NVR");
        fields.addProperty("cos", 1);
        world.cloud.addDevice("210235SIMNVR0001", "SIMNVR0001", fields).owner = world.cloud.findAccount("alice").guid;
        lanvitia.operation.util.SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        TestWorld.waitFor(() -> DeviceListManager.getInstance().getAllDeviceList(main).size() > 0);
        System.out.println("DEVICES " + DeviceListManager.getInstance().getAllDeviceList(main));
        main.findViewById(R.id.am_tv_alarm).performClick();
        TestWorld.waitFor(() -> false);
        System.out.println("DEVICES " + DeviceListManager.getInstance().getAllDeviceList(main));
    }
}
