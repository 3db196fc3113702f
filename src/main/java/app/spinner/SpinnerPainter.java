/*
 * Contract for drawing a spinner frame and starting or stopping its animation.
 */
package app.spinner;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface SpinnerPainter {
    void draw(Canvas canvas, Paint paint);

    void start();

    void stop();
}
