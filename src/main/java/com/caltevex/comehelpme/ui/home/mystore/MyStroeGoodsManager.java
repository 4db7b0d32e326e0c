/*
 * Shows and edits one goods item of the user's store, built from an Intent that carries either a
 * GetProxyGoods (when "isRuku" is true) or a GetMyWareHouse. onCreate reads the Intent flags,
 * binds the views in initView, and then fills them with initData or initData2 depending on which
 * model was passed. The run and service switches and the shelf/delete button act on the
 * GetMyWareHouse item. The switch handlers post to the server, and on a success state they update
 * the matching row of FrangMentSearch's list at the index "position" and refresh its adapter.
 * Other screens reach the live screen through the static instance returned by getInstance.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.SwitchButton;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetProxyGoods;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.DepositDescription;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商品管理
 */
public class MyStroeGoodsManager extends BaseActivity implements View.OnClickListener {


    /**
     * Display fields bound once in initView; every later method assumes initView has already run.
     */
    private TextView mTextTime, mTextName, mTextPosit, mTextCategory, mTextPrice, mTextMoney, mTextInventeryNum, mTextSaleNum, mTextStatus, mTextBusinesStatus;
    private ImageView mImageLogo, mImageFlag, mImageRight;
    private LinearLayout goodsFenLeiLayout;
    private Button mngDelBtn, mngUpBtn;
    private SwitchButton mSwitchRun;
    private SwitchButton mSwitchService;
    /**
     * Exactly one of getMyWareHouse and getProxyGoods is filled in onCreate, chosen by isRuku; the
     * other stays null.
     */
    private GetMyWareHouse getMyWareHouse;
    private GetProxyGoods getProxyGoods;
    private LinearLayout switchLayout;
    /**
     * Last known run state, 1 or 2, mirrored from the switch so the deposit dialog only appears
     * when turning running on from off.
     */
    private int isRun = 1;
    private boolean isChecked = false;
    private boolean isRuku;//是否是入库商品
    private boolean upgoods;//是否入架
    private boolean cangku;//是否是仓库商品
    private int isService;//1-不提供，2-提供服务
    private boolean flag;
    private LinearLayout mLayoutrun, mLayoutGoodsDetail, mLayoutServiece, mLayoutUp, mLayoutDown, mLayoutSalor, mLayoutEnterTime,mLayoutBorder;
    /**
     * Points at the most recently created screen; it is null after that screen is destroyed, so
     * callers of getInstance must allow for null.
     */
    private static MyStroeGoodsManager instance;
    /**
     * Index into FrangMentSearch's list whose row is updated after a successful run or service
     * change; it must still refer to the same item when the response arrives.
     */
    private int position;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points at this object, so destroying an older
        // screen does not wipe out the registration of a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_goods_manager);
        initTitle();
        setBaseTitle("商品管理");
        setHideMenu();
        // Registered before the data is loaded, so other screens can reach this one as soon as
        // onCreate runs.
        instance = this;

