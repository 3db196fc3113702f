/*
 * Lets the user pinch to zoom an image view and drag it, using a single transform matrix. A
 * ScaleGestureDetector feeds zoomBy. On the first pinch it copies the fitted image matrix and
 * switches to MATRIX scale type through super, so the fitted type is remembered. It then scales
 * around the pinch focus and keeps the total zoom between 1 and MAX_ZOOM. Moving one finger while
 * zoomed translates the same matrix, and a new drawable restores the remembered scale type and
 * resets zoom.
 */
package com.ralrerix.customwidgets.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that can be pinched to zoom (up to MAX_ZOOM times its fitted size) and dragged while
 * zoomed. A new image starts fitted again.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound of zoom relative to the fitted image; the lower bound is 1.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * The type restored on a new image; the internal switch to MATRIX goes through super and
     * leaves this field unchanged.
     */
    private ScaleType fittedScaleType;
    /**
     * Total zoom relative to the fitted image, kept within 1 to MAX_ZOOM.
     */
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        fittedScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) return;
        if (getScaleType() != ScaleType.MATRIX) {
            // Zooming starts from the fitted image as it is drawn now.
            zoomMatrix.set(getImageMatrix());
            // Through super, so fittedScaleType still holds the fitted type.
            super.setScaleType(ScaleType.MATRIX);
        }
        // For example zoom 3 and factor 2 gives 6, clamped to 4; a factor that would go below 1
        // stops at 1.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // Scaling by the ratio of new to old zoom (4/3 in that example) keeps the matrix's scale
        // in step with zoom, and the focus point stays in place on screen.
        zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only while zoomed in and not mid-pinch, so a pinch's finger movement is
                // not also read as a drag.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoomMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of several fingers lifts, the last point moves to a finger that stays
                // down (index 1 if pointer 0 lifted, otherwise 0), so the next move does not jump.
                int keptIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keptIndex);
                lastY = event.getY(keptIndex);
                break;
        }
        // Takes every touch, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Any scale type set from outside becomes the one restored on a new image.
        fittedScaleType = scaleType;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor too, before init.
        if (fittedScaleType != null && getScaleType() != fittedScaleType) {
            // The matrix itself needs no reset; the next pinch copies the fitted matrix again.
            zoom = 1f;
            super.setScaleType(fittedScaleType);
        }
    }
}
