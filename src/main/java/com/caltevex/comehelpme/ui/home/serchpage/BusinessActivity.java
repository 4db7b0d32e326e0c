package com.caltevex.comehelpme.ui.home.serchpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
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

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.SharePopupWindow;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.AutoViewPager;
import com.caltevex.comehelpme.customview.DrawableCenterButton;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.AirLinesBean;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetHotGoods;
import com.caltevex.comehelpme.entity.GetImages;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetShopInfo;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.NewBusinessBean;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetHotGoodsDao;
import com.caltevex.comehelpme.jsonparse.GetImagesPareser;
import com.caltevex.comehelpme.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.comehelpme.jsonparse.GetShopInfoParser;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.transferee.transfer.Transferee;
import com.caltevex.comehelpme.ui.ServiceListActivity;
import com.caltevex.comehelpme.ui.center.CollectionBusiness;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.BaiduMapActivityNavigation;
import com.caltevex.comehelpme.ui.home.PublicSearchPage;
import com.caltevex.comehelpme.ui.home.QuickPayActivity;
import com.caltevex.comehelpme.ui.home.adapter.AlbumAdapter;
import com.caltevex.comehelpme.ui.home.adapter.AutoImageAdapter;
import com.caltevex.comehelpme.ui.home.adapter.ServiceInfoAdapter;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class BusinessActivity extends BaseActivity implements View.OnClickListener {

    private boolean isfinish = false;
    private boolean flag;
    private boolean isred = false;
    private Bundle bundle = new Bundle();
    public static TextView mTextSure;
    private int businesId = 0;                  //商家Id
    private int personfavoritesid = 0;              //用户收藏商家Id
    private int recruitmentId;                          //招聘ID
    private final int NAME_KEY_WORD = 1;
    private View bottom_line;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NAME_KEY_WORD:
                    data.getExtras().getString("namekeyword");
                    break;

                case 10:
                    startActivity(new Intent(this, PublicSearchPage.class).putExtra("busines", true)
                            .putExtra("shopid", shopInfo.getId()).putExtra("businesId", businesId));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transferee = Transferee.getDefault(this);        //初始化图片加载控件
        setContentView(R.layout.activity_salor_shop_search);
        boolean isScanner = getIntent().getBooleanExtra("isScanner", false);
        modelid = getIntent().getIntExtra("modelid", 0);
        mBusinessActivity = this;
        if (isScanner == true) {
            String data = getIntent().getExtras().getString("data");
            Integer state = null;
            StateParser parser = new StateParser();
            try {
                state = parser.parseJSON(data);
                if (state == 100) {
                    startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false)
                            .putExtra("msg", "您已成功帮销该商家所有商品").putExtra("isScanner", true));
                } else if (state == 101) {
                    ErrorParser error = new ErrorParser();
                    startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false)
                            .putExtra("msg", error.parseJSON(data)).putExtra("isScanner", true));

                }
            } catch (Exception e) {
            }
        }
        App.getInstance().addActivity(this);
        flag = getIntent().getExtras().getBoolean("flag");
        isred = getIntent().getExtras().getBoolean("isred");
        shopid = getIntent().getExtras().getInt("shopid");
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdHot = new ProgressDialog(this);
        pdHot.setMessage("请稍等...");
        pdHot.setCancelable(true);
        pdHot.show();
        initData();
    }

    private LinearLayout mLayoutBorder;
    private AutoCompleteTextView mTextSerchKey;
    private ProgressDialog pd;
    private ProgressDialog pdHot;
    private TextView mTextIsCollection, mTextCollection;                //收藏、取消收藏
    private TextView businesDistance;                                   //商家距离
    private TextView businesName;                                       //商家名称
    private ImageView mImageHead;                                       //商家头像
    private DrawableCenterButton businessFilter;                        //商家分类
    private LinearLayout businessBack;                                  //返回
    private ExpandGridView hotGoodsGd;                                  //热卖商品
    private ImageView share_shop;
    private GridView nearUpGd;                                          //最近上架
    private ImageView imgpopup;                                         //规格商品图片
    private TextView txtpopupname, txtpopuphint, txtpopupprice, txtpopupintentery;      //商品名称、规格、价格、库存
    private ExpandListView mListView;                                                   //规格
    private TextView mTextCanHelpPin, mTextHelpPinFull, mTextIsHelpPin;                 //可以为你帮客,帮客已满，已经帮该商家
    private TextView mTxt_mystore_chat;
    private TextView mTextImmediately;
    private TextView tv_refusehelp;
    private View llTwo;
    private ImageView imagered;
    private TextView title_red, title_restred, title_share;
    private RelativeLayout relativeLayout;
    private LinearLayout hotLinearLayout;

    public static BusinessActivity mBusinessActivity;
    private AutoViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<GetImages> listImg;
    private GetShopInfo shopInfo;
    private DrawableCenterButton quickBuy;

    private ImageView imgshopcartadd;
    private ImageView imgshopcartsuntract;
    private TextView txtshopcart;
    private TextView mTextHelpPinPolite;                //招聘佣金
    private int modelid;
    private ImageView mImageHelpPin;
    private String inventoryid;
    private PopupWindow mPopupWindow;                               //规格弹框
    private ProgressBar location_animation;                         //规格进度条
    public GetGoodsInfoBySku getGoodsInfoBySku;                     //根据SKU查询商品详情
    private int shopid;                                             //商家ID
    private int skugoodsid;
    public static MyStoreSelfGoods myStoreSelfGoods;
    public GetShopCartByUser getShopCartByUser2;
    public int myshopid;
    private List<GetHotGoods> getHotGoodsList;                      //热卖商品
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;          //最新商品
    private GetGoodsInfoById getGoodsInfoById;                      //查询商品详情
    private List<GetSkuValues> getSkuValuesList;                    //规格
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    private Map<String, String> keyValue = new HashMap<>();
    private int num = 1;            //购物车数量
    private String goodsId;
    private ChatOrderCardData chatOrderCardData;
    //  for airLines
    private List<AirLinesBean.DataEntity> dataEntityList;
    private TextView mChatMystore;
    private LinearLayout mInfoAlbumsModule;
    private TextView mBriefIntro;
    private TextView mMainCity;
    private TextView mShopAlbums;
    private GridView mGridAlbum;
    private TextView mShopOverView;
    private TextView mOpenTime;
    private TextView mShopRemark;
    private ExpandGridView mGridServiceInfo;
    private LinearLayout llOpenTime;
    private LinearLayout llShopRemark;
    private LinearLayout ll_shop_overview;
    private LinearLayout ll_aalbums;
    private NewBusinessBean.CommonEntity commonEntity;

    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopid", "" + shopid);
        Http.post(this, Urls.GET_ADD_INFO, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取数据信息-->" + data);
                StateParser parser = new StateParser();

                try {
                    NewBusinessBean newBusinessBean = parseJson(data);
                    if (newBusinessBean != null) {
                        if (newBusinessBean.getState() == 100) {
                            List<NewBusinessBean.CommonEntity> datas = newBusinessBean.getDatas();
                            if (datas != null && datas.size() > 0) {
                                mInfoAlbumsModule.setVisibility(View.VISIBLE);
                                commonEntity = datas.get(0);
                                if (commonEntity != null) {
                                    List<NewBusinessBean.CommonEntity.DataEntity> list = commonEntity.getList();
                                    if (list.size() > 0) {
                                        mGridAlbum.setAdapter(new AlbumAdapter(transferee, BusinessActivity.this, list));
                                    } else {
                                        mGridAlbum.setVisibility(View.GONE);
                                        mShopAlbums.setVisibility(View.GONE);
                                    }
                                    mTxt_mystore_chat.setVisibility(View.GONE);
                                    mBriefIntro.setText(commonEntity.getMego());
                                    mMainCity.setText(commonEntity.getAddress());
                                    mShopAlbums.setText(commonEntity.getAlbum());
                                    if (!"".equals(commonEntity.getBusiness()) && commonEntity.getBusiness() != null) {
                                        mOpenTime.setText(commonEntity.getBusiness());
                                    } else {
                                        llOpenTime.setVisibility(View.GONE);
                                    }
                                    if (!"".equals(commonEntity.getRemark()) && commonEntity.getRemark() != null) {
                                        mShopRemark.setText(commonEntity.getRemark());
                                    } else {
                                        llShopRemark.setVisibility(View.GONE);
                                        llTwo.setVisibility(View.GONE);
                                    }
                                    if ("".equals(commonEntity.getBusiness()) && "".equals(commonEntity.getRemark())) {
                                        ll_shop_overview.setVisibility(View.GONE);
                                    }
                                    ArrayList<String> cardInfo = getCardInfo(commonEntity);
                                    if (cardInfo.size() > 0) {
                                        mGridServiceInfo.setVisibility(View.VISIBLE);
                                        mGridServiceInfo.setAdapter(new ServiceInfoAdapter(BusinessActivity.this, cardInfo));
                                        mGridServiceInfo.setSelector(new ColorDrawable(Color.TRANSPARENT));
                                    } else {
                                        mGridServiceInfo.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                mInfoAlbumsModule.setVisibility(View.GONE);
                            }
                        } else {
                            mInfoAlbumsModule.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    商家服务设施标签
    private ArrayList<String> getCardInfo(NewBusinessBean.CommonEntity commonEntity) {
        ArrayList<String> cardList = new ArrayList<>();
        if (commonEntity.getBaby().equals("1")) {
            cardList.add("baby");
        }
        if (commonEntity.getCard().equals("1")) {
            cardList.add("card");
        }
        if (commonEntity.getCassette().equals("1")) {
            cardList.add("cassette");
        }
        if (commonEntity.getOuter().equals("1")) {
            cardList.add("outer");
        }
        if (commonEntity.getPark().equals("1")) {
            cardList.add("park");
        }
        if (commonEntity.getPerform().equals("1")) {
            cardList.add("perform");
        }
        if (commonEntity.getPet().equals("1")) {
            cardList.add("pet");
        }
        if (commonEntity.getRoom().equals("1")) {
            cardList.add("room");
        }
        if (commonEntity.getSmoking().equals("1")) {
            cardList.add("smoking");
        }
        if (commonEntity.getWifi().equals("1")) {
            cardList.add("wifi");
        }
        return cardList;
    }

    private NewBusinessBean parseJson(String data) {
        NewBusinessBean newBusinessBean = new NewBusinessBean();
        JSONObject jsonObject = null;
        ArrayList<NewBusinessBean.CommonEntity.DataEntity> dataEntities = new ArrayList<>();
        try {
            try {
                jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                int state = jsonObject.optInt("state");
                ArrayList<NewBusinessBean.CommonEntity> datas = new ArrayList<>();
                newBusinessBean.setState(state);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray optJSONArray = jsonArray.optJSONArray(i);
                    if (optJSONArray.length() > 0) {
                        if (i == 0) {
                            JSONObject jsonObject1 = optJSONArray.optJSONObject(0);
                            if (jsonObject1 != null) {
                                String album = jsonObject1.optString("album");
                                String area = jsonObject1.optString("address");
                                String baby = jsonObject1.optString("baby");
                                String business = jsonObject1.optString("business");
                                String card = jsonObject1.optString("card");
                                String cassette = jsonObject1.optString("cassette");
                                String mego = jsonObject1.optString("mego");
                                String outer = jsonObject1.optString("outer");
                                String park = jsonObject1.optString("park");
                                String perform = jsonObject1.optString("perform");
                                String pet = jsonObject1.optString("pet");
                                String remark = jsonObject1.optString("remark");
                                String room = jsonObject1.optString("room");
                                String smoking = jsonObject1.optString("smoking");
                                String wifi = jsonObject1.optString("wifi");
                                double lat = jsonObject1.optDouble("lat");
                                double lon = jsonObject1.optDouble("lon");
                                NewBusinessBean.CommonEntity commonEntity = new NewBusinessBean.CommonEntity();
                                commonEntity.setAlbum(album);
                                commonEntity.setAddress(area);
                                commonEntity.setBaby(baby);
                                commonEntity.setBusiness(business);
                                commonEntity.setCard(card);
                                commonEntity.setCassette(cassette);
                                commonEntity.setMego(mego);
                                commonEntity.setOuter(outer);
                                commonEntity.setPark(park);
                                commonEntity.setPerform(perform);
                                commonEntity.setPet(pet);
                                commonEntity.setRemark(remark);
                                commonEntity.setRoom(room);
                                commonEntity.setSmoking(smoking);
                                commonEntity.setWifi(wifi);
                                commonEntity.setLon(lon);
                                commonEntity.setLat(lat);
                                commonEntity.setList(dataEntities);
                                datas.add(commonEntity);
                            }
                        }
                        if (i == 1) {
                            for (int k = 0; k < optJSONArray.length(); k++) {
                                JSONObject jsonObject2 = optJSONArray.optJSONObject(k);
                                if (jsonObject2 != null) {
                                    String image = jsonObject2.optString("image");
                                    String name = jsonObject2.optString("name");
                                    Integer number = jsonObject2.optInt("number");
                                    NewBusinessBean.CommonEntity.DataEntity dataEntity = new NewBusinessBean.CommonEntity.DataEntity();
                                    dataEntity.setImage(image);
                                    dataEntity.setName(name);
                                    dataEntity.setNum(number);
                                    dataEntities.add(dataEntity);
                                }
                            }
                        }
                    }
                }
                newBusinessBean.setDatas(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } catch (Throwable e) {

        } finally {
            return newBusinessBean;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBusinessActivity = this;
        if (isfinish) {
            finish();
        } else {
            handler.sendEmptyMessage(1);                                // 获取轮播图图片
        }


    }

    private LinearLayout mLayoutNew, mLayoutHot;
    private Transferee transferee;

    private void initView() throws Exception {
        funLoadRedReaylative(false);
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border_busines);
        mTextSerchKey = (AutoCompleteTextView) findViewById(R.id.self_gods_serch);
        mTextSerchKey.setOnClickListener(this);
        mLayoutNew = (LinearLayout) findViewById(R.id.layout_busines_new);
        mLayoutNew.setOnClickListener(this);
        mLayoutHot = (LinearLayout) findViewById(R.id.look_more_gods);
        mLayoutHot.setOnClickListener(this);
        mTextIsCollection = (TextView) findViewById(R.id.txt_business_iscollection);
        mTextIsCollection.setOnClickListener(this);
        mTextCollection = (TextView) findViewById(R.id.txt_business_collection);
        mTextCollection.setOnClickListener(this);
        businesDistance = (TextView) findViewById(R.id.business_distance);
        businesName = (TextView) findViewById(R.id.business_shop_name);
        mImageHead = (ImageView) findViewById(R.id.self_head);
        mImageHead.setOnClickListener(this);
        businessFilter = (DrawableCenterButton) findViewById(R.id.business_fenlei);
        businessFilter.setOnClickListener(this);
        businessBack = (LinearLayout) findViewById(R.id.business_back);
        businessBack.setOnClickListener(this);
        DrawableCenterButton businessEmploy = (DrawableCenterButton) findViewById(R.id.business_employ_btn);
        businessEmploy.setOnClickListener(this);
        hotGoodsGd = (ExpandGridView) findViewById(R.id.salor_shop_hot_gd);
        nearUpGd = (GridView) findViewById(R.id.salor_shop_near_gd);
        viewPager = (AutoViewPager) findViewById(R.id.business_banner);
        indicator = (CirclePageIndicator) findViewById(R.id.business_pager_indicator);
        share_shop = (ImageView) findViewById(R.id.share_shop);
        hotLinearLayout = (LinearLayout) findViewById(R.id.look_more_gods1);
        quickBuy = (DrawableCenterButton) findViewById(R.id.quick_to_buy);
        quickBuy.setOnClickListener(this);

        mTxt_mystore_chat = (TextView) findViewById(R.id.txt_mystore_chat);
        mImageHelpPin = (ImageView) findViewById(R.id.image_small_red_package);
        mTextHelpPinPolite = (TextView) findViewById(R.id.tv_help_pin_polite);
        mTextCanHelpPin = (TextView) findViewById(R.id.tv_canhelp_pin);
        mTextHelpPinFull = (TextView) findViewById(R.id.tv_help_pin_full);
        mTextIsHelpPin = (TextView) findViewById(R.id.tv_ishelp_pin);
        mTextImmediately = (TextView) findViewById(R.id.tv_immediately_help_pin);
        tv_refusehelp = (TextView) findViewById(R.id.tv_refusehelp);
        mTextImmediately.setOnClickListener(this);

        mInfoAlbumsModule = (LinearLayout) findViewById(R.id.info_albums_module);
        mBriefIntro = (TextView) findViewById(R.id.brief_introduction);
        mMainCity = (TextView) findViewById(R.id.main_city);
        mChatMystore = (TextView) findViewById(R.id.new_txt_mystore_chat);
        mShopAlbums = (TextView) findViewById(R.id.shop_albums);
        mGridAlbum = (GridView) findViewById(R.id.grid_album);
        mShopOverView = (TextView) findViewById(R.id.shop_overview);
        mOpenTime = (TextView) findViewById(R.id.open_time);
        llOpenTime = (LinearLayout) findViewById(R.id.ll_open_time);
        llShopRemark = (LinearLayout) findViewById(R.id.ll_shop_remark);
        mShopRemark = (TextView) findViewById(R.id.shop_remark);
        mGridServiceInfo = (ExpandGridView) findViewById(R.id.grid_service_info);
        bottom_line = findViewById(R.id.bottom_line);
        ll_aalbums = (LinearLayout) findViewById(R.id.ll_aalbums);
        ll_shop_overview = (LinearLayout) findViewById(R.id.ll_shop_overview);
        llTwo = findViewById(R.id.two);
        //              与平台客人聊天
        RxView.clicks(mTxt_mystore_chat).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (dataEntityList != null && dataEntityList.size() == 1) {
                    startActivity(new Intent(BusinessActivity.this, ChatActivity.class)
                            .putExtra("isAirLines", 3).putExtra("tuserId", dataEntityList.get(0).getHxaccount())
                            .putExtra("userID", PrefUtils.getInstance().getUserId()).putExtra("userId", dataEntityList.get(0).getHxaccount()));
                } else {
                    if (shopInfo != null) {
                        startActivity(new Intent(BusinessActivity.this, ServiceListActivity.class).putExtra("shopid", shopInfo.getId()));
                    }
                }
            }
        });
        RxView.clicks(mChatMystore).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (dataEntityList != null && dataEntityList.size() == 1) {
                    startActivity(new Intent(BusinessActivity.this, ChatActivity.class)
                            .putExtra("isAirLines", 3).putExtra("tuserId", dataEntityList.get(0).getHxaccount())
                            .putExtra("userID", PrefUtils.getInstance().getUserId()).putExtra("userId", dataEntityList.get(0).getHxaccount()));
                } else {
                    if (shopInfo != null) {
                        startActivity(new Intent(BusinessActivity.this, ServiceListActivity.class).putExtra("shopid", shopInfo.getId()));
                    }
                }
            }
        });
//                店铺相册详情页
        RxView.clicks(ll_aalbums).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (shopInfo != null) {
                    if (shopInfo.getFactoryid() != 0) {
                        startActivity(new Intent(BusinessActivity.this, AlbumActivity.class).putExtra("factoryid", shopInfo.getFactoryid()));
                    }
                }
            }
        });
