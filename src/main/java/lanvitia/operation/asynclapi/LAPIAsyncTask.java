/*
 * Sends HTTP requests to a cloud service and to devices over HttpURLConnection, and reports
 * results through a callback, a returned string or both. The cloud methods make one request each;
 * three of them add a Basic Authorization header from HttpDigestAuth, and all return the body only
 * on status 200. The device methods (the doGet, doPost, doPut and doDelete wrappers through
 * doConnect, plus postAudioData and downloadFile) work out credentials from the DeviceInfoBean.
 * They open a connection from a cached digest nonce, the bean's logInfo or a plain connection, and
 * on a 401 retry once through a connection built by HttpDigestAuth. Each WWW-Authenticate nonce is
 * written back to the bean, so later calls for the same bean reuse it. downloadFile hands a 200
 * connection to download, which streams the body into a local file.
 */
package lanvitia.operation.asynclapi;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.util.AbMd5;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.http.AbHttpClient;

/**
 * A lazily created singleton with no instance fields. The per-device state its methods read and
 * change lives on the DeviceInfoBean passed into each call, so one instance serves every caller.
 */
public class LAPIAsyncTask {
    /**
     * Set on the first getInstance call and never replaced.
     */
    private static LAPIAsyncTask mLAPIAsyncTask;
    /**
     * Monitor used only by getInstance.
     */
    private static final byte[] lock = new byte[0];
    public static LAPIAsyncTask getInstance()
    {
        // The null check and the creation happen under the same lock, so concurrent first calls
        // still produce a single instance.
        synchronized (lock)
        {
            if (mLAPIAsyncTask == null)
            {
                mLAPIAsyncTask = new LAPIAsyncTask();
            }
            return mLAPIAsyncTask;
        }
    }

    /**
     * Codes accepted by doHttpOperation. Any other int makes that method do nothing.
     */
    public static final int HTTP_GET = 0;
    public static final int HTTP_PUT = 1;
    public static final int HTTP_POST = 2;
    public static final int HTTP_DELETE = 3;

