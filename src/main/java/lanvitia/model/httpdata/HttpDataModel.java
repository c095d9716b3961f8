/*
 * Sends the app's cloud requests over HTTP: registration and passwords, verification codes, device
 * binding and sharing, alarm push registration, QR codes, network tests, version, notice,
 * configuration and doorbell status. Most methods turn a request bean into JSON with Gson, put
 * that JSON under one form key in AbRequestParams, and pass it to HttpUtil.post or HttpUtil.get.
 * Each request also gets an HttpHandler that carries an event constant, the expected result type
 * and sometimes an extra string tag. Results reach callers through that handler, never through
 * return values. Doorbell PUT requests instead go onto a shared fixed thread pool and through
 * doHttpPut, which waits up to ten seconds for an answer. One shared instance, obtained through
 * getInstance, holds the Context used by every HttpUtil call.
 */
package lanvitia.model.httpdata;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.BaseModel;
import lanvitia.model.bean.cloud.AdvertiseBean;
import lanvitia.model.bean.cloud.AppCfg;
import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.cloud.CancelEquipmentBindBean;
import lanvitia.model.bean.cloud.CancelSharedEquipmentBean;
import lanvitia.model.bean.cloud.CheckVerificationCodeBean;
import lanvitia.model.bean.cloud.ConfirmQRCodePassWordBean;
import lanvitia.model.bean.cloud.CreateQRCodeBean;
import lanvitia.model.bean.cloud.DeleteQRCodeBean;
import lanvitia.model.bean.cloud.DevicePushBean;
import lanvitia.model.bean.cloud.DoorbellCallStatusUpdateBean;
import lanvitia.model.bean.cloud.DoorbellSwitchBean;
import lanvitia.model.bean.cloud.ModifyDeviceNameBean;
import lanvitia.model.bean.cloud.ModifyPasswordBean;
import lanvitia.model.bean.cloud.ModifySharedEquipmentNameBean;
import lanvitia.model.bean.cloud.ModifyUserInfoBean;
import lanvitia.model.bean.cloud.NetWorkTest;
import lanvitia.model.bean.cloud.NoticeBean;
import lanvitia.model.bean.cloud.QRCodeBean;
import lanvitia.model.bean.cloud.RegisteredBean;
import lanvitia.model.bean.cloud.ResetPasswordBean;
import lanvitia.model.bean.cloud.SharedDataBean;
import lanvitia.model.bean.cloud.SharedDeviceBean;
import lanvitia.model.bean.cloud.SharedRecordBean;
import lanvitia.model.bean.cloud.TempPasswordRequestBean;
import lanvitia.model.bean.cloud.TempPasswordResultBean;
import lanvitia.model.bean.cloud.TerminalInformationSetBean;
import lanvitia.model.bean.cloud.UpdateBean;
import lanvitia.model.bean.cloud.VerificationCodeBean;
import lanvitia.model.bean.custom.ClientsettingBean;
import lanvitia.model.bean.database.UserInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.handler.HttpHandler;
import lanvitia.operation.util.HttpUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.http.AbAppException;
import lanvitia.operation.util.http.AbRequestParams;

public class HttpDataModel extends BaseModel implements HttpDataInterface, AppConstant, EventConstant {
    /**
     * Passed to LogUtil as its enable flag in checkUpdateVersion, findDeviceTempPassword and
     * requestAdvertise.
     */
    private static final boolean debug = true;
    public static final boolean USE_MONITER_HTTP_DATA = true;
    /**
     * The single shared instance; it is created and read only inside getInstance while holding
     * lock.
     */
    private static HttpDataModel mHttpDataController = null;
    /**
     * A zero-length array that serves only as the monitor object for getInstance.
     */
    private static byte[] lock = new byte[0];

    private static boolean isUseSecret = false;
    /**
     * Context from the first successful getInstance call; Context arguments passed in later calls
     * are ignored.
     */
    private Context mContext;

