/*
 * Routes a tapped push notification to the right screen, then closes itself, whether it arrives as
 * a new launch (onCreate) or as a reused instance (onNewIntent). handlePushMessage reads the
 * "action_click" string from the current intent. If a doorbell call is in progress, it reopens the
 * call screen. Otherwise a message containing "DoorBellExpireTime" opens the main screen carrying
 * that message, and any other message posts an alarm-list refresh event and opens the main screen
 * flagged as an alarm push. The remaining overrides are left empty.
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

@EActivity(R.layout.activity_push_intent)
public class HuaWeiPushActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.i(true, "Doorbell Pro----huawei onCreate:");
    handlePushMessage();
    // Finishing right after routing keeps this screen off the back stack once the target activity
    // has been started.
    finish();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // handlePushMessage reads getIntent(), so the new push has to replace the old one
    setIntent(intent);
    LogUtil.i(true, "Doorbell Pro----huawei onNewIntent:");
    handlePushMessage();
    // The same finish-after-routing step as in onCreate, so a reused instance also closes after
    // each push.
    finish();
  }

  @Override public void setSubClassContext() {

  }

  @Override public void initBaseTitle() {

  }

  @Override public void onEventMainThread(APIMessageBean event) {

  }

  @Override public void onEventMainThread(BaseMessageBean baseEevent) {

  }

  @Override protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

  }
  /**
   * Picks exactly one destination per call; the message is only logged and inspected, never parsed
   * further.
   */
  private void handlePushMessage() {
    String mMessage = getIntent().getStringExtra("action_click");
    LogUtil.i(true, "Doorbell Pro----huawei mMessage:" + mMessage);
    // An ongoing call takes precedence over the message contents, so even a null or doorbell
    // message just brings the call screen back.
    if(DoorbellCallActivity.isCalling){
      Intent intent = new Intent(this, DoorbellCallActivity_.class);
      startActivity(intent);
      LogUtil.i(true, "Doorbell Pro----huawei push isCalling");
    }else {
        // getStringExtra returns null when the extra is absent; the null check sends such pushes
        // to the alarm branch instead of throwing.
        if (mMessage!=null && mMessage.contains("DoorBellExpireTime")) {
          Intent intent = new Intent(this, MainActivity_.class);
          // NEW_TASK plus CLEAR_TOP brings an existing main activity to the front and drops any
          // activities stacked above it.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("doorbellCallMessage", mMessage);
          startActivity(intent);
          LogUtil.i(true, "Doorbell Pro----huawei push doorbell："+mMessage);
        } else {
          // The refresh event goes out before the main screen starts, so subscribers already alive
          // can reload the alarm list.
          BaseMessageBean baseMessageBean = new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST,null);
          EventBusUtil.getInstance().post(baseMessageBean);
          Intent intent = new Intent(this, MainActivity_.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("isAlarmPush", true);
          startActivity(intent);
          LogUtil.i(true, "Doorbell Pro----huawei push normal");
       }
    }
  }
}
