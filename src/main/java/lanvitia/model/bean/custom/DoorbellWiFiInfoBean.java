package lanvitia.model.bean.custom;

/**
 * A doorbell's Wi-Fi information, filled by the SDK's GetWifiInfo; no caller reads it.
 */
public class DoorbellWiFiInfoBean {
}
