/*
 * Hands push events to each push service's entry point the way that service would: JPushReceiver,
 * the Huawei, OPPO and VIVO callbacks, the Firebase service and the push activities. It then
 * checks the result on the test cloud or in the started activities. The registration test sets
 * PushUtil.pushMode before each receiver and waits until the cloud's terminal for that token names
 * the logged-in account. The tap tests read the intents the app starts and check that alarms lead
 * to MainActivity_ and doorbell calls carry the call JSON. The list test checks that a call rings
 * only for a serial in the device list.
 */
package lanvitia.operation.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;


import cn.jpush.android.api.JPushInterface;
import lanvitia.TestWorld;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.DoorbellCallActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.MainActivity_;
import standin.cloud.CloudServer;

/**
 * Push delivery: each push service's receiver registers the phone's token with the cloud for the
 * logged-in account; a tapped alarm push opens the main screen on its alarms, a tapped doorbell
 * push on the call. Pushes are handed to the receivers the way the services hand them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushDeliveryTest {
    @Rule
    public TestWorld world = new TestWorld();

    @Test
    public void eachPushServiceRegistersItsTokenForTheAccount() throws Exception {
        // Saves a logged-in account, so each registration has a user for the cloud to record
        // against the token.
        CloudServer.Account alice = world.savedAccount("alice@mail.example", "pw-alice");
        Application app = (Application) TestWorld.context();
        // Each receiver sends the clean-up, the check-in and the account's registration one after
        // the other, each on a thread of the app's HTTP pool; on a busy machine a clean-up could
        // reach the cloud last. Here the requests go one at a time, in the order they are sent.
        java.lang.reflect.Field client = lanvitia.operation.util.HttpUtil.class.getDeclaredField("asyncHttpClient");
        // client.get(null) works because asyncHttpClient is static. Its pool is replaced before
        // any receiver runs, so no request is already in flight.
        client.setAccessible(true);
        ((com.loopj.android.http.AsyncHttpClient) client.get(null)).setThreadPool((java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newFixedThreadPool(1));
        // POSTs travel another way: the static andbaseHttpUtil holds an AbHttpUtil, whose mClient
        // is an AbHttpClient. That client's mExecutor is swapped for one thread as well.
        java.lang.reflect.Field posts = lanvitia.operation.util.HttpUtil.class.getDeclaredField("andbaseHttpUtil");
        posts.setAccessible(true);
        java.lang.reflect.Field abClient = lanvitia.operation.util.http.AbHttpUtil.class.getDeclaredField("mClient");
        abClient.setAccessible(true);
        java.lang.reflect.Field pool = lanvitia.operation.util.http.AbHttpClient.class.getDeclaredField("mExecutor");
        pool.setAccessible(true);
        pool.set(abClient.get(posts.get(null)), java.util.concurrent.Executors.newFixedThreadPool(1));

        // The mode is set before each receiver is fed, pairing each token with the mode the test
        // gives it.
        PushUtil.pushMode = 0;
        // JPush delivers a new registration id as a receive-message intent whose type extra is
        // TYPE_REGISTRATION.
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .putExtra(JPushInterface.EXTRA_TYPE, JPushInterface.TYPE_REGISTRATION).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "jpush-token-1"));
        assertTrue(TestWorld.waitFor(() -> terminalOf("jpush-token-1", alice)));

        PushUtil.pushMode = 2;
        new MyHmsMessageService().onNewToken("huawei-token-1");
        assertTrue(TestWorld.waitFor(() -> terminalOf("huawei-token-1", alice)));

        PushUtil.pushMode = 4;
        new OPPOPushCallback().onRegister(0, "oppo-token-1");
        assertTrue(TestWorld.waitFor(() -> terminalOf("oppo-token-1", alice)));

        PushUtil.pushMode = 5;
        new VIVOPushMessageReceiver().onReceiveRegId(app, "vivo-token-1");
        assertTrue(TestWorld.waitFor(() -> terminalOf("vivo-token-1", alice)));
        // Besides registering with the cloud, the VIVO receiver stores its token on the phone
        // under pushTokenVIVO.
        assertEquals("vivo-token-1", SharedXmlUtil.getInstance(app).read("pushTokenVIVO", ""));
    }

    /**
     * Returns false when the cloud has no terminal for the token or the terminal has no "u"
     * account field, so polling on it cannot throw.
     */
    private boolean terminalOf(String token, CloudServer.Account account) {
        JsonObject terminal = world.cloud.getTerminal(token);
        return terminal != null && terminal.has("u") && account.userName.equals(terminal.get("u").getAsString());
    }

    @Test
    public void aTappedAlarmPushOpensTheAlarmsTabAndADoorbellPushTheCall() {
        world.savedAccount("alice@mail.example", "pw-alice");
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        Application app = (Application) TestWorld.context();
        // A notification tap as JPush reports it, with extras JSON marking an alarm push.
        Intent tap = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).putExtra(JPushInterface.EXTRA_TYPE, JPushInterface.TYPE_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"AlarmType\":\"1\"}");
        new JPushReceiver().onReceive(app, tap);

        // The receiver starts the activity from the application context, so the started intent is
        // read from the app's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
        // The wait's result is ignored; the assertion that follows reports a tab mismatch.
        TestWorld.waitFor(() -> main.getCurrentTab() == MainActivity.TAB_ALARM);
        assertEquals(MainActivity.TAB_ALARM, main.getCurrentTab());

        // The expire time is now in seconds plus 60, so the call is still live when it is handled.
        String call = "{\"Device_SN\":\"SIMBEL0003\",\"AlarmID\":\"C1\",\"DoorBellExpireTime\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
        JsonObject extras = new JsonObject();
        extras.addProperty("advancedalarminfo", call);
        // The same tap intent is reused with new extras. The call JSON sits as a string under
        // advancedalarminfo and must reach MainActivity_ unchanged as doorbellCallMessage.
        tap.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        new JPushReceiver().onReceive(app, tap);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(call, opened.getStringExtra("doorbellCallMessage"));
    }

    @Test
    public void aDoorbellPushRingsOnlyForADoorbellInTheList() throws Exception {
        CloudServer.Account alice = world.savedAccount("alice@mail.example", "pw-alice");
        JsonObject fields = new JsonObject();
        fields.addProperty("n2", "Front door");
        fields.addProperty("dvt", "100");
        // Type "100" and ownership by alice make this device the doorbell that appears in alice's
        // list.
        world.cloud.addDevice("210235SIMBEL0003", "SIMBEL0003", fields).owner = alice.guid;
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        Application app = (Application) TestWorld.context();
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        assertTrue(TestWorld.waitFor(() -> lanvitia.operation.manager.DeviceListManager.getInstance().getAllDeviceList(main).size() > 0));
        {
            String call = "{\"Device_SN\":\"NOSUCHBELL\",\"AlarmID\":\"C2\",\"DoorBellExpireTime\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
            Intent message = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).putExtra(JPushInterface.EXTRA_TYPE, JPushInterface.TYPE_MESSAGE)
                    .putExtra(JPushInterface.EXTRA_MESSAGE, call);
            // Earlier launches are cleared, so only what this push starts is inspected.
            shadowOf(app).clearNextStartedActivities();
            new JPushReceiver().onReceive(app, message);
            // the call is matched against the device list five times, 200 ms apart, then dropped
            Thread.sleep(1500);
            TestWorld.waitFor(() -> true);
            assertFalse(lanvitia.application.CustomApplication.isHandleCalling);
            Intent next = shadowOf(app).getNextStartedActivity();
            // No activity, or one that is not DoorbellCallActivity. The prefix also covers
            // generated subclasses such as DoorbellCallActivity_.
            assertTrue(next == null || !next.getComponent().getClassName().startsWith(DoorbellCallActivity.class.getName()));
            assertFalse(DoorbellCallActivity.isCalling);

            // The same message again, but with the serial of the listed doorbell.
            new JPushReceiver().onReceive(app, message.putExtra(JPushInterface.EXTRA_MESSAGE, call.replace("NOSUCHBELL", "SIMBEL0003")));
            assertTrue(TestWorld.waitFor(() -> {
                // Peek leaves the intent in the queue, so repeated polls do not consume the launch
                // being waited for.
                Intent started = shadowOf(app).peekNextStartedActivity();
                return started != null && started.getComponent().getClassName().startsWith(DoorbellCallActivity.class.getName());
            }));
        }
    }

    /**
     * Firebase hands a message with a notification part to the service, which shows it; tapping it
     * opens FCMPushActivity, which opens the main screen on the alarms. The Huawei and OPPO
     * notification taps open their activities the same way; a Huawei tap on a doorbell call opens
     * the call.
     */
    @Test
    public void tappedFirebaseHuaweiAndOppoPushesOpenTheAppOnTheAlarm() {
        world.savedAccount("alice@mail.example", "pw-alice");
        Application app = (Application) TestWorld.context();
        android.os.Bundle message = new android.os.Bundle();
        // These are the keys Firebase's RemoteMessage reads as a notification part, with the body
        // text, plus the AlarmType data field.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Motion on Shop NVR");
        message.putString("AlarmType", "1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly one notification is shown, and it carries the body from the message.
        assertEquals(1, shadowOf(notifications).size());
        android.app.Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Motion on Shop NVR", shadowOf(shown).getContentText().toString());

        // The notification's PendingIntent keeps the intent it will fire, which is read here
        // without tapping.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(lanvitia.view.activity.FCMPushActivity_.class.getName(), tap.getComponent().getClassName());
        assertMainOnAlarms(Robolectric.buildActivity(lanvitia.view.activity.FCMPushActivity_.class, tap).setup().get());
        // The OPPO and Huawei activities are started with empty intents and must still open the
        // main screen on the alarms.
        assertMainOnAlarms(Robolectric.buildActivity(lanvitia.view.activity.OPPOPushActivity_.class, new Intent()).setup().get());
        assertMainOnAlarms(Robolectric.buildActivity(lanvitia.view.activity.HuaWeiPushActivity_.class, new Intent()).setup().get());

        String call = "{\"Device_SN\":\"SIMBEL0003\",\"AlarmID\":\"C3\",\"DoorBellExpireTime\":" + (System.currentTimeMillis() / 1000 + 60) + "}";
        // An action_click extra holding the call JSON makes the Huawei activity pass the call to
        // MainActivity_ instead.
        android.app.Activity huawei = Robolectric.buildActivity(lanvitia.view.activity.HuaWeiPushActivity_.class,
                new Intent().putExtra("action_click", call)).setup().get();
        Intent opened = shadowOf(huawei).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(call, opened.getStringExtra("doorbellCallMessage"));
    }

    /**
     * The push activity must already be finishing and must have started MainActivity_ with
     * isAlarmPush set. The false default means a missing extra fails.
     */
    private static void assertMainOnAlarms(android.app.Activity pushActivity) {
        assertTrue(pushActivity.isFinishing());
        Intent opened = shadowOf(pushActivity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isAlarmPush", false));
    }
}
