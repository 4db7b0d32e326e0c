/*
 * Lets the user type a keyword and pick what to search: goods, businesses or users. The picker is
 * a popup shown below searchUnder when the label serchText is tapped; choosing an entry writes
 * that label. The search button later compares the label text to decide which result activity to
 * start with the keyword. The window is dimmed while the popup is open, and its dismiss listener
 * restores it.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.ToastUtils;

/**
 * 搜索界面
 */
public class MainSearchPage extends BaseActivity implements View.OnClickListener{

    private  Button mSearchBtn;
    private EditText edt;
    private TextView serchText;
    private Button searchUnder;
    /**
     * Focusable and given a transparent background, so a touch outside it or the back key closes
     * it and runs the dismiss listener.
     */
    PopupWindow mPopupWindow;
    private Animation animationBtn;
    private InputMethodManager inputManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_serch_page);
        initView();
    }

    private void initView() {
        App.getInstance().addActivity(this);
        LinearLayout msBack = (LinearLayout)findViewById(R.id.ms_back);
        msBack.setOnClickListener(this);
        mSearchBtn = (Button) findViewById(R.id.main_search_btn);
        mSearchBtn.setOnClickListener(this);
        searchUnder = (Button) findViewById(R.id.search_under);

        serchText = (TextView)findViewById(R.id.serch_btn);
        serchText.setOnClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_serch, null);
        // Popup content is 30 percent of the screen width; for example, 1080 px gives 324 px.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams((int) (App.screenW * 0.3), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lllp);
        TextView msUserBtn = (TextView)view.findViewById(R.id.ms_user_txt);
        msUserBtn.setOnClickListener(this);
        TextView msBusiness = (TextView)view.findViewById(R.id.ms_business_txt);
        msBusiness.setOnClickListener(this);
        TextView msGoodsBtn = (TextView)view.findViewById(R.id.ms_goods_txt);
        msGoodsBtn.setOnClickListener(this);
        /*弹出框*/
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Undoes the dimming set in onClick, however the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        edt = (EditText)findViewById(R.id.self_gods_serch);
        edt.setOnClickListener(this);

        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        // The field takes focus and the keyboard is requested at once, so the user can type on
        // arrival.
        edt.requestFocus();
        inputManager = (InputMethodManager)edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt, 0);

        // menu_in must load as an AnimationSet or this cast fails. The same animation is replayed
        // whenever the button is made visible.
        animationBtn = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.menu_in);
        mSearchBtn.setAnimation(animationBtn);

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ms_back:
                finish();
                break;
            case R.id.serch_btn:
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // An alpha of 0.9 together with FLAG_DIM_BEHIND darkens the page behind the popup.
                lp.alpha = 0.9f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mPopupWindow.showAsDropDown(searchUnder);
                break;
            case R.id.self_gods_serch:
                // The button is animated in only when it was hidden. Once it is visible, further
                // taps on the field do nothing here.
                if(mSearchBtn.getVisibility() == View.GONE){
                    mSearchBtn.setVisibility(View.VISIBLE);
                    mSearchBtn.startAnimation(animationBtn);
                }
                break;
            case R.id.main_search_btn:
                // The empty check uses the trimmed text, but the extras below carry the untrimmed
                // text.
                if(TextUtils.isEmpty(edt.getText().toString().trim())){
                    ToastUtils.makeText(MainSearchPage.this, "搜索关键字不能为空");
                    return;
                }else{
                    //隐藏键盘
                    inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                    // These three checks match the labels written by the popup cases below. If the
                    // label holds anything else, no screen opens.
                    if(serchText.getText().equals("商品")){
                        // The goods screen also receives isall, isShop and isorder, fixed here to
                        // true, false and false.
                        startActivity(new Intent(MainSearchPage.this,MainGoodsSearch.class)
                                .putExtra("isall",true)
                                .putExtra("isShop",false)
                                .putExtra("namekeyword",edt.getText().toString())
                                .putExtra("isorder",false)
                                .putExtra("nofilter",true));
                    }
                    if(serchText.getText().equals("商家")){
                        startActivity(new Intent(MainSearchPage.this,MainBusinessSearch.class)
                                .putExtra("namekeyword",edt.getText().toString())
                                .putExtra("nofilter",true));
                    }
                    if(serchText.getText().equals("用户")){
                        startActivity(new Intent(MainSearchPage.this,MainUserSearch.class)
                                .putExtra("namekeyword",edt.getText().toString())
                                .putExtra("nofilter",true));
                    }
                }
                break;
            case R.id.ms_goods_txt:
                // Only the label changes here; the choice takes effect when the search button is
                // pressed.
                serchText.setText("商品");
                mPopupWindow.dismiss();

                break;
            case R.id.ms_user_txt:
                serchText.setText("用户");
                mPopupWindow.dismiss();
                break;
            case R.id.ms_business_txt:
                serchText.setText("商家");
                mPopupWindow.dismiss();
                break;
        }
    }
}
