/*
 * Mutable holder for one firmware row, filled through setters. Several fields, such as the
 * selection and list position, the new version's date, size and URL, and the progress, can be
 * written but have no getter here. The class derives nothing itself: each value is exactly what
 * the caller last set.
 */
package lanvitia.model.bean.cloud;

/**
 * A device or channel firmware as the upgrade screens show it: current and new version, where the
 * new one is, and the upgrade state and progress. The SDK fills the version part.
 */
public class CloudUpgradeInfoBean {
    private String channelSN;
    private boolean checked;
    private int listIndex;
    private int deviceType;
    private String deviceModel;
    private String currentVersion;
    /**
     * Stored apart from newVersion and never derived from it. Callers must keep the flag and the
     * version text consistent themselves.
     */
    private boolean hasNewVersion;
    private String newVersion;
    private String newVersionDate;
    private int newVersionSize;
    private String newVersionURL;
    private String description;
    /**
     * Plain int with no constants defined in this class, so the meaning of each value lives with
     * the code that sets it.
     */
    private int updateStatus;
    /**
     * Boxed, so it stays null until setProgress is called, unlike the int fields, which start at
     * 0.
     */
    private Integer progress;

    public void setChannelSN(String channelSN) {
        this.channelSN = channelSN;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNewVersionDate(String newVersionDate) {
        this.newVersionDate = newVersionDate;
    }

    public void setNewVersionSize(int newVersionSize) {
        this.newVersionSize = newVersionSize;
    }

    public void setNewVersionURL(String newVersionURL) {
        this.newVersionURL = newVersionURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
