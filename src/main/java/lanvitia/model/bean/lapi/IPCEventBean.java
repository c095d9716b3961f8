package lanvitia.model.bean.lapi;

/**
 * One event of a camera's local event list (LAPI Event/LocalInfo): time in seconds, main type,
 * subtype and channel.
 */
public class IPCEventBean {
    private long Time;
    private int Type;
    private int SubType;
    private int Channel;

    public long getTime() {
        return Time;
    }

    public int getType() {
        return Type;
    }

    public int getSubType() {
        return SubType;
    }

    public int getChannel() {
        return Channel;
    }
}
