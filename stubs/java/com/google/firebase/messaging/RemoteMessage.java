/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (a push service, not served here): a
 * pushed message's data map and, when it has one, its notification text.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

    /** The notification part of a message. */
    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A message carrying data (null for none, read as an empty map) and a notification with the
     * given body (null for a data-only message). The map is kept as given, in its own order.
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data != null ? data : Collections.<String, String>emptyMap();
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
