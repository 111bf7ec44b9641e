/*
 * Drives ChargesByGroupActivity, which shows a month's charges as a pie chart with a legend list,
 * and ChargesActivity, which lists the charges of one group. Replies arrive asynchronously, so
 * each step waits on the pie spinner or on a list count before reading rows. Month navigation is
 * checked against the current calendar month. A stopped server checks that a failed reload empties
 * the charge list.
 */
package ru.tallelio.mobile_broker.mobile_app.chargesByGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.charges.ChargesActivity;

public class ChargesByGroupActivityTest extends HostTestCase {

    /**
     * The chart's center text holds the month total and the month name with year.
     */
    private static String centerText(ChargesByGroupActivity activity) {
        return ((PieChart) activity.findViewById(R.id.shared_pie_chart)).getCenterText().toString();
    }

    /**
     * Clicks a month button, then waits until pb_pie_chart is GONE, which marks the end of loading
     * for the new month.
     */
    private static void clickAndWait(ChargesByGroupActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        waitFor(() -> activity.findViewById(R.id.pb_pie_chart).getVisibility() == View.GONE);
    }

    @Test
    public void chargesButtonShowsTheMonthByGroupAndARowOpensItsCharges() {
        ChargesByGroupActivity groups = start(ChargesByGroupActivity.class, openFromCard(R.id.btShowCharges));
        waitFor(() -> count(groups, R.id.rvChargeLegendCard) == 2);

        // Legend row i is colored with chargeChartColors[i], so the second row must carry
        // colors[1].
        int[] colors = groups.getResources().getIntArray(R.array.chargeChartColors);
        View fee = item(groups, R.id.rvChargeLegendCard, 0);
        View calls = item(groups, R.id.rvChargeLegendCard, 1);
        assertEquals("Абонентская плата", text(fee, R.id.tvChartLabelName));
        assertEquals("300.00 ₽", text(fee, R.id.tvChartLabelValue));
        assertEquals("Звонки", text(calls, R.id.tvChartLabelName));
        assertEquals("16.50 ₽", text(calls, R.id.tvChartLabelValue));
        assertEquals(colors[1], ((android.graphics.drawable.ColorDrawable) calls.findViewById(R.id.tvChartLegendColor).getBackground()).getColor());
        assertEquals(3, ((PieChart) groups.findViewById(R.id.shared_pie_chart)).getLegend().getEntries().length);
        String[] months = groups.getResources().getStringArray(R.array.month_names);
        Calendar now = Calendar.getInstance();
        // The center text is the total, a newline, then month_names at Calendar.MONTH (zero-based)
        // and the year. For example, 300.00 + 16.50 gives "316.50 ₽".
        assertEquals("316.50 ₽\n" + months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), centerText(groups));
        // On the current month the next-month button is hidden.
        assertEquals(View.INVISIBLE, groups.findViewById(R.id.imbNextMonth).getVisibility());

        // Clicking a legend row starts ChargesActivity with the group's name in the "description"
        // extra.
        calls.performClick();
        Intent intent = nextStarted();
        assertEquals("Звонки", intent.getStringExtra("description"));
        // Built through a controller rather than start, so the test can pause and resume it later.
        ActivityController<ChargesActivity> controller = Robolectric.buildActivity(ChargesActivity.class, intent).setup();
        ChargesActivity charges = controller.get();
        waitFor(() -> count(charges, R.id.rvChargeCard) == 2);
        assertEquals("Звонки", text(charges, R.id.chargesDescriptionName));
        View call = item(charges, R.id.rvChargeCard, 0);
        assertEquals("+7 903 111 2233", text(call, R.id.tvOtherNumber));
        assertEquals("Исходящий, Голосовая связь, Домашний регион", text(call, R.id.tv_charge_description));
        assertEquals("120 сек", text(call, R.id.tv_charge_duration));
        assertEquals("12.50 ₽", text(call, R.id.tvChargeValue));
        assertEquals(View.VISIBLE, call.findViewById(R.id.iv_call_direction).getVisibility());
        View balance = item(charges, R.id.rvChargeCard, 1);
        assertEquals("4.00 ₽", text(balance, R.id.tvChargeValue));
        // The balance row has no tvOtherNumber view at all, so it uses a different row layout from
        // the call row.
        assertEquals(null, balance.findViewById(R.id.tvOtherNumber));

        // A failed reload on resume tells the list that its old rows are gone.
        int[] changes = changes(charges, R.id.rvChargeCard);
        // With the server stopped, the reload on resume fails. The finally block restarts the
        // shared server even if an assertion fails.
        server.stop();
        try {
            controller.pause().resume();
            waitFor(() -> dialogText(charges) != null);
            assertEquals(0, count(charges, R.id.rvChargeCard));
            // The first counter must read 1, meaning exactly one change was signalled to the list.
            assertEquals(1, changes[0]);
        } finally {
            server.start();
        }
    }

    @Test
    public void monthButtonsStepBackAcrossTheYearAndStopAtTheCurrentMonth() {
        // No account is stored here; the token is set directly and the activity starts from an
        // empty intent.
        GlobalVariables.token = TOKEN;
        ChargesByGroupActivity groups = start(ChargesByGroupActivity.class, new Intent());
        waitFor(() -> groups.findViewById(R.id.pb_pie_chart).getVisibility() == View.GONE);

        // The previous month holds a single group, SMS, and stepping back makes the next-month
        // button visible.
        clickAndWait(groups, R.id.imbPreviousMonth);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.imbNextMonth).getVisibility());
        assertEquals(1, count(groups, R.id.rvChargeLegendCard));
        assertEquals("SMS", text(item(groups, R.id.rvChargeLegendCard, 0), R.id.tvChartLabelName));
        clickAndWait(groups, R.id.imbNextMonth);
        assertEquals(View.INVISIBLE, groups.findViewById(R.id.imbNextMonth).getVisibility());

        Calendar now = Calendar.getInstance();
        // MONTH + 1 steps back from the current month reach December of last year. From March
        // (MONTH 2), three clicks go to February, January, then December.
        for (int i = 0; i <= now.get(Calendar.MONTH); i++)
            clickAndWait(groups, R.id.imbPreviousMonth);
        // The center text doubles as the failure message, so a mismatch shows what was displayed.
        assertTrue(centerText(groups), centerText(groups).endsWith("Декабрь " + (now.get(Calendar.YEAR) - 1)));
    }
}
