/*
 * Routes the app launch by its extras. When a "phone_number" extra is present, it opens the
 * notification screen with that value as "login". Otherwise it opens the main screen and finishes
 * itself.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Both checks are needed because getExtras returns null when the launching intent carries
        // no extras.
        if( bundle != null &&
            bundle.getString("phone_number") != null ) {

            Intent resultIntent = new Intent(this, NotificationActivity.class);
            resultIntent.putExtra("login", bundle.getString("phone_number"));
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Puts the notification screen on top of its declared parent activities, so Back walks
            // through those parents.
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            stackBuilder.startActivities();

        } else {

            startActivity(new Intent(this, MainActivity.class));
            finish();

        }

    }
}
