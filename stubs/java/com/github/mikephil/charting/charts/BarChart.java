/*
 * Draws the bars on each redraw but handles no touches, so taps, drags and pinches on it do
 * nothing in this stub. MPAndroidChart's bar charts highlight, drag and zoom on touch by default.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.1.x's BarChart (the library is not served): draws one bar per entry
 * of each data set in its colour, the x labels, the value labels above the bars, both y axes with
 * their labels and grid lines as set, and the description; animateY grows the bars from the axis.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "Description";
    private boolean drawGridBackground = true;
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = easing.apply(animation.getAnimatedFraction());
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float text = 10 * density;
        float left = 36 * density, right = getWidth() - 36 * density;
        float top = 8 * density + text, bottom = getHeight() - 8 * density - text;
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += text;
            bottom += text;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(text);
        if (data == null || data.getXVals().isEmpty() || right <= left || bottom <= top) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float max = data.getYMax();
        drawAxis(canvas, axisLeft, max, left, top, bottom, left - 4 * density, Paint.Align.RIGHT);
        drawAxis(canvas, axisRight, max, left, top, bottom, right + 4 * density, Paint.Align.LEFT);
        float range = axisRange(axisLeft, max);
        List<String> labels = data.getXVals();
        float slot = (right - left) / labels.size();
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text + 2 * density : top - 2 * density;
        for (int i = 0; i < labels.size(); i++) {
            float x = left + slot * (i + 0.5f);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), x, labelY, paint);
        }
        for (BarDataSet set : data.getDataSets()) {
            float space = slot * set.getBarSpace() / 2;
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float x = left + slot * entry.getXIndex();
                float y = bottom - (bottom - top) * entry.getVal() / range * phaseY;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x + space, y, x + slot - space, bottom, paint);
                paint.setColor(data.getValueTextColor());
                paint.setTypeface(data.getValueTypeface());
                canvas.drawText(String.valueOf((int) entry.getVal()), x + slot / 2, y - 2 * density, paint);
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getHeight() - 2 * density, paint);
        }
    }

    /** The value at the top of the axis: the highest bar plus the axis' space on top. */
    private static float axisRange(YAxis axis, float max) {
        float range = max * (1 + axis.getSpaceTop() / 100f);
        return range > 0 ? range : 1f;
    }

    private void drawAxis(Canvas canvas, YAxis axis, float max, float left, float top, float bottom, float labelX, Paint.Align align) {
        float range = axisRange(axis, max);
        int count = axis.getLabelCount();
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(align);
        for (int i = 0; i < count; i++) {
            float value = range * i / (count - 1);
            float y = bottom - (bottom - top) * value / range;
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, getWidth() - left, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(Math.round(value)), labelX, y + paint.getTextSize() / 3, paint);
        }
    }
}
