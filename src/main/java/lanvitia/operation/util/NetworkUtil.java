/*
 * Static helpers that read the device's connectivity through ConnectivityManager and
 * TelephonyManager, and test whether the network can really be reached. The classifiers read the
 * active NetworkInfo and turn it into int codes or display strings, while getProviderMessage
 * shortens the operator name. getLocationInfo, pingCloud and httpTest each make a blocking network
 * call or start a process and wait for it, so they need to run off the main thread. No state is
 * kept between calls; each method asks the system services again.
 */
package lanvitia.operation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import lanvitia.model.bean.cloud.LocationInfoBean;
import lanvitia.operation.constant.HttpUrlConstant;

/**
 * 类描述: 网络相关工具类
 *
 */

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";

    // 表示没有网络
    public static final int TYPE_NONE = 0;
    // 表示是WiFi类型
    public static final int TYPE_WIFI = 1;
    // 表示是WAP类型
    public static final int TYPE_WAP = 2;
    // 表示是NET电信类型
    public static final int TYPE_NET = 3;

    /**
     * 检测当前的网络类型
     * @param context 上下文对象
     * @return int
     */
    public static int getActiveNetworkType(Context context) {
        // A null context, a null service or no active network each give TYPE_NONE instead of
        // throwing.
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NONE;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return TYPE_NONE;
        }
        int nType = netInfo.getType();
        // Mobile networks are split on the extra info: a value equal to cmnet (ignoring case)
        // gives TYPE_NET, any other non-null value gives TYPE_WAP, and null falls through to
        // TYPE_NET.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String mNetworkType = netInfo.getExtraInfo();
            if (mNetworkType != null){
                if (mNetworkType.toLowerCase().equals("cmnet")) { 
                    return TYPE_NET;
                } else {
                    return TYPE_WAP;
                }
            }
            return TYPE_NET;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any transport other than mobile or Wi-Fi, such as Ethernet, is reported as no network.
        return TYPE_NONE;
    }

    /**
     * 描述：获取网络信息类型
     * @param context 上下文对象
     * @return String
     */
    public static String getActiveNetworkTypeInfo(Context context) {
        // Expects a non-null context; this method does not guard against a null context or
        // service.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        // Only a connected network is classified; no active network, or one that is still
        // connecting, returns an empty string.
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileType = mNetworkInfo.getSubtypeName();
                // Known telephony subtypes map to fixed labels; for example NETWORK_TYPE_LTE gives
                // 4G and NETWORK_TYPE_EDGE gives 2.75G EDGE.
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2.75G EDGE";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3.5G HSDPA";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3.5G HSUPA";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "eHRPD";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        // Subtype codes not listed above fall back to matching the subtype name
                        // against four radio names, so a device reporting WCDMA under an unlisted
                        // code still gives 3G; anything else gives unknown.
                        if (mobileType.equalsIgnoreCase("TD-SCDMA")
                                || mobileType.equalsIgnoreCase("WCDMA")
                                || mobileType.equalsIgnoreCase("CDMA2000")
                                || mobileType.equalsIgnoreCase("TDS_HSDPA")
                                ) {
                            return "3G";
                        } else {
                            return "unknown";
                        }
                }
            }
        } else {
            return "";
        }

        // Reached when the network is connected over a transport that is neither Wi-Fi nor mobile.
        return "";
    }

    /**
     * 获取运营商信息。
     * @return String
     */
    public static String getProviderMessage(Context context) {
        String providerMessage;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The name comes from the network the phone is registered on, not from the SIM.
        String iNumber = tm.getNetworkOperatorName();

        // An empty name gives unknown; a name containing one of three recognised carrier labels is
        // reduced to that label, with the third also matching a short alternate tag; any other
        // name is returned unchanged.
        if("".equals(iNumber)) {
            providerMessage = "unknown";
        } else {
            if(iNumber.contains("中国移动")) {
                providerMessage = "中国移动";
            } else if(iNumber.contains("中国联通")) {
                providerMessage = "中国联通";
            } else if(iNumber.contains("中国电信") || iNumber.contains("CHN-CT")) {
                providerMessage = "中国电信";
            } else {
                providerMessage = iNumber;
            }
        }
        return providerMessage;
    }

    /**
     * 是否链接上
     * @param context 上下文对象
     * @return boolean
     */
    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Both isConnected and the CONNECTED state must hold; any exception while asking
                // the service is printed and treated as offline.
                if (info != null && info.isConnected()) {
                    // 判断当前网络是否已经连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取地理位置。
     */
    public static LocationInfoBean getLocationInfo(String ip) {
        // The IP is appended straight onto the base URL with no encoding.
        String url = HttpUrlConstant.IP_API + ip;
        HttpClient client = new DefaultHttpClient();
        try {

            HttpGet httpGet = new HttpGet(url);
            // The request blocks; only an HTTP 200 body is parsed, with Gson mapping its JSON
            // fields onto LocationInfoBean.
            HttpResponse httpResponse = client.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Gson gson = new Gson();
                return gson.fromJson(result, LocationInfoBean.class);
            }
        } catch (Exception e) {
            LogUtil.w(true, "user info, failed to parse ip");
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager releases the client's connections on the
            // success, failure and non-200 paths alike; null is returned for any failure.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Ping 云端
     *
     * @return 是否 ping 通
     */
    public static final boolean pingCloud() {
        try {
            // Pings the host part of the same base URL that getLocationInfo uses.
            String ip = new URL(HttpUrlConstant.IP_API).getHost();// ping 的地址

            // -w 100 sets an overall deadline in seconds; waitFor blocks the calling thread until
            // ping exits, and exit status 0 is taken as reachable.
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
            // ping的状态
            int status = p.waitFor();
            if (status == 0) {
                LogUtil.i(true,"Ping success");
                return true;
            } else {
                LogUtil.i(true,"Ping failed");
            }

        } catch (IOException e) {
            LogUtil.i(true,"Ping IOException");
        } catch (InterruptedException e) {
            LogUtil.i(true,"Ping InterruptedException");
        }
        return false;
    }

    /**
     * 判断手机是否真正联网
     */
    public static boolean httpTest() {
        HttpURLConnection connection = null;
        try {
            // A 200 answer from this URL shows real internet access, not just a connected
            // interface.
            String curUrl = HttpUrlConstant.noticeUrl;
            URL url = new URL(curUrl);
            connection = (HttpURLConnection)url.openConnection();
            if (null != connection) {
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(2500); //连接超时，单位毫秒
                connection.setReadTimeout(2500); //读取超时，单位毫秒
                // getResponseCode performs the request, so both 2.5 second timeouts bound it; any
                // exception, including Android's error for network use on the main thread, is
                // logged and gives false.
                int state = connection.getResponseCode();
                if (state == 200) {
                    LogUtil.i(true,"HttpTest success");
                    return true;
                }else {
                    LogUtil.i(true,"HttpTest failed");
                }
            }
        } catch (Exception e) {
            LogUtil.i(true,"HttpTest Exception:" + e.toString());
        } finally {
            if (connection != null) {
                // Disconnecting in finally frees the connection on every path.
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * getActiveNetwork needs API 23, so callers have to check the platform version before calling
     * this.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasNETCapability(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nwc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // True only when the active network is validated by the system as reaching the internet
        // and is carried over Wi-Fi; a validated mobile network gives false.
        return nwc != null && nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&//是否已验证可联网
                nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);//是否Wifi连接
    }

    /**
     * 判断WiFi是否可用
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Asks about the Wi-Fi network specifically, whether or not it is the active one, and
            // returns its isAvailable flag; a null context or missing Wi-Fi info gives false.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
