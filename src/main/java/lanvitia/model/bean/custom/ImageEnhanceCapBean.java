/*
 * Holds image capability flags and a list of rotation modes as public mutable fields with matching
 * getters and setters.
 */
package lanvitia.model.bean.custom;

import java.util.ArrayList;

/**
 * What a channel's image settings support: rotation modes, sharpness and noise reduction.
 */
public class ImageEnhanceCapBean {
    /**
     * Stored on its own and never derived from the list, so nothing keeps it equal to that list's
     * size.
     */
    public int udwImageRotationModeNum;
    /**
     * Stays null until set, and the getter hands back this same list, so changes made through it
     * alter this bean.
     */
    public ArrayList<Integer> udwImageRotationModeList;
    /**
     * Each support flag defaults to false, so a capability that is never set reads as unsupported.
     */
    public boolean bSupportSharpness;
    public boolean bSupport2DNoiseReduce;
    public boolean bSupport3DNoiseReduce;

    public int getUdwImageRotationModeNum() {
        return udwImageRotationModeNum;
    }

    public void setUdwImageRotationModeNum(int udwImageRotationModeNum) {
        this.udwImageRotationModeNum = udwImageRotationModeNum;
    }

    public ArrayList<Integer> getUdwImageRotationModeList() {
        return udwImageRotationModeList;
    }

    public void setUdwImageRotationModeList(ArrayList<Integer> udwImageRotationModeList) {
        this.udwImageRotationModeList = udwImageRotationModeList;
    }

    public boolean isbSupportSharpness() {
        return bSupportSharpness;
    }

    public void setbSupportSharpness(boolean bSupportSharpness) {
        this.bSupportSharpness = bSupportSharpness;
    }

    public boolean isbSupport2DNoiseReduce() {
        return bSupport2DNoiseReduce;
    }

    public void setbSupport2DNoiseReduce(boolean bSupport2DNoiseReduce) {
        this.bSupport2DNoiseReduce = bSupport2DNoiseReduce;
    }

    public boolean isbSupport3DNoiseReduce() {
        return bSupport3DNoiseReduce;
    }

    public void setbSupport3DNoiseReduce(boolean bSupport3DNoiseReduce) {
        this.bSupport3DNoiseReduce = bSupport3DNoiseReduce;
    }
}
