// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls (plus getters for tests).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;
    private LegendEntry[] entries = new LegendEntry[0];

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public LegendEntry[] getEntries() { return entries; }

    /** Called by the chart when its data changes. */
    public void setEntries(LegendEntry[] entries) {
        this.entries = entries == null ? new LegendEntry[0] : entries;
    }
}
