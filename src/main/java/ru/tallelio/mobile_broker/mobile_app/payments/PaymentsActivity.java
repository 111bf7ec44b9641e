/*
 * Shows one month of payments three ways: as a pie chart of amounts per group, as a legend list of
 * those groups, and as a list of single payments. onCreate builds the views and the two adapters
 * over lists this activity owns, computes the month's start and end date strings, wires the
 * previous and next buttons to refreshChart with offsets -1 and +1, and loads the current month
 * with offset 0. refreshChart moves the shared Calendar, clears both lists and enqueues the
 * request. Its callback drops replies to superseded calls, sums amounts per group into pie
 * entries, then reads the chart's computed legend to fill the group list.
 */
package ru.tallelio.mobile_broker.mobile_app.payments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.PaymentsData;
import ru.tallelio.mobile_broker.mobile_app.api.PhonePayments;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.data.model.Payment;
import ru.tallelio.mobile_broker.mobile_app.data.model.PaymentByGroup;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;
import ru.tallelio.mobile_broker.mobile_app.helpers.PieChartHelper;

public class PaymentsActivity extends AppCompatActivity {

    private PieChart pcPayments;
    private ProgressBar pbPayments;
    private TextView tv_payments_detail;
    private List<Payment> payments;
    private PaymentAdapter paymentAdapter;
    private List<PaymentByGroup> paymentsByGroup;
    private PaymentsByGroupAdapter paymentsByGroupAdapter;

    private String startDateStr;
    private String endDateStr;

    /**
     * Holds the month on display; refreshChart shifts it in place, so month offsets add up over
     * repeated clicks.
     */
    private Calendar cal;
    /**
     * yyyyMM-style value of the month when the screen opened; % 100 gives the month and / 100
     * gives the year. The next button compares against it.
     */
    private int current_year_month;
    private ImageButton imbNextMonth;
    /**
     * The call most recently enqueued, kept so the callback can tell a stale reply from the
     * current one.
     */
    private Call<PhonePayments> paymentsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        pcPayments = findViewById(R.id.shared_pie_chart);
        pbPayments = findViewById(R.id.pb_pie_chart);
        tv_payments_detail = findViewById(R.id.tv_payments_detail);
        RecyclerView rvPayments = findViewById(R.id.rvPaymentCard);
        RecyclerView rvPaymentLegend = findViewById(R.id.rvPaymentLegendCard);

        // Initialize payments
        payments = new ArrayList<>();

        rvPayments.setLayoutManager(new LinearLayoutManager(this));

        // Initialize payments by group
        paymentsByGroup = new ArrayList<>();

        rvPaymentLegend.setLayoutManager(new LinearLayoutManager(this));

        paymentsByGroupAdapter = new PaymentsByGroupAdapter(paymentsByGroup);
        rvPaymentLegend.setAdapter(paymentsByGroupAdapter);

        PieChartHelper.preparePieChart(pcPayments, R.string.payments_chart_no_data_text);

        // Chart Label and Next month button
        imbNextMonth = findViewById(R.id.imbNextMonth);
        ImageButton imbPreviousMonth = findViewById(R.id.imbPreviousMonth);
        TextView tvChartLabel = findViewById(R.id.tvChartLabel);
        tvChartLabel.setText(R.string.payments_chart_label);

        paymentAdapter = new PaymentAdapter(payments);
        rvPayments.setAdapter(paymentAdapter);

