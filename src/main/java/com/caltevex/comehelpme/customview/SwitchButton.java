/*
 * Toggle button whose background is a flat colour for the checked state and another for every
 * other state, with a minimum size of 48 by 28 dp.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.caltevex.comehelpme.R;

/**
 * On/off toggle: a click flips the checked state and reports it to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CompoundButton flips its checked state on click, so the view must be clickable for a tap
        // to toggle it.
        setClickable(true);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the checked entry comes
        // before the empty set, which matches every state.
        background.addState(new int[]{android.R.attr.state_checked},
                new ColorDrawable(getResources().getColor(R.color.customview_switch_on)));
        background.addState(new int[0],
                new ColorDrawable(getResources().getColor(R.color.customview_switch_off)));
        setBackground(background);
        // Converted with the screen density: at 2.0 the minimum is 96 by 56 px.
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (48 * density));
        setMinHeight((int) (28 * density));
    }
}
