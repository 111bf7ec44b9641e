/*
 * Sets up MPAndroidChart pie charts and reads back their legends: preparePieChart fixes the
 * chart's look, getPieDataSet wraps entries into styled PieData, and the two legend getters copy
 * the legend's colours and labels into plain arrays.
 */
package ru.tallelio.mobile_broker.mobile_app.helpers;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;

public class PieChartHelper {
    /**
     * Both legend getters walk the same entries array in order, so colour i and label i describe
     * the same legend entry.
     */
    public static int[] getChartLegendColors(Legend chartLegend) {
        LegendEntry[] legendEntries = chartLegend.getEntries();
        int[] chartLegendColors = new int[legendEntries.length];

        for (int i = 0; i < legendEntries.length; i++) {
            LegendEntry entry = legendEntries[i];
            chartLegendColors[i] = entry.formColor;
        }

        return chartLegendColors;
    }

    public static String[] getChartLegendLabels(Legend chartLegend) {
        LegendEntry[] legendEntries = chartLegend.getEntries();
        String[] chartLegendLabels = new String[legendEntries.length];

        for (int i = 0; i < legendEntries.length; i++) {
            LegendEntry entry = legendEntries[i];
            chartLegendLabels[i] = entry.label;
        }
        return chartLegendLabels;
    }

    public static void preparePieChart(PieChart chart, int pieChartNoDataTextResourceId){
        // чтобы не отображались текстовые метки под каждым куском
        chart.setDrawEntryLabels(false);
        // чтобы убрать описание
        Description description = chart.getDescription();
        description.setEnabled(false);
        // надпись выводящаяся, если нет данных для построения диаграммы
        chart.setNoDataText(MainActivity.getResourceStringById(pieChartNoDataTextResourceId));
        // The hole takes 85 percent of the radius, leaving a thin ring, and a zero
        // transparent-circle radius removes the translucent band around the hole.
        chart.setHoleRadius(85f);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleRadius(0.0f);
        chart.setCenterTextSize(18f);

    }

    /**
     * Values are not drawn on slices; slices are separated by 3dp and shift out by 5dp when
     * selected. A null colour array leaves the data set's default colours in place.
     */
    public static PieData getPieDataSet(ArrayList<PieEntry> pieEntries, String label, int[] pieChartColors, int valueTextColor) {
        PieDataSet dataSet = new PieDataSet(pieEntries, label);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        if (pieChartColors != null){
            dataSet.setColors(pieChartColors);
        }

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(valueTextColor);

        return data;
    }
}
