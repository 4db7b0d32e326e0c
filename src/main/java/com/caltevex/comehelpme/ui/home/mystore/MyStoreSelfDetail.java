/*
 * Shows another user's shop page and lets the viewer collect the shop, chat with its owner and add
 * its goods to the cart. Loading is a chain of requests: user info (only when no user was passed
 * in), then shop info, then initData fills the header and starts the recommended-goods and
 * newest-goods requests, which run independently. Tapping a newest-goods item starts a second
 * chain: getGoodsByid, then getSku, then showBuyDialog, then getGoodsInfoBySku for each selection,
 * and finally addShopCart. These steps share fields such as getGoodsInfoById, getGoodsInfoBySku,
 * map, keyValue, num and skugoodsid, plus the static userid, mTextSure and myStoreSelfDetail that
 * other classes can reach. Each response's state is read with StateParser and handled by branches
 * on the same few state values.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.CustomPopWindow;
import com.caltevex.comehelpme.customview.DrawableCenterButton;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.ScrollNotifyView;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.entity.GetNearMyShopInfo;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.comehelpme.jsonparse.GetNearMyShopInfoDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.GetRecomendGoodsDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.CollectionShop;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreDetailLvAdapter;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.ui.home.mystore.adapter.NewGoodsAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:附近用户的小店详情
 */
public class MyStoreSelfDetail extends BaseActivity implements View.OnClickListener {

    // 异变Toolbar
    private ColorDrawable actionBarBackground;
    /**
     * Recommended-goods list. getRecomendGoods shows it only when at least one group still has
     * goods after filtering.
     */
    private ExpandListView detailLv;
    /**
     * Scroll container. Its vertical offset drives the toolbar fade through calculateAlpha and
     * setActionBarAlpha.
     */
    private ScrollNotifyView mNotifyView;
    // 背景
    private FrameLayout mLayoutBg;
    // Toolbar
    private LinearLayout mLayoutTitle;
    // 搜索
    private ImageView mImageSerch;
    /**
     * Back button. Its click finishes the page, but only after both info objects have loaded,
     * because of the guard in onClick.
     */
    private IImageView mImageBack;
    /**
     * Title text. Its alpha follows the toolbar background, so it fades in together with the red
     * bar.
     */
    private TextView mTextTitle;
    // 最新上架商品
    private LinearLayout mLayoutMore;
    /**
     * Grid of newest goods. It gets an adapter only when the filtered list is non-empty.
     */
    private GridView mGridNewGoods;
    // 下方布局
    private RelativeLayout mLayoutBtom;
    // 下方没东西时
    private LinearLayout mLayoutNear;
    private ImageView mImgeNear;// 下方icon
    // 本店收藏,取消本店收藏
    private TextView mTextShopCollection;
    /**
     * Button shown when the shop is already collected; tapping it sends cancelCollection. Only one
     * of the two collect buttons is visible at a time, and neither is visible when fromMystore is
     * 5.
     */
    private TextView mTextShopIsCollection;
    // 与他聊天
    private TextView mTextChat;
    /**
     * Hidden together with the other action views when fromMystore is 5.
     */
    private TextView show_all;
    // 名字简介
    private TextView mTextName;
    /**
     * Shop notice text. It is set even when the notice is empty, but then its border layout is
     * hidden.
     */
    private TextView mTextNotice;
    /**
     * Wraps the notice. initData makes it visible only when getShopnotice() is non-empty.
     */
    private LinearLayout mLayoutBorder;
    /**
     * Divider under the notice. initData only makes it visible; it never hides it again.
     */
    private View smallshop_line;
    // 距离
    private TextView mTextDistance;
    // 头像签名
    private ImageView mImageSign;
    /**
     * Bound to the same view id as mImageHead, so both fields refer to one view. This field
     * carries the click listener and the default head image.
     */
    private CircleImageView mCircleImageView;

    /**
     * Measured in onCreate so that its top margin can centre it on the lower edge of the
     * background.
     */
    private ImageView mImageHead;// 用户的信息
    /**
     * Intent extra, 0 when absent. When it is 5, onCreate hides several actions, initData and the
     * collect callbacks keep the collect buttons hidden, and the more-goods click does nothing.
     */
    private int fromMystore;
    /**
     * Content view of the shop popup that initData inflates; it holds the close button.
     */
    private View mView;
    /**
     * Purchase popup built by showBuyDialog. addShopCart dismisses it on success, and its dismiss
     * listener restores the window alpha.
     */
    private PopupWindow mPopupWindow;

    /**
     * Shop popup shown when getPopup() returns 1. Tapping outside does not dismiss it, so only its
     * close image does.
     */
    private CustomPopWindow customPopWindow;
    //选择属性
    private ExpandListView mListView;
    /**
     * Shows the chosen SKU as "key:value" pairs; setdata fills it.
     */
    private TextView txtpopuphint;
    /**
     * Shows the stock count from the last SKU stock query.
     */
    private TextView txtpopupintentery;
    /**
     * Price label. It starts with the goods price, and each stock query replaces it with the SKU
     * price.
     */
    private TextView txtpopupprice;
    private TextView txtpopupname;
    /**
     * Quantity label in the popup. The plus and minus handlers in onClick rewrite it from num.
     */
    private TextView txtshopcart;
    private ImageView imgshopcartsuntract;
    /**
     * Popup image. It starts with the first non-empty goods image, and setdata switches it to the
     * SKU image when one exists.
     */
    private ImageView imgpopup;
    private ImageView imgshopcartadd;
    /**
     * Progress bar inside the purchase popup. It stays null until the first showBuyDialog, which
     * is why getGoodsInfoBySku checks it for null before showing it.
     */
    private ProgressBar location_animation;
    /**
     * Quantity to add to the cart. showBuyDialog resets it to 1, the minus button never lowers it
     * below 1, and the plus button only raises it while it is below the queried stock.
     */
    private int num = 1;
    /**
     * Inventory id from the last stock query, sent as skugoodsid to the cart. showBuyDialog resets
     * it to 0.
     */
    private int skugoodsid;
    /**
     * Set in getGoodsByid's callback when the state is 101, and cleared at the start of each
     * getGoodsByid call.
     */
    private boolean isfinish = false;
    /**
     * Goods id taken from the tapped grid item's tag. getGoodsByid's callback passes this field,
     * not its own argument, on to getSku.
     */
    private int goodsId;
    /**
     * True when the page was opened with the chatactivity extra set; the chat button is then
     * hidden.
     */
    private boolean ischat;

