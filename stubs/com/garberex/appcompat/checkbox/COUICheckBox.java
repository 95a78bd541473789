/*
 * Stand-in for the vendor UI library (outside code, no registry serves it): a check box with three
 * states: 0 unchecked, 1 partly checked, 2 checked.
 */
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class COUICheckBox extends AppCompatCheckBox {

    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    private int state = SELECT_NONE;

    public COUICheckBox(Context context) {
        this(context, null);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        super.setChecked(state == SELECT_ALL);
    }

    @Override
    public void setChecked(boolean checked) {
        state = checked ? SELECT_ALL : SELECT_NONE;
        super.setChecked(checked);
    }
}
