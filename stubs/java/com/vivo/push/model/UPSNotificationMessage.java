// Stand-in for vivo Push's notification message (com.vivo.push.model.UPSNotificationMessage).
package com.vivo.push.model;

/**
 * Title and content only; vivo's message carries more.
 */
public class UPSNotificationMessage {
    private String mTitle;
    private String mContent;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