        // getExtras() is dereferenced without a check, so the starting Intent must carry extras;
        // missing keys fall back to false or 0.
        isRuku = getIntent().getExtras().getBoolean("isRuku", false);//是否是入库商品
        upgoods = getIntent().getExtras().getBoolean("upgoods", false);//是否入架
        cangku = getIntent().getExtras().getBoolean("cangku", false);
        flag = getIntent().getExtras().getBoolean("flag");
        position = getIntent().getExtras().getInt("position");
        // initView must run before either loader, because both write into the views it binds.
        if (isRuku) {
            getProxyGoods = getIntent().getParcelableExtra("getmyproxy");
            initView();
            initData2();
        } else {
            getMyWareHouse = getIntent().getParcelableExtra("getmywarehouse");
            initView();
            initData(false);
        }
    }

    /**
     * Returns whichever screen registered last, or null when none is alive.
     */
    public static MyStroeGoodsManager getInstance() {
        return instance;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Only a few views get click listeners here; the two switches get theirs at the end of
        // initData, after their starting state is set.
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_goods_manager);
        mImageRight = (ImageView) findViewById(R.id.img_goods_manage_right);
        mTextStatus = (TextView) findViewById(R.id.txt_time_status);
        mTextBusinesStatus = (TextView) findViewById(R.id.txt_busines_status);
        mLayoutEnterTime = (LinearLayout) findViewById(R.id.layout_time_entertime);

        mLayoutrun = (LinearLayout) findViewById(R.id.layout_goods_manage_run);
        mLayoutServiece = (LinearLayout) findViewById(R.id.layout_goods_manage_service);

        mLayoutUp = (LinearLayout) findViewById(R.id.layout_up_manager);

        mTextPosit = (TextView) findViewById(R.id.txt_store_deposit);
        mTextPosit.setOnClickListener(this);
        mLayoutGoodsDetail = (LinearLayout) findViewById(R.id.layout_togoods_detail);
        mLayoutGoodsDetail.setOnClickListener(this);
        mImageFlag = (ImageView) findViewById(R.id.img_goods_manage_logo_flag);
        mTextCategory = (TextView) findViewById(R.id.txt_goods_manage_category);
        mTextName = (TextView) findViewById(R.id.txt_goods_manage_name);
        mTextPrice = (TextView) findViewById(R.id.txt_goods_manage_price);
        mTextMoney = (TextView) findViewById(R.id.txt_goods_manage_money);
        mTextTime = (TextView) findViewById(R.id.txt_goods_manage_time);
        mTextInventeryNum = (TextView) findViewById(R.id.txt_goods_manage_inventerynum);
        mTextSaleNum = (TextView) findViewById(R.id.txt_goods_manage_salnum);
        mImageLogo = (ImageView) findViewById(R.id.img_goods_manage_logo);
        switchLayout = (LinearLayout) findViewById(R.id.switch_layout);
        mSwitchRun = (SwitchButton) findViewById(R.id.switch_mgd);
        // The section under the run switch starts hidden and is shown only once the run state is
        // 2.
        switchLayout.setVisibility(View.GONE);
        mSwitchService = (SwitchButton) findViewById(R.id.switch_goods_manage_service);
        goodsFenLeiLayout = (LinearLayout) findViewById(R.id.goods_fenlei_layout);
        goodsFenLeiLayout.setOnClickListener(this);
        mngDelBtn = (Button) findViewById(R.id.manager_del_btn);
        mngDelBtn.setOnClickListener(this);
        mngUpBtn = (Button) findViewById(R.id.manager_up_btn);
        mngUpBtn.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    public void initData(boolean flags) {
        // Fills the screen from getMyWareHouse; flags=false also copies the run and service states
        // from the model into the switches.
        LogTool.i("goodsstatus" + getMyWareHouse.getGoodsstatus());

        // For goods that are not warehouse goods, the time label is replaced; a status of 2 or 3
        // below overrides it again.
        if (!cangku) {
            mTextStatus.setText("进入卖场时间");
        }

        // The switches are set before their listeners are attached further down, so this first
        // setChecked sends no request and shows no dialog.
        if (!flags) {
            // isrun 2 means running: the switch is on, its section is visible, and isRun remembers
            // 2 so switching on again does not repeat the dialog.
            if (getMyWareHouse.getIsrun() == 2) {
                mSwitchRun.setChecked(true);
                switchLayout.setVisibility(View.VISIBLE);
                isRun = 2;
            } else {
                mSwitchRun.setChecked(false);
                switchLayout.setVisibility(View.GONE);
                isRun = 1;
            }

            if (getMyWareHouse.getIsservice() == 2) {//是否提供服务
                mSwitchService.setChecked(true);
            } else {
                mSwitchService.setChecked(false);
            }
        }

        // Statuses 2 and 3 hide the run and service rows and the right arrow, show a business
        // status message, and keep the up button visible; only status 3 also hides the category
        // row.
        if (getMyWareHouse.getGoodsstatus() == 2) {
            switchLayout.setVisibility(View.GONE);
            mLayoutrun.setVisibility(View.GONE);
            mLayoutServiece.setVisibility(View.GONE);
            mTextBusinesStatus.setVisibility(View.VISIBLE);
            mTextStatus.setText("下架时间");
            mTextBusinesStatus.setText("此商品已被商家下架");
            mngUpBtn.setVisibility(View.VISIBLE);
            mImageRight.setVisibility(View.GONE);
            mLayoutBorder.setVisibility(View.GONE);
        } else if (getMyWareHouse.getGoodsstatus() == 3) {
            switchLayout.setVisibility(View.GONE);
            goodsFenLeiLayout.setVisibility(View.GONE);
            mLayoutrun.setVisibility(View.GONE);
            mTextBusinesStatus.setVisibility(View.VISIBLE);
            mLayoutServiece.setVisibility(View.GONE);
            mTextBusinesStatus.setText("此商品已被商家删除");
            mTextStatus.setText("删除时间");
            mngUpBtn.setVisibility(View.VISIBLE);
            mImageRight.setVisibility(View.GONE);
            mLayoutBorder.setVisibility(View.GONE);
        }

        //仓库商品显示入库时间，否则显示进入卖场时间
        if (cangku) {
            mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getMyWareHouse.getEntertime())));
        } else {
            mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getMyWareHouse.getSaletime())));
        }

        mTextName.setText(getMyWareHouse.getName());//商品名称
        mTextInventeryNum.setText(getMyWareHouse.getNum() + "");//库存
        String money = getMyWareHouse.getMoney();
        // An empty or null money value becomes "", so the text reads "¥" instead of "¥null".
        if (!TextUtils.isEmpty(money)) {
            money = getMyWareHouse.getMoney();
        } else {
            money = "";
        }
        mTextMoney.setText("¥"+money);
        mTextSaleNum.setText(getMyWareHouse.getSalenum() + "");
        // A missing price is shown as "¥0".
        if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
            mTextPrice.setText("¥" + getMyWareHouse.getPrice());
        } else {
            mTextPrice.setText("¥0");
        }
        // An empty classify shows the uncategorised label; otherwise the value is shown as-is.
        if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
            mTextCategory.setText("未分类");
        } else {
            mTextCategory.setText("" + getMyWareHouse.getClassify());
        }
        if (flag) {
        }
        if (cangku) {
        }

        // Statuses 2 and 3 hide the flag image and turn the up button into a delete button.
        // Otherwise saleflag 0 hides the flag and offers to enter the market, and any other
        // saleflag shows the flag and offers to take the item off the shelf.
        if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3) {
            mImageFlag.setVisibility(View.GONE);
            mngUpBtn.setText("删除");
        } else {
            if (getMyWareHouse.getSaleflag() == 0) {
                mImageFlag.setVisibility(View.GONE);
                mngUpBtn.setText("进入卖场");
            } else {
                mImageFlag.setVisibility(View.VISIBLE);
                mngUpBtn.setText("下架");
            }
        }

        // The image is loaded only when a URL is present, so with no URL the logo keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }

        // Each call to initData attaches new listeners that replace the earlier ones.
        mSwitchRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    switchLayout.setVisibility(View.VISIBLE);
                    // The deposit dialog appears only on an off-to-on change. For example, the
                    // model has isrun 1 and the user turns the switch on: the dialog opens, isRun
                    // becomes 2, and isrun=2 is posted.
                    if (isRun == 1) {
                        startActivity(new Intent(MyStroeGoodsManager.this, DialogActivity.class)
                                .putExtra("istitle", false)
                                .putExtra("msg", "亲：你在跑腿取货时，需要货品价格等值的押金哦~"));
                    }
                    isRun = 2;

                } else {
                    isRun = 1;
                    switchLayout.setVisibility(View.GONE);
                }

                // The new checked state goes along with the request so the success handler knows
                // whether to write 2 or 1 into the list row.
                setGoodsByRun(getMyWareHouse.getId() + "", isRun, b);
                // isChecked is set after every user toggle; this class never reads it.
                isChecked = true;
            }

        });
        // Maps the switch to the service code: checked gives 2, unchecked gives 1, and the code is
        // posted together with the checked state.
        mSwitchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isService = 2;
                } else {
                    isService = 1;
                }
                setGoodsByService(getMyWareHouse.getId() + "", isService, b);
            }
        });
    }


    /**
     * 初始化入库商品的数据
     */
    public void initData2() {
        // Fills the screen from getProxyGoods. Unlike initData it leaves the switches, status,
        // time and category alone, and shows money without the "¥" prefix.
        mTextName.setText(getProxyGoods.getName());//商品名称
        mTextInventeryNum.setText(getProxyGoods.getNum() + "");//库存
        String money = getProxyGoods.getMoney();
        if (!TextUtils.isEmpty(money)) {
            money = getProxyGoods.getMoney();
        } else {
            money = "";
        }
        mTextMoney.setText(money);//订金
        mTextSaleNum.setText(getProxyGoods.getSalenum() + "");
        if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
            mTextPrice.setText("¥" + getProxyGoods.getPrice());
        } else {
            mTextPrice.setText("¥0");
        }
        if (flag) {
        }
        LogTool.i("cangku" + cangku);
        if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getProxyGoods.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch picks its goods id from getProxyGoods when isRuku is true, otherwise from
        // getMyWareHouse.
        switch (view.getId()) {
            case R.id.layout_togoods_detail://商品详情
                if (isRuku) {
                    startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("goodsid", getProxyGoods.getId() + "").putExtra("manager", true));
                } else {
                    // Items with status 2 or 3 do not open the detail screen; the tap is ignored.
                    if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3) {

                    } else {
                        startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("goodsid", getMyWareHouse.getId() + "").putExtra("manager", true));
                    }
                }

                break;
            case R.id.goods_fenlei_layout://分类
                // The stored shop id goes through Integer.parseInt, so a non-numeric value throws
                // here. This screen finishes after opening the category search.
                startActivity(new Intent(this, MyStroeSelfGodsSearch.class).putExtra("myshopid", Integer.parseInt(PrefUtils.getInstance().getAppshopid())).putExtra("goodsid", (isRuku ? getProxyGoods.getId() : getMyWareHouse.getId()) + "").putExtra("flag", true).putExtra("mystore", true));
                finish();
                break;
            case R.id.txt_store_deposit://如何设置保证金
                startActivity(new Intent(this, DepositDescription.class).putExtra("flag", false));
                break;
            case R.id.manager_up_btn:
                // Statuses 2 and 3 ask MyStoreGoodsSearch to delete and then close this screen.
                // Other statuses toggle the shelf state instead.
                if (getMyWareHouse.getGoodsstatus() == 2 || getMyWareHouse.getGoodsstatus() == 3) {
                    // Depends on a live MyStoreGoodsSearch instance; getInstance() is dereferenced
                    // without a null check.
                    MyStoreGoodsSearch.getInstance().alertDeleteGoods(getMyWareHouse.getId() + "");
                    finish();
                } else {
                    // Sends the opposite of the current saleflag: 0 sends 1, and anything else
                    // sends 0. The button and the model are passed along so the other screen can
                    // update them.
                    if (getMyWareHouse.getSaleflag() == 0) {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouse.getId() + "", 1, mngUpBtn, getMyWareHouse, false);
                    } else {
                        MyStoreGoodsSearch.getInstance().alertGoodsShelves(getMyWareHouse.getId() + "", 0, mngUpBtn, getMyWareHouse, false);
                    }
                }
                break;
            case R.id.manager_del_btn://删除
                // Opens AffiliateActivity with source type "3" and the user id. Here the goods id
                // is passed as the raw id value, not as a string as the other branches do.
                Intent delIntent = new Intent(this, AffiliateActivity.class)
                        .putExtra("userid", PrefUtils.getInstance().getUserId())
                        .putExtra("sourcetype", "3");
                if (isRuku) {
                    delIntent.putExtra("goodsid", getProxyGoods.getId());
                } else {
                    delIntent.putExtra("goodsid", getMyWareHouse.getId());
                }
                startActivity(delIntent);
                break;

        }

    }

    /**
     * Builds the run request from the stored shop id, the isrun code (1 or 2) and the goods id;
     * falg only tells the response handler which value to write back locally.
     */
    public void setGoodsByRun(String goodsId, int isRun, final boolean falg) {
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("isrun", isRun + "");
        params.put("goodsid", goodsId);
        setGoodsRun(params, falg);
    }

    /**
     * 设置商品是否为跑腿
     *
     * @param pamas
     */
    private void setGoodsRun(RequestParams pamas, final boolean flag) {
        // Only the success callback is overridden, so the server's JSON state decides whether
        // anything changes locally.
        Http.post(this, Urls.SET_GOODS_BYRUN, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置商品为跑腿-->" + data);
                StateParser parser = new StateParser();
                try {
                    // State 100 updates the list row and refreshes its adapter, 120 calls
                    // App.getKey, 101 shows the server's error message, and any other state shows
                    // a generic error toast.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        LogTool.i("成功");
                        if (flag) {
                            LogTool.i("position"+position);
                            LogTool.i("size::::"+FrangMentSearch.getinstance().getMyWareHouseList.size());
                            // Writes into FrangMentSearch's shared list at position, which assumes
                            // that fragment is alive and the list still has an entry at that
                            // index.
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsrun(2);
                        } else {
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsrun(1);
                        }
                        // The adapter is refreshed so the list screen shows the new run state
                        // without reloading from the server.
                        FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStroeGoodsManager.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(MyStroeGoodsManager.this);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is only printed; the switch stays in the
                    // state the user set even though the server may not have changed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as setGoodsByRun, but sends isservice instead of isrun.
     */
    public void setGoodsByService(String goodsId, int isservice, final boolean flag) {
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("isservice", isservice + "");
        params.put("goodsid", goodsId);
        setGoodsService(params, flag);
    }

    /**
     * 设置商品是否提供服务
     *
     * @param pamas
     */
    private void setGoodsService(RequestParams pamas, final boolean flag) {
        // Handles the response in the same way as setGoodsRun, but writes isservice (2 when flag
        // is true, otherwise 1) into the list row.
        Http.post(this, Urls.SET_GOODS_BYSERVICE, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置商品为服务-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        LogTool.i("成功");
                        if (flag) {
                            // Like the run update, this relies on position still matching the item
                            // shown on this screen.
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsservice(2);
                        } else {
                            FrangMentSearch.getinstance().getMyWareHouseList.get(position).setIsservice(1);
                        }
                        FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStroeGoodsManager.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(MyStroeGoodsManager.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result with request code 10, reading an int "flag" extra that
        // defaults to 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                int flag = data.getIntExtra("flag", 0);
                LogTool.i(flag + "flag");
                // Both outcomes are only logged; no state or view changes on this screen.
                if (flag == 2) {
                    LogTool.i("yoyoyoyo");
                } else {

                    LogTool.i("iiiiiii");
                }
            }
        }
    }
}
