/*
 * Tests that a tap just inside the right padding of a focused field clears its text, while a tap
 * elsewhere or on an unfocused field leaves the text as it is. setUp lays the field out 400 pixels
 * wide and adds a second field to take the focus. tap() sends a down and up pair straight to the
 * field's onTouchEvent at a fixed y of 20.
 */
package com.ralrerix.customwidgets.edittext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {

    private ClearableEditText field;
    private ClearableEditText other;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        field = new ClearableEditText(activity);
        root.addView(field, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        // A second field to move the focus to.
        other = new ClearableEditText(activity);
        root.addView(other);
        activity.setContentView(root);
        field.setText("paracetamol");
        // Laid out by hand so getWidth returns 400 without a layout pass; the tap x positions are
        // computed from it.
        field.layout(0, 0, 400, 80);
    }

    @Test
    public void tapOnTheIconOfAFocusedFieldClearsIt() {
        field.requestFocus();
        // One pixel inside the right padding: with a padding of p, x = 400 - p - 1, where the
        // clear icon is expected.
        tap(field.getWidth() - field.getPaddingRight() - 1);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void tapElsewhereOrWithoutFocusKeepsTheText() {
        field.requestFocus();
        tap(10);
        assertEquals("paracetamol", field.getText().toString());

        // Focus moves to the other field, so the same right-edge tap must no longer clear the
        // first field.
        other.requestFocus();
        tap(field.getWidth() - field.getPaddingRight() - 1);
        assertEquals("paracetamol", field.getText().toString());
    }

    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0);
        field.onTouchEvent(down);
        field.onTouchEvent(up);
        // Events from obtain come from a pool and are given back once the field has handled them.
        down.recycle();
        up.recycle();
    }
}
