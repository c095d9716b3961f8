package lanvitia.operation.util;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lanvitia.application.CustomApplication;
import lanvitia.operation.constant.KeyConstant;

/**
 * HTTP authentication for the devices' LAPI (digest, RFC 2617, MD5 with qop=auth) and the
 * cloud's basic header.
 */
public class HttpDigestAuth {
    private static final String TAG = "HttpDigestAuth";
    /**
     * The last challenge (realm, qop, opaque) per host:port, so a request that reuses a cached
     * nonce can answer it without a new 401 round.
     */
    private static final Map<String, HashMap<String, String>> mChallenges = new ConcurrentHashMap<>();
    private static int mNonceCount = 0;

    /**
     * The time in seconds that the time-derived device passwords are built from: the phone's
     * clock corrected by the stored difference to the server's clock.
     */
    public static long getEtRefreshValue(Context context) {
        long difference = SharedXmlUtil.getInstance(context).read(KeyConstant.etRefreshValueDifference, 0L);
        return System.currentTimeMillis() / 1000 + difference;
    }

    /**
     * The cloud's basic header, from the logged-in account's name and MD5 password (as the
     * cloud's other requests carry it).
     */
    public static Map<String, String> getBasicAuthHeader() {
        Context context = CustomApplication.getInstance();
        String name = SharedXmlUtil.getInstance(context).read("name", "");
        String password = SharedXmlUtil.getInstance(context).read("passwordAfterMD5", "");
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Basic " + Base64.encodeToString((name + ":" + password).getBytes(), Base64.NO_WRAP));
        return header;
    }

    /**
     * A connection for a device whose login returned logInfo. Without the password no digest can
     * be answered yet, so the request goes out plain and a 401 is answered by
     * getConnection(HttpURLConnection, ...).
     */
    public static HttpURLConnection getConnection(URL url, int logInfo, String userName) throws IOException {
        LogUtil.i(true, TAG, "logInfo " + logInfo + " user " + userName);
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Answers the digest challenge of a 401 on unauthorized with a new connection; null when
     * unauthorized carries no digest challenge.
     */
    public static HttpURLConnection getConnection(HttpURLConnection unauthorized, URL url, String userName, String password, String method) throws IOException {
        String header = unauthorized.getHeaderField("WWW-Authenticate");
        if (header == null || !header.regionMatches(true, 0, "Digest ", 0, 7)) {
            return null;
        }
        HashMap<String, String> challenge = parseChallenge(header.substring(7));
        mChallenges.put(hostKey(url), challenge);
        return authorizedConnection(url, challenge, challenge.get("nonce"), userName, password, method);
    }

    /**
     * Answers with a nonce kept from an earlier challenge of the same device. Before any challenge
     * of that device is known, the request goes out plain.
     */
    public static HttpURLConnection getConnectionByCacheNonce(URL url, String nonce, String userName, String password, String method) throws IOException {
        HashMap<String, String> challenge = mChallenges.get(hostKey(url));
        if (challenge == null) {
            return (HttpURLConnection) url.openConnection();
        }
        return authorizedConnection(url, challenge, nonce, userName, password, method);
    }

    private static HttpURLConnection authorizedConnection(URL url, HashMap<String, String> challenge, String nonce,
                                                          String userName, String password, String method) throws IOException {
        String realm = challenge.get("realm");
        String qop = challenge.get("qop");
        String opaque = challenge.get("opaque");
        String uri = url.getFile().isEmpty() ? "/" : url.getFile();
        String ha1 = md5Hex(userName + ":" + realm + ":" + password);
        String ha2 = md5Hex(method + ":" + uri);
        StringBuilder auth = new StringBuilder("Digest username=\"" + userName + "\", realm=\"" + realm
                + "\", nonce=\"" + nonce + "\", uri=\"" + uri + "\", algorithm=MD5");
        if (qop != null) {
            // Only qop=auth is offered by the devices; "auth,auth-int" also picks auth.
            String nc = String.format(Locale.US, "%08x", nextNonceCount());
            String cnonce = Long.toHexString(new SecureRandom().nextLong());
            auth.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append("\"");
            auth.append(", response=\"").append(md5Hex(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)).append("\"");
        } else {
            auth.append(", response=\"").append(md5Hex(ha1 + ":" + nonce + ":" + ha2)).append("\"");
        }
        if (opaque != null) {
            auth.append(", opaque=\"").append(opaque).append("\"");
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", auth.toString());
        return connection;
    }

    private static synchronized int nextNonceCount() {
        return ++mNonceCount;
    }

    private static String hostKey(URL url) {
        return url.getHost() + ":" + url.getPort();
    }

    /**
     * realm="r", nonce="n", qop="auth" to a map; a comma inside quotes stays in the value.
     */
    private static HashMap<String, String> parseChallenge(String fields) {
        HashMap<String, String> result = new HashMap<>();
        int i = 0;
        while (i < fields.length()) {
            int eq = fields.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String key = fields.substring(i, eq).trim().replace(",", "").trim();
            int end;
            String value;
            if (eq + 1 < fields.length() && fields.charAt(eq + 1) == '"') {
                end = fields.indexOf('"', eq + 2);
                if (end < 0) {
                    end = fields.length();
                }
                value = fields.substring(eq + 2, end);
                end++;
            } else {
                end = fields.indexOf(',', eq);
                if (end < 0) {
                    end = fields.length();
                }
                value = fields.substring(eq + 1, end).trim();
            }
            result.put(key, value);
            i = end + 1;
        }
        return result;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
