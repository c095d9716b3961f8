package lanvitia.model.bean.equipment;

/**
 * An alarm output of a device, listed by the SDK's GetAlarmTrigger; no caller reads it.
 */
public class AlarmOutBean {
}
