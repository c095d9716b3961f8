/*
 * Groups four configuration sections (demo, live, privacy policy and SDK) into one serializable
 * object with getters, setters and a toString that prints each section through its own toString.
 */
package lanvitia.model.bean.cloud;

import java.io.Serializable;

public class AppCfg implements Serializable {
    /**
     * Each section is null until its setter is called, and toString then prints the word null for
     * it.
     */
    private DEMOCfg DemoCfg;
    private LiveCfg LiveCfg;
    private PrivacyPolicyCfg PrivacyPolicyCfg;
    private SDKCfg SDKCfg;

    public DEMOCfg getDemoCfg() {
        return this.DemoCfg;
    }

    public void setDemoCfg(DEMOCfg demoCfg) {
        this.DemoCfg = demoCfg;
    }

    public LiveCfg getLiveCfg() {
        return this.LiveCfg;
    }

    public void setLiveCfg(LiveCfg liveCfg) {
        this.LiveCfg = liveCfg;
    }

    public PrivacyPolicyCfg getPrivacyPolicyCfg() {
        return this.PrivacyPolicyCfg;
    }

    public void setPrivacyPolicyCfg(PrivacyPolicyCfg privacyPolicyCfg) {
        this.PrivacyPolicyCfg = privacyPolicyCfg;
    }

    public SDKCfg getSDKCfg() {
        return this.SDKCfg;
    }

    public void setSDKCfg(SDKCfg sdkCfg) {
        this.SDKCfg = sdkCfg;
    }

    @Override
    public String toString() {
        return "AppCfg{DemoCfg=" + this.DemoCfg + ", LiveCfg=" + this.LiveCfg + ", privacyPolicyCfg=" + this.PrivacyPolicyCfg + ", SDKCfg=" + this.SDKCfg + '}';
    }
}
