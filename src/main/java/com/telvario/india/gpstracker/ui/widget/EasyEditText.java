/*
 * Text field with two helpers: a test for empty input and the current text as a String.
 */
package com.telvario.india.gpstracker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EasyEditText extends EditText {
    public EasyEditText(Context context) {
        super(context);
    }

    public EasyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the character count matters, so text made of spaces is not empty.
     */
    public boolean isEmpty(){
        return length() == 0;
    }
    
    public String getValue(){
        return getText().toString();
    }
}
