/*
 * Shows one month of phone charges split by group as a pie chart, with a clickable list that
 * serves as its legend, and lets the user step back and forth by month. onCreate wires the chart,
 * the RecyclerView and its adapter around one shared list, then calls refreshChart(0) to load the
 * month in the calendar; the arrow buttons call it with -1 or +1. refreshChart moves the shared
 * calendar, clears the list and requests that month's grouped charges. Its callback fills the
 * chart, reads back the chart's legend labels and colors, and refills the list. Tapping a list row
 * calls the static ivDetailedChargesOnClick, which opens the detailed charges screen for the month
 * the calendar holds.
 */
package ru.tallelio.mobile_broker.mobile_app.chargesByGroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup.ChargesByGroupData;
import ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup.PhoneChargesByGroup;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.charges.ChargesActivity;
import ru.tallelio.mobile_broker.mobile_app.data.model.ChargeByGroup;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;
import ru.tallelio.mobile_broker.mobile_app.helpers.PieChartHelper;

public class ChargesByGroupActivity extends AppCompatActivity {

    /**
     * Static so that ivDetailedChargesOnClick, which has no instance, can read the month on
     * screen; refreshChart moves it by whole months and each onCreate resets it to now.
     */
    private static Calendar cal;

    /**
     * The one list shared with the adapter; refreshChart clears and refills it in place and then
     * notifies the adapter, so the adapter only sees changes made to this same instance.
     */
    private List<ChargeByGroup> chargesByGroup;
    private ChargesByGroupAdapter chargesByGroupAdapter;
    private PieChart pcCharges;
    private ProgressBar progressBarCharges;
    /**
     * The most recent request; onResponse drops replies that belong to any other call.
     */
    private Call<PhoneChargesByGroup> chargesByGroupCall;

    /**
     * Year-month of the moment the screen opened; when the calendar reaches it the next-month
     * button is hidden, so the user cannot step past it.
     */
    private int current_year_month;

