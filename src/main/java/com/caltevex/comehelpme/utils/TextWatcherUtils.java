/*
 * Keeps an EditText within a maximum length and shows how many characters are left. The first
 * constructor only updates a counter view. The second also enables or disables a button, switching
 * between the red and grey backgrounds, depending on whether any text has been entered. The
 * `where` flag chooses between the two modes, and input beyond maxLen is cut back on every change.
 */
package com.caltevex.comehelpme.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

/**
 * 监听文本输入框剩余字数
 */
public class TextWatcherUtils implements TextWatcher {

    private int maxLen = 0;        //允许输入的最大长度

    private TextView txt = null;        //显示剩余输入字数
    private EditText editText = null;    //输入框
    /**
     * True when the counter-only constructor was used; it chooses between txt and txt1, and only
     * the false case touches the button.
     */
    private boolean where = true;   //判断是哪个editText
    private Button bt;
    private TextView txt1;
    private Context context;
    private boolean isRob;
    private boolean txtLenth;
    /**
     * 设置允许输入的最大长度
     * @param maxLen
     */
    public TextWatcherUtils(Context context, int maxLen, EditText editText, TextView txt){
        this.maxLen = maxLen;
        this.editText = editText;
        this.txt = txt;
        this.where=true;
        this.context=context;
    }

    /**
     * Button mode. When isRob is true, the button is changed only if txtLenth is also true; when
     * isRob is false, it is always changed.
     */
    public TextWatcherUtils(Context context,int maxLen,EditText editText,TextView txt,Button bt,boolean isRob,boolean txtLenth) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.txt1 = txt;
        this.bt = bt;
        this.where = false;
        this.context = context;
        this.isRob = isRob;
        this.txtLenth =txtLenth;
        LogTool.i("txtlenth" + txtLenth);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        /** 得到txt视图剩余多少个字 **/
        if (where) {
            // The remaining count is maxLen minus the current length. It can be negative for a
            // moment: with maxLen 140 and 150 characters it shows "-10" before the text is
            // truncated below.
            txt.setText("" + (maxLen - charSequence.length()));
        } else {
            txt1.setText("" + (maxLen - charSequence.length()));
            // With isRob true and txtLenth false, the button keeps whatever state it already had.
            if(isRob){
                LogTool.i("txtlenth"+txtLenth);
                if(txtLenth) {
                    if (charSequence.length() > 0) {
                        bt.setEnabled(true);
                        bt.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    } else {
                        bt.setEnabled(false);
                        bt.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                    }
                }
            }else {
                if (charSequence.length() > 0) {
                    bt.setEnabled(true);
                    bt.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                } else {
                    bt.setEnabled(false);
                    bt.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                }
            }
        }

        // Text longer than maxLen is cut to its first maxLen characters. The cursor end is kept,
        // but it is limited to the new length: for example, 150 with a new length of 140 becomes
        // 140.
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > maxLen) {
            int selEndIndex = Selection.getSelectionEnd(editable);//获取光标索引
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            // setText replaces the whole content, which is why the cursor is set again afterwards.
            editText.setText(newStr);
            editable = editText.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
