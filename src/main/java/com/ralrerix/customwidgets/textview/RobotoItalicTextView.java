/*
 * Text view that draws its text in Roboto italic from the app's assets and can place compound
 * drawables around it. Every constructor sets the font, and the two that receive an AttributeSet
 * then read the CustomTextView styleable; the context-only constructor has no attributes to read.
 */
package com.ralrerix.customwidgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralrerix.R;

public final class RobotoItalicTextView extends AppCompatTextView {

    private boolean compoundDrawablesEnabled;

    public RobotoItalicTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public RobotoItalicTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
        applyCustomAttributes(context, attrs);
    }

    public RobotoItalicTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
        applyCustomAttributes(context, attrs);
    }

    private void applyTypeface() {
        // The layout editor preview skips the asset font load and keeps the default typeface.
        if (isInEditMode()) return;
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Italic.ttf");
        setTypeface(tf);
    }

    private void applyCustomAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) return;

        // Indices into the CustomTextView styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // If index 4 is absent or false, no drawable is read, and the array is still recycled on
        // this early return.
        compoundDrawablesEnabled = typedArray.getBoolean(4, false);

        if (!compoundDrawablesEnabled) {
            typedArray.recycle();
            return;
        }

        Drawable left = typedArray.getDrawable(1);
        Drawable top = typedArray.getDrawable(3);
        Drawable right = typedArray.getDrawable(2);
        Drawable bottom = typedArray.getDrawable(0);

        // Each drawable is sized to its intrinsic bounds; an unset attribute yields null, which
        // leaves that side empty.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        typedArray.recycle();
    }
}
