/*
 * Lets the user pick the media protocol mode for one device: automatic, manual SDK2 or manual
 * SDK3. main reads the deviceID extra, looks up its DeviceInfoBean, and copies the bean's autoSDK
 * and mediaProtocol into the fields and the three checkboxes. The row clicks change only those
 * fields and the checkbox display. clickConfirm then updates the bean, SharedXmlUtil,
 * DeviceListManager and the web layer, and finishes. Cancel finishes without saving anything.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.WebInfoUpdateBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.wrapper.JavaScriptEZAPP;

/**
 *
 * 协议转换
 */

@EActivity(R.layout.activity_modify_protocol)
public class ModifyProtocolActivity extends BaseActivity {

    private String deviceID;
    /**
     * Stays null when the extra is missing or the manager has no match, and clickConfirm then
     * closes the screen without writing.
     */
    private DeviceInfoBean deviceInfoBean;

    /*界面*/
    @ViewById(R.id.amp_rl_top_bar)RelativeLayout mBaseTitle;
    @ViewById CheckBox amp_cb_default;
    @ViewById CheckBox amp_cb_sdk2;
    @ViewById CheckBox amp_cb_sdk3;

    /**
     * Starts as automatic. main overwrites it only when the device bean is found.
     */
    private int autoSDK = 1; //是否自动协议，1:自动，0：手动
    private int mediaProtocol = 0; //协议版本，0:SDK2,1:SDK3

    /**
     * These are display codes for setProtocolTypeShow and differ from the stored values. For
     * example, manual SDK2 keeps mediaProtocol 0 but is shown with code 2.
     */
    private final int PROTOCOL_DEFAULT = 0;
    private final int PROTOCOL_SDK2 = 2;
    private final int PROTOCOL_SDK3 = 3;

    @AfterViews
    void main(){
        //获取需要切换协议的设备ID
        Intent intent = getIntent();
        deviceID = intent.getStringExtra("deviceID");
        if(null != deviceID){
            deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
        }
        if(null != deviceInfoBean){
            // Any autoSDK value other than 1 counts as manual.
            if(1 == deviceInfoBean.getAutoSDK()){
                autoSDK = 1;
                setProtocolTypeShow(PROTOCOL_DEFAULT);
            }else {
                autoSDK = 0;
                // If the manual bean holds a mediaProtocol other than 0 or 1, neither branch runs,
                // so the field keeps 0 and the checkboxes keep their layout state.
                if(0 == deviceInfoBean.getMediaProtocol()){
                    mediaProtocol = 0;
                    setProtocolTypeShow(PROTOCOL_SDK2);
                }else if(1 == deviceInfoBean.getMediaProtocol()){
                    mediaProtocol = 1;
                    setProtocolTypeShow(PROTOCOL_SDK3);
                }
            }
        }
    }

    /**
     * Leaves exactly one of the three boxes checked. Any unknown argument falls back to the
     * automatic display.
     */
    private void setProtocolTypeShow(int bReboot){
        switch (bReboot){
            case PROTOCOL_DEFAULT:
                amp_cb_default.setChecked(true);
                amp_cb_sdk2.setChecked(false);
                amp_cb_sdk3.setChecked(false);
                break;
            case PROTOCOL_SDK2:
                amp_cb_default.setChecked(false);
                amp_cb_sdk2.setChecked(true);
                amp_cb_sdk3.setChecked(false);
                break;
            case PROTOCOL_SDK3:
                amp_cb_default.setChecked(false);
                amp_cb_sdk2.setChecked(false);
                amp_cb_sdk3.setChecked(true);
                break;
            default:
                amp_cb_default.setChecked(true);
                amp_cb_sdk2.setChecked(false);
                amp_cb_sdk3.setChecked(false);
                break;
        }
    }

