/*
 * Stand-in for the plain-pie library's PieView (no registry serves it): a circle whose coloured
 * slice is the percentage, with an inner disc, inset by the inner padding, that shows the
 * percentage as text.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a light-grey disc, then a green slice clockwise from the top sized by the percentage
 * clamped to 0–100, then a white disc inset by the inner padding in dp, and centres the rounded
 * percentage over it.
 */
public class PieView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private int innerPadding = 10;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.LTGRAY);
        slice.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        inner.setColor(Color.WHITE);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    /** In sp. */
    public void setPercentageTextSize(float size) {
        text.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** In dp. */
    public void setPieInnerPadding(int padding) {
        innerPadding = padding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(oval, track);
        canvas.drawArc(oval, -90f, 360f * percentage / 100f, true, slice);
        float innerRadius = size / 2 - innerPadding * getResources().getDisplayMetrics().density;
        if (innerRadius > 0) canvas.drawCircle(cx, cy, innerRadius, inner);
        canvas.drawText(Math.round(percentage) + "%", cx, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
