/*
 * Screen shown when the target Wi-Fi is not found. It fills a text view with a cause heading and
 * three suggestions, one per line, and stretches its title bar under the status bar; the back
 * button closes it.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.activity_no_find_target_wifi)
public class WiFiNoFindTargetActivity extends BaseActivity {

    @ViewById
    View aaw_title_bar;
    @ViewById(R.id.suggest_text)
    TextView suggest_text;

    @Click(R.id.apc_ib_back)
    void clickBack() {
        finish();
    }

    /**
     * Called once views are bound. The heading and the three suggestion strings are joined with
     * newlines so each appears on its own line.
     */
    @AfterViews
    void main() {
        suggest_text.setText(getString(R.string.wifi_mozu_solution_cause) + "\n" +
                getString(R.string.wifi_mozu_distance_too_far) + "\n" +
                getString(R.string.wifi_mozu_dev_not_ap) + "\n" +
                getString(R.string.wifi_mozu_not_support_ap));
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {
        
    }

    /**
     * 将titlebar延展到statusBar底部
     */
    @Override
    public void initBaseTitle() {
        // The cast assumes the bar sits in a ConstraintLayout. Height is the status bar height
        // plus the base title height in pixels; for example, a 63 px status bar and a 144 px title
        // give 207 px.
        if (aaw_title_bar != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) aaw_title_bar.getLayoutParams();
            // 标题栏高度 （原本高度+状态栏高度）
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            aaw_title_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Bus events are ignored on this screen.
     */
    @Override
    public void onEventMainThread(BaseMessageBean action) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiAction) {

    }
}
