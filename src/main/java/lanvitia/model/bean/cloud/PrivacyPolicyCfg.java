package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The privacy-policy part of the cloud app config; the app reads none of its values.
 */
public class PrivacyPolicyCfg implements Serializable {
}
