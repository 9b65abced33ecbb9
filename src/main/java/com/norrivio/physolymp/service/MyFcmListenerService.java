/*
 * Receives Firebase Cloud Messaging messages and turns them into a local notification that opens
 * MainActivity. For data messages, onMessageReceived flattens the data map to text, cuts out the
 * body value and parses a leading count into bCnt. sendNotification then applies bCnt as the
 * launcher badge. A message with a notification payload also posts that payload's body. bCnt lives
 * on this service instance and starts at 0.
 */
package com.norrivio.physolymp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.ui.MainActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "myTag/MyFirebaseServ";

    private int bCnt = 0;


    public MyFcmListenerService() {
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {

            // Removing the braces from the map's text leaves entries such as "body=3 new
            // solutions, title=x". Entry order follows the map, so body may appear anywhere.
            String remMsg = remoteMessage.getData().toString().replace("{", "").replace("}", "");

            Log.d(TAG, "remMsg: " + remMsg);

            // contains matches "body" anywhere in the text, including inside another key or value,
            // and the slice starts just after its first occurrence. A body that itself contains a
            // comma is cut at that comma.
            if (remMsg.contains("body")) {
                // Takes the text from just after "body" up to the next comma, or to the end when
                // body is the last entry.
                int bodyEnd = remMsg.indexOf(",", remMsg.indexOf("body"));
                String bod = remMsg.substring(remMsg.indexOf("body") + 4, bodyEnd < 0 ? remMsg.length() : bodyEnd);
                // Every "=" is removed before trimming, not only the one after the key.
                if (bod.contains("=")) {
                    bod = bod.replace("=", "");
                    bod = bod.trim();
                    // The count is the integer before "new". For example, "=3 new solutions"
                    // becomes "3 new solutions", giving "3". A body without one keeps the last count.
                    String bcntStr = bod.substring(0, Math.max(bod.indexOf("new"), 0)).trim();

                    try {
                        bCnt = Integer.parseInt(bcntStr);
                    } catch (NumberFormatException e) {
                        // No count: the notification still goes out with the last badge count.
                    }

                    sendNotification(bod);
                }
            }

        }


        // A message with both a data body and a notification payload calls sendNotification twice.
        // Both calls use notification id 0, so the second replaces the first.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SOLUTION", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT with request code 0 means this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.icon_push)
                .setContentTitle("PhysOlymp")
                .setColor(getResources().getColor(R.color.colorAccent))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // The badge shows the last count parsed on this instance, or 0 if none has been parsed
        // yet.
        ShortcutBadger.applyCount(getApplicationContext(), bCnt);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

}
