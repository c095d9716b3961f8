/*
 * Stand-in for the maker's cloud, which can't be had here: one small HTTP server with its state in
 * memory. The V1 API (http://host/v2/s form posts whose one field holds JSON, /v2/m/N, /v4/s|m|p,
 * /v2/nettest, /u, /notice.json, /lapi/v1.0/gettime and the /LAPI/V1.0/ cloud paths, the advert
 * JSON and the files put with putFile) listens on httpPort (80), the WebAPI
 * (https://host:8088/API/v1/, JSON) on httpsPort (8088) and the app's version file (https://host/
 * + versionUrl) on updatePort (443), both with the self-signed certificate in
 * stubs/cloud-keystore.p12 (password "standin"; the same file is the test JVM's trust store). Every answer is computed from the state: accounts registered with the
 * codes the server issued, devices (set up by a test with addDevice) bound through it, shares,
 * push terminals and alarms. Errors use the codes of lanvitia.operation.util.ErrorCodeUtil.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.device.DeviceModel;

public class CloudServer {
    // ErrorCodeUtil's codes
    public static final int OK = 0, FAILED = -1, MOBILE_REGISTERED = 10, MOBILE_UNREGISTERED = 11,
            EMAIL_REGISTERED = 12, EMAIL_UNREGISTERED = 13, USERNAME_REGISTERED = 14, USERNAME_UNREGISTERED = 15,
            PASSWORD_NOT_MATCH = 16, CODE_INVALID = 18, CODE_NOT_MATCH = 19, REG_CODE_NOT_EXIST = 21,
            DEVICE_REGISTERED = 22, DEVICE_UNREGISTERED = 23, SHARE_TO_MYSELF = 24, FORMAT_ERROR = 25,
            TRANSFER_CODE_USED = 0x56, TRANSFER_TO_YOURSELF = 0x78;

    public static class Account {
        public String guid, userName, mobile, email, countryCode, passwordMd5, secretTokenKey;
        public int id;
    }

    public static class Device {
        /** sn: the serial the device registered, null for one known by its code alone. */
        public String n, regCode, sn, owner;
        public JsonObject fields = new JsonObject();
        public final Map<String, String> alarmPush = new ConcurrentHashMap<String, String>();
        public final List<JsonObject> alarms = new ArrayList<JsonObject>();
    }

    public static class Share {
        public String n, from, to, sp, chn;
        public int ch;
        public long endSeconds;
    }

    private final Gson mGson = new Gson();
    private final Random mRandom = new Random();
    private final Map<String, Account> mAccounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> mIssuedCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mCheckedGuids = new ConcurrentHashMap<String, String>();
    private final Map<String, Device> mDevices = new ConcurrentHashMap<String, Device>();
    private final List<Share> mShares = new ArrayList<Share>();
    private final Map<String, Share> mQRShares = new ConcurrentHashMap<String, Share>();
    /** QR share ids are counted, so that each run draws the same codes (some codes' pictures don't decode). */
    private int mQRShareCount;
    private final Map<String, JsonObject> mTerminals = new ConcurrentHashMap<String, JsonObject>();
    /** Devices added without an account, by serial: their last UpdateNoAccountDevInfo. */
    private final Map<String, JsonObject> mQuickDevices = new ConcurrentHashMap<String, JsonObject>();
    private final Map<String, String> mDoorbellConfig = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mCallAnswers = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mMediaUrls = new ConcurrentHashMap<String, String>();
    /** Network tests by tid: {bytes the device is to send, bytes it has sent}. */
    private final Map<String, long[]> mNetTests = new ConcurrentHashMap<String, long[]>();
    private String mNoticeJson = "{\"result\":0,\"data\":null}";
    private JsonObject mAppVersion;
    /** The advert offered abroad: its picture is stubs/advert.jpg, served at /advert.jpg of the host asked. */
    private JsonObject mAdvert = new Gson().fromJson("{\"advertisementSwitch\":\"true\",\"isAbroad\":\"true\","
            + "\"advertisementTime\":5,\"imageUrl\":\"/advert.jpg\"}", JsonObject.class);
    /** The app config /appconfig.json answers (AppCfg fields): 10 minutes of live view, the last 30 s counted down. */
    private JsonObject mAppConfig = new Gson().fromJson("{\"LiveCfg\":{\"T\":600,\"D\":30}}", JsonObject.class);
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
    private String mHost = "127.0.0.1";
    private int mHttpPort = 80;
    private int mHttpsPort = 8088;
    private int mUpdatePort = 443;
    private String mKeyStorePath = "stubs/cloud-keystore.p12";
    private HttpServer mHttpServer;
    private HttpsServer mHttpsServer;
    private HttpsServer mUpdateServer;

    public CloudServer setPorts(int httpPort, int httpsPort) {
        mHttpPort = httpPort;
        mHttpsPort = httpsPort;
        return this;
    }

    public CloudServer setUpdatePort(int updatePort) {
        mUpdatePort = updatePort;
        return this;
    }

    public CloudServer setKeyStorePath(String path) {
        mKeyStorePath = path;
        return this;
    }

    public synchronized void start() throws Exception {
        mFiles.putIfAbsent("/advert.jpg", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/advert.jpg")));
        mHttpServer = HttpServer.create(new InetSocketAddress(mHost, mHttpPort), 0);
        mHttpServer.createContext("/", this::handleV1);
        mHttpServer.start();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(mKeyStorePath)) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        mHttpsServer = HttpsServer.create(new InetSocketAddress(mHost, mHttpsPort), 0);
        mHttpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        mHttpsServer.createContext("/", this::handleWebApi);
        mHttpsServer.start();
        mUpdateServer = HttpsServer.create(new InetSocketAddress(mHost, mUpdatePort), 0);
        mUpdateServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        mUpdateServer.createContext("/", this::handleAppVersion);
        mUpdateServer.start();
    }

    // Not synchronized: stopping waits for the request in hand, which takes the lock to answer.
    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mHttpsServer.stop(0);
            mUpdateServer.stop(0);
            mUpdateServer = null;
            mHttpServer = null;
            mHttpsServer = null;
        }
    }

    /** The host the app is given (HttpUrlConstant.selectVersionType). */
    public String getHost() {
        return mHttpPort == 80 ? mHost : mHost + ":" + mHttpPort;
    }

    // ---- state, for the start class and the tests ----

    /** The last code sent to a phone number or e-mail address, as its owner would read it. */
    public String getIssuedCode(String mobileOrEmail) {
        return mIssuedCodes.get(mobileOrEmail);
    }

    public Account findAccount(String nameMobileOrEmail) {
        for (Account a : mAccounts.values()) {
            if (nameMobileOrEmail != null && (nameMobileOrEmail.equals(a.userName)
                    || nameMobileOrEmail.equals(a.mobile) || nameMobileOrEmail.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    /** Adds an account directly, as if registered. */
    public Account addAccount(String userName, String mobile, String email, String passwordMd5) {
        Account a = new Account();
        a.id = mAccounts.size() + 1;
        a.guid = UUID.randomUUID().toString();
        a.userName = userName;
        a.mobile = mobile;
        a.email = email;
        a.passwordMd5 = passwordMd5;
        a.secretTokenKey = UUID.randomUUID().toString();
        mAccounts.put(a.guid, a);
        return a;
    }

    /**
     * Makes a device known to the cloud, unbound, under its registration code. fields are the
     * device's cloud record as the app reads it (CloudDeviceBean names: n2, ki, ek, du, ...).
     */
    public Device addDevice(String n, String regCode, JsonObject fields) {
        Device d = new Device();
        d.n = n;
        d.regCode = regCode;
        if (fields != null) {
            d.fields = fields.deepCopy();
        }
        mDevices.put(n, d);
        return d;
    }

    /**
     * A device registers itself with the cloud, unbound: known by its serial (its cloud name and
     * the sn the cloud answers) and its registration code, online, with the login user (du) and
     * the key (ek, none when null) it shares with the cloud.
     */
    public Device register(String serial, String regCode, String user, String key) {
        JsonObject fields = new JsonObject();
        fields.addProperty("du", user);
        if (key != null) {
            fields.addProperty("ek", key);
        }
        fields.addProperty("os", "true");
        Device d = addDevice(serial, regCode, fields);
        d.sn = serial;
        return d;
    }

    public Device getDevice(String n) {
        return mDevices.get(n);
    }

    /**
     * A share of channel ch (named chn) of device n offered by owner as a QR code with a password, as the
     * maker's other clients make it: returns the QR code's text.
     */
    public synchronized String addQRShare(String n, Account owner, int ch, String chn, String password) {
        Share s = new Share();
        s.n = n;
        s.from = owner.guid;
        s.ch = ch;
        s.chn = chn;
        s.sp = md5(password);
        s.endSeconds = System.currentTimeMillis() / 1000 + 86400;
        String qrid = String.format("%08x", ++mQRShareCount);
        mQRShares.put(qrid, s);
        return "{\"qrid\":\"" + qrid + "\"}";
    }

    /** A share of channel ch (0: the whole device) of device n from owner to another account, for seconds. */
    public synchronized Share addShare(String n, Account owner, Account to, int ch, String sp, long seconds) {
        Share s = new Share();
        s.n = n;
        s.from = owner.guid;
        s.to = to.guid;
        s.ch = ch;
        s.sp = sp;
        s.endSeconds = System.currentTimeMillis() / 1000 + seconds;
        mShares.add(s);
        return s;
    }

    public JsonObject getQuickDevice(String serial) {
        return mQuickDevices.get(serial);
    }

    public synchronized List<Share> getShares() {
        return new ArrayList<Share>(mShares);
    }

    public JsonObject getTerminal(String mobileId) {
        return mTerminals.get(mobileId);
    }

    public String getDoorbellConfig(String deviceSn, String mobileId) {
        return mDoorbellConfig.get(deviceSn + "/" + mobileId);
    }

    /** Adds a cloud alarm (AlarmEventBean fields) to device n, with a picture at mediaUrl if given. */
    public synchronized void addAlarm(String n, JsonObject alarm, String mediaId, String mediaUrl) {
        mDevices.get(n).alarms.add(alarm);
        if (mediaId != null) {
            mMediaUrls.put(mediaId, mediaUrl);
        }
    }

    public void setNoticeJson(String json) {
        mNoticeJson = json;
    }

    /**
     * The app version the version file offers (UpdateBean fields: verCode, updateURL, contentZh,
     * contentEn, mustUpgradeVersion); null: none.
     */
    public void setAppVersion(JsonObject version) {
        mAppVersion = version;
    }

    /** The advert that Advertisement-*.json answers (AdvertiseBean fields; a picture's path is on the host asked); null: none. */
    public void setAdvert(JsonObject advert) {
        mAdvert = advert;
    }

    /** The app config that /appconfig.json answers (AppCfg fields: LiveCfg, DemoCfg, SDKCfg). */
    public void setAppConfig(JsonObject appConfig) {
        mAppConfig = appConfig;
    }

    /** A file served as is at path (advert pictures, manuals). */
    public void putFile(String path, byte[] data) {
        mFiles.put(path, data);
    }

    // ---- HTTP plumbing ----

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String v1(int result, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("description", "");
        o.add("data", mGson.toJsonTree(data));
        return o.toString();
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- V1 ----

    private void handleV1(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = readBody(ex);
            synchronized (this) {
                if (path.startsWith("/LAPI/") || path.startsWith("/lapi/")) {
                    send(ex, 200, cloudLapi(ex.getRequestMethod(), path, query, body), "application/json");
                } else if (path.equals("/u")) {
                    send(ex, 200, update(body), "text/xml");
                } else if (path.equals("/notice.json")) {
                    send(ex, 200, mNoticeJson, "application/json");
                } else if (path.equals("/appconfig.json")) {
                    send(ex, 200, v1(OK, mAppConfig), "application/json");
                } else if (path.matches("/Advertisement-[^/]*\\.json")) {
                    send(ex, 200, v1(OK, advert(ex.getRequestHeaders().getFirst("Host"))), "application/json");
                } else if (mFiles.containsKey(path)) {
                    byte[] data = mFiles.get(path);
                    ex.sendResponseHeaders(200, data.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(data);
                    }
                } else if (path.endsWith(".html") || path.endsWith(".pdf") || path.endsWith(".jpg")) {
                    // A page or file that was not put is missing, as on a web server.
                    send(ex, 404, "", "text/html");
                } else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/v2/nettest/") && mNetTests.containsKey(path.substring(12))) {
                    // a device's test traffic to the address the test was given
                    mNetTests.get(path.substring(12))[1] += body.length();
                    send(ex, 200, v1(OK, null), "application/json");
                } else if ("POST".equals(ex.getRequestMethod()) && body.startsWith("{")) {
                    // a request sent as bare JSON (the Wi-Fi flows' bind), its t naming it
                    send(ex, 200, v1Post(path, rawJsonForm(body)), "application/json");
                } else if ("POST".equals(ex.getRequestMethod())) {
                    send(ex, 200, v1Post(path, parseForm(body)), "application/json");
                } else {
                    basicUser(ex, query);
                    send(ex, 200, v1Get(path, query), "application/json");
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, v1(FAILED, e.toString()), "application/json");
        }
    }

    /** The advert as the host asked answers it: its pictures' paths are addresses on that host. */
    private JsonObject advert(String host) {
        if (mAdvert == null) {
            return null;
        }
        JsonObject advert = mAdvert.deepCopy();
        for (String key : new String[] {"imageUrl", "festivalImageUrl"}) {
            String url = str(advert, key);
            if (url != null && url.startsWith("/")) {
                advert.addProperty(key, "http://" + host + url);
            }
        }
        return advert;
    }

    /** A bare JSON request as the form field it stands for: t "Register" is the bind. */
    private static Map<String, String> rawJsonForm(String body) {
        String t = str(JsonParser.parseString(body).getAsJsonObject(), "t");
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("Register".equals(t) ? "bindEquipment" : String.valueOf(t), body);
        return form;
    }

    /** A GET with no u/p in its query names its account in a Basic header (name:MD5 password). */
    private static void basicUser(HttpExchange ex, Map<String, String> query) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (!query.containsKey("u") && auth != null && auth.startsWith("Basic ")) {
            String[] user = new String(java.util.Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            query.put("u", user[0]);
            query.put("p", user.length > 1 ? user[1] : "");
        }
    }

    private Account v1User(String u, String p) {
        Account a = findAccount(u);
        return a != null && p != null && p.equalsIgnoreCase(a.passwordMd5) ? a : null;
    }

    private boolean visibleTo(Device d, Account a) {
        if (a.guid.equals(d.owner)) {
            return true;
        }
        for (Share s : mShares) {
            if (s.n.equals(d.n) && s.to.equals(a.guid)) {
                return true;
            }
        }
        return false;
    }

    /** The device of that registration code, or of that serial (the sn the app sends back). */
    private Device deviceByRegCode(String regCode) {
        for (Device d : mDevices.values()) {
            if (d.regCode.equals(regCode) || regCode.equals(d.sn)) {
                return d;
            }
        }
        return null;
    }

    private JsonObject deviceJson(Device d) {
        JsonObject o = d.fields.deepCopy();
        o.addProperty("n", d.n);
        o.addProperty("sn", d.sn != null ? d.sn : d.regCode);
        return o;
    }

    private String v1Post(String path, Map<String, String> form) {
        if (form.isEmpty()) {
            return v1(FORMAT_ERROR, null);
        }
        String op = form.keySet().iterator().next();
        JsonObject req = JsonParser.parseString(form.get(op)).getAsJsonObject();
        if (path.startsWith("/v2/nettest")) {
            String tid = String.valueOf(mNetTests.size() + 1);
            mNetTests.put(tid, new long[] {Long.parseLong(str(req, "size")) * Long.parseLong(str(req, "num")), 0});
            JsonObject data = new JsonObject();
            data.addProperty("tid", tid);
            data.addProperty("sn", str(req, "sn"));
            data.addProperty("url", "http://" + getHost() + "/v2/nettest/" + tid);
            return v1(OK, data);
        }
        if ("terminalInformationSet".equals(op)) {
            // any phone may register, with or without an account; the answer counts the account's phones
            mTerminals.put(String.valueOf(str(req, "mi")), req);
            int phones = 0;
            for (JsonObject t : mTerminals.values()) {
                if (String.valueOf(str(req, "u")).equals(str(t, "u"))) {
                    phones++;
                }
            }
            JsonObject lim = new JsonObject();
            lim.addProperty("pn", phones);
            lim.addProperty("tu", str(req, "u"));
            JsonObject data = new JsonObject();
            data.add("lim", lim);
            return v1(OK, data);
        }
        if ("uploadQuickDevInfo".equals(op)) {
            // UpdateNoAccountDevInfo: a device added without an account, under the app's no-account
            // user; its name, push id and device user are kept by its serial
            mQuickDevices.put(String.valueOf(str(req, "sn")), req);
            return v1(OK, null);
        }
        Account me = v1User(str(req, "u"), str(req, "p"));
        if (me == null) {
            return v1(findAccount(str(req, "u")) == null ? USERNAME_UNREGISTERED : PASSWORD_NOT_MATCH, null);
        }
        switch (op) {
            case "bindEquipment": {
                Device d = deviceByRegCode(String.valueOf(str(req, "sn")));
                if (d == null) {
                    return v1(REG_CODE_NOT_EXIST, null);
                }
                if (d.owner != null) {
                    return v1(DEVICE_REGISTERED, null);
                }
                d.owner = me.guid;
                if (!empty(str(req, "n2"))) {
                    d.fields.addProperty("n2", str(req, "n2"));
                }
                return v1(OK, deviceJson(d));
            }
            case "cancelEquipmentBind":
            case "modifyEquipmentName": {
                Device d = deviceByRegCode(String.valueOf(str(req, "sn")));
                if (d == null || !me.guid.equals(d.owner)) {
                    return v1(DEVICE_UNREGISTERED, null);
                }
                if (op.equals("modifyEquipmentName")) {
                    d.fields.addProperty("n2", str(req, "n2"));
                    return v1(OK, deviceJson(d));
                }
                d.owner = null;
                d.alarmPush.clear();
                mShares.removeIf(s -> s.n.equals(d.n));
                return v1(OK, "");
            }
            case "shareEquipment":
                return shareSet(me, req);
            case "confirmQRCode": {
                Share offer = mQRShares.get(String.valueOf(str(req, "qrid")));
                if (offer == null) {
                    return v1(CODE_INVALID, null);
                }
                if (!offer.sp.equalsIgnoreCase(str(req, "cp"))) {
                    return v1(CODE_NOT_MATCH, null);
                }
                mQRShares.remove(str(req, "qrid"));
                Share s = new Share();
                s.n = offer.n;
                s.from = offer.from;
                s.to = me.guid;
                s.ch = offer.ch;
                s.chn = offer.chn;
                s.sp = "";
                s.endSeconds = offer.endSeconds;
                mShares.add(s);
                return v1(OK, s.n);
            }
            case "cancelSharedEquipment": {
                int ch = req.has("ch") ? req.get("ch").getAsInt() : 0;
                boolean byOwner = "true".equals(str(req, "of"));
                Account to = byOwner ? findAccount(str(req, "st")) : me;
                boolean removed = to != null && mShares.removeIf(s -> s.n.equals(str(req, "n")) && s.ch == ch
                        && s.to.equals(to.guid) && (!byOwner || s.from.equals(me.guid)));
                return v1(removed ? OK : DEVICE_UNREGISTERED, "");
            }
            case "name": {
                int ch = req.has("ch") ? req.get("ch").getAsInt() : 0;
                for (Share s : mShares) {
                    if (s.n.equals(str(req, "on")) && s.ch == ch && s.to.equals(me.guid)) {
                        s.chn = str(req, "nn2");
                        return v1(OK, req);
                    }
                }
                return v1(DEVICE_UNREGISTERED, null);
            }
            case "alarmPush": {
                Device d = deviceByRegCode(String.valueOf(str(req, "sn")));
                if (d == null || !visibleTo(d, me)) {
                    return v1(DEVICE_UNREGISTERED, null);
                }
                d.alarmPush.put(String.valueOf(str(req, "mi")), String.valueOf(str(req, "af")));
                return v1(OK, "");
            }
            case "TempPasswordRequest": {
                Device d = deviceByRegCode(String.valueOf(str(req, "pc")));
                if (d == null || !visibleTo(d, me)) {
                    return v1(DEVICE_UNREGISTERED, null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("devpwd", md5(d.regCode + ":" + str(req, "date")).substring(0, 8));
                data.addProperty("date", str(req, "date"));
                return v1(OK, data);
            }
            default:
                return v1(FAILED, null);
        }
    }

    private String shareSet(Account me, JsonObject req) {
        Device d = mDevices.get(String.valueOf(str(req, "n")));
        if (d == null || !me.guid.equals(d.owner)) {
            return v1(DEVICE_UNREGISTERED, null);
        }
        JsonArray failures = new JsonArray();
        String st = str(req, "st");
        Account to = findAccount(st);
        int error = to == null ? USERNAME_UNREGISTERED : to == me ? SHARE_TO_MYSELF : OK;
        if (error == OK) {
            for (JsonElement e : req.getAsJsonArray("sc")) {
                JsonObject limit = e.getAsJsonObject();
                Share s = new Share();
                s.n = d.n;
                s.from = me.guid;
                s.to = to.guid;
                s.ch = limit.get("ch").getAsInt();
                s.chn = str(limit, "chn");
                s.sp = str(limit, "sp");
                s.endSeconds = System.currentTimeMillis() / 1000 + Long.parseLong(String.valueOf(str(limit, "sdt")));
                mShares.removeIf(old -> old.n.equals(s.n) && old.ch == s.ch && old.to.equals(s.to));
                mShares.add(s);
            }
        } else {
            JsonObject f = new JsonObject();
            f.addProperty("su", st);
            f.addProperty("fr", error);
            failures.add(f);
        }
        return v1(OK, failures.size() == 0 ? null : failures);
    }

    private String v1Get(String path, Map<String, String> query) {
        if (path.startsWith("/v2/nettest/") || path.startsWith("/v2/netdelay/")) {
            JsonObject data = new JsonObject();
            long[] test = mNetTests.get(path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/v2/nettest/") && (test == null || test[1] == 0)) {
                // the device has sent nothing yet: no result
                return v1(FAILED, null);
            }
            data.addProperty("sizeper", test == null ? "0" : String.valueOf(Math.min(10000, test[1] * 10000 / test[0])));
            data.addProperty("delay", String.valueOf(mNetTests.isEmpty() ? 0 : 1));
            return v1(OK, data);
        }
        Account me = v1User(query.get("u"), query.get("p"));
        if (me == null) {
            return v1(PASSWORD_NOT_MATCH, null);
        }
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/v4/m") || path.startsWith("/v2/m/") || path.startsWith("/v4/m/")) {
            String only = path.equals("/v4/m") ? null : path.substring(path.lastIndexOf('/') + 1);
            JsonArray list = new JsonArray();
            for (Device d : mDevices.values()) {
                if (only != null && !only.equals(d.n)) {
                    continue;
                }
                if (me.guid.equals(d.owner)) {
                    list.add(deviceJson(d));
                    continue;
                }
                JsonArray sc = new JsonArray();
                for (Share s : mShares) {
                    if (s.n.equals(d.n) && s.to.equals(me.guid)) {
                        JsonObject limit = new JsonObject();
                        limit.addProperty("ch", s.ch);
                        limit.addProperty("chn", s.chn);
                        limit.addProperty("sdt", String.valueOf(s.endSeconds - now));
                        limit.addProperty("sp", s.sp);
                        sc.add(limit);
                    }
                }
                if (sc.size() > 0) {
                    JsonObject o = deviceJson(d);
                    o.addProperty("sf", "true");
                    o.add("sc", sc);
                    list.add(o);
                }
            }
            if (only != null && list.size() == 0) {
                return v1(DEVICE_UNREGISTERED, null);
            }
            return v1(OK, list);
        }
        if (path.equals("/v4/p")) {
            JsonArray list = new JsonArray();
            for (Device d : mDevices.values()) {
                JsonArray sr = new JsonArray();
                for (Share s : mShares) {
                    if (s.n.equals(d.n) && s.from.equals(me.guid)) {
                        Account to = mAccounts.get(s.to);
                        JsonObject r = new JsonObject();
                        r.addProperty("ch", s.ch);
                        r.addProperty("stu", to.userName);
                        r.addProperty("stm", to.mobile == null ? "" : to.mobile);
                        r.addProperty("ste", to.email == null ? "" : to.email);
                        r.addProperty("sdt", String.valueOf(s.endSeconds - now));
                        r.addProperty("sp", s.sp);
                        sr.add(r);
                    }
                }
                if (sr.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("n", d.n);
                    o.addProperty("n2", str(d.fields, "n2"));
                    o.add("sr", sr);
                    list.add(o);
                }
            }
            return v1(OK, list);
        }
        if (path.equals("/v2/p")) {
            return v1(OK, new JsonArray());
        }
        return v1(FAILED, null);
    }

    /**
     * The XML version check by serial: the newer firmware the simulated device, or recorder's
     * channel, of that serial offers (standin.device.DeviceModel), if any.
     */
    private String update(String body) {
        Matcher m = Pattern.compile("<sn>([^<]*)</sn>").matcher(body);
        DeviceModel.Firmware f = m.find() ? DeviceModel.firmwareBySerial(m.group(1)) : null;
        String newer = f == null ? null : f.newFirmware;
        return "<uf>" + (newer != null) + "</uf>" + (newer != null ? "<ev>" + newer + "</ev><date>2024-01-01</date><url>http://"
                + getHost() + "/fw/" + newer + ".bin</url><size>1</size>" : "");
    }

    /** The cloud's LAPI-style paths: time, doorbell switch and answer status, alarms, COS URLs. */
    private String cloudLapi(String method, String path, Map<String, String> query, String body) {
        Matcher m;
        if (path.equalsIgnoreCase("/lapi/v1.0/gettime")) {
            return v1(OK, String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (path.equals("/LAPI/V1.0/MobilePhone/AlarmSet")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            if (deviceByRegCode(String.valueOf(str(req, "DeviceSN"))) == null) {
                return v1(DEVICE_UNREGISTERED, null);
            }
            mDoorbellConfig.put(str(req, "DeviceSN") + "/" + str(req, "MobileID"), String.valueOf(str(req, "AlarmConfig")));
            return v1(OK, "");
        }
        if ((m = Pattern.compile("/LAPI/V1.0/COSAlarm/([^/]+)/AnswerStatus").matcher(path)).matches()) {
            if ("PUT".equals(method)) {
                mCallAnswers.put(m.group(1), String.valueOf(str(JsonParser.parseString(body).getAsJsonObject(), "User")));
            }
            return v1(OK, mCallAnswers.containsKey(m.group(1)) ? mCallAnswers.get(m.group(1)) : "");
        }
        if ((m = Pattern.compile("/LAPI/V1.0/Device/([^/]+)/AlarmInfo").matcher(path)).matches()) {
            Device d = deviceByRegCode(m.group(1));
            if (d == null) {
                d = mDevices.get(m.group(1));
            }
            return d == null ? v1(DEVICE_UNREGISTERED, null) : v1(OK, d.alarms);
        }
        if ((m = Pattern.compile("/LAPI/V1.0/CosMedia/([^/]+)/URLInfo").matcher(path)).matches()) {
            String url = mMediaUrls.get(m.group(1));
            if (url == null) {
                return v1(FAILED, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("URL", url);
            data.addProperty("Expire", System.currentTimeMillis() / 1000 + 3600);
            return v1(OK, data);
        }
        return v1(FAILED, null);
    }

    // ---- WebAPI ----

    /** The app's version file: the V1 envelope around the version set with setAppVersion. */
    private void handleAppVersion(HttpExchange ex) throws IOException {
        readBody(ex);
        synchronized (this) {
            send(ex, 200, v1(OK, mAppVersion), "application/json");
        }
    }

    private void handleWebApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject out = new JsonObject();
        out.addProperty("ResponseURL", path);
        out.addProperty("Description", "");
        try {
            String op = path.startsWith("/API/v1/") ? path.substring("/API/v1/".length()) : path;
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String body = readBody(ex);
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                Object[] answer = webApi(ex.getRequestMethod() + " " + op, query, req, ex.getRequestHeaders().getFirst("Authorization"));
                out.addProperty("Result", (Integer) answer[0]);
                out.add("Data", mGson.toJsonTree(answer[1]));
            }
        } catch (RuntimeException e) {
            out.addProperty("Result", FAILED);
            out.addProperty("Description", e.toString());
        }
        send(ex, 200, out.toString(), "application/json; charset=utf-8");
    }

    private static Object[] answer(int result, Object data) {
        return new Object[]{result, data};
    }

    private JsonObject userInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(a.id));
        o.addProperty("UserName", a.userName);
        o.addProperty("Mobile", a.mobile);
        o.addProperty("Email", a.email);
        o.addProperty("CountryCode", a.countryCode);
        o.addProperty("UserGuid", a.guid);
        o.addProperty("UserType", 0);
        o.addProperty("ServerAddress", getHost());
        o.addProperty("RegisterCode", "");
        o.addProperty("UcsToken", md5(a.guid + a.secretTokenKey));
        o.addProperty("SecretTokenKey", a.secretTokenKey);
        return o;
    }

    /** The account whose header the app built with AuthUtil, or null. */
    private Account authenticated(String header) {
        if (header == null) {
            return null;
        }
        Matcher guid = Pattern.compile("UserGuid=\"([^\"]*)\"").matcher(header);
        Matcher ts = Pattern.compile("Timestamp=\"([^\"]*)\"").matcher(header);
        Matcher sig = Pattern.compile("Signature=\"([^\"]*)\"").matcher(header);
        if (!guid.find() || !ts.find() || !sig.find()) {
            return null;
        }
        Account a = mAccounts.get(guid.group(1));
        return a != null && md5(a.guid + ":" + ts.group(1) + ":" + a.secretTokenKey).equals(sig.group(1)) ? a : null;
    }

    private static int unregistered(String mobile) {
        return empty(mobile) ? EMAIL_UNREGISTERED : MOBILE_UNREGISTERED;
    }

    private Object[] webApi(String call, Map<String, String> query, JsonObject req, String auth) {
        String mobile = str(req, "Mobile") != null ? str(req, "Mobile") : str(req, "MobileNum");
        String email = str(req, "Email");
        String target = !empty(mobile) ? mobile : email;
        switch (call) {
            case "POST VerificationCode": {
                if (empty(target)) {
                    return answer(FORMAT_ERROR, null);
                }
                boolean exists = findAccount(target) != null;
                if (req.has("CheckRepeat") && req.get("CheckRepeat").getAsBoolean() && exists) {
                    return answer(empty(mobile) ? EMAIL_REGISTERED : MOBILE_REGISTERED, null);
                }
                mIssuedCodes.put(target, String.format("%06d", mRandom.nextInt(1000000)));
                return answer(OK, null);
            }
            case "GET VerificationCode": {
                // the app writes an absent number or address as the text "null"
                String t = !empty(query.get("MobileNum")) && !"null".equals(query.get("MobileNum"))
                        ? query.get("MobileNum") : query.get("Email");
                String code = t == null ? null : mIssuedCodes.get(t);
                if (code == null) {
                    return answer(CODE_INVALID, null);
                }
                if (!code.equals(query.get("Code"))) {
                    return answer(CODE_NOT_MATCH, null);
                }
                mIssuedCodes.remove(t);
                String guid = UUID.randomUUID().toString();
                mCheckedGuids.put(guid, t);
                JsonObject data = new JsonObject();
                data.addProperty("VertifyResultGuid", guid);
                return answer(OK, data);
            }
            case "GET VerificationCode/country": {
                JsonObject data = new JsonObject();
                data.addProperty("supportFlag", !empty(query.get("country_code")));
                return answer(OK, data);
            }
            case "POST Users": {
                if (empty(target) || !target.equals(mCheckedGuids.remove(String.valueOf(str(req, "VertifyResultGuid"))))) {
                    return answer(CODE_INVALID, null);
                }
                if (findAccount(target) != null) {
                    return answer(empty(mobile) ? EMAIL_REGISTERED : MOBILE_REGISTERED, null);
                }
                Account a = addAccount(target, mobile, email, str(req, "Password"));
                a.countryCode = str(req, "CountryCode");
                return answer(OK, userInfo(a));
            }
            case "PUT Users/Password": {
                if (empty(target) || !target.equals(mCheckedGuids.remove(String.valueOf(str(req, "VertifyResultGuid"))))) {
                    return answer(CODE_INVALID, null);
                }
                Account a = findAccount(target);
                if (a == null) {
                    return answer(unregistered(mobile), null);
                }
                a.passwordMd5 = str(req, "NewPwd");
                return answer(OK, userInfo(a));
            }
            case "POST Login": {
                String name = !empty(str(req, "UserName")) ? str(req, "UserName") : target;
                Account a = findAccount(name);
                if (a == null) {
                    return answer(!empty(str(req, "UserName")) ? USERNAME_UNREGISTERED : unregistered(mobile), null);
                }
                String p = String.valueOf(str(req, "Password"));
                String v1 = a.passwordMd5 == null || a.passwordMd5.length() < 8 ? null
                        : md5(a.passwordMd5 + a.passwordMd5.substring(0, 8));
                boolean ok = req.has("PasswordVersion") && req.get("PasswordVersion").getAsInt() == 1
                        ? p.equalsIgnoreCase(v1) : p.equalsIgnoreCase(a.passwordMd5);
                return ok ? answer(OK, userInfo(a)) : answer(PASSWORD_NOT_MATCH, null);
            }
            case "DELETE Users": {
                // account cancel from the configuration page: the account's name and its password
                // MD5 with its token; its devices are left unbound
                Account a = findAccount(str(req, "UserName"));
                if (a == null) {
                    return answer(unregistered(mobile), null);
                }
                if (!String.valueOf(str(req, "Password")).equalsIgnoreCase(a.passwordMd5)
                        || !md5(a.guid + a.secretTokenKey).equals(str(req, "UcsToken"))) {
                    return answer(PASSWORD_NOT_MATCH, null);
                }
                mAccounts.remove(a.guid);
                for (Device d : mDevices.values()) {
                    if (a.guid.equals(d.owner)) {
                        d.owner = null;
                    }
                }
                return answer(OK, null);
            }
            default:
                break;
        }
        Account me = authenticated(auth);
        if (me == null) {
            return answer(PASSWORD_NOT_MATCH, null);
        }
        switch (call) {
            case "PUT Users": {
                if (req.has("UserName")) {
                    Account other = findAccount(str(req, "UserName"));
                    if (other != null && other != me) {
                        return answer(USERNAME_REGISTERED, null);
                    }
                    me.userName = str(req, "UserName");
                } else if (req.has("NewPwd")) {
                    if (!String.valueOf(str(req, "Password")).equalsIgnoreCase(me.passwordMd5)) {
                        return answer(PASSWORD_NOT_MATCH, null);
                    }
                    me.passwordMd5 = str(req, "NewPwd");
                } else {
                    boolean byEmail = req.has("Flag") && req.get("Flag").getAsInt() == 1;
                    String newTarget = byEmail ? email : mobile;
                    String code = empty(newTarget) ? null : mIssuedCodes.get(newTarget);
                    if (code == null) {
                        return answer(CODE_INVALID, null);
                    }
                    if (!code.equals(str(req, "VerificationCode"))) {
                        return answer(CODE_NOT_MATCH, null);
                    }
                    if (findAccount(newTarget) != null) {
                        return answer(byEmail ? EMAIL_REGISTERED : MOBILE_REGISTERED, null);
                    }
                    mIssuedCodes.remove(newTarget);
                    if (byEmail) {
                        me.email = newTarget;
                    } else {
                        me.mobile = newTarget;
                    }
                }
                return answer(OK, userInfo(me));
            }
            case "POST DeviceTransferRecords": {
                Device d = mDevices.get(String.valueOf(str(req, "DeviceIndex")));
                if (d == null || !me.guid.equals(d.owner)) {
                    return answer(DEVICE_UNREGISTERED, null);
                }
                // the recipient first: a mistyped one leaves the checked code for the next try
                Account to = findAccount(str(req, "TransferTo"));
                if (to == null) {
                    return answer(USERNAME_UNREGISTERED, null);
                }
                if (to == me) {
                    return answer(TRANSFER_TO_YOURSELF, null);
                }
                String checked = mCheckedGuids.remove(String.valueOf(str(req, "VertifyResultGuid")));
                if (checked == null || findAccount(checked) != me) {
                    return answer(TRANSFER_CODE_USED, null);
                }
                d.owner = to.guid;
                mShares.removeIf(s -> s.n.equals(d.n));
                return answer(OK, null);
            }
            default:
                return answer(FAILED, null);
        }
    }
}
