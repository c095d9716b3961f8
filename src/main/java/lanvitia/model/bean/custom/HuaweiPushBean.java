/*
 * Read-only holder for one push payload string; nothing here sets it.
 */
package lanvitia.model.bean.custom;

/**
 * 华为推送透传数据，content 为门铃来电消息的JSON
 */
public class HuaweiPushBean {
    private String content;

    public String getContent() {
        return content;
    }
}
