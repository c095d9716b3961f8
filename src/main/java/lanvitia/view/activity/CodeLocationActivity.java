/*
 * Activity with a top bar and a close button that finishes it with a slide-to-bottom animation. It
 * handles none of the bus events or activity results it receives.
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

@EActivity(R.layout.activity_code_location)
public class CodeLocationActivity extends BaseActivity {

    @ViewById(R.id.acl_rl_top_bar)
    RelativeLayout mBaseTitle;

    /**
     * Left empty: this activity sets no subclass context.
     */
    @Override
    public void setSubClassContext() {

    }

    @Click({R.id.acl_ib_close})
    void clickClose() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the exit uses the bottom-out animation for this activity and
        // no animation for the one revealed beneath it.
        overridePendingTransition(R.anim.anim_no,
                R.anim.anim_bottom_out);
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {//增加TitleBar高度与状态栏对齐
            RelativeLayout.LayoutParams baseTitleLayout = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Bar height is the status bar height in pixels plus MainActivity.baseTitleHeight
            // converted from dp, so the bar reaches behind the status bar.
            baseTitleLayout.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(baseTitleLayout);
        }
    }

    /**
     * Bus events are ignored here.
     */
    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
