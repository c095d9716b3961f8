package lanvitia.model.bean.cloud;

/**
 * How many cloud logins went through a TURN relay, counted by device type like StunTypeInfo.
 */
public class TrunTypeInfo extends StunTypeInfo {
}
