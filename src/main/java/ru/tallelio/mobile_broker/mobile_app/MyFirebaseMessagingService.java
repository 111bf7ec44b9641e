/*
 * Receives Firebase Cloud Messaging traffic and turns data messages into a single system
 * notification that opens NotificationActivity for the account named in the payload. For each
 * non-empty data message it queues a one-time MyFireBaseWorker. It builds the notification from
 * the title, body, phone_number and push_id keys, then reports delivery to the server with that
 * account's stored token through NetworkService. Messages without push_id produce no notification
 * and no delivery report. New registration tokens are logged and passed to
 * sendRegistrationToServer.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.api.Meta;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;
import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // For long-running tasks (10 seconds or more) use WorkManager.
            scheduleJob();
        }

        // Show a notification built from the data payload.
        if (remoteMessage.getData() != null) {
            Log.d(TAG, "Message Body: " + remoteMessage.getData());
            // Runs even for an empty data map; sendNotification then finds no push_id and returns
            // without showing anything.
            sendNotification(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String registrationID) {
    }

    /**
     * Enqueues one MyFireBaseWorker run, with no constraints, through the default WorkManager
     * instance.
     */
    private void scheduleJob() {
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyFireBaseWorker.class)
                .build();
        WorkManager.getInstance()
                .beginWith(myWorkRequest)
                .enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendNotification(Map<String, String> pushes) {
        String push_id = pushes.get("push_id");

        if(push_id != null) {
            String phoneNumber = pushes.get("phone_number");

            Intent intent = new Intent(this, NotificationActivity.class);
            // CLEAR_TOP brings an existing NotificationActivity to the top and finishes the
            // activities above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A missing key is formatted as the text null; for example, title "Balance" and body
            // "Low" give "Balance:\nLow".
            String notificationText = String.format("%s:\n%s", pushes.get("title"), pushes.get("body"));

            intent.putExtra("login", phoneNumber);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
            // PendingIntent, whose login extra is overwritten by the latest push. Android 12 (S)
            // and later also require a mutability flag, so FLAG_IMMUTABLE is added there.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            String channelId = MainActivity.getResourceStringById(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.logo)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(notificationText)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel with an id that already exists on a later push leaves its
                // importance as it was first set.
                NotificationChannel channel = new NotificationChannel(channelId,
                        MainActivity.getResourceStringById(R.string.default_notification_channel_visible_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // A fixed id means each new push replaces the notification already shown instead of
            // adding another one.
            int notificationId = 0;
            notificationManager.notify(notificationId, notificationBuilder.build());

            // Runs only after the notification is posted; a push_id that is not a decimal integer
            // throws NumberFormatException here, so no delivery report is sent.
            push_delivered(Integer.parseInt(push_id), phoneNumber);
        }
    }

    /**
     * Reports delivery asynchronously with the token HelperFunctions.getToken returns for the
     * phone number; the response is ignored, and a failed call only prints its stack trace.
     */
    private void push_delivered(int push_id, String phoneNumber) {
        String token = HelperFunctions.getToken(phoneNumber, this);

        NetworkService.getInstance().getServiceApi().push_delivered(token, push_id).enqueue(new Callback<Meta>() {
            @Override public void onResponse(Call<Meta> call, Response<Meta> response) {}

            @Override
            public void onFailure(Call<Meta> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
