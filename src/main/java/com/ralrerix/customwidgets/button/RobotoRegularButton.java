/*
 * Button that sets its typeface from a font file in the app's assets in every constructor. Buttons
 * inflated from XML and buttons built in code therefore look the same.
 */
package com.ralrerix.customwidgets.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Button in the bundled regular font, like RobotoRegularTextView.
 */
public final class RobotoRegularButton extends AppCompatButton {

    public RobotoRegularButton(Context context) {
        super(context);
        applyTypeface();
    }

    public RobotoRegularButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public RobotoRegularButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // The layout editor preview keeps the default typeface.
        if (isInEditMode()) return;
        // The font is loaded from the asset file again for each button; nothing here caches it.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
    }
}
