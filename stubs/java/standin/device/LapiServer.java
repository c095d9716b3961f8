// Stand-in for the devices' own HTTP API (LAPI, http://ip:port/LAPI/V1.0/...): one small HTTP
// server per simulated device on 127.0.0.1, digest auth (MD5, qop=auth) against the device's
// user and password, answers {"Response":{ResponseURL, ResponseCode, StatusCode, StatusString,
// Data}} computed from DeviceModel. Start with LapiServer.startAll(), stop with stopAll().
package standin.device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvitia.model.bean.lapi.UpgradeStatus;

public class LapiServer {
    static final Gson GSON = new Gson();
    private static final String REALM = "LAPI";
    private static final Map<DeviceModel.Device, HttpServer> SERVERS = new ConcurrentHashMap<>();
    private static final Set<String> NONCES = ConcurrentHashMap.newKeySet();
    private static final Pattern CHANNEL = Pattern.compile("/LAPI/V1\\.0/Channels?/(\\d+)(/.*)");
    /** The clock that moves the devices' upgrades on. */
    private static final ScheduledExecutorService UPGRADES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sim-upgrade-clock");
        t.setDaemon(true);
        return t;
    });

    /** Starts a server for every device of the model that has none yet. */
    public static void startAll() throws IOException {
        for (DeviceModel.Device d : DeviceModel.DEVICES) {
            start(d);
        }
    }

    /** Starts the device's server on its port (0 picks a free one and stores it). */
    public static void start(DeviceModel.Device d) throws IOException {
        if (SERVERS.containsKey(d)) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(d.ip, d.port), 0);
        server.createContext("/", exchange -> handle(d, exchange));
        server.start();
        d.port = server.getAddress().getPort();
        SERVERS.put(d, server);
    }

    public static void stopAll() {
        for (HttpServer server : SERVERS.values()) {
            server.stop(0);
        }
        SERVERS.clear();
    }

    private static void handle(DeviceModel.Device d, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (d.offline) {
                ex.close();
                return;
            }
            if (!authorized(d, ex)) {
                String nonce = Long.toHexString(new SecureRandom().nextLong());
                NONCES.add(nonce);
                ex.getResponseHeaders().add("WWW-Authenticate",
                        "Digest realm=\"" + REALM + "\", qop=\"auth,auth-int\", nonce=\"" + nonce + "\", opaque=\"" + d.serial + "\"");
                reply(ex, 401, path, 401, "Unauthorized", "null");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/LAPI/V1.0/System/FileDownload/FileStream")) {
                DeviceModel.DiagnosisFile f = diagnosisFile(d, query.containsKey("FilePath") ? name(query.get("FilePath")) : query.get("FileName"));
                if (f == null) {
                    reply(ex, 404, path, 2, "Not Found", "null");
                    return;
                }
                byte[] bytes = f.content.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
                return;
            }
            // A multipart upload (the alarm sound) is read byte for byte; JSON bodies as UTF-8.
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Object data = route(d, ex.getRequestMethod(), path, query, new String(body,
                    type != null && type.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
            if (data instanceof Refused) {
                reply(ex, 200, path, 1, "Failed", ((Refused) data).data);
            } else if (data == null) {
                reply(ex, 404, path, 2, "Not Found", "null");
            } else {
                reply(ex, 200, path, 0, "Succeed", data);
            }
        } catch (RuntimeException e) {
            reply(ex, 400, ex.getRequestURI().getPath(), 1, "Invalid Request", "null");
        }
    }

    /** What the device answers for a path; null when it has no such resource. */
    private static Object route(DeviceModel.Device d, String method, String path, Map<String, String> q, String body) {
        boolean get = "GET".equals(method);
        Matcher m = CHANNEL.matcher(path);
        if (m.matches() && !path.startsWith("/LAPI/V1.0/Channels/System")) {
            DeviceModel.Channel c = d.channel(Integer.parseInt(m.group(1)));
            return c == null ? null : channelRoute(d, c, method, m.group(2), q, body);
        }
        switch (path) {
            case "/LAPI/V1.0/System/Time":
                return map("TimeZone", d.timeZone);
            case "/LAPI/V1.0/System/Time/DST":
                if (!get) {
                    putDst(d.dst, JsonParser.parseString(body).getAsJsonObject());
                    return "null";
                }
                return map("Enabled", d.dst.enabled, "DSTBias", d.dst.bias,
                        "BeginTime", map("Month", d.dst.beginMonth, "WeekNum", d.dst.beginWeek, "WeekDay", d.dst.beginWeekDay, "Hour", d.dst.beginHour),
                        "EndTime", map("Month", d.dst.endMonth, "WeekNum", d.dst.endWeek, "WeekDay", d.dst.endWeekDay, "Hour", d.dst.endHour));
            case "/LAPI/V1.0/System/DeviceInfo":
                return map("DeviceModel", d.model, "SerialNumber", d.serialNumber(), "FirmwareVersion", d.firmware);
            case "/LAPI/V1.0/Channels/System/DeviceInfos": {
                List<Object> list = new ArrayList<>();
                for (DeviceModel.Channel c : d.channels) {
                    list.add(map("ID", c.id, "DeviceModel", c.model, "SerialNumber", c.serial, "FirmwareVersion", c.firmware));
                }
                return map("Nums", list.size(), "DeviceInfos", list);
            }
            case "/LAPI/V1.0/System/UpgradeInfo":
                return map("HasNewVersion", d.newFirmware != null ? 1 : 0, "NewFirmwareVersion", d.newFirmware, "CurrentVersion", d.firmware);
            case "/LAPI/V1.0/System/Upgrade":
                if (d.newFirmware == null) {
                    return null;
                }
                // one already running goes on
                startUpgrade(d);
                return "null";
            case "/LAPI/V1.0/Channels/System/upgrade":
                for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("Channels")) {
                    DeviceModel.Firmware f = d.firmwareOf(id.getAsInt());
                    if (f == null || f.newFirmware == null) {
                        return null;
                    }
                    startUpgrade(f);
                }
                return "null";
            case "/LAPI/V1.0/System/UpgradeStatus": {
                UpgradeStatus s = new UpgradeStatus();
                fill(s, 0, d);
                return s;
            }
            case "/LAPI/V1.0/Channels/System/UpgradeStatuses":
            case "/LAPI/V1.0/Channels/System/UpgradeStatus": {
                List<Object> list = new ArrayList<>();
                for (DeviceModel.Channel c : d.channels) {
                    UpgradeStatus s = new UpgradeStatus();
                    fill(s, c.id, d.firmwareOf(c.id));
                    list.add(s);
                }
                return map("Nums", list.size(), "UpgradeStatuses", list);
            }
            case "/LAPI/V1.0/System/Diagnosis/Infos":
                return diagnosisInfos(d);
            case "/LAPI/V1.0/System/Diagnosis/FileURL":
                return diagnosisUrl(d, q);
            case "/LAPI/V1.0/System/Diagnosis/PackStatus":
                // 2 packed and ready, 0 failed
                return map("Status", diagnosisFile(d, name(q.get("FilePath"))) != null ? 2 : 0);
            case "/LAPI/V1.0/Network/Cloud":
                return map("Enabled", d.cloud ? 1 : 0, "ActiveCode", d.regCode, "SerialNumber", d.serialNumber());
            case "/LAPI/V1.0/Network/WIFI/Configuration":
                if (!get) {
                    // the network the device is to join (Wi-Fi set-up in AP mode)
                    JsonObject normal = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("NormalCfg");
                    d.wifiSsid = normal.get("SSID").getAsString();
                    d.wifiKey = normal.has("Key") ? normal.get("Key").getAsString() : null;
                }
                return "null";
            case "/LAPI/V1.0/System/NetworkTomography":
                if (!get) {
                    JsonObject test = JsonParser.parseString(body.substring(body.indexOf('{'))).getAsJsonObject();
                    networkTest(test.get("size").getAsInt(), test.get("num").getAsInt(), test.get("url").getAsString());
                    return "null";
                }
                return map("Status", 1, "Bandwidth", 100, "Delay", 1, "LossRate", 0);
            case "/LAPI/V1.0/Event/LocalInfo": {
                List<Object> list = new ArrayList<>();
                for (DeviceModel.Channel c : d.channels) {
                    for (DeviceModel.Alarm a : c.alarms) {
                        list.add(map("Channel", c.id, "Type", a.type, "SubType", a.subType, "Time", a.timeSec()));
                    }
                }
                return map("Num", list.size(), "EventInfo", list);
            }
            case "/LAPI/V1.0/PeopleLibraries/BasicInfo":
                return libraries(d.faceLibraries, "PersonNum", "LibList");
            case "/LAPI/V1.0/VehicleLibraries/BasicInfo":
                return libraries(d.vehicleLibraries, "VehicleNum", "VehicleLibList");
            default:
                break;
        }
        Matcher lib = Pattern.compile("/LAPI/V1\\.0/(People|Vehicle)Libraries/(\\d+)/(People|Vehicle)").matcher(path);
        if (lib.matches() && "POST".equals(method)) {
            List<DeviceModel.Library> libs = "People".equals(lib.group(1)) ? d.faceLibraries : d.vehicleLibraries;
            for (DeviceModel.Library l : libs) {
                if (l.id == Integer.parseInt(lib.group(2))) {
                    Integer refused = "People".equals(lib.group(1)) ? faceFault(body) : null;
                    if (refused != null) {
                        return new Refused(map("PersonList", java.util.Collections.singletonList(
                                map("FaceList", java.util.Collections.singletonList(map("ResultCode", refused))))));
                    }
                    Map<String, Object> member = GSON.fromJson(body, LinkedHashMap.class);
                    l.members.add(member);
                    return map("Num", 1, "ID", l.members.size());
                }
            }
        }
        return null;
    }

    /** The channel's alarm sound: GET .../AudioFile/Info names it, POST .../AudioFile (multipart "file") replaces it. */
    private static Object audioFile(DeviceModel.Channel c, boolean get, String path, String body) {
        if (get) {
            return path.endsWith("/Info") && c.audioFileName != null ? map("FileName", c.audioFileName, "FileSize", c.audioFileSize) : null;
        }
        Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(body);
        int start = body.indexOf("\r\n\r\n");
        int end = body.lastIndexOf("\r\n--");
        if (!name.find() || start < 0 || end < start || !body.substring(start + 4, end).startsWith("RIFF")) {
            return null;
        }
        c.audioFileName = name.group(1);
        c.audioFileSize = end - start - 4;
        return "null";
    }

    /** An answer the device gives with a failed ResponseCode. */
    private static final class Refused {
        final Object data;

        Refused(Object data) {
            this.data = data;
        }
    }

    /**
     * Why the device refuses a person's face picture, as its result code: 1003 when it can't be
     * decoded, 1007 when smaller than 100 px a side; null when accepted.
     */
    private static Integer faceFault(String body) {
        try {
            JsonObject person = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("PersonInfoList").get(0).getAsJsonObject();
            String data = person.getAsJsonArray("ImageList").get(0).getAsJsonObject().get("Data").getAsString();
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                    java.util.Base64.getMimeDecoder().decode(data)));
            if (image == null) {
                return 1003;
            }
            return image.getWidth() < 100 || image.getHeight() < 100 ? 1007 : null;
        } catch (IOException | RuntimeException e) {
            return 1003;
        }
    }

    private static Object channelRoute(DeviceModel.Device d, DeviceModel.Channel c, String method, String path, Map<String, String> q, String body) {
        boolean get = "GET".equals(method);
        if (path.startsWith("/Media/Video/Streams/") && path.endsWith("/Records")) {
            long begin = Long.parseLong(q.get("Begin"));
            long end = Long.parseLong(q.get("End"));
            List<Object> list = new ArrayList<>();
            for (DeviceModel.Record r : c.records) {
                if (r.endSec() > begin && r.beginSec() < end) {
                    // RecordType is LAPI's bit mask: normal 0x80, motion 0x4, smart 0x20, alarm 0x1.
                    int mask = new int[]{0x80, 0x4, 0x20, 0x1}[Math.min(Math.max(r.type, 0), 3)];
                    list.add(map("Begin", Math.max(begin, r.beginSec()), "End", Math.min(end, r.endSec()), "RecordType", mask));
                }
            }
            return map("Nums", list.size(), "RecordInfos", list);
        }
        if (path.startsWith("/System/AudioFile")) {
            return audioFile(c, get, path, body);
        }
        Matcher preset = Pattern.compile("/PTZ/Presets/(\\d+)/Goto").matcher(path);
        if (preset.matches() && "PUT".equals(method)) {
            // the camera turns to a preset it holds and stops there
            int id = Integer.parseInt(preset.group(1));
            for (DeviceModel.Preset p : c.presets) {
                if (p.id == id) {
                    c.preset = id;
                    c.ptzCommand = 2305;
                    return "null";
                }
            }
            return null;
        }
        switch (path) {
            case "/PTZ/Capabilities":
                return map("SupportPreset", c.presets.isEmpty() && c.patrols.isEmpty() ? 0 : 1);
            case "/PTZ/Presets":
                if (get) {
                    List<Object> list = new ArrayList<>();
                    for (DeviceModel.Preset p : c.presets) {
                        list.add(map("ID", p.id, "Name", p.name));
                    }
                    return map("Nums", list.size(), "PresetInfos", list);
                }
                DeviceModel.Preset p = GSON.fromJson(body.replace("\"ID\"", "\"id\"").replace("\"Name\"", "\"name\""), DeviceModel.Preset.class);
                c.presets.removeIf(x -> x.id == p.id);
                c.presets.add(p);
                return "null";
            case "/PTZ/Patrols":
                if (get) {
                    List<Object> list = new ArrayList<>();
                    for (DeviceModel.Patrol t : c.patrols) {
                        List<Object> actions = new ArrayList<>();
                        for (int id : t.presets) {
                            actions.add(map("ID", actions.size(), "Type", 1538, "Para1", 5, "Para2", 5, "PresetID", id, "Duration", t.stay));
                        }
                        list.add(map("ID", t.id, "Name", t.name, "Num", actions.size(), "Actions", actions));
                    }
                    return map("Num", list.size(), "PatrolInfos", list);
                }
                return putPatrol(c, JsonParser.parseString(body).getAsJsonObject());
            case "/PTZ/Patrols/15":
                return "DELETE".equals(method) && c.patrols.removeIf(t -> t.id == 15) ? "null" : null;
            case "/PTZ/Patrols/WeekPlan":
                if (get) {
                    return c.patrolWeekPlan != null ? c.patrolWeekPlan : map("Enabled", 0, "Num", 0, "Days", new ArrayList<>());
                }
                c.patrolWeekPlan = GSON.fromJson(body, LinkedHashMap.class);
                return "null";
            case "/Image/Capabilities":
                return map("ImageEnhance", map("IsSupportSharpness", c.image.containsKey("Sharpness") ? 1 : 0,
                        "IsSupport2DNoiseReduce", c.image.containsKey("udw2DNoiseReduce") ? 1 : 0,
                        "IsSupport3DNoiseReduce", c.image.containsKey("udw3DNoiseReduce") ? 1 : 0,
                        "ImageRotationModeNum", 2, "ImageRotationModeList", new int[]{0, 1}));
            case "/Image/Enhance":
                if (!get) {
                    putImage(c, body);
                    return "null";
                }
                return c.image;
            case "/Media/VideoEncode": {
                List<Object> list = new ArrayList<>();
                for (DeviceModel.Stream s : c.streams) {
                    list.add(map("StreamID", s.id, "VideoStreamCfg", map("EncodeFmt", s.encodeFmt,
                            "Resolution", map("Width", s.width, "Height", s.height))));
                }
                return map("Num", list.size(), "VideoEncoderCfg", list);
            }
            case "/System/Diagnosis/Infos":
                return diagnosisInfos(d);
            case "/System/Diagnosis/FileURL":
                return diagnosisUrl(d, q);
            case "/ChannelName":
                // the channel's name, as the configuration page renames it
                if (!get) {
                    c.name = JsonParser.parseString(body).getAsJsonObject().get("Name").getAsString();
                }
                return get ? map("Name", c.name) : "null";
            default:
                return null;
        }
    }

    /**
     * The device's part of a network test: it sends num packets of size bytes to the address the
     * cloud gave (here as one HTTP upload), in the background as the device does.
     */
    static void networkTest(int size, int num, String url) {
        new Thread(() -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode((long) size * num);
                try (OutputStream out = c.getOutputStream()) {
                    byte[] packet = new byte[size];
                    java.util.Arrays.fill(packet, (byte) '0');
                    for (int i = 0; i < num; i++) {
                        out.write(packet);
                    }
                }
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                // the cloud is out of reach: it gets nothing, as over a broken network
            }
        }).start();
    }

    /** A POST of a patrol route replaces the route of that ID: its presets in order and its stay. */
    private static Object putPatrol(DeviceModel.Channel c, JsonObject o) {
        DeviceModel.Patrol t = new DeviceModel.Patrol();
        t.id = o.get("ID").getAsInt();
        t.name = o.get("Name").getAsString();
        for (JsonElement a : o.getAsJsonArray("Actions")) {
            t.presets.add(a.getAsJsonObject().get("PresetID").getAsInt());
            t.stay = a.getAsJsonObject().get("Duration").getAsLong();
        }
        c.patrols.removeIf(x -> x.id == t.id);
        c.patrols.add(t);
        return "null";
    }

    /** Applies a PUT of image settings: the known keys with a value. */
    static void putImage(DeviceModel.Channel c, String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                c.image.put(e.getKey(), e.getValue().getAsInt());
            }
        }
    }

    private static void putDst(DeviceModel.Dst dst, JsonObject o) {
        dst.enabled = o.get("Enabled").getAsInt();
        dst.bias = o.get("DSTBias").getAsInt();
        JsonObject b = o.getAsJsonObject("BeginTime");
        JsonObject e = o.getAsJsonObject("EndTime");
        dst.beginMonth = b.get("Month").getAsInt();
        dst.beginWeek = b.get("WeekNum").getAsInt();
        dst.beginWeekDay = b.get("WeekDay").getAsInt();
        dst.beginHour = b.get("Hour").getAsInt();
        dst.endMonth = e.get("Month").getAsInt();
        dst.endWeek = e.get("WeekNum").getAsInt();
        dst.endWeekDay = e.get("WeekDay").getAsInt();
        dst.endHour = e.get("Hour").getAsInt();
    }

    /**
     * Starts an upgrade to the firmware the device (or a recorder's channel) offers, unless one is
     * running: it moves on by itself, 25 percent a second, and at 100 the new firmware is its own.
     */
    static synchronized void startUpgrade(DeviceModel.Firmware d) {
        if (d.newFirmware != null && (d.upgradePercent < 0 || d.upgradePercent >= 100)) {
            d.upgradePercent = 0;
            UPGRADES.schedule(() -> upgradeTick(d), 1, TimeUnit.SECONDS);
        }
    }

    private static synchronized void upgradeTick(DeviceModel.Firmware d) {
        if (d.upgradePercent < 0 || d.upgradePercent >= 100) {
            return;
        }
        d.upgradePercent += 25;
        if (d.upgradePercent < 100) {
            UPGRADES.schedule(() -> upgradeTick(d), 1, TimeUnit.SECONDS);
        } else {
            d.firmware = d.newFirmware;
            d.newFirmware = null;
        }
    }

    /**
     * Status as the app reads it (the SDK fills the bean's fields the same way): 1 to 4 a step a
     * quarter while upgrading, 8 once the last upgrade ended; else 7 with newer firmware offered,
     * 6 when the firmware is the latest.
     */
    static synchronized void fill(UpgradeStatus status, int id, DeviceModel.Firmware d) {
        int percent = d.upgradePercent;
        int state = percent >= 0 && percent < 100 ? 1 + percent / 25 : percent >= 100 && d.newFirmware == null ? 8
                : d.newFirmware != null ? 7 : 6;
        try {
            set(status, "ID", id);
            set(status, "Status", state);
            set(status, "Percent", Math.max(percent, 0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object bean, String field, int value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = bean.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(bean, value);
    }

    private static Object diagnosisInfos(DeviceModel.Device d) {
        List<Object> list = new ArrayList<>();
        for (DeviceModel.DiagnosisFile f : d.diagnosis) {
            list.add(map("FileName", f.name));
        }
        return map("Num", list.size(), "DiagnosisInfoList", list);
    }

    private static Object diagnosisUrl(DeviceModel.Device d, Map<String, String> q) {
        String fileName = q.get("FileName");
        DeviceModel.DiagnosisFile f = fileName != null ? diagnosisFile(d, fileName) : (d.diagnosis.isEmpty() ? null : d.diagnosis.get(0));
        // a path on the device, as the app puts it after the device's own address
        return f == null ? null : map("URL", "/LAPI/V1.0/System/FileDownload/FileStream?FilePath=/diagnosis/" + f.name);
    }

    private static DeviceModel.DiagnosisFile diagnosisFile(DeviceModel.Device d, String name) {
        for (DeviceModel.DiagnosisFile f : d.diagnosis) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static String name(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static Object libraries(List<DeviceModel.Library> libs, String countKey, String listKey) {
        List<Object> list = new ArrayList<>();
        for (DeviceModel.Library l : libs) {
            list.add(map("ID", l.id, "Name", l.name, countKey, l.members.size()));
        }
        return map("Num", list.size(), listKey, list);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static void reply(HttpExchange ex, int http, String url, int status, String text, Object data) throws IOException {
        Map<String, Object> response = map("ResponseURL", url, "ResponseCode", status, "StatusCode", status,
                "StatusString", text, "Data", data);
        byte[] bytes = GSON.toJson(map("Response", response)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks a digest answer (RFC 2617, MD5, qop auth or none) to one of this server's nonces. */
    private static boolean authorized(DeviceModel.Device d, HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> f = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header.substring(7));
        while (m.find()) {
            f.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        // Once issued, a nonce stays valid here: it is never removed from NONCES and never
        // expires, and nc is not compared with earlier requests. RFC 2617 lets a server track the
        // nonce count to refuse a repeated request. The "uri" field is also taken as sent and
        // never checked against the request's own path, whereas RFC 2617 has the server make sure
        // both name the same resource.
        if (!NONCES.contains(f.get("nonce")) || !d.user.equals(f.get("username"))) {
            return false;
        }
        for (String password : passwords(d)) {
            String ha1 = md5(d.user + ":" + REALM + ":" + password);
            // HA2 is always MD5(method:uri), even though the challenge offers qop auth-int. Under
            // RFC 2617, auth-int adds the MD5 of the entity body to HA2, so an auth-int answer
            // only matches here if the client built HA2 as it would for auth.
            String ha2 = md5(ex.getRequestMethod() + ":" + f.get("uri"));
            String expected = f.get("qop") != null
                    ? md5(ha1 + ":" + f.get("nonce") + ":" + f.get("nc") + ":" + f.get("cnonce") + ":" + f.get("qop") + ":" + ha2)
                    : md5(ha1 + ":" + f.get("nonce") + ":" + ha2);
            if (expected.equals(f.get("response"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's own password and, for a cloud device that shares a key with the cloud, the
     * password the cloud's clients derive from it: MD5("<time rounded down to 30 s>:<key>:<serial>"),
     * this 30 s window's or the last one's.
     */
    private static List<String> passwords(DeviceModel.Device d) {
        List<String> passwords = new ArrayList<>();
        passwords.add(d.password);
        long window = System.currentTimeMillis() / 1000 / 30 * 30;
        for (long t = window; d.cloudKey != null && t >= window - 30; t -= 30) {
            passwords.add(md5(t + ":" + d.cloudKey + ":" + d.serial));
        }
        return passwords;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
