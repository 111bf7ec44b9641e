/*
 * Checks that the notifications and charges-by-group screens send no request while offline, and
 * that a month change tried offline is not kept. Both screens are started directly with
 * GlobalVariables.token set, and the network is then restored to load the previous month.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import ru.tallelio.mobile_broker.mobile_app.chargesByGroup.ChargesByGroupActivity;
import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;

public class OfflineTest extends HostTestCase {

    @Test
    public void offlineScreensAskNothingAndKeepTheirMonth() {
        GlobalVariables.token = TOKEN;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network info is kept so it can be put back later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        NotificationActivity notifications = start(NotificationActivity.class, new Intent().putExtra("login", PHONE));
        waitFor(() -> true);
        // Neither the progress bar nor the no-notifications label is shown, so the screen neither
        // waits nor claims the list is empty.
        assertEquals(View.GONE, notifications.findViewById(R.id.pb_notification).getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.rv_no_notifications).getVisibility());

        ChargesByGroupActivity groups = start(ChargesByGroupActivity.class, new Intent());
        groups.findViewById(R.id.imbPreviousMonth).performClick();
        waitFor(() -> true);
        assertEquals(0, count(groups, R.id.rvChargeLegendCard));

        network.setActiveNetworkInfo(online);
        groups.findViewById(R.id.imbPreviousMonth).performClick();
        // data() has one charge in the previous month, so a single SMS entry shows that the
        // offline click left the month unchanged; had it moved back, this click would reach two
        // months back, which has no charges.
        waitFor(() -> count(groups, R.id.rvChargeLegendCard) == 1);
        assertEquals("SMS", text(item(groups, R.id.rvChargeLegendCard, 0), R.id.tvChartLabelName));
    }
}
