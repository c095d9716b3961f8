package lanvitia.model.bean.lapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's local event list (LAPI Event/LocalInfo Data).
 */
public class IPCEventListBean {
    private List<IPCEventBean> EventInfo = new ArrayList<>();

    public List<IPCEventBean> getEventInfo() {
        return EventInfo;
    }
}
