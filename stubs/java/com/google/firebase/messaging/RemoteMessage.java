// Stand-in for Firebase's RemoteMessage (a push service, not rebuilt here): a message's title and body.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Notification notification;

    RemoteMessage(Bundle data) {
        notification = new Notification(data.getString("title"), data.getString("body"));
    }

    /**
     * Never null in this stub, while Firebase gives null for a message without a notification
     * payload.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
