// Stand-in for OPPO (HeyTap) Push's subscription result item (com.heytap.mcssdk.mode.SubscribeResult).
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
