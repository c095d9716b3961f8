package lanvitia.model.bean.custom;

import java.util.ArrayList;

/**
 * The image-enhance capabilities a LAPI device reports, parsed by gson from its JSON. 1 means
 * supported; ImageConfigUtil turns it into an ImageEnhanceCapBean.
 */
public class ImageEnhanceCapSDK2Bean {
    private int ImageRotationModeNum;
    private ArrayList<Integer> ImageRotationModeList;
    private int IsSupportSharpness;
    private int IsSupport2DNoiseReduce;
    private int IsSupport3DNoiseReduce;

    public int getImageRotationModeNum() {
        return ImageRotationModeNum;
    }

    public ArrayList<Integer> getImageRotationModeList() {
        return ImageRotationModeList;
    }

    public int getIsSupportSharpness() {
        return IsSupportSharpness;
    }

    public int getIsSupport2DNoiseReduce() {
        return IsSupport2DNoiseReduce;
    }

    public int getIsSupport3DNoiseReduce() {
        return IsSupport3DNoiseReduce;
    }
}
