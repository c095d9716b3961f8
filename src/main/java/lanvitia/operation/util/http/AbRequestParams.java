/*
 * Collects non-null key/value pairs in insertion order and renders them as a URL-encoded query or
 * form string, while toString shows the raw, unencoded pairs.
 */
package lanvitia.operation.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: the query of a GET, the form body of a POST.
 */
public class AbRequestParams {
    /**
     * LinkedHashMap keeps the order of first insertion, so a repeated key replaces its value but
     * keeps its original place in the output.
     */
    private final Map<String, String> mUrlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mUrlParams.put(key, value);
        }
    }

    /**
     * The parameters URL-encoded as key1=value1&key2=value2.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are encoded separately so that "&" or "=" inside them cannot
                // split a pair; for example "a b" with "x&y" becomes a+b=x%26y.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return mUrlParams.toString();
    }
}
