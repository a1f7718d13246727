package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.1.x (the library is not served): the x axis, whose labels are drawn above or below the bars.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
