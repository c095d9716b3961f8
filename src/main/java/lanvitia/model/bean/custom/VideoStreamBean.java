package lanvitia.model.bean.custom;

/**
 * The video stream part of GetStreamCfg's answer; no caller reads it.
 */
public class VideoStreamBean {
}
