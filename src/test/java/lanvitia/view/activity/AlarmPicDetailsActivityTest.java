package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import lanvitia.TestWorld;
import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.localdata.LocalDataModel;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.PlayBackChannelManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;
import standin.cloud.CloudServer;
import standin.device.DeviceModel;
import standin.device.ShadowPlayerWrapper;

/**
 * An alarm's picture: its expired address refreshed from the cloud, the picture shown in the
 * details screen opened from the alarms tab, saved to the album and shared.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmPicDetailsActivityTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * A blank 64 by 48 JPEG, served as the picture for media M1.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * The alarms tab of the account's cloud NVR, with one alarm on the channel whose picture
     * address has expired; the NVR online and logged in through the cloud when asked.
     */
    private ListView alarmsTab(MainActivity[] main, int channel, long alarmTime, boolean online) throws Exception {
        CloudServer.Account alice = world.savedAccount("alice@mail.example", "pw-alice");
        CloudServer.Device nvr = world.cloudDevice("Shop NVR", alice);
        nvr.fields.addProperty("cos", 1);
        nvr.fields.addProperty("ki", world.cloud.getHost());
        // The offline case removes the os field; when online, the device keeps it as cloudDevice
        // set it.
        if (!online) {
            nvr.fields.remove("os");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject alarm = new JsonObject();
        alarm.addProperty("CloudAlarmID", "A1");
        alarm.addProperty("CloudAlarmTime", alarmTime);
        alarm.addProperty("dwAlarmType", 1);
        alarm.addProperty("dwAlarmSubType", 350);
        alarm.addProperty("dwChannelID", channel);
        JsonObject media = new JsonObject();
        media.addProperty("MediaID", "M1");
        media.addProperty("URL", "http://" + world.cloud.getHost() + "/cos/expired.jpg");
        // The expiry is ten seconds in the past, so the address is already stale when the row is
        // shown.
        media.addProperty("Expire", now - 10);
        JsonArray mediaList = new JsonArray();
        mediaList.add(media);
        alarm.add("MediaList", mediaList);
        world.cloud.putFile("/cos/M1.jpg", jpeg());
        // Registers the alarm under the device's n value, with media M1 mapped to the fresh
        // address that the refresh is expected to store.
        world.cloud.addAlarm(nvr.n, alarm, "M1", "http://" + world.cloud.getHost() + "/cos/M1.jpg");

        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        main[0] = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        // Waits for a device in the list and, only when online, for its three channels.
        assertTrue(TestWorld.waitFor(() -> DeviceListManager.getInstance().getAllDeviceList(main[0]).size() > 0
                && (!online || ChannelListManager.getInstance().getChannelInfoByDeviceID(
                DeviceListManager.getInstance().getAllDevicesBeans().get(0).getDeviceID()).size() == 3)));
        String deviceId = DeviceListManager.getInstance().getAllDeviceList(main[0]).get(0).getDeviceID();
        // Written once the device ID is known, so the alarms tab lists this device's alarms.
        SharedXmlUtil.getInstance(main[0]).write("motionDetectionjpushvip" + deviceId, true);
        main[0].findViewById(R.id.am_tv_alarm).performClick();
        // The alarms list may not exist yet right after the tab click, so the test waits for the
        // view.
        TestWorld.waitFor(() -> main[0].findViewById(R.id.ael_ptrlv_event_list) != null);
        ListView list = ((PullToRefreshListView) main[0].findViewById(R.id.ael_ptrlv_event_list)).getRefreshableView();
        assertTrue(TestWorld.waitFor(() -> items(list) != null && items(list).getCount() > 0));
        return list;
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private List<AlarmInfoListBean> stored() {
        // Reads the alarm beans stored locally for the uid in shared preferences, using the empty
        // string when no uid is stored.
        return LocalDataModel.getInstance(TestWorld.context()).getEvenListBeanInfo(SharedXmlUtil.getInstance(TestWorld.context()).read("uid", ""));
    }

    @Test
    public void expiredPictureIsRefreshedShownSavedAndShared() throws Exception {
        MainActivity[] main = new MainActivity[1];
        // An offline NVR, with the alarm on channel 1 one minute ago.
        ListView list = alarmsTab(main, 1, System.currentTimeMillis() / 1000 - 60, false);
        // showing the row finds the address expired and asks the cloud for a new one
        View row = items(list).getView(0, null, list);
        // Polls the stored bean until its media list holds the refreshed path.
        assertTrue(TestWorld.waitFor(() -> stored().get(0).getMediaList().contains("/cos/M1.jpg")));

        // Renders the row again from the updated data before its capture button is clicked.
        row = items(list).getView(0, null, list);
        row.findViewById(R.id.iael_ib_alarm_capture).performClick();
        Intent opened = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(AlarmPicDetailsActivity_.class.getName(), opened.getComponent().getClassName());
        AlarmPicDetailsActivity details = Robolectric.buildActivity(AlarmPicDetailsActivity_.class, opened).setup().get();
        assertTrue(((TextView) details.findViewById(R.id.aapd_tv_event_device)).getText().toString().contains("Shop NVR"));
        View save = details.findViewById(R.id.aapd_iv_pic_save);
        // The save button turns enabled only after the picture has loaded.
        assertTrue("picture loaded", TestWorld.waitFor(save::isEnabled));

        shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(save);
        // Confirming the dialog starts the save, which shows up as an insert on the content
        // resolver.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(TestWorld.waitFor(() -> !shadowOf(details.getContentResolver()).getInsertStatements().isEmpty()));
        ContentValues saved = shadowOf(details.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The saved file gets a .png name, even though the served picture is a JPEG.
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));

        tap(details.findViewById(R.id.aapd_iv_pic_share));
        // Sharing starts a chooser some time after the tap, so the test polls the started queue.
        assertTrue(TestWorld.waitFor(() -> {
            Intent next = shadowOf(details).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        }));
    }

    /**
     * The NVR logged in through the cloud: the picture of its cloud alarm on the second channel
     * opens playback of that channel, playing from just before the alarm's time.
     */
    @Test
    public void aCloudAlarmsPictureOpensPlaybackOfItsChannelAtItsTime() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        DeviceModel.Record record = new DeviceModel.Record();
        // One hour of recording on the second channel, up to now, covering the alarm at now minus
        // 600.
        record.begin = now - 3600;
        record.end = now;
        world.device("Shop NVR").channels.get(1).records.add(record);
        MainActivity[] main = new MainActivity[1];
        // An online NVR, with the alarm on channel 2 ten minutes ago.
        ListView list = alarmsTab(main, 2, now - 600, true);

        items(list).getView(0, null, list).findViewById(R.id.iael_ib_alarm_capture).performClick();
        // Opens the details screen that the capture click started from the main screen.
        AlarmPicDetailsActivity details = ConfigSteps.next(main[0], AlarmPicDetailsActivity_.class);
        tap(details.findViewById(R.id.aapd_bt_playback));
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(PlaybackControlActivity_.class.getName(), opened.getComponent().getClassName());
        ActivityController<PlaybackControlActivity_> playback = Robolectric.buildActivity(PlaybackControlActivity_.class, opened).setup();
        // The first playback channel must belong to the NVR and carry channel index 2.
        ChannelInfoBean channel = PlayBackChannelManager.getInstance().getmListChannelInfoBean().get(0);
        assertEquals(DeviceListManager.getInstance().getAllDevicesBeans().get(0).getDeviceID(), channel.getDeviceInfoBean().getDeviceID());
        assertEquals(2, channel.getVideoChlDetailInfoBean().getDwChlIndex());
        assertTrue(TestWorld.waitFor(() -> ShadowPlayerWrapper.playbackState(channel.getPlayBackUlStreamHandle()) != null));
        // The first comma-separated field of the player state is read as the playing time in
        // seconds.
        long playing = Long.parseLong(ShadowPlayerWrapper.playbackState(channel.getPlayBackUlStreamHandle()).split(",")[0]);
        // from 5 s before the alarm on
        assertTrue("playing at " + playing + ", alarm at " + (now - 600), playing >= now - 605 && playing < now - 600 + 30);
        // This controller is not in any tracked list, so the test tears it down itself.
        playback.pause().stop().destroy();
    }
}
