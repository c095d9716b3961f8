package lanvitia.model.bean.cloud;

/**
 * How many cloud logins connected directly (UPnP), counted by device type like StunTypeInfo.
 */
public class UpnpTypeInfo extends StunTypeInfo {
}
