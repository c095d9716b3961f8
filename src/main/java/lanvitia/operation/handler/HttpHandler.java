/*
 * Handles string HTTP responses for one API request and reports each outcome as an APIMessageBean
 * on the default EventBus, carrying the request's event id and the caller's extraData. onSuccess
 * logs the body unless it mentions device passwords, then handleResponseContent unwraps the
 * HttpResponseBean envelope, replaces its description with text looked up from the result code,
 * and converts the data payload to the class or TypeToken given at construction. Transport
 * failures and exceptions while parsing post a failure message with the api_server_is_timeout
 * string. Failed envelopes carry the numeric result code in place of data.
 */
package lanvitia.operation.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.http.AbStringHttpResponseListener;

public class HttpHandler<T> extends AbStringHttpResponseListener {
	private final static boolean debug = true;
	public static final String JSON_ENCODEING = "UTF-8";
	public Gson _Gson;
	public int _ApiEvent;
	public Class<?> _ResultDataClass = null;
	public TypeToken<?> _ResultDataToken = null;
	/**
	 * Copied unchanged into every APIMessageBean this handler posts; constructors without an
	 * extraData parameter leave it null.
	 */
	public String extraData;

	public HttpHandler(int apiEvent) {
		_ApiEvent = apiEvent;
		_Gson = new Gson();
	}

	/**
	 *
	 * @param apiEvent
	 * @param _ResultDataClass
	 * @param extraData 额外数据，用于传递和控制
	 */
	public HttpHandler(int apiEvent, Class<?> _ResultDataClass,
			String extraData) {
		_ApiEvent = apiEvent;
		this._ResultDataClass = _ResultDataClass;
		_Gson = new Gson();
		this.extraData = extraData;
	}

	public HttpHandler(int apiEvent, Class<?> _ResultDataClass) {
		_ApiEvent = apiEvent;
		this._ResultDataClass = _ResultDataClass;
		_Gson = new Gson();
	}

	/**
	 *
	 * @param apiEvent
	 * @param _ResultDataToken
	 * @param extraData 额外数据，用于传递和控制
	 */
	public HttpHandler(int apiEvent, TypeToken<?> _ResultDataToken,
			String extraData) {
		_ApiEvent = apiEvent;
		this._ResultDataToken = _ResultDataToken;
		_Gson = new Gson();
		this.extraData = extraData;
	}

	public HttpHandler(int apiEvent, TypeToken<?> _ResultDataToken) {
		_ApiEvent = apiEvent;
		this._ResultDataToken = _ResultDataToken;
		_Gson = new Gson();
	}