    /*刷新标题栏*/
    @Override
    public void initBaseTitle() {
        if (null != mBaseTitle) {
            ViewGroup.LayoutParams layoutParams = mBaseTitle.getLayoutParams();
            RelativeLayout.LayoutParams tlayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // The bar height is the status bar height plus baseTitleHeight converted from dp to
            // pixels. For example, a 60 px status bar and a title that converts to 144 px give 204
            // px. The cast requires the parent to be a RelativeLayout.
            tlayoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(tlayoutParams);
        }
    }

    @Click(R.id.amp_ib_cancel)
    public void clickCancel(){
        finish();
    }

    @Click(R.id.amp_rl_default)
    void clickDefault(){
        // mediaProtocol is left untouched because confirming in automatic mode reads the bean's
        // protocol, not this field.
        autoSDK = 1;
        setProtocolTypeShow(PROTOCOL_DEFAULT);
    }
    @Click(R.id.amp_rl_sdk2)
    void clickSDK2(){
        autoSDK = 0;
        mediaProtocol = 0;
        setProtocolTypeShow(PROTOCOL_SDK2);
    }
    @Click(R.id.amp_rl_sdk3)
    void clickSDK3(){
        autoSDK = 0;
        mediaProtocol = 1;
        setProtocolTypeShow(PROTOCOL_SDK3);
    }
    @Click(R.id.amp_ib_confirm)
    public void clickConfirm() {
        if(null == deviceInfoBean){
            finish();
            return;
        }
        //修改本地相关配置，并保存本地
        deviceInfoBean.setLastProtocol(deviceInfoBean.getMediaProtocol());
        // In automatic mode this stays empty if the bean's protocol is neither 0 nor 1, and the
        // empty value is still sent to the web layer.
        String sdkType = "";
        SharedXmlUtil sharedXmlUtil =  SharedXmlUtil.getInstance(this);
        if(autoSDK == 1){ //自动协议
            deviceInfoBean.setAutoSDK(1);
            sharedXmlUtil.write(deviceInfoBean.getDeviceID() + "autoSDK", true);
            //上报自动协议类型
            if(0 == deviceInfoBean.getMediaProtocol()){
                sdkType = this.getString(R.string.common_default) + "(" + CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk2) + ")";
            }else if(1 == deviceInfoBean.getMediaProtocol()){
                sdkType = this.getString(R.string.common_default) + "(" + CustomApplication.getInstance().getString(R.string.device_manager_protocol_sdk3) + ")";
            }
        }else { //手动协议
            deviceInfoBean.setAutoSDK(0);
            sharedXmlUtil.write(deviceInfoBean.getDeviceID() + "autoSDK", false);
            //上报手动协议类型
            deviceInfoBean.setMediaProtocol(mediaProtocol);
            // Any value other than 1 is saved and labelled as SDK2, which matches the 0 that the
            // SDK2 row sets.
            if(1 == mediaProtocol){//1表示sdk3
                sharedXmlUtil.write(deviceInfoBean.getDeviceID()+"mediaProtocol", 1);
                sdkType = this.getString(R.string.device_manager_protocol_sdk3);
            }else {//其他则按sdk2
                sharedXmlUtil.write(deviceInfoBean.getDeviceID()+"mediaProtocol", 0);
                sdkType = this.getString(R.string.device_manager_protocol_sdk2);
            }
        }
        //修改设备管理中对应的设备协议
        DeviceListManager.getInstance().modifyCloudDeviceInfo(deviceInfoBean, mContext);
        //通知网页更新协议类型
        List<WebInfoUpdateBean> webInfoUpdateBeanList = new ArrayList<>();
        // The web layer receives a single "sdkType" entry holding the localized label built above.
        webInfoUpdateBeanList.add(new WebInfoUpdateBean("sdkType", sdkType));
        JavaScriptEZAPP.updateWebInfo(webInfoUpdateBeanList);
        // Every path through confirm closes the screen, and a missing bean closes it before any
        // write.
        finish();
    }
    /**
     * Left empty: this screen takes no action on activity results, on setSubClassContext, or on
     * either event message type below.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }
}
