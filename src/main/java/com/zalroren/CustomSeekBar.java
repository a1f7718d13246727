package com.zalroren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * AQI gauge of pieActivity: the track is drawn as coloured slices, each as wide as its share of
 * the slices' total weight, with the progress thumb on top. The scale is the AQI, 0 to 500.
 */
public class CustomSeekBar extends SeekBar {
    private ArrayList<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context) {
        super(context);
        // The max is set in every constructor so the 0–500 AQI scale holds however the view is
        // built.
        setMax(500);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(500);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(500);
    }

    /**
     * The list is kept by reference, not copied; nothing is redrawn here, so the slices show on
     * the next draw.
     */
    public void setSlices(ArrayList<PieSlice> slices) {
        this.slices = slices;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With no slices the total stays 0 and no track is drawn.
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.weight;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        for (PieSlice slice : slices) {
            // Example: weights 50, 50 and 100 over a 400 px track give slices of 100, 100 and 200
            // px.
            float right = left + width * slice.weight / total;
            // colorRes is a colour resource id, resolved again on every draw.
            paint.setColor(ContextCompat.getColor(getContext(), slice.colorRes));
            canvas.drawRect(left, top, right, bottom, paint);
            // Each slice starts where the previous one ended, so together they fill the track from
            // left to right.
            left = right;
        }

        // The thumb's bounds are kept by SeekBar from the progress; it is drawn as SeekBar does.
        Drawable thumb = getThumb();
        if (thumb != null) {
            // save and restore keep the translation to the thumb alone.
            canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restore();
        }
    }
}
