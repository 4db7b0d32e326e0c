/*
 * Shows the page titled 手机宝令 and, when its open button is tapped, pops a dialog holding the
 * password_dialog layout; a static helper also reports the default display's width.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

/**
 * 开通手机宝令页
 */
public class WalletOpenBaoLing extends BaseActivity {
    private LinearLayout mLayoutCash;
    private LinearLayout mLayoutRecharge;
    private LinearLayout mLayoutDetail;
    View view;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_open_baoling);
        initTitle();
        setBaseTitle("手机宝令");
        setHideMenu();
    }

    /**
     * 点击事件
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.wallet_open_baoling_btn:
                view = LayoutInflater.from(this).inflate(R.layout.password_dialog,
                        null);
                Button button = (Button) view.findViewById(R.id.btn_confirm);
                AlertDialog alert = new AlertDialog.Builder(this).create();
                // 弹框
                alert.show();
                alert.getWindow().setContentView(view);
                // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text input.
                // Clearing the flag lets the soft keyboard open for fields in the custom view.
                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        //获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getWidth is deprecated, hence the annotation; the result is in pixels for the
        // current orientation.
        int width = display.getWidth();// 屏幕宽度
        return width;

    }
}
