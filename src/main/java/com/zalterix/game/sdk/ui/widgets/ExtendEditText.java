package com.zalterix.game.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input box of the login and account pages, inflated from their layouts and used as a plain EditText.
 */
public class ExtendEditText extends EditText {

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
