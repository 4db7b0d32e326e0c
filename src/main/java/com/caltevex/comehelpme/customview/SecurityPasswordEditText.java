/*
 * Builds six equal-width, single-digit numeric boxes in a row and links them so typing moves the
 * focus forward and delete on an empty box clears and focuses the one before. After every digit
 * entered, the digits of all boxes are joined in box order; when that string has six characters it
 * goes to the listener with this layout's id. The boxes and listeners are created once in the
 * constructor and share the mBoxes array by index.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;

/**
 * Six one-digit password boxes (ids pwd_one to pwd_six). Each digit moves the focus on, delete in
 * an empty box goes back; once all six hold a digit the code goes to the OnEditTextListener.
 */
public class SecurityPasswordEditText extends LinearLayout {
    /**
     * The order here is the box order on screen and the order of digits in the code; its length
     * sets how many digits make a complete code.
     */
    private static final int[] IDS = {R.id.pwd_one, R.id.pwd_two, R.id.pwd_three, R.id.pwd_four,
            R.id.pwd_five, R.id.pwd_six};
    /**
     * Filled in the constructor at the same index as IDS, so index + 1 and index - 1 are the
     * neighbouring boxes.
     */
    private final EditText[] mBoxes = new EditText[IDS.length];
    private OnEditTextListener mListener;

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < IDS.length; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setId(IDS[i]);
            box.setGravity(Gravity.CENTER);
            // Numeric keypad with the digits masked as a password.
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // Each box holds at most one character, so the joined code's length equals the number
            // of filled boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, including the clear done by the delete handler below, also
                    // lands here; returning keeps that from moving the focus forward.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box has no box after it, so its focus stays put.
                    if (index < IDS.length - 1) {
                        mBoxes[index + 1].requestFocus();
                    }
                    String code = getCode();
                    // Reached after each digit entered; e.g. filling boxes one to five and then
                    // the sixth reports once, at the sixth, while a later change to any box
                    // reports again if all six are still filled.
                    if (code.length() == IDS.length && mListener != null) {
                        // getId() is this layout's id, not the box's, so a screen with several of
                        // these can tell them apart.
                        mListener.inputComplete(getId(), code);
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on key-down only so one press steps back once, and only when this box
                    // is already empty and is not the first.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].length() == 0 && index > 0) {
                        // Clears the previous digit and moves there; returning true consumes the
                        // key so the empty box does nothing else.
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    // In a non-empty box the EditText handles delete itself and removes its digit.
                    return false;
                }
            });
            mBoxes[i] = box;
            // Zero width with weight 1 gives every box an equal share of the row.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            code.append(box.getText());
        }
        return code.toString();
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        mListener = listener;
    }

    public interface OnEditTextListener {
        void inputComplete(int editTextId, String password);
    }
}
