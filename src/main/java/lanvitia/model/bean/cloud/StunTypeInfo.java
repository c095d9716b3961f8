package lanvitia.model.bean.cloud;

/**
 * How many cloud logins went through STUN hole punching, counted by device type
 * (unknown, IPC, NVR, VMS). toString is the summary sent with the collected user information.
 */
public class StunTypeInfo {
    private int unknownNum;
    private int IPCNum;
    private int NVRNum;
    private int VMSNum;

    public void setUnknownNum() {
        unknownNum++;
    }

    public void setIPCNum() {
        IPCNum++;
    }

    public void setNVRNum() {
        NVRNum++;
    }

    public void setVMSNum() {
        VMSNum++;
    }

    @Override
    public String toString() {
        return unknownNum + ";" + IPCNum + ";" + NVRNum + ";" + VMSNum;
    }
}
