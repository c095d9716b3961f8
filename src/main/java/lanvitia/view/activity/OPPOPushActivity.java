/*
 * Opened when the user taps a push notification: it posts an alarm push list refresh event, brings
 * up MainActivity_ marked as an alarm push, and then finishes itself. It does this both when
 * created and when reused with a new intent. The remaining base hooks are left empty.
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
public class OPPOPushActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LogUtil.i(true, "Push print oppo onCreate");
        handlePushMessage();
        // Finishing right after handling keeps this screen from staying on the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        LogUtil.i(true, "Push print oppo onNewIntent");
        handlePushMessage();
        finish();
    }

    private void handlePushMessage()
    {
        LogUtil.i(true, "Push print oppo user click notification");
        // Posted with null data, so subscribers receive only the event code.
        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_ALARMPUSH_LIST, null));

        Intent intent = new Intent(OPPOPushActivity.this, MainActivity_.class);
        // NEW_TASK together with CLEAR_TOP: if MainActivity_ is already in the task, the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isAlarmPush", true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void setSubClassContext()
    {

    }

    @Override
    public void initBaseTitle()
    {

    }

    @Override
    public void onEventMainThread(APIMessageBean bean)
    {

    }

    @Override
    public void onEventMainThread(BaseMessageBean bean)
    {

    }

}
