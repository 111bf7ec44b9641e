// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