    //小店收藏
    private boolean flag;
    /**
     * Set from the shop's appmyshopid in initData and sent as favoritesid when collecting. When it
     * is 0, the collect button sends nothing.
     */
    private int favoritesId;
    /**
     * Id of the viewer's collection record, needed by cancelCollection. It comes from the shop
     * info and is replaced by the id that colection's response returns.
     */
    private int personfavoritesid;

    //环信的账号
    private String hxacount;

    // 附近的用户的信息的实体类
    private GetNearUserInfo getNearUserInfo;
    /**
     * Shop details. They stay null until getNearMyShopInfo succeeds, and onClick ignores every
     * click until then.
     */
    private GetNearMyShopInfo getNearMyShopInfo;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Goods loaded by getGoodsByid. showBuyDialog, getGoodsInfoBySku and setdata read it without a
     * null check, so they must run after it is set.
     */
    private GetGoodsInfoById getGoodsInfoById;
    /**
     * Stock and price of the selected SKU. showBuyDialog resets it to null, and the plus and
     * confirm buttons refuse to act while it is null.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;

    // 列表适配器
    private NewGoodsAdapter mAdapterNewGoods;

    /**
     * SKU key id to a map of value id to value name, filled by getSku. For example, a key
     * "3=Color" with the value "7=Red" gives map {3: {7: "Red"}}, which setdata reads to turn
     * "3=7" into a label.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Key id to key name, e.g. "3" to "Color" in the example above.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();

    /**
     * Shop id from the goods details, sent with the cart request.
     */
    private int shopid;
    /**
     * Static, so every instance shares it. onCreate sets it from the intent, and onResume puts
     * back this instance's copy from ownUserid. It is used to open the owner's profile and is sent
     * as pluralistid to the cart.
     */
    public static int userid;
    /**
     * This instance's copy of userid. onResume writes it back into the shared static.
     */
    private int ownUserid;
    /**
     * Progress dialog created for each getGoodsByid call. getSku dismisses it, and showBuyDialog
     * also dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Confirm button of the most recently built purchase popup. setdata enables or disables it
     * depending on stock.
     */
    public static TextView mTextSure;
    /**
     * Reset to this instance in both onCreate and onResume.
     */
    public static MyStoreSelfDetail myStoreSelfDetail;


    /**
     * Reads the intent extras, binds the views, sizes the header from the screen height and wires
     * the click and scroll listeners. It then starts the load chain, fetching user info first only
     * when no user parcelable was passed in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_self_detail);
        // getExtras() is dereferenced directly here and again below for userid and flag, so the
        // intent must carry extras.
        ischat = getIntent().getExtras().getBoolean("chatactivity", false);
        // Static reference to the instance shown last (onResume sets it again); showBuyDialog
        // passes it to MyStoreSelectAdapter.
        myStoreSelfDetail = this;
        getNearUserInfo = getIntent().getParcelableExtra("user");

        fromMystore = getIntent().getIntExtra("fromMystore", 0);
        // Registers the activity with the App's activity list.
        App.getInstance().addActivity(this);

        if (getNearMyShopInfo == null) {
            // getNearMyShopInfo is only set in a request callback, so on this first pass the owner
            // id always comes from the userid extra.
            userid = getIntent().getExtras().getInt("userid");
        }
        ownUserid = userid;
        // When true, collecting or cancelling also clears and reloads CollectionShop's list.
        flag = getIntent().getExtras().getBoolean("flag", false);
        // 与TA聊聊
        mTextChat = (TextView) findViewById(R.id.txt_mystore_chat);
        if (ischat) {
            mTextChat.setVisibility(View.GONE);
        } else {
            mTextChat.setVisibility(View.VISIBLE);
        }
        // 背景
        mLayoutBg = (FrameLayout) findViewById(R.id.fl_self_top_background);
        // The background takes 35% of the screen height; for example, a screenH of 1920 gives 672
        // px.
        mLayoutBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (App.screenH * 0.35)));
        // 名字距离
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_nearshop);

        // 最新上架商品底部
        mLayoutBtom = (RelativeLayout) findViewById(R.id.layout_look_all);
        // 为空时的布局
        mLayoutNear = (LinearLayout) findViewById(R.id.layout_lv);
        mTextChat.setOnClickListener(this);
        // 底部的小图
        mImgeNear = (ImageView) findViewById(R.id.self_type);
        //商品搜素
        mImageSerch = (ImageView) findViewById(R.id.img_near_store_serch);
        mImageSerch.setOnClickListener(this);

        //更多商品
        mLayoutMore = (LinearLayout) findViewById(R.id.look_more_gods);
        // 最新上架
        mGridNewGoods = (GridView) findViewById(R.id.near_grid_recomend);
        // 收藏本店
        mTextShopIsCollection = (TextView) findViewById(R.id.txt_shop_iscollection);
        mTextShopIsCollection.setOnClickListener(this);
        mTextShopCollection = (TextView) findViewById(R.id.txt_shop_collection);
        mTextShopCollection.setOnClickListener(this);

        // 信息的简介
        mTextName = (TextView) findViewById(R.id.txt_near_smallshop_info);
        mTextNotice = (TextView) findViewById(R.id.txt_near_smallshop_notice);
        // 距离
        mTextDistance = (TextView) findViewById(R.id.txt_near_smallshop_distance);
        mImageSign = (ImageView) findViewById(R.id.img_near_smallshop_sign);
        mImageHead = (ImageView) findViewById(R.id.img_near_smallshop_head);
        smallshop_line = findViewById(R.id.smallshop_line);
        show_all = (TextView) findViewById(R.id.show_all);

        // Both specs are UNSPECIFIED with size 0, so the measure returns the head image's natural
        // height before layout.
        int w1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImageHead.measure(w1, h1);

        int height = mImageHead.getMeasuredHeight(); /* 获取高度 */
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageHead
                .getLayoutParams();
        // The top margin places the head's centre on the background's lower edge. With a
        // background of 672 px and a head 120 px tall, the margin is 672 - 60 = 612.
        int topMargin = (int) (App.screenH * 0.35) - height / 2;
        params.setMargins(0, topMargin, 0, 0);
        mImageHead.setLayoutParams(params);


