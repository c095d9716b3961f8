package lanvitia.operation.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.handler.AsyncHttpHandler;
import lanvitia.operation.handler.HttpHandler;
import lanvitia.operation.util.http.AbHttpResponseListener;
import lanvitia.operation.util.http.AbHttpUtil;
import lanvitia.operation.util.http.AbRequestParams;

/**
 * http请求工具类
 */
public class HttpUtil
{
	/**
	 * While this is true, every request logs its URL and parameters.
	 */
	private static final boolean debug = true;
	private static final int MAX_CONNECTIONS = 100;
	private static final int MAX_TIMEOUT = 20 * 1000; // 20 seconds
	private static final int MAX_RETRIES = 1; // 1 retry means only two attempts
												// will be made

	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private static AbHttpUtil andbaseHttpUtil;

	/**
	 * Runs on first use of HttpUtil, so CustomApplication.getInstance() must already return the
	 * application by then.
	 */
	static
	{
		asyncHttpClient.setMaxConnections(MAX_CONNECTIONS);
		asyncHttpClient.setMaxRetriesAndTimeout(MAX_RETRIES, MAX_TIMEOUT);
		// With encoding off, callers must pass URLs that are already percent-encoded.
		asyncHttpClient.setURLEncodingEnabled(false);

		andbaseHttpUtil = AbHttpUtil.getInstance(CustomApplication.getInstance());
		andbaseHttpUtil.setDebug(debug);
		// AbHttpUtil gets the same 20 s timeout, but MAX_RETRIES is applied only to
		// asyncHttpClient.
		andbaseHttpUtil.setTimeout(MAX_TIMEOUT);
	}

	/**
	 * 请求地址http get未进行签名处理
	 * @param context 上下文
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 */
	public static void baseGET(Context context, String url, AbRequestParams params, AbHttpResponseListener responseListener)
	{
		// params must be non-null because getParamString() is called while logging. There is no
		// connectivity check here, so failures reach only responseListener.
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		// 请求HttpUtil
		andbaseHttpUtil.get(url, params, responseListener);
	}

	/**
	 * 请求地址http post未进行签名处理
	 * @param context 上下文
	 * @param url 请求地址
	 * @param params 请求参数
	 * @param responseListener 回调
	 */
	public static void basePost(Context context, String url, AbRequestParams params, AbHttpResponseListener responseListener)
	{
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		// 请求HttpUtil
		andbaseHttpUtil.post(url, params, responseListener);
	}
	
	/**
	 * 取消http请求
	 * @param context 上下文
	 * @param mayInterruptIfRunning if the thread should be interrupted otherwise
	 */
	public static void cancelRequest(Context context, boolean mayInterruptIfRunning)
	{
		// This only cancels requests sent through asyncHttpClient with the same context. Requests
		// sent through AbHttpUtil (baseGET, basePost and the HttpHandler overloads) are not
		// affected.
		asyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
	}
	
	
	/**
     * api get 方法,调用AbHttpUtil实现
	 * @param context 上下文
     * @param url 请求url
     * @param incontroller 收到response时，回调以通知
     */
    public static void get(Context context, String url, HttpHandler incontroller)
	{
    	AbRequestParams params = new AbRequestParams();
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		// When offline, no request is sent and the handler gets no callback. The failure is posted
		// on EventBus instead, tagged with the handler's _ApiEvent so subscribers can match it.
		if (!NetworkUtil.isConnect(context))
		{
			// extraData is passed along so the subscriber receives the same context it would get
			// on a real response.
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null, incontroller.extraData);
			EventBus.getDefault().post(m);
		}
		else
		{
			// 请求HttpUtil
			andbaseHttpUtil.get(url, params, incontroller);
		}
	}

	/**
	 * api get 方法,调用AbHttpUtil实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void get(Context context, String url, AbRequestParams params, HttpHandler incontroller)
	{
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		if (!NetworkUtil.isConnect(context))
		{
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null, incontroller.extraData);
			EventBus.getDefault().post(m);
		}
		else
		{
			// 请求HttpUtil
			andbaseHttpUtil.get(url, params, incontroller);
		}
	}

	/**
	 * api get 方法,调用android-async-http库实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void get(Context context, String url, AsyncHttpHandler incontroller)
	{
		RequestParams params = new RequestParams();
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params));
		if (!NetworkUtil.isConnect(context))
		{
			// Events for AsyncHttpHandler requests carry no extraData.
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null);
			EventBus.getDefault().post(m);
		}
		else
		{
			// The context is passed so that cancelRequest(context, ...) can cancel this request
			// later.
			asyncHttpClient.get(context, url, params, incontroller);
		}
	}

	/**
	 * api get 方法,调用android-async-http库实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void get(Context context, String url, RequestParams params, AsyncHttpHandler incontroller)
	{
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params));
		if (!NetworkUtil.isConnect(context))
		{
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null);
			EventBus.getDefault().post(m);
		}
		else
		{
			asyncHttpClient.get(context, url, params, incontroller);
		}
	}

	/**
	 * api post 方法,调用AbHttpUtil实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void post(Context context, String url, HttpHandler incontroller)
	{
		AbRequestParams params = new AbRequestParams();
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		if (!NetworkUtil.isConnect(context))
		{
			// Unlike the other HttpHandler overloads, this offline event is built without
			// incontroller.extraData.
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null);
			EventBus.getDefault().post(m);
		}
		else
		{
			// 请求HttpUtil
			andbaseHttpUtil.post(url, params, incontroller);
		}
	}

	/**
	 * api post 方法,调用AbHttpUtil实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void post(Context context, String url, AbRequestParams params, HttpHandler incontroller)
	{
		// params must be non-null, because getParamString() is called before the connectivity
		// check.
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params) + LogUtil.wrapKeyValue("urlparams", params.getParamString()));
		if (!NetworkUtil.isConnect(context))
		{
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null, incontroller.extraData);
			EventBus.getDefault().post(m);
		}
		else
		{
			// 请求HttpUtil
			andbaseHttpUtil.post(url, params, incontroller);
		}
	}

	/**
	 * api post 方法,调用android-async-http库实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void post(Context context, String url, AsyncHttpHandler incontroller)
	{
		RequestParams params = new RequestParams();
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params));
		if (!NetworkUtil.isConnect(context))
		{
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null);
			EventBus.getDefault().post(m);
		}
		else
		{
			// An empty RequestParams is sent, so this post carries no body parameters.
			asyncHttpClient.post(context, url, params, incontroller);
		}
	}

	/**
	 * api post 方法,调用android-async-http库实现
	 * @param context 上下文
	 * @param url
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param incontroller
	 *            收到response时，回调以通知
	 */
	public static void post(Context context, String url, RequestParams params, AsyncHttpHandler incontroller)
	{
		LogUtil.i(debug, LogUtil.wrapKeyValue("url", url) + LogUtil.wrapKeyValue("params", params));
		if (!NetworkUtil.isConnect(context))
		{
			APIMessageBean m = new APIMessageBean(incontroller._ApiEvent, false, context.getString(R.string.networkerror_text), null);
			EventBus.getDefault().post(m);
		}
		else
		{
			asyncHttpClient.post(context, url, params, incontroller);
		}
	}
}
