package lanvitia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.TimeLimitTimer;
import lanvitia.view.dialog.TimeLimitDialog;
import standin.cloud.CloudServer;
import standin.device.DeviceModel;
import standin.device.LapiServer;
import standin.device.ShadowPlayerWrapper;

/**
 * The tests' shared set-up, as a JUnit rule: the cloud stand-in on 127.0.0.1 with the app's
 * addresses pointed at it, the simulated devices of stubs/devices.json (an NVR "Shop NVR" with
 * three channels, an IPC "Garden IPC", a doorbell "Front door" and the demo device) behind the SDK
 * shadow and their LAPI servers; and the few steps tests share. A test class that uses it runs
 * with {@code @ConscryptMode(OFF)}, so the JDK's TLS trusts the stand-in's certificate.
 */
public class TestWorld extends ExternalResource {
    public CloudServer cloud;

    @Override
    protected void before() throws Throwable {
        cloud = new CloudServer();
        cloud.start();
        HttpUrlConstant.selectVersionType(cloud.getHost());
        DeviceModel.clear();
        ShadowPlayerWrapper.reset();
        DeviceModel.load(new File("stubs/devices.json"));
        LapiServer.startAll();
        MainActivity.userID = null;
        // Each test has a new application with empty preferences: forget the one the last test's
        // preferences were read through.
        forget(SharedXmlUtil.class, "mInstance");
        // The event bus's main thread poster may wait for a message the last test's looper dropped,
        // and so never post again: empty it and let it post.
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        Object queue = field(poster, "queue");
        java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
        poll.setAccessible(true);
        while (poll.invoke(queue) != null) {
        }
        java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
        // ... and the devices, channels and shares the last test's app held in memory, with the
        // heartbeat of the devices' manager.
        lanvitia.operation.manager.DeviceListManager devices = (lanvitia.operation.manager.DeviceListManager)
                static_(lanvitia.operation.manager.DeviceListManager.class, "mDeviceListManager");
        if (devices != null && devices.heartBeatThreadPool != null) {
            devices.heartBeatThreadPool.shutdownNow();
        }
        forget(lanvitia.operation.manager.DeviceListManager.class, "mDeviceListManager");
        forget(lanvitia.operation.manager.ChannelListManager.class, "mChannelListManager");
        forget(lanvitia.operation.manager.DeviceListManager.class, "mChannelListManager");
        forget(lanvitia.operation.manager.SharedRecordManager.class, "sharedRecordManager");
        // ... and the live streams it had started, which the devices no longer send (a stop that met
        // a start was dropped, so a later window took such a stream up and waited for its first frame).
        Object plays = static_(lanvitia.operation.manager.AsyncPlayManager.class, "INSTANCE");
        if (plays != null) {
            ((java.util.List<?>) field(plays, "realPlayHandleList")).clear();
        }
        forget(lanvitia.operation.manager.MemoryManager.class, "INSTANCE");
        // ... and the alarms it stored, kept by the store it opened.
        forget(lanvitia.model.localdata.LocalDataModel.class, "localDataController");
        // The live-view time limit starts anew.
        if (MainActivity.mTimeLimitTimer != null) {
            MainActivity.mTimeLimitTimer.stopTimer();
            MainActivity.mTimeLimitTimer = null;
        }
        MainActivity.mAppCfg = null;
        // The launcher sets up the push service and crash reports once a process: once an app here.
        lanvitia.application.CustomApplication.hasInitThirdPartyLibrary = false;
        TimeLimitTimer.countTime = 0;
        TimeLimitDialog.countTime = 30;
        // The last test's taps are not a double tap of this one's.
        java.lang.reflect.Field lastClick = PublicUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Object static_(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void forget(Class<?> singleton, String field) throws Exception {
        java.lang.reflect.Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        LapiServer.stopAll();
        cloud.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The simulated device of that name. */
    public DeviceModel.Device device(String name) {
        for (DeviceModel.Device device : DeviceModel.DEVICES) {
            if (device.name.equals(name)) {
                return device;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The simulated device of that name added on the phone by address and logged in, online as the device list shows it. */
    public DeviceInfoBean localDevice(String name) {
        DeviceModel.Device d = device(name);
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
        org.junit.Assert.assertEquals(0, DeviceListManager.getInstance().loginEquipment(bean, true, false, false));
        return bean;
    }

    /** The simulated device of that name, saved as an earlier quick add (without an account) leaves it. */
    public DeviceInfoBean quickDevice(String name) {
        DeviceModel.Device model = device(name);
        DeviceInfoBean saved = new DeviceInfoBean();
        saved.setQuickDevice(true);
        saved.setActiveCode(model.regCode);
        saved.setQuickDeviceService("127.0.0.1");
        saved.setsUserName(model.user);
        saved.setsPassword(model.password);
        saved.setN2(model.name);
        saved.setSn(model.serial);
        saved.setDeviceID("noaccount" + model.serial);
        DeviceListManager.getInstance().saveSingleQuickDeviceToLocal(saved);
        return saved;
    }

    /**
     * An account on the cloud, saved on the phone the way an earlier login leaves it, so that the
     * app logs it in at start.
     */
    public CloudServer.Account savedAccount(String email, String password) {
        String md5 = CloudServer.md5(password);
        CloudServer.Account account = cloud.addAccount(email.substring(0, email.indexOf('@')), null, email, md5);
        SharedXmlUtil xml = SharedXmlUtil.getInstance(context());
        xml.write("islogin", true);
        xml.write("UserAccountMode", 2);
        // an e-mail account, as the start reads it (an earlier test's app may have left another mode)
        HttpUrlConstant.UserAccountMode = 2;
        xml.write("email_text", email);
        xml.write("name", account.userName);
        xml.write("uid", account.guid);
        xml.write("passwordAfterMD5", md5);
        return account;
    }

    /**
     * The simulated device of that name registered with the cloud as a device registers (its
     * serial, registration code, user and key), named so, bound to owner (unbound when null).
     */
    public CloudServer.Device cloudDevice(String name, CloudServer.Account owner) {
        DeviceModel.Device device = device(name);
        CloudServer.Device cloudDevice = cloud.register(device.serial, device.regCode, device.user, device.cloudKey);
        cloudDevice.fields.addProperty("n2", name);
        cloudDevice.fields.addProperty("os", String.valueOf(!device.offline));
        cloudDevice.owner = owner == null ? null : owner.guid;
        return cloudDevice;
    }

    /**
     * The advert splash that the main screen opens over itself at each start, closed as Skip closes
     * it: the next screen the main screen opens is the one a test goes on to.
     */
    public static void closeSplash(android.app.Activity main) {
        android.content.Intent top = shadowOf(main).peekNextStartedActivity();
        if (top != null && top.getComponent().getClassName().equals(lanvitia.view.activity.AdvertisingActivity_.class.getName())) {
            shadowOf(main).getNextStartedActivity();
        }
    }

    /**
     * Runs the main thread's queue (and lets background work go on) until cond holds, 10 s at most.
     * The main looper's clock moves on with the wait, so delayed posts come due.
     */
    public static boolean waitFor(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (cond.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
