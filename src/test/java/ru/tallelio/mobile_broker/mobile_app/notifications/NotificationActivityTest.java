/*
 * Checks the notification history screen, reached from a phone card's menu. It loads the
 * subscriber's notifications from the server and lists them grouped by day with 24-hour times. An
 * empty history shows a label and a rejected token shows a dialog.
 */
package ru.tallelio.mobile_broker.mobile_app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;

import org.junit.Test;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;

public class NotificationActivityTest extends HostTestCase {

    @Test
    public void historyFromTheCardMenuIsGroupedByDayWithTimesOnThe24HourClock() {
        // Three notifications spread over two days are added to the subscriber record. The JSON
        // uses unquoted keys and single quotes, which JsonParser's lenient parsing accepts.
        server.subscriber(PHONE).add("notifications", new JsonParser().parse("["
                + "{date_time: '2026-12-15T10:00:00', title: 'Платёж', body: 'Зачислено 500 ₽', type: {name: 'Информация'}, sending_channel: {code: 'PUSH'}},"
                + "{date_time: '2026-12-16T12:30:00', title: 'Баланс', body: 'Баланс ниже 100 ₽', type: {name: 'Предупреждение'}, sending_channel: {code: 'SMS'}},"
                + "{date_time: '2026-12-16T13:10:00', title: 'Тариф', body: 'Тариф изменён', type: {name: 'Информация'}, sending_channel: {code: 'PUSH'}}]"));
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        MainActivity main = startMain();
        // Choosing the log item in the card's menu starts an intent that carries the phone as
        // "login".
        pickMenuItem(item(main, R.id.rvPhoneCards, 0).findViewById(R.id.tvPhoneItemMenu), R.id.menu_notification_log_item);
        Intent intent = nextStarted();
        assertEquals(PHONE, intent.getStringExtra("login"));

        NotificationActivity history = start(NotificationActivity.class, intent);
        waitFor(() -> count(history, R.id.rv_notifications) == 3);
        View first = item(history, R.id.rv_notifications, 0);
        View second = item(history, R.id.rv_notifications, 1);
        View third = item(history, R.id.rv_notifications, 2);
        // Only the first row of each day has a tv_date header. The third row shares the second's
        // day, so it has none.
        assertNotNull(first.findViewById(R.id.tv_date));
        assertNotNull(second.findViewById(R.id.tv_date));
        assertNull(third.findViewById(R.id.tv_date));
        // Times use the 24-hour clock, so the last row reads "13:10" and not a 12-hour form.
        assertEquals("10:00", text(first, R.id.tv_time));
        assertEquals("12:30", text(second, R.id.tv_time));
        assertEquals("13:10", text(third, R.id.tv_time));
        assertEquals("Баланс", text(second, R.id.tv_title));
        assertEquals("SMS", text(second, R.id.tv_sending_channel));
        // The login is shown with a +7 prefix and grouped by spaces.
        assertEquals("Номер: +7 916 123 4567", text(second, R.id.tv_phone_number));
        assertEquals(View.GONE, history.findViewById(R.id.rv_no_notifications).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsItsLabelAndAnErrorShowsADialog() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        NotificationActivity empty = start(NotificationActivity.class, new Intent().putExtra("login", PHONE));
        waitFor(() -> empty.findViewById(R.id.rv_no_notifications).getVisibility() == View.VISIBLE);
        // Opening the screen by login leaves GlobalVariables.token equal to the stored token.
        assertEquals(TOKEN, GlobalVariables.token);

        // With the token set to "stale", the same screen gets the 401 text in a dialog.
        GlobalVariables.token = "stale";
        NotificationActivity rejected = start(NotificationActivity.class, new Intent().putExtra("login", PHONE));
        waitFor(() -> dialogText(rejected) != null);
        assertEquals(rejected.getString(R.string.error_unauthorized_401), dialogText(rejected));
    }
}
