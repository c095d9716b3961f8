package lanvitia.model.bean.lapi;

/**
 * Data of the camera's LAPI answer to GET /LAPI/V1.0/System/UpgradeStatus (8 = finished), with
 * the progress in percent.
 */
public class IPCUpdateStatus {
    private int Status;

    private int Percent;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getPercent() {
        return Percent;
    }

    public void setPercent(int percent) {
        Percent = percent;
    }
}
