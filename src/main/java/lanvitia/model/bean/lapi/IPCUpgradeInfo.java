package lanvitia.model.bean.lapi;

/**
 * Data of the camera's LAPI answer to GET /LAPI/V1.0/System/UpgradeInfo. HasNewVersion is 1 when
 * a newer firmware is offered.
 */
public class IPCUpgradeInfo {
    private int HasNewVersion;

    private String NewFirmwareVersion;

    private String Description;

    public int getHasNewVersion() {
        return HasNewVersion;
    }

    public String getNewFirmwareVersion() {
        return NewFirmwareVersion;
    }

    public String getDescription() {
        return Description;
    }
}
