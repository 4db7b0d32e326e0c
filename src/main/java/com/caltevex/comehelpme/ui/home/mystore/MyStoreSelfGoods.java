/*
 * Shows a grid of a shop's goods and runs a buy popup for one item. onCreate reads the launch
 * extras, picks the list endpoint, and fills the grid through GoodsAdapter2 from getMyShopNewGoods
 * or the recommended-goods request. Opening an item runs a chain of posts: getGoodsByid loads the
 * detail, getSku indexes its spec options into map and keyValue, showBuyDialog builds a dimmed
 * popup, and getGoodsInfoBySku with setdata fill in stock, price, image and spec text. The confirm
 * button calls buyData to pack the order, then posts it to the cart or opens
 * SelectServiceActivity.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.comehelpme.jsonparse.GetRecomendMore;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.adapter.GoodsAdapter2;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: the popup's minus, plus and confirm views all go to
 * onClick and are told apart by view id.
 */
public class MyStoreSelfGoods extends BaseActivity implements View.OnClickListener {
    private GridView selfGodsGd;
    /**
     * goodsid
     */
    private String goodsId;
    /**
     * Starts empty and is replaced as a whole by each successful list response; new results are
     * not appended.
     */
    private List<GetMyShopNewGoods> getMyShopNewGoodsList = new ArrayList<>();
    /**
     * Null when the goods has no spec data. showBuyDialog and setdata both branch on this null to
     * choose between the no-spec path and the spec list.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Rebuilt on every showBuyDialog call, so addShopCart and the confirm click dismiss whichever
     * popup was built last.
     */
    private PopupWindow mPopupWindow;
    private ProgressBar location_animation;
    private TextView txtpopupname, txtpopupprice, txtpopupintentery, txtpopuphint, txtshopcart;
    private ImageView imgpopup, imgshopcartadd, imgshopcartsuntract;
    /***购物数量**/
    private int num = 1;
    /**
     * Reassigned each time the popup is built. setdata enables or greys it by stock, so the popup
     * must exist before setdata runs.
     */
    public static TextView mTextSure;
    private ExpandListView mListView;
    public GetShopCartByUser getShopCartByUser2;
    /**
     * Copied from shopid in buyData and written into both the cart object and bundle.
     */
    public int myshopid;
    /**
     * Cleared to null each time the popup opens, so the plus and confirm buttons refuse to act
     * until a SKU response has arrived.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private int userid;
    /**
     * Endpoint posted by getMyShopNewGoods; onCreate sets it before making that call.
     */
    public String url;
    /**
     * Comes from the launch extras when browsing another shop. getGoodsByid then replaces it with
     * the detail's shop id, and that later value is what buyData and addShopCart send.
     */
    private int shopid;
    /**
     * Read from the "user" extra only in isorder mode; the myshop id it carries is what the
     * own-store requests post.
     */
    private GetNearUserInfo getNearUserInfo;
    private boolean isHot;
    /**
     * Set to the current activity in onCreate and passed to MyStoreSelectAdapter as the screen it
     * works with.
     */
    public static MyStoreSelfGoods myStoreSelfGoods;
    /**
     * Returns the instance stored by onCreate, creating one with new only when none is stored.
     */
    public static MyStoreSelfGoods getMyStoreSelfGoods() {
        if (myStoreSelfGoods == null) {
            myStoreSelfGoods = new MyStoreSelfGoods();
        }
        return myStoreSelfGoods;
    }
    /**
     * Detail of the item last opened through getGoodsByid. showBuyDialog, getGoodsInfoBySku,
     * setdata, onClick and buyData all read it, so none of them can run before that response has
     * been parsed.
     */
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Created in getGoodsByid and dismissed on each outcome of that request; getSku and
     * showBuyDialog dismiss it again.
     */
    private ProgressDialog pd;
    /**
     * The value "2" relabels the popup's confirm button in showBuyDialog.
     */
    public String shoporcity = "";
    /**
     * Spec index filled by getSku: spec key id to a map of value id to value name, for example 1
     * -> {3 -> "Red"}. setdata uses it to turn a SKU string of ids into readable text. It is never
     * cleared, so entries from earlier goods stay until a key id is reused.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Key id -> key name, for example "1" -> "Color".
     */
    private Map<String, String> keyValue = new HashMap<String, String>();
    private boolean isfinish = false;//界面是否销毁
    private boolean mystore;
    private boolean isorder;//是否是选择接单人
    private int recomendId;//接单人id
    private int recomendType;//接单人专家类型
    /**
     * Result of the recommended-goods request, handed straight to the grid adapter.
     */
    private GetRecomendGoods getRecomendGoods;

