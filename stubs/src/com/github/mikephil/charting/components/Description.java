// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls (plus getters for tests).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
