package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * Body of PUT /LAPI/V1.0/COSAlarm/<id>/AnswerStatus: the user who answered a doorbell call.
 */
public class DoorbellCallStatusUpdateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String AlarmID;
    private String User;

    public void setAlarmID(String AlarmID) {
        this.AlarmID = AlarmID;
    }

    public void setUser(String User) {
        this.User = User;
    }
}
