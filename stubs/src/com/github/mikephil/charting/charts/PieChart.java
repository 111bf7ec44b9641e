// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls (plus a getter for tests).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private CharSequence centerText = "";
    private String noDataText = "No chart data available.";
    private float holeRadius = 50f;            // percent of the pie radius
    private int holeColor = 0xFFFFFFFF;
    private float centerTextSize = 12f;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    // Entry labels and the transparent circle are not drawn here.
    public void setDrawEntryLabels(boolean enabled) { }
    public Description getDescription() { return description; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleRadius(float percent) { }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public CharSequence getCenterText() { return centerText; }
    public Legend getLegend() { return legend; }

    public void setData(PieData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Rebuilds the legend: one entry per slice, then one for the data set's own label. */
    public void notifyDataSetChanged() {
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) {
            legend.setEntries(new LegendEntry[0]);
            return;
        }
        List<PieEntry> entries = set.getEntries();
        LegendEntry[] out = new LegendEntry[entries.size() + 1];
        for (int i = 0; i < entries.size(); i++) {
            out[i] = new LegendEntry(entries.get(i).getLabel(), set.getColor(i));
        }
        // Here the entry for the data set's label is always added, even when the label is null,
        // and gets the colour the next slice would have; MPAndroidChart adds this entry only for a
        // non-null label and gives it no colour.
        out[entries.size()] = new LegendEntry(set.getLabel(), set.getColor(entries.size()));
        legend.setEntries(out);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTextSize,
                getResources().getDisplayMetrics());
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0f;
        if (set != null) for (PieEntry e : set.getEntries()) total += Math.abs(e.getValue());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // This stub shows the no-data text whenever the slices add up to zero, including an empty
        // data set; MPAndroidChart shows it only when no data has been set at all.
        if (total <= 0f) {
            paint.setColor(0xFF000000);
            canvas.drawText(noDataText == null ? "" : noDataText, cx, cy, paint);
            return;
        }
        float r = Math.min(cx, cy);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float start = -90f;
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getValue()) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        paint.setColor(0xFF000000);
        canvas.drawText(centerText.toString(), cx, cy + textSize / 3f, paint);
    }
}
