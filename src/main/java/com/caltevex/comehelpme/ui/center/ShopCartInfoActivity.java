/*
 * Shows one seller's shop-cart contents for the current user and lets the user select items, edit
 * the cart, delete lines, move them to favourites, change a line's SKU, check out, or open a chat
 * with the seller. getShopCart loads the cart into getShopCartByUser, setData builds the per-shop
 * and per-item selection maps in shopCartMapDatas that ShopCartInfoAdapter shows and toggles, and
 * getId and getids read those maps back to set each item's flag and to build comma-terminated id
 * lists. Checkout and chat both run getids, then isCheckCloseAndInventory, which asks the server,
 * prunes the cart model in place and starts ShopCartOrderMake or ChatActivity. SKU editing runs
 * getSku, showBuyDialog, getGoodsInfoBySku, setdata, then the sure_buy click and
 * updateShopcartSku, which reloads the cart. Shared fields such as flag, onresum, sb and shopSb
 * carry state between these steps, so the order of calls matters.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopCartForCheck;
import com.caltevex.comehelpme.entity.ShopCartMapData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetShopCartByUserDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.ShopCartForCheckDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.ShopCartInfoAdapter;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.comehelpme.ui.home.FragmentShopCart;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and select-all listener; a single onClick switch on the
 * view id serves the footer buttons, the header chat link and the popup's sure_buy button.
 */