    /******************************* Cloud **********************************************************************************/
    public String cloudDoPost(String urlString, String content, LAPIAsyncTaskCallBack lapiAsyncTaskCallBack)
    {

        // Stays null unless the server answers 200. The method returns the body on 200, and null
        // on any other status, on a null connection, or on an exception thrown before the body is
        // read. Unlike the other cloud calls, it adds no Authorization header.
        String response = null;
        HttpURLConnection connection;
        OutputStream outputStream = null;
        InputStream inS = null;
        try
        {
            LogUtil.i(true, urlString);
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            LogUtil.i(true, "post:" + urlString);
            // A null connection is reported to the callback as -1, the code this class uses for
            // local failures as opposed to HTTP statuses.
            if (connection == null)
            {
                LogUtil.e(true, "connection is null");
                //回调用户
                if (lapiAsyncTaskCallBack != null)
                {
                    lapiAsyncTaskCallBack.onFailure(-1);
                }
                return null;
            }

            // The method, flags and timeouts must be set before getOutputStream or getResponseCode
            // connects. setDoOutput(true) is what allows a request body.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);

            // A null content sends the POST with no body; otherwise the content is UTF-8 encoded.
            // getOutputStream opens the connection, so the method, flags and timeouts are set first.
            if (content != null)
            {
                outputStream = connection.getOutputStream();
                outputStream.write(content.getBytes("utf-8"));
                outputStream.close();
            }

            // When no body was written, this call is what sends the request. It can block for up
            // to the 15 second read timeout.
            int responseCode = connection.getResponseCode();
            LogUtil.i(true, "responseCode=" + responseCode);
            if (responseCode == 200)
            {
                inS = connection.getInputStream();
                response = AbHttpClient.convertStreamToString(inS);
                if (lapiAsyncTaskCallBack != null)
                {
                    lapiAsyncTaskCallBack.onSuccess(response);
                }
            }
            else
            {
                //错误处理
                if (lapiAsyncTaskCallBack != null)
                {
                    // Passes the raw HTTP status to the callback, e.g. 404 or 500. The response
                    // body is not read.
                    lapiAsyncTaskCallBack.onFailure(responseCode);
                }
            }
        }
        catch (Exception e)
        {
            // The exception is printed and no callback is made. The method then returns whatever
            // response held, which is null unless the body had already been read.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The output stream was already closed right after writing. This close covers an
                // exception thrown between getOutputStream and that earlier close.
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Variant without a callback, sending the Basic Authorization header. It returns the body on
     * 200 and null on any other status, a null connection or an exception, so a caller cannot tell
     * these failures apart.
     */
    public String cloudDoPost(String urlString, String content)
    {
        HttpURLConnection connection;
        OutputStream outputStream = null;
        InputStream inS = null;
        try
        {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            if (connection == null)
            {
                return null;
            }
            // The header value is taken from the map returned by getBasicAuthHeader under the key
            // "Authorization".
            connection.addRequestProperty("Authorization", HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            if (content != null)
            {
                outputStream = connection.getOutputStream();
                outputStream.write(content.getBytes("utf-8"));
                outputStream.close();
            }

            // With a null content, no stream was opened, so this call sends the request.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200)
            {
                inS = connection.getInputStream();
                return AbHttpClient.convertStreamToString(inS);
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sends a GET with the same Basic Authorization header and no body. getResponseCode sends the
     * request, and any status other than 200 returns null without reading the body.
     */
    public String cloudDoGet(String urlString)
    {
        InputStream inS = null;
        try
        {

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection == null)
            {
                return null;
            }
            connection.addRequestProperty("Authorization", HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);

            if (connection.getResponseCode() != 200)
            {
                return null;
            }
            inS = connection.getInputStream();
            return AbHttpClient.convertStreamToString(inS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a PUT the same way as the two-argument cloudDoPost. Its connect and read timeouts are
     * 5 seconds instead of the 15 seconds used everywhere else.
     */
    public String cloudDoPut(String urlString, String content)
    {
        HttpURLConnection connection;
        OutputStream outputStream = null;
        InputStream inS = null;
        try
        {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            if (connection == null)
            {
                return null;
            }
            connection.addRequestProperty("Authorization", HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            if (content != null)
            {
                outputStream = connection.getOutputStream();
                outputStream.write(content.getBytes("utf-8"));
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();

            if (responseCode == 200)
            {
                inS = connection.getInputStream();
                return AbHttpClient.convertStreamToString(inS);
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The four wrappers only fix the method string passed to doConnect. GET and DELETE pass null
     * content, so they never send a body.
     */
    public String doGet(String urlString, DeviceInfoBean deviceInfoBean, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        return doConnect(urlString, deviceInfoBean, null, "GET", laPIAsyncTaskCallBack);
    }

    /**
     * The content is sent UTF-8 encoded. A null content sends the POST with an empty body.
     */
    public String doPost(String urlString, DeviceInfoBean deviceInfoBean, String content, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        return doConnect(urlString, deviceInfoBean, content, "POST", laPIAsyncTaskCallBack);
    }

    public String doPut(String urlString, DeviceInfoBean deviceInfoBean, String content, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        return doConnect(urlString, deviceInfoBean, content, "PUT", laPIAsyncTaskCallBack);
    }

    public String doDelete(String urlString, DeviceInfoBean deviceInfoBean, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        return doConnect(urlString, deviceInfoBean, null, "DELETE", laPIAsyncTaskCallBack);
    }

    /**
     * doGet doPost doPut doDelete都走这里
     */
    private String doConnect(String urlString, DeviceInfoBean deviceInfoBean, String content, String method, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        // Only these four exact, case-sensitive names pass. For example, "get" or "PATCH" returns
        // null without calling the callback.
        if (method == null)
        {
            return null;
        }
        if (!method.equals("GET") && !method.equals("POST") && !method.equals("PUT") &&  !method.equals("DELETE"))
        {
            return null;
        }
        HttpURLConnection connection;
        InputStream inS = null;
        OutputStream outputStream = null;

        String userName;
        String password;
        // The value returned at the end. It holds the body on a 200, the error body when a
        // callback is set and the final status is not 200, and null otherwise.
        String response = null;
        Gson gson = new Gson();

        try
        {
            // A null deviceInfoBean throws here, inside the try, and the outer catch reports -1.
            LogUtil.i(true, "name:" + deviceInfoBean.getN2() + " url:" + urlString);

            // Login type 1 on a device that is not a quick device uses a derived name and
            // password. Every other case sends the stored getsUserName and getsPassword values as
            // they are.
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice())
            {
                userName = deviceInfoBean.getDu();
                //用户名可能为 a;b 形式，只取分号前的部分
                if (userName.contains(";"))
                {
                    // Example: "admin;x" becomes "admin". A value that starts with ';' yields an
                    // empty name, because split keeps the leading empty piece.
                    userName = userName.split(";")[0];
                }
                long etRefreshValue = HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance());
                // Integer division rounds down to a multiple of 30, e.g. 1234567 becomes 1234560.
                // Two calls whose values fall in the same 30-wide window therefore compute the
                // same password.
                etRefreshValue = (etRefreshValue / 30) * 30;
                // Any raw value below 30, including an unset 0, rounds to 0. The call then fails
                // with -1 before any connection is opened.
                if (etRefreshValue == 0)
                {
                    LogUtil.e(true,"etRefreshValue not set :" + etRefreshValue);
                    //回调用户
                    if (laPIAsyncTaskCallBack != null)
                    {
                        laPIAsyncTaskCallBack.onFailure(-1);
                    }
                    return null;
                }
                // The password is the MD5 of the rounded value, getEk() and getSn() joined by
                // colons, e.g. "1234560:" followed by those two values separated by a colon.
                password = AbMd5.MD5(String.valueOf(etRefreshValue) + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn());

            }
            else
            {
                userName = deviceInfoBean.getsUserName();
                password = deviceInfoBean.getsPassword();
            }

            URL url = new URL(urlString);
            HttpURLConnection connection2;

            // The connection is chosen in this order: a cached nonce on the bean; otherwise a
            // logInfo that is neither -1 nor 0; otherwise a plain connection with no credentials,
            // which relies on the 401 handling below.
            String savedNonceInfo = deviceInfoBean.getDigestNonceInfoSave();
            if ( savedNonceInfo != null )
            {
                LogUtil.d(true,"use cache nonce:" + savedNonceInfo);
                // Setting logInfo to -1 marks that the cached nonce is in use. This later stops
                // the success branch from clearing the cache.
                deviceInfoBean.logInfo = -1;
                connection2 = HttpDigestAuth.getConnectionByCacheNonce(url, savedNonceInfo, userName, password, method);
            }
            else
            {
                LogUtil.d(true,"cache nonce is null" + " logInfo:" + deviceInfoBean.logInfo);

                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    connection = HttpDigestAuth.getConnection(url, deviceInfoBean.logInfo, userName);
                }
                else
                {
                    LogUtil.d(true,"logInfo is null");
                    connection = (HttpURLConnection)url.openConnection();
                }
                connection2 = connection;
            }

            // Either HttpDigestAuth helper can hand back null. That case is reported as -1 before
            // any request is made.
            if (connection2 == null)
            {
                LogUtil.e(true, "connection is null");
                //回调用户
                if (laPIAsyncTaskCallBack != null)
                {
                    laPIAsyncTaskCallBack.onFailure(-1);
                }
                return null;
            }

            int responseCode;
            // Only a ProtocolException leads to the single retry below. Any other exception skips
            // it and reaches the outer catch.
            try {
                connection2.setRequestMethod(method);
                connection2.setConnectTimeout(15 * 1000);
                connection2.setReadTimeout(15 * 1000);


                // Only POST and PUT write a body. It must be written before the header read below,
                // because that read sends the request.
                if (method.equals("POST") || method.equals("PUT"))
                {
                    connection2.setDoOutput(true);
                    connection2.setDoInput(true);

                    if (content != null)
                    {
                        outputStream = connection2.getOutputStream();
                        outputStream.write(content.getBytes("utf-8"));
                        outputStream.close();
                    }
                }

                // getHeaderField sends the request and reads the response headers. Any challenge
                // on this response therefore refreshes the cached nonce before the status is
                // checked.
                String www_authenticate = connection2.getHeaderField("WWW-Authenticate");
                if (www_authenticate != null)
                {
                    // The first seven characters are dropped before the fields are split. A header
                    // shorter than that throws, and the call ends in the outer catch with -1.
                    String authChallenge = www_authenticate.substring(7);
                    HashMap<String, String> map = splitAuthFields(authChallenge);
                    // If the challenge has no nonce field, map.get returns null and the cache is
                    // cleared. The next call then chooses its connection by logInfo instead.
                    deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
                }

                responseCode = connection2.getResponseCode();
            }
            catch (ProtocolException ex)
            {
                //出现ProtocolException时用新的连接重试一次
                String savedNonceInfo2 = deviceInfoBean.getDigestNonceInfoSave();
                // The retry reads the cache again. The header read inside the try may already have
                // changed it, so the retry can take a different branch than the first attempt.
                if ( savedNonceInfo2 != null )
                {
                    LogUtil.d(true,"use cache nonce:" + savedNonceInfo2);
                    deviceInfoBean.logInfo = -1;
                    connection2 = HttpDigestAuth.getConnectionByCacheNonce(url, savedNonceInfo2, userName, password, method);
                }
                else
                {
                    LogUtil.d(true,"cache nonce is null" + " logInfo:" + deviceInfoBean.logInfo);

                    if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                    {
                        connection2 = HttpDigestAuth.getConnection(url, deviceInfoBean.logInfo, userName);
                    }
                    else
                    {
                        LogUtil.d(true,"logInfo is null");
                        connection2 = (HttpURLConnection)url.openConnection();
                    }
                }

                // The retry repeats the same setup on a new connection. A second ProtocolException
                // is not caught here and goes to the outer catch, which reports -1.
                connection2.setRequestMethod(method);
                connection2.setConnectTimeout(15 * 1000);
                connection2.setReadTimeout(15 * 1000);


                if (method.equals("POST") || method.equals("PUT"))
                {
                    connection2.setDoOutput(true);
                    connection2.setDoInput(true);

                    if (content != null)
                    {
                        outputStream = connection2.getOutputStream();
                        outputStream.write(content.getBytes("utf-8"));
                        outputStream.close();
                    }
                }

                String www_authenticate = connection2.getHeaderField("WWW-Authenticate");
                if (www_authenticate != null)
                {
                    String authChallenge = www_authenticate.substring(7);
                    HashMap<String, String> map = splitAuthFields(authChallenge);
                    deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
                }

                responseCode = connection2.getResponseCode();
            }
            LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode:" + responseCode);

            // The status after at most one ProtocolException retry. Only 200 counts as success.
            if (responseCode == 200)
            {
                //如果动态nonce验证成功了，清理栈顶nonce
                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    deviceInfoBean.setDigestNonceInfoSave(null);
                }

                inS = connection2.getInputStream();
                response = AbHttpClient.convertStreamToString(inS);

                if (laPIAsyncTaskCallBack != null)
                {
                    laPIAsyncTaskCallBack.onSuccess(response);
                }
            }
            else
            {
                //重新鉴权
                if (responseCode == 401)
                {
                    HttpURLConnection authConnection = HttpDigestAuth.getConnection(connection2, url, userName, password, method);
                    if (authConnection != null)
                    {
                        // The nonce is read from the 401 response on connection2, not from
                        // authConnection. The method, timeouts and body are set again because
                        // authConnection is a new connection.
                        String www_authenticate2 = connection2.getHeaderField("WWW-Authenticate");
                        if (www_authenticate2 != null)
                        {
                            String authChallenge = www_authenticate2.substring(7);
                            HashMap<String, String> map = splitAuthFields(authChallenge);
                            deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
                        }

                        authConnection.setRequestMethod(method);
                        authConnection.setConnectTimeout(15 * 1000);
                        authConnection.setReadTimeout(15 * 1000);


                        if (method.equals("POST") || method.equals("PUT"))
                        {
                            authConnection.setDoOutput(true);
                            authConnection.setDoInput(true);

                            if (content != null)
                            {
                                outputStream = authConnection.getOutputStream();
                                outputStream.write(content.getBytes("utf-8"));
                                outputStream.close();
                            }
                        }

                        // This call sends the retried request. For POST and PUT with no content,
                        // nothing was written before it.
                        int responseCode2 = authConnection.getResponseCode();
                        LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode2:" + responseCode2);
                        if (responseCode2 == 200)
                        {
                            inS = authConnection.getInputStream();
                            response = AbHttpClient.convertStreamToString(inS);
                            if (laPIAsyncTaskCallBack != null)
                            {
                                laPIAsyncTaskCallBack.onSuccess(response);
                            }
                        }
                        else
                        {
                            if (laPIAsyncTaskCallBack != null)
                            {
                                // The error body is read only when a callback exists. Without one,
                                // the stream is not read and the method returns null.
                                inS = authConnection.getErrorStream();
                                response = AbHttpClient.convertStreamToString(inS);
                                // The error body must parse as LAPIResponse JSON with a response
                                // object. An empty or differently shaped body throws, and the
                                // outer catch reports -1 instead of a status code.
                                int errCode = gson.fromJson(response, LAPIResponse.class).getResponse().getStatusCode();
                                LogUtil.e(true, "errCode=" + errCode);
                                //错误处理
                                laPIAsyncTaskCallBack.onFailure(errCode);
                            }
                        }
                    }
                    else
                    {
                        // HttpDigestAuth could not build a connection from the challenge, so the
                        // call fails with -1 and returns null.
                        LogUtil.e(true, "connection2 is null");
                        //错误处理
                        if (laPIAsyncTaskCallBack != null)
                        {
                            laPIAsyncTaskCallBack.onFailure(-1);
                        }
                    }
                }
                else
                {
                    // Any status other than 200 or 401, e.g. 404, reports the statusCode parsed
                    // from the error body, not the HTTP status itself.
                    LogUtil.i(true, "responseCode=" + responseCode);
                    //错误处理
                    if (laPIAsyncTaskCallBack != null)
                    {
                        inS = connection2.getErrorStream();
                        response = AbHttpClient.convertStreamToString(inS);
                        int errCode = gson.fromJson(response, LAPIResponse.class).getResponse().getStatusCode();
                        LogUtil.e(true, "errCode=" + errCode);
                        laPIAsyncTaskCallBack.onFailure(errCode);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Catches bad URLs, timeouts, I/O errors, null beans and JSON parse failures alike,
            // and reports all of them as -1.
            if (laPIAsyncTaskCallBack != null)
            {
                laPIAsyncTaskCallBack.onFailure(-1);
            }
            e.printStackTrace();

        }
        finally
        {
            // Only the last stream assigned to each variable is closed here. The output streams
            // were already closed right after writing.
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return response;
    }

    // Gets pairs of key=value from a comma separated list
    // foo="bar", baz=42
    // produces a Map with entries for foo->bar, baz->42
    private static HashMap<String, String> splitAuthFields(String fieldsList)
    {
        // Example: realm="cam", nonce="ab==", qop="auth" yields realm to cam, nonce to ab== and
        // qop to auth.
        HashMap<String, String> result = Maps.newHashMap();
        // Quotes, tabs and spaces are trimmed only from the ends of each key and value. Characters
        // inside a value stay.
        CharMatcher cm = CharMatcher.anyOf("\"\t ");
        // Empty pieces, such as those from ",," or a trailing comma, are dropped before pairs are
        // split.
        Splitter commaSplitter = Splitter.on(',').trimResults().omitEmptyStrings();
        // limit(2) splits only at the first '=', so padding such as the '==' in ab== stays in the
        // value.
        Splitter equalsSplitter = Splitter.on('=').trimResults(cm).limit(2);
        for (String pair : commaSplitter.split(fieldsList))
        {
            String[] keyValPair = Iterables.toArray(equalsSplitter.split(pair), String.class);
            // A piece without '=', such as the rest of a quoted comma list, yields a single
            // element and is skipped. A repeated key keeps its last value.
            if (keyValPair.length < 2)
            {
                continue;
            }
            result.put(keyValPair[0], keyValPair[1]);
        }
        return result;
    }


    /**
     * Maps the int codes to the four wrappers and discards the strings they return, so results
     * reach the caller only through the callback. An unknown code does nothing and never calls the
     * callback.
     */
    public void doHttpOperation(int mothod, final String path, final DeviceInfoBean deviceInfoBean, String content, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        if (mothod == HTTP_GET)
        {
            doGet(path, deviceInfoBean, laPIAsyncTaskCallBack);

        }
        else if (mothod == HTTP_PUT)
        {
            doPut(path, deviceInfoBean, content, laPIAsyncTaskCallBack);
        }
        else if (mothod == HTTP_POST)
        {
            doPost(path, deviceInfoBean, content, laPIAsyncTaskCallBack);
        }
        else if (mothod == HTTP_DELETE)
        {
            doDelete(path, deviceInfoBean, laPIAsyncTaskCallBack);
        }
    }

    /**
     * Uploads uploadBuf as one multipart/form-data part named "file" by POST. It uses the same
     * credential and connection choice and the same 401 retry as doConnect, but has no
     * ProtocolException retry.
     */
    public String postAudioData(String urlString, DeviceInfoBean deviceInfoBean, byte[] uploadBuf, String strSubmitFileName, LAPIAsyncTaskCallBack laPIAsyncTaskCallBack)
    {
        HttpURLConnection connection;
        OutputStream outputStream = null;
        InputStream inS = null;

        String userName;
        String password;
        String response = null;
        Gson gson = new Gson();

        try
        {
            LogUtil.i(true, "name:" + deviceInfoBean.getN2() + " url:" + urlString);
            // Same credential derivation as doConnect: the part before ';' as the name, and an MD5
            // password built from the value rounded down to a multiple of 30, which must not be 0.
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice())
            {
                userName = deviceInfoBean.getDu();
                //用户名可能为 a;b 形式，只取分号前的部分
                if (userName.contains(";"))
                {
                    userName = userName.split(";")[0];
                }
                long etRefreshValue = HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance());
                etRefreshValue = (etRefreshValue / 30) * 30;
                if (etRefreshValue == 0)
                {
                    LogUtil.e(true,"etRefreshValue not set :" + etRefreshValue);
                    //回调用户
                    if (laPIAsyncTaskCallBack != null)
                    {
                        laPIAsyncTaskCallBack.onFailure(-1);
                    }
                    return null;
                }
                password = AbMd5.MD5(String.valueOf(etRefreshValue) + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn());
            }
            else
            {
                userName = deviceInfoBean.getsUserName();
                password = deviceInfoBean.getsPassword();
            }

            URL url = new URL(urlString);
            HttpURLConnection connection2;

            String savedNonceInfo = deviceInfoBean.getDigestNonceInfoSave();
            if ( savedNonceInfo != null )
            {
                LogUtil.d(true,"use cache nonce:" + savedNonceInfo);
                deviceInfoBean.logInfo = -1;
                // The cached-nonce connection is always built for POST, because this method only
                // posts.
                connection2 = HttpDigestAuth.getConnectionByCacheNonce(url, savedNonceInfo, userName, password, "POST");
            }
            else
            {
                LogUtil.d(true,"cache nonce is null" + " logInfo:" + deviceInfoBean.logInfo);
                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    connection = HttpDigestAuth.getConnection(url, deviceInfoBean.logInfo, userName);
                }
                else
                {
                    LogUtil.d(true,"logInfo is null");
                    connection = (HttpURLConnection)url.openConnection();
                }
                connection2 = connection;
            }

            if (connection2 == null)
            {
                LogUtil.e(true, "connection is null");
                //回调用户
                if (laPIAsyncTaskCallBack != null)
                {
                    laPIAsyncTaskCallBack.onFailure(-1);
                }
                return null;
            }

            connection2.setRequestMethod("POST");
            connection2.setDoOutput(true);
            connection2.setDoInput(true);
            // The boundary declared in Content-Type must match the one written in the header and
            // footer, or the server cannot locate the part.
            String BOUNDARY = "----0xKhTmLbOuNdArY";
            connection2.setRequestProperty("Accept-Encoding","gzip, deflate");
            connection2.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY + "");
            // The part header is the boundary line, a Content-Disposition with the given file
            // name, an octet-stream type and a blank line. The file name is inserted as given,
            // with no escaping.
            String header = "--" + BOUNDARY + "\r\n" + "Content-Disposition: form-data; name=\"file\"; filename=\"" + strSubmitFileName + "\""
                    + "\r\n" + "Content-Type: application/octet-stream" + "\r\n\r\n";
            // The closing delimiter is the boundary followed by "--", after a CRLF that ends the
            // file bytes.
            String footer = "\r\n--" + BOUNDARY + "--\r\n";

            connection2.setConnectTimeout(15 * 1000);
            connection2.setReadTimeout(15 * 1000);
            // getOutputStream connects, so every request property and timeout must be set above
            // it.
            outputStream = connection2.getOutputStream();

            // 先写Buffer头信息
            outputStream.write(header.getBytes());
            // 写入Buffer数据
            outputStream.write(uploadBuf);
            // The header and footer are encoded with the platform default charset through
            // getBytes(). uploadBuf is written byte for byte.
            outputStream.write(footer.getBytes());
            outputStream.close();

            // As in doConnect, reading this header sends the multipart request, and any challenge
            // nonce replaces the cached one.
            String www_authenticate = connection2.getHeaderField("WWW-Authenticate");
            if (www_authenticate != null)
            {
                String authChallenge = www_authenticate.substring(7);
                HashMap<String, String> map = splitAuthFields(authChallenge);
                deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
            }

            int responseCode = connection2.getResponseCode();
            LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode:" + responseCode);

            if (responseCode == 200)
            {
                //如果动态nonce验证成功了，清理栈顶nonce
                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    deviceInfoBean.setDigestNonceInfoSave(null);
                }

                inS = connection2.getInputStream();
                response = AbHttpClient.convertStreamToString(inS);
                if (laPIAsyncTaskCallBack != null)
                {
                    laPIAsyncTaskCallBack.onSuccess(response);
                }
            }
            else
            {
                //重新鉴权
                if (responseCode == 401)
                {
                    // The 401 retry rebuilds the whole multipart request on the new connection,
                    // since the body written to connection2 went with the rejected request.
                    HttpURLConnection authConnection = HttpDigestAuth.getConnection(connection2, url, userName, password, "POST");
                    if (authConnection != null)
                    {
                        String www_authenticate2 = connection2.getHeaderField("WWW-Authenticate");
                        if (www_authenticate2 != null)
                        {
                            String authChallenge = www_authenticate2.substring(7);
                            HashMap<String, String> map = splitAuthFields(authChallenge);
                            deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
                        }

                        authConnection.setRequestMethod("POST");
                        authConnection.setDoOutput(true);
                        authConnection.setDoInput(true);

                        authConnection.setRequestProperty("Accept-Encoding","gzip, deflate");
                        authConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY + "");
                        // Uses the same boundary and file name as the first attempt, so the
                        // retried body matches the first one byte for byte.
                        String header2 = "--" + BOUNDARY + "\r\n" + "Content-Disposition: form-data; name=\"file\"; filename=\"" + strSubmitFileName + "\""
                                + "\r\n" + "Content-Type: application/octet-stream" + "\r\n\r\n";
                        String footer2 = "\r\n--" + BOUNDARY + "--\r\n";

                        authConnection.setConnectTimeout(15 * 1000);
                        authConnection.setReadTimeout(15 * 1000);
                        outputStream = authConnection.getOutputStream();

                        // 先写Buffer头信息
                        outputStream.write(header2.getBytes());
                        // 写入Buffer数据
                        outputStream.write(uploadBuf);
                        outputStream.write(footer2.getBytes());
                        outputStream.close();
                        int responseCode2 = authConnection.getResponseCode();
                        LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode2:" + responseCode2);
                        if (responseCode2 == 200)
                        {
                            inS = authConnection.getInputStream();
                            response = AbHttpClient.convertStreamToString(inS);
                            if (laPIAsyncTaskCallBack != null)
                            {
                                laPIAsyncTaskCallBack.onSuccess(response);
                            }
                        }
                        else
                        {
                            if (laPIAsyncTaskCallBack != null)
                            {
                                // When a callback is set, the error body's statusCode is reported.
                                // An unparsable body ends in the outer catch with -1.
                                inS = authConnection.getErrorStream();
                                response = AbHttpClient.convertStreamToString(inS);
                                int errCode = gson.fromJson(response, LAPIResponse.class).getResponse().getStatusCode();
                                LogUtil.e(true, "errCode=" + errCode);
                                //错误处理
                                laPIAsyncTaskCallBack.onFailure(errCode);
                            }
                        }
                    }
                    else
                    {
                        LogUtil.e(true, "connection2 is null");
                        //错误处理
                        if (laPIAsyncTaskCallBack != null)
                        {
                            laPIAsyncTaskCallBack.onFailure(-1);
                        }
                    }
                }
                else
                {
                    LogUtil.i(true, "responseCode=" + responseCode);
                    //错误处理
                    if (laPIAsyncTaskCallBack != null)
                    {
                        // Any status other than 200 or 401 reports the statusCode parsed from the
                        // error body, as in doConnect.
                        inS = connection2.getErrorStream();
                        response = AbHttpClient.convertStreamToString(inS);
                        int errCode = gson.fromJson(response, LAPIResponse.class).getResponse().getStatusCode();
                        LogUtil.e(true, "errCode=" + errCode);
                        laPIAsyncTaskCallBack.onFailure(errCode);
                    }
                }

            }
        }
        catch (Exception e)
        {
            if (laPIAsyncTaskCallBack != null)
            {
                laPIAsyncTaskCallBack.onFailure(-1);
            }

            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if (inS != null)
                {
                    inS.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Downloads a GET response into the file whose path is localFolder, with the same credentials,
     * connection choice and 401 retry as doConnect. Results arrive only through the callback, and
     * every path returns null.
     */
    public String downloadFile(final String urlString, String localFolder, String folderName, DeviceInfoBean deviceInfoBean,final LAPIAsyncTaskCallBack lapiAsyncTaskCallBack)
    {
        HttpURLConnection connection;

        String userName;
        String password;
        Gson gson = new Gson();

        try
        {
            LogUtil.i(true, "name:" + deviceInfoBean.getN2() + " url:" + urlString);

            // Same credential derivation as doConnect and postAudioData. A rounded value of 0
            // fails with -1 before connecting.
            if (deviceInfoBean.getLoginType() == 1 && !deviceInfoBean.isQuickDevice())
            {

                userName = deviceInfoBean.getDu();
                //用户名可能为 a;b 形式，只取分号前的部分
                if (userName.contains(";"))
                {
                    userName = userName.split(";")[0];
                }
                long etRefreshValue = HttpDigestAuth.getEtRefreshValue(CustomApplication.getInstance());
                etRefreshValue = (etRefreshValue / 30) * 30;
                if (etRefreshValue == 0)
                {
                    LogUtil.e(true,"etRefreshValue not set :" + etRefreshValue);
                    //回调用户
                    if (lapiAsyncTaskCallBack != null)
                    {
                        lapiAsyncTaskCallBack.onFailure(-1);
                    }
                    return null;
                }
                password = AbMd5.MD5(String.valueOf(etRefreshValue) + ":" + deviceInfoBean.getEk() + ":" + deviceInfoBean.getSn());
            }
            else
            {
                userName = deviceInfoBean.getsUserName();
                password = deviceInfoBean.getsPassword();
            }

            URL url = new URL(urlString);
            HttpURLConnection connection2;

            String savedNonceInfo = deviceInfoBean.getDigestNonceInfoSave();
            if ( savedNonceInfo != null )
            {
                LogUtil.d(true,"use cache nonce:" + savedNonceInfo);
                deviceInfoBean.logInfo = -1;
                // The cached-nonce connection is always built for GET.
                connection2 = HttpDigestAuth.getConnectionByCacheNonce(url, savedNonceInfo, userName, password, "GET");
            }
            else
            {
                LogUtil.d(true,"cache nonce is null" + " logInfo:" + deviceInfoBean.logInfo);
                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    connection = HttpDigestAuth.getConnection(url, deviceInfoBean.logInfo, userName);
                }
                else
                {
                    LogUtil.d(true,"logInfo is null");
                    connection = (HttpURLConnection)url.openConnection();
                }
                connection2 = connection;
            }


            if (connection2 == null)
            {
                LogUtil.e(true, "connection is null");
                //回调用户
                if (lapiAsyncTaskCallBack != null)
                {
                    lapiAsyncTaskCallBack.onFailure(-1);
                }
                return null;
            }

            // Only GET is used and no body is written, so the header read below is what sends the
            // request.
            connection2.setRequestMethod("GET");

            connection2.setConnectTimeout(15 * 1000);
            connection2.setReadTimeout(15 * 1000);

            String www_authenticate = connection2.getHeaderField("WWW-Authenticate");
            if (www_authenticate != null)
            {
                String authChallenge = www_authenticate.substring(7);
                HashMap<String, String> map = splitAuthFields(authChallenge);
                deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
            }

            int responseCode = connection2.getResponseCode();
            LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode:" + responseCode);

            if (responseCode == 200)
            {
                //如果动态nonce验证成功了，清理栈顶nonce
                if (deviceInfoBean.logInfo != -1 && deviceInfoBean.logInfo != 0)
                {
                    deviceInfoBean.setDigestNonceInfoSave(null);
                }
                // download reads the body of this already-answered connection and writes it to
                // localFolder.
                download(connection2, localFolder, folderName, lapiAsyncTaskCallBack);
            }
            else
            {
                //重新鉴权

                if (responseCode == 401)
                {
                    // The 401 retry sends a new GET through the connection built from the
                    // challenge. As in the other methods, the nonce is taken from connection2's
                    // 401 response.
                    HttpURLConnection authConnection = HttpDigestAuth.getConnection(connection2, url, userName, password, "GET");
                    if (authConnection != null)
                    {
                        String www_authenticate2 = connection2.getHeaderField("WWW-Authenticate");
                        if (www_authenticate2 != null)
                        {
                            String authChallenge = www_authenticate2.substring(7);
                            HashMap<String, String> map = splitAuthFields(authChallenge);
                            deviceInfoBean.setDigestNonceInfoSave(map.get("nonce"));
                        }


                        authConnection.setRequestMethod("GET");

                        authConnection.setConnectTimeout(15 * 1000);
                        authConnection.setReadTimeout(15 * 1000);
                        int responseCode2 = authConnection.getResponseCode();
                        LogUtil.i(true, "name:" + deviceInfoBean.getN2()  + " responseCode2:" + responseCode2);
                        // Any status other than 200 on the retry reports -1 without reading the
                        // error body, unlike doConnect.
                        if (responseCode2 == 200)
                        {
                            download(authConnection, localFolder, folderName, lapiAsyncTaskCallBack);
                        }
                        else
                        {
                            //错误处理
                            if (lapiAsyncTaskCallBack != null)
                            {
                                lapiAsyncTaskCallBack.onFailure(-1);
                            }
                        }
                    }
                    else
                    {
                        LogUtil.e(true, "connection2 is null");
                        //错误处理
                        if (lapiAsyncTaskCallBack != null)
                        {
                            lapiAsyncTaskCallBack.onFailure(-1);
                        }
                    }
                }
                else
                {
                    // A first status other than 200 or 401 also reports -1, not a parsed status
                    // code.
                    LogUtil.i(true, "responseCode=" + responseCode);
                    //错误处理
                    if (lapiAsyncTaskCallBack != null)
                    {
                        lapiAsyncTaskCallBack.onFailure(-1);
                    }
                }

            }
        }
        catch (Exception e)
        {
            // Exceptions from the URL, the connection or download's setup all report -1 here, and
            // the method returns null.
            if (lapiAsyncTaskCallBack != null)
            {
                lapiAsyncTaskCallBack.onFailure(-1);
            }
            e.printStackTrace();
        }

        return null;
    }

    public static String getLocalPicPath(String pictureHttpUrl, String folderName)
    {
        // Example: folderName "cam1" gives the diagnosis-log directory followed by "/cam1/.jpg"
        // where the separator is '/'. pictureHttpUrl does not affect the path.
        String localFilePath = SDCardUtil.getDeviceDiagnosisLogZipDirectory() + File.separator + folderName + File.separator + ".jpg";
        LogUtil.eKV(true, "picPath", localFilePath);
        return localFilePath;
    }

    /**
     * Copies conn's body to the file at localFolder, then calls onSuccess("") once the streams are
     * closed. Any exception reports -1. The callback is used without a null check, so callers must
     * pass one.
     */
    public void download(HttpURLConnection conn, String localFolder, String folderName, LAPIAsyncTaskCallBack lapiAsyncTaskCallBack)
    {
        FileOutputStream fos = null;
        InputStream inStr = null;
        try
        {
            // Runs before FileOutputStream opens the path, so that path is prepared first.
            SDCardUtil.checkAndCreatFile(localFolder, false);
            String filePathUrl = localFolder;
            // FileOutputStream truncates any existing file at this path, so each download replaces
            // the previous content.
            fos = new FileOutputStream(filePathUrl);
            inStr = conn.getInputStream();
            conn.getContentLength();
            BufferedInputStream bis = new BufferedInputStream(inStr);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream. Each pass writes only len bytes, because the last
            // chunk is usually shorter than 1024.
            while ((len = bis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, len);
            }
            inStr.close();
            bis.close();
            fos.flush();
            fos.close();
            // Success carries an empty string, since the file on disk is the result.
            lapiAsyncTaskCallBack.onSuccess("");

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The file is not removed, so a failure partway through the copy leaves a partly
            // written file at localFolder.
            lapiAsyncTaskCallBack.onFailure(-1);
            LogUtil.e(true, "download","出错！！");
        }
        finally
        {
            try
            {
                // Closes the streams again for the case where an exception skipped the closes
                // inside the try.
                if (fos != null)
                {
                    fos.close();
                }
                if (inStr != null)
                {
                    inStr.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