        // Determine the start and end dates of the current month for the payments request
        cal = Calendar.getInstance();
        // The same yyyyMM decomposition is used here, and stringYearMonth + "01" is parsed as the
        // first day of that month.
        current_year_month = HelperFunctions.getYearMonth(cal);
        String stringYearMonth = Integer.toString(current_year_month);
        int month = current_year_month % 100;
        int year = current_year_month / 100;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date startLocal = null;
        try {
            startLocal = sdf.parse(stringYearMonth + "01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf.applyPattern("yyyy-MM-dd");

        // startDateStr and endDateStr are computed only here; each later request sends these same
        // two strings, and the chosen month travels only as year_month.
        startDateStr = sdf.format(startLocal);

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startLocal);
        // The last day comes from getActualMaximum, so it is 28 to 31 to match the month; for a
        // 30-day month the string ends in "-30".
        endDateStr = year + "-" + month + "-" + startCal.getActualMaximum(Calendar.DATE);

        // Listener for the next month button
        imbNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChart(1);
            }
        });

        // Listener for previous month button
        imbPreviousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChart(-1);
            }
        });

        // Load the data for the current month
        refreshChart(0);
    }

    /**
     * Only delegates to the superclass; data is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshChart(int month_offset) {

        // If there is no connection with the Internet, then we cannot update the data
        if (!MainActivity.internetIsConnected()) {
            pbPayments.setVisibility(View.GONE);
            return;
        }

        cal.add(Calendar.MONTH, month_offset);

        int year_month = HelperFunctions.getYearMonth(cal);
        // On the current month the next button becomes INVISIBLE, which keeps its layout space, so
        // the user cannot step beyond the current month with it.
        if (year_month == current_year_month){
            imbNextMonth.setVisibility(View.INVISIBLE);
        } else {
            imbNextMonth.setVisibility(View.VISIBLE);
        }

        int month = year_month % 100;
        int year = year_month / 100;
        Resources resources = MainActivity.getContext().getResources();
        String[] month_names = resources.getStringArray(R.array.month_names);
        // Month 1 to 12 maps to index 0 to 11, so month_names needs at least twelve entries.
        String month_name = month_names[month - 1];

        pbPayments.setVisibility(View.VISIBLE);
        pcPayments.setVisibility(View.GONE);
        tv_payments_detail.setVisibility(View.GONE);
        // Both lists are cleared, and their adapters told, before the request.
        payments.clear();
        paymentsByGroup.clear();
        paymentAdapter.notifyDataSetChanged();
        paymentsByGroupAdapter.notifyDataSetChanged();

        // Saved to the field before enqueue so the check in onResponse can compare against it; the
        // numeric arguments are passed through unchanged.
        paymentsCall = NetworkService.getInstance()
                .getServiceApi()
                .getPhonePayments(GlobalVariables.token, startDateStr, endDateStr, 0, 10000, year_month);
        paymentsCall.enqueue(new Callback<PhonePayments>() {
                    @Override
                    public void onResponse(@NonNull Call<PhonePayments> call, @NonNull Response<PhonePayments> response) {
                        // Only the reply to the latest request fills the lists.
                        if (call != paymentsCall)
                            return;

                        List<String> amountGroupName = new ArrayList<>();
                        List<Float> amountGroupFloat = new ArrayList<>();
                        ArrayList<PieEntry> entries = new ArrayList<>();
                        float total_amount = 0;

                        if (response.isSuccessful() && (response.body() != null) && (response.errorBody() == null)) {
                            List<PaymentsData> paymentsData = response.body().getPayments().getData();

                            if (null != paymentsData) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                Date payment_date;
                                for (int i = 0; i < paymentsData.size(); i++) {

                                    PaymentsData paymentData = paymentsData.get(i);

                                    String type_name = paymentData.getDescriptionForLk();
                                    String payment_name = paymentData.getComments();
                                    // The sum arrives as a string and is parsed to a float before
                                    // it is added to the total and to its group.
                                    Float payment_float = Float.parseFloat(paymentData.getPaymentSum());

                                    // Convert the payment date to java.util.Date
                                    payment_date = null;
                                    try {
                                        payment_date = sdf.parse(paymentData.getPaymentDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Add a payment
                                    payments.add(new Payment(payment_name, payment_float, payment_date));

                                    // Determine the index by group name
                                    int group_index = amountGroupName.indexOf(type_name);
                                    total_amount += payment_float;

                                    if (group_index == -1) {
                                        amountGroupName.add(type_name);
                                        amountGroupFloat.add(payment_float);
                                    } else {
                                        amountGroupFloat.set(group_index, amountGroupFloat.get(group_index) + payment_float);
                                    }
                                }
                            }
                        } else {
                            UserDialog.ShowMessage(getSupportFragmentManager(),
                                    getString(R.string.error_payments_header),
                                    RequestResult.getErrorFromResponse(response),
                                    "OK");
                        }
                        // This also runs after an error, when both group lists are empty, so the
                        // chart then receives a data set with no entries.
                        for (int i = 0; i < amountGroupName.size(); i++) {
                            entries.add(new PieEntry(amountGroupFloat.get(i), amountGroupName.get(i)));
                        }

                        String chart_label = MainActivity.getResourceStringById(R.string.payments_chart_label);
                        pcPayments.setData(PieChartHelper.getPieDataSet(entries, chart_label,
                                MainActivity.getContext().getResources().getIntArray(R.array.chargeChartColors),
                                R.color.colorPrimary));

                        // Only the center total is shown as an absolute value (-180 becomes 180);
                        // the group sums keep their sign.
                        if (total_amount < 0) total_amount = -1 * total_amount;
                        // Html.fromHtml lets the pattern carry markup; its arguments are the
                        // formatted total, the currency label, the month name and the year.
                        pcPayments.setCenterText(Html.fromHtml(
                                                String.format(
                                                    getString(R.string.payment_chart_text_pattern),
                                                    HelperFunctions.FloatToStr(total_amount),
                                                    getString(R.string.currency_label),
                                                    month_name,
                                                    year)
                                                )
                        );

                        // Disable the built-in legend of the chart
                        pcPayments.getLegend().setEnabled(false);

                        // notifyDataSetChanged makes the chart recompute from the new data, and
                        // invalidate makes it redraw.
                        pcPayments.notifyDataSetChanged();
                        pcPayments.invalidate();

                        // Initializing Legends with data from Pie Chart
                        Legend legend = pcPayments.getLegend();

                        int[] pieChartColors = PieChartHelper.getChartLegendColors(legend);
                        String[] legendLabels = PieChartHelper.getChartLegendLabels(legend);

                        // Skip the legend item that matches the chart label
                        for (int i = 0; i < legendLabels.length; i++) {
                            if(!legendLabels[i].equals(chart_label)) {
                                paymentsByGroup.add(
                                        new PaymentByGroup(
                                                legendLabels[i],
                                                entries.get(i).getValue(),
                                                pieChartColors[i])
                                );
                            }
                        }

                        // Both adapters are notified only after their lists are refilled, and then
                        // the progress bar gives way to the chart and the detail label.
                        paymentAdapter.notifyDataSetChanged();
                        paymentsByGroupAdapter.notifyDataSetChanged();

                        pbPayments.setVisibility(View.GONE);
                        pcPayments.setVisibility(View.VISIBLE);
                        tv_payments_detail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<PhonePayments> call, @NonNull Throwable t) {
                        // After a failure the lists stay cleared, and the chart and detail label
                        // stay hidden as refreshChart left them; only the progress bar is hidden.
                        UserDialog.ShowMessage(getSupportFragmentManager(),
                                getString(R.string.error_payments_header),
                                RequestResult.getErrorFromThrowable(t),
                                "OK");
                        t.printStackTrace();
                        pbPayments.setVisibility(View.GONE);
                    }
                });
    }
}