public class ShopCartInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ShopCartInfoActivity";

    private CircleImageView mImageHead;
    private TextView mTextName, mTextEdit, mTextSubmit, mTextToalPrice, mButtonPay, mTextChat;
    private TextView mTextTag;
    private Button mButtonDelete, mBtnCollection, mTextGoMake;
    /**
     * Cart model from the last load where the server state was 100. It is null until then, and
     * onClick ignores every click while it is null. isCheckCloseAndInventory removes items and
     * shops from its lists in place, so after a checkout or chat attempt it holds only the items
     * that were sent.
     */
    public GetShopCartByUser getShopCartByUser;
    private ShopCartInfoAdapter adapter;
    private LinearLayout mLayoutSettle, mLayoutModify, myShopView;
    private CheckBox mCheckBoxAll;
    private ListView mListViews;
    /**
     * One entry per shop, in the same order as getShoplist(). Each entry holds a main map keyed by
     * the shop index and a list of single-entry maps, each keyed by its own item index, so item j
     * of shop i is read as getSecond().get(j).get(j). setData rebuilds the whole list.
     */
    private List<ShopCartMapData> shopCartMapDatas;
    /**
     * maps: key id to (value id to value name). keyValue: key id to key name. Both are filled
     * by getSku.
     */
    private Map<String, String> keyValue = new HashMap<>();
    private Map<Integer, Map<Integer, String>> maps = new HashMap<>();
    /**
     * These four maps are replaced by fresh instances in each initData and handed to the adapter;
     * this class itself only passes them on.
     */
    private Map<Integer, Integer> nums = new HashMap<>();
    private Map<Integer, Double> prices = new HashMap<>();
    /**
     * Filled by getId with "shopcartid=goodsid," entries. Each entry ends with a comma, so the
     * favourites click joins them and drops the last character to get a comma-separated list.
     */
    private List<String> collectionId = new ArrayList<String>();
    /**
     * Decides how isCheckCloseAndInventory ends: true opens the chat screen, false opens the order
     * screen. It is set by the click that started the check.
     */
    private boolean isChat = false;
    /**
     * Rebuilt for every item in the first loop of isCheckCloseAndInventory, so afterwards it holds
     * the first item's details with running totals; the single-item chat path sends it.
     */
    private ChatOrderCardData chatOrderCardData;
    private ChatOrderCardData chatOrderCardData1;
    private GoodsArray gArry;
    private List<GoodsArray> gArryList;

    private Map<Integer, Integer> TotalNum = new HashMap<>();
    private Map<Integer, Double> TotalPrice = new HashMap<>();

    /**
     * goodsId is set by getSku and read by getGoodsInfoBySku. userid and state come from the
     * launching intent.
     */
    private int goodsId, userid, state;
    private ProgressDialog pd, pd1;
    /**
     * sb collects inventory ids and shopSb collects shop-cart ids, both comma-terminated and both
     * appended by getids. Every caller resets them first, otherwise ids from an earlier click
     * would stay in the list.
     */
    private StringBuffer goodsName, sb = new StringBuffer();

    ProgressBar location_animation;
    // 弹窗
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private StringBuffer[] gdAndsd;
    TextView mTextName2, mTextPrice2, mTextSku;
    private TextView mTextInventery;
    private ImageView mImageHeads;
    private TextView mTextSure;
    private List<GetSkuValues> getSkuValuesList;
    private int shopCartid;
    private Double price;
    private String img;
    private LayoutInflater inflater;
    private LinearLayout mLayoutTitle;
    /**
     * Static handle to the live activity. It is set in onCreate and onResume and cleared in
     * onDestroy only while it still points at this instance.
     */
    public static ShopCartInfoActivity instance;
    public static ShopCartInfoActivity getInstance() {
        return instance;
    }
    /**
     * This class only clears this map, when edit mode starts and after items move to favourites.
     */
    public Map<Integer, String> shopAndGoodsId = new HashMap<>();
    private StringBuffer shopSb = new StringBuffer();
    /**
     * Filled in isCheckCloseAndInventory with the goods and inventory id of each item that passes
     * the checks.
     */
    private List<getGoodsId> getGoodsIdList;

    /**
     * One card per item that survives the checks; it is passed whole to ShopCartOrderMake as an
     * intent extra.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_info);

        initTitle();
        setBaseTitle("购物车");
        setHideMenu();
        // The static reference lets other classes reach the most recently created or resumed
        // instance.
        instance = this;
        // getExtras() must be non-null or this line throws. A missing key makes getInt return 0,
        // and a state of 0 makes initData show the "some products removed" tag.
        userid = getIntent().getExtras().getInt("userid");
        state = getIntent().getExtras().getInt("state");

        // The request starts before the views are looked up, but its callback runs later, after
        // onCreate has assigned the views it uses. onresum starts true, so the first onResume
        // sends a second getShopCart.
        getShopCart();
        mButtonDelete = (Button) findViewById(R.id.btn_shop_cart_delete);
        mButtonDelete.setOnClickListener(this);
        mBtnCollection = (Button) findViewById(R.id.btn_shop_cart_collection);
        mBtnCollection.setOnClickListener(this);
        mTextToalPrice = (TextView) findViewById(R.id.shop_cart_total_price);
        // mTextGoMake and mButtonPay are the same view, both found by R.id.btn_pay; settext and
        // getId style it, and onClick handles its clicks.
        mTextGoMake = (Button) findViewById(R.id.btn_pay);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header is inflated with no parent and attached to the list below. Its address and
        // delivery rows are hidden because this screen shows only the cart.
        View view = inflater.inflate(R.layout.shop_cart_service_header, null);
        LinearLayout peisong = (LinearLayout) view.findViewById(R.id.Address_select);
        LinearLayout addressL = (LinearLayout) view.findViewById(R.id.layout_adress);
        addressL.setVisibility(View.GONE);
        peisong.setVisibility(View.GONE);
        mTextChat = (TextView) view.findViewById(R.id.txt_shop_cart_chat);
        mTextChat.setOnClickListener(this);

        mLayoutTitle = (LinearLayout) view.findViewById(R.id.layout_title_view);
        mLayoutTitle.setVisibility(View.VISIBLE);

        mImageHead = (CircleImageView) view.findViewById(R.id.img_shopcart_head);
        mTextName = (TextView) view.findViewById(R.id.txt_shopcart_name);
        mTextTag = (TextView) view.findViewById(R.id.shop_cart_tag);
        mListViews = (ListView) findViewById(R.id.lv_shop_cart_info);
        mTextEdit = (TextView) findViewById(R.id.edit_shop_cart);
        mTextSubmit = (TextView) findViewById(R.id.submit_shop_cart);
        mLayoutSettle = (LinearLayout) findViewById(R.id.ll_shop_cart_settle);
        mLayoutModify = (LinearLayout) findViewById(R.id.ll_shop_cart_modify);
        mCheckBoxAll = (CheckBox) findViewById(R.id.shop_cart_select_all);
        mCheckBoxAll.setOnCheckedChangeListener(this);
        // Select-all stays inert until getShopCart receives state 100, so it cannot toggle maps
        // that do not exist yet.
        mCheckBoxAll.setEnabled(false);
        mCheckBoxAll.setClickable(false);
        mButtonPay = (TextView) findViewById(R.id.btn_pay);
        mButtonPay.setOnClickListener(this);
        // The header is added here, before initData sets the adapter, which older ListView
        // versions require.
        mListViews.addHeaderView(view);
        mTextEdit.setOnClickListener(this);
        mTextSubmit.setOnClickListener(this);

        // onResume shows this dialog, and each outcome of getShopCart (state 100 through initData,
        // other states, parse error, network failure) dismisses it.
        pd1 = new ProgressDialog(this);
        pd1.setMessage("请稍等...");
        pd1.setCancelable(true);
        myShopView = (LinearLayout) view.findViewById(R.id.myShop11);
        myShopView.setVisibility(View.GONE);

    }

    //设置价格和结算
    public void settext(final int num, final String price) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextToalPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(price)));
                mTextGoMake.setText("去结算(" + num + ")");
                if (num == 0) {
                    mTextGoMake.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                    mTextGoMake.setEnabled(false);
                } else {
                    mTextGoMake.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                    mTextGoMake.setEnabled(true);
                }
            }
        });
    }

    /**
     * When true, the next onResume reloads the cart. It starts true and is set again by the pay
     * and chat clicks, so the cart is refreshed on return from the order or chat screen, whose
     * checkout step has pruned the model.
     */
    private boolean onresum=true;
    @Override
    protected void onResume() {
        super.onResume();
        instance = this;

        // The reload leaves edit-style selection (flag false), so getids and getId consider only
        // available items, and settext(0, "0") resets the total and the checkout count.
        if(onresum){

            onresum=false;
            flag=false;
            pd1.show();
            getShopCart();
            settext(0, "0");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer instance that
        // has already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * True in edit mode and right after a server-side change. In getId and getids, true counts
     * every checked item; false counts only checked items with isflag != 0 and tamount > 0. It is
     * also passed to each new adapter.
     */
    private boolean flag = false;
    /**
     * False until the first successful load; getId runs only on later loads, when the footer
     * buttons already exist and may need resetting.
     */
    private boolean isfirst = false;

    /**
     * Requires getShopCartByUser to be loaded. A new adapter with fresh count and price maps is
     * built on every load, so per-line quantities and totals from the previous adapter are
     * dropped.
     */
    private void initData() {

        mTextName.setText(getShopCartByUser.getNickname());
        if (!TextUtils.isEmpty(getShopCartByUser.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getShopCartByUser.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }

        nums = new HashMap<>();
        prices = new HashMap<>();
        TotalNum = new HashMap<>();
        TotalPrice = new HashMap<>();
        adapter = new ShopCartInfoAdapter(nums, prices, this, getShopCartByUser.getShoplist(),
                mTextToalPrice, mTextGoMake, TotalNum,TotalPrice, mCheckBoxAll, shopCartMapDatas, flag);
        mListViews.setAdapter(adapter);
        // A closed shop (iscloseshop 0) takes priority over the intent's state 0; only one tag
        // text is shown.
        if (getShopCartByUser.getIscloseshop() == 0) {
            mTextTag.setVisibility(View.VISIBLE);
            mTextTag.setText("帮销者已闭店，暂时无法购买");
            mTextTag.setBackgroundColor(getResources().getColor(R.color.light_orange));
            mTextTag.setTextColor(getResources().getColor(R.color.yellow));
        } else if (state == 0) {
            mTextTag.setVisibility(View.VISIBLE);
            mTextTag.setText("部分产品已下架，暂时无法购买");
            mTextTag.setBackgroundColor(getResources().getColor(R.color.light_orange));
            mTextTag.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            // Only the compound drawables are removed here; the tag's visibility stays as the
            // layout set it.
            mTextTag.setCompoundDrawables(null, null, null, null);
        }

        if (pd1!=null){
            pd1.dismiss();
        }

    }

    @Override
    public void onClick(View v) {

        // Every click, including the popup's sure_buy, is ignored until the first cart load
        // succeeds.
        if (getShopCartByUser!= null){
            switch (v.getId()) {
                case R.id.edit_shop_cart:
                    // 进入编辑状态
                    flag = true;
                    shopAndGoodsId.clear();
                    adapter.setEdit(true, false);
                    adapter.notifyDataSetChanged();
                    mTextEdit.setVisibility(View.GONE);
                    mLayoutSettle.setVisibility(View.GONE);
                    mTextSubmit.setVisibility(View.VISIBLE);
                    mLayoutModify.setVisibility(View.VISIBLE);
                    mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.main_background));
                    break;

                case R.id.submit_shop_cart:
                    // Leaves edit mode: flag false makes later selection count only available
                    // items, and shopSb is emptied so no ids from edit mode remain.
                    shopSb = new StringBuffer();
                    mLayoutTitle.setBackgroundColor(getResources().getColor(R.color.white));
                    flag = false;
                    adapter.setEdit(false, true);
                    adapter.notifyDataSetChanged();
                    mTextEdit.setVisibility(View.VISIBLE);
                    mLayoutSettle.setVisibility(View.VISIBLE);
                    mTextSubmit.setVisibility(View.GONE);
                    mLayoutModify.setVisibility(View.GONE);
                    break;

                case R.id.btn_pay:    //去支付
                    // Both id buffers are reset because getids appends. onresum is set so the cart
                    // reloads when the user returns from the order screen.
                    isChat = false;
                    onresum=true;
                    sb = new StringBuffer();
                    shopSb = new StringBuffer();
                    getids();
                    // sb and shopSb receive an entry together in getids, so a non-empty sb means
                    // shopSb is non-empty too, which isCheckCloseAndInventory relies on when it
                    // trims the last comma.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        isCheckCloseAndInventory();

                    } else {
                        ToastUtils.makeText(this, "请选择要操作的商品");
                    }
                    break;
                case R.id.btn_shop_cart_collection:  //移到收藏夹
                    // Worked example: collectionId holding "12=5," and "13=8," joins to
                    // "12=5,13=8,", and removing the last character sends "12=5,13=8".
                    StringBuffer sbs = new StringBuffer();

                    for (int i = 0; i < collectionId.size(); i++) {
                        sbs.append(collectionId.get(i));
                    }
                    if (!TextUtils.isEmpty(sbs.toString())) {
                        String s = sbs.toString().substring(0, sbs.length() - 1);
                        moveGoodsToCollection(s);
                    } else {
                        ToastUtils.makeText(this, "请选择要操作的商品");
                    }
                    break;
                case R.id.btn_shop_cart_delete:  //删除
                    shopSb = new StringBuffer();
                    getids();
                    if (!TextUtils.isEmpty(shopSb.toString())) {
                        String s = shopSb.toString().substring(0, shopSb.length() - 1);
                        delteShopCart(s);
                    } else {
                        ToastUtils.makeText(this, "请选择要操作的商品");
                    }
                    break;
                case R.id.sure_buy:
                    // getSku resets getGoodsInfoBySku to null, so confirming requires a successful
                    // getGoodsInfoBySku response for the current popup.
                    if (getGoodsInfoBySku == null) {
                        ToastUtils.makeText(this, "请选择商品属性");
                        return;
                    }
                    updateShopcartSku(getGoodsInfoBySku.getInventoryid());
                    break;

                case R.id.txt_shop_cart_chat:
                    // The chat path runs only when the boolean preference "ISHXLN" is set;
                    // otherwise the user sees a maintenance toast and LoginActivity.loginHx() is
                    // called.
                    if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")){
                        if (getShopCartByUser!= null){

                            isChat = true;
                            onresum=true;
                            sb = new StringBuffer();
                            shopSb = new StringBuffer();
                            getids();
                            // With items selected, chat goes through the stock and shop check,
                            // which sends a goods message first; with nothing selected, the chat
                            // opens directly with no goods attached.
                            if (!TextUtils.isEmpty(sb.toString())){

                                isCheckCloseAndInventory();
                            }else{

                                startActivity(new Intent(this, ChatActivity.class)
                                        .putExtra("userId", getShopCartByUser.getHxaccount()));
                            }

                        }
                    }else{
                        ToastUtils.makeText(this,"通讯系统维护中");
                        LoginActivity.loginHx();
                    }

                    break;
            }
        }


    }

    // 获取购物车
    public void getShopCart() {
        // Asks for the cart of the seller given by userid; the current user's id is appended to
        // the URL.
        RequestParams params = new RequestParams();
        params.put("pluralistid", userid + "");
        Http.post(this, Urls.GET_SHOPCART_BYUSER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetShopCartByUserDao dao = new GetShopCartByUserDao();
                LogTool.i("获取购物车小店商品明细" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 loads the cart. Any other state, a parse error or a network
                    // failure only dismisses pd1 and, for 101, shows the server's error text,
                    // leaving the previous model in place.
                    if (state == 100) {
                        mCheckBoxAll.setEnabled(true);
                        mCheckBoxAll.setClickable(true);
                        getShopCartByUser = dao.parseJSON(data);

                        if (getShopCartByUser.getShoplist().size() == 0) { //当购物车中商品为空，销毁当前页面
                            // finish() does not end this method, so setData and initData still run
                            // on the empty list before the activity closes.
                            finish();
                        }

                        // setData must run before initData, because initData passes the newly
                        // built shopCartMapDatas to the new adapter; every item starts unselected.
                        setData(false);
                        initData();
                        // CompoundButton calls onCheckedChanged only when the state changes, so
                        // this takes effect only if select-all was checked.
                        mCheckBoxAll.setChecked(false);

                        // On reloads, getId rereads the fresh all-false maps: every item's flag
                        // becomes false (for items it considers), collectionId empties and the
                        // delete and checkout buttons turn grey.
                        if (isfirst) {
                            getId();
                        }
                        isfirst = true;

                    } else if (state == 120) {
                        // State 120 only calls App.getKey(); the cart request is not repeated
                        // here.
                        App.getInstance().getKey();
                        if (pd1!=null){
                            pd1.dismiss();
                        }
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                        if (pd1!=null){
                            pd1.dismiss();
                        }
                    }else{
                        if (pd1!=null){
                            pd1.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pd1!=null){
                        pd1.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeTextError(ShopCartInfoActivity.this);
                if (pd1!=null){
                    pd1.dismiss();
                }
            }
        });
    }

    // 修改购物车商品数量http实现类
    public void updateShopNum(int shopcartid, int num, int shopnumbers) {
        // The limit is checked locally before any request. For example num 6 with shopnumbers 5
        // shows the low-stock toast and sends nothing; num 5 sends the update.
        if (num > shopnumbers) {
            ToastUtils.makeText(this, "库存不足！");
        } else {
            RequestParams params = new RequestParams();
            params.put("shopcartid", shopcartid + "");
            params.put("goodsnum", num + "");
            Http.post(this, Urls.UPDATE_SHOPCART_BYNUM, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String data = new String(responseBody);
                    LogTool.i("修改购物车商品数量" + data);
                    StateParser parser = new StateParser();
                    try {
                        Integer state = parser.parseJSON(data);
                        // A non-empty "data" string from the server is shown as a toast. The cart
                        // is not reloaded here.
                        if (state == 100) {
                            JSONObject object = new JSONObject(data);
                            String mDate = object.getString("data");
                            if (!TextUtils.isEmpty(mDate)) {
                                ToastUtils.makeText(ShopCartInfoActivity.this, mDate);
                            }
                        } else if (state == 120) {
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
        }
    }

    //移动到收藏夹http实现
    public void moveGoodsToCollection(String shopcartid) {
        RequestParams params = new RequestParams();
        // The value is the "shopcartid=goodsid" list built from collectionId.
        params.put("goodslist", shopcartid);
        Http.post(this, Urls.MOVE_GOODS_COLLECTION + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("移到收藏夹" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // FragmentShopCart.changed is set so that the cart fragment can tell the
                        // cart has changed. flag is set before the reload, so getId then counts
                        // every checked item.
                        FragmentShopCart.changed = true;
                        ToastUtils.makeText(ShopCartInfoActivity.this, "收藏成功");
                        flag = true;
                        getShopCart();
                        shopAndGoodsId.clear();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    //删除http实现类
    public void delteShopCart(String shopcartid) {
        RequestParams params = new RequestParams();
        params.put("shopcartid", shopcartid);
        Http.post(this, Urls.DELETE_SHOPCART, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("删除购物车" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Same follow-up as moving to favourites: flag the fragment, set flag,
                        // then reload.
                        FragmentShopCart.changed = true;
                        ToastUtils.makeText(ShopCartInfoActivity.this, "删除成功");
                        flag = true;
                        getShopCart();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    //检查选中商品的库存及小店是否闭店，通过后进入聊天或下单
    public void isCheckCloseAndInventory() {
        // Precondition: shopSb is non-empty and comma-terminated; an empty shopSb makes the
        // substring call throw. The pay and chat clicks call this only after getids has filled it.
        RequestParams params = new RequestParams();
        LogTool.i("shopcartid" + shopSb.toString());
        LogTool.i("myshopid" + getShopCartByUser.getAppmyshopid());
        String s = shopSb.substring(0, shopSb.length() - 1);

        params.put("shopcartid", s);
        params.put("myshopid", getShopCartByUser.getAppmyshopid() + "");
        Http.post(this, Urls.ISCHECK_INVENTORYAND_CLOSESHOP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("判断需要结算的商品是否库存不足或者小店已经关闭" + data);
                ShopCartForCheckDao dao = new ShopCartForCheckDao();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        shopCartForCheckList = dao.parseJSON(data);
                        // Shop-wide checks come first: a closed shop or a false stock flag only
                        // shows a toast, and nothing is pruned or started.
                        if (shopCartForCheckList.getIscloseshop() == 0) {
                            ToastUtils.makeText(ShopCartInfoActivity.this, "该商店已经闭店");
                        } else if (shopCartForCheckList.getIsflag() == 0) {
                            ToastUtils.makeText(ShopCartInfoActivity.this, "商品库存不足或下架");
                        } else {
                            getGoodsIdList = new ArrayList<>();
                            // 去除未勾选或不可购买的商品
                            List<ShopList> goodsList = getShopCartByUser.getShoplist();

                            for (int i = 0; i < goodsList.size(); i++) {
                                Iterator<GoodsList> iterator = goodsList.get(i).getGoodslist().iterator();
                                while (iterator.hasNext()){
                                    GoodsList goodsItem = iterator.next();
                                    if (goodsItem.getFlag() && goodsItem.getIsflag()!=0 && goodsItem.getTamount()>0){
                                        getGoodsId getGoodsId = new getGoodsId();
                                        getGoodsId.setGoodsId(goodsItem.getGoodsid());
                                        getGoodsId.setInventoryId(goodsItem.getInventoryid());
                                        getGoodsIdList.add(getGoodsId);

                                        if (!TextUtils.isEmpty(goodsItem.getSkuvalues()))
                                            goodsItem.setSku(goodsItem.getSkuvalues());
                                        continue;
                                    }
                                    // This toast appears only in chat mode and only for an item
                                    // that is both delisted and out of stock.
                                    if (isChat && goodsItem.getIsflag()==0 && goodsItem.getTamount()<=0){
                                        ToastUtils.makeText(ShopCartInfoActivity.this,"部分商品下架或库存不足");
                                    }

                                    iterator.remove();
                                }
                            }
                            // 聊天发送消息
                            Iterator<ShopList> iterator = getShopCartByUser.getShoplist().iterator();
                            goodsName = new StringBuffer();
                            boolean isfirstget =true;
                            //筛选出第一个商品
                            String goodsName1 =  "";
                            String imgurl = "";
                            String sku = "";
                            int size = 0;
                            Double totalPrice = 0.00;
                            Double totalCommision = 0.00;
                            int goodsId = 0;
                            int inventeryId = 0;

                            chatOrderCardDataList = new ArrayList<>();

                            // 筛选出所有商品 并得到商品总量和数量
                            while (iterator.hasNext()){
                                ShopList shopItem = iterator.next();
                                if (shopItem.getGoodslist().size()>0){

                                    for (GoodsList goodsItem:shopItem.getGoodslist()){
                                        size++;
                                        if (isfirstget){
                                            goodsName1 = goodsItem.getName();
                                            imgurl = goodsItem.getImg();
                                            sku = goodsItem.getSkuvalues();
                                            goodsId = goodsItem.getGoodsid();
                                            inventeryId = goodsItem.getInventoryid();
                                            isfirstget = false;
                                        }

                                        if (!TextUtils.isEmpty(goodsItem.getPrice())){
                                            totalPrice += Double.parseDouble(goodsItem.getPrice());
                                        }
                                        if (!TextUtils.isEmpty(goodsItem.getCommission())){
                                            totalCommision += Double.parseDouble(goodsItem.getCommission());
                                        }

                                        // 聊天消息存储
                                        chatOrderCardData = new ChatOrderCardData();
                                        chatOrderCardData.setGoodsid(goodsId);
                                        chatOrderCardData.setInventoryid(inventeryId);//库存ID
                                        chatOrderCardData.setName(goodsName1);//商品名称
                                        chatOrderCardData.setCommission(totalCommision);//佣金
                                        chatOrderCardData.setPrice(totalPrice);//累计价格
                                        chatOrderCardData.setSkuValues(sku);//SKU属性
                                        chatOrderCardData.setOrderstate("咨询");//订单状态
                                        chatOrderCardData.setImg(imgurl);// 图片URL
                                        chatOrderCardData.setType(0);
                                        chatOrderCardData.setSize(size);

                                        gArryList = new ArrayList<>();
                                        gArry = new GoodsArray();
                                        String GoodsNum = String.valueOf(size);
                                        gArry.setGoodsnum(GoodsNum);// 商品个数
                                        gArry.setName(goodsName1);// 商品名称
                                        gArry.setSkuvalues(sku);//SKU属性
                                        gArry.setSkuid(String.valueOf(inventeryId));//库存ID;
                                        gArry.setPrice(String.valueOf(totalPrice));// 累计价格
                                        gArry.setCommission(String.valueOf(totalCommision));// 商品佣金
                                        gArry.setImg(imgurl);//商品图片
                                        gArry.setGoodid(goodsId + "");
                                        gArryList.add(0,gArry);
                                        chatOrderCardData.setGoodsArray(gArryList);
                                    }

                                    // One card per item with that item's own price, commission,
                                    // sku and goodsnum. add(i, …) restarts at 0 for each shop, so
                                    // a later shop's items go in front: shop A [a0, a1] then shop
                                    // B's b0 gives [b0, a0, a1].
                                    for (int i = 0;i<shopItem.getGoodslist().size();i++){
                                        //把所有符合条件的商品保存好
                                        chatOrderCardData1 = new ChatOrderCardData();
                                        chatOrderCardData1.setGoodsid(shopItem.getGoodslist().get(i).getGoodsid());
                                        chatOrderCardData1.setInventoryid(shopItem.getGoodslist().get(i).getInventoryid());
                                        chatOrderCardData1.setName(shopItem.getGoodslist().get(i).getName());
                                        if (!TextUtils.isEmpty(shopItem.getGoodslist().get(i).getCommission())){
                                            chatOrderCardData1.setCommission(Double.parseDouble(shopItem.getGoodslist().get(i).getCommission()));
                                        }
                                        if (!TextUtils.isEmpty(shopItem.getGoodslist().get(i).getPrice())){
                                            chatOrderCardData1.setPrice(Double.parseDouble(shopItem.getGoodslist().get(i).getPrice()));
                                        }
                                        chatOrderCardData1.setSkuValues(shopItem.getGoodslist().get(i).getSku());//SKU属性
                                        chatOrderCardData1.setOrderstate("咨询");//订单状态
                                        chatOrderCardData1.setImg(shopItem.getGoodslist().get(i).getImg());// 图片URL
                                        chatOrderCardData1.setType(0);
                                        chatOrderCardData1.setSize(shopItem.getGoodslist().get(i).getGoodsnum());
                                        chatOrderCardDataList.add(i,chatOrderCardData1);
                                        LogTool.d(chatOrderCardDataList.get(i).getName().toString()+chatOrderCardDataList.get(i).getGoodsid()+"DCsendaa");
                                    }
                                }else{
                                    iterator.remove();
                                }
                            }

                            // Several items: a text message is built, added to the local
                            // conversation, and the chat opens with the whole pruned cart as
                            // "goodsdata"; no send call is made here. One item: the summary card
                            // is sent through App.sendText with its commission as the total, and
                            // tuserId is passed as well.
                            if (isChat) {
                                if (size > 1){

                                    EMConversation conversation = EMChatManager.getInstance().getConversation(getShopCartByUser.getHxaccount());
                                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                    // 设置消息body
                                    TextMessageBody txtBody = new TextMessageBody("嘿！我觉得这批商品不错，我们聊聊吧。");
                                    message.addBody(txtBody);
                                    // 设置要发给谁,用户username(对方)
                                    message.setReceipt(getShopCartByUser.getHxaccount());
                                    // 把messgeadd到db
                                    conversation.addMessage(message);
                                    startActivity(new Intent(ShopCartInfoActivity.this, ChatActivity.class)
                                            .putExtra("userId", getShopCartByUser.getHxaccount()).putExtra("goodsdata",getShopCartByUser));
                                }else{
                                    chatOrderCardData.setIsbuyer("1");
                                    chatOrderCardData.setTotalcommission(chatOrderCardData.getCommission());
                                    App.getInstance().sendText(getShopCartByUser.getHxaccount(), "商品消息", 2, chatOrderCardData);
                                    startActivity(new Intent(ShopCartInfoActivity.this, ChatActivity.class)
                                            .putExtra("userId", getShopCartByUser.getHxaccount()).putExtra("goodsdata",getShopCartByUser).putExtra("tuserId",getShopCartByUser.getUserid()));
                                }

                            } else {
                                // Checkout passes the seller's user id, isShopCart true and the
                                // per-item cards to the order screen.
                                startActivity(new Intent(ShopCartInfoActivity.this, ShopCartOrderMake.class)
                                        .putExtra("ruserid", getShopCartByUser.getUserid())
                                        .putExtra("isShopCart",true)
                                        .putExtra("chatOrderCardDataList",chatOrderCardDataList)
                                );
                            }

                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure is only logged; the user gets no toast on this path.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }

    private ShopCartForCheck shopCartForCheckList;

    /**
     * isflag sets every shop and item to selected (true) or unselected (false). For example a
     * single shop with two items gives main {0: false} and second [{0: false}, {1: false}].
     * goodsName is rebuilt with each item name on its own line in quotes.
     */
    public void setData(boolean isflag) {

        shopCartMapDatas = new ArrayList<>();
        goodsName = new StringBuffer();
        for (int j = 0; j < getShopCartByUser.getShoplist().size(); j++) {
            ShopCartMapData shopCartMapData = new ShopCartMapData();

            Map<Integer, Boolean> subMain = new HashMap<>();

            if (isflag) {
                subMain.put(j, true);
            } else {
                subMain.put(j, false);
            }

            ShopList shopList = getShopCartByUser.getShoplist().get(j);
            gdAndsd = new StringBuffer[getShopCartByUser.getShoplist().get(j).getGoodslist().size()];
            List<Map<Integer, Boolean>> mapList = new ArrayList<>();
            for (int i = 0; i < shopList.getGoodslist().size(); i++) {
                gdAndsd[i] = new StringBuffer();
                Map<Integer, Boolean> subSeconde = new HashMap<>();
                if (isflag) {
                    subSeconde.put(i, true);
                } else {
                    subSeconde.put(i, false);
                }

                Log.d(TAG, "第" + j + "个" + "第" + i + String.valueOf(subSeconde.get(i)));
                mapList.add(subSeconde);
                goodsName.append("\n“" + shopList.getGoodslist().get(i).getName() + "”");

            }
            shopCartMapData.setMain(subMain);
            shopCartMapData.setSecond(mapList);
            shopCartMapDatas.add(shopCartMapData);

        }

    }

    /**
     * 获取选中商品的Id
     */
    public void getId() {
        // Sets each item's flag from its checkbox map and rebuilds collectionId. With flag false,
        // items with isflag 0 or tamount <= 0 are skipped entirely, so they keep whatever flag
        // they had before.
        collectionId.clear();

        for (int i = 0; i < shopCartMapDatas.size(); i++) {
            StringBuffer id = new StringBuffer();
            for (int j = 0; j < shopCartMapDatas.get(i).getSecond().size(); j++) {
                if (flag) {
                    if (shopCartMapDatas.get(i).getSecond().get(j).get(j)) {
                        collectionId.add(getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getShopcartid() + "=" + getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getGoodsid() + ",");
                        getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).setFlag(true);

                    } else {

                        getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).setFlag(false);
                    }

                } else {
                    if (getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getIsflag() != 0 && getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getTamount() > 0) {

                        if (shopCartMapDatas.get(i).getSecond().get(j).get(j)) {
                            collectionId.add(getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getShopcartid() + "=" + getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).getGoodsid() + ",");
                            getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).setFlag(true);

                        } else {

                            getShopCartByUser.getShoplist().get(i).getGoodslist().get(j).setFlag(false);
                        }
                    }

                }

            }

        }
        boolean isall = false;
        // The loops stop at the first checked item anywhere, so isall ends true when at least one
        // item is checked, not only when all are. For example, one checked item in the second shop
        // enables both buttons.
        for (int o = 0; o < shopCartMapDatas.size(); o++) {
            for (int p = 0; p < shopCartMapDatas.get(o).getSecond().size(); p++) {
                if (shopCartMapDatas.get(o).getSecond().get(p).get(p)) {
                    isall = true;
                    break;
                } else {
                    isall = false;
                }
            }
            if (isall) {
                break;
            }
        }

        if (isall) {
            mButtonDelete.setEnabled(true);
            mButtonDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            mTextGoMake.setEnabled(true);
            mTextGoMake.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
        } else {
            mButtonDelete.setEnabled(false);
            mButtonDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
            mTextGoMake.setEnabled(false);
            mTextGoMake.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
        }

    }

    /**
     * 判断是否取消全选或者全选
     */
    public boolean isSelectAll() {
        // Returns true as soon as some shop's main flag is false, and false when every shop is
        // selected or the list is empty. For example main values [true, false] give true, and
        // [true, true] give false.
        boolean isall = false;
        for (int j = 0; j < shopCartMapDatas.size(); j++) {

            if (shopCartMapDatas.get(j).getMain().get(j)) {
                isall = false;
            } else {
                isall = true;
                break;
            }

        }
        return isall;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box selects everything. Unchecking clears everything only when every shop
        // is still selected, so unchecking while some shop is already unselected keeps the
        // individual selections.
        if (isChecked) {

            setData(isChecked);
        } else {
            boolean allSelected = isSelectAll();
            if (!allSelected) {
                setData(isChecked);
            }
        }

        // setData builds a new list, so the adapter must be given it before refreshing; getId then
        // updates the item flags, collectionId and the footer buttons.
        adapter.setMap(shopCartMapDatas);
        adapter.notifyDataSetChanged();
        getId();
    }

    //获取SKU信息
    public void getSku(Double goodsPoint, int goodsId, String name2, int shopCardId, String img) {
        // The image, price, goods id and shop-cart id are kept for the popup and for the later
        // updateShopcartSku. getGoodsInfoBySku is cleared so confirming needs a new lookup. maps
        // and keyValue are not cleared, so entries from earlier goods stay and matching ids are
        // overwritten.
        this.img = img;
        this.price = goodsPoint;
        this.goodsId = goodsId;
        this.shopCartid = shopCardId;
        getGoodsInfoBySku = null;
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId + "");
        Http.post(this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);
                StateParser parser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        JSONObject json = new JSONObject(data);
                        String skuData = json.getString("data");
                        // An empty "data" field means the goods has no attributes: a toast is
                        // shown and no popup opens.
                        if (TextUtils.isEmpty(skuData)) {
                            ToastUtils.makeText(ShopCartInfoActivity.this, "暂无属性可以修改");
                            pd.dismiss();
                        } else {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        // Key and value strings have the form "id=name", for
                                        // example key "3=Color" with value "7=Red". That gives
                                        // maps[3] = {7: "Red"} and keyValue["3"] = "Color". Each
                                        // string must contain "=" and a whole number before it.
                                        int index = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> map = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int index1 = getSkuValues.getValues().get(j).indexOf("=");

                                            map.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, index1)), getSkuValues.getValues().get(j).substring(index1 + 1));

                                            // keyValue is keyed by the key id.
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, index))), getSkuValues.getKey().substring(index + 1));
                                        }

                                        maps.put(Integer.parseInt(getSkuValues.getKey().substring(0, index)), map);

                                    }
                                }
                            }
                            pd.dismiss();
                            showBuyDialog(name2);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                        pd.dismiss();
                    } else {
                        ToastUtils.makeTextError(ShopCartInfoActivity.this);
                        pd.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        });
    }

    //展示对话框
    private void showBuyDialog(String name) {
        // The window is dimmed by alpha 0.5 plus FLAG_DIM_BEHIND. The dismiss listener sets alpha
        // back to 1 but does not clear the flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.goods_details_popup_menu,
                null);
        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
        mImageHeads = (ImageView) layout.findViewById(R.id.goods_popup_image);
        if (!TextUtils.isEmpty(img)) {
            App.getInstance().getImageLoader().displayImage(img, mImageHeads, UIUtils.getDisplayImageSquare());
        }
        mTextName2 = (TextView) layout.findViewById(R.id.goods_popup_name);
        mTextName2.setText(name);
        mTextPrice2 = (TextView) layout.findViewById(R.id.goods_popup_price);
        mTextPrice2.setText("¥" + price);
        mTextInventery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
        mTextSku = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);
        LinearLayout num = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        // The quantity editor is hidden, so this popup changes only the SKU of the line.
        num.setVisibility(View.GONE);

        mPopupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The popup takes two thirds of App.screenH and is anchored to the bottom of the screen;
        // being focusable and outside-touchable, a tap outside dismisses it.
        mPopupWindow.setHeight(App.screenH * 2 / 3);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mTextGoMake, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f; //0.0-1.0
                getWindow().setAttributes(lp);
            }
        });
        // The attribute list comes from getSkuValuesList filled by getSku; the confirm button's
        // click goes to this activity's onClick under R.id.sure_buy.
        mListView.setAdapter(new ParametersSelectAdapter(this, getSkuValuesList, false, false));
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Uses shopCartid from the last getSku and the chosen inventory id. Only state 100 reloads the
     * cart (with flag true) and closes the popup; any other state leaves the popup open for
     * another try.
     */
    public void updateShopcartSku(int goodsskuid) {
        RequestParams params = new RequestParams();
        params.put("shopcartid", shopCartid + "");
        params.put("skugoodsid", goodsskuid + "");
        params.put("pluralistid", getShopCartByUser.getUserid()+"");
        LogTool.i("pluralistid"+getShopCartByUser.getUserid()+"");
        LogTool.i("shopcartid"+shopCartid+"");
        LogTool.i("shopcskugoodsidartid"+goodsskuid+"");
        Http.post(this, Urls.UPDATE_SHOPCART_BYSKU + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("更新sku-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        flag = true;
                        getShopCart();
                        mPopupWindow.dismiss();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(ShopCartInfoActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public GetGoodsInfoBySku getGoodsInfoBySku;

    // 根据sku获取商品信息
    public void getGoodsInfoBySku(String str) {
        location_animation.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId + "");
        params.put("sku", str);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            setdata();
                        } else {
                            ToastUtils.makeText(ShopCartInfoActivity.this, "此属性暂无商品");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartInfoActivity.this, error.parseJSON(data));
                        location_animation.setVisibility(View.GONE);
                    } else {
                        ToastUtils.makeTextError(ShopCartInfoActivity.this);
                        location_animation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    location_animation.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stock of 0 or less disables the confirm button, so updateShopcartSku cannot be reached for
     * that SKU.
     */
    public void setdata() {
        mTextInventery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        if (!TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), mImageHeads, UIUtils.getDisplayImageSquare());
        } else {
            mImageHeads.setImageResource(R.drawable.default_square);
        }
        mTextPrice2.setText("¥" + getGoodsInfoBySku.getPrice());
        // The SKU string is "key=value" pairs joined by commas. For example "3=7,5=2" with
        // keyValue["3"] = "Color" and maps[3][7] = "Red" produces "Color:Red " followed by the
        // second pair. Each key must have been stored by getSku, or maps.get(key) is null and the
        // call throws.
        String[] strings = getGoodsInfoBySku.getSku().split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            String str = strings[i];
            int index = str.indexOf("=");
            int key = Integer.parseInt(str.substring(0, index));
            int values = Integer.parseInt(str.substring(index + 1));

            sb.append(keyValue.get(String.valueOf(key)) + ":" + maps.get(key).get(values) + " ");
        }
        mTextSku.setText(sb.toString());
        location_animation.setVisibility(View.GONE);
    }

    // 获取选中的商品ID
    public void getids() {
        // Appends to sb and shopSb, so callers reset both first. It relies on the flags set by
        // getId. Example: flagged lines with shop-cart ids 12 and 13 and inventory ids 40 and 41
        // give shopSb "12,13," and sb "40,41,".
        List<ShopList> goodsList = getShopCartByUser.getShoplist();

        for (int i = 0; i < goodsList.size(); i++) {
            Iterator<GoodsList> iterator = goodsList.get(i).getGoodslist().iterator();
            while (iterator.hasNext()){
                GoodsList goodsItem = iterator.next();
                // In edit mode every flagged item counts; otherwise a flagged item must also be
                // listed (isflag != 0) and in stock (tamount > 0), the same filter
                // isCheckCloseAndInventory uses when pruning.
                if (flag){
                    if (goodsItem.getFlag()){
                        shopSb.append(goodsItem.getShopcartid() +",");
                        sb.append(goodsItem.getInventoryid()+",");
                    }
                }else {
                    if (goodsItem.getFlag() && goodsItem.getIsflag()!=0 && goodsItem.getTamount()>0){
                        shopSb.append(goodsItem.getShopcartid() +",");
                        sb.append(goodsItem.getInventoryid()+",");
                    }
                }
            }
        }

    }

    /**
     * Pairs the goods id and inventory id of an item that passed the checkout checks; instances
     * are created only in isCheckCloseAndInventory.
     */
    private class getGoodsId{
        private int goodsId;
        private int inventoryId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getInventoryId() {
            return inventoryId;
        }

        public void setInventoryId(int inventoryId) {
            this.inventoryId = inventoryId;
        }
    }

}
