/*
 * Displays a temporary password, under a title bar sized to cover the status bar. The password
 * arrives in the intent under the key tempPasswordResultBean, which TempPasswordEnterSnActivity
 * fills from the cloud reply. The back button closes the page.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.ScreenUtil;

/**
 * Temporary password.
 * */
@EActivity(R.layout.activity_temp_password)
public class TempPasswordActivity extends BaseActivity {

    @ViewById
    TextView atp_tv_temp_pw;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    /**
     * 有数据时显示临时密码
     */
    @AfterViews
    void main() {
        // main() runs only after the views are bound, so atp_tv_temp_pw is set by this point.
        Intent intent = getIntent();
        String tempPasswordResultBean = intent.getStringExtra("tempPasswordResultBean");
        // A missing or empty extra leaves the text view with whatever the layout sets.
        if (tempPasswordResultBean == null || tempPasswordResultBean.isEmpty()) {
            return;
        }
        atp_tv_temp_pw.setText(tempPasswordResultBean);
    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if(mBaseTitle != null) {
            // The cast requires the title bar's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The height is the status bar height plus the converted title height, e.g. 63 px +
            // 144 px = 207 px.
            layoutParams.height =  ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Back button.
     */
    @Click
    void atp_ib_back() {
        finish();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean event) {

    }
}
