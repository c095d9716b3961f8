package lanvitia.model.bean.eventbus;

/**
 * EventBus message carrying the result of an API request: the event number, whether it
 * succeeded, a description (the error text on failure), the payload and extra data.
 */
public class APIMessageBean {
    public int event;
    public boolean success;
    public String description;
    public Object data;
    public String extraData;

    public APIMessageBean(int event, boolean success, String description, Object data) {
        this(event, success, description, data, null);
    }

    public APIMessageBean(int event, boolean success, String description, Object data, String extraData) {
        this.event = event;
        this.success = success;
        this.description = description;
        this.data = data;
        this.extraData = extraData;
    }

    public int getType() {
        return event;
    }

    public Object getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "APIMessageBean{event=" + event + ", success=" + success + ", description='" + description
                + "', data=" + data + ", extraData='" + extraData + "'}";
    }
}
