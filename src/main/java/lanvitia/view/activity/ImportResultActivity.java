/*
 * Shows whether a face or vehicle operation succeeded and sends the user on from there. main reads
 * libName, isSuccess and errorCode from the intent; it shows the success view only when isSuccess
 * is true and errorCode is 0, and otherwise shows the failure view with text from ErrorCodeUtil.
 * Each button posts a BaseMessageBean and finishes. Confirm, fail and back jump to the device
 * list, while continue and retry post VIEW_JUMP_TO_FACEINFO with false and true respectively.
 * onResume puts libName into the title, and onEventMainThread updates isSuccess from result
 * events.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.act_import_result)
public class ImportResultActivity extends BaseActivity {
    @Override
    protected void onActivityResultCallback(int pRequestCode, int pResultCode, Intent pData) {

    }

    @Override
    public void onEventMainThread(APIMessageBean event) {

    }

    @Override
    public void setSubClassContext() {

    }

    @ViewById(R.id.adm_rl_top_bar)
    RelativeLayout relative1;
    @Override
    public void initBaseTitle() {
        // relative1 is null until views are bound; the guard avoids a crash if sizing runs
        // earlier.
        if(relative1 != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
            // Status bar height plus the base title height converted from dp: for example, a 63px
            // status bar plus 48dp at density 2.625 (126px) gives 189px.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)+ ScreenUtil.dip2px(ImportResultActivity.this, MainActivity.baseTitleHeight);
            relative1.setLayoutParams(layoutParams);
        }
    }

    @ViewById(R.id.success_view)
    RelativeLayout successview;
    @ViewById(R.id.fail_view)
    RelativeLayout failview;
    @ViewById(R.id.adm_tv_title)
    TextView titleName;
    @ViewById(R.id.fail_msg)
    TextView faileMsg;

    private String libName;
    /**
     * Boxed Boolean; it is unboxed in the check below and by the casts in onEventMainThread.
     */
    private Boolean isSuccess;
    private int errorCode;

    @AfterViews
    void main(){
        Intent intent = getIntent();
        libName = intent.getStringExtra("libName");
        isSuccess = intent.getBooleanExtra("isSuccess",false);
        errorCode = intent.getIntExtra("errorCode",0);
        // Both conditions must hold: isSuccess true with errorCode 5 still shows the failure view,
        // and so does isSuccess false with errorCode 0.
        if (isSuccess && errorCode ==0){
            visibilityViewSuccess();
        } else {
            // The error code is turned into display text here and shown through the @UiThread
            // method.
            visibilityViewFaile(ErrorCodeUtil.getFaceVehicleErrorCode(mContext , errorCode,true));
        }
    }
    @Click(R.id.sure_btn)
    void sureBtn(){
        // The navigation event is posted before finish(), so listeners receive it while this
        // screen is closing.
        post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_DEVICELIST , null));
        finish();
    }
    @Click(R.id.continue_btn)
    void continueBtn(){
        post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_FACEINFO , false));
        finish();
    }
    @Click(R.id.faile_btn)
    void faileBtn(){
        post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_DEVICELIST , null));
        finish();
    }
    @Click(R.id.retry_btn)
    void retryBtn(){
        // Retry and continue send the same event and differ only in the Boolean payload.
        post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_FACEINFO , true));
        finish();
    }

    @Click(R.id.back)
    void clickBack(){
        post(new BaseMessageBean(EventConstant.VIEW_JUMP_TO_DEVICELIST, null));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // libName is null when the extra is absent, and the layout's title is then left unchanged.
        if (libName != null){
            titleName.setText(libName);
        }

    }
    @UiThread
    public void visibilityViewFaile(String error){
        // The two views are switched in opposite directions so that only one result panel is
        // visible at a time.
        failview.setVisibility(View.VISIBLE);
        successview.setVisibility(View.GONE);
        faileMsg.setText(error);
    }
    @UiThread
    public void visibilityViewSuccess(){
        successview.setVisibility(View.VISIBLE);
        failview.setVisibility(View.GONE);
    }

    @Override public void onEventMainThread(BaseMessageBean baseEevent) {
        switch (baseEevent.event){
            case EventConstant.VIEW_FACE_VEHICLE_SUCCESS:
                // data must be a non-null Boolean for this cast; only the field changes, and the
                // visible panel is not switched here.
                isSuccess = (boolean) baseEevent.data;
                break;
            case EventConstant.VIEW_FACE_VEHICLE_FAILE:
                // This is the last case, so the missing break changes nothing; any other event is
                // ignored.
                isSuccess = (boolean) baseEevent.data;
        }
    }
}
