package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for pinchtozoom's ImageMatrixTouchHandler (the library is not served): a touch listener
 * for an ImageView that pans the image with one finger and pinch-zooms it with two, by changing the
 * view's image matrix.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private int pointers;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                begin(event, 1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                begin(event, 2);
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (pointers == 1) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (pointers == 2 && event.getPointerCount() > 1 && startDistance > 0) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointers = 0;
                break;
        }
        return true;
    }

    private void begin(MotionEvent event, int count) {
        startMatrix.set(matrix);
        pointers = count;
        start.set(event.getX(), event.getY());
        if (count == 2 && event.getPointerCount() > 1) {
            startDistance = distance(event);
            mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
