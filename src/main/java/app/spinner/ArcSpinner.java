/*
 * Draws a 300-degree arc that jumps 50 degrees about once a second while its ProgressDrawable
 * runs. start redraws and schedules the ticker; each tick advances the angle, reschedules itself
 * only while the drawable reports running, and redraws; stop unschedules it.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.ralrerix.customwidgets.progressBar.ProgressDrawable;

import java.util.concurrent.TimeUnit;

public class ArcSpinner implements SpinnerPainter {

    private static final long frameDelay = TimeUnit.SECONDS.toMillis(1);
    private final ProgressDrawable drawable;
    private int rotation;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            rotation += 50;
            // Keeps the angle within 0 to 359: 350 plus 50 becomes 40.
            rotation %= 360;

            if (drawable.isRunning()) {
                drawable.scheduleSelf(this, SystemClock.uptimeMillis() + frameDelay);
            }
            drawable.redraw();
        }
    };

    public ArcSpinner(ProgressDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final float sweep = 300f;
        final boolean useCenter = false;
        canvas.drawArc(drawable.getArcBounds(), rotation, sweep, useCenter, paint);
    }

    @Override
    public void start() {
        drawable.redraw();
        drawable.scheduleSelf(ticker, SystemClock.uptimeMillis() + frameDelay);
    }

    @Override
    public void stop() {
        drawable.unscheduleSelf(ticker);
    }

}