//                百度地图导航
        mMainCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo == null || commonEntity == null) {
                    return;
                }
                String shopname = shopInfo.getName();
                String address = commonEntity.getAddress();
                Double jingdu = commonEntity.getLon();
                Double weidu = commonEntity.getLat();
                startActivity(new Intent(BusinessActivity.this, BaiduMapActivityNavigation.class).
                        putExtra("endlatitude", weidu).
                        putExtra("endlongitude", jingdu).
                        putExtra("targepoint", address).
                        putExtra("targename", shopname));
            }
        });
    }

    /**
     * 设置轮播图图片
     */
    private void setImage() {
        ImageView imageView = (ImageView) findViewById(R.id.img_busines_detail_baner);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW / 2));
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW / 2));
        if (listImg.size() > 0) {
            imageView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }
        List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < listImg.size(); i++) {

            GetImages image = listImg.get(i);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            App.getInstance().getImageLoader().displayImage(image.getImgpath(), iv, UIUtils.getDisplayImageShopOpen());
            images.add(iv);

        }
        viewPager.setAdapter(new AutoImageAdapter(images));
        indicator.setViewPager(viewPager);
        viewPager.startAutoScroll();
    }

    /**
     * 显示商家信息
     */
    private void setInfo() {
        personfavoritesid = shopInfo.getPersonfavoritesid();                                    // 获得用户收藏商家的Id
        businesId = shopInfo.getId();
        if (shopInfo.getIscollection() == 0) {
            mTextCollection.setVisibility(View.VISIBLE);
            mTextIsCollection.setVisibility(View.GONE);
        } else {
            mTextCollection.setVisibility(View.GONE);
            mTextIsCollection.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(shopInfo.getLogo())) {

            App.getInstance().getImageLoader().displayImage(shopInfo.getLogo(), mImageHead, UIUtils.getDisplayImageShop());// 图片加载出来前的默认图

        }
        int distance = shopInfo.getDistance();
        if (distance < 1000) {
            businesDistance.setText(distance + "米  ");
        } else {
            businesDistance.setText(CommonUtils.getDouble(distance / 1000.0) + "公里");
        }
        businesName.setText("" + shopInfo.getName());
        //1 有招聘 帮客有红包 2 有招聘 帮客没有红包 3帮客已满 4已经帮过了 5不接受招聘
        if (shopInfo.getHelptype() == 1) {
            mImageHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinPolite.setVisibility(View.VISIBLE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.VISIBLE);
            tv_refusehelp.setVisibility(View.GONE);
        } else if (shopInfo.getHelptype() == 2) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.VISIBLE);
            tv_refusehelp.setVisibility(View.GONE);
        } else if (shopInfo.getHelptype() == 3) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.VISIBLE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.GONE);
        } else if (shopInfo.getHelptype() == 4) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.VISIBLE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.GONE);
        } else if (shopInfo.getHelptype() == 5) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);
            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
            mTextImmediately.setVisibility(View.GONE);
            tv_refusehelp.setVisibility(View.VISIBLE);
        }
