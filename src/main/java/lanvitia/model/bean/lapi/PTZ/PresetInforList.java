package lanvitia.model.bean.lapi.PTZ;

import java.util.List;

import lanvitia.model.bean.lapi.PresetInfo;

/**
 * The Data of LAPI GET /PTZ/Presets: Nums presets.
 */
public class PresetInforList {
    private int Nums;
    private List<PresetInfo> PresetInfos;

    public int getNums() {
        return Nums;
    }

    public List<PresetInfo> getPresetInfos() {
        return PresetInfos;
    }
}