    /**
     * Static pool of 10 threads, assigned in the constructor, which runs only once because the
     * constructor is private and getInstance creates the instance just once. It runs the doorbell
     * PUT tasks. Each task can block for up to 10 s inside doHttpPut, so at most 10 such waits run
     * at the same time and later tasks queue behind them.
     */
    private static ExecutorService httpThreadExecutor;

    private HttpDataModel(Context context) {
        mContext = context;
        httpThreadExecutor = Executors.newFixedThreadPool(10);
    }

    /**
     * Returns the existing instance whatever context is passed. If no instance exists yet and
     * context is null, it returns null and creates nothing, so the first caller must supply a
     * non-null Context.
     */
    public static HttpDataModel getInstance(Context context) {
        synchronized (lock) {
            if (mHttpDataController == null) {
                if (context == null) {
                    return null;
                }
                mHttpDataController = new HttpDataModel(context);
            }
            return mHttpDataController;
        }
    }

    @Override
    public void userRegister(RegisteredBean registeredBean) {
        // The POST methods below follow this pattern: Gson serialises the bean, the JSON goes
        // under one form key (here "register"), and the request is posted to baseUrl with a
        // handler tagged APIEVENT_USER_REGISTERED that expects a UserInfoBean.
        Gson gson = new Gson();
        String json = gson.toJson(registeredBean);
        AbRequestParams params = new AbRequestParams();
        params.put("register", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_USER_REGISTERED, UserInfoBean.class));

    }

    @Override
    public void modifyPassWord(ModifyPasswordBean modifyPasswordBean) {
        Gson gson = new Gson();
        String json = gson.toJson(modifyPasswordBean);
        AbRequestParams params = new AbRequestParams();
        params.put("modifypass", json);
        // The result type is String, so the handler is given the response without a bean type to
        // map it to.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_MODIFY_PASSWORD, String.class));
    }

    @Override
    public void getVetificationCod(VerificationCodeBean veficationCodeBean) {
        Gson gson = new Gson();
        String json = gson.toJson(veficationCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("verification", json);
        // The expected result type is VerificationCodeBean, the same class that was sent.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_GET_VERIFICATION_CODE, VerificationCodeBean.class));
    }

    @Override
    public void checkVetificationCod(CheckVerificationCodeBean checkVerificationCodeBean) {
        Gson gson = new Gson();
        String json = gson.toJson(checkVerificationCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("checkVerifyCode", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_CHECK_VERIFICY_CODE, String.class));
    }

    @Override
    public void resetPassWord(ResetPasswordBean resetPasswordBean) {
        Gson gson = new Gson();
        String json = gson.toJson(resetPasswordBean);
        AbRequestParams params = new AbRequestParams();
        params.put("resetPassWord", json);
        // Like registration, a password reset expects a UserInfoBean back.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_RESET_PASSWORD, UserInfoBean.class));
    }

    @Override
    public void bindEquipment(BindEquipmentBean bindEquipmentBean) {
        Gson gson = new Gson();
        String json = gson.toJson(bindEquipmentBean);
        AbRequestParams params = new AbRequestParams();
        params.put("bindEquipment", json);
        // Binding a device expects a DeviceInfoBean back, the same result type as modifyDeviceName
        // below.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_BIND_EQUIPMENT, DeviceInfoBean.class));

    }

    @Override
    public void modifyDeviceName(ModifyDeviceNameBean modifyDeviceNameBean) {
        Gson gson = new Gson();
        String json = gson.toJson(modifyDeviceNameBean);
        AbRequestParams params = new AbRequestParams();
        params.put("modifyEquipmentName", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_MODIFTY_EQUIPMENT_NAME, DeviceInfoBean.class));

    }

    @Override
    public void cancelEquipmentBind(CancelEquipmentBindBean cancelEquipmentBindBean, HttpHandler httpHandler) {
        Gson gson = new Gson();
        String json = gson.toJson(cancelEquipmentBindBean);
        AbRequestParams params = new AbRequestParams();
        params.put("cancelEquipmentBind", json);

        // The caller supplies the handler, so the caller chooses the event code and result type
        // for this request.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, httpHandler);
    }
    

    @Override
    public void shareEquipment(SharedDeviceBean sharedDeviceBean) {
        Gson gson = new Gson();
        String json = gson.toJson(sharedDeviceBean);
        AbRequestParams params = new AbRequestParams();
        params.put("shareEquipment", json);
        // Posts to the share channel URL rather than baseUrl. The anonymous TypeToken subclass
        // keeps the generic List<SharedDataBean> type available at runtime, which a plain Class
        // argument cannot do because of erasure.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl_channel_share, params, new HttpHandler(APIEVENT_SHARE_EQUIPMENT, new TypeToken<List<SharedDataBean>>() {
        }));

    }

    @Override
    public void getDeviceInfo() {
        // A GET request with no body; the query comes only from the common parameters built by
        // getPublicParams.
        AbRequestParams params = getPublicParams(mContext);
        String url = HttpUrlConstant.baseUrl_channel_share_m;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_EQUIPMENT_INFO, new TypeToken<List<DeviceInfoBean>>() {
        }));

    }

    public void getDeviceInfoByLogin() {
        // Sends the same URL, parameters and event code as getDeviceInfo, so a receiver cannot
        // tell the two calls apart by event.
        AbRequestParams params = getPublicParams(mContext);
        String url = HttpUrlConstant.baseUrl_channel_share_m;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_EQUIPMENT_INFO, new TypeToken<List<DeviceInfoBean>>() {
        }));

    }

    @Override
    public void getSharedRecord() {
        // When isNeedShare is false, no request is sent and no APIEVENT_GET_SHARED_RECORD event
        // follows, so listeners waiting for that event receive nothing.
        if(BaseApplication.mCurrentSetting.isNeedShare){
            AbRequestParams params = getPublicParams(mContext);
            String url = HttpUrlConstant.baseUrl_channel_share_p;

            HttpUtil.get(mContext, url, params
                    , new HttpHandler(APIEVENT_GET_SHARED_RECORD, new TypeToken<List<SharedRecordBean>>() {
            }));
        }
    }

    public void getSharedRecordFromEZView(){
        // Same GET as getSharedRecord, but sent to baseUrl_P without the isNeedShare check and
        // tagged with its own event.
        AbRequestParams params = getPublicParams(mContext);
        String url = HttpUrlConstant.baseUrl_P;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_SHARED_RECORD_FROM_EZVIEW, new TypeToken<List<SharedRecordBean>>() {
        }));
    }

    @Override
    public void cancelEquipmentShared(CancelSharedEquipmentBean cancelSharedEquipmentBean, HttpHandler httpHandler, boolean isScanLoginBack) {
        Gson gson = new Gson();
        String json = gson.toJson(cancelSharedEquipmentBean);
        AbRequestParams params = new AbRequestParams();
        params.put("cancelSharedEquipment", json);

        // When isScanLoginBack is true the request goes to baseUrl; otherwise it goes to the share
        // channel URL. The same form key and the caller's handler are used in both cases.
        if (isScanLoginBack) {
            HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, httpHandler);
        } else {
            HttpUtil.post(mContext, HttpUrlConstant.baseUrl_channel_share, params, httpHandler);
        }
    }

    @Override
    public void modifyShareEquipmentName(ModifySharedEquipmentNameBean modifySharedEquipmentNameBean, boolean isScanLoginBack) {
        Gson gson = new Gson();
        String json = gson.toJson(modifySharedEquipmentNameBean);
        AbRequestParams params = new AbRequestParams();
        // The form key "name" is also used by modifyUserInfo. The URL choice follows the same
        // isScanLoginBack rule as cancelEquipmentShared.
        params.put("name", json);
        if (isScanLoginBack) {
            HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME, ModifySharedEquipmentNameBean.class));
        } else {
            HttpUtil.post(mContext, HttpUrlConstant.baseUrl_channel_share, params, new HttpHandler(APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME, ModifySharedEquipmentNameBean.class));
        }
        
    }

    public void alarmPushReceiver(DevicePushBean bean, HttpHandler handler) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params = new AbRequestParams();
        // All three alarm push methods use the form key "alarmPush". This one reports through the
        // caller's handler.
        params.put("alarmPush", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, handler);
    }

    public void alarmPushReceiverNoAccount(DevicePushBean bean, String serverAddress, String deviceNum) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params = new AbRequestParams();
        params.put("alarmPush", json);
        HttpUtil.post(mContext, "http://" + serverAddress + "/v2/s", params, new HttpHandler(APIEVENT_QUICK_DEVICE_ALARM_PUSH, String.class, deviceNum));
    }

    public void alarmPushReceiverAfterLogin(DevicePushBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params = new AbRequestParams();
        params.put("alarmPush", json);
        // Same body as alarmPushReceiver, but sent with the fixed event
        // APIEVENT_DEVICE_ALARM_PUSH_CLOUD_LOGIN_OR_LOGOUT.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_DEVICE_ALARM_PUSH_CLOUD_LOGIN_OR_LOGOUT, String.class));
    }

    public void doorbellSwitchSet(DoorbellSwitchBean bean,HttpHandler handler){
        Gson gson = new Gson();
        final String json = gson.toJson(bean);
        // Runs the work on the pool because doHttpPut blocks its thread for up to 10 s. As a
        // result, the handler's success or failure callback runs on a pool thread, not on the
        // caller's thread.
        httpThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doHttpPut(HttpUrlConstant.doorbellSwitchSet, json,handler);
            }
        });
    }

    public void doorbellSwitchSetAfterGet(DoorbellSwitchBean bean){
        Gson gson = new Gson();
        final String json = gson.toJson(bean);
        httpThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same PUT as doorbellSwitchSet, but reported under the fixed event
                // DOORBELL_SWITCH_SET_AFTER_GET.
                doHttpPut(HttpUrlConstant.doorbellSwitchSet, json,new HttpHandler(DOORBELL_SWITCH_SET_AFTER_GET, String.class));
            }
        });

    }

    public void modifyUserInfo(ModifyUserInfoBean mModifyUserInfoBean) {
        Gson gson = new Gson();
        String json = gson.toJson(mModifyUserInfoBean);
        AbRequestParams params = new AbRequestParams();
        // Uses the same form key "name" as modifyShareEquipmentName, but always posts to baseUrl
        // with its own event.
        params.put("name", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_MODIFY_USER_INFO, String.class));
    }

    public void modifyPhoneNum(ModifyUserInfoBean mModifyUserInfoBean) {
        Gson gson = new Gson();
        String json = gson.toJson(mModifyUserInfoBean);
        AbRequestParams params = new AbRequestParams();
        // Takes the same bean type as modifyUserInfo, but sends it under the key "phoneNumber"
        // with a separate event.
        params.put("phoneNumber", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_MODIFY_PHONE_NUMBER, String.class));
    }

    @Override
    public void checkUpdateVersion() {
        LogUtil.i(debug);
        ClientsettingBean clientsettingBean = CustomApplication.mCurrentSetting;
        // If there are no current settings, the method returns without a request or an event.
        if (clientsettingBean == null) {
            return;
        }
        String domesticUrl = "https://" + clientsettingBean.domestic_base_url + clientsettingBean.versionUrl;
        String overseaUrl = "";
        String url = "";
        if(HttpUrlConstant.VERSION_TYPE == 0 ){
            overseaUrl = "https://" + clientsettingBean.overseas_base_url + clientsettingBean.versionUrl;
            url = overseaUrl;
        }
        else{
            url = domesticUrl;
        }
        // This HttpUtil.get overload takes no parameters, so the version URL is requested as it
        // stands.
        HttpUtil.get(mContext, url, new HttpHandler(APIEVENT_CHECK_VERSION, UpdateBean.class));
    }

    /**
     * Chooses which servers receive the terminal information. The choice depends on three flags:
     * isAll, isInitNoAccount and the domestic selector (0 = both, 1 = domestic, 2 = overseas). Any
     * other domestic value sends nothing in the first two paths.
     */
    public void terminalInformationSet(TerminalInformationSetBean bean, boolean isAll, int domestic, boolean isInitNoAccount, int noAccountDomestic){
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params = new AbRequestParams();
        params.put("terminalInformationSet", json);
        if (isAll) {
            switch (domestic) {
                case 0:
                    // The extra tag is noAccountDomestic turned into text; for example, 2 becomes
                    // "2". Every isAll request carries that tag.
                    HttpUtil.post(mContext, HttpUrlConstant.baseURLDomestic, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC, String.class, "" + noAccountDomestic));
                    HttpUtil.post(mContext, HttpUrlConstant.baseURLOverseas, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class, "" + noAccountDomestic));
                    // The third post goes out only when baseUrl matches neither fixed host, so a
                    // server is not posted to twice. For example, with domestic 2 and baseUrl
                    // equal to baseURLOverseas, exactly one request is sent.
                    if(!HttpUrlConstant.baseURLDomestic.equals(HttpUrlConstant.baseUrl) && !HttpUrlConstant.baseURLOverseas.equals(HttpUrlConstant.baseUrl)) {
                        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class, "" + noAccountDomestic));
                    }
                    break;
                case 1:
                    HttpUtil.post(mContext, HttpUrlConstant.baseURLDomestic, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC, String.class, "" + noAccountDomestic));
                    break;
                case 2:
                    HttpUtil.post(mContext, HttpUrlConstant.baseURLOverseas, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class, "" + noAccountDomestic));
                    if(!HttpUrlConstant.baseURLDomestic.equals(HttpUrlConstant.baseUrl) && !HttpUrlConstant.baseURLOverseas.equals(HttpUrlConstant.baseUrl)) {
                        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE, String.class, "" + noAccountDomestic));
                    }
                    break;
                default:
                    break;
            }

        } else {
            // The no-account setup path: each helper rebuilds the request with stored no-account
            // values before posting to its host.
            if (isInitNoAccount) {
                switch (domestic) {
                    case 1:
                        setQuickDomestic(bean,params);
                        break;
                    case 2:
                        setQuickOversea(bean,params);
                        break;
                    // Both helpers change the same bean. Each one serialises the bean right after
                    // changing it, so the overseas values written second do not reach the domestic
                    // request, which is already built.
                    case 0:
                        setQuickDomestic(bean,params);
                        setQuickOversea(bean,params);
                        break;
                    default:
                        break;
                }
            } else {
                // With neither flag set, the method makes one post to baseUrl. VERSION_TYPE picks
                // the event, and the tag "false" separates these results from the quick helpers,
                // which send "true".
                if (HttpUrlConstant.VERSION_TYPE == 0) {
                    HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA, String.class, "false"));
                } else {
                    HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC, String.class, "false"));
                }
            }
        }
    }

    public void setQuickDomestic(TerminalInformationSetBean bean,AbRequestParams params){
        // Reads two stored strings, each with a fallback default, and passes them to the bean's
        // setters, which changes the caller's bean. It then builds fresh parameters, because the
        // params passed in hold JSON made before that change.
        String s = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPassword", "NOACCOUNT_PASSWORD_PLACEHOLDER");
        bean.setU(SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserName", "noaccount_default"));
        bean.setP(s);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params2 = new AbRequestParams();
        params2.put("terminalInformationSet", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseURLDomestic, params2, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC, String.class, "true"));
    }

    public void setQuickOversea(TerminalInformationSetBean bean,AbRequestParams params){
        // The same as setQuickDomestic, but it reads the "OverSeas" keys and posts to
        // baseURLOverseas under the OVERSEA event.
        String s = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountPasswordOverSeas", "NOACCOUNT_PASSWORD_PLACEHOLDER");
        bean.setU(SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noAccountUserNameOverSeas", "noaccount_default"));
        bean.setP(s);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        AbRequestParams params2 = new AbRequestParams();
        params2.put("terminalInformationSet", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseURLOverseas, params2, new HttpHandler(APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA, String.class, "true"));
    }

    @Override
    public void getSingleDeviceInfo(String orderNum) {
        AbRequestParams params = getPublicParams(mContext);
        // orderNum is added straight onto baseUrl_m_s with no separator, so any separator must
        // already be part of the constant.
        String url = HttpUrlConstant.baseUrl_m_s + orderNum;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_SINGLE_DEVICE, new TypeToken<List<DeviceInfoBean>>() {
                }));
    }

    @Override
    public void getSingleDeviceInfoOneKey(String orderNum) {
        AbRequestParams params = getPublicParams(mContext);
        // Sends the same request as getSingleDeviceInfo under a different event, so the one-key
        // flow can tell its result apart.
        String url = HttpUrlConstant.baseUrl_m_s + orderNum;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_SINGLE_DEVICE_BY_ONE_KEY, new TypeToken<List<DeviceInfoBean>>() {
                }));
    }

    @Override
    public void netWorkTest(String tid, NetWorkTest netWorkTest) {
        String baseUrl;
        if(StringUtil.isEmpty(tid)) {
            baseUrl = HttpUrlConstant.baseUrl_Nettest;
        }
        else{
            baseUrl = "http://" + tid + "/v2/nettest";
        }
        Gson gson = new Gson();
        String json = gson.toJson(netWorkTest);
        AbRequestParams params = new AbRequestParams();
        params.put("networktest", json);
        HttpUtil.post(mContext, baseUrl, params, new HttpHandler(APIEVENT_NETWORK_TEST, NetWorkTest.class));
    }

    /**
     * 获取网络测试结果
     *
     * @param alarmId
     */
    public void getNetTestResult(String prefix, NetWorkTest alarmId) {
        // Uses the same host rule as netWorkTest, then reads the result at "/" + the bean's
        // getTid() below that base with a GET.
        String baseUrl;
        if(StringUtil.isEmpty(prefix)) {
            baseUrl = HttpUrlConstant.baseUrl_Nettest;
        }
        else{
            baseUrl = "http://" + prefix + "/v2/nettest";
        }
        AbRequestParams params = getPublicParams(mContext);
        StringBuffer baseUrlNetStr = new StringBuffer();
        baseUrlNetStr.append(baseUrl + "/" + alarmId.getTid());
        HttpUtil.get(mContext, baseUrlNetStr.toString(), params, new HttpHandler(APIEVENT_GET_NETTEST_RESULT, NetWorkTest.class));
    }

    public void getNetDelayResult(String prefix, String alarmId) {
        String baseUrl;
        if(StringUtil.isEmpty(prefix)) {
            baseUrl = HttpUrlConstant.baseUrl_netDelay;
        }
        else{
            baseUrl = "http://" + prefix + "/v2/netdelay";
        }

        StringBuffer baseUrlNetStr = new StringBuffer();
        AbRequestParams params = getPublicParams(mContext);
        baseUrlNetStr.append(baseUrl + "/" + alarmId);
        HttpUtil.get(mContext, baseUrlNetStr.toString(), params, new HttpHandler(APIEVENT_GET_NETDELAY_RESULT, NetWorkTest.class));
    }

    @Override
    public void createQRCode(CreateQRCodeBean createQRCodeBean) {
        Gson gson = new Gson();
        String json = gson.toJson(createQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("createQRCode", json);
        // This is the only QR code call here that expects a QRCodeBean back; confirm and delete
        // expect String.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_CREATE_QRCODE, QRCodeBean.class));
    }

    @Override
    public void confirmQRCode(ConfirmQRCodePassWordBean confirmQRCodePassWordBean) {
        Gson gson = new Gson();
        String json = gson.toJson(confirmQRCodePassWordBean);
        AbRequestParams params = new AbRequestParams();
        params.put("confirmQRCode", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_QRCODE_SHARE_SUCCESS, String.class));
    }

    @Override
    public void deleteSingleQRCode(DeleteQRCodeBean deleteQRCodeBean) {
        Gson gson = new Gson();
        String json = gson.toJson(deleteQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("DeleteQRCode", json);
        // Single and multiple deletes send the same key to the same URL and differ only in their
        // event code.
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_QRCODE_DELETE_SINGLE_SUCCESS, String.class));
    }

    @Override
    public void deleteMultiplyQRCode(DeleteQRCodeBean deleteQRCodeBean) {
        Gson gson = new Gson();
        String json = gson.toJson(deleteQRCodeBean);
        AbRequestParams params = new AbRequestParams();
        params.put("DeleteQRCode", json);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_QRCODE_DELETE_MULTIPLY_SUCCESS, String.class));
    }

    @Override
    public void findDeviceTempPassword(TempPasswordRequestBean requestBean) {
        Gson gson = new Gson();
        String json = gson.toJson(requestBean);
        AbRequestParams params = new AbRequestParams();
        params.put("TempPasswordRequest", json);
        // When debug is on, the full request JSON and the target base URL are logged before the
        // post.
        LogUtil.e(debug,"json:" + json);
        LogUtil.e(debug,"HttpUrl.baseUrl:" + HttpUrlConstant.baseUrl);
        HttpUtil.post(mContext, HttpUrlConstant.baseUrl, params, new HttpHandler(APIEVENT_FIND_DEVICE_TEMP_PASSWORD, TempPasswordResultBean.class));
    }

    @Override
    public void getEZCloudNotice() {
        // A GET to the fixed notice URL, sent without common parameters.
        HttpUtil.get(mContext, HttpUrlConstant.noticeUrl, new HttpHandler(APIEVENT_EZCLOUD_NOTICE, NoticeBean.class));
    }

    // Runs the PUT on a separate thread and waits up to 10 seconds for its result
    private void doHttpPut(final String urlString, final String body,final HttpHandler handler) {
        // httpConnectBean is shared between the worker thread, which writes it, and this thread,
        // which polls it. nowTime marks the start of the 10 s wait.
        final HttpConnectBean httpConnectBean = new HttpConnectBean();
        final long nowTime = System.currentTimeMillis();
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The worker stores the result before setting the finish flag, so the waiting loop
                // reads the result only after the flag is set.
                String result = LAPIAsyncTask.getInstance().cloudDoPut(urlString, body);
                httpConnectBean.setHttpResult(result);
                httpConnectBean.setHttpFinish(true);
            }
        }.start();
        try {
            // Polls the flag without sleeping until it is set or 10*1000 = 10000 ms have passed.
            while(!httpConnectBean.isHttpFinish()) {
                long nowTime2 = System.currentTimeMillis();
                if(nowTime2 - nowTime >= 10*1000) {
                    break;
                }
            }
            // A non-null result is passed on as code 200. A null result means either that the PUT
            // returned null or that it did not finish in time, and both are reported as 504. For
            // example, a PUT that takes 12 s ends the wait at 10 s with a 504, and its later
            // result is stored but never read.
            if(httpConnectBean.getHttpResult() != null  ) {
                handler.onSuccess(200, httpConnectBean.getHttpResult() );
            }
            else {
                handler.onFailure(504, "", new AbAppException("连接远程地址失败"));
            }
        }
        catch (Exception e) {
            // Any exception thrown in the loop or by the handler's callbacks is caught here and
            // reported as code 700 with the exception's message.
            e.printStackTrace();
            handler.onFailure(700,e.getMessage(),new AbAppException(e));

        }

    }

    @Override
    public void getSingleDeviceInfoByServerAddress(String serverAddr,String orderNum, String key) {
        // The base is built from the caller's address plus "/v4/m/", and orderNum is appended. key
        // goes to the handler as its extra tag.
        String baseUrl = "http://" + serverAddr + "/v4/m/";
        AbRequestParams params = getPublicParams(mContext);
        String url = baseUrl + orderNum;

        HttpUtil.get(mContext, url, params
                , new HttpHandler(APIEVENT_GET_SINGLE_DEVICE_BY_SERVER_ADDRESS, new TypeToken<List<DeviceInfoBean>>() {
                },key));
    }

    @Override
    public void getAppCfg() {
        // A GET to the fixed configuration URL, sent without common parameters.
        HttpUtil.get(mContext, HttpUrlConstant.cfgUrl, new HttpHandler(APIEVENT_GET_APP_CFG, AppCfg.class));
    }

    //请求APP广告接口
    @Override
    public void requestAdvertise(boolean isOverseaServer){
        LogUtil.i(debug);
        // The flag chooses the advertise URL; both requests use the same event and result type.
        if (isOverseaServer){
            HttpUtil.get(mContext, HttpUrlConstant.advertiseOverseasUrl, new HttpHandler(APIEVENT_GET_ADVERTISE_CFG, AdvertiseBean.class));
        }else {
            HttpUtil.get(mContext, HttpUrlConstant.advertiseDomesticUrl, new HttpHandler(APIEVENT_GET_ADVERTISE_CFG, AdvertiseBean.class));
        }
    }


    public void getCurrentTime(boolean isTouChuan, boolean filed){
        AbRequestParams params = getPublicParams(mContext);
        // filed takes priority over isTouChuan. For example, (true, true) sends the click event
        // with tag "", (true, false) sends GET_CURRENT_TIME with tag "touchuan", and (false,
        // false) sends GET_CURRENT_TIME with tag "".
        if(filed){
            HttpUtil.get(mContext, HttpUrlConstant.currentTime, params, new HttpHandler(GET_CURRENT_TIME_CLICK_TOUCHUAN,String.class,""));
        }else if(isTouChuan){
            HttpUtil.get(mContext, HttpUrlConstant.currentTime, params, new HttpHandler(GET_CURRENT_TIME,String.class,"touchuan"));
        }else{
            HttpUtil.get(mContext, HttpUrlConstant.currentTime, params, new HttpHandler(GET_CURRENT_TIME,String.class,""));
        }

    }

    public void getDoorbellCallStatus(String alarmId) {
        // The alarm id is placed between the two fixed parts, giving the same URL that
        // setDoorbellCallStatus writes to.
        String baseUrl = HttpUrlConstant.doorbellCallStatusStart + alarmId + HttpUrlConstant.doorbellCallStatusEnd;
        AbRequestParams params = getPublicParams(mContext);
        HttpUtil.get(mContext, baseUrl, params
                , new HttpHandler(DOORBELL_CALL_ANSWER_STATUS, String.class));
    }

    public void setDoorbellCallStatus(String alarmId, String user) {
        // Builds a body containing the alarm id and user, then PUTs it on the pool through
        // doHttpPut. The update result is reported under UPDATE_DOORBELL_CALL_ANSWER_STATUS.
        final String url = HttpUrlConstant.doorbellCallStatusStart + alarmId + HttpUrlConstant.doorbellCallStatusEnd;
        DoorbellCallStatusUpdateBean doorbellCallStatus = new DoorbellCallStatusUpdateBean();
        doorbellCallStatus.setAlarmID(alarmId);
        doorbellCallStatus.setUser(user);
        Gson gson = new Gson();
        final String json = gson.toJson(doorbellCallStatus);
        httpThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doHttpPut(url, json,new HttpHandler(UPDATE_DOORBELL_CALL_ANSWER_STATUS, String.class));
            }
        });
    }


}
