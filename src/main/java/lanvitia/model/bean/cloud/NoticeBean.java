package lanvitia.model.bean.cloud;

import java.io.Serializable;

/**
 * The cloud notice (notice.json): its text in Chinese and English, and the default text that is
 * kept once the user has confirmed the notice.
 */
public class NoticeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content_zh;
    private String content_en;
    private String content_default;

    public String getContent_zh() {
        return content_zh;
    }

    public String getContent_en() {
        return content_en;
    }

    public String getContent_default() {
        return content_default;
    }
}
