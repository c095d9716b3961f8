/*
 * Acts as a pass-through screen for taps on push notifications. Each time it is created or
 * receives a new intent, it reads the notification payload, opens the screen that fits, and
 * finishes itself. handlePushMessage picks the target from the call flag in DoorbellCallActivity
 * and from the payload text. The empty overrides satisfy BaseActivity and do no work.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.EActivity;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;

/**
 * 说明 用来处理FirebaseNotification点击后的动作
 */
@EActivity(R.layout.activity_push_intent)
public class FCMPushActivity extends BaseActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.i(true, "Doorbell Pro----FCM push onCreate:");
        handlePushMessage();
        // finish follows dispatch right away, so this screen does not stay in the back stack once
        // the target has been launched.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i(true, "Doorbell Pro----FCM push onNewIntent:");
        handlePushMessage();
        finish();
    }

    private void handlePushMessage() {
        // A missing extra gives null, which falls through to the alarm branch below because the
        // DoorBellExpireTime check needs a non-null string.
        final String mMessage = getIntent().getStringExtra("FCMNotificationData");
        LogUtil.i(true, "Doorbell Pro----FCM push mMessage:" + mMessage);
        // An ongoing call takes priority: the call screen is reopened and the payload is only
        // logged.
        if (DoorbellCallActivity.isCalling) {
            startActivity(new Intent(this, DoorbellCallActivity_.class));
            LogUtil.i(true, "Doorbell Pro----FCM push push isCalling");
        } else {
            if (mMessage != null && mMessage.contains("DoorBellExpireTime")) {
                Intent intent = new Intent(FCMPushActivity.this, MainActivity_.class);
                // With CLEAR_TOP, if MainActivity_ is already in the task, the activities above it
                // are cleared rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("doorbellCallMessage", mMessage);
                startActivity(intent);
                LogUtil.i(true, "Doorbell Pro----FCM push push doorbell：" + mMessage);
            } else {
                // The refresh event is posted before MainActivity_ is started, so subscribers that
                // are already registered can reload the alarm list.
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST, null));
                Intent intent = new Intent(FCMPushActivity.this, MainActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isAlarmPush", true);
                startActivity(intent);
                LogUtil.i(true, "Doorbell Pro----FCM push push normal");
            }
        }
    }

    @Override
    public void initBaseTitle() {
        // NONE
    }

    @Override
    public void onEventMainThread(APIMessageBean message) {
        // NONE
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // NONE
    }

    @Override
    public void onEventMainThread(BaseMessageBean message) {
        // NONE
    }

    @Override
    public void setSubClassContext() {
        // NONE
    }
}
