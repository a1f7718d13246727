/*
 * One weighted, coloured segment handed to CustomSeekBar.setSlices.
 */
package com.zalroren;

public class PieSlice {

    public float weight;
    public int colorRes;

}
