/*
 * Shows today, month and total traffic for mobile and Wi-Fi. The six values are read from one
 * DataRate supplied by TrafficStatisticsUtil, and each is formatted into a 1024-based size string.
 * The texts are filled once after the views are bound and again on every resume. The delete action
 * asks for confirmation, clears the stored data and refills the texts.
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

import lanvitia.model.bean.database.DataRate;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.TrafficStatisticsUtil;

@EActivity(R.layout.activity_traffic)
public class TrafficStatisticsActivity extends BaseActivity {
    @ViewById
    TextView at_tv_mobileTodayData;

    @ViewById
    TextView at_tv_mobileMonthData;

    @ViewById
    TextView at_tv_mobileDataTotal;

    @ViewById
    TextView at_tv_wifiTodayData;

    @ViewById
    TextView at_tv_wifiMonthData;

    @ViewById
    TextView at_tv_wifiDataTotal;

    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    /**
     * Passed to every LogUtil call in this class.
     */
    private static final boolean debug = true;
    @Click(R.id.at_ib_back)
    void clickBack() {
        finish();
    }

    /**
     * Suffixes in steps of 1024. sizeFormat uses the number of divisions as the index, so their
     * order must stay ascending.
     */
    String[] units= {"B","KB","MB","GB","TB"};




    @AfterViews
    void main() {
        setTexttTrafficStatistics();
    }

    /**
     * Divides by 1024 until the value is below 1024 or the TB suffix is reached, then formats it
     * with two decimals in the default locale. Examples: 1536 becomes 1.5, giving "1.50KB"; 500
     * gives "500.00B"; 0 gives "0.00B"; 2048 TB stays "2048.00TB". A negative size skips the loop
     * and keeps the B suffix.
     */
    private String sizeFormat(long size) {
        String result= "";
        float newSize = size;
        int index;
        // The bound units.length-1 caps index at 4, so units[index] never goes out of range.
        for (index= 0; (index < units.length-1) && (newSize>=1024); index++) {
            newSize /= 1024;
        }
        result = String.format("%.2f", newSize)+units[index];
        LogUtil.d(debug, LogUtil.wrapKeyValue("result", result));
        return result;
    }

    public void setTexttTrafficStatistics(){
        // A single DataRate read supplies all six values shown.
        DataRate rate = TrafficStatisticsUtil.getInstance(this).initdata();
        at_tv_mobileTodayData.setText(sizeFormat(rate.getMobDay()));
        at_tv_mobileMonthData.setText(sizeFormat(rate.getMobMon()));
        at_tv_mobileDataTotal.setText(sizeFormat(rate.getMobToal()));
        LogUtil.i(debug, LogUtil.wrapKeyValue("rate.getWifiTotal()", rate.getWifiTotal()));
        at_tv_wifiTodayData.setText(sizeFormat(rate.getWifiDay()));
        at_tv_wifiMonthData.setText(sizeFormat(rate.getWifiMon()));
        at_tv_wifiDataTotal.setText(sizeFormat(rate.getWifiTotal()));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The portrait orientation is reapplied on each resume.
        ScreenUtil.setPortrait(this);
        // Exceptions from reading or formatting are only printed here, so a resume does not crash.
        // The main() path has no such guard.
        try {
            setTexttTrafficStatistics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.at_tv_trafficDelete)
    void clicktraicDelete(){
        DialogUtil.showAskDialog(this,
                R.string.dialog_title_notify,
                R.string.data_usage_clearall_confirm,
                R.string.sure,
                R.string.confirm_delete_no,
                new DialogUtil.OnClickDialogBtnListenner() {

                    @Override
                    public void onClickDialogBtn(int which) {
                        // Only the value 1 deletes. Any other button value leaves the data as it
                        // is.
                        if (which == 1) {
                            TrafficStatisticsUtil sql=new TrafficStatisticsUtil();
                            sql.deleteData();
                            // Re-reads the store and refreshes all six texts after the deletion.
                            main();
                        }
                    }
                },
                true);
    }
    @Override
    public void setSubClassContext() {
        // Stores this activity as mContext.
        mContext = this;
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMsg) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMsg) {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void initBaseTitle() {
        if (null != mBaseTitle) {
            // The cast requires the title's parent to be a LinearLayout. Any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            // The height is the status bar plus the title height converted from dp, so the title
            // content sits below the status bar.
            params.height = ScreenUtil.getStatusBarHeight(this)
                + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }
}
