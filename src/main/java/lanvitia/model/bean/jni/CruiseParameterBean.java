package lanvitia.model.bean.jni;

/**
 * Cruise parameters handed to the SDK's PTZCruiseOther.
 */
public class CruiseParameterBean {
}