	@Override
	public void onFailure(int statusCode, String content, Throwable error) {
		super.onFailure(statusCode, content, error);

		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent)
				+ LogUtil.wrapKeyValue("statusCode", statusCode)
				+ LogUtil.wrapKeyValue("content", content)
				+ LogUtil.wrapKeyValue("Throwable", error));

		// The message ignores statusCode and content, so every transport error reaches subscribers
		// with the same timeout text and no data.
		APIMessageBean apiMessage = new APIMessageBean(
				_ApiEvent,
				false,
				CustomApplication.getInstance().getString(
						R.string.api_server_is_timeout),
				null, this.extraData);

		EventBus.getDefault().post(apiMessage);

		LogUtil.e(debug,
				CustomApplication.getInstance().getString(
						R.string.api_server_is_error));
	}

	@Override
	public void onFinish() {
		super.onFinish();

		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent));
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		LogUtil.i(
				debug,
				LogUtil.wrapKeyValue("bytesWritten", bytesWritten)
						+ LogUtil.wrapKeyValue("totalSize", totalSize));
	}

	@Override
	public void onRetry() {
		super.onRetry();
		LogUtil.i(debug, LogUtil.wrapKeyValue("info", "retry"));
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent));
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// responses carrying device passwords are not logged
		if (null!=content && !content.contains("devpwd")) {
			LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent)
				  + LogUtil.wrapKeyValue("statusCode", statusCode)
				  + LogUtil.wrapKeyValue("response", content));
		}
		// Parsing runs even when the body was not logged, including a null body.
		handleResponseContent(content);
	}

	/**
	 * Parses the response JSON and posts the result as an APIMessageBean.
	 */
	private void handleResponseContent(String respContent) {
		try {
			// Malformed JSON throws here; a null or empty body yields a null bean, and the
			// dereference on the next line then throws, so both cases reach the catch.
			HttpResponseBean httpResponseBean = _Gson.fromJson(respContent,
					HttpResponseBean.class);
			// The server's own description is always replaced by the text ErrorCodeUtil maps from
			// the result code, so success and failure messages both carry the locally chosen text.
			httpResponseBean.description = ErrorCodeUtil.matchingErrorCode(
					CustomApplication.getInstance(), httpResponseBean.result);
			LogUtil.i(debug,
					LogUtil.wrapKeyValue("httpResponse", httpResponseBean));
			APIMessageBean apiMessage = null;

			if (httpResponseBean != null
					&& httpResponseBean.result == 0) {
				// 当接口请求解析正确
				String dataStr = _Gson.toJson(httpResponseBean.data);

				// resultObj starts as the JSON text, which the String branch and the no-type case
				// keep, so a string payload ok is delivered with its surrounding quotes.
				Object resultObj = dataStr;

				// Branches compare the exact Class object, so a subclass or a primitive such as
				// int.class falls through to the generic Gson branch.
				if (_ResultDataClass != null
						&& _ResultDataClass == Integer.class) {

					resultObj = Integer.parseInt(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == Double.class) {

					resultObj = Double.parseDouble(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == Float.class) {

					resultObj = Float.parseFloat(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == Byte.class) {

					resultObj = Byte.parseByte(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == Boolean.class) {

					// parseBoolean yields false for anything but "true" in any letter case, so
					// data 1 becomes false.
					resultObj = Boolean.parseBoolean(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == String.class) {

					// String results keep the raw JSON text
				} else if (_ResultDataClass != null
						&& _ResultDataClass == JSONObject.class) {

					resultObj = new JSONObject(dataStr);

				} else if (_ResultDataClass != null
						&& _ResultDataClass == JSONArray.class) {

					resultObj = new JSONArray(dataStr);

				} else if (_ResultDataClass != null) {

					// A JSON shape that does not fit the class throws, and the catch then posts a
					// failure instead of a partial result.
					resultObj = _Gson.fromJson(dataStr, _ResultDataClass);

				} else if (_ResultDataToken != null) {

					// The TypeToken path keeps generic type arguments, such as a List of a bean
					// type, which a plain Class cannot carry.
					resultObj = _Gson.fromJson(dataStr,
							_ResultDataToken.getType());
				}

				apiMessage = new APIMessageBean(_ApiEvent, true,
						httpResponseBean.description, resultObj,
						this.extraData);
				EventBus.getDefault().post(apiMessage);
			} else if (httpResponseBean != null) {
				// The numeric result code goes in the data slot, so a subscriber can branch on a
				// code such as 3 without parsing the description.
				apiMessage = new APIMessageBean(_ApiEvent, false,
						httpResponseBean.description, httpResponseBean.result,
						this.extraData);
				LogUtil.i(debug, LogUtil.wrapKeyValue("APIMessageBean",
						apiMessage));
				EventBus.getDefault().post(apiMessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Parse and conversion errors get the same timeout text as transport failures, but
			// still carry extraData so the caller can match them.
			APIMessageBean bean = new APIMessageBean(_ApiEvent, false,
					CustomApplication.getInstance().getString(
							R.string.api_server_is_timeout), null,
					this.extraData);
			EventBus.getDefault().post(bean);
			LogUtil.e(debug, LogUtil.wrapKeyValue("e", e));

		} finally {
			LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent
					+ "HTTP callback completed"));
		}
	}
}
