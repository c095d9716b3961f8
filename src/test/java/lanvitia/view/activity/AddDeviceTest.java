package lanvitia.view.activity;

import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** Adding a cloud device by its registration code, typed or scanned. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddDeviceTest {
    @Rule
    public TestWorld world = new TestWorld();

    private CloudServer.Account mAnn;
    private MainActivity mMain;

    private AddDeviceActivity openAdd(String code) {
        mAnn = world.savedAccount("ann@mail.example", "pw-ann");
        mMain = startMain();
        TestWorld.waitFor(() -> MainActivity.userID != null);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity_.class).setup().get();
        ((EditText) add.findViewById(R.id.aad_etwd_device_name)).setText("Shop");
        ((EditText) add.findViewById(R.id.aad_et_registration_code)).setText(code);
        add.findViewById(R.id.aad_ib_save).performClick();
        return add;
    }

    @Test
    public void typedCodeBindsTheDeviceAndTheListShowsIt() {
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", null);
        AddDeviceActivity add = openAdd("SIMNVR0001");
        assertTrue(TestWorld.waitFor(add::isFinishing));
        assertEquals(mAnn.guid, nvr.owner);
        assertEquals("Shop", nvr.fields.get("n2").getAsString());
        assertShows(mMain.getWindow().getDecorView(), "Shop|3 channels|");
    }

    @Test
    public void codesTheRuleOrTheCloudRefuseAreShown() {
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", null);
        AddDeviceActivity add = openAdd("SIM*01");
        assertEquals(add.getString(R.string.quick_device_input_correct_reg), ShadowToast.getTextOfLatestToast());
        assertNull(nvr.owner);

        // bound to another account
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        nvr.owner = bob.guid;
        add.findViewById(R.id.aad_et_registration_code);
        ((EditText) add.findViewById(R.id.aad_et_registration_code)).setText("SIMNVR0001");
        add.findViewById(R.id.aad_ib_save).performClick();
        String refused = add.getString(R.string.err_code_equipment_registered) + "(22)";
        assertTrue(TestWorld.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(bob.guid, nvr.owner);
        assertTrue(!add.isFinishing());
    }
}
