// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls.
package com.github.mikephil.charting.components;

public class Legend {
    private LegendEntry[] entries = new LegendEntry[0];

    // The chart draws no legend; the app reads its entries.
    public void setEnabled(boolean enabled) { }

    public LegendEntry[] getEntries() { return entries; }

    /** Called by the chart when its data changes. */
    public void setEntries(LegendEntry[] entries) { this.entries = entries; }
}