    /**
     * One Bundle reused for every purchase. buyData overwrites its keys, but keys written only in
     * its SKU branch keep their earlier values when a later call takes the other branch.
     */
    private Bundle bundle = new Bundle();
    /**
     * Filled in buyData from the single goods entry built there.
     */
    private ChatOrderCardData chatOrderCardData;
    /**
     * Taken from the launch extras. When it is non-empty, buyData takes the spec text from the SKU
     * response instead of from the popup's hint label.
     */
    private String inventoryid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_self_goods);
        // Stored first so that the static accessor and the spec adapter see this screen.
        myStoreSelfGoods = this;
        initTitle();
        // getExtras() must be non-null: every read below assumes the launching Intent carried a
        // Bundle.
        shoporcity = getIntent().getExtras().getString("shoporcity");



        String type = getIntent().getExtras().getString("Type");
        // The title from the extras is set first and is overwritten below when browsing another
        // shop.
        setBaseTitle(type);
        inventoryid = getIntent().getExtras().getString("inventoryid");
        initView();
        // Registers the screen with the app-wide activity list kept by App.
        App.getInstance().addActivity(this);
        userid = getIntent().getExtras().getInt("userid");
        mystore = getIntent().getExtras().getBoolean("mystore", false);
        isorder = getIntent().getExtras().getBoolean("isorder", false);
        // recomendType and the user info are read only in order-taker mode.
        if (isorder) {
            recomendType = getIntent().getExtras().getInt("recomendType");
            getNearUserInfo = (GetNearUserInfo) getIntent().getParcelableExtra("user");
        }
        // There are two modes. For another shop, shopid and isHot pick the hot or the new-shelf
        // endpoint. For the user's own store, the Type string picks new-shelf goods or recommended
        // goods, so Type must be non-null in that case because equals is called on it.
        if (!mystore) {
            isHot = getIntent().getExtras().getBoolean("isHot", false);
            shopid = getIntent().getExtras().getInt("shopid");
            if (isHot) {
                url = Urls.GET_HOT_GOODS;
                setBaseTitle("热卖的商品");
            } else {
                url = Urls.GET_SHOP_NEW_SHELVES_GOODS;
                setBaseTitle("最新上架");
            }
            getMyShopNewGoods();
        } else {
            if (type.equals("最新上架")) {
                url = Urls.GET_MYSHOP_NEWSHELVES_GOODS;
                getMyShopNewGoods();
            } else {
                // recomendId is stored, while the request below posts recomendType and the myshop
                // id.
                recomendId = getIntent().getExtras().getInt("recomendid");
                getMyRecomendGoodsData();
            }
        }

    }

    private void initView() {
        selfGodsGd = (GridView) findViewById(R.id.self_goods_grid);
    }

    /**
     * 获取我的指定服务商品
     */
    public void getMyRecomendGoodsData() {
        // Ids are sent as strings by prefixing with an empty string.
        final RequestParams params = new RequestParams();
        params.put("myshopid", "" + getNearUserInfo.getAppmyshopid());
        params.put("recommendtype", "" + recomendType);
        getMyRecomendGoods(params);
    }

    private void getMyRecomendGoods(RequestParams pamas) {
        // No onFailure is overridden here, so a network failure leaves the grid unchanged.
        Http.post(this, Urls.GET_RECOMMEND_TYPE_GOODS, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取指定推荐商品-->" + result);
                GetRecomendMore dao = new GetRecomendMore();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(result);
                    // State 100 parses and shows the goods in the grid. State 120 calls App.getKey
                    // and stops. State 101 toasts the server message read by ErrorParser. Any
                    // other state shows the generic error toast. A JSONException is only printed.
                    if (state == 100) {
                        getRecomendGoods = dao.parseJSON(result);
                        GoodsAdapter2 adapter = new GoodsAdapter2(isorder, MyStoreSelfGoods.this, getRecomendGoods, getNearUserInfo);
                        selfGodsGd.setAdapter(adapter);
                        return;
                    }
                    if (state == 120) {
                        App.getInstance().getKey();
                        return;
                    }
                    if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, error.parseJSON(result));
                        return;
                    } else
                        ToastUtils.makeTextError(MyStoreSelfGoods.this);
                    return;


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public void getMyShopNewGoods() {
        final RequestParams params = new RequestParams();
        // Both modes send flag "2"; only the id parameter differs: shopid for another shop,
        // myshopid for the own store.
        if (!mystore) {
            params.put("shopid", "" + shopid);
            params.put("flag", "2");
        } else {
            params.put("myshopid", "" + getNearUserInfo.getAppmyshopid());
            params.put("flag", "2");
        }
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取最新上架的商品" + result);
                StateParser parser = new StateParser();
                GetMyShopNewGoodDao dao = new GetMyShopNewGoodDao();
                try {
                    Integer state = parser.parseJSON(result);
                    if (state == 100) {
                        getMyShopNewGoodsList = dao.parseJSON(result);
                        // Walks backward from the last index down to index 1, so a removal never
                        // shifts entries still to be checked, and drops entries whose id is 0;
                        // index 0 itself is not examined. For ids [5,0,7,0]: i=3 removes, i=2
                        // keeps, i=1 removes, leaving [5,7].
                        int size = getMyShopNewGoodsList.size() - 1;
                        for (int i = size; i > 0; i--) {
                            if (getMyShopNewGoodsList.get(i).getId() == 0) {
                                getMyShopNewGoodsList.remove(i);
                            }
                        }
                        GoodsAdapter2 adapter = new GoodsAdapter2(isorder, MyStoreSelfGoods.this, getMyShopNewGoodsList, getNearUserInfo);
                        selfGodsGd.setAdapter(adapter);
                        return;
                    }
                    if (state == 120) {
                        App.getInstance().getKey();
                        return;
                    }
                    if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, error.parseJSON(result));
                        return;
                    } else
                        ToastUtils.makeTextError(MyStoreSelfGoods.this.getApplicationContext());
                    return;


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failure is only logged; the grid keeps its previous adapter.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 查询商品详情
     */
    public void getGoodsByid(final String goodsId) {
        // The dialog can be cancelled by the user, but nothing here stops the request when that
        // happens.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        // Stored so that onClick can later set the numeric goods id with Integer.parseInt, which
        // needs goodsId to be all digits.
        this.goodsId = goodsId;
        final RequestParams params = new RequestParams();

        params.put("goodsid", goodsId);
        // The user id from PrefUtils is appended to the URL instead of being sent as a parameter.
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("MyStore查询商品详情-->" + result);
                StateParser parser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = parser.parseJSON(result);
                    if (state == 100) {
                        getGoodsInfoById = dao.parseJSON(result);
                        // On success the detail's shop id replaces shopid and the SKU request
                        // starts. The dialog is dismissed right after getSku is posted, so it is
                        // gone before the SKU response opens the popup.
                        if (getGoodsInfoById != null) {
                            shopid = getGoodsInfoById.getShopid();
                            getSku(goodsId);

                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        // State 101 shows a fixed off-shelf message here rather than the server's
                        // text.
                        ToastUtils.makeText(MyStoreSelfGoods.this, "商品已下架");
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(MyStoreSelfGoods.this);
            }
        });
    }

    public void getSku(String goodsId) {

        final RequestParams params = new RequestParams();


        // Only the goods id is sent; the response carries every spec key with its values.
        params.put("goodsid", goodsId);
        Log.i("test", "开始调用" + goodsId);
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取SKU-->" + result);
                StateParser parser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    Integer state = parser.parseJSON(result);
                    if (state == 100) {
                        // data is read as a string first. An empty value means the goods has no
                        // specs and sets getSkuValuesList to null. Otherwise the list is parsed
                        // and indexed. A missing "data" key throws JSONException and reaches the
                        // catch.
                        JSONObject object = new JSONObject(result);
                        String isspec = object.getString("data");
                        if (!TextUtils.isEmpty(isspec)) {
                            getSkuValuesList = dao.parseJSON(result);
                            if (getSkuValuesList.size() > 0) {
                                if (getSkuValuesList != null) {

                                    for (int i = 0; i < getSkuValuesList.size(); i++) {
                                        GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                        if (getSkuValues != null) {
                                            // Each entry's key and values are "id=name" strings.
                                            // For key "1=Color" with values ["3=Red","4=Blue"],
                                            // keyindex is 1, keyValue gets "1" -> "Color", and map
                                            // gets 1 -> {3 -> "Red", 4 -> "Blue"}. A non-numeric
                                            // id before '=' makes Integer.parseInt throw
                                            // NumberFormatException, which this catch does not
                                            // cover.
                                            int keyindex = 0;
                                            if (getSkuValues.getKey() != null) {
                                                keyindex = getSkuValues.getKey().indexOf("=");
                                            }
                                            Map<Integer, String> map1 = new HashMap<>();
                                            for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                                int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                                map1.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                                // keyValue is written once per value, so a key with
                                                // no values adds an empty map to map but no name to
                                                // keyValue.
                                                keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                            }
                                            map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), map1);
                                        }
                                    }
                                }
                            }


                        } else
                            getSkuValuesList = null;

                        // The popup opens in both cases; a null getSkuValuesList sends it down the
                        // no-spec path.
                        showBuyDialog();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Needs getGoodsInfoById and pd already set, which holds when it runs from getSku's success
     * branch.
     */
    private void showBuyDialog() {
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        // Each opening resets the quantity to 1 and forgets the last SKU result.
        num = 1;
        getGoodsInfoBySku = null;
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half alpha on the activity window dims the screen behind the popup; the dismiss listener
        // below restores it to 1.
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
        final TextView mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);

        txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);

        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
        imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
        // Shows the first goods image whose "img" is non-empty and skips the rest.
        for (Map<String, String> mapimg : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(mapimg.get("img"))) {
                App.getInstance().getImageLoader().displayImage(mapimg.get("img"), imgpopup, UIUtils
                        .getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) layout.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) layout.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
        // The detail price is a string parsed with Double.parseDouble, so a non-numeric price
        // throws here.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble
                (getGoodsInfoById.getPrice()))));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);
        if ("2".equals(shoporcity)) {
            mTextSure.setText("选择一个帮销商");
        }
        LinearLayout myLayout = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        myLayout.setVisibility(View.VISIBLE);
        // Created focusable with wrap-content height; the height is then set explicitly below.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Uses half the screen height without specs and two thirds with them. With App.screenH
        // 1920, that is 960 or 1280 pixels.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight((App.screenH * 2 / 3));
        }
        mPopupWindow.setFocusable(true);


        //透明背景，弹出popwindow时背景好看
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //触摸消失，当点击外部时，poppwindow会被消失
        mPopupWindow.setOutsideTouchable(true);
        // Skipped once onDestroy has set isfinish, because the SKU response can arrive after the
        // screen is gone.
        if (!isfinish) {//映射到当前view
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });
//        获取菜单数据
        if (getSkuValuesList == null) {
            // With no specs, the SKU request is sent at once with an empty sku and the no-spec
            // label is shown. Otherwise the spec list adapter receives this screen so the user can
            // pick values.
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(MyStoreSelfGoods.this, getSkuValuesList, true, false, myStoreSelfGoods));
        }

        // Scrolls back to the top of the freshly inflated popup content.
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }


    /**
     * Needs getGoodsInfoById for the goods id and the popup views from showBuyDialog. The spinner
     * is shown here and hidden on every branch of the success handler, through setdata when the
     * result is usable.
     */
    public void getGoodsInfoBySku(String sku) {
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("goodsid", getGoodsInfoById.getId() + "");
        params.put("sku", sku);
        Http.post(MyStoreSelfGoods.this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取getGoodsInfoBySku->" + result);
                StateParser parser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = parser.parseJSON(result);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(result);
                        System.out.print(result);

                        if (getGoodsInfoBySku != null) {
                            // skugoodsid keeps the inventory id that addShopCart later sends.
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();
                        } else {
                            // A null parse result is treated as out of stock.
                            ToastUtils.makeText(MyStoreSelfGoods.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        // The parsed error is not shown for state 101 here; only the spinner is
                        // hidden.
                        ErrorParser error = new ErrorParser();
                        location_animation.setVisibility(View.GONE);
                    } else {
                        location_animation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    location_animation.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    public void setdata() {
        // Stock text comes from the SKU result and is also copied into the detail object with
        // setNum.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // Zero or negative stock disables and greys the confirm button, and positive stock
        // re-enables it, so switching between SKUs updates the button both ways.
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(MyStoreSelfGoods.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Falls back to the first non-empty goods image when the SKU has no image of its own.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> mapimg : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(mapimg.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(mapimg.get("img"), imgpopup, UIUtils
                            .getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils
                    .getDisplayImageSquare());
        }
        // The price shown switches from the detail price to the SKU price.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {
            // The SKU string is a comma list of "key id=value id" pairs. With sku "1=3,2=5" and
            // the indexes built by getSku, the hint becomes "Color:Red Size:M " with a trailing
            // space. A key id missing from map makes map.get return null, and the chained get then
            // throws.
            String[] skuvalue = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            // An empty SKU string leaves the hint unchanged and only hides the spinner.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < skuvalue.length; i++) {
                String value = skuvalue[i];
                int index = value.indexOf("=");

                int key = Integer.parseInt(value.substring(0, index));


                int value2 = Integer.parseInt(value.substring(index + 1));
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value2) + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The minus button never takes the count below 1.
            case R.id.img_shopcart_subtract:
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                txtshopcart.setText(num + "");
                break;
            // The plus button needs a SKU result for its stock limit. With getTamount 3, num
            // climbs 1, 2, 3, and the next press only shows the stock toast.
            case R.id.img_shopcart_add:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "请先选择属性");
                    return;
                }
                if (num >= getGoodsInfoBySku.getTamount()) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "库存已不足");
                } else {
                    num++;
                }
                txtshopcart.setText(num + "");
                break;
            case R.id.sure_buy:

                // Confirming needs a SKU result, which also holds in the no-spec case once the
                // empty-sku request has answered.
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(MyStoreSelfGoods.this, "请选择完整的商品规格");
                } else {
                    GoodsData goodsData = new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
                    goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                    goodsData.setIsrun(getGoodsInfoById.getIsrun());
                    goodsData.setIsservice(getGoodsInfoById.getIsservice());
                    goodsData.setImg(getGoodsInfoBySku.getImg());
                    // goodsId is the string passed to getGoodsByid; it must parse as an int.
                    goodsData.setId(Integer.parseInt(goodsId));

                    for (Map<String, String> mapimg : getGoodsInfoById.getGoodsimages()) {
                        if (!TextUtils.isEmpty(mapimg.get("img"))) {
                            goodsData.setGoodsimage(mapimg.get("img"));
                            break;
                        }
                    }

                    // The spec text shown in the popup becomes the goods' sku label.
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        goodsData.setSku(txtpopuphint.getText().toString());
                    } else {
                        goodsData.setSku("");
                    }

                    // buyData fills bundle before either path uses it. Order-taker mode posts the
                    // stored inventory id, user id, shop id and quantity to the cart. Other modes
                    // pass bundle and goodsData to SelectServiceActivity with type 1.
                    buyData();
                    if (isorder) {
                        addShopCart("" + skugoodsid, "" + userid, "" + shopid, "" + num);
                    } else {
                        startActivity(new Intent(MyStoreSelfGoods.this, SelectServiceActivity.class)
                                .putExtra("type", 1).putExtras(bundle).putExtra("goodsdata", goodsData));
                    }
                    // Dismissed at once on both paths; addShopCart dismisses it again on success.
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Inventory id of the current SKU result, set in getGoodsInfoBySku.
     */
    private int skugoodsid;

    /**
     * Posts the four values as strings under the server's own parameter names, so servieid goes
     * out as pluralistid. The user id is appended to the URL.
     */
    private void addShopCart(String skugoodsid, String servieid, String shopid, String goodsNum) {
        final RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        params.put("skugoodsid", "" + skugoodsid);
        params.put("pluralistid", "" + servieid);
        params.put("shopid", "" + shopid);
        params.put("goodsnum", "" + goodsNum);
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Status handling follows the list requests: 100 toasts success, 120 calls
                    // App.getKey, 101 shows the server message, anything else shows the generic
                    // error. There is no onFailure override.
                    if (state == 100) {
                        mPopupWindow.dismiss();

                        ToastUtils.makeText(MyStoreSelfGoods.this, "添加购物车成功！");
                        return;
                    }
                    if (state == 120) {
                        App.getInstance().getKey();
                        return;
                    }
                    if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfGoods.this, error.parseJSON(data));
                        return;
                    } else
                        ToastUtils.makeTextError(MyStoreSelfGoods.this);
                    return;


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    public void buyData() {
        // myshopid takes the current shopid, which getGoodsByid replaced with the detail's shop
        // id.
        myshopid = shopid;
        // Without a loaded detail nothing is built, and bundle keeps its previous contents.
        if (getGoodsInfoById == null) {
            return;
        } else {

            // Builds a cart object holding one shop with one goods entry, using the current
            // quantity.
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shopLists = new ArrayList<ShopList>();
            ShopList shopList = new ShopList();
            shopList.setShopid(getGoodsInfoById.getShopid());
            shopList.setName(getGoodsInfoById.getShopname());
            shopList.setAddress(getGoodsInfoById.getAddress());
            shopList.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodsLists = new ArrayList<>();
            GoodsList goodsList = new GoodsList();
            goodsList.setGoodsnum(num);
            goodsList.setName(getGoodsInfoById.getName());
            goodsList.setGoodsid(getGoodsInfoById.getId());
            // SKU fields are copied only when a SKU result exists; otherwise only the detail price
            // is used.
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> mapimg : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(mapimg.get("img"))) {
                        goodsList.setGoodsimage(mapimg.get("img"));
                        break;
                    }
                }
                goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");
                goodsList.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodsList.setPrice(getGoodsInfoById.getPrice());
            }

            goodsLists.add(goodsList);
            shopList.setGoodslist(goodsLists);
            shopLists.add(shopList);
            getShopCartByUser2.setShoplist(shopLists);


            // Payment details go into the shared bundle that SelectServiceActivity receives.
            bundle.putInt("goodsNum", num);//数量
            //支付的时候需要传递的数据
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());//佣金
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> mapimg : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(mapimg.get("img"))) {
                        bundle.putString("goodsImage", mapimg.get("img"));
                        break;
                    }
                }
                // When the screen was opened with an inventoryid, the spec text comes from the SKU
                // response's skuvalues. Otherwise it comes from the popup's hint label, and an
                // empty text becomes "".
                if (!TextUtils.isEmpty(inventoryid)) {
                    if (!TextUtils.isEmpty((getGoodsInfoBySku.getSkuvalues()))) {
                        bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
                    } else {
                        bundle.putString("sku", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        bundle.putString("sku", txtpopuphint.getText().toString());
                    } else {
                        bundle.putString("sku", "");
                    }
                }
            } else {
                bundle.putString("price", getGoodsInfoById.getPrice() + "");
            }

            // Shop and goods identity always come from the detail, whichever branch ran above.
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());//商品id
            bundle.putInt("type", 1);
            // The card copies the goods entry built above. Its commission and price strings are
            // parsed with Double.parseDouble, so both must be numeric text.
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsList.getName());
            chatOrderCardData.setSkuValues(goodsList.getSku());
            chatOrderCardData.setImg(goodsList.getImg());
            chatOrderCardData.setGoodsid(goodsList.getGoodsid());
            chatOrderCardData.setInventoryid(goodsList.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
            // The card gets a fixed order state and type 0.
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a late SKU response no longer shows the popup.
        isfinish = true;
        super.onDestroy();
    }


}
