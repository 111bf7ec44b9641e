/*
 * Loads the user's notifications from the server and shows them in a list, with a progress bar
 * while the request runs and an empty-state text when the server sends none. onCreate sets the
 * layout, then initView ties the RecyclerView to an adapter over a list this activity owns, then
 * refreshData clears that list and enqueues the request. The Retrofit callback turns each received
 * PhoneNotification into a Notification, appends it to the same list and tells the adapter to
 * redraw. A global token is reused when present; otherwise it is derived from a "login" intent
 * extra.
 */
package ru.tallelio.mobile_broker.mobile_app.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.notification.PhoneNotification;
import ru.tallelio.mobile_broker.mobile_app.api.notification.PhoneNotifications;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.data.model.notification.Notification;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class NotificationActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list instance, so the activity changes its rows by mutating the
     * list and calling notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private NotificationAdapter notificationAdapter;
    private List<Notification> notifications;

    private ProgressBar pbNotification;
    private TextView tvNoNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        // initView must run first, because refreshData uses the progress bar, the list and the
        // adapter that it creates.
        initView();
        refreshData();

    }

    private void initView() {
        // Progress Bar notification
        pbNotification = findViewById(R.id.pb_notification);

        // TextView для notifications не найдено
        tvNoNotifications = findViewById(R.id.rv_no_notifications);

        // RecyclerView для notifications
        RecyclerView rvNotification = findViewById(R.id.rv_notifications);
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        notifications = new ArrayList<>();
        // The list is passed by reference, and later adds and clears in refreshData reach the
        // adapter through it.
        notificationAdapter = new NotificationAdapter(notifications);
        rvNotification.setAdapter(notificationAdapter);

    }

    private void refreshData() {
        // Если связи с интернетом нет, то обновить notifications не получится
        if (!MainActivity.internetIsConnected()) {
            // Without a connection the list and the empty-state text are left as they were, and no
            // message is shown.
            pbNotification.setVisibility(View.GONE);
            return;
        }

        pbNotification.setVisibility(View.VISIBLE);
        tvNoNotifications.setVisibility(View.GONE);

        // Old rows are removed before the request starts, so stale notifications do not stay
        // visible while new ones load.
        notifications.clear();
        notificationAdapter.notifyDataSetChanged();

        String login = getIntent().getStringExtra("login");
        Log.d("TAG login", "login = " + login);

        // A token is derived only when none is stored yet and a login extra exists; in any other
        // case the request goes out with whatever GlobalVariables.token currently holds.
        if ((GlobalVariables.token == null) && (login != null))
            GlobalVariables.token = HelperFunctions.getToken(login, this);

        NetworkService.getInstance()
                .getServiceApi()
                .getNotifications(GlobalVariables.token)
                .enqueue(new Callback<PhoneNotifications>() {
                    @Override
                    public void onResponse(@NonNull Call<PhoneNotifications> call, @NonNull Response<PhoneNotifications> response) {
                        // A reply counts as success only if it has a 2xx code, no error body and a
                        // parsed body; anything else goes to the error dialog below.
                        if (response.isSuccessful() && (response.errorBody() == null) && (response.body() != null)) {
                            List<PhoneNotification> newNotifications = response.body().getPhoneNotifications();
                            if ((newNotifications != null) && (newNotifications.size() > 0)) {
                                // The pattern has a literal 'T' between date and time and no zone,
                                // so times are read in the device's default time zone;
                                // SimpleDateFormat.parse ignores any text after the seconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                                for (int i = 0; i < newNotifications.size(); i++) {
                                    // A ParseException drops only the notification whose date
                                    // failed to parse; the loop goes on with the rest.
                                    try {
                                        PhoneNotification phoneNotification = newNotifications.get(i);
                                        Notification notification = new Notification(
                                                sdf.parse(phoneNotification.getDateTime()),
                                                phoneNotification.getTitle(),
                                                phoneNotification.getBody(),
                                                phoneNotification.getType().getName(),
                                                phoneNotification.getSendingChannel().getCode(),
                                                phoneNotification.getPhoneNumber()
                                        );
                                        notifications.add(notification);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The empty-state text appears only when the server's list is null
                                // or has no items.
                                tvNoNotifications.setVisibility(View.VISIBLE);
                            }
                        } else {
                            UserDialog.ShowMessage(getSupportFragmentManager(),
                                    getString(R.string.error_notification_header),
                                    RequestResult.getErrorFromResponse(response),
                                    "OK");
                        }
                        // A single notify after the loop redraws every appended row at once; it
                        // also runs on the error path, where the list is still empty from the
                        // clear above.
                        notificationAdapter.notifyDataSetChanged();

                        pbNotification.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<PhoneNotifications> call, @NonNull Throwable t) {
                        // On a transport or conversion failure the list stays cleared, and the
                        // error text comes from the throwable.
                        UserDialog.ShowMessage(getSupportFragmentManager(),
                                getString(R.string.error_notification_header),
                                RequestResult.getErrorFromThrowable(t),
                                "OK");
                        t.printStackTrace();

                        pbNotification.setVisibility(View.GONE);
                    }
                });
    }


}
