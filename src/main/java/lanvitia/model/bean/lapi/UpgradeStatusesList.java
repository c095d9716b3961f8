/*
 * Holds the decoded Data part of the upgrade-status query, one UpgradeStatus per channel.
 */
package lanvitia.model.bean.lapi;

import java.util.List;

/**
 * Data of the device's LAPI answer to GET /LAPI/V1.0/Channels/System/UpgradeStatuses:
 * {"Nums":n,"UpgradeStatuses":[{ID,Status,Percent}]}.
 */
public class UpgradeStatusesList {
    /**
     * Nums is set apart from the list, so nothing here keeps it equal to UpgradeStatuses.size().
     */
    private int Nums;

    private List<UpgradeStatus> UpgradeStatuses;

    public void setNums(int nums) {
        Nums = nums;
    }

    public List<UpgradeStatus> getUpgradeStatuses() {
        return UpgradeStatuses;
    }

    public void setUpgradeStatuses(List<UpgradeStatus> upgradeStatuses) {
        UpgradeStatuses = upgradeStatuses;
    }
}
