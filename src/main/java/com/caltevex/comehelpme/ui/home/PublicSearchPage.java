/*
 * Collects a search keyword and either returns it to the caller or, in shop mode, opens the goods
 * search for a specific shop. The busines extra decides the mode at creation, and in shop mode the
 * shop and business ids read then are forwarded with the keyword. Both paths close this screen
 * after acting.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.ToastUtils;

public class PublicSearchPage extends BaseActivity implements View.OnClickListener {

    private Button mBtnSearchOk;
    private EditText mEdtSearchText;
    private boolean busines;
    private int shopid;
    private int businesId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_search_page);
        // getExtras() is used without a null check, so callers must start this screen with at
        // least one extra.
        busines=getIntent().getExtras().getBoolean("busines",false);
        App.getInstance().addActivity(this);
        if(busines){
            // getInt gives 0 when a key is absent, so a missing id is forwarded as 0.
            shopid = getIntent().getExtras().getInt("shopid");
            businesId=getIntent().getExtras().getInt("businesId");
        }
        searchBack = (LinearLayout) findViewById(R.id.search_back);
        searchBack.setOnClickListener(this);
        mEdtSearchText = (EditText) findViewById(R.id.public_search_edt);
        mBtnSearchOk = (Button) findViewById(R.id.main_search_btn);
        mBtnSearchOk.setOnClickListener(this);
    }

    private LinearLayout searchBack;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_btn:
                //打开搜索列表
                if(TextUtils.isEmpty(mEdtSearchText.getText().toString().trim())){
                    ToastUtils.makeText(this,"搜索名不能为空");
                }else {
                    if (busines) {
                        startActivity(new Intent(this, MainGoodsSearch.class)
                                .putExtra("shoporcity", "2")
                                .putExtra("shopid",shopid)
                                .putExtra("isShop",true)
                                .putExtra("businesId",businesId)
                                .putExtra("namekeyword", mEdtSearchText.getText().toString().trim())
                                .putExtra("businessShop",true));
                    } else {
                        // Outside shop mode, the trimmed keyword goes back under namekeyword for
                        // the caller's onActivityResult.
                        setResult(RESULT_OK,new Intent()
                                .putExtra("namekeyword",mEdtSearchText.getText().toString().trim()));
                    }
                    finish();
                }

                break;
            case R.id.search_back:
                finish();
                break;
            default:
                break;
        }
    }
}