        Button lookAll = (Button) findViewById(R.id.look_all);
        lookAll.setOnClickListener(this);
        mLayoutMore.setOnClickListener(this);

        detailLv = (ExpandListView) findViewById(R.id.self_lv);
        //背景
        actionBarBackground = new ColorDrawable(getResources().getColor(
                R.color.main_red));
        mNotifyView = (ScrollNotifyView) findViewById(R.id.self_scroll);

        mLayoutTitle = (LinearLayout) findViewById(R.id.rl_self_details);

        mTextTitle = (TextView) findViewById(R.id.txt_mysmallshop_title);
        mImageBack = (IImageView) findViewById(R.id.self_back);
        // 用户头像
        mCircleImageView = (CircleImageView) findViewById(R.id.img_near_smallshop_head);
        mCircleImageView.setOnClickListener(this);

        mImageBack.setOnClickListener(this);

        // The bar uses a ColorDrawable so that setActionBarAlpha can change only its alpha; the
        // bar starts fully transparent.
        mLayoutTitle.setBackgroundDrawable(actionBarBackground);
        setActionBarAlpha(0);
        mCircleImageView.setImageResource(R.drawable.default_head);

        // 设置title栏渐变
        mNotifyView
                .setOnScrollViewListener(new ScrollNotifyView.OnScrollViewListener() {

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        // Only the vertical offset t matters; the fade is complete after 300 px of
                        // scroll.
                        float alpha = calculateAlpha(t);
                        setActionBarAlpha(alpha);
                    }
                });
        DrawableCenterButton goodsFenlei = (DrawableCenterButton) findViewById(R.id.goods_fenlei);
        goodsFenlei.setOnClickListener(this);
        DrawableCenterButton selfSalor = (DrawableCenterButton) findViewById(R.id.self_saler_btn);
        selfSalor.setOnClickListener(this);
        //跳转到动态的按钮
        DrawableCenterButton shopkeeper = (DrawableCenterButton) findViewById(R.id.shopkeeper_dynamic);
        shopkeeper.setOnClickListener(this);
        // Value 5 hides category, customer management, distance, look-all, chat and show-all. The
        // collect buttons are handled separately in initData and the collect callbacks.
        if (fromMystore == 5) {
            // 隐藏部分按钮
            goodsFenlei.setVisibility(View.GONE);
            selfSalor.setVisibility(View.GONE);
            mTextDistance.setVisibility(View.GONE);
            lookAll.setVisibility(View.GONE);
            mTextChat.setVisibility(View.GONE);
            show_all.setVisibility(View.GONE);
        }


        // 没有传入用户信息时先请求用户信息
        if (getNearUserInfo == null) {
            // GetNearUserInfo calls getNearMyShopInfo itself once the user is parsed, so the shop
            // request always runs after getNearUserInfo is set.
            GetNearUserInfo();

        } else {
            getNearMyShopInfo();
        }

    }

    /**
     * Restores the shared static userid and instance reference, so that returning to this page
     * after another instance has changed them points them back here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userid = ownUserid;
        myStoreSelfDetail = this;
    }

    /**
     * 获取附近的用户的详细信息
     */
    private void GetNearUserInfo() {
        // Posts userid and the App's stored longitude and latitude. On state 100 it parses the
        // user and continues with getNearMyShopInfo. On 120 it calls App.getKey() and stops, on
        // 101 it shows the server's error text, and any other state gives a generic error toast. A
        // JSONException is only printed, so the chain stops silently.
        RequestParams params = new RequestParams();
        params.put("userid", userid + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(MyStoreSelfDetail.this, Urls.GET_NEAR_USERINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取附近的人的详细信息-->" + data);

                StateParser parser = new StateParser();
                GetNearUserInfoDao dao = new GetNearUserInfoDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getNearUserInfo = dao.parseJSON(data);
                        getNearMyShopInfo();
                    } else if (state == 120) {

                        App.getInstance().getKey();


                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                    } else {
                        ToastUtils.makeTextError(MyStoreSelfDetail.this
                                .getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fills the page from getNearMyShopInfo, which must already be non-null; the shop callback
     * checks this before calling. It ends by starting both goods requests.
     */
    public void initData() {

        if (getNearMyShopInfo.getPopup() == 1) {
            // The popup is built inside a Runnable posted to the scroll view, so it runs on the UI
            // thread after the work already queued there. It is anchored to the decor view at the
            // bottom, 400 px up.
            mNotifyView.post(new Runnable() {
                @Override
                public void run() {
                    mView = LayoutInflater.from(MyStoreSelfDetail.this).inflate(R.layout.mystore_self_pop, null);

                    customPopWindow = new CustomPopWindow.PopupWindowBuilder(MyStoreSelfDetail.this)
                            .setView(mView)
                            .setOutsideTouchable(true)
                            .enableBackgroundDark(false)
                            .setFocusable(true)
                            .enableOutsideTouchableDissmiss(false)
                            .create()
                            .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 400);
                    ImageView image = (ImageView) mView.findViewById(R.id.img_close_affi);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Outside touches do not dismiss this popup, so this close image is
                            // its only way to close.
                            customPopWindow.dissmiss();
                        }
                    });
                }
            });

        }
        // The chat button later uses this account. If it is empty, tapping chat does nothing.
        hxacount = getNearMyShopInfo.getHxaccount();
        favoritesId = getNearMyShopInfo.getAppmyshopid();
        personfavoritesid = getNearMyShopInfo.getPersonfavoritesid();

        //判断是否已收藏
        if (getNearMyShopInfo.getIscollection() == 0) {
            mTextShopIsCollection.setVisibility(View.GONE);
            if (fromMystore != 5) {
                mTextShopCollection.setVisibility(View.VISIBLE);
            }
        } else {
            if (fromMystore != 5) {
                mTextShopIsCollection.setVisibility(View.VISIBLE);
            }
            mTextShopCollection.setVisibility(View.GONE);
        }

        // The title bar and the name line both show the nickname followed by the same fixed
        // suffix.
        mTextTitle.setText(getNearMyShopInfo.getNickname() + "的帮城");
        mTextName.setText(getNearMyShopInfo.getNickname() + "的帮城");
        int distance = getNearMyShopInfo.getDistance();
        // Distances under 1000 are shown in metres. Larger ones are divided as integers, so 2500
        // shows as 2 km.
        if (distance < 1000) {
            mTextDistance.setText(distance + "米");
        } else {
            mTextDistance.setText((distance / 1000) + "公里");
        }

        // Images are only loaded for non-empty URLs, so the sign keeps its layout default and the
        // head keeps default_head otherwise.
        if (!TextUtils.isEmpty(getNearMyShopInfo.getShopsignset()))
            App.getInstance().getImageLoader()
                    .displayImage(getNearMyShopInfo.getShopsignset(), mImageSign,
                            UIUtils.getDisplayImageSign());
        if (!TextUtils.isEmpty(getNearMyShopInfo.getHeadimg()))
            App.getInstance()
                    .getImageLoader()
                    .displayImage(getNearMyShopInfo.getHeadimg(), mImageHead,
                            UIUtils.getDisplayImageHead());

        if (TextUtils.isEmpty(getNearMyShopInfo.getShopnotice())) {
            mLayoutBorder.setVisibility(View.GONE);

        } else {
            mLayoutBorder.setVisibility(View.VISIBLE);

        }
        mTextNotice.setText(getNearMyShopInfo.getShopnotice());
        if (!TextUtils.isEmpty(getNearMyShopInfo.getShopnotice())) {
            smallshop_line.setVisibility(View.VISIBLE);
        }
        // The two requests run independently and may finish in either order. Both change
        // mLayoutBtom's visibility, so its final state depends on which response arrives last.
        getRecomendGoods();
        getMyShopNewGoods();
    }

    /**
     * Handles every click on the page and in the purchase popup. Nothing happens until both the
     * shop and user info have loaded.
     */
    @Override
    public void onClick(View v) {
        if (getNearMyShopInfo != null && getNearUserInfo != null) {
            switch (v.getId()) {
                // 与我聊天
                case R.id.txt_mystore_chat:
                    // The ISHXLN preference decides whether chat is available. When it is false,
                    // the user sees a maintenance toast and LoginActivity.loginHx() is called
                    // instead.
                    if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                        LogTool.i("hxacount" + hxacount);
                        if (!TextUtils.isEmpty(hxacount)) {
                            startActivity(new Intent(this, ChatActivity.class).putExtra("userId", hxacount));
                        }
                    } else {
                        ToastUtils.makeText(this, "通讯系统维护中");
                        LoginActivity.loginHx();
                    }
                    break;
                // 商品分类
                case R.id.goods_fenlei:// 进入搜索页面
                    // Request code 1 is the only one onActivityResult acts on; it turns the chosen
                    // category into a search in this shop.
                    startActivityForResult(new Intent(this,
                                    MyStroeSelfGodsSearch.class)
                                    .putExtra("myshopid", getNearMyShopInfo.getAppmyshopid())
                                    .putExtra("serchall", true).putExtra("isNearShop", true),
                            1);
                    break;
                case R.id.self_saler_btn:// 进入客户管理
                    startActivity(new Intent(this, MyStoreSelfSalerNum.class)
                            .putExtra("mystore", true).putExtra("isorder", true).putExtra("user", getNearUserInfo));
                    break;
                case R.id.shopkeeper_dynamic:// 店主动态
                    // The array is handed to PageActivity unchanged; its fourth entry is the
                    // owner's user id as a string.
                    String[] sArrData = {"725", "0", "1", getNearUserInfo.getId() + "", "我的动态", ""};
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("sArrPageData", sArrData);
                    startActivity(new Intent(this, PageActivity.class).putExtra("bundle", bundle));
                    break;

                // 附近小店收藏
                case R.id.txt_shop_collection:
                    // favoritesId holds the shop's appmyshopid, and 0 sends nothing. The
                    // CollectionShop list is refreshed in the request callback once it succeeds.
                    if ((favoritesId != 0)) {
                        // Only sends the request. The button swap and any CollectionShop refresh
                        // happen in colection's callback.
                        colection();
                    }
                    break;
                // 附近小店取消收藏
                case R.id.txt_shop_iscollection:
                    LogTool.i("ComeHelpMe" + personfavoritesid + "");
                    // The request is only sent when a record id is known. When flag is set,
                    // CollectionShop is cleared and reloaded right away, before the cancel
                    // response arrives.
                    if ((personfavoritesid != 0)) {
                        cancelCollection();
                        if (flag) {
                            CollectionShop.getInstance().adapter.clear();
                            CollectionShop.getInstance().intData();
                        }
                    }
                    break;
                case R.id.img_near_smallshop_head:// 头像
                    // Opens the owner's profile with the shared static userid, which onResume
                    // keeps in step with this page.
                    startActivity(new Intent(this, PeopleDetailsActivity.class)
                            .putExtra("userid", userid).putExtra("hxacount", getNearUserInfo.getHxaccount()));
                    break;
                case R.id.look_all:
                    // Look-all and the search icon open the same shop-scoped goods search with
                    // identical extras.
                    startActivity(new Intent(this,
                            MainGoodsSearch.class).putExtra("myshopid", getNearUserInfo.getAppmyshopid())
                            .putExtra("isorder", true).putExtra("user", getNearUserInfo).putExtra("userid", userid));
                    break;
                case R.id.self_back:
                    finish();
                    break;
                case R.id.img_near_store_serch:
                    startActivity(new Intent(this,
                            MainGoodsSearch.class).putExtra("myshopid", getNearUserInfo.getAppmyshopid())
                            .putExtra("isorder", true).putExtra("user", getNearUserInfo).putExtra("userid", userid));
                    break;
                case R.id.look_more_gods://更多商品
                    // With fromMystore 5, tapping more-goods does nothing.
                    if (fromMystore != 5) {
                        startActivity(new Intent(MyStoreSelfDetail.this,
                                MyStoreSelfGoods.class)
                                .putExtra("Type", "最新上架").putExtra("mystore", true).putExtra("isorder", true).putExtra("user", getNearUserInfo)
                                .putExtra("userid", userid));
                    }

                    break;


                case R.id.img_shopcart_subtract:
                    // Lowers the quantity, but never below 1: at 1 it stays 1.
                    if (num > 1) {
                        num--;
                    } else {
                        num = 1;
                    }
                    txtshopcart.setText(num + "");
                    break;
                case R.id.img_shopcart_add:
                    // The quantity can only grow once a stock query has produced
                    // getGoodsInfoBySku. With a stock of 3 and num at 3, a tap shows the low-stock
                    // toast and num stays 3.
                    if (getGoodsInfoBySku == null) {
                        ToastUtils.makeText(this, "请先选择属性");
                    } else {
                        //判断当前库存和选择数量
                        if (num >= getGoodsInfoBySku.getTamount()) {
                            ToastUtils.makeText(this, "库存已不足");
                        } else {
                            num++;
                        }
                    }
                    txtshopcart.setText(num + "");
                    break;
                case R.id.sure_buy:
                    // Without a stock result there is no inventory id to send, so the user is
                    // asked to choose attributes first.
                    if (getGoodsInfoBySku == null) {
                        ToastUtils.makeText(this, "请先选择属性");
                        break;
                    }
                    Toast.makeText(this, "正在添加到购物车！", Toast.LENGTH_SHORT).show();

                    Log.i("加入购物车的四个参数", "skugoodsid" + skugoodsid + "userid" + userid + "shopid" + shopid + "myshopid");
                    // Sends the inventory id, the shop owner's userid (as pluralistid), the goods'
                    // shopid and the quantity, all as strings.
                    addShopCart(skugoodsid + "", userid + "", shopid + "", num + "");

                    break;
            }
        }
    }

    /**
     * Scales the 0 to 1 alpha to the 0 to 255 range of the drawable, so 0.5 becomes 127, while the
     * title uses the float directly.
     */
    private void setActionBarAlpha(float alpha) {
        int alpha2 = (int) (255 * alpha);
        actionBarBackground.setAlpha(alpha2);
        mTextTitle.setAlpha(alpha);
    }

    /**
     * Maps scroll offset linearly onto alpha over the first 300 px. An offset of 150 gives 0.5,
     * anything above 300 gives 1, and negative offsets give 0.
     */
    private float calculateAlpha(int scrollY) {
        int minDist = 0;
        int maxDist = 300;
        if (scrollY > maxDist) {
            return 1f;
        } else if (scrollY < minDist) {
            return 0;
        } else {
            return ((float) scrollY / maxDist);
        }
    }

    /**
     * @description 查询附近小店的详细信息 数据获得完毕之后就会调用一个初始化各种东西的函数
     */
    private void getNearMyShopInfo() {
        // Needs getNearUserInfo to be set, since it reads the shop id from it. The current user's
        // id is appended to the URL, and the request sends the App's stored coordinates. Only a
        // parsed, non-null result goes on to initData; the other states are handled as in
        // GetNearUserInfo.
        RequestParams params = new RequestParams();
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        LogTool.i("myshopid", getNearUserInfo.getAppmyshopid() + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(MyStoreSelfDetail.this, Urls.GET_NEAR_MYSHOPINFO + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("查询附近小店的数据-->" + data);

                        StateParser parser = new StateParser();
                        GetNearMyShopInfoDao dao = new GetNearMyShopInfoDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                getNearMyShopInfo = dao.parseJSON(data);

                                if (getNearMyShopInfo != null) {
                                    initData();
                                }
                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(MyStoreSelfDetail.this
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void colection() {
        RequestParams pamas = new RequestParams();
        // favoritestype is sent as the fixed value 2, with favoritesId (the shop id) as the
        // target.
        pamas.put("favoritestype", 2 + "");
        pamas.put("favoritesid", favoritesId + "");
        Http.post(this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), pamas,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("收藏小店-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {

                                JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                                // Keeps the new record id from the response, so a later cancel
                                // without reloading the page targets the record just created.
                                personfavoritesid = jsonObject.getInt("personfavoritesid");
                                if (fromMystore != 5) {
                                    mTextShopIsCollection.setVisibility(View.VISIBLE);
                                }

                                mTextShopCollection.setVisibility(View.GONE);
                                if (flag) {
                                    // This path reaches CollectionShop.getInstance().adapter only
                                    // when flag is set, that is, when the page was opened from the
                                    // collection list.
                                    CollectionShop.getInstance().adapter.clear();
                                    CollectionShop.getInstance().intData();
                                }
                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(MyStoreSelfDetail.this
                                        .getApplicationContext());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void cancelCollection() {//取消收藏
        RequestParams pamas = new RequestParams();
        // Cancelling is keyed only by the record id, not by the shop id.
        pamas.put("personfavoritesid", personfavoritesid + "");
        Http.post(this, Urls.CANCEL_COLLECTION, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("取消收藏-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        // On success the buttons swap back to the collect button (still hidden
                        // when fromMystore is 5). When a CollectionShop instance exists, its
                        // status flag is set.
                        mTextShopIsCollection.setVisibility(View.GONE);
                        if (fromMystore != 5) {
                            mTextShopCollection.setVisibility(View.VISIBLE);
                        }
                        if (CollectionShop.getInstance() != null) {
                            CollectionShop.getInstance().status = true;
                        }
                    } else if (state == 120) {

                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                    } else {
                        ToastUtils.makeTextError(MyStoreSelfDetail.this
                                .getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得附近小店的推荐商品
     */
    public void getRecomendGoods() {
        // Requests the shop's recommended goods by appmyshopid. The response is filtered and then
        // decides whether the list and bottom layout are shown. A failed request is only logged.
        RequestParams params = new RequestParams();
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        Http.post(MyStoreSelfDetail.this, Urls.GET_RECOMMEND_GOODS, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取推荐商品" + data);

                        StateParser parser = new StateParser();
                        GetRecomendGoodsDao dao = new GetRecomendGoodsDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                getRecomendGoodsList = dao.parseJSON(data);

                                // First pass: drops whole groups whose goods list is null or
                                // empty, using the iterator's remove so the loop stays valid.
                                Iterator<GetRecomendGoods> iterator = getRecomendGoodsList.iterator();
                                while (iterator.hasNext()) {
                                    GetRecomendGoods getRecomendGoods = iterator.next();
                                    List<GetRecomendGoodsMore> goods = getRecomendGoods.getGoods();
                                    if (goods == null || goods.size() <= 0) {
                                        iterator.remove();
                                    } else {
                                        LogTool.i("haha");
                                    }
                                }

                                // Second pass: removes goods with id 0 from each group. It walks
                                // backwards so removals do not shift indexes still to be checked;
                                // for ids [5,0,0,8] it keeps [5,8]. A group can be left empty
                                // after this pass.
                                for (int j = 0; j < getRecomendGoodsList.size(); j++) {
                                    int nSize = getRecomendGoodsList.get(j).getGoods().size();
                                    for (int i = nSize - 1; i >= 0; i--) {
                                        if (getRecomendGoodsList.get(j).getGoods().get(i).getId() == 0) {
                                            getRecomendGoodsList.get(j).getGoods().remove(i);
                                        }
                                    }
                                }


                                // Only the first group is checked here. If it has goods, the
                                // bottom layout and list are shown. If not, both are hidden unless
                                // both are already visible.
                                if (getRecomendGoodsList.size() > 0) {

                                    if (getRecomendGoodsList.get(0).getGoods().size() > 0) {
                                        mLayoutBtom.setVisibility(View.VISIBLE);
                                        detailLv.setVisibility(View.VISIBLE);

                                    } else {
                                        if (mLayoutBtom.getVisibility() == View.VISIBLE
                                                && detailLv.getVisibility() == View.VISIBLE) {

                                        } else {
                                            mLayoutBtom.setVisibility(View.GONE);
                                            detailLv.setVisibility(View.GONE);
                                        }

                                    }
                                }
                                // isNone becomes true as soon as any group still has goods. Only
                                // then is the list shown and given an adapter.
                                boolean isNone = false;
                                for (int i = 0; i < getRecomendGoodsList.size(); i++) {
                                    if (getRecomendGoodsList.get(i).getGoods().size() > 0) {
                                        isNone = true;
                                        break;
                                    }
                                }

                                if (isNone) {
                                    detailLv.setVisibility(View.VISIBLE);
                                    // The adapter gets the filtered groups, the user and
                                    // fromMystore.
                                    detailLv.setAdapter(new MyStoreDetailLvAdapter(MyStoreSelfDetail.this,
                                            getRecomendGoodsList, getNearUserInfo, fromMystore));
                                } else {
                                    detailLv.setVisibility(View.GONE);

                                }


                            } else if (state == 120) {

                                App.getInstance().getKey();


                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(MyStoreSelfDetail.this
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * 附近小店最新上架
     */
    public void getMyShopNewGoods() {
        // Requests the newest goods with the fixed flag "1". The response is filtered, decides the
        // bottom layout's visibility and, when items remain, fills the grid with a click callback
        // that opens the purchase flow.
        RequestParams params = new RequestParams();
        params.put("myshopid", getNearUserInfo.getAppmyshopid() + "");
        params.put("flag", "1");
        Http.post(MyStoreSelfDetail.this,
                Urls.GET_MYSHOP_NEWSHELVES_GOODS, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取最新上架的商品" + data);

                        StateParser parser = new StateParser();
                        GetMyShopNewGoodDao dao = new GetMyShopNewGoodDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                getMyShopNewGoodsList = dao.parseJSON(data);

                                // Removes items whose id is 0, walking backwards so indexes stay
                                // valid.
                                int nSize = getMyShopNewGoodsList.size();
                                for (int i = nSize - 1; i >= 0; i--) {
                                    if (getMyShopNewGoodsList.get(i).getId() == 0) {
                                        getMyShopNewGoodsList.remove(i);
                                    }
                                }

                                // After the filter every remaining id is non-zero, so count ends
                                // up equal to the list size, and id holds the last item's id (0
                                // for an empty list).
                                int id = 0;
                                int count = 0;
                                for (GetMyShopNewGoods getMyShopNewGoods : getMyShopNewGoodsList) {
                                    id = getMyShopNewGoods.getId();
                                    if (id != 0) {
                                        count++;
                                    }
                                }

                                // This reads as (size != 0 && id != 0) || count != 0, so any
                                // non-empty filtered list shows the layouts. An empty list hides
                                // both.
                                if (getMyShopNewGoodsList.size() != 0 && id != 0 || count != 0) {
                                    LogTool.i("不为0");
                                    if (mLayoutBtom.getVisibility() == View.VISIBLE
                                            && mLayoutNear.getVisibility() == View.VISIBLE) {

                                    } else {
                                        mLayoutNear.setVisibility(View.VISIBLE);
                                        mLayoutBtom.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    LogTool.i("为0");
                                    // 隐藏下方的布局
                                    mLayoutNear.setVisibility(View.GONE);
                                    mLayoutBtom.setVisibility(View.GONE);
                                }


                                // Sets the sign image and builds the adapter only for a non-empty
                                // list. The adapter's callback reads the goods id from the clicked
                                // view's tag and starts getGoodsByid.
                                if (getMyShopNewGoodsList.size() != 0) {
                                    mImgeNear.setImageResource(R.drawable.self_near_img);
                                    mAdapterNewGoods = new NewGoodsAdapter(MyStoreSelfDetail.this,
                                            getMyShopNewGoodsList, getNearUserInfo, fromMystore, new NewGoodsAdapter.Callback() {
                                        @Override
                                        public void myClick(View v) {
                                            goodsId = (Integer) v.getTag();
                                            // Safe to read index 0 here, because this callback
                                            // only exists when the list was non-empty.
                                            Log.i("testid", getMyShopNewGoodsList.get(0).getId() + "+++" + goodsId);
                                            getGoodsByid(goodsId + "");

                                        }
                                    });
                                    mGridNewGoods.setAdapter(mAdapterNewGoods);

                                }


                            } else if (state == 120) {

                                App.getInstance().getKey();


                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));

                            } else {
                                ToastUtils.makeTextError(MyStoreSelfDetail.this
                                        .getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });

    }

    /**
     * 商品分类选择返回后，进入本店的商品搜索结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns the category picked in MyStroeSelfGodsSearch into a goods search limited to this
        // shop. Only RESULT_OK with request code 1 is handled.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String nameKeyWord = "";
                String id = "";
                // Without data the keyword and classifyId are empty strings. With data they are
                // whatever the extras hold, which can be null.
                if (data != null) {
                    nameKeyWord = data.getStringExtra("namekeyword");
                    id = data.getStringExtra("classifyId");
                }

                startActivity(new Intent(this,
                        MainGoodsSearch.class).putExtra("classifyId", id)
                        .putExtra("namekeyword", nameKeyWord).putExtra("isorder", true).putExtra("user", getNearUserInfo)
                        .putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
            }
        }

    }

    public void startActivitys() {

    }

    /**
     * Loads the goods' SKU attributes, turns each "id=name" key and value into map and keyValue,
     * and then calls showBuyDialog. On state 100 the popup is built whether or not there are any
     * SKUs. Every branch closes pd if it exists.
     */
    public void getSku(String goodId) {

        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        Log.i("test", "开始调用" + goodId);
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
                        // An empty data string means the goods has no SKUs. getSkuValuesList is
                        // then set to null, which gives the smaller popup with no-SKU text.
                        String skuData = new JSONObject(data).getString("data");
                        if (!TextUtils.isEmpty(skuData)) {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0) {
                                if (getSkuValuesList != null) {//直接转换成map
                                    for (int i = 0; i < getSkuValuesList.size(); i++) {
                                        GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                        if (getSkuValues != null) {
                                            // A key such as "3=Color" is split at its first '=':
                                            // the part before it becomes the Integer key id, the
                                            // part after it the name.
                                            int keyindex = getSkuValues.getKey().indexOf("=");
                                            Map<Integer, String> valueMap = new HashMap<Integer, String>();
                                            for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                                int valueindex = getSkuValues.getValues()
                                                        .get(j).indexOf("=");
                                                // Each value such as "7=Red" becomes valueMap entry
                                                // 7 to "Red".
                                                valueMap.put(Integer.parseInt(getSkuValues.getValues()
                                                        .get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                                // keyValue is written inside the value loop, so a
                                                // key with no values never gets a name entry. A key
                                                // with several values writes the same entry several
                                                // times.
                                                keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));

                                            }
                                            // Entries with an existing key id replace the earlier
                                            // value map. Neither map is cleared between goods, so
                                            // ids from earlier goods stay in them.
                                            map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                        }
                                    }
                                }
                            }

                        } else {
                            getSkuValuesList = null;
                        }

                        // The popup is built before pd is closed here; showBuyDialog itself also
                        // calls pd.dismiss(), which is why pd must exist.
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
                        // Unlike the other requests, the 101 branch here shows no error text; it
                        // only closes pd.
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
     * 查询商品详情(单个商品)
     */
    public void getGoodsByid(String goodId) {

        // Clears isfinish and shows a cancelable wait dialog before the request. pd is replaced on
        // every call.
        isfinish = false;
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();

        params.put("goodsid", goodId);
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("mystore查询商品详情-->" + data);
                        StateParser parser = new StateParser();
                        GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                // On state 100 this stores the goods, keeps its shopid for the
                                // cart and starts getSku with the goodsId field. For grid taps
                                // that field matches this call's argument, because the grid
                                // callback sets it first.
                                getGoodsInfoById = dao.parseJSON(data);
                                if (getGoodsInfoById != null) {
                                    shopid = getGoodsInfoById.getShopid();
                                    getSku(goodsId + "");
                                }

                                // pd is closed as soon as getSku has been started, so the dialog
                                // closes before the SKU response arrives.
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
                                // isfinish is cleared when the next goods is requested. While it
                                // is true, showBuyDialog builds the popup but does not show it.
                                isfinish = true;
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

                    // A network failure is only logged. pd stays open until the user cancels it,
                    // which setCancelable(true) allows.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });

    }


    /**
     * 显示购买界面
     */
    private void showBuyDialog() {
        // Needs pd and getGoodsInfoById to be set. It closes pd, builds the purchase popup for the
        // current goods, dims the window and either starts a no-SKU stock query or shows the SKU
        // selector.
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        View layout;
        // Resets quantity, stock result and inventory id, so nothing from a previous goods is
        // carried into this popup.
        num = 1;//默认显示1
        getGoodsInfoBySku = null;
        skugoodsid = 0;
        // Sets window alpha to 0.5 with FLAG_DIM_BEHIND. The popup's dismiss listener puts the
        // alpha back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 背景半透明
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 加载自定义的布局文件

        layout = inflater.inflate(R.layout.goods_details_popup_menu, null);

        final TextView mTextNoSku;
        final IImageView mImageClose;
        final LinearLayout mLayoutNum;
        final ScrollView mScrollView;

        //布局文件
        mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);

        imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
        // Uses the first goods image whose "img" entry is non-empty. If there is none, the view
        // keeps its layout default.
        for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
            if (!TextUtils.isEmpty(map.get("img"))) {
                App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView) layout.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());
        txtpopupprice = (TextView) layout.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
        // The goods price arrives as a string and is parsed with Double.parseDouble before
        // formatting.
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        // Overwrites the static mTextSure, so it always points at the confirm button of the latest
        // popup.
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);

        mLayoutNum = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        mLayoutNum.setVisibility(View.VISIBLE);

        // The popup is half the screen tall without SKUs and two thirds with them, so a screenH of
        // 1920 gives 960 or 1280 px.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
        }
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // While isfinish is true the popup is built but not shown, yet the window alpha has
        // already been lowered.
        if (!isfinish) {
            mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //没有规格时直接按空sku查库存，并显示无规格的提示
        if (getSkuValuesList == null) {
            // With no SKUs, stock is queried with an empty sku string straight away and the no-SKU
            // text is shown. With SKUs, MyStoreSelectAdapter receives the list and the static page
            // instance.
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);

        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, myStoreSelfDetail));

        }
        // Returns the popup content to the top each time it is built.
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * @param sku
     * @description 查库存
     */
    public void getGoodsInfoBySku(String sku) {
        // Shows the popup's progress bar if a popup has been built. The goods id comes from
        // getGoodsInfoById, which must be set.
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("goodsid", getGoodsInfoById.getId() + "");
        params.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i(" mystore 获取getGoodsInfoBySku->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // On state 100 with a parsed result, its inventory id becomes skugoodsid
                        // for the cart and setdata updates the popup. A null result shows a
                        // low-stock toast instead.
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = getGoodsInfoBySku.getInventoryid();
                            setdata();

                        } else {
                            ToastUtils.makeText(MyStoreSelfDetail.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }


                    } else if (state == 120) {
                        // Each branch other than state 100 hides the progress bar and shows no
                        // message.
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);

                    } else if (state == 101) {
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

    /**
     * 对dialog前面的界面进行处理根据库存
     */
    public void setdata() {
        // Shows the queried stock and copies it into getGoodsInfoById with setNum.
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());

        //判断当前库存和选择数量
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Uses the SKU image when there is one; otherwise falls back to the first non-empty goods
        // image.
        if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(map.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(map.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        } else {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        txtpopupprice.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
        // Only goods with SKUs get a label. A sku of "3=7,5=2" is split into id pairs and looked
        // up in keyValue and map, giving for example "Color:Red Size:M ".
        if (getSkuValuesList != null) {
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            // An empty sku string returns early after hiding the progress bar, so the hint keeps
            // its previous text.
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < sku.length; i++) {
                String values = sku[i];
                int index = values.indexOf("=");
                int key = Integer.parseInt(values.substring(0, index));
                int value = Integer.parseInt(values.substring(index + 1));

                // map gives the value name, and keyValue gives the key name.
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");

            }
            txtpopuphint.setText(sb.toString());//UI填充

        }
        // Hides the progress bar at the end of a normal update.
        location_animation.setVisibility(View.GONE);
    }

    /**
     * @param skugoodsid , servieid, shopid, goodsnum
     * @description 添加商品到购物车
     */
    private void addShopCart(String skugoodsid, String servieid, String shopid, String goodsnum) {
        // Posts the four values as strings, with the servieid argument sent under the name
        // pluralistid and the current user's id appended to the URL. On state 100 it dismisses the
        // popup, which restores the window alpha, and shows a success toast.
        RequestParams params = new RequestParams();

        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsnum);
        params.put("skugoodsid", skugoodsid);
        params.put("pluralistid", servieid);
        params.put("shopid", shopid);
        params.put("goodsnum", goodsnum);
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        mPopupWindow.dismiss();
                        ToastUtils.makeText(MyStoreSelfDetail.this, "添加购物车成功！");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {


                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(MyStoreSelfDetail.this, error.parseJSON(data));
                    } else {
                        // Unlike the other requests, this error toast is given the activity rather
                        // than the application context.
                        ToastUtils.makeTextError(MyStoreSelfDetail.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
