package lanvitia.view.activity;

import static lanvitia.view.activity.AddDeviceTest.qrImage;
import static lanvitia.view.activity.AddDeviceTest.scanFromGallery;
import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import lanvitia.TestWorld;
import standin.cloud.CloudServer;

/** Sharing: accepting a shared device from its QR code, sharing a device, my shares. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void scannedShareCodeWithItsPasswordAddsTheSharedChannel() throws Exception {
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", bob);
        String code = world.cloud.addQRShare(nvr.n, bob, 1, "Entrance", "4321");
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        MainActivity main = startMain();
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity_.class,
                new Intent().putExtra("come_from", QRCodeScanActivity.COME_FROM_DEVICELIST)).setup().get();
        scanFromGallery(scan, qrImage(code));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodePasswordActivity_.class.getName(), next.getComponent().getClassName());
        QRCodePasswordActivity accept = Robolectric.buildActivity(QRCodePasswordActivity_.class, next).setup().get();
        ((EditText) accept.findViewById(R.id.aqcp_etwd_pass)).setText("1111");
        accept.findViewById(R.id.aqcp_btn_next).performClick();
        String wrong = accept.getString(R.string.device_manager_qr_password_error);
        assertTrue(TestWorld.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(world.cloud.getShares().isEmpty());

        ((EditText) accept.findViewById(R.id.aqcp_etwd_pass)).setText("4321");
        accept.findViewById(R.id.aqcp_btn_next).performClick();
        assertTrue(TestWorld.waitFor(accept::isFinishing));
        assertEquals(ann.guid, world.cloud.getShares().get(0).to);
        assertShows(main.getWindow().getDecorView(), "Entrance");
    }
}
