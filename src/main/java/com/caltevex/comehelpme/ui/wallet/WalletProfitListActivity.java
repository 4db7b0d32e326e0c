/*
 * Shows a profit list screen with four ProfitListFragment tabs, which FragmentTabAdapter switches
 * through the rg_income RadioGroup. When the launching intent's "flag" extra is true, it also
 * shows a drop-down popup that filters by all, income or expense. The chosen filter is stored in
 * szxQueryBalofPayType and passed to ProfitListFragment.getInstance().setData. A static instance
 * lets other screens reach this activity while it lives. onCreate must read flag before initViews,
 * because both the fragment arguments and the drop-down's visibility depend on it.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *收益列表
 *
 */
public class WalletProfitListActivity extends BaseActivity {
    private ImageView img;
    private TextView drop_frag;
    private PopupWindow popupWindow;

    private static WalletProfitListActivity instance;//用于其他页面请求数据
    private List<Fragment> fragments;
    private RadioGroup mRadioGroup;
    private boolean flag = false;//是否带下拉按钮

    public  int szxQueryBalofPayType=1;//1全部 2收入 3支出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_profit_list);
        initTitle();
        // The launching intent must carry an extras bundle, otherwise getExtras() returns null
        // here; a bundle without the "flag" key yields false, which gives the plain 收益 title and
        // no drop-down.
        flag = getIntent().getExtras().getBoolean("flag");
        if(flag){
            setBaseTitle("");
        }else{
            setBaseTitle("收益");
        }
        // Set before initViews, so getInstance() already returns this activity while the tabs and
        // popup are being built.
        instance = this;
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen leaves the foreground the filter goes back to 1 (all).
        szxQueryBalofPayType=1;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this activity, so a newer instance created before
        // this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static WalletProfitListActivity getInstance() {
        return instance;
    }

    private void initViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_income);

        fragments = new ArrayList<>();
        // Builds four tabs whose nzxQueryType runs from 1 to 4 (i=0 gives 1, i=3 gives 4); each
        // tab receives the same flag.
        for (int i = 0; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("nzxQueryType", i + 1);
            bundle.putBoolean("flag",flag);
            ProfitListFragment profitListFragment = new ProfitListFragment();
            profitListFragment.setArguments(bundle);
            fragments.add(profitListFragment);
        }
        // Constructed only for the wiring it sets up between the RadioGroup and the fl_income
        // container; no reference to the adapter is kept here.
        new FragmentTabAdapter(this, fragments, R.id.fl_income, mRadioGroup);

        img = (ImageView) findViewById(R.id.img);
        View contentView = LayoutInflater.from(this).inflate(R.layout.wallet_dropdown_window, null);
        final TextView all = (TextView) contentView.findViewById(R.id.txt_pop_all);

        final TextView incom = (TextView) contentView.findViewById(R.id.txt_pop_incom);
        final TextView pay = (TextView) contentView.findViewById(R.id.txt_pop_pay);
        drop_frag = (TextView) findViewById(R.id.drop_down);
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected row gets 0x90FFFFFF, white at alpha 0x90 (144 of 255, about 56%),
                // plus yellow text. 0xFFFFFF has alpha 0, so the other two rows become fully
                // transparent with white text.
                all.setBackgroundColor(0x90FFFFFF);
                all.setTextColor(getResources().getColor(R.color.yellow));
                incom.setTextColor(getResources().getColor(R.color.white));
                pay.setTextColor(getResources().getColor(R.color.white));
                incom.setBackgroundColor(0xFFFFFF);
                pay.setBackgroundColor(0xFFFFFF);
                drop_frag.setText("全部");
                szxQueryBalofPayType=1;
                // The filter goes to the fragment returned by ProfitListFragment.getInstance(),
                // not to an entry of the local fragments list; the income (2) and expense (3) rows
                // below follow the same steps.
                ProfitListFragment.getInstance().setData(1);
                popupWindow.dismiss();
            }
        });
        incom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                incom.setBackgroundColor(0x90FFFFFF);
                all.setBackgroundColor(0xFFFFFF);
                pay.setBackgroundColor(0xFFFFFF);
                incom.setTextColor(getResources().getColor(R.color.yellow));
                all.setTextColor(getResources().getColor(R.color.white));
                pay.setTextColor(getResources().getColor(R.color.white));
                drop_frag.setText("收入");
                szxQueryBalofPayType=2;
                ProfitListFragment.getInstance().setData(2);
                popupWindow.dismiss();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay.setBackgroundColor(0x90FFFFFF);
                incom.setBackgroundColor(0xFFFFFF);
                all.setBackgroundColor(0xFFFFFF);
                pay.setTextColor(getResources().getColor(R.color.yellow));
                incom.setTextColor(getResources().getColor(R.color.white));
                all.setTextColor(getResources().getColor(R.color.white));
                drop_frag.setText("支出");
                szxQueryBalofPayType=3;
                ProfitListFragment.getInstance().setData(3);
                popupWindow.dismiss();
            }
        });
        // Width is a third of the screen plus 50 pixels, e.g. screenW 1080 gives 360 + 50 = 410;
        // the height wraps the three rows.
        popupWindow = new PopupWindow(contentView,
                App.screenW / 3 + 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable together with a non-null background drawable lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The drop-down label and its icon appear only in the flag mode that also blanks the
        // title.
        if (flag){
            drop_frag.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }else{
            drop_frag.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        drop_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses drop_frag only for its window; the popup is centred at the top and pushed
                // down by a tenth of the screen height, e.g. 1920 gives 192 pixels.
                popupWindow.showAtLocation(drop_frag, Gravity.TOP | Gravity.CENTER, 0, App.screenH / 10);
            }
        });
    }

}
