package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The splash advert from the cloud, kept as JSON in the preference "advertiseInfoLocal". The
 * festival picture is shown between startStamp and endStamp (seconds), the regular one otherwise;
 * both are fetched from imageUrl and festivalImageUrl into files/advertise/. The switch and the
 * region flag are the texts "true" or "false". A tap action of 2 jumps to the market, 3 opens the
 * URL; advertisementTime is the countdown in seconds.
 */
public class AdvertiseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private long startStamp;
    private long endStamp;
    private String advertisementSwitch;
    private String isAbroad;
    private int tapAction;
    private int festivalTapAction;
    private String androidToUrl;
    private String androidFestivalToUrl;
    private int advertisementTime;
    private String imageUrl;
    private String festivalImageUrl;

    public long getStartStamp() {
        return startStamp;
    }

    public long getEndStamp() {
        return endStamp;
    }

    public String getAdvertisementSwitch() {
        return advertisementSwitch;
    }

    public String getIsAbroad() {
        return isAbroad;
    }

    public int getTapAction() {
        return tapAction;
    }

    public int getFestivalTapAction() {
        return festivalTapAction;
    }

    public String getAndroidToUrl() {
        return androidToUrl;
    }

    public String getAndroidFestivalToUrl() {
        return androidFestivalToUrl;
    }

    public int getAdvertisementTime() {
        return advertisementTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFestivalImageUrl() {
        return festivalImageUrl;
    }
}
