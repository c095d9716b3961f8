/*
 * Tests sharing devices between accounts against the CloudServer that TestWorld holds as
 * world.cloud. The cases are a share accepted by scanning its QR code and typing its password, a
 * whole device shared from its settings dialog, the checks a share must pass on the screen and at
 * the cloud, and a single channel shared from its configuration page. Each test creates accounts
 * and devices in world.cloud, drives the screens through clicks and dialogs, and then reads the
 * shares the cloud holds and the share mark on the device tile. shareScreen is the common path
 * from a tile's settings dialog to the share screen with a recipient already entered. Cloud
 * results are awaited with TestWorld.waitFor.
 */
package lanvitia.view.activity;

import static lanvitia.view.activity.AddDeviceTest.qrImage;
import static lanvitia.view.activity.AddDeviceTest.scanFromGallery;
import static lanvitia.view.fragment.DeviceTabTest.assertShows;
import static lanvitia.view.fragment.DeviceTabTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
        // The account's password is stored in the form CloudServer.md5 gives it.
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", bob);
        // The returned code is what the QR image carries. 4321 is the password the accept screen
        // must be given, as the two attempts below show.
        String code = world.cloud.addQRShare(nvr.n, bob, 1, "Entrance", "4321");
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        MainActivity main = startMain();
        // come_from carries the device-list value, so the scan behaves as if started from the
        // device list.
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity_.class,
                new Intent().putExtra("come_from", QRCodeScanActivity.COME_FROM_DEVICELIST)).setup().get();
        scanFromGallery(scan, qrImage(code));

        // The password screen is requested by the main screen rather than by the scan page, so the
        // test waits on main's queue.
        assertTrue(TestWorld.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodePasswordActivity_.class.getName(), next.getComponent().getClassName());
        QRCodePasswordActivity accept = Robolectric.buildActivity(QRCodePasswordActivity_.class, next).setup().get();
        ((EditText) accept.findViewById(R.id.aqcp_etwd_pass)).setText("1111");
        accept.findViewById(R.id.aqcp_btn_next).performClick();
        String wrong = accept.getString(R.string.device_manager_qr_password_error);
        // A wrong password gives only an error toast and leaves the cloud with no share.
        assertTrue(TestWorld.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(world.cloud.getShares().isEmpty());

        ((EditText) accept.findViewById(R.id.aqcp_etwd_pass)).setText("4321");
        accept.findViewById(R.id.aqcp_btn_next).performClick();
        // The right password closes the accept screen, and the recorded share goes to the saved
        // account.
        assertTrue(TestWorld.waitFor(accept::isFinishing));
        assertEquals(ann.guid, world.cloud.getShares().get(0).to);
        assertShows(main.getWindow().getDecorView(), "Entrance");
    }

    /** The device's settings dialog → share screen, to the account typed in its dialog. */
    private static ShareDeviceActivity shareScreen(MainActivity main, String to) {
        // The device must already show on its tile before its settings button is pressed.
        assertShows(main.getWindow().getDecorView(), "Shop NVR|3 channels|");
        main.findViewById(R.id.idg_ib_more_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dms_rl_share).performClick();
        ShareDeviceActivity share = QuickDeviceTest.next(main, ShareDeviceActivity_.class);
        share.findViewById(R.id.asd_rl_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dst_et_share_to)).setText(" " + to + " ");
        dialog.findViewById(R.id.dst_btn_confirm).performClick();
        return share;
    }

    @Test
    public void sharingADeviceFromItsSettingsLandsOnTheCloudAndMarksItShared() throws Exception {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        world.cloudDevice("Shop NVR", ann);
        MainActivity main = startMain();
        ShareDeviceActivity share = shareScreen(main, "bob@mail.example");
        assertEquals("Shop NVR", ((android.widget.TextView) share.findViewById(R.id.asd_tv_titleText)).getText().toString());
        View shared = main.findViewById(R.id.ccs_iv_share);
        // Before sharing, the tile's share mark is hidden.
        assertTrue(!shared.isShown());

        // Only the first permission switch is turned on.
        share.findViewById(R.id.asd_spv_index_one).performClick();
        share.findViewById(R.id.asd_rl_bottom_complete).performClick();
        assertTrue(TestWorld.waitFor(share::isFinishing));
        CloudServer.Share onCloud = world.cloud.getShares().get(0);
        assertEquals(bob.guid, onCloud.to);
        // A whole-device share has channel 0. Its permission string has six fields with only the
        // first set, matching the single switch pressed.
        assertEquals(0, onCloud.ch);
        assertEquals("1;0;0;0;0;0", onCloud.sp);
        // the records the share brings back (41029) reach the "is shared" check of the tile
        assertTrue(TestWorld.waitFor(shared::isShown));
    }

    @Test
    public void shareNeedsAFutureValidityARecipientAndAPermissionAndTheCloudRefusesUnknownAndOwnAccounts() throws Exception {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        world.cloudDevice("Shop NVR", ann);
        MainActivity main = startMain();
        // The recipient is empty, which the Complete check below relies on.
        ShareDeviceActivity share = shareScreen(main, "");
        // a validity in the past is refused, and the one shown stays
        android.widget.TextView validity = share.findViewById(R.id.asd_tv_periodOfValidity);
        String shown = validity.getText().toString();
        share.findViewById(R.id.asd_rl_share_period).performClick();
        // The latest dialog is the date picker that the period row opens, and onDateChanged is
        // called directly to pick a date in 2020.
        lanvitia.view.dialog.TimeChooseDialog picker = (lanvitia.view.dialog.TimeChooseDialog) ShadowDialog.getLatestDialog();
        lanvitia.view.custom.DatePicker date = picker.findViewById(R.id.tcd_dp_date);
        picker.onDateChanged(date, 2020, 1, 1);
        picker.findViewById(R.id.tcd_bt_confirm).performClick();
        assertEquals(share.getString(R.string.shared_e_settime_failure), ShadowToast.getTextOfLatestToast());
        // The refused date does not replace the validity already shown.
        assertEquals(shown, validity.getText().toString());

        View complete = share.findViewById(R.id.asd_rl_bottom_complete);
        // With no recipient, Complete stops at the recipient check. Each step below fills in one
        // more field so that the next check's message appears.
        complete.performClick();
        assertEquals(share.getString(R.string.shaer_name), ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.asd_rl_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dst_et_share_to)).setText("nobody@mail.example");
        dialog.findViewById(R.id.dst_btn_confirm).performClick();
        complete.performClick();
        // With a recipient but no permission, the permission tip shows and nothing is sent to the
        // cloud yet.
        assertEquals(share.getString(R.string.no_permission_select_tip), ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.asd_spv_index_one).performClick();
        complete.performClick();
        // The expected text is looked up from the cloud's error code the same way the screen does
        // it.
        String unknown = lanvitia.operation.util.ErrorCodeUtil.matchingErrorCode(share, CloudServer.USERNAME_UNREGISTERED);
        // The toast ends with the address, a space, the failure word, a colon and the error text.
        assertTrue(TestWorld.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("nobody@mail.example "
                + share.getString(R.string.failure) + ":" + unknown)));

        // Sharing to the saved account's own address passes the screen's checks but is refused by
        // the cloud.
        ShareDeviceActivity again = shareScreen(main, "ann@mail.example");
        again.findViewById(R.id.asd_spv_index_one).performClick();
        again.findViewById(R.id.asd_rl_bottom_complete).performClick();
        String own = lanvitia.operation.util.ErrorCodeUtil.matchingErrorCode(share, CloudServer.SHARE_TO_MYSELF);
        assertTrue(TestWorld.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(own)));
        // Neither refusal leaves a share on the cloud.
        assertTrue(world.cloud.getShares().isEmpty());
    }

    @Test
    public void sharingAChannelFromItsConfigurationPageSharesThatChannel() throws Exception {
        CloudServer.Account ann = world.savedAccount("ann@mail.example", "pw-ann");
        CloudServer.Account bob = world.cloud.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        world.cloudDevice("Shop NVR", ann);
        MainActivity main = startMain();
        assertShows(main.getWindow().getDecorView(), "Shop NVR|3 channels|");
        main.findViewById(R.id.idg_ib_more_setting).performClick();
        ConfigSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dms_rl_setting));
        ConfigObjectChooseActivity choose = ConfigSteps.next(main, ConfigObjectChooseActivity_.class);
        android.widget.ListView channels = choose.findViewById(R.id.acoc_lv_channel_list);
        Thread.sleep(510);
        // Clicks the row at position 1. The page it asks for is only peeked, so its intent stays
        // queued.
        channels.performItemClick(null, 1, 1);
        Intent pageIntent = shadowOf(choose).peekNextStartedActivity();
        // The channel index from the intent counts from 1, which is why the device's channel list
        // is read at ch - 1.
        int ch = pageIntent.getIntExtra("remoteConfigChannelIndex", 0);
        ShareDeviceActivity share = ConfigSteps.functionScreen(choose, pageIntent.getStringExtra("remoteConfigDeviceID"), ch, "7",
                ShareDeviceActivity_.class);
        String name = world.device("Shop NVR").channels.get(ch - 1).name;
        assertEquals(name, ((android.widget.TextView) share.findViewById(R.id.asd_tv_titleText)).getText().toString());
        // a channel offers neither its alarms nor the device's configuration
        assertEquals(View.INVISIBLE, share.findViewById(R.id.asd_spv_index_five).getVisibility());

        // Here the recipient is given by account name rather than address, and the share still
        // goes to that account.
        share.findViewById(R.id.asd_rl_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dst_et_share_to)).setText("bob");
        dialog.findViewById(R.id.dst_btn_confirm).performClick();
        share.findViewById(R.id.asd_spv_index_one).performClick();
        share.findViewById(R.id.asd_rl_bottom_complete).performClick();
        assertTrue(TestWorld.waitFor(share::isFinishing));
        CloudServer.Share onCloud = world.cloud.getShares().get(0);
        assertEquals(bob.guid, onCloud.to);
        // A channel share carries that channel's index and name instead of 0.
        assertEquals(ch, onCloud.ch);
        assertEquals(name, onCloud.chn);
        assertTrue(TestWorld.waitFor(main.findViewById(R.id.ccs_iv_share)::isShown));
    }
}
