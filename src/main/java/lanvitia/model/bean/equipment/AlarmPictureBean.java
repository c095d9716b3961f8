package lanvitia.model.bean.equipment;

/**
 * An alarm snapshot URL, listed by the SDK's FindAlarmSnapShotURL; no caller reads it.
 */
public class AlarmPictureBean {
}
