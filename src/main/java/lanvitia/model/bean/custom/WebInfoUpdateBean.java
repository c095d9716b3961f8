/*
 * Pairs a string naming an item of information with a string value for it. The constructor stores
 * both as given, null included, and the setters can replace either.
 */
package lanvitia.model.bean.custom;

public class WebInfoUpdateBean {

    private String whichInfo;
    private String infoValue;

    public WebInfoUpdateBean(String whichInfo, String infoValue) {
        this.whichInfo = whichInfo;
        this.infoValue = infoValue;
    }

    public String getWhichInfo() {
        return whichInfo;
    }

    public void setWhichInfo(String whichInfo) {
        this.whichInfo = whichInfo;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }
}