    private ImageButton imbNextMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charges_by_group);

        pcCharges = findViewById(R.id.shared_pie_chart);
        progressBarCharges = findViewById(R.id.pb_pie_chart);

        imbNextMonth = findViewById(R.id.imbNextMonth);
        ImageButton imbPreviousMonth = findViewById(R.id.imbPreviousMonth);

        PieChartHelper.preparePieChart(pcCharges, R.string.charges_chart_no_data_text);

        RecyclerView rvChargeLegend = findViewById(R.id.rvChargeLegendCard);

        chargesByGroup = new ArrayList<>();

        rvChargeLegend.setLayoutManager(new LinearLayoutManager(this));
        chargesByGroupAdapter = new ChargesByGroupAdapter(chargesByGroup);
        rvChargeLegend.setAdapter(chargesByGroupAdapter);

        cal = Calendar.getInstance();

        current_year_month = HelperFunctions.getYearMonth(cal);

        // Offset 0 loads the month the calendar already holds.
        refreshChart(0);

        imbNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshChart(1);
            }
        });

        imbPreviousMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshChart(-1);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * n is the number of months to move before loading: 0, -1 or +1 from the callers here. When
     * offline nothing else happens: the calendar is not moved, the list keeps its rows, and the
     * chart is shown again in place of the spinner.
     */
    private void refreshChart(int n) {

        if (MainActivity.internetIsConnected()) {
            cal.add(Calendar.MONTH, n);

            int year_month = HelperFunctions.getYearMonth(cal);

            // Example: after opening the screen, pressing previous and then next brings year_month
            // back to current_year_month, so the button hides again.
            if (year_month == current_year_month) {
                imbNextMonth.setVisibility(View.INVISIBLE);
            } else {
                imbNextMonth.setVisibility(View.VISIBLE);
            }

            // year_month is treated as year times 100 plus month, so the remainder is 1 to 12 and
            // month_i - 1 indexes the month_names array.
            int month_i = year_month % 100;
            int year = year_month / 100;

            String month_name = MainActivity.getContext().getResources().getStringArray(R.array.month_names)[month_i - 1];

            // The spinner replaces the chart until onResponse or onFailure swaps them back.
            progressBarCharges.setVisibility(View.VISIBLE);
            pcCharges.setVisibility(View.GONE);

            // Emptied before the request so that the previous month's rows are not shown while the
            // new month loads.
            chargesByGroup.clear();
            chargesByGroupAdapter.notifyDataSetChanged();

            chargesByGroupCall = NetworkService.getInstance().getServiceApi().getPhoneChargesByGroup(GlobalVariables.token, year_month);
            chargesByGroupCall.enqueue(new Callback<PhoneChargesByGroup>() {
                        @Override
                        public void onResponse(Call<PhoneChargesByGroup> call, Response<PhoneChargesByGroup> response) {
                            // Only the reply to the latest request fills the list.
                            if (call != chargesByGroupCall)
                                return;

                            ArrayList<PieEntry> entries = new ArrayList<>();

                            List<String> labels = new ArrayList<>();
                            List<Float> values = new ArrayList<>();

                            // Извлекаем данные о начислениях и/или ошибках
                            if (response.isSuccessful() && response.body() != null && response.errorBody() == null) {
                                List<ChargesByGroupData> chargesByGroupDataList = response.body().getChargesByGroup().getData();
                                if (chargesByGroupDataList != null) {
                                    for (int i = 0; i < chargesByGroupDataList.size(); i++) {
                                        ChargesByGroupData chargesByGroupData = chargesByGroupDataList.get(i);
                                        String key_name = chargesByGroupData.getDescriptionForLk();
                                        float value = Float.parseFloat(chargesByGroupData.getChargeSum());
                                        // Labels and values go into two parallel lists at the same
                                        // index, which the legend loop below relies on.
                                        labels.add(key_name);
                                        values.add(value);
                                    }
                                }
                            } else {
                                // An error reply shows a dialog and still falls through, so the
                                // chart is drawn with no entries and a zero total.
                                UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.error_charges_by_group_header), RequestResult.getErrorFromResponse(response), "OK");
                            }

                            // The center total keeps the sign of each charge, while each slice
                            // gets the magnitude; for sums 100 and -20 the total is 80 and the
                            // slices are 100 and 20.
                            float total_sum = 0f;
                            for (int i = 0; i < labels.size(); i++) {
                                Float value = values.get(i);
                                total_sum += value;
                                entries.add(new PieEntry(Math.abs(value), labels.get(i)));
                            }

                            String default_label = MainActivity.getResourceStringById(R.string.charges_chart_label);

                            pcCharges.setData(PieChartHelper.getPieDataSet(
                                    entries,
                                    default_label,
                                    MainActivity.getContext().getResources().getIntArray(R.array.chargeChartColors),
                                    R.color.colorPrimary));

                            // charge_chart_text_pattern is filled with the total, the currency,
                            // the month name and the year, and the result is parsed as HTML for
                            // the chart center.
                            pcCharges.setCenterText(Html.fromHtml(String.format(getString(R.string.charge_chart_text_pattern),
                                    HelperFunctions.FloatToStr(total_sum),
                                    getString(R.string.currency_label),
                                    month_name,
                                    year)));

                            // The built-in legend is hidden; its computed labels and colors are
                            // read below to build the list, which is shown in its place.
                            pcCharges.getLegend().setEnabled(false);
                            pcCharges.notifyDataSetChanged();
                            pcCharges.invalidate();

                            // Read after notifyDataSetChanged so that the legend reflects the data
                            // just set.
                            Legend legend = pcCharges.getLegend();

                            int[] legendColors = PieChartHelper.getChartLegendColors(legend);
                            String[] legendLabels = PieChartHelper.getChartLegendLabels(legend);

                            for (int i = 0; i < legendLabels.length; i++) {

                                // Entries carrying the data set's own label are left out of the
                                // list. Each remaining legend label and color is paired with the
                                // value at the same index.
                                if (!legendLabels[i].equals(default_label)) {

                                    chargesByGroup.add(new ChargeByGroup(
                                            legendLabels[i],
                                            values.get(i),
                                            legendColors[i]
                                    ));
                                }
                            }

                            chargesByGroupAdapter.notifyDataSetChanged();

                            progressBarCharges.setVisibility(View.GONE);
                            pcCharges.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(Call<PhoneChargesByGroup> call, Throwable t) {
                            // A transport failure shows a dialog and leaves the list empty, since
                            // it was cleared before the request was sent.
                            UserDialog.ShowMessage(
                                    getSupportFragmentManager(),
                                    getString(R.string.error_charges_by_group_header),
                                    RequestResult.getErrorFromThrowable(t),
                                    "OK");
                            t.printStackTrace();
                            progressBarCharges.setVisibility(View.GONE);
                            pcCharges.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            progressBarCharges.setVisibility(View.GONE);
            pcCharges.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the detailed charges screen for one group from the context held by MainActivity.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a context that need not be an activity. It passes
     * the group description and the year-month from the static calendar, which is the month
     * currently shown.
     */
    public static void ivDetailedChargesOnClick(String description) {
        Context context = MainActivity.getContext();
        Intent intent = new Intent(context, ChargesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("year_month", HelperFunctions.getYearMonth(cal));
        intent.putExtra("description", description);
        context.startActivity(intent);
    }
}
