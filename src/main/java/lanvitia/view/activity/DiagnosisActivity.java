/*
 * Screen listing troubleshooting suggestions, with the list chosen by the boolean extra
 * "isScanfailed". onCreate reads the extra before the views are bound, so main can pick between
 * the scan-failure list and the connection-status list. Closing finishes the activity with a
 * bottom-out animation, and the top bar is made tall enough to include the status bar.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Bundle;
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

@EActivity(R.layout.activity_diagnosis)
public class DiagnosisActivity extends BaseActivity {
    @ViewById(R.id.ad_rl_top_bar)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.suggest_text)
    TextView suggest_text;

    /**
     * Defaults to false; set only from the launching Intent.
     */
    private boolean isScanfailed=false;
    @Click(R.id.ad_ib_close)
    void clickClose(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields false, which selects the shorter suggestion list in main.
        isScanfailed= getIntent().getBooleanExtra("isScanfailed", false);
    }

    @AfterViews
    void main(){
        if(isScanfailed){
            // Five strings joined by newlines, one suggestion per line.
            suggest_text.setText(getString(R.string.wifi_mozu_solution_cause)+"\n"+getString(R.string.wifi_optimize_fast_flash)+"\n"+getString(R.string.wifi_optimize_search_fail_pwd)+"\n"+getString(R.string.wifi_optimize_distance_and_lighet)+"\n"+getString(R.string.wifi_optimize_clean_protection));
        }else {
            suggest_text.setText(getString(R.string.wifi_mozu_solution_cause)+"\n"+getString(R.string.wifi_mozu_connected_status)+"\n"+getString(R.string.wifi_mozu_router_to_far));
        }

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessageBean message) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean Info) {

    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation applies to this closing activity.
        overridePendingTransition(R.anim.anim_no,R.anim.anim_bottom_out);
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBaseTitle.getLayoutParams();
            // Height is the status bar height in pixels plus MainActivity.baseTitleHeight
            // converted from dp, so the bar's content sits below the status bar.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this,MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }
}
