/*
 * Draws a spinning progress arc and hands the drawing and the animation to an ArcSpinner built
 * over this drawable. The drawable owns the Paint (stroked, round caps, the given colour) and the
 * arc rectangle, which onBoundsChange recomputes. Each draw call passes that paint to the painter.
 * start and stop reach the painter only when the running flag changes, so repeated calls do
 * nothing.
 */
package com.ralrerix.customwidgets.progressBar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.spinner.ArcSpinner;
import app.spinner.SpinnerPainter;

/**
 * Loading indicator: a rotating arc in the given colour, painted and ticked by ArcSpinner while
 * the drawable runs.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    /**
     * Stroke width in pixels; half of it is the inset used for arcBounds.
     */
    private static final float STROKE_WIDTH = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One instance, updated in place by onBoundsChange instead of being built on each draw.
     */
    private final RectF arcBounds = new RectF();
    private final SpinnerPainter painter;
    private boolean running;

    public ProgressDrawable(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        painter = new ArcSpinner(this);
    }

    /**
     * The arc's square, inset so the stroke stays inside the bounds.
     */
    public RectF getArcBounds() {
        return arcBounds;
    }

    public void redraw() {
        // Public hook that asks the host view to draw this drawable again.
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        float inset = STROKE_WIDTH / 2;
        // For bounds 0,0,100,100 and stroke 6 the arc square is 3,3,97,97, so the stroke's outer
        // edge lies on the bounds.
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        painter.draw(canvas, paint);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        painter.start();
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        painter.stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the arc is painted and the rest shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
