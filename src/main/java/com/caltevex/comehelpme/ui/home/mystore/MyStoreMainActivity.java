/*
 * Shop home screen that loads a summary of the current user's shop and shows shelf, goods,
 * sales-shop and recommended counts, the nickname and the head image; its tiles open the settings,
 * profile, goods, supplier and display screens. A cancelable progress dialog shown in onCreate is
 * dismissed on every response path of getShopData. getShopData runs from onCreate and again from
 * onResume, so the first start posts two requests and returning from any child screen reloads the
 * counts. A state-100 response stores the parsed data and calls initData, which also sets storeId,
 * the value that gates onClick.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetShopData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 我的商店主页面
 *
 */
public class MyStoreMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextStoreSet;
    private ImageView mImageHead,mTextBack;
    private TextView mTextRecomend,mTextGoodsNum,mTextProxyNum,mTextUpNum,mTextNickName;
    private String ImageHead,nickName;
    private ProgressDialog pd;
    /**
     * Null until the first state-100 response; onClick reads it for the settings tile, and the
     * storeId check only lets that tap through after initData has run.
     */
    private GetShopData getShopData;
    /**
     * Holds the most recently created screen until it is destroyed; getInstance returns null until onCreate has run.
     */
    private static MyStoreMainActivity instance;
    /**
     * Stays 0 until shop data has loaded; onClick ignores every tap except back while it is 0.
     */
    private int  storeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_main);
        instance = this;
        intentView();
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        // Cancelable, so the back key closes the dialog while the request keeps running.
        pd.show();
        getShopData();



    }
    @Override
    protected void onResume() {
        // Called before super.onResume; on first start this is a second request right after the
        // one from onCreate.
        getShopData();
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        // Cleared only when this screen is still the one stored, so destroying an older copy after
        // a newer one was created does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    public static MyStoreMainActivity getInstance() {
        return instance;
    }
    private void intentView() {
        mTextStoreSet = (TextView) findViewById(R.id.txt_mystore_set);
        mTextStoreSet.setOnClickListener(this);
        mTextBack = (ImageView) findViewById(R.id.mystore_main_back);
        mTextBack.setOnClickListener(this);
        mTextRecomend = (TextView) findViewById(R.id.txt_mystore_recomend);
        mTextGoodsNum = (TextView) findViewById(R.id.txt_mystore_goodsnum);
        mTextProxyNum = (TextView) findViewById(R.id.txt_mystore_proxynum);
        mTextUpNum = (TextView) findViewById(R.id.txt_mystore_upgoodsnum);
        mTextNickName= (TextView) findViewById(R.id.txt_mystore_nickname);
        mImageHead = (ImageView) findViewById(R.id.image_mystore_head);
        mImageHead.setOnClickListener(this);
        LinearLayout mystoreSetLayout = (LinearLayout) findViewById(R.id.mystore_set_layout);
        mystoreSetLayout.setOnClickListener(this);
        LinearLayout mystoreCangKuLayout = (LinearLayout) findViewById(R.id.mystore_cangku_layout);
        mystoreCangKuLayout.setOnClickListener(this);
        LinearLayout mystoreDaiLiLayout = (LinearLayout) findViewById(R.id.mystore_daili_layout);
        mystoreDaiLiLayout.setOnClickListener(this);
        LinearLayout shangjiaLayout = (LinearLayout) findViewById(R.id.shangjia_layout);
        shangjiaLayout.setOnClickListener(this);
    }
    /**
     * Needs getShopData to be set, so it is only called after a state-100 parse.
     */
    public void initData(){
        // Appending "" turns each value into text; an int passed straight to setText would be read
        // as a string resource id.
        mTextUpNum.setText(getShopData.getShelves()+"");
        mTextGoodsNum.setText(getShopData.getNum()+"");
        mTextProxyNum.setText(getShopData.getSaleshop() + "");
        mTextRecomend.setText(getShopData.getRecommendgoods()+"");
        // Example: if the server returns appmyshopid 0, storeId stays 0 and every tap except back
        // is still ignored, even though the data is shown.
        storeId = getShopData.getAppmyshopid();
        nickName = getShopData.getNickname();
        ImageHead = getShopData.getHeadimg();
        mTextNickName.setText(nickName);
        // With an empty or null URL no image load starts and the view keeps the image from its
        // layout.
        if (!TextUtils.isEmpty(ImageHead)){
            App.getInstance().getImageLoader().displayImage(ImageHead,mImageHead,UIUtils.getDisplayImageHead());
        }
        pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (storeId != 0 || v.getId() == R.id.mystore_main_back) {
            switch (v.getId()) {
                case R.id.txt_mystore_set://设置
                    // Passes the shelves count as goodsNum and the sales-shop count as ProxyNum.
                    startActivity(new Intent(this, MyStoreSet.class).putExtra("goodsNum",getShopData.getShelves()).putExtra("ProxyNum",getShopData.getSaleshop()));
                    break;
                case R.id.mystore_main_back://返回
                    finish();
                    break;
                case R.id.image_mystore_head://头像
                    startActivity(new Intent(this, UserInfoActivity.class));
                    break;
                case R.id.mystore_daili_layout://代理商品
                    // The three flags set how MyStoreGoodsSearch behaves: this tile sets
                    // isShangjia and the warehouse tile below sets isCangku, both with ruku false.
                    startActivity(new Intent(this, MyStoreGoodsSearch.class).putExtra("ruku", false).putExtra("isCangku", false).putExtra("isShangjia", true));
                    break;
                case R.id.mystore_cangku_layout://仓库商品
                    startActivity(new Intent(this, MyStoreGoodsSearch.class).putExtra("ruku", false).putExtra("isCangku", true).putExtra("isShangjia", false));
                    break;
                case R.id.mystore_set_layout://代理商家
                    startActivity(new Intent(this, MyStoreDaiLiShangJia.class));
                    break;
                case R.id.shangjia_layout:
                    startActivity(new Intent(this, SetShopShowGoods.class));
                    break;
            }
        }
    }


    /**
     *
     * 获取店铺首页数据
     *
     * */
    public void getShopData(){
        RequestParams params = new RequestParams();
        Http.post(this, Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取小店首页数据" + jsonString);
                GetShopDataDao getShopDataDao = new GetShopDataDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(jsonString);
                    // Each branch dismisses the dialog; only state 100 replaces getShopData, so
                    // other states keep the previous data and storeId.
                    if (state == 100) {
                        getShopData = getShopDataDao.parseJSON(jsonString);
                        initData();
                        pd.dismiss();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorDataStr = errorParser.parseJSON(jsonString);
                        ToastUtils.makeText(MyStoreMainActivity.this,errorDataStr);
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

}
