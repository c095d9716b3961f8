/*
 * Sends the app's account requests (login, registration, verification codes, country support,
 * password and profile changes, device transfer) to the web API and reports each outcome on
 * EventBus rather than returning it. Each public method builds a URL from
 * HttpUrlConstant.webAPIUrl, serializes its bean with Gson and fires an asynchronous request
 * through WebAPIUtils. The callback maps the result code to a localized description and posts an
 * APIMessageBean tagged with the caller's apiEvent. A successful login stores user name, GUID and
 * token in static fields. The calls that send an Authorization header read those fields, so they
 * need a successful login first.
 */
package lanvitia.model.httpdata;

import android.net.Uri;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;
import com.lanvitia.webapi.WebAPIUtils;
import com.lanvitia.webapi.bean.Cloud.CheckVerificationCodeBean;
import com.lanvitia.webapi.bean.Cloud.LoginAPIBean;
import com.lanvitia.webapi.bean.Cloud.ModifyPasswordBean;
import com.lanvitia.webapi.bean.Cloud.ModifyPhoneOrEmailBean;
import com.lanvitia.webapi.bean.Cloud.RegisteredBean;
import com.lanvitia.webapi.bean.Cloud.ResetPasswordBean;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;
import com.lanvitia.webapi.bean.UserBean.UserInfo;
import com.lanvitia.webapi.bean.WebAPIResponse;
import com.lanvitia.webapi.callback.GenericsCallback;
import com.lanvitia.webapi.callback.IGenericsSerializator;
import com.lanvitia.webapi.utils.AuthUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.CountryCodeSupportModel;
import lanvitia.model.bean.cloud.DeviceTransfer;
import lanvitia.model.bean.custom.CountryBean;
import lanvitia.model.bean.database.UserInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.LogUtil;

/**
 * Desc：数据请求类
 */
public class HttpDataModelV2 implements EventConstant, AppConstant {
    private final static int MAX_NUM_OF_THREADS = 5;// 最大线程数
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Replaced by every construction; since only the holder class constructs this type, one pool
     * of five threads exists.
     */
    private static ExecutorService mHttpThreadPoor = null;
    /**
     * Filled by a successful login and read, together with UserGuid and SecretTokenKey, by
     * AuthUtil.getAuthHeader for the authorized calls; until then all three stay empty strings.
     */
    private static String UserName = "";
    private static String UserGuid = "";
    private static String SecretTokenKey = "";
    /**
     * An empty JSON object, so formBody's content is the text {}.
     */
    final JSONObject reJson = new JSONObject();
    RequestBody formBody = RequestBody.create(JSON, String.valueOf(reJson));
    /**
     * Holds the callback most recently built by getGenericsCallback; each request gets its own new
     * instance, so overwriting this field does not change callbacks already in flight.
     */
    private GenericsCallback genericsCallback;

    private HttpDataModelV2() {
        mHttpThreadPoor = Executors.newFixedThreadPool(MAX_NUM_OF_THREADS);
    }

    /**
     * Returns the one instance created by the holder class on first use.
     */
    public static HttpDataModelV2 getInstance() {
        return HttpDataModelV2Instance.instance;
    }

