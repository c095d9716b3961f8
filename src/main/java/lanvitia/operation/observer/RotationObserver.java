/*
 * Watches the system auto-rotate setting and posts a SCREEN_ROTATION_SWITCH event with no payload
 * on every change, so subscribers must read the setting themselves. Callers pair startObserver
 * with stopObserver to begin and end the watch.
 */
package lanvitia.operation.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;

public class RotationObserver extends ContentObserver {
    ContentResolver mResolver;
    Context context;

    public RotationObserver(Handler handler, Context c) {
        // The Handler passed to ContentObserver decides which thread runs onChange.
        super(handler);
        mResolver = c.getContentResolver();
        context = c;
    }
    //自动旋转设置变化时调用此方法
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtil.e(true,"mttt selfChange" + selfChange);
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SCREEN_ROTATION_SWITCH,null));
    }

    //开始监听
    public void startObserver() {
        // Passing false watches only this exact setting URI, not URIs beneath it.
        mResolver.registerContentObserver(Settings.System
                .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, this);
    }

    //停止监听
    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }
}
