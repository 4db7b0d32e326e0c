/*
 * Lets the user type a keyword, choose what to search for with radio buttons, and opens the
 * matching result screen. Radio clicks set flag and the input hint, and the search button reads
 * flag to pick the goods, user, brand or shop screen, passing the keyword as namekeyword. The
 * location label opens PublicMap with a homeSerch marker, and the banner image opens HotSerch. A
 * static reference to the live screen is kept for getInstance(), set in initView and cleared in
 * onDestroy.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.ui.home.PublicMap;
import com.caltevex.comehelpme.utils.ToastUtils;

public class HomeSerch extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView to the most recently created screen. Cleared in onDestroy when that screen goes.
     */
    private static HomeSerch instance;
    /**
     * Public, unlike the other views, so it can be reached through getInstance() from outside this
     * class.
     */
    public TextView mTextLocation;
    private ClearEditText mEdtSerch;
    private Button mBtnSerch;
    private RoundRectImageView mImage;
    private RadioButton mRbBrand, mRbGoods, mRbShop, mRbUser;
    private LinearLayout mLayoutBack;
    // search target: 0 goods, 1 user, 2 brand, 3 shop
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_serch);
        this.initView();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older screen, destroyed after a newer one has started, from
        // clearing the newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_home_serch_location:
                startActivity(new Intent(HomeSerch.this, PublicMap.class).putExtra("homeSerch", true));
                break;
            case R.id.img_home_serch:
                startActivity(new Intent(HomeSerch.this, HotSerch.class));
                break;
            case R.id.btn_home_serch:
                // Emptiness is judged on trimmed text, but each target below receives the
                // untrimmed text, so a keyword typed as " tea " is sent with its spaces.
                if (TextUtils.isEmpty(mEdtSerch.getText().toString().trim())) {
                    ToastUtils.makeText(HomeSerch.this, "搜索关键字不能为空");
                } else {
                    // flag starts at 0, so a search made before any radio click goes to the goods
                    // screen.
                    switch (flag) {
                        case 0:
                            // Goods search is the only target given shoporcity, isall, isShop and
                            // isorder; users and shops also get nofilter, while brands get only
                            // the keyword.
                            startActivity(new Intent(HomeSerch.this, MainGoodsSearch.class)
                                    .putExtra("shoporcity", "2")
                                    .putExtra("isall", true)
                                    .putExtra("isShop", false)
                                    .putExtra("namekeyword", mEdtSerch.getText().toString())
                                    .putExtra("isorder", false)
                                    .putExtra("nofilter", true));

                            break;
                        case 1:
                            startActivity(new Intent(HomeSerch.this, MainUserSearch.class).putExtra("namekeyword", mEdtSerch.getText().toString()).putExtra("nofilter", true));
                            break;
                        case 2:
                            startActivity(new Intent(HomeSerch.this, BrandSerch.class).putExtra("namekeyword", mEdtSerch.getText().toString()));
                            break;
                        case 3:
                            startActivity(new Intent(HomeSerch.this, MainBusinessSearch.class).putExtra("namekeyword", mEdtSerch.getText().toString()).putExtra("nofilter", true));
                            break;
                    }
                }
                break;
            case R.id.rb_home_serch_goods:
                flag = 0;
                mEdtSerch.setHint("请输入商品名称或关键字");
                break;
            case R.id.rb_home_serch_shop:
                flag = 3;
                mEdtSerch.setHint("请输入商家名称或关键字");
                break;
            // Brand selection does not set a hint, so the field keeps whichever hint the last
            // radio click set.
            case R.id.rb_home_serch_brand:
                flag = 2;
                break;
            case R.id.rb_home_serch_user:
                flag = 1;
                mEdtSerch.setHint("请输入用户名称或关键字");
                break;
        }
    }

    public void initView() {
        instance = this;
        mTextLocation = (TextView) findViewById(R.id.txt_home_serch_location);
        mLayoutBack = (LinearLayout) findViewById(R.id.home_serch_title_back);
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextLocation.setOnClickListener(this);
        // The city held in App is shown when non-empty; otherwise the label shows a prompt to
        // choose one.
        if (!TextUtils.isEmpty(App.city)) {
            mTextLocation.setText(App.city);
        } else {
            mTextLocation.setText("请选择");
        }
        mImage = (RoundRectImageView) findViewById(R.id.img_home_serch);
        // Width is the screen width less 70 px and height two fifths of that in integer
        // arithmetic, e.g. screenW 1080 gives 1010 by 404.
        mImage.setLayoutParams(new RelativeLayout.LayoutParams(App.screenW - 70, (App.screenW - 70) * 2 / 5));
        mImage.setOnClickListener(this);
        mEdtSerch = (ClearEditText) findViewById(R.id.edt_home_serch);
        mBtnSerch = (Button) findViewById(R.id.btn_home_serch);
        mRbBrand = (RadioButton) findViewById(R.id.rb_home_serch_brand);
        mRbGoods = (RadioButton) findViewById(R.id.rb_home_serch_goods);
        mRbShop = (RadioButton) findViewById(R.id.rb_home_serch_shop);
        mRbUser = (RadioButton) findViewById(R.id.rb_home_serch_user);

        mBtnSerch.setOnClickListener(this);
        mRbBrand.setOnClickListener(this);
        mRbGoods.setOnClickListener(this);
        mRbUser.setOnClickListener(this);
        mRbShop.setOnClickListener(this);
    }

    /**
     * Returns null before any screen has run initView and after the screen it points to has been
     * destroyed.
     */
    public static HomeSerch getInstance() {
        return instance;
    }
}
