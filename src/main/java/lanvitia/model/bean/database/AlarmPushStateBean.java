package lanvitia.model.bean.database;

/**
 * A device's alarm-push switch as last sent to the cloud (table AlarmPushStateBean).
 */
public class AlarmPushStateBean {
    private int id;
    private String deviceId;
    private boolean pushState;
}
