/*
 * Drives PaymentsActivity, opened from a card's payments button. It shows a pie chart and legend
 * of the month's payments by kind, plus a list of each payment, with buttons to move between
 * months. The test covers stepping back, two rapid taps where only the final month's reply may be
 * shown, and a failed request that empties the list.
 */
package ru.tallelio.mobile_broker.mobile_app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.R;

public class PaymentsActivityTest extends HostTestCase {

    @Test
    public void paymentsButtonShowsTheMonthByGroupAndEachPayment() throws Exception {
        Intent intent = openFromCard(R.id.btShowPayments);
        assertEquals(PaymentsActivity.class.getName(), intent.getComponent().getClassName());

        PaymentsActivity payments = start(PaymentsActivity.class, intent);
        waitFor(() -> count(payments, R.id.rvPaymentCard) == 3);
        assertEquals(2, count(payments, R.id.rvPaymentLegendCard));
        assertEquals("Банковская карта", text(item(payments, R.id.rvPaymentLegendCard, 0), R.id.tvChartLabelName));
        // The legend values 600.00 + 50.00 give the 650.00 ₽ that starts the chart's center text.
        assertEquals("600.00 ₽", text(item(payments, R.id.rvPaymentLegendCard, 0), R.id.tvChartLabelValue));
        assertEquals("50.00 ₽", text(item(payments, R.id.rvPaymentLegendCard, 1), R.id.tvChartLabelValue));
        View first = item(payments, R.id.rvPaymentCard, 0);
        assertEquals("Оплата услуг связи", text(first, R.id.tvPaymentName));
        assertEquals("500.00 ₽", text(first, R.id.tvPaymentValue));
        // month(0) is read as a four-digit year, a separator and the month. substring(5) gives the
        // month and substring(0, 4) the year, forming "01.MM.yyyy".
        assertEquals("01." + month(0).substring(5) + "." + month(0).substring(0, 4), text(first, R.id.tvPaymentDate));
        assertTrue(((PieChart) payments.findViewById(R.id.shared_pie_chart)).getCenterText().toString().startsWith("650.00 ₽"));
        assertEquals(View.INVISIBLE, payments.findViewById(R.id.imbNextMonth).getVisibility());

        payments.findViewById(R.id.imbPreviousMonth).performClick();
        // The previous month holds a single payment, from the terminal group.
        waitFor(() -> count(payments, R.id.rvPaymentCard) == 1);
        assertEquals("Терминал", text(item(payments, R.id.rvPaymentLegendCard, 0), R.id.tvChartLabelName));
        assertEquals(View.VISIBLE, payments.findViewById(R.id.imbNextMonth).getVisibility());

        // Two quick taps: only the reply for the month they end on is shown.
        payments.findViewById(R.id.imbNextMonth).performClick();
        payments.findViewById(R.id.imbPreviousMonth).performClick();
        // Once a row appears, the 300 ms sleep and the second wait let any late reply for the
        // skipped month be handled before the counts are checked.
        waitFor(() -> count(payments, R.id.rvPaymentCard) > 0);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, count(payments, R.id.rvPaymentCard));
        assertEquals(1, count(payments, R.id.rvPaymentLegendCard));

        // A failed request tells the payment list that its old rows are gone.
        int[] changes = changes(payments, R.id.rvPaymentCard);
        // With the server stopped, the next-month request fails. The finally block restarts the
        // shared server whatever the assertions do.
        server.stop();
        try {
            payments.findViewById(R.id.imbNextMonth).performClick();
            waitFor(() -> dialogText(payments) != null);
            assertEquals(0, count(payments, R.id.rvPaymentCard));
            assertEquals(1, changes[0]);
        } finally {
            server.start();
        }
    }
}
