/*
 * Shows the storage status page: a title bar stretched to cover the status bar, and a back button
 * that closes the page. The StorageStatusActivity_ subclass binds the views and the click once the
 * layout is set.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_storage_status)
public class StorageStatusActivity extends BaseActivity {

    /**
     * 头部
     */
    @ViewById(R.id.ass_rl_top_bar)
    RelativeLayout mBaseTitle;

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        // The resize is skipped when the layout has no view with this id; the cast below assumes
        // the bar sits in a RelativeLayout.
        if(mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // The height is the status bar height plus the title height converted from dp, e.g. 63
            // px + 144 px = 207 px.
            layoutParams.height =  ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * Back button.
     */
    @Click(R.id.ass_ib_back)
    public void clickBack() {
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
