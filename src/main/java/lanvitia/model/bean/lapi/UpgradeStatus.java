package lanvitia.model.bean.lapi;

/**
 * The upgrade state of a device or channel (ID = channel), with its progress in percent.
 */
public class UpgradeStatus {
    private int ID;
    private int Status;
    private int Percent;

    public int getID() {
        return ID;
    }

    public int getStatus() {
        return Status;
    }

    public int getPercent() {
        return Percent;
    }
}
