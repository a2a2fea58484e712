package com.soldetec.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.soldetec.kuailejibu.R;

/**
 * The "watch a video to double it" button of the reward dialogs, telling by how much.
 */
public class DoubleButton extends TextView {

    public DoubleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMultiple(-1);
    }

    public void setMultiple(String multiple) {
        setText(getResources().getString(R.string.double_button_multiple, multiple));
    }

    /** A negative multiple leaves the factor out. */
    public void setMultiple(int multiple) {
        if (multiple < 0) {
            setText(R.string.double_button);
        } else {
            setMultiple(String.valueOf(multiple));
        }
    }
}
