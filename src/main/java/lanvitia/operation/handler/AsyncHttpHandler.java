/*
 * Receives loopj async HTTP callbacks for one API request and turns each outcome into an
 * APIMessageBean posted on the default EventBus, tagged with the request's event id. onSuccess
 * decodes the body as UTF-8 and hands it to handleResponseContent, which unwraps the
 * HttpResponseBean envelope and converts its data payload to the type chosen at construction.
 * Transport failures and any exception during parsing both post a failure message carrying the
 * api_server_is_timeout string instead of server text.
 */
package lanvitia.operation.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.uniarch.mobile.phone.R;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.util.LogUtil;

public class AsyncHttpHandler extends AsyncHttpResponseHandler {
	private final static boolean debug = true;
	public static final String JSON_ENCODEING = "UTF-8";
	public Gson _Gson;
	/**
	 * Passed as the first argument of every APIMessageBean this handler posts, so subscribers can
	 * tell which request produced it.
	 */
	public int _ApiEvent;
	/**
	 * _ResultDataClass and _ResultDataToken select how the data payload is converted; each typed
	 * constructor sets only one, and the class is checked first if both are set.
	 */
	public Class<?> _ResultDataClass = null;
	public TypeToken<?> _ResultDataToken = null;

	/**
	 * With neither a class nor a token, a successful result is delivered as the data payload's
	 * JSON text.
	 */
	public AsyncHttpHandler(int apiEvent) {
		_ApiEvent = apiEvent;
		_Gson = new Gson();
	}

	public AsyncHttpHandler(int apiEvent, Class<?> resultDataClass) {
		_ApiEvent = apiEvent;
		_ResultDataClass = resultDataClass;
		_Gson = new Gson();
	}

	public AsyncHttpHandler(int apiEvent, TypeToken<?> resultDataToken) {
		_ApiEvent = apiEvent;
		_ResultDataToken = resultDataToken;
		_Gson = new Gson();
	}

	@Override
	public void onFailure(
	int statusCode,
	Header[] headers,
	byte[] errorResponse,
	Throwable e) {
		super.onFailure(statusCode, headers, errorResponse, e);

		String respErrorContent = null;

		// The error body is decoded only for the log line below.
		if (errorResponse != null) {
			respErrorContent = new String(errorResponse, StandardCharsets.UTF_8);
		}
		// Every failure, whatever its statusCode, reaches subscribers with the same timeout text
		// and no data.
		APIMessageBean apiMessage = new APIMessageBean(
		_ApiEvent,
		false,
		CustomApplication.getInstance().getString(R.string.api_server_is_timeout),
		null);

		EventBus.getDefault().post(apiMessage);
		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent) +
		LogUtil.wrapKeyValue("statusCode", statusCode) +
		LogUtil.wrapKeyValue("respErrorContent", respErrorContent) +
		LogUtil.wrapKeyValue("Throwable", e));
		LogUtil.e(debug,
		          CustomApplication.getInstance().getString(R.string.api_server_is_error));
	}

	@Override
	public void onFinish() {
		super.onFinish();
		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent));
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent)
		          + LogUtil.wrapKeyValue("getRequestURI()",getRequestURI()));
	}

	@Override
	public void onSuccess(
	int statusCode, Header[] headers,
	byte[] safeJSONContent) {
		super.onSuccess(statusCode, headers, safeJSONContent);
		String respContent = null;

		if (safeJSONContent != null) {
			respContent = new String(safeJSONContent, StandardCharsets.UTF_8);
		}

		LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent)
		          + LogUtil.wrapKeyValue("statusCode", statusCode)
		          + LogUtil.wrapKeyValue("respContent", respContent));
		handleResponseContent(respContent);
	}

	/**
	 * Parses the response JSON and posts the result as an APIMessageBean.
	 */
	void handleResponseContent(String respContent) {
		try {
			// The body must be the envelope object; result 0 means success and anything else
			// failure, while malformed JSON throws into the catch below.
			HttpResponseBean httpResponseBean = _Gson.fromJson(respContent,
			HttpResponseBean.class);
			APIMessageBean apiMessage = null;

			if (httpResponseBean != null && httpResponseBean.result == 0) {
				//当接口请求解析正确
				String dataStr = _Gson.toJson(httpResponseBean.data);

				// resultObj starts as that text, which is what the String branch and the no-type
				// case deliver, so a JSON string payload ok arrives with its quotes included.
				Object resultObj = dataStr;

				// Branches compare the exact Class object, so a subclass or a primitive such as
				// int.class falls through to the generic Gson branch.
				if (_ResultDataClass != null &&
				    _ResultDataClass == Integer.class) {

					resultObj = Integer.parseInt(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == Double.class) {

					resultObj = Double.parseDouble(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == Float.class) {

					resultObj = Float.parseFloat(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == Byte.class) {

					resultObj = Byte.parseByte(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == Boolean.class) {

					// parseBoolean yields false for anything but "true" in any letter case, so
					// data 1 becomes false.
					resultObj = Boolean.parseBoolean(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == String.class) {

					// String results keep the raw JSON text
				} else if (_ResultDataClass != null &&
					   _ResultDataClass == JSONObject.class) {

					resultObj = new JSONObject(dataStr);

				} else if (_ResultDataClass != null &&
					   _ResultDataClass == JSONArray.class) {

					resultObj = new JSONArray(dataStr);

				} else if (_ResultDataClass != null) {

					// Any other class goes through Gson; a JSON shape that does not fit throws and
					// ends in the catch as a failure.
					resultObj = _Gson.fromJson(dataStr, _ResultDataClass);

				} else if (_ResultDataToken != null) {

					// The TypeToken path keeps generic type arguments, such as a List of a bean
					// type, which a plain Class cannot carry.
					resultObj = _Gson.fromJson(dataStr,
					_ResultDataToken.getType());
				}

				apiMessage = new APIMessageBean(_ApiEvent, true,
							httpResponseBean.description, resultObj);

			} else if (httpResponseBean != null) {
				// A nonzero result posts failure with the server's own description and no data.
				apiMessage = new APIMessageBean(_ApiEvent, false,
							httpResponseBean.description, null);
			}

			EventBus.getDefault().post(apiMessage);

		} catch (Exception e) {
			e.printStackTrace();
			// Parse and conversion errors get the same timeout text as transport failures, so
			// subscribers cannot tell the two apart.
			APIMessageBean bean = new APIMessageBean(_ApiEvent, false,
								CustomApplication.getInstance()
								.getString(R.string.api_server_is_timeout),
								null);
			EventBus.getDefault().post(bean);
			LogUtil.e(debug, LogUtil.wrapKeyValue("e", e));

		} finally {
			// Runs on every path, including after a caught exception.
			LogUtil.i(debug, LogUtil.wrapKeyValue("_ApiEvent", _ApiEvent)
				  + "http callback completed");
		}
	}
}
