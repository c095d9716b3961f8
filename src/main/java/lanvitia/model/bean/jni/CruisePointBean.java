package lanvitia.model.bean.jni;

/**
 * One point of a cruise handed to the SDK's PTZCruiseOther.
 */
public class CruisePointBean {
}