    /**
     * 用户登录
     *
     * @param bean
     * @param apiEvent
     */
    public void userLogin(final LoginAPIBean bean, final int apiEvent) {

        final String url = HttpUrlConstant.webAPIUrl + "Login";
        LogUtil.d(true, "LoginURL:" + url);
        // The hashed form is sent only when the saved setting asks for password version 1 and
        // VERSION_TYPE is 1; otherwise the password goes unchanged with version 0.
        if (CustomApplication.mCurrentSetting != null && CustomApplication.mCurrentSetting.PasswordVersion == 1 && HttpUrlConstant.VERSION_TYPE == 1) {
            //新版本密码：密码拼接其前8位后做MD5
            bean.setPasswordVersion(1);
            // Hashes the password followed by its first eight characters, or all of it if shorter:
            // "password123" becomes MD5("password123password") and "abc" becomes MD5("abcabc").
            // This overwrites the caller's bean, so pass a bean holding the plain password on each
            // call, or an already hashed value would be hashed again.
            bean.setPassword(AbMd5.MD5(bean.getPassword() + bean.getPassword().substring(0, Math.min(8, bean.getPassword().length()))));
        } else {
            bean.setPasswordVersion(0);
        }
        // Serialized after the password step so the JSON carries the version and password just
        // set.
        final String BeanToJson = new Gson().toJson(bean);
        WebAPIUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(BeanToJson)
                .build()
                .execute(new GenericsCallback<WebAPIResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(true, "API", e.getMessage());
                        // Transport failures carry the localized network error text and no
                        // payload, whatever the exception.
                        APIMessageBean message = new APIMessageBean(apiEvent, false, CustomApplication.getInstance().getString(R.string.networkerror_text), null);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onResponse(WebAPIResponse response, int id) {
                        // Replaces the server text with the localized message for the result code
                        // before either branch uses it.
                        response.Description = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance(), response.Result);
                        if (response.Result == 0) {
                            Gson gson = new Gson();
                            // Data is serialized and parsed again to turn whatever Gson built for
                            // it into a typed UserInfo.
                            UserInfo userInfo = gson.fromJson(gson.toJson(response.Data), UserInfo.class);
                            // These three values persist until the next successful login and feed
                            // every later Authorization header; a failed login leaves the previous
                            // values in place.
                            UserName = userInfo.getUserName();
                            UserGuid = userInfo.getUserGuid();
                            SecretTokenKey = userInfo.getSecretTokenKey();
                            LogUtil.e(true, "API", response.Description);
                            // Fields are copied one by one under short setter names, and UserType
                            // becomes text, so 2 becomes "2". SecretTokenKey is not copied into
                            // the bean and stays only in the static field.
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setId(userInfo.getId());
                            userInfoBean.setU(userInfo.getUserName());
                            userInfoBean.setM(userInfo.getMobile());
                            userInfoBean.setE(userInfo.getEmail());
                            userInfoBean.setR(userInfo.getCountryCode());
                            userInfoBean.setUid(userInfo.getUserGuid());
                            userInfoBean.setUt(String.valueOf(userInfo.getUserType()));
                            userInfoBean.setSa(userInfo.getServerAddress());
                            userInfoBean.setRc(userInfo.getRegisterCode());
                            userInfoBean.setUcsToken(userInfo.getUcsToken());
                            //转换成bean 不将整个model传递出去
                            APIMessageBean message = new APIMessageBean(apiEvent, true, response.Description, userInfoBean);
                            EventBus.getDefault().post(message);
                        } else {
                            // On a nonzero result subscribers get the raw Data plus the code as a
                            // string, so Result 5 is sent as "5"; the shared callback instead
                            // sends the code as an Integer payload.
                            APIMessageBean message = new APIMessageBean(apiEvent, false, response.Description, response.Data, response.Result + "");
                            EventBus.getDefault().post(message);
                        }
                    }
                });

    }

    /**
     * 设备转移
     *
     * @param transfer
     * @param apiEvent
     */
    public void DeviceTransfer(DeviceTransfer transfer, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "DeviceTransferRecords";
        // Built from the credentials stored at login; before any successful login all three inputs
        // are empty strings.
        final String authHeader = AuthUtil.getAuthHeader(UserName, UserGuid, SecretTokenKey);
        final String BeanToJson = new Gson().toJson(transfer);

        WebAPIUtils.postString()
                .url(url)
                .addHeader("Authorization", authHeader)
                .mediaType(JSON)
                .content(BeanToJson)
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 获取验证码
     *
     * @param bean
     * @param apiEvent
     */
    public void getVerificationCod(VerificationCodeBean bean, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "VerificationCode";
        final String BeanToJson = new Gson().toJson(bean);

        // Sent without an Authorization header, as are the code check, the country query, password
        // reset and registration, so these do not depend on a prior login.
        WebAPIUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(BeanToJson)
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 检查验证码
     *
     * @param bean
     * @param apiEvent
     */
    public void checkVerificationCode(CheckVerificationCodeBean bean, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "VerificationCode?MobileNum=" + Uri.encode(bean.getMobileNum())
                + "&Email=" + Uri.encode(bean.getEmail()) + "&Code=" + Uri.encode(bean.getCode());
        WebAPIUtils.get()
                .url(url)
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 请求国家码是否支持云服务
     *
     * @param country
     * @param apiEvent
     */
    public void CountryCodeSupport(final CountryBean country, final int apiEvent) {
        String url = HttpUrlConstant.webAPIUrl;
        LogUtil.e(true, "WebAPI:CountryCodeSupport" + country.getNameCode());
        // The country code is appended as it is, without encoding.
        url = url + "VerificationCode/country?country_code=" + country.getNameCode();
        WebAPIUtils.get()
                .url(url)
                .build()
                .execute(new GenericsCallback<WebAPIResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(true, "WebAPI", e.getMessage());
                        APIMessageBean message = new APIMessageBean(apiEvent, false, CustomApplication.getInstance().getString(R.string.networkerror_text), null);
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onResponse(WebAPIResponse response, int id) {
                        LogUtil.e(true, "WebAPI + Response", response);
                        response.Description = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance(), response.Result);
                        if (response.Result == 0) {
                            Gson gson = new Gson();
                            // Data is round-tripped through Gson into CountryCodeSupportModel. It
                            // is then stamped with the requested code, so subscribers can tell
                            // which country an asynchronous answer belongs to.
                            CountryCodeSupportModel countryCodeSupportBean = gson.fromJson(gson.toJson(response.Data),
                                    CountryCodeSupportModel.class);
                            countryCodeSupportBean.setCountryCode(country.getNameCode());
                            APIMessageBean message = new APIMessageBean(apiEvent, true, response.Description, countryCodeSupportBean);
                            EventBus.getDefault().post(message);
                        } else {
                            LogUtil.e(true, "WebAPI + Response", response.Description);
                            // Failures here carry no payload, neither Data nor the code.
                            APIMessageBean message = new APIMessageBean(apiEvent, false, response.Description, null);
                            EventBus.getDefault().post(message);
                        }
                    }
                });
    }

    /**
     * 重置密码
     *
     * @param bean
     * @param apiEvent
     */
    public void resetPassWord(final ResetPasswordBean bean, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "Users/Password";

        // PUT without an Authorization header, so it does not rely on stored login credentials.
        com.lanvitia.webapi.WebAPIUtils.put()
                .url(url)
                .requestBody(JSON, BeanToJson(bean))
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 用户注册
     *
     * @param bean
     * @param apiEvent
     */
    public void userRegister(final RegisteredBean bean, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "Users";
        WebAPIUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(BeanToJson(bean))
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 修改用户名
     *
     * @param userName
     * @param apiEvent
     */
    public void modifyUserInfo(String userName, int apiEvent) {
        String url = HttpUrlConstant.webAPIUrl + "Users";
        // Builds the header from the userName argument together with the GUID and token stored at
        // login.
        String authHeader = AuthUtil.getAuthHeader(userName, UserGuid, SecretTokenKey);

        // The body is assembled by hand: Gson quotes and escapes the name, so ab"c becomes
        // {"UserName":"ab\"c"}, and String.valueOf turns a null name into the text "null".
        com.lanvitia.webapi.WebAPIUtils.put()
                .url(url)
                .addHeader("Authorization", authHeader)
                .requestBody(JSON, "{\"UserName\":" + new Gson().toJson(String.valueOf(userName)) + "}")
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 修改密码
     *
     * @param bean
     * @param apiEvent
     */
    public void modifyUserPass(final ModifyPasswordBean bean, final int apiEvent) {
        final String url = HttpUrlConstant.webAPIUrl + "Users";
        // Needs a prior successful login for the stored credentials; the body is the whole bean as
        // Gson JSON.
        final String authHeader = AuthUtil.getAuthHeader(UserName, UserGuid, SecretTokenKey);

        com.lanvitia.webapi.WebAPIUtils.put()
                .url(url)
                .addHeader("Authorization", authHeader)
                .requestBody(JSON, BeanToJson(bean))
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * 修改用户手机号码或者邮箱号码
     *
     * @param bean
     * @param apiEvent
     */
    public void modifyPhoneOrEmail(final ModifyPhoneOrEmailBean bean, int apiEvent) {
        String url = HttpUrlConstant.webAPIUrl + "Users";
        // Uses the same stored-credential header as modifyUserPass; only the body bean differs.
        String authHeader = AuthUtil.getAuthHeader(UserName, UserGuid, SecretTokenKey);

        com.lanvitia.webapi.WebAPIUtils.put()
                .url(url)
                .addHeader("Authorization", authHeader)
                .requestBody(JSON, BeanToJson(bean))
                .build()
                .execute(getGenericsCallback(apiEvent));
    }

    /**
     * Builds a fresh callback for one request, capturing apiEvent_ so the result is posted under
     * that event id. Success posts response.Data as the payload, a nonzero result posts the code
     * as an Integer, and a transport error posts the network error text with a null payload.
     */
    private GenericsCallback getGenericsCallback(final int apiEvent_) {
        genericsCallback = new GenericsCallback<WebAPIResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(true, "API", e.getMessage());
                APIMessageBean message = new APIMessageBean(apiEvent_, false, CustomApplication.getInstance().getString(R.string.networkerror_text), null);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onResponse(WebAPIResponse response, int id) {
                LogUtil.e(true, "API + Response", response);
                response.Description = ErrorCodeUtil.matchingErrorCode(CustomApplication.getInstance(), response.Result);
                if (response.Result == 0) {
                    LogUtil.e(true, "API + Response", response.Description);
                    APIMessageBean message = new APIMessageBean(apiEvent_, true, response.Description, response.Data);
                    EventBus.getDefault().post(message);
                } else {
                    LogUtil.e(true, "API + Response", response.Description);
                    // Integer.valueOf boxes the code so subscribers can read it back from the
                    // payload object.
                    APIMessageBean message = new APIMessageBean(apiEvent_, false, response.Description, Integer.valueOf(response.Result));
                    EventBus.getDefault().post(message);
                }
            }
        };
        return genericsCallback;
    }

    /**
     * Serializes any bean with a new Gson; a null object gives the text "null".
     */
    private String BeanToJson(Object object) {
        Gson gson = new Gson();
        final String BeanToJson = gson.toJson(object);
        return BeanToJson;
    }

    /**
     * Turns a raw response body into the requested class with Gson. As an inner class it needs an
     * enclosing instance, and every place here that creates one runs inside an instance method.
     */
    public class JsonGenericsSerializator implements IGenericsSerializator {

        Gson mGson = new Gson();

        @SuppressWarnings("hiding")
        @Override
        public <T> T transform(String response, Class<T> classOfT) {
            // Gson throws JsonSyntaxException on malformed text, and nothing here catches it.
            return mGson.fromJson(response, classOfT);
        }
    }

    private static class HttpDataModelV2Instance {
        /**
         * Created when the holder class is first initialized, which the JVM does once, so
         * concurrent first calls to getInstance still share one instance and one thread pool.
         */
        private final static HttpDataModelV2 instance = new HttpDataModelV2();
    }

}
