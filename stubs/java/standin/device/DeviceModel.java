// Stand-in for the cameras, recorders (NVRs) and doorbells the app talks to: the simulated
// devices behind both stand-in doors (ShadowPlayerWrapper for the native SDK, LapiServer for
// the devices' HTTP API). Loaded from a JSON file (stubs/devices.json) or built by code.
package standin.device;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceModel {
    public static final String IPC = "IPC";
    public static final String NVR = "NVR";
    public static final String DOORBELL = "DOORBELL";
    /** A device kind with no web configuration (the SDK reports it as DVR type 4). */
    public static final String EC = "EC";

    /** Every simulated device; the doors look devices up here. */
    public static final List<Device> DEVICES = new CopyOnWriteArrayList<>();

    /** What a device, or a recorder's channel (a camera of its own), runs, and its upgrade. */
    public static class Firmware {
        public String firmware = "V1.0.0";
        /** A newer firmware it offers, or null. */
        public String newFirmware;
        /** Upgrade in progress: percent; 100 when the last one ended; -1 when none has run. */
        public int upgradePercent = -1;
    }

    public static class Device extends Firmware {
        public String name;
        public String ip = "127.0.0.1";
        public int port;
        public String user = "admin";
        public String password;
        /** IPC, NVR, DOORBELL or EC. */
        public String type = IPC;
        /** The serial as the cloud knows it (its sn, 30 characters). */
        public String serial;
        public String regCode;
        /** A cloud device logs in through the cloud (LoginCloud) by its serial. */
        public boolean cloud;
        /** The key a cloud device shares with the cloud (the cloud's "ek"), or null. */
        public String cloudKey;
        public String model = "SIM";
        /** Time zone as the devices name it, e.g. "GMT+08:00". */
        public String timeZone = "GMT+00:00";
        public Dst dst = new Dst();
        public List<Channel> channels = new ArrayList<>();
        public List<DiagnosisFile> diagnosis = new ArrayList<>();
        public List<Library> faceLibraries = new ArrayList<>();
        public List<Library> vehicleLibraries = new ArrayList<>();
        /** Set while the device is unreachable: logins fail with 17. */
        public boolean offline;
        /** The Wi-Fi network (SSID and key) the phone told the device to join, null until then. */
        public String wifiSsid, wifiKey;

        /**
         * The serial number the device reports: the first 20 characters of its serial, as the app
         * reads a 30-character one.
         */
        public String serialNumber() {
            return serial != null && serial.length() == 30 ? serial.substring(0, 20) : serial;
        }

        public int dvrType() {
            return NVR.equals(type) ? 1 : EC.equals(type) ? 4 : 0;
        }

        public boolean isDoorbell() {
            return DOORBELL.equals(type);
        }

        /** Channel by its number; IPC and doorbell channel 0 (as LAPI names it) is the first. */
        public Channel channel(int id) {
            for (Channel c : channels) {
                if (c.id == id) {
                    return c;
                }
            }
            return id == 0 && !channels.isEmpty() && !NVR.equals(type) ? channels.get(0) : null;
        }

        /** Whose firmware channel id's version and upgrade are: a recorder's channel's own, else the device's. */
        public Firmware firmwareOf(int id) {
            return id > 0 && NVR.equals(type) ? channel(id) : this;
        }

        public Channel addChannel(String channelName) {
            Channel c = new Channel();
            c.id = channels.size() + 1;
            c.name = channelName;
            channels.add(c);
            return c;
        }
    }

    public static class Channel extends Firmware {
        public int id;
        public String name;
        public boolean online = true;
        /** The PTZ move the camera makes (the SDK's command code, 2305 = stopped) and its speed. */
        public int ptzCommand = 2305;
        public int ptzSpeed;
        /** The preset the camera last went to, 0 for none. */
        public int preset;
        public String model = "SIM-IPC";
        public String serial;
        public List<Record> records = new ArrayList<>();
        public List<Alarm> alarms = new ArrayList<>();
        /** The alarm sound posted over LAPI, none at first. */
        public String audioFileName;
        public int audioFileSize;
        public List<Preset> presets = new ArrayList<>();
        public List<Patrol> patrols = new ArrayList<>();
        /** The patrols' week plan as LAPI's PTZ/Patrols/WeekPlan holds it (Enabled, Num, Days); off at first. */
        public Map<String, Object> patrolWeekPlan;
        /** Brightness, Contrast, Saturation, Sharpness, udw2DNoiseReduce, udw3DNoiseReduce, ImageRotation. */
        public Map<String, Integer> image = new LinkedHashMap<>();
        public List<Stream> streams = new ArrayList<>();
    }

    /**
     * A recording: day (0 today, -1 yesterday, ...) and from/to "HH:mm[:ss]" in the phone's zone,
     * or begin/end in epoch seconds. type: the SDK's record type.
     */
    public static class Record {
        public int day;
        public String from;
        public String to;
        public long begin;
        public long end;
        public int type;

        public long beginSec() {
            return from != null ? epoch(day, from) : begin;
        }

        public long endSec() {
            return to != null ? epoch(day, to) : end;
        }
    }

    /** An alarm at day/at (as Record) or time (epoch seconds), with the SDK's main and subtype. */
    public static class Alarm {
        public int day;
        public String at;
        public long time;
        public int type;
        public int subType;

        public long timeSec() {
            return at != null ? epoch(day, at) : time;
        }
    }

    public static class Preset {
        public int id;
        public String name;
    }

    public static class Patrol {
        public int id;
        public String name;
        public List<Integer> presets = new ArrayList<>();
        /** How long the camera stays at each preset, ms. */
        public long stay = 120000;
    }

    /** A stream: id 0 main, 1 sub, 2 third; encodeFmt as LAPI numbers it (13 = H.265). */
    public static class Stream {
        public int id;
        public int encodeFmt;
        public int width;
        public int height;
    }

    public static class Dst {
        public int enabled;
        public int beginMonth = 3;
        public int beginWeek = 5;
        public int beginWeekDay = 0;
        public int beginHour = 2;
        public int endMonth = 10;
        public int endWeek = 5;
        public int endWeekDay = 0;
        public int endHour = 3;
        /** Offset in minutes. */
        public int bias = 60;
    }

    public static class DiagnosisFile {
        public String name;
        public String content;
    }

    public static class Library {
        public int id;
        public String name;
        public List<Map<String, Object>> members = new ArrayList<>();
    }

    private static class Root {
        List<Device> devices;
    }

    /** Replaces the model with the devices of a JSON file {"devices": [...]}. */
    public static void load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            DEVICES.clear();
            DEVICES.addAll(root.devices);
        }
    }

    public static Device add(Device device) {
        DEVICES.add(device);
        return device;
    }

    public static void clear() {
        DEVICES.clear();
    }

    public static Device byAddress(String ip, int port) {
        for (Device d : DEVICES) {
            if (d.port == port && d.ip.equals(ip)) {
                return d;
            }
        }
        return null;
    }

    public static Device bySerial(String serial) {
        for (Device d : DEVICES) {
            if (serial != null && (serial.equalsIgnoreCase(d.serial) || serial.equalsIgnoreCase(d.regCode))) {
                return d;
            }
        }
        return null;
    }

    /** The device, or the recorder's channel, of that serial (as firmwareOf answers for it), or null. */
    public static Firmware firmwareBySerial(String serial) {
        for (Device d : DEVICES) {
            for (Channel c : d.channels) {
                if (c.serial != null && c.serial.equalsIgnoreCase(serial)) {
                    return d.firmwareOf(c.id);
                }
            }
        }
        return bySerial(serial);
    }

    /** Epoch seconds of "HH:mm[:ss]" on the day dayOffset days from today, phone's zone. */
    public static long epoch(int dayOffset, String time) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
