/*
 * Runs app start-up once per process. onCreate returns early in any process but the main one.
 * Otherwise it logs, records the start time, loads the current client setting into a static field
 * and hands off to startInitApp, which is marked to run in the background and calls the subclass
 * hooks in a fixed order.
 */
package lanvitia.application;

import android.util.Log;

import io.dcloud.application.DCloudApplication;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.operation.util.ClientManagerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PushUtil;
import lanvitia.operation.util.log.SendEmailUtil;

@EBean
public abstract class BaseApplication extends DCloudApplication {
    /**
     * Static so any code can read it after onCreate; it stays null in non-main processes.
     */
    public static ClientsettingBean mCurrentSetting;
    /**
     * Wall-clock milliseconds taken at start, used for timing.
     */
    public static long t_start;

    @UiThread
    protected abstract void main();

    @Background
    protected abstract void startAlarm();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("mtt---", "BaseApplication   ");
        if (!PushUtil.isMainProcess(this)) {
            Log.e("mtt---", "NETDEV_Init SKIP");
            return;
        }
        LogUtil.s("APP启动" + SendEmailUtil.buildTitle(this));
        LogUtil.i(true, "app speed test, start run");
        t_start = System.currentTimeMillis();
        mCurrentSetting = ClientManagerUtil.getInstance(this).getCurrentSettingByClientName();
        startInitApp();
    }

    @Background
    public void startInitApp() {
        // initXml and initDataBase return before startAlarm and main are called, so those two
        // hooks can rely on both being set up.
        initXml();
        initDataBase();
        startAlarm();
        main();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    protected abstract void initDataBase();

    protected abstract void initXml();
}
