// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which can't be had here;
// written for this project, with only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    /** Colours used until setColors is called. */
    public static final int[] DEFAULT_COLORS = {
            0xFF8CEAFF, 0xFFFFF78C, 0xFFFFD08C, 0xFFC0FF8C, 0xFFFF8C9D };

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
        setColors(DEFAULT_COLORS);
    }

    // Values, slice gaps and selection are not drawn here.
    public void setDrawValues(boolean drawValues) { }
    public void setSliceSpace(float sliceSpace) { }
    public void setSelectionShift(float selectionShift) { }

    public void setColors(int... newColors) {
        colors.clear();
        if (newColors != null) for (int c : newColors) colors.add(c);
    }

    /** Colour for index i: the colours repeat (default colours if the list is empty). */
    public int getColor(int i) {
        if (colors.isEmpty()) return DEFAULT_COLORS[i % DEFAULT_COLORS.length];
        return colors.get(i % colors.size());
    }

    public String getLabel() { return label; }
    public List<PieEntry> getEntries() { return entries; }
}