//       店铺分享
        subscribe = RxView.clicks(share_shop).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String sParams = "7\u0001" + shopInfo.getFactoryid();
                clsBase clsBaseTmp = new clsBase();
                String sYmnm = clsBaseTmp.funGetYmnm("150");
                clsChildThread clsChildThreadTmp = new clsChildThread();
                clsChildThreadTmp.funCurrentDataThreadStart(BusinessActivity.this, BusActivityHandler.mUIHandler, App.getInstance(), sYmnm, "150", sParams);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.business_back) {
            finish();
            return;
        }
        if (shopInfo == null) {

        } else {
            switch (v.getId()) {
                default:
                    break;
                // 返回
                case R.id.business_back:
                    finish();
                    break;
                // 搜索
                case R.id.self_gods_serch:
                    startActivity(new Intent(this, PublicSearchPage.class).putExtra("busines", true)
                            .putExtra("shopid", shopInfo.getId()).putExtra("businesId", businesId));
                    break;
                // 商品分类
                case R.id.business_fenlei:
                    if (businesId != 0) {
                        startActivityForResult(new Intent(this, MyStroeSelfGodsSearch.class)
                                .putExtra("shoporcity", "2").putExtra("businesId", businesId).putExtra("isShop", true)
                                .putExtra("businesShop", true).putExtra("shopid", shopInfo.getId()).putExtra("serchall", true), 10);
                    }
                    break;
                // 招聘
                case R.id.business_employ_btn:
                    if (businesId != 0) {
                        startActivity(new Intent(this, MainGoodsSearch.class)
                                .putExtra("shoporcity", "2").putExtra("shopid", shopInfo.getId()).putExtra("isShop", true).putExtra("businesId", businesId).
                                        putExtra("businessShop", true));
                    }
                    break;
                case R.id.quick_to_buy:
                    startActivity(new Intent(this, QuickPayActivity.class).putExtra("shopid", shopInfo.getId())
                            .putExtra("isQuickPay", shopInfo.getIsopenpay()).putExtra("modelid", modelid));
                    break;
                // 店铺分享
                case R.id.txt_sharebtn:

                    String sParams = "6\u0001" + shopInfo.getFactoryid() + '\u0001' + "";
                    clsBase clsBaseTmp = new clsBase();
                    String sYmnm = clsBaseTmp.funGetYmnm("150");
                    clsChildThread clsChildThreadTmp = new clsChildThread();
                    clsChildThreadTmp.funCurrentDataThreadStart(this, BusActivityHandler.mUIHandler, App.getInstance(), sYmnm, "150", sParams);
                    break;
                // 商家头像
                case R.id.self_head:
                    startActivity(new Intent(this, NearBusinessDetail.class).putExtra("data", shopInfo));
                    break;
                case R.id.tv_immediately_help_pin:
                    if (shopInfo != null) {
                        String recruitment = shopInfo.getRecruitmentId();
                        if (recruitment != null && !"".equals(recruitment)) {
                            recruitmentId = Integer.valueOf(recruitment);
                            if (shopInfo.getIshaveshop() == 0) {
                                ToastUtils.makeText(this, "你还没有开通帮城哦，请到首页开通帮城");
                                clearClass();
                            } else if (shopInfo.getIshaveshop() == 1) {
                                if (shopInfo.getHelptype() == 1) {
//                                 跳转到招聘页面
                                    startActivity(new Intent(BusinessActivity.this, RecruitmentDetails.class)
                                            .putExtra("recruitmentId", recruitmentId)
                                            .putExtra("isred", true).putExtra("shopid", shopid).putExtra("helptype", shopInfo.getHelptype()));
                                } else if (shopInfo.getHelptype() == 2) {
                                    startActivity(new Intent(BusinessActivity.this, RecruitmentDetails.class)
                                            .putExtra("recruitmentId", recruitmentId)
                                            .putExtra("isred", false).putExtra("shopid", shopid).putExtra("helptype", shopInfo.getHelptype()));
                                }
                            }
                        }
                    }
                    break;
                // 收藏商家
                case R.id.txt_business_collection:
                    if (businesId != 0) {
                        pd = new ProgressDialog(this);
                        pd.setMessage("请稍等...");
                        pd.setCancelable(true);
                        pd.show();
                        colection();
                    }
                    break;
                // 取消收藏
                case R.id.txt_business_iscollection:
                    if (personfavoritesid != 0) {
                        pd = new ProgressDialog(this);
                        pd.setMessage("请稍等...");
                        pd.setCancelable(true);
                        pd.show();
                        cancelCollection();
                    }
                    break;
                // 热卖的更多商品
                case R.id.look_more_gods:
                    startActivity(new Intent(this, MyStoreSelfGoods.class)
                            .putExtra("shoporcity", "2").
                                    putExtra("mystore", false).putExtra("shopid", shopInfo.getId()).putExtra("Type", "").putExtra("isHot", true));
                    break;
                // 最新上架更多商品
                case R.id.layout_busines_new:
                    startActivity(new Intent(this, MyStoreSelfGoods.class)
                            .putExtra("shoporcity", "2").
                                    putExtra("mystore", false).putExtra("shopid", shopInfo.getId()).putExtra("Type", "").putExtra("isHot", false).putExtra("isorder", false));

                    break;
                case R.id.img_shopcart_subtract:                    // 购物车数量减少
                    if (num > 1) {
                        num--;
                    } else {
                        num = 1;
                    }
                    txtshopcart.setText("" + num);
                    break;
                case R.id.img_shopcart_add:                 //购物车数量增加
                    if (getGoodsInfoBySku == null) {
                        ToastUtils.makeText(this, "请先选择属性");
                    } else {
                        if (num >= getGoodsInfoBySku.getTamount()) {
                            ToastUtils.makeText(this, "库存已不足");
                        } else {
                            num++;
                        }
                        txtshopcart.setText("" + num);
                    }
                    break;
                case R.id.sure_buy:
                    Toast.makeText(this, "正在添加到购物车！", Toast.LENGTH_SHORT).show();
                    if (getGoodsInfoBySku == null) {
                        ToastUtils.makeText(this, "请选择完整的商品规格");
                        return;
                    }
                    GoodsData goodsData = new GoodsData();
                    goodsData.setName(getGoodsInfoById.getName());
                    goodsData.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
                    goodsData.setIsrun(getGoodsInfoById.getIsrun());
                    goodsData.setIsservice(getGoodsInfoById.getIsservice());
                    goodsData.setImg(getGoodsInfoBySku.getImg());
                    goodsData.setId(Integer.parseInt(goodsId));
                    for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                        if (!TextUtils.isEmpty(map.get("img"))) {
                            goodsData.setGoodsimage(map.get("img"));
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
                        goodsData.setSku(txtpopuphint.getText().toString());
                    } else {
                        goodsData.setSku("");
                    }
                    buyData();
                    startActivity(new Intent(this, SelectServiceActivity.class)
                            .putExtra("type", 1)
                            .putExtras(bundle)
                            .putExtra("goodsdata", goodsData));
                    mPopupWindow.dismiss();
                    break;
            }
        }

    }

    // 依次加载轮播图、商家信息、热卖商品、最新商品
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isfinish == false) {
                if (msg.what == 1) {
                    getShopImages();
                    sendEmptyMessageDelayed(2, 500);
                }
                if (msg.what == 2) {
                    getShopInfo();
                    sendEmptyMessageDelayed(3, 200);
                }
                if (msg.what == 3) {
                    getHotGoods();
                }
                if (msg.what == 4) {
                    getMyShopNewGoods();
                }
            }
        }
    };

    /**
     * @Description: 获取轮播图图片
     */
    private void getShopImages() {
        RequestParams pamas = new RequestParams();
        pamas.put("shopid", "" + shopid);
        Http.post(this, Urls.GET_SHOP_IMG, pamas, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取轮播图-->" + data);
                Integer state = null;
                StateParser parser = new StateParser();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        GetImagesPareser getImagesParser = new GetImagesPareser();
                        listImg = getImagesParser.parseJSON(data);
                        setImage();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @Description:查询商家详情
     */
    private void getShopInfo() {
        RequestParams pamas = new RequestParams();
        pamas.put("lon", "" + App.getInstance().lontitude);
        pamas.put("lat", "" + App.getInstance().latitude);
        pamas.put("id", "" + shopid);
        if (modelid != 0) {
            pamas.put("modelid", "" + modelid);
        }
        LogTool.d("shouldOverrideUrlLoading:" + shopid);
        Http.post(this, Urls.GET_SHOP_INFO + PrefUtils.getInstance().getUserId(), pamas,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.d("获取商家信息-->" + data);
                        LogTool.d("shouldOverrideUrlLoading:" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = null;
                            state = parser.parseJSON(data);
                            if (state == 100) {
                                GetShopInfoParser getShopInfoParser = new GetShopInfoParser();
                                shopInfo = getShopInfoParser.parseJSON(data);

                                if (shopInfo.getIsAirlines() == 0 || commonEntity != null) {
                                    mTxt_mystore_chat.setVisibility(View.GONE);
                                } else if (shopInfo.getIsAirlines() == 1) {
                                    mTxt_mystore_chat.setVisibility(View.VISIBLE);
                                }
                                RequestParams parms = new RequestParams();
                                parms.put("shopid", "" + shopInfo.getId());
                                parms.put("page", "1");
                                Http.post(BusinessActivity.this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId()
                                        , parms, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                super.onSuccess(statusCode, headers, responseBody);
                                                String content = new String(responseBody);
                                                try {
                                                    AirLinesBean airLinesBean = new Gson().fromJson(content, AirLinesBean.class);
                                                    if (airLinesBean != null) {
                                                        if (airLinesBean.getState() == 100) {
                                                            dataEntityList = airLinesBean.getData();
                                                            if (dataEntityList.size() == 0) {
                                                                if (commonEntity != null) {
                                                                    mChatMystore.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                super.onFailure(statusCode, headers, responseBody, error);
                                            }
                                        });

                                setInfo();
                                Integer nShareCount = clsBase.funStrToint(shopInfo.getTheRest());
                                if (nShareCount > 0) {
                                    funLoadRedReaylative(true);
                                    setred();
                                } else {
                                    funLoadRedReaylative(false);
                                }

                                if (shopInfo.getIsopenpay() == 1) {
                                    quickBuy.setVisibility(View.VISIBLE);
                                } else {
                                    quickBuy.setVisibility(View.GONE);
                                }

                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                if (isfinish == false) {
                                    startActivity(new Intent(BusinessActivity.this, DialogActivity.class)
                                            .putExtra("title", "提示").putExtra("msg", error.parseJSON(data))
                                            .putExtra("goodsStatus", true));
                                }
                                isfinish = true;
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setred() {
        try {
            funTextViewSetValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 收藏商家
     */
    private void colection() {
        RequestParams pamas = new RequestParams();
        pamas.put("favoritestype", "3");
        pamas.put("favoritesid", "" + shopInfo.getId());
        Http.post(this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), pamas,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        String data = new String(responseBody);
                        LogTool.i("收藏身边的店铺-->" + data);
                        Integer state = null;
                        StateParser parser = new StateParser();

                        try {
                            state = parser.parseJSON(data);
                            if (state == 100) {
                                handler.sendEmptyMessage(1);
                                pd.dismiss();
                                JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                                personfavoritesid = jsonObject.getInt("personfavoritesid");
                                mTextCollection.setVisibility(View.GONE);
                                mTextIsCollection.setVisibility(View.VISIBLE);
                                if (flag == true && CollectionBusiness.getInstance() != null) {
                                    CollectionBusiness.getInstance().adapter.clear();
                                    CollectionBusiness.getInstance().intData();
                                }
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @Description: 取消收藏商家
     */
    private void cancelCollection() {
        RequestParams pamas = new RequestParams();
        pamas.put("personfavoritesid", "" + personfavoritesid);
        Http.post(this, Urls.CANCEL_COLLECTION, pamas, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("取消收藏商家-->" + data);
                Integer state = null;
                StateParser parser = new StateParser();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        pd.dismiss();
                        handler.sendEmptyMessage(1);
                        mTextCollection.setVisibility(View.VISIBLE);
                        mTextIsCollection.setVisibility(View.GONE);
                        if (CollectionBusiness.getInstance() != null) {
                            CollectionBusiness.getInstance().status = true;
                        }
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * @Description: 获取热销产品数据
     */
    private void getHotGoods() {
        RequestParams pamas = new RequestParams();
        pamas.put("shopid", "" + shopid);
        pamas.put("flag", "1");
        Http.post(this, Urls.GET_HOT_GOODS, pamas, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询热卖商品-->" + data);
                Integer state = null;
                StateParser parser = new StateParser();
                GetHotGoodsDao dao = new GetHotGoodsDao();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        pdHot.dismiss();
                        getHotGoodsList = dao.parseJSON(data);
                        if (getHotGoodsList.size() > 0) {
                            mLayoutHot.setVisibility(View.VISIBLE);
                            mLayoutBorder.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutHot.setVisibility(View.GONE);
                            mLayoutBorder.setVisibility(View.GONE);
                        }

                        handler.sendEmptyMessageDelayed(4, 500);
                        hotGoodsGd.setAdapter(new BusinesHotgdAdapter(shopid, BusinessActivity.this, getHotGoodsList));
                    } else if (state == 120) {
                        pdHot.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pdHot.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
                    } else {
                        pdHot.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pdHot.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取最新上产的商品
     */
    public void getMyShopNewGoods() {
        RequestParams params = new RequestParams();
        params.put("shopid", "" + shopid);
        params.put("flag", "1");
        Http.post(this, Urls.GET_SHOP_NEW_SHELVES_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取最新上架的商品" + data);
                Integer state = null;
                StateParser parser = new StateParser();
                GetMyShopNewGoodDao dao = new GetMyShopNewGoodDao();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        getMyShopNewGoodsList = dao.parseJSON(data);
                        if (getMyShopNewGoodsList.size() > 0) {
                            mLayoutNew.setVisibility(View.VISIBLE);
                            hotLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNew.setVisibility(View.GONE);
                            hotLinearLayout.setVisibility(View.GONE);
                        }
                        nearUpGd.setAdapter(new BusinesNeargdAdapter(shopid, BusinessActivity.this, getMyShopNewGoodsList));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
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
     * 查询商品详情
     *
     * @param goodId
     */
    public void getGoodsByid(String goodId) {
        goodsId = goodId;
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodId);
        if (modelid != 0) {
            params.put("modelid", "" + modelid);
        }
        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("BusinessActivity查询商品详情-->" + data);
                        Integer state = null;
                        StateParser parser = new StateParser();
                        GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                        try {
                            state = parser.parseJSON(data);
                            if (state == 100) {
                                getGoodsInfoById = dao.parseJSON(data);
                                if (getGoodsInfoById != null) {
                                    shopid = getGoodsInfoById.getShopid();
                                    getSku(goodId);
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
                                ToastUtils.makeText(BusinessActivity.this, error.parseJSON(data));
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
                        ToastUtils.makeTextError(BusinessActivity.this);
                    }
                });
    }

    /**
     * @Description: 查询SKU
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
                Integer state = null;
                StateParser parser = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        getSkuValuesList = null;
                        if (!TextUtils.isEmpty(new JSONObject(data).getString("data"))) {
                            getSkuValuesList = dao.parseJSON(data);
                            if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);
                                    if (getSkuValues != null) {
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> valueMap = new HashMap<Integer, String>();
                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int valueindex = getSkuValues.getValues().get(j).indexOf("=");
                                            valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j)
                                                            .substring(0, valueindex)),
                                                    getSkuValues.getValues().get(j).substring(valueindex + 1));
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))),
                                                    getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)),
                                                valueMap);
                                    }
                                }
                            }
                        }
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
     * 展示购买的页面
     */
    private void showBuyDialog() {
        pd.dismiss();
        Log.i("test", "展示购买的页面测试");
        num = 1;
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test", "展示购买的页面测试1");
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
        TextView mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
        imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);                     // 购物车数量加减
        imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);
        location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
        imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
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
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));
        txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);
        mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
        mTextSure.setText("选择一个帮销商");
        mTextSure.setOnClickListener(this);
        LinearLayout mLayoutNumEdit = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
        mLayoutNumEdit.setVisibility(View.VISIBLE);
        mPopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight((App.screenH * 2) / 3);
        }
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (!isfinish) {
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
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new MyStoreSelectAdapter(this, getSkuValuesList, true, false, this, 1));
        }
        mScrollView.smoothScrollTo(0, 0);
        mImageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * @param sku 规格
     * @Description: 获取商家规格商品详情
     */
    public void getGoodsInfoBySku(String sku) {
        if (location_animation != null) {
            location_animation.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);
        Http.post(this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取business" + "getGoodsInfoBySku->" + data);
                Integer state = null;
                StateParser parser = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            skugoodsid = ((getGoodsInfoBySku.getInventoryid()));
                            setdata();
                        } else {
                            ToastUtils.makeText(BusinessActivity.this, "库存不足");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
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
     * 展现查询到的商品的详细信息
     */
    public void setdata() {
        txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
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
        txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        if (getSkuValuesList != null) {
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            if (TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < sku.length; i++) {
                String values = sku[i];
                int index = values.indexOf("=");
                int key = Integer.parseInt(values.substring(0, index));
                int value = Integer.parseInt(values.substring(index + 1));
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);
    }

    public void buyData() {//立即购买请求数据
        this.myshopid = shopid;
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            getShopCartByUser2.setAppmyshopid(myshopid);
            List<ShopList> shoplist = new ArrayList<ShopList>();
            ShopList shop = new ShopList();
            shop.setShopid(getGoodsInfoById.getShopid());
            shop.setName(getGoodsInfoById.getShopname());
            shop.setAddress(getGoodsInfoById.getAddress());
            shop.setLogo(getGoodsInfoById.getLogo());
            List<GoodsList> goodsList = new ArrayList<GoodsList>();
            GoodsList goodsData1 = new GoodsList();
            goodsData1.setGoodsnum(num);
            goodsData1.setName(getGoodsInfoById.getName());
            goodsData1.setGoodsid(getGoodsInfoById.getId());
            if (getGoodsInfoBySku != null) {
                goodsData1.setImg(getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsData1.setGoodsimage(map.get("img"));
                        break;
                    }
                }
                goodsData1.setRealmoney(getGoodsInfoBySku.getRealmoney());
                goodsData1.setInventoryid(getGoodsInfoBySku.getInventoryid());
                goodsData1.setPrice(getGoodsInfoBySku.getPrice() + "");
                goodsData1.setCommission(getGoodsInfoBySku.getCommission());
            } else {
                goodsData1.setPrice(getGoodsInfoById.getPrice());
            }

            goodsList.add(goodsData1);
            shop.setGoodslist(goodsList);
            shoplist.add(shop);
            getShopCartByUser2.setShoplist(shoplist);
            bundle.putInt("goodsNum", num);
            bundle.putInt("myshopid", myshopid);
            bundle.putString("address", getGoodsInfoById.getAddress());
            if (getGoodsInfoBySku != null) {
                bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
                bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                bundle.putString("comision", getGoodsInfoBySku.getCommission());
                bundle.putString("price", getGoodsInfoBySku.getPrice() + "");
                bundle.putString("img", getGoodsInfoBySku.getImg());
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        bundle.putString("goodsImage", map.get("img"));
                        break;
                    }
                }
                if (!TextUtils.isEmpty(inventoryid)) {
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())) {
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
            bundle.putInt("shopid", getGoodsInfoById.getShopid());
            bundle.putString("shopname", getGoodsInfoById.getShopname());
            bundle.putString("logo", getGoodsInfoById.getLogo());
            bundle.putString("name", getGoodsInfoById.getName());
            bundle.putInt("goodsid", getGoodsInfoById.getId());
            bundle.putInt("type", 1);

            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setName(goodsData1.getName());
            chatOrderCardData.setSkuValues(goodsData1.getSku());
            chatOrderCardData.setImg(goodsData1.getImg());
            chatOrderCardData.setGoodsid(goodsData1.getGoodsid());
            chatOrderCardData.setInventoryid(goodsData1.getInventoryid());
            chatOrderCardData.setCommission(Double.parseDouble(goodsData1.getCommission()));
            chatOrderCardData.setPrice(Double.parseDouble(goodsData1.getPrice()));
            chatOrderCardData.setOrderstate("咨询");
            chatOrderCardData.setType(0);
        }

    }

    //------------------------------------------------对数据库操作------------------------------------------------------
    public Handler mBusinnessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!msg.obj.equals(null)) {

                    clsConnectBean clsCb = (clsConnectBean) msg.obj;
                    if (clsCb.issReturnChangeType() == true) {
                        if (clsCb.getnAccessType() == 2) {
                            String[] sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {

                                sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                                String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));

                                if (sArrTpnm.length == 4) {
                                    if (clsCb.getObjView() instanceof ImageView) {
                                        ImageView ImgView = (ImageView) clsCb.getObjView();
                                        clsDataBase clsDataBaseTmp = new clsDataBase();
                                        clsDataBaseTmp.funLoadPicView(clsCb.getCtx(), ImgView, sArrTpnm[0], sArrTpnm[1]);
                                    }
                                }
                            }
                        } else if (clsCb.getnAccessType() == 4) {
                            String[] sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {

                                sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                                String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));

                                if (sArrTpnm.length == 4) {
                                    funTextViewSetValue();
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {

            }
        }
    };
//-----------------------------------------------------------------------------------------------------------------


    protected void funTextViewSetValue() throws Exception {
        clsDataBase clsDataBaseTmp = new clsDataBase();
        String sStrlocal = clsDataBaseTmp.getLocalTextValue(this, "10", "100");
        if (sStrlocal != null && !"".equals(sStrlocal)) {
            String[] sStrlocals = sStrlocal.split("\\^");

            for (String str : sStrlocals) {
                LogTool.d("====>>" + str);
            }

            title_red.setText(sStrlocals[0]);
            title_restred.setText(sStrlocals[1] + shopInfo.getBeTakeAway().toString().trim() + sStrlocals[2] + sStrlocals[3] + shopInfo.getTheRest().toString().trim() + sStrlocals[4]);
        }
    }

    clsHandler BusActivityHandler = new clsHandler(BusinessActivity.this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {

            if (bTrue) {
                if ("150".equals(sFunNumber)) {
                    LogTool.d("150", Arrays.toString(sArrData));
                    String[] myData = clsBase.funSplitBychar(sArrData[1], 1);
                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    share = new SharePopupWindow(BusinessActivity.this);
                    share.setPlatformActionListener(BusinessActivity.this);
                    share.initShareParams(model);
                    share.showShareWindow(0);
                    share.showAtLocation(mLayoutBorder, Gravity.BOTTOM, 0, 0);
                    share.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        // 在dismiss中恢复透明度

                        public void onDismiss() {

                            WindowManager.LayoutParams lp = getWindow().getAttributes();

                            lp.alpha = 1f;

                            getWindow().setAttributes(lp);

                        }

                    });
                }
            }
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });

    /**
     * 初始化满足条件的布局
     *
     * @param bIsRed 是否有红包
     */
    private void funLoadRedReaylative(boolean bIsRed) {
        relativeLayout = (RelativeLayout) findViewById(R.id.redRl);
        if (bIsRed && App.isRedPackback) {
            relativeLayout.setVisibility(View.VISIBLE);
            title_red = (TextView) findViewById(R.id.txt_redone);
            title_restred = (TextView) findViewById(R.id.txt_rest);
            imagered = (ImageView) findViewById(R.id.imagered);
            clsBase tmpBase = new clsBase();
            //加载红包文字和图片
            String sYmnm = tmpBase.funGetYmnm("20006");
            clsDataBase tmpDataBase = new clsDataBase();
            tmpDataBase.funLoadText(BusinessActivity.this, null, mBusinnessHandler, sYmnm, "", "10", "100");
            tmpDataBase.funLoadImage(BusinessActivity.this, imagered, mBusinnessHandler, "", "", "10", "90");

            title_share = ((TextView) findViewById(R.id.txt_sharebtn));
            title_share.setOnClickListener(this);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    private Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mBusinessActivity == this) {
            mBusinessActivity = null;
        }
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        if (transferee.isShown()) {
            transferee = null;
        }
    }
}
