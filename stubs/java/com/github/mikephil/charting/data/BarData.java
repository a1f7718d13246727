package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.1.x (the library is not served): the x labels and the bar sets one chart draws, with the style of the value labels.
 */
public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private Typeface valueTypeface;
    private int valueTextColor = Color.BLACK;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** This stand-in highlights no tapped bar, so there is nothing to switch off. */
    public void setHighlightEnabled(boolean enabled) {
    }

    /** The highest bar value of all sets, 0 when there are none. */
    public float getYMax() {
        // Starting from 0 means this stub never reports a negative maximum, unlike MPAndroidChart
        // when every value is negative.
        float max = 0;
        for (BarDataSet set : dataSets) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        return max;
    }
}
