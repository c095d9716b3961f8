package lanvitia.model.bean.eventbus;

/**
 * EventBus message: an event number (see EventConstant) and its payload.
 */
public class BaseMessageBean {
    public int event;
    public Object data;

    public BaseMessageBean(int event, Object data) {
        this.event = event;
        this.data = data;
    }

    public int getType() {
        return event;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseMessageBean{event=" + event + ", data=" + data + "}";
    }
}
