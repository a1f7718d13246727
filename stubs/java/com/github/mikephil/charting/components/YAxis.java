package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.1.x (the library is not served): a value axis, with its number of labels and the room kept above the highest bar.
 */
public class YAxis extends AxisBase {
    private int labelCount = 6;
    private float spaceTop = 10f;

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored here, unlike MPAndroidChart, where true makes the axis show
        // exactly this many labels.
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Room above the highest value, in percent of the full range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
