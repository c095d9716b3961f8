package lanvitia.model.bean.lapi;

import java.util.List;

/**
 * Channel upgrade states as some devices answer them: {"UpgradeStatus":[...]}.
 */
public class UpgradeStatusList {
    private List<UpgradeStatus> UpgradeStatus;

    public List<UpgradeStatus> getUpgradeStatus() {
        return UpgradeStatus;
    }
}
