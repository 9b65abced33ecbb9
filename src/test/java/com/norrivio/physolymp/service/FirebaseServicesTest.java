/*
 * Feeds RemoteMessage data maps straight to MyFcmListenerService.onMessageReceived and calls
 * MyInstanceIDListenerService.onTokenRefresh. It then reads back what the shadows recorded:
 * notification id 0, its tap intent, the badge broadcast and the stored token. Robolectric builds
 * and creates the services, and the tests call their callbacks directly.
 */
package com.norrivio.physolymp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The push services: a data message's notification and badge, and a refreshed token. */
public class FirebaseServicesTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushMessagePostsItsNotificationAndSetsTheBadge() {
        // A launcher that takes the badge broadcast, as ShortcutBadger looks for one.
        ComponentName launcher = new ComponentName("org.example.launcher", "org.example.launcher.Badges");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        // The filter's action is the same one the test later searches the sent broadcasts for.
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // A LinkedHashMap keeps insertion order, so body comes before title here. The second test
        // puts title first to cover the other order.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("body", "3 new solutions");
        data.put("title", "PhysOlymp");
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, null));

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("3 new solutions", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens MainActivity with SOLUTION=1, the same extra the alarm notification
        // carries.
        assertEquals(1, tap.getIntExtra("SOLUTION", 0));

        // If several BADGE_COUNT_UPDATE broadcasts were sent, the last one is kept. Its
        // badge_count of 3 matches the leading number of the body "3 new solutions".
        Intent badge = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent;
        }
        assertNotNull(badge);
        assertEquals(3, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void aPushWhoseBodyComesLastOrHasNoCountIsStillNotified() {
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "PhysOlymp");
        data.put("body", "2 new solutions");
        // With title first and body second, the notification text is still the body.
        service.onMessageReceived(new RemoteMessage(data, null));
        assertEquals("2 new solutions", notificationText());

        // This message has no title, and its body starts with no number, yet it still posts a
        // notification with that body as its text.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "Your solutions are open"), null));
        assertEquals("Your solutions are open", notificationText());
    }

    private String notificationText() {
        // Each message ends up in notification id 0, so this reads the latest text.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0)
                .extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void aRefreshedTokenIsStored() {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // The stored token is compared with what FirebaseInstanceId returns when the assertion
        // runs.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), storage().getToken());
    }
}
