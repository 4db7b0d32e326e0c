/*
 * Shows an order-confirmation screen for a cart or single-goods purchase, works out delivery
 * groupings and fees, and posts the order. onCreate takes the payload, setData joins its ids into
 * static strings for getLogistics, initView sums per-shop prices and builds the list header, and
 * the address requests fill the buyer fields. getLogistics hands its reply to initData and count,
 * which stamp delivery codes and fees onto the shared shop list and create the adapter. Submitting
 * may first run request 600 and a dialog; makeOrder then serializes the shops through createJson
 * and sends the reply to CheckoutCounter or DialogActivity.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.DistributionWaysBean;
import com.caltevex.comehelpme.entity.DistributionWaysBeanCope;
import com.caltevex.comehelpme.entity.GetDistributeMode;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.entity.MakeOrder;
import com.caltevex.comehelpme.entity.MakeOrderData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.SignAddress;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.DistributionWaysParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetDefaultAddress;
import com.caltevex.comehelpme.jsonparse.GetDistributModeDao;
import com.caltevex.comehelpme.jsonparse.MakeOrderDataDao;
import com.caltevex.comehelpme.jsonparse.SignAddressPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.ShopCartOrderAdapter;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.FragmentShopCart;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 订单确认界面
 */
public class ShopCartOrderMake extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private ListView mListView;
    private TextView mTextTag;
    private LinearLayout mLayoutTitle;
    /**
     * Delivery options for one shop, rebuilt by each getDistributionMode reply. The popup's OK
     * click reads the checked entries back from it.
     */
    private List<Logistics> logistics;
    /**
     * Adapter for the popup list created in showFilter; it wraps the same logistics list, so
     * checks made in the popup show up in the OK handler.
     */
    private SubmitOrderWindowAdapter subAdapter;
    private TextView txt;
    /**
     * Popup created in showFilter and dismissed by the OK click, which restores the dimmed window
     * through the dismiss listener.
     */
    private PopupWindow mPopupWindow;
    private static final String TAG = "ShopCartOrderMake";
    /**
     * Header text naming the chosen delivery. Its exact wording steers createJson (blank address
     * for the to-store text) and the submit branch in onClick.
     */
    private TextView wuliu;
    private LinearLayout mLayoutAdress;
    /**
     * Request code for DistributionModeActivity. onActivityResult matches its reply under result
     * code 1 rather than RESULT_OK.
     */
    public static final int CODE = 1;
    /**
     * Request code for the address manager. Its reply is read only under RESULT_OK.
     */
    public static final int GET_ADDRESS_INFO = 10;
    private TextView mTextPrice;
    private ImageView mImageRight;
    private Button mBtnSubmit;
    private TextView mTextAddressTel, mTextAddressNmae, mTextName;

    private List<SignAddress> listSignAddress;
    /**
     * Nothing in this class assigns it, so it keeps its initial true. Each check of it picks
     * between the address-hiding path and the plain path.
     */
    private boolean ISADDRESS = true;
    /**
     * One dialog slot shared by getLogistics, getDistributionMode and makeOrder. Each of them
     * replaces it, and every callback dismisses whichever dialog the slot holds when it runs.
     */
    private ProgressDialog pd;
    private String sWuliu;
    private String sGoodNum;
    /**
     * Formatted goods total plus delivery fees, passed to CheckoutCounter as "sMoney". initData
     * sets it first, and a DistributionModeActivity reply overwrites it.
     */
    public String TOTALPROCE = "";
    // 收货地址对象
    private SignAddress signAddress = new SignAddress();
    /**
     * Goods-only total per shop, in the same order as shopListList. The popup's OK handler adds
     * the chosen delivery price to the entry at index.
     */
    private List<Double> totalList = new ArrayList<>();
    private int mode = 0;
    private Boolean isTask = false;//是否是任务跳转过来的
    private boolean isShopCart = false;//是否是购物车跳转过来的
    private List<MakeOrderData> makeOrderDataList = new ArrayList<>();
    /**
     * Set by the popup's OK handler to true only when every shop has a nonzero mode.
     * getAddressDefault enables submit only while it is true. makeOrder's callback uses a local of
     * the same name instead.
     */
    private boolean isall = false;
    private Boolean isHaveComment=false;//判断要不要给上门自取的订单一个输入

    /**
     * 配送类型：物流、上门、物流和上门
     */
    private String[] types = new String[]{"", "", ""};
    /**
     * 每种配送类型的店铺数量
     */
    private int[] nType = new int[]{0, 0, 0};
    /**
     * 所有的数据
     */
    private List<DistributionWaysBean.DataBean> zongData = new ArrayList<>();
    /**
     * 物流和上门类型的店铺运费
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_dropInAndLogistics = new ArrayList<>();
    /**
     * 物流类型的店铺运费
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_logistics = new ArrayList<>();
    /**
     * Created only in initData, after getLogistics succeeds. makeOrder checks it for null. The
     * submit path, the popup OK handler and onActivityResult use it without a check, and any
     * exception there is printed and swallowed by the catch around them.
     */
    private ShopCartOrderAdapter adapter;
    /**
     * Parsed reply of getLogistics. initData reads its groups, and the first shop of its first
     * group supplies the date and time given to the adapter.
     */
    private DistributionWaysBean distributionWaysBean;
    /**
     * Last group whose consume type is neither "1" nor "2". When non-null, count() takes per-shop
     * fees from it.
     */
    private DistributionWaysBean.DataBean dataBean_dropInAndLogistics;
    /**
     * Last group with consume type "1".
     */
    private DistributionWaysBean.DataBean dataBean_logistics;
    /**
     * Last group with consume type "2". Only its shop count is kept in nType.
     */
    private DistributionWaysBean.DataBean dataBean_dropIn;

    /**
     * 商品ID
     */
    public static String goodsId = "";
    /**
     * 商品数量
     */
    public static String goodsNum;
    /**
     * 库存ID
     */
    public static String inventoryid;
    /**
     * 商铺的ID
     */
    public static String shopId = "";

    /**
     * Cart payload. It comes from ShopCartInfoActivity's instance or from the intent, and onCreate
     * may rewrite its tel field.
     */
    public GetShopCartByUser getShopCartByUser2;

    private StringBuffer goodsName;
    private ArrayList<ShopList> shopListList;
    /**
     * Commission sum per shop, in shopListList order. createJson reads it by the same shop index.
     */
    private List<Double> comisions;
    private Map<Integer, Double> totalPrices; // 每家店铺的总价格
    /**
     * Each cart id followed by a comma, e.g. "5,9,". makeOrder drops the final character before
     * sending.
     */
    private StringBuffer shopcartid; // 购物车的ID
    /**
     * Sum of goods prices times quantities over all shops, without any fee. Fees and the task
     * reward are added only when a total is displayed.
     */
    private Double totalprice;
    /**
     * Shop position set by getDistributionMode. The popup's OK handler writes the chosen mode and
     * price into the shop at this position.
     */
    private int index;
    private int consumptiontype, totalrunnercost;
    /**
     * Fee total returned by DistributionModeActivity. initData keeps its own local of the same
     * name for the count() result.
     */
    private double toale;
    /**
     * Static handle set in onCreate after initView has run.
     */
    public static ShopCartOrderMake instance;

    /**
     * After onCreate this is the same list object as shopListList, so the stamps written by
     * initData and count() are also seen through shopListList and by the adapter.
     */
    public static List<ShopList> shopListListCope;//公用订单集合
    private List<GetDistributeMode> getDistributeModes;
    private int addressid;
    /**
     * A non-empty value here is what lets several paths enable the submit button.
     */
    private String addressName;
    /**
     * 任务跳转过来该值才有数据
     */
    private String taskMode;
    /**
     * 接口传递id
     */
    private int taskid;

    /**
     * Read only when App.isDingDan is set. It is forwarded unchanged to CheckoutCounter.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;
    /**
     * Defaults to 0 when the extra is missing, because getInt returns 0 for an absent key.
     */
    private int ruserid;//接口参数，所属任务发布者的ID

    public static String type;
    public static Double money;

    /**
     * Order matters here: setData must fill the static id strings before getLogistics posts them,
     * and initView must create the address views before setAddress's reply writes into them.
     * instance is assigned before either request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_ordermake);
        initTitle();
        setBaseTitle("确认订单");
        setHideMenu();
        // getExtras() returns null for an intent without extras, so every caller must pass at
        // least one extra to avoid a NullPointerException here.
        isShopCart = getIntent().getExtras().getBoolean("isShopCart", false);

        try {
            // Any exception while reading the chat card list is printed and ignored, leaving
            // chatOrderCardDataList with whatever value the intent gave it.
            if (App.isDingDan) {
                chatOrderCardDataList = getIntent().getExtras().getParcelableArrayList("chatOrderCardDataList");
                if (chatOrderCardDataList==null){
                    LogTool.d("看看规格","空指针");
                }

                for (int i = 0; i < chatOrderCardDataList.size(); i++) {
                    if (TextUtils.isEmpty(chatOrderCardDataList.get(i).getSkuValues())){
                        LogTool.d("看看规格","没有规格");
                    }else {
                        LogTool.d("看看规格",chatOrderCardDataList.get(i).getSkuValues().toString());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For a cart purchase the payload is read from ShopCartInfoActivity's live instance rather
        // than from the intent, so that instance must exist and hold the cart.
        if (isShopCart) {
            getShopCartByUser2 = ShopCartInfoActivity.getInstance().getShopCartByUser;
        } else {
            // 获得购物清单
             getShopCartByUser2 = getIntent().getParcelableExtra("list");
            // 获得商品数量
            sGoodNum = getIntent().getStringExtra("goodsNum");
            LogTool.i("查询商品详情-->订单" + getShopCartByUser2.toString());
        }


        if (!TextUtils.isEmpty(getShopCartByUser2.getTel())) {
            LogTool.i("tel::::" + getShopCartByUser2.getTel());
            // 任务订单的电话字段格式为 "电话,是否任务,任务ID"
            String[] taskData = getShopCartByUser2.getTel().split(",");
            // Fewer than three parts leaves isTask false and the tel as it was. With "x,true,42",
            // isTask becomes true, taskid 42 and the tel "x". parseBoolean gives false for any
            // text other than "true" in any case, and a non-numeric third part makes parseInt
            // throw.
            if (taskData.length > 2) {
                isTask = Boolean.parseBoolean(taskData[1]);
                taskid = Integer.parseInt(taskData[2]);
                getShopCartByUser2.setTel(taskData[0]);
            }
        }

        // No copy is made: both fields point to the payload's list, so later stamps change the
        // payload too.
        shopListList = (ArrayList) getShopCartByUser2.getShoplist();
        shopListListCope = shopListList;
        // taskMode stays null for ordinary orders, and the adapter receives that null.
        if (isTask) taskMode = "任务赏金 ¥" + getShopCartByUser2.getMoneyrewardset();

        // 用户ID，接口参数，该货物所属的店铺任务发布者ID。
        ruserid = getIntent().getExtras().getInt("ruserid");

        setData();
        // 初始化布局
        initView();
        instance = this;
        getLogistics();
        setAddress();
    }

    /**
     * Posts with the user id appended to the URL. Both this method and getAddressDefault write
     * signAddress and the address views; for non-task orders both run, and the reply that arrives
     * last sets the final values.
     */
    private void setAddress() {
        RequestParams params = new RequestParams();
        Http.post(getApplicationContext(), Urls.SIGN_ADDRESS_BYUSERID + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取收货地址-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // State 100 fills the address, 120 calls App.getKey(), 101 is ignored
                            // here, and any other state shows the generic error toast.
                            if (state == 100) {
                                SignAddressPareser addressPareser = new SignAddressPareser();
                                listSignAddress = addressPareser.parseJSON(data);
                                // An empty list keeps the current signAddress and leaves the
                                // submit button as it is.
                                if (listSignAddress.size() != 0) {
                                    // Only the first returned address is used.
                                    signAddress = listSignAddress.get(0);
                                    mTextAddressTel.setText(signAddress.getTel());
                                    mTextAddressNmae.setText(signAddress.getAddress() + signAddress.getDetailedaddress());
                                    mTextName.setText(signAddress.getName());
                                    addressid = signAddress.getId(); // 设置地址 ID
                                    addressName = signAddress.getAddress();
                                    mBtnSubmit.setEnabled(true);
                                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(
                                            R.drawable.btn_red_selector));
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state != 101) {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the four static comma-joined strings that getLogistics posts. A comma follows every
     * entry except the last goods item of the last shop. For shops A with goods 1 and 2 and B with
     * goods 3, shopId is "A,B" and goodsId is "1,2,3". If the last shop has no goods, the previous
     * entry keeps its comma.
     */
    private void setData() {
        // 将店铺ID、商品ID、商品数量和库存ID拼接成逗号分隔的字符串
        shopId = "";
        goodsId = "";
        goodsNum = "";
        inventoryid = "";
        int size = shopListList.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                shopId = shopId + shopListList.get(i).getShopid();
            } else {
                shopId = shopId + shopListList.get(i).getShopid() + ",";
            }

            int goodsSize = shopListList.get(i).getGoodslist().size();
            for (int j = 0; j < goodsSize; j++) {
                if (j == goodsSize - 1 && i == size - 1) {
                    goodsId = goodsId + shopListList.get(i).getGoodslist().get(j).getGoodsid();
                    goodsNum = goodsNum + shopListList.get(i).getGoodslist().get(j).getGoodsnum();
                    inventoryid = inventoryid + shopListList.get(i).getGoodslist().get(j).getInventoryid();
                } else {
                    goodsId = goodsId + shopListList.get(i).getGoodslist().get(j).getGoodsid() + ",";
                    goodsNum = goodsNum + shopListList.get(i).getGoodslist().get(j).getGoodsnum() + ",";
                    inventoryid = inventoryid + shopListList.get(i).getGoodslist().get(j).getInventoryid() + ",";
                }
            }
        }
    }

    /**
     * Sums, for each shop, commission as realmoney times quantity and total as price times
     * quantity. Goods at "12.5" x2 and "3" x1 give a total of 28.0. Double.parseDouble throws on a
     * non-numeric price or realmoney, and nothing here catches it.
     */
    public void initView() {
        goodsName = new StringBuffer();
        // 累计每家店铺中物品的总佣金
        comisions = new ArrayList<Double>();
        totalPrices = new HashMap<>();
        shopcartid = new StringBuffer();
        // 总价格
        totalprice = 0.00;

        for (int i = 0; i < shopListList.size(); i++) {
            // 每一个店铺的总佣金
            Double comision = 0.00;
            // 每一个店铺的商品总价格（不加请求费）
            Double total = 0.00;
            for (int j = 0; j < shopListList.get(i).getGoodslist().size(); j++) {
                // 取得每个店铺中的购物车ID
                shopcartid.append(shopListList.get(i).getGoodslist().get(j).getShopcartid() + ",");
                // 累计总佣金
                comision = comision
                        + (Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()) * shopListList
                        .get(i).getGoodslist().get(j).getGoodsnum());
                // 取得每个店铺的商品总价格
                total = total
                        + (Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getPrice()) * shopListList
                        .get(i).getGoodslist().get(j).getGoodsnum());
            }
            // 将每家店铺总佣金放到集合中
            comisions.add(comision);
            // Map keys are shop positions, not shop ids.
            totalPrices.put(i, total);
            // For a task, the reward is added into each shop's own total string. A reward of 5 on
            // the shop above gives "33.0".
            if (isTask) {
                shopListList.get(i).setTotalPrices(total + getShopCartByUser2.getMoneyrewardset() + "");
            } else {
                shopListList.get(i).setTotalPrices(total + "");
            }

            totalList.add(total);

            // 累计商品总价格（不加请求费）
            totalprice = totalprice + total;
        }
        //计费状态
        consumptiontype = 1;
        totalrunnercost = 1;

        // 获取总费用

        mTextPrice = (TextView) findViewById(R.id.txt_submit_price);
        mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice));

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBtnSubmit = (Button) findViewById(R.id.btn_order_submit);
        mBtnSubmit.setOnClickListener(this);
        System.out.print(signAddress.getAddress() + "addressDCB");
        // signAddress starts as an empty object, so for a task the button is enabled at once,
        // without any address request.
        if (isTask) {
            if (signAddress != null) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            }
            // The displayed task total adds the reward once to the sum over all shops.
            mTextPrice.setText("¥" + CommonUtils.getDouble((totalprice + getShopCartByUser2.getMoneyrewardset())));
        } else {
            mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice));
        }
        mListView = (ListView) findViewById(R.id.lv_shop_cart_order);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as the list header. The header goes in before initData
        // calls setAdapter.
        final View view = inflater.inflate(R.layout.shop_cart_service_header, null);

        LinearLayout Address_select = (LinearLayout) view.findViewById(R.id.Address_select);
        Address_select.setOnClickListener(this);

        mLayoutAdress = (LinearLayout) view.findViewById(R.id.layout_adress);
        mLayoutAdress.setVisibility(View.VISIBLE);
        LinearLayout v_title = (LinearLayout) view.findViewById(R.id.layout_title_view);
        v_title.setVisibility(View.GONE);
        LinearLayout v_title1 = (LinearLayout) view.findViewById(R.id.layout_title_view2);
        v_title1.setVisibility(View.VISIBLE);
        wuliu = (TextView) view.findViewById(R.id.wuliufangshiId);
        mImageRight = (ImageView) view.findViewById(R.id.img_order_right);
        mImageHead = (ImageView) view.findViewById(R.id.img_shopcart_head2);

        // The head image loads only when the URL text is non-empty.
        if (!TextUtils.isEmpty(getShopCartByUser2.getHeadimg()))
            App.getInstance().getImageLoader().displayImage(getShopCartByUser2.getHeadimg(), mImageHead,
                    UIUtils.getDisplayImageHead());


        TextView mTextNickName = (TextView) view.findViewById(R.id.txt_shopcart_name2);
        TextView mTextChat = (TextView) view.findViewById(R.id.txt_shop_cart_chat);
        mTextChat.setOnClickListener(this);
        mTextAddressNmae = (TextView) view.findViewById(R.id.txt_default_address_name);
        mTextAddressTel = (TextView) view.findViewById(R.id.txt_default_tel);
        mTextName = (TextView) view.findViewById(R.id.txt_default_name);
        mLayoutTitle = (LinearLayout) view.findViewById(R.id.layout_shop_cart_orderhead);
        mLayoutTitle.setOnClickListener(this);
        mLayoutTitle.setVisibility(View.VISIBLE);
        mTextTag = (TextView) view.findViewById(R.id.shop_cart_tag);
        ImageView mImgTop = (ImageView) view.findViewById(R.id.img_order_top);
        ImageView mImgBotom = (ImageView) view.findViewById(R.id.img_order_botom);
        mImgTop.setVisibility(View.VISIBLE);
        mImgBotom.setVisibility(View.VISIBLE);
        mTextTag.setVisibility(View.GONE);


        mListView.addHeaderView(view);

        mTextNickName.setText(getShopCartByUser2.getNickname());


        // A task order takes its buyer details from the payload, copies them into signAddress for
        // createJson, and makes the header untappable so the address cannot be changed. Other
        // orders fetch the default address.
        if (isTask) {
            mImageRight.setVisibility(View.GONE);
            mTextName.setText(getShopCartByUser2.getName());
            mTextAddressNmae.setText(getShopCartByUser2.getAddress());
            mTextAddressTel.setText(getShopCartByUser2.getTel());
            if (getShopCartByUser2.getAddress() != null) {
                signAddress.setAddress(getShopCartByUser2.getAddress());
            }
            signAddress.setTel(getShopCartByUser2.getTel());
            signAddress.setName(getShopCartByUser2.getName());
            mLayoutTitle.setClickable(false);
        } else {
            getAddressDefault();
        }
    }

    /**
     * Serializes one JSON object per shop, in shopListList order. comisions and shopListListCope
     * are read at the same index. Any exception is logged and the method returns the empty string
     * it started with.
     */
    public String createJson() {
        String s = "";
        try {

            JSONArray array = new JSONArray();
            for (int i = 0; i < shopListList.size(); i++) {
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("shopid", shopListList.get(i).getShopid());
                // When the delivery label reads the to-store text, the address, tel and region
                // fields are sent empty.
                if (ISADDRESS) {
                    if ("到店消费".equals(wuliu.getText().toString())) {
                        jsonObjects.put("address", "");
                        jsonObjects.put("tel", "");
                        jsonObjects.put("province", "");
                        jsonObjects.put("city", "");
                        jsonObjects.put("county", "");
                    } else {
                        jsonObjects.put("address", signAddress.getAddress() + signAddress.getDetailedaddress());
                        jsonObjects.put("tel", signAddress.getTel());
                        jsonObjects.put("province", signAddress.getProvince());
                        jsonObjects.put("city", signAddress.getCity());
                        jsonObjects.put("county", signAddress.getCounty());
                    }
                } else {
                    jsonObjects.put("address", signAddress.getAddress() + signAddress.getDetailedaddress());
                    jsonObjects.put("tel", signAddress.getTel());
                    jsonObjects.put("province", signAddress.getProvince());
                    jsonObjects.put("city", signAddress.getCity());
                    jsonObjects.put("county", signAddress.getCounty());
                }

                // The name comes from the header view, not from signAddress.
                jsonObjects.put("username", mTextName.getText().toString());
                jsonObjects.put("ruserid", ruserid + "");
                jsonObjects.put("totalcommission", comisions.get(i) + "");

                // The price set by the popup's OK handler. A null or empty price is sent as the
                // number 0 instead of a string.
                jsonObjects.put("totalrunnercost", (shopListList.get(i).getPrice() != null && !shopListList.get(i).getPrice().equals("") ? shopListList.get(i).getPrice() + "" : 0));
                LogTool.i("totalcomission--->" + comisions.get(i) + "");
                // initData stamps wuliuId 0 on consume-type "2" shops and 10 on the others, so
                // type "2" shops send "3" and the rest send "2".
                jsonObjects.put("consumptiontype", (shopListListCope.get(i).getWuliuId() == 0 ? 3 + "" : 2 + ""));
                // Freight is the text after "￥" in the yunfei stamp, so "￥10.0" sends "10.0". A
                // shop without a stamp sends "0".
                if (shopListListCope.get(i).getYunfei() == null){
                    jsonObjects.put("totalfreight","0");
                }else {
                    jsonObjects.put("totalfreight", shopListListCope.get(i).getYunfei().split("￥")[1] + "");
                }

                jsonObjects.put("totalprice", shopListList.get(i).getTotalPrices() + "");
                JSONArray arrays = new JSONArray();
                for (int j = 0; j < shopListList.get(i).getGoodslist().size(); j++) {
                    JSONObject jsonObjectss = new JSONObject();
                    jsonObjectss.put("inventoryid", shopListList.get(i).getGoodslist().get(j).getInventoryid());
                    jsonObjectss.put("amount", shopListList.get(i).getGoodslist().get(j).getGoodsnum());
                    jsonObjectss.put("price", shopListList.get(i).getGoodslist().get(j).getPrice());
                    jsonObjectss.put("goodsid", shopListList.get(i).getGoodslist().get(j).getGoodsid());
                    // Goods stamped "0" by initData send "3"; any other stamp sends "2". A goods
                    // item that initData never stamped has whatever freighttype the payload
                    // carried.
                    jsonObjectss.put("freighttype", (shopListListCope.get(i).getGoodslist().get(j).getFreighttype().equals("0") ? 3 + "" : 2 + ""));
                    jsonObjectss.put("freightprice", shopListList.get(i).getGoodslist().get(j).getFreightprice());
                    jsonObjectss.put("commission", Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()));
                    LogTool.i("commission--->" + Double.parseDouble(shopListList.get(i).getGoodslist().get(j).getRealmoney()));
                    arrays.add(jsonObjectss);
                }

                jsonObjects.put("goods", arrays);
                array.add(jsonObjects);
            }
            System.out.println(array.toString());
            Log.d("jason", array.toString());

            s = array.toString();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 显示下方筛选框
     *
     * @param text 下拉框点击后的TextView对象
     */
    public void showFilter(TextView text, List<Logistics> logistics) {
        // The field keeps the caller's text view. Inside this method the local txt is the popup's
        // OK button, which both gets the click listener and anchors showAtLocation.
        txt = text;
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView txt = (TextView) view.findViewById(R.id.txt_select_ok);
        TextView txt_type = (TextView) view.findViewById(R.id.txt_filter_type);
        txt_type.setText("配送方式");
        txt.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_order_logistics);
        subAdapter = new SubmitOrderWindowAdapter(this, logistics, 1);
        listView.setAdapter(subAdapter);

        // Full width and half the screen height less 100 px. Focusable, outside-touchable and a
        // transparent background let a touch outside the popup dismiss it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 2 - 100, true);
        mPopupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 0.2 while the popup shows. The dismiss listener sets
        // it back to 1 and clears the dim flag.
        lp.alpha = 0.2f; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(txt, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        subAdapter.notifyDataSetChanged();
    }

    /**
     * 进入时获取用户默认收货地址
     */
    public void getAddressDefault() {
        RequestParams params = new RequestParams();
        Http.post(this, Urls.GET_DEFAULT_ADDRESS + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取收货地址-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                GetDefaultAddress dao = new GetDefaultAddress();
                                signAddress = dao.parseJSON(data);
                                if (signAddress != null) {
                                    mTextAddressTel.setText("" + signAddress.getTel());
                                    mTextAddressNmae.setText(signAddress.getAddress());
                                    mTextName.setText(signAddress.getName());
                                    addressid = signAddress.getId(); // 设置地址 ID
                                    addressName = signAddress.getAddress();
                                    if (isall) {
                                        if (signAddress != null) {
                                            mBtnSubmit.setEnabled(true);
                                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                                        }

                                    }

                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(ShopCartOrderMake.this, error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // pd here is whatever dialog another request last put in the shared field.
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * 生成订单
     *
     * @throws Exception
     */
    public void makeOrder() throws Exception {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // Drops the trailing comma: "5,9," becomes "5,9".
        String shopcartids = shopcartid.toString().substring(0, shopcartid.length() - 1);
        // 生成Json字符串
        String shopgoods = createJson();
        Log.d("createJson", shopgoods);
        params.put("shopgoods", shopgoods);
        // A task sends its task id. A cart purchase sends the cart ids. A direct purchase sends
        // neither.
        if (isTask) {
            params.put("taskid", taskid + "");
            LogTool.i("taskid" + taskid);
        } else if (isShopCart) {
            params.put("shopcartid", shopcartids);
        }
        String remark = "";
        // Remark and reserve time are sent only when the adapter exists and each value is
        // non-blank after trimming; the untrimmed text is what gets sent.
        if (adapter != null){
            if (adapter.getEditResult()!=null) {
                if (!TextUtils.isEmpty(adapter.getEditResult().toString().trim())) {
                    remark = adapter.getEditResult().toString();
                    params.put("remark", remark);
                }
            }
            if (adapter.getTvDataTimeResult() != null) {
                if (!TextUtils.isEmpty(adapter.getTvDataTimeResult().toString().trim())) {
                    String dateTime = adapter.getTvDataTimeResult().toString();
                    params.put("reservetime", dateTime);
                }
            }

        }

        Http.post(this, Urls.ADD_ORDER + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("生成订单-->" + data);
                        StateParser parser = new StateParser();
                        MakeOrderDataDao dao = new MakeOrderDataDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            // FragmentShopCart.changed is raised so the cart screen knows its
                            // contents moved. Totals of consumption type 1 orders are summed:
                            // types [1, 2] with totals "8" and "20" give a runner cost of 8. Any
                            // order of another type sends the user to CheckoutCounter.
                            if (state == 100) {
                                FragmentShopCart.changed = true;
                                makeOrderDataList = dao.parseJSON(data);
                                boolean isall = false;
                                double totalRunnerMoney = 0;
                                for (int i = 0; i < makeOrderDataList.size(); i++) {
                                    // A new buffer is made on each pass, so only the last order's
                                    // string remains afterwards.
                                    goodsName = new StringBuffer();
                                    goodsName.append(makeOrderDataList.get(i).getString());
                                    if (makeOrderDataList.get(i).getConsumptiontype() == 1)
                                        totalRunnerMoney += Double.parseDouble(makeOrderDataList.get(i).getTotalprice());
                                }
                                for (int i = 0; i < makeOrderDataList.size(); i++) {
                                    if (makeOrderDataList.get(i).getConsumptiontype() != 1) {
                                        isall = true;
                                        break;
                                    }
                                }
                                MakeOrder makeOrder = new MakeOrder();
                                makeOrder.setOrderDataList(makeOrderDataList);
                                pd.dismiss();
                                if (isall || isTask) { // 含非跑腿订单或任务订单时直接跳转到收银台进行支付
                                    startActivity(new Intent(ShopCartOrderMake.this, CheckoutCounter.class)
                                            .putExtra("shopListList", shopListList)
                                            .putExtra("sMoney", TOTALPROCE)
                                            .putExtra("flag", true)
                                            .putExtra("orderMakeList",makeOrder)
                                            .putExtra("isTask",isTask)
                                            .putExtra("haxcount",getShopCartByUser2.getHxaccount())
                                            .putExtra("chatOrderCardDataList", chatOrderCardDataList));
                                    // A task order keeps this screen open under the checkout
                                    // screen.
                                    if (isTask) return;
                                    finish();
                                } else {
                                    // Reached only when every returned order has consumption type
                                    // 1. The dialog receives the summed runner cost.
                                    startActivity(new Intent(ShopCartOrderMake.this, DialogActivity.class)
                                            .putExtra("title", "你有一笔" + App.CITYHELP + "送货的订单总金额为")
                                            .putExtra("msg", App.CITYHELP + "送货订单不能直接付款，需要在我的订单中待" + App.CITYHELP + "确认跑路费后，方可付款。")
                                            .putExtra("orderMake", true)
                                            .putExtra("totalrunnercost", totalRunnerMoney));
                                    ToastUtils.makeText(ShopCartOrderMake.this, "生成订单成功！");
                                    if (!isTask) {
                                        finish();
                                    }
                                    return;
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                                pd.dismiss();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(ShopCartOrderMake.this, error.parseJSON(data));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(ShopCartOrderMake.this);
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * txt_select_ok applies the popup choice to the shop at index. If several entries are checked,
     * the last one wins; with none checked the shop keeps its earlier mode and price.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_ok:
                for (int i = 0; i < logistics.size(); i++) {
                    if (logistics.get(i).ischecked()) {
                        shopListList.get(index).setMode(logistics.get(i).getMode());
                        shopListList.get(index).setPrice(logistics.get(i).getPrice() + "");
                        shopListList.get(index).setTypeName(logistics.get(i).getName());
                        mode = logistics.get(i).getMode();
                    }
                }
                // 店铺商品总价加上所选配送费用
                Double p = totalList.get(index);
                // A shop total of 28.0 with a chosen price of 5 is stored as "33.0".
                p = p + Double.parseDouble(shopListList.get(index).getPrice());
                shopListList.get(index).setTotalPrices(p + "");

                adapter.notifyDataSetChanged();
                Double allprice = 0.0;
                for (int i = 0; i < shopListList.size(); i++) {
                    // The grand total is rebuilt from every shop's total string, so shops never
                    // given a choice still count at their goods total.
                    allprice = allprice + Double.parseDouble(shopListList.get(i).getTotalPrices());
                }
                mTextPrice.setText("¥" + CommonUtils.getDouble(allprice));

                mPopupWindow.dismiss();
                isall = true;
                for (int i = 0; i < shopListList.size(); i++) {
                    if (shopListList.get(i).getMode() == 0) {
                        isall = false;
                        break;
                    }

                }
                if (isall) {
                    if (!TextUtils.isEmpty(addressName)) {
                        mBtnSubmit.setEnabled(true);
                        mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                    }
                }
                break;
            case R.id.layout_shop_cart_orderhead:
                // The address manager's reply returns under GET_ADDRESS_INFO with RESULT_OK.
                startActivityForResult(new Intent(this, UserAdressManager.class).putExtra("ordermake", true), GET_ADDRESS_INFO);
                break;
            case R.id.btn_order_submit:
                try {
                    // With the hint flag on, a delivery text that is neither empty nor express,
                    // and no reserve time chosen, the order is not placed here. Request 600 runs
                    // on a child thread. Its handler either shows a dialog, with the order made in
                    // onActivityResult under request code 11, or places the order directly.
                    if (App.isFendTishi) {
                        String wul = "";
                        if (wuliu != null)
                            wul = wuliu.getText().toString();
                        // An empty delivery label places the order immediately.
                        if (wul == null || "".equals(wul)) {
                            makeOrder();
                            return;
                        }
                        // 非快递配送且未选预约时间时，先请求提示信息
                        if (("快递配送".equals(wul) != true) && (adapter.getTvDataTimeResult() == null)) {
                            // If adapter is still null, the check above throws, and the outer
                            // catch prints it without submitting anything.
                            clsChildThread clsCthread = new clsChildThread();

                            clsBase clsB = new clsBase();
                            clsCthread.funCurrentDataThreadStart(
                                    this,
                                    Handler.mUIHandler,
                                    App.getInstance(),
                                    clsB.funGetYmnm("600"), "600",
                                    "");

                        } else if (("快递配送".equals(wul) == true)) {
                            makeOrder();
                        } else {
                            makeOrder();
                        }
                    } else {
                        makeOrder();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_shop_cart_chat:
                // Opens chat with the seller's account from the payload.
                startActivity(new Intent(this, ChatActivity.class).putExtra("userId",getShopCartByUser2.getHxaccount()));

                break;
            case R.id.Address_select:
                gointo();
                break;
            default:
                break;
        }
    }

    // 处理子线程请求的结果
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean sTrue, String[] sArrTmpData) {
            try {
                // Only a successful reply to request 600 whose first value is "1" and which
                // carries a message opens the hint dialog. The order then waits for that dialog's
                // result under request code 11. Any other successful reply to request 600 places
                // the order directly.
                if (sTrue) {
                    if ("600".equals(sFunNumber)) {
                        if (sArrTmpData != null && sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                            startActivityForResult(new Intent(ShopCartOrderMake.this,
                                            DialogActivity.class).
                                            putExtra("is600", "is600").putExtra("msg", sArrTmpData[1]).putExtra("title", "温馨提示")
                                    , 11);
                        } else {
                            makeOrder();
                        }
                    }
                } else {
                    // A failed reply shows its first string, or a fixed network-failure message
                    // when no strings came back.
                    if (sArrTmpData != null) {
                        if (sArrTmpData.length > 0) {
                            ToastUtils.makeText(ShopCartOrderMake.this, sArrTmpData[0] + "");
                        } else {
                            ToastUtils.makeText(ShopCartOrderMake.this, "网络连接失败");
                        }

                    } else {
                        ToastUtils.makeText(ShopCartOrderMake.this, "网络连接失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The remaining callbacks are required by the interface and do nothing here.
        @Override
        public void funThreadNoticTextview(TextView mTextObj, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });
    private ImageView mImageHead;

    /**
     * 跳转到选择配送方式
     */
    public void gointo() {
        // The reply is handled in onActivityResult under result code 1, not RESULT_OK.
        Intent intent = new Intent(this, DistributionModeActivity.class);
        startActivityForResult(intent, CODE);

    }

    /***
     * 获取店铺配送方式
     *
     * @param shopid 店铺ID
     */
    public void getDistributionMode(int shopid, String goodsid, String inventeryid, String num, final TextView mText,
                                    int index) {
        // Remembers the shop position for the popup's OK handler. goodsid, inventeryid and num
        // must each end with one separator character, which is cut off: "3,7," is sent as "3,7".
        // An empty string makes substring throw before the request is sent.
        this.index = index;
        RequestParams params = new RequestParams();
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        String myshopids = getShopCartByUser2.getAppmyshopid() + "";
        params.put("appmyshopid", myshopids);
        params.put("shopid", shopid + "");
        params.put("goodsid", goodsid.substring(0, goodsid.length() - 1));
        params.put("inventoryid", inventeryid.substring(0, inventeryid.length() - 1));
        params.put("num", num.substring(0, num.length() - 1));

        LogTool.i("myshopid" + myshopids);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsid" + goodsid.substring(0, goodsid.length() - 1));
        LogTool.i("inventeryid" + inventeryid.substring(0, inventeryid.length() - 1));
        LogTool.i("num" + num.substring(0, num.length() - 1));

        Http.post(this, Urls.GET_DISTRIBUTION_MODE, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("选择送货方式-->" + data);
                StateParser parser = new StateParser();
                GetDistributModeDao dao = new GetDistributModeDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getDistributeModes = dao.parseJSON(data);
                        logistics = new ArrayList<>();
                        for (int i = 0; i < getDistributeModes.size(); i++) {
                            Logistics lists = new Logistics();
                            String s = "";
                            // Modes 1, 2 and 3 get their labels; any other mode gets an empty name
                            // but is still listed.
                            switch (getDistributeModes.get(i).getMode()) {
                                case 1:
                                    s = App.CITYHELP + "送货";
                                    break;
                                case 2:
                                    s = "物流送货";
                                    break;
                                case 3:
                                    s = "上门消费";
                                    break;
                            }

                            System.out.println("配送方式" + s);
                            lists.setName(s);
                            lists.setMode(getDistributeModes.get(i).getMode());
                            lists.setPrice(getDistributeModes.get(i).getMoney());
                            logistics.add(lists);
                        }

                        // An empty list shows a toast instead of the popup.
                        if (getDistributeModes.size() == 0) {
                            ToastUtils.makeText(ShopCartOrderMake.this, "此商品暂无配送方式，请重新选择");
                        } else {
                            showFilter(mText, logistics);
                        }

                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ShopCartOrderMake.this, error.parseJSON(data));

                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Two independent checks: RESULT_OK replies cover the address manager and request 11, and
     * result code 1 carries the delivery-mode reply. Since RESULT_OK is -1, one reply cannot match
     * both. Any exception, such as a null data intent, is printed and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == GET_ADDRESS_INFO) {// 获取收获地址返回结果
                    data.getStringExtra("sdf");
                    // The returned address replaces signAddress entirely, so createJson uses it
                    // from now on.
                    signAddress = data.getParcelableExtra("listSignAddress");
                    data.getStringExtra("asd");
                    mTextAddressTel.setText(signAddress.getTel());
                    mTextAddressNmae.setText(signAddress.getAddress() + signAddress.getDetailedaddress());
                    mTextName.setText(signAddress.getName());
                    addressid = signAddress.getId(); // 设置地址 ID
                    addressName = signAddress.getAddress();
                    // An address without a name text disables submit and turns the button gray.
                    if (ISADDRESS) {
                        if (addressName != null && !"".equals(addressName)) {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        } else {
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                        }
                    } else {
                        if (addressName != null && !"".equals(addressName)) {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    }

                }
                // Request 11 is the hint dialog started for request 600. Returning with RESULT_OK
                // places the order.
                if (requestCode == 11) {
                    try {
                        makeOrder();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (resultCode == 1) { // 返回一个 double 和一个 String，分别表示总的跑腿费和配送方式
                if (requestCode == CODE) {
                    // Fees default to 0. With totalprice 28 and toale 6.5 the displayed total is
                    // built from 34.5.
                    toale = data.getDoubleExtra("toale", 0);
                    // The adapter is handed shopListListCope, the same list it already shows, and
                    // then redrawn.
                    adapter.setGoodsListList(shopListListCope);
                    adapter.notifyDataSetChanged();
                    mTextPrice.setText("¥" + CommonUtils.getDouble((totalprice + toale)));// 跑腿费

                    TOTALPROCE = CommonUtils.getDouble(totalprice + toale) + "";
                    sWuliu = data.getStringExtra("wuliu");
                    wuliu.setText(sWuliu);

                    //判断是否是上门消费，设置相应的不显示地址
                    if (ISADDRESS) {
                        // To-store delivery hides the address, turns on the adapter's comment
                        // input and enables submit whether or not an address exists. Other
                        // deliveries show the address and enable submit only when addressName is
                        // non-empty.
                        if ("到店消费".equals(sWuliu)) {
                            if (mLayoutAdress != null) {
                                mLayoutAdress.setVisibility(View.GONE);
                                isHaveComment=true;
                                adapter.setHaveComment(isHaveComment);
                                if (mBtnSubmit != null) {
                                    mBtnSubmit.setEnabled(true);
                                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            if (mLayoutAdress != null) {
                                mLayoutAdress.setVisibility(View.VISIBLE);
                                isHaveComment=false;
                                adapter.setHaveComment(isHaveComment);
                                adapter.notifyDataSetChanged();
                            }


                            if (addressName != null && !"".equals(addressName)) {
                                mBtnSubmit.setEnabled(true);
                                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));

                            } else {
                                mBtnSubmit.setEnabled(false);
                                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                            }
                        }
                    } else {
                        if (addressName != null && !"".equals(addressName)) {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the static strings that setData joined. A state-100 reply goes through initData; every
     * branch dismisses the dialog, including the exception branch that catches anything initData
     * throws.
     */
    private void getLogistics() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsId);
        params.put("inventoryid", inventoryid);
        params.put("shopid", shopId);
        params.put("num", goodsNum);

        Http.post(this, Urls.GETGOODSGROUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        DistributionWaysParser userParser = new DistributionWaysParser();
                        distributionWaysBean = userParser.parseJSON(data);
                        initData();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 101) {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else {
                        ToastUtils.makeText(ShopCartOrderMake.this, "服务出现异常");
                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                } catch (Exception e) {

                    ToastUtils.makeText(ShopCartOrderMake.this, "出现异常");
                    e.printStackTrace();
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
                // Dismisses again after every branch, so the dialog closes even on a path that
                // skipped it.
                if (pd != null) {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
            }

        });
    }

    /**
     * Sorts the reply groups by consume type. Type "1" sets wuliuId 10 and freighttype "10" on
     * matching shops and goods, type "2" sets 0 and "0", and any other type also sets yunfei to
     * "￥10". A shop listed in several groups keeps the stamps of the last group processed.
     */
    private void initData() throws Exception {

        int beanSize = distributionWaysBean.getData().size();

        for (int i = 0; i < beanSize; i++) {
            if (distributionWaysBean.getData().get(i).getConsumetype().equals("1")) {
                types[0] = "物流";
                dataBean_logistics = distributionWaysBean.getData().get(i);
                for (int j = 0; j < dataBean_logistics.getShoplist().size(); j++) {
                    for (int e = 0; e < shopListListCope.size(); e++) {
                        // Shops are matched by shop id, and goods within them by goods id.
                        if (dataBean_logistics.getShoplist().get(j).getShopid() == shopListListCope.get(e).getShopid()) {
                            shopListListCope.get(e).setWuliuId(10);
                            for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataBean_logistics.getShoplist().get(j).getGoodslist()) {
                                for (int n = 0; n < shopListListCope.get(e).getGoodslist().size(); n++) {
                                    if (goods.getId() == shopListListCope.get(e).getGoodslist().get(n).getGoodsid()) {
                                        shopListListCope.get(e).getGoodslist().get(n).setFreighttype("10");
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (distributionWaysBean.getData().get(i).getConsumetype().equals("2")) {
                types[1] = "上门";
                dataBean_dropIn = distributionWaysBean.getData().get(i);
                for (int j = 0; j < dataBean_dropIn.getShoplist().size(); j++) {
                    for (int e = 0; e < shopListListCope.size(); e++) {
                        if (dataBean_dropIn.getShoplist().get(j).getShopid() == shopListListCope.get(e).getShopid()) {
                            shopListListCope.get(e).setWuliuId(0);
                            for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataBean_dropIn.getShoplist().get(j).getGoodslist()) {
                                for (int n = 0; n < shopListListCope.get(e).getGoodslist().size(); n++) {
                                    if (goods.getId() == shopListListCope.get(e).getGoodslist().get(n).getGoodsid()) {
                                        shopListListCope.get(e).getGoodslist().get(n).setFreighttype("0");
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                types[2] = "物流和上门";
                dataBean_dropInAndLogistics = distributionWaysBean.getData().get(i);
                for (int l = 0; l < dataBean_dropInAndLogistics.getShoplist().size(); l++) {
                    for (int j = 0; j < shopListListCope.size(); j++) {
                        if (dataBean_dropInAndLogistics.getShoplist().get(l).getShopid() == shopListListCope.get(j).getShopid()) {
                            shopListListCope.get(j).setYunfei("￥" + 10);
                            shopListListCope.get(j).setWuliuId(10);
                            for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataBean_dropInAndLogistics.getShoplist().get(l).getGoodslist()) {
                                for (int n = 0; n < shopListListCope.get(j).getGoodslist().size(); n++) {
                                    if (goods.getId() == shopListListCope.get(j).getGoodslist().get(n).getGoodsid()) {
                                        shopListListCope.get(j).getGoodslist().get(n).setFreighttype("10");
                                    }
                                }

                            }

                        }
                    }
                }
            }

        }

        // Only consume type "2" present: the label becomes to-store, the address is hidden and
        // submit is enabled without an address.
        if (types[1].equals("上门") && !types[0].equals("物流") && !types[2].equals("物流和上门")) {
            wuliu.setText("到店消费");
            sWuliu = wuliu.getText().toString();
            if (ISADDRESS) {
                if (mLayoutAdress != null) {
                    mLayoutAdress.setVisibility(View.GONE);
                    isHaveComment=true;
                    // The adapter's date and time always come from the first shop of the first
                    // group.
                    String date = distributionWaysBean.getData().get(0).getShoplist().get(0).getDate();
                    String time = distributionWaysBean.getData().get(0).getShoplist().get(0).getTime();
                    adapter = new ShopCartOrderAdapter(this, shopListListCope, isTask, taskMode, this,isHaveComment,date,time);
                    mListView.setAdapter(adapter);
                }
                if (mBtnSubmit != null) {
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                }
            }
        } else {

            if (ISADDRESS) {
                if (mLayoutAdress != null) {
                    mLayoutAdress.setVisibility(View.VISIBLE);
                    isHaveComment=false;
                    // With an empty data list this get(0) throws, and getLogistics' catch shows
                    // its error toast, so no adapter is created.
                    String date = distributionWaysBean.getData().get(0).getShoplist().get(0).getDate();
                    String time = distributionWaysBean.getData().get(0).getShoplist().get(0).getTime();
                    adapter = new ShopCartOrderAdapter(ShopCartOrderMake.this, shopListListCope, isTask, taskMode, ShopCartOrderMake.this,isHaveComment,date,time);
                    mListView.setAdapter(adapter);

                }

            }

        }
        // Type "2" together with either other type gives a combined label, and submit is enabled
        // only when an address name is set.
        if (types[1].equals("上门") && (types[0].equals("物流") || types[2].equals("物流和上门"))) {
            wuliu.setText("快递配送及" + "到店消费");
            sWuliu = wuliu.getText().toString();
            if (ISADDRESS) {
                if (signAddress != null) {
                    if (mBtnSubmit != null) {
                        if (signAddress.getAddress() != null) {// 当没有跳转到添加地址也不能让提交按钮可点击
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        }
                    }
                }
            }


        }
        // Copies each shop's id and fee from the groups into the fee lists that count() reads.
        // nType keeps each group's shop count.
        if (dataBean_dropInAndLogistics != null) {
            zongData.add(dataBean_dropInAndLogistics);
            nType[0] = dataBean_dropInAndLogistics.getShoplist().size();
            for (int i = 0; i < dataBean_dropInAndLogistics.getShoplist().size(); i++) {
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_dropInAndLogistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_dropInAndLogistics.get(i).setId(dataBean_dropInAndLogistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_dropInAndLogistics.get(i).setdDouble(dataBean_dropInAndLogistics.getShoplist().get(i).getTotal());
            }
        }

        if (dataBean_logistics != null) {
            zongData.add(dataBean_logistics);
            nType[1] = dataBean_logistics.getShoplist().size();
            for (int i = 0; i < dataBean_logistics.getShoplist().size(); i++) {
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_logistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_logistics.get(i).setId(dataBean_logistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_logistics.get(i).setdDouble(dataBean_logistics.getShoplist().get(i).getTotal());
            }
        }
        if (dataBean_dropIn != null) {
            zongData.add(dataBean_dropIn);
            nType[2] = dataBean_dropIn.getShoplist().size();
        }
        // count() returns the fee sum. TOTALPROCE and the shown price are goods plus fees: 28 in
        // goods and 13 in fees give 41.
        Double toale = count();
        TOTALPROCE = CommonUtils.getDouble(totalprice + toale) + "";
        if (ISADDRESS) {
            if (signAddress != null) {
                if (signAddress.getAddress() != null) {// 当没有跳转到添加地址也不能让提交按钮可点击
                    mBtnSubmit.setEnabled(true);
                    mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                }
            }
        } else {
            if (signAddress != null) {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
            }
        }

        mTextPrice.setText("¥" + CommonUtils.getDouble(totalprice + toale));

    }


    /**
     * Writes each shop's yunfei stamp and returns the total fee. A shop present in both fee lists
     * is marked type 1 and gets the sum of both fees. Shops in only one list get that list's fee.
     * With no fee lists the result is 0.
     */
    private Double count() {
        Double toale = 0.0;

        // Example: shop 5 with combined fee 4.0 and logistics fee 6.0 gets "￥10.0". Shop 8 with
        // only a logistics fee of 3.0 gets "￥3.0". The returned total is 13.0.
        if (types[2].equals("物流和上门") && types[0].equals("物流")) {
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                    if (distributionWaysBeanCope_dropInAndLogistics.get(i).getId() == distributionWaysBeanCope_logistics.get(j).getId()) {
                        distributionWaysBeanCope_dropInAndLogistics.get(i).setType(1);
                        distributionWaysBeanCope_logistics.get(j).setType(1);
                        for (int e = 0; e < shopListListCope.size(); e++) {
                            if (shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                                shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_logistics.get(j).getdDouble() + distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble()));
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                toale += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                toale += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
            if (types[2].equals("物流和上门")) {
                for (int j = 0; j < distributionWaysBeanCope_dropInAndLogistics.size(); j++) {
                    for (int e = 0; e < shopListListCope.size(); e++) {
                        if (distributionWaysBeanCope_dropInAndLogistics.get(j).getType() != 1) {
                            if (shopListListCope.get(e).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(j).getId()) {
                                shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_dropInAndLogistics.get(j).getdDouble()));
                            }
                        }
                    }
                }
            }
            if (types[0].equals("物流")) {
                for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                    for (int e = 0; e < shopListListCope.size(); e++) {
                        if (distributionWaysBeanCope_logistics.get(j).getType() != 1) {
                            if (shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                                shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_logistics.get(j).getdDouble()));
                            }
                        }
                    }
                }
            }
        }
        // Logistics alone: each shop's own fee is stamped and all fees are summed.
        if (types[0].equals("物流") && !types[2].equals("物流和上门")) {
            for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                for (int e = 0; e < shopListListCope.size(); e++) {
                    if (distributionWaysBeanCope_logistics.get(j).getType() != 1) {
                        if (shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                            shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_logistics.get(j).getdDouble()));
                        }
                    }
                }
            }
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {
                toale += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
        }
        // Combined groups alone: same as above, using the combined fee list.
        if (types[2].equals("物流和上门") && !types[0].equals("物流")) {
            for (int j = 0; j < distributionWaysBeanCope_dropInAndLogistics.size(); j++) {
                for (int e = 0; e < shopListListCope.size(); e++) {
                    if (distributionWaysBeanCope_dropInAndLogistics.get(j).getType() != 1) {
                        if (shopListListCope.get(e).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(j).getId()) {
                            shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_dropInAndLogistics.get(j).getdDouble()));
                        }
                    }
                }
            }
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {
                toale += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
        }

        // initData creates the adapter before calling this, so the redraw shows the new yunfei
        // stamps.
        adapter.notifyDataSetChanged();
        return toale;

    }
}
