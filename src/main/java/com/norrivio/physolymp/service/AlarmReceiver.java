/*
 * Schedules and handles delayed alarms that either reveal a problem's solution or open a second
 * attempt. SetAlarm packs the sub-chapter id, problem id, time and type into a broadcast Intent
 * and sets an RTC wake-up alarm. When the alarm fires, onReceive holds a partial wake lock and
 * looks up the matching Block still in status "wait". It then changes that Block's flags in a
 * Realm transaction, increments the notification counter in AppStorage and posts a notification
 * that opens MainActivity. If no waiting Block matches, the alarm is cancelled instead.
 */
package com.norrivio.physolymp.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.ui.MainActivity;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {

    private static String TAG = "myTag/AlarmReceiver";
    /**
     * Overwritten on every delivery. The notification code below reads this field rather than the
     * context parameter.
     */
    private Context mContext;
    private NotificationManager notificationManager;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while Realm is queried and the notification
        // is built. It is acquired without a timeout, and only the final wl.release() lets it go.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        //Acquire the lock
        wl.acquire();

        // Defaults when extras are missing: id 0, time 0, an empty subChId and an empty type. An
        // empty or unknown type matches neither branch below, so problem stays null and the alarm
        // is cancelled.
        int id = 0;
        long time = 0;
        String subChId = "";
        Bundle extras = intent.getExtras();


        if ((extras != null) && extras.getInt("id", 0) != 0)
            id = extras.getInt("id", 0);

        if ((extras != null) && extras.getLong("time", 0) != 0)
            time = extras.getLong("time", 0);

        if ((extras != null) && extras.getString("subChId") != null)
            subChId = extras.getString("subChId");

        String type = "";
        if ((extras != null) && extras.getString("type") != null)
            type = extras.getString("type");


        Block problem = null;
        // One Realm reference for the whole delivery, closed before the wake lock is released.
        Realm realm = Realm.getDefaultInstance();

        // For type "problem" the id is matched against problemId as a string, so id 42 queries
        // problemId "42". Only blocks of this sub-chapter still in status "wait" count, so a block
        // whose status has changed gives no match.
        if (type.equals("problem")) {

            if ( realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("problemId", String.valueOf(id))
                    .equalTo("status", "wait").findFirst() != null &&
                    realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("problemId", String.valueOf(id))
                    .equalTo("status", "wait").findFirst().isValid())
            problem = realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("problemId", String.valueOf(id))
                    .equalTo("status", "wait")
                    .findFirst();

        } else if (type.equals("numProb")) {

            // For type "numProb" the same id is matched as an int against numProbId instead.
            if ( realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("numProbId", id)
                    .equalTo("status", "wait")
                    .findFirst() != null &&
                    realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("numProbId", id)
                    .equalTo("status", "wait")
                    .findFirst().isValid())
            problem = realm.where(Block.class)
                    .equalTo("subChapterId", subChId)
                    .equalTo("numProbId", id)
                    .equalTo("status", "wait")
                    .findFirst();

        }



        if (problem != null) {

            Log.d(TAG, "Problem != null");

            // Reveals the solution for ordinary problems, and for numProb blocks whose first
            // attempt is used up. A numProb block with isFirstAttempt true goes to the second-try
            // branch instead.
            if (problem.getType().equals("problem")
                    || (problem.getType().equals("numProb") && !problem.isFirstAttempt()) ) {


                // Realm rejects writes to a managed object outside a write transaction, so both
                // fields change together between begin and commit.
                realm.beginTransaction();
                problem.setSolShow(true);
                problem.setDateToShowSolution(0);
                realm.commitTransaction();


                // Increments the stored notification count and reads it back, and the new value
                // becomes the number shown on the notification. For example, a stored 2 becomes 3.
                int notifLag = AppStorage.getInstance(mContext).getNumNotif();
                AppStorage.getInstance(mContext).saveNumNotif(notifLag + 1);
                int numNotif = AppStorage.getInstance(mContext).getNumNotif();

                Intent solNotifIntent = new Intent(mContext, MainActivity.class);
                solNotifIntent.putExtra("SOLUTION", 1);
                Long tsLong = System.currentTimeMillis();
                String ts = tsLong.toString();
                // The action is the current time in milliseconds, so each Intent differs under
                // Intent equality. This makes every call create its own PendingIntent rather than
                // having FLAG_UPDATE_CURRENT rewrite the extras of an earlier one.
                solNotifIntent.setAction(ts);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, solNotifIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Android 8.0 and later need a channel to post. Creating it again on each alarm
                // with the same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String CHANNEL_ID = "some_channel_id";
                    String CHANNEL_NAME = "Notifications";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setDescription("");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.WHITE);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    Notification.Builder builder = new Notification.Builder(mContext, CHANNEL_ID)
                            .setContentTitle("PhysOlymp")
                            .setContentText("You have new solution!")
                            .setSmallIcon(R.mipmap.icon_push)
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setNumber(numNotif)
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent);
                    Notification notification = builder.build();
                    // Fixed notification id 1: each new notification replaces any one from this
                    // receiver still on screen, while setNumber carries the running count.
                    notificationManager.notify(1, notification);


                } else {

                    // Before API 26 the compat builder is used without a channel, and the accent
                    // color tints the icon.
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(mContext.getApplicationContext())
                                    .setContentTitle("PhysOlymp")
                                    .setNumber(numNotif)
                                    .setContentText("You have new solution!")
                                    .setSmallIcon(R.mipmap.icon_push)
                                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);

                    Notification notification = mBuilder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    String timeStampStr = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    int requestID = Integer.parseInt(timeStampStr.substring(8, timeStampStr.length()));
                    notificationManager.notify(1, mBuilder.build());

                }

            } else if (problem.getType().equals("numProb") && problem.isFirstAttempt()) {

                // A numProb block still on its first attempt gets its second attempt marked as
                // shown and its availability date cleared, instead of its solution being revealed.
                realm.beginTransaction();
                problem.setShowInSolSecondTry(true);
                problem.setSecondTryAvalaibleDate(0);
                realm.commitTransaction();

                int notifLag = AppStorage.getInstance(mContext).getNumNotif();
                AppStorage.getInstance(mContext).saveNumNotif(notifLag + 1);
                int numNotif = AppStorage.getInstance(mContext).getNumNotif();

                Intent solNotifIntent = new Intent(mContext, MainActivity.class);
                solNotifIntent.putExtra("SOLUTION", 1);
                Long tsLong = System.currentTimeMillis();
                String ts = tsLong.toString();
                solNotifIntent.setAction(ts);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, solNotifIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String CHANNEL_ID = "some_channel_id";
                    String CHANNEL_NAME = "Notifications";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setDescription("");
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.WHITE);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    Notification.Builder builder = new Notification.Builder(mContext, CHANNEL_ID)
                            .setContentTitle("PhysOlymp")
                            .setContentText("The second attempt is available!")
                            .setSmallIcon(R.mipmap.icon_push)
                            .setSettingsText("setting")
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setNumber(numNotif)
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent);
                    Notification notification = builder.build();
                    notificationManager.notify(1, notification);


                } else {

                    // On pre-O devices, second-attempt notifications add a large icon and high
                    // priority, which the solution notification does not set.
                    Bitmap icon = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(),
                            R.mipmap.logo1);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(mContext.getApplicationContext())
                                    .setContentTitle("PhysOlymp")
                                    .setNumber(numNotif)
                                    .setContentText("The second attempt is available!")
                                    .setSmallIcon(R.mipmap.icon_push)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setLargeIcon(icon)
                                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true);

                    Notification notification = mBuilder.build();
                    String timeStampStr = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    int requestID = Integer.parseInt(timeStampStr.substring(8, timeStampStr.length()));
                    notificationManager.notify(1, notification);

                }
            }
        } else {
            // No block in status "wait" matched. The received Intent carries the action SetAlarm
            // gave it, and id is the same request code, so together they rebuild the same
            // PendingIntent to cancel.
            Log.d(TAG, "NOT VALID!");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        realm.close();
        //Release the lock
        wl.release();
    }

    /**
     * Schedules one RTC_WAKEUP alarm at time, given as wall-clock epoch milliseconds, which later
     * delivers these extras to onReceive. The request code is id and the action is the current
     * millisecond timestamp, so two calls with the same id still create separate PendingIntents.
     * onReceive only looks up blocks when type is "problem" or "numProb".
     */
    public void SetAlarm(Context context, String subChId, int id, long time, String type) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        intent.putExtra("time", time);
        intent.putExtra("subChId", subChId);
        intent.putExtra("type", type);
        Long tsLong = System.currentTimeMillis();
        String ts = tsLong.toString();
        intent.setAction(ts);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());

        // From API 19, AlarmManager.set is inexact, so the system may deliver the alarm somewhat
        // after time.
        am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);


    }

    /**
     * Cancels the PendingIntent built from a bare Intent for this receiver, with request code 0
     * and no action or extras.
     */
    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
