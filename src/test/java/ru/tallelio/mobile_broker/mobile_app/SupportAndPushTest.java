/*
 * Tests the main screen's support button and incoming pushes. The push tests call
 * onMessageReceived directly on a service built by Robolectric, bypassing Firebase delivery. They
 * then inspect the shadow NotificationManager, the intent inside the notification's PendingIntent,
 * the server's record of delivered ids, and the WorkManager work tagged with MyFireBaseWorker's
 * class name.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;

public class SupportAndPushTest extends HostTestCase {

    @Test
    public void supportButtonExpandsTheContactRowsThatOpenTheirLinks() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        MainActivity main = startMain();
        main.findViewById(R.id.fab_support).performClick();
        // The contact rows become clickable only once the support button has expanded them, so the
        // test waits on isClickable before clicking.
        waitFor(() -> main.findViewById(R.id.container_telegram).isClickable());

        main.findViewById(R.id.container_telegram).performClick();
        // The row opens its link through an ACTION_VIEW intent, read back with nextStarted.
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://t.me/example", link.getDataString());
    }

    /**
     * Fetches the notification service from the Robolectric application so its shadow can list
     * posted notifications.
     */
    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushWithAnIdShowsANotificationForItsPhoneAndIsReportedDelivered() throws Exception {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        // The push id is sent as the string "17" and is checked on the server as the number 17.
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "17");
        data.put("phone_number", PHONE);
        data.put("title", "Баланс");
        data.put("body", "Баланс ниже 100 ₽");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("operator", data));

        Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
        // Title and body are joined with a colon and a newline: "Баланс" and "Баланс ниже 100 ₽"
        // become "Баланс:\nБаланс ниже 100 ₽".
        assertEquals("Баланс:\nБаланс ниже 100 ₽", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the intent wrapped by the PendingIntent. It must target
        // NotificationActivity with the push's phone as "login".
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PHONE, open.getStringExtra("login"));
        // The delivery report reaches the server asynchronously, so the test waits until the
        // subscriber record gains delivered_push_ids.
        waitFor(() -> server.subscriber(PHONE).has("delivered_push_ids"));
        assertTrue(server.subscriber(PHONE).getAsJsonArray("delivered_push_ids").contains(new JsonPrimitive(17)));
        // Exactly one work item under the worker's tag is expected after the push.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(MyFireBaseWorker.class.getName()).get().size());
    }

    @Test
    public void pushWithoutAnIdShowsNothing() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("phone_number", PHONE);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("operator", data));
        // The first message lacks only push_id and the second carries no data at all; neither may
        // post a notification.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("operator", new HashMap<>()));

        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
        // After both messages there is still one work item under the worker's tag, the same count
        // as after a single push that has an id.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(MyFireBaseWorker.class.getName()).get().size());
    }
}
