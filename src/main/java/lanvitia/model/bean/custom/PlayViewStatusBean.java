package lanvitia.model.bean.custom;

/**
 * The state of the playback toolbar's buttons, kept in statics so that both orientations show the
 * same. -1 means disabled, 0 off and 1 on; the stream button shows one label for 1 and -1
 * and another for 2 and -2, a negative value disabling it.
 */
public class PlayViewStatusBean {
    public static int pauseBtnStatus = -1;
    public static int speakingBtnStatus = -1;
    public static int fenPingBtnStatus = 1;
    public static int streamBtnStatus = -1;
    public static int snapShotBtnStatus = -1;
    public static int recordBtnStatus = -1;
    public static int playSpeedBtnEnableStatus = -1;
    /**
     * 9 is normal speed.
     */
    public static int playSpeedBtnValueStatus = 9;
    public static int splitBtnStatus = -1;
    public static int closeAllBtnStatus = 0;
}
