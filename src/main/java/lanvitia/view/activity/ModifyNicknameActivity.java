/*
 * Screen that changes the user's name. clickConfirmBtn checks the network, trims and validates the
 * entered name, shows a progress dialog and sends the change tagged with the modify-user-info
 * event, keeping the name in mNewUserName. The reply arrives in onEventMainThread(APIMessageBean),
 * which closes the dialog; on success for that event it saves mNewUserName under "name" in shared
 * settings, shows a toast and closes the screen, and on failure it shows the description carried
 * by the reply.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModelV2;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;

@EActivity(R.layout.activity_modify_nickname)
public class ModifyNicknameActivity extends BaseActivity
{
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.amn_et_nickname)
    EditText mEtNewUserName;
    
    /**
     * Set on confirm and read again when the reply arrives, so it must still hold the submitted
     * name at that point.
     */
    private String mNewUserName;

    @Override
    public void initBaseTitle()
    {
        if (mBaseTitle != null)
        {
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The height is the status bar plus the base title height in pixels; for example a 72
            // px status bar and 48 dp at a density of 3 give 72 + 144 = 216 px, assuming dip2px
            // scales by density.
            param.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(param);
        }
    }

    @Override
    public void setSubClassContext()
    {
        
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data)
    {
    }

    @Click(R.id.adm_bt_confirm)
    void clickConfirmBtn()
    {// 重命名用户名按钮被点击
        if (!NetworkUtil.isConnect(mContext))
        {
            ToastUtil.shortShow(mContext, R.string.network_disconnect);
            return;
        }
        
        StringUtil.getPassWordAfterMD5(mContext);
        SharedXmlUtil.getInstance(this).read("name", null);
        
        // Trimming turns whitespace-only input into an empty string, so it is caught by the empty
        // check below.
        mNewUserName = mEtNewUserName.getText().toString().trim();
        
        if (StringUtil.isEmpty(mNewUserName))
        {
            ToastUtil.shortShow(this, R.string.new_username_not_null);
            return;
        }

        if (!InputRuleUtil.isUsername(mNewUserName))
        {
            ToastUtil.longShow(this, R.string.new_username_not_match);
            return;
        }

        DialogUtil.showProgressDialog(this, null, getString(R.string.dialog_message_please_waiting));
        
        HttpDataModelV2.getInstance().modifyUserInfo(mNewUserName, EventConstant.APIEVENT_MODIFY_USER_INFO);
    }

    @Click(R.id.ib_back)
    void clickBack()
    {// 返回按钮被点击
        dismiss();
    }

    @Override
    public void onEventMainThread(BaseMessageBean mb)
    {

    }

    @Override
    public void onEventMainThread(APIMessageBean msg)
    {
        // Closes the progress dialog for every API reply, whatever its event.
        DialogUtil.dismissProgressDialog();
        if (msg.success)
        {// 操作成功
            // A success for any other event only closes the dialog and does nothing more.
            switch (msg.event)
            {
                case EventConstant.APIEVENT_MODIFY_USER_INFO:// 修改用户信息
                    SharedXmlUtil.getInstance(this).write("name", mNewUserName);// 更新共享数据
                    
                    ToastUtil.shortShow(this, R.string.modify_scucess);// 提示操作成功

                    dismiss();
                    break;
            }
        }
        else
        {// 操作失败
        	// A failure of any event shows the reply's description, and the screen stays open.
        	ToastUtil.longShow(this, msg.description);// 提示失败原因
        }
    }
}
