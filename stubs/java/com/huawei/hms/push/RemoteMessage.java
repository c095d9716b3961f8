// Stand-in for Huawei HMS Push's received message (com.huawei.hms.push.RemoteMessage): its data
// string and, when it came as a notification, the notification part.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String mData;
    private final Notification mNotification;

    public RemoteMessage(String data, Notification notification) {
        mData = data;
        mNotification = notification;
    }

    public String getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
