package lanvitia.model.bean.cloud;

import java.util.List;

/**
 * One alarm: from the SDK (main type, subtype, channel, time in seconds, source) or from the
 * cloud alarm service (CloudAlarmID, CloudAlarmTime in seconds, channel name, pictures in
 * MediaList and the smart-analysis payload in SmartAlarm).
 */
public class AlarmEventBean {
    private int dwAlarmType;
    private int dwAlarmSubType;
    private int dwChannelID;
    private long tAlarmTime;
    private String szAlarmSrc;
    private String ChannelName;
    private String CloudAlarmID;
    private long CloudAlarmTime;
    private List<MediaListBean> MediaList;
    private Object SmartAlarm;

    public int getDwAlarmType() {
        return dwAlarmType;
    }

    public int getDwAlarmSubType() {
        return dwAlarmSubType;
    }

    public int getDwChannelID() {
        return dwChannelID;
    }

    public long gettAlarmTime() {
        return tAlarmTime;
    }

    public String getSzAlarmSrc() {
        return szAlarmSrc;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getCloudAlarmID() {
        return CloudAlarmID;
    }

    public long getCloudAlarmTime() {
        return CloudAlarmTime;
    }

    public List<MediaListBean> getMediaList() {
        return MediaList;
    }

    public Object getSmartAlarm() {
        return SmartAlarm;
    }

    /**
     * A picture of an alarm on the cloud's storage: its URL expires at Expire (seconds).
     * SmartType 1 is the snapshot, 2 the library picture; MediaType 3 marks a video.
     */
    public static class MediaListBean {
        private String MediaID;
        private int MediaType;
        private int SmartType;
        private String URL;
        private long Expire;

        public String getMediaID() {
            return MediaID;
        }

        public int getMediaType() {
            return MediaType;
        }

        public int getSmartType() {
            return SmartType;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public long getExpire() {
            return Expire;
        }

        public void setExpire(long expire) {
            Expire = expire;
        }
    }

    /**
     * A face match: the names, sex, age and similarity of the person found.
     */
    public static class SmartAlarmBean {
        private String PersonNames;
        private int PersonSex;
        private int PersonAge;
        private int Similarity;

        public String getPersonNames() {
            return PersonNames;
        }

        public int getPersonSex() {
            return PersonSex;
        }

        public int getPersonAge() {
            return PersonAge;
        }

        public int getSimilarity() {
            return Similarity;
        }
    }

    /**
     * A temperature alarm (subtype 399): the measured temperature as text.
     */
    public static class SmartAlarmTemperatureBean {
        private String Temperature;

        public String getTemperature() {
            return Temperature;
        }
    }
}
