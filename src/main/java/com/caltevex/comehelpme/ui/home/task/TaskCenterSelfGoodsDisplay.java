/*
 * Shows the details of a user who grabbed one of the current user's tasks, and lets the current
 * user pick one of that user's goods and either place an order for it or send it into a chat as an
 * order card. Clicking the buy or chat control runs getSku, which fills the shared map and
 * keyValue lookups from the server and then opens the popup in showBuyDialog. The popup either
 * loads the goods with an empty SKU at once or waits for getGoodsInfoBySku to be called with a
 * chosen SKU. setdata fills the popup from getGoodsInfoBySku. The confirm button runs makeData and
 * then takes the order or chat path chosen by flag.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetGrabTaskUser;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.Goods;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.adapter.ParametersSelectAdapter;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.task.adapter.TaskCenterSelfGdAdapter;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// "新发布任务"里自己取消/待抢的里面的购买
public class TaskCenterSelfGoodsDisplay extends BaseActivity implements View.OnClickListener {
    private ImageView mSexImage;
    private TextView mTextTime;
    private TextView mTextMemo;
    private TextView mTextAge;//年龄
    private TextView mTextName;
    private TextView mTextDistance;
    private ImageView mImageHead;
    private ExpandGridView taskCenterSelfGrid;
    private TextView robOk;
    private TextView mTextSure;// 确定按钮
    private GetGrabTaskUser getGrabTaskUser;// 上层传入抢单者的信息
    private LinearLayout mLayoutChat;// 聊天
    private TextView mTextWuman;// 不需要SKU提示语
    /******************************
     * 弹出框字段
     ************************/
    private ImageView mImageSubtract, mImageAdd;// 加减按钮
    TextView mTextName2, mTextPrice2, mTextSku, mTextNums;
    private TextView mTextInventery, mTextSureDistrib;// 确认配货
    private ExpandListView mListView;
    /**
     * Quantity in the popup. onCreate starts it at the task's count, the minus button keeps it at
     * 1 or more, and the plus button stops at the chosen SKU's stock.
     */
    private int num = 1;
    ProgressBar location_animation;


    private GetGoodsInfoById getGoodsInfoById;
    public GetGoodsInfoBySku getGoodsInfoBySku;//当规格选好之后，点击确定，所用getGoodsInfoBySku
    /**
     * Attribute list from the last getSku response. It is null when "data" was empty, and
     * showBuyDialog and setdata use that null to treat the goods as having no selectable
     * attributes.
     */
    private List<GetSkuValues> getSkuValuesList;
    private int taskid;
    private int taskNum;
    private List<Goods> goods;
    private Goods goodsItem;

    //发送订单
    public GetShopCartByUser getShopCartByUser2;//    弹出菜单点击时间所传集合
    private ProgressDialog pd;
    /**
     * Attribute id to a map of value id to value name, rebuilt by getSku and read by setdata to
     * turn a SKU string into readable text.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Attribute id, as a decimal string, to attribute name. It is filled by getSku next to map.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();

    /**
     * Replaced by each showBuyDialog call; confirm and the close icon dismiss whichever popup was
     * opened last.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created on the first makeData call and then reused, so every field is overwritten each time.
     */
    private ChatOrderCardData chatOrderCardData;

    @Override
    public void onClick(View v) {
        // The same listener serves the activity's views and the popup's plus, minus and confirm
        // buttons, which showBuyDialog binds to this.
        switch (v.getId()) {
            case R.id.img_shopcart_subtract:
                // Example: with num 3 the minus button gives 2. With num 0, when taskNum was 0, it
                // sets 1, so the quantity can't go below 1 from here.
                if (num > 1) {
                    num--;
                } else {
                    num = 1;
                }
                mTextNums.setText(num + "");
                break;

            case R.id.img_shopcart_add:
                if (getGoodsInfoBySku == null) {
                    ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择属性");
                } else {
                    // Plus needs a loaded SKU. Example: with stock 5 and num 5, num stays 5 and a
                    // toast shows; with num 4 it goes to 5.
                    if (num >= getGoodsInfoBySku.getTamount()) {
                        ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "库存已不足");
                    } else {
                        num++;
                    }
                    mTextNums.setText(num + "");
                }
                break;

            case R.id.sure_buy://提交订单
                // Confirm only works once getGoodsInfoBySku has loaded a result for the current
                // popup, because showBuyDialog resets it to null.
                if (getGoodsInfoBySku != null) {
                    makeData();
                    // flag was set by the control that opened this popup: the buy control sets
                    // true and the chat control sets false.
                    if (flag == true) {
                        startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, ShopCartOrderMake.class).putExtra("istask", true).putExtra("taskid", taskid).putExtra("ruserid", getGrabTaskUser.getUserid()).putExtra("list", getShopCartByUser2));
                        // Only the order path clears the chosen SKU here; showBuyDialog clears
                        // it for every new popup.
                        getGoodsInfoBySku = null;
                    } else {
                        // The chat path sends chatOrderCardData, filled by makeData just above, to
                        // the grabber's chat account, then opens the chat with the same order
                        // data.
                        App.getInstance().sendText(getGrabTaskUser.getHxaccount(), "订单消息", 2, chatOrderCardData);
                        startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, ChatActivity.class).putExtra("userId", getGrabTaskUser.getHxaccount()).putExtra("goodsdata", getShopCartByUser2));
                    }
                    // Dismissing the popup also runs its dismiss listener, which restores the
                    // window alpha.
                    mPopupWindow.dismiss();

                } else {
                    ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择完整的商品规格");
                }
                break;
            // 查看个人详情
            case R.id.img_grabuser_head:
                // Opens the grabber's profile. isHaveShop is always 2 from this screen.
                startActivity(new Intent(TaskCenterSelfGoodsDisplay.this, PeopleDetailsActivity.class).putExtra("userid", getGrabTaskUser.getUserid()).putExtra("isHaveShop", 2));
                break;
            // 聊天
            case R.id.layout_task_chat:
                // Chat needs the stored "ISHXLN" login flag. Without it a toast shows and
                // LoginActivity.loginHx is called instead.
                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                    if (getGrabTaskUser != null) {
                        if (goodsItem == null) {
                            ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择一件商品");
                        } else {
                            LogTool.i("不为空");
                            // flag is set before getSku, so the later confirm takes the chat path.
                            flag = false;
                            getSku();
                        }
                    }
                } else {
                    ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "通讯系统维护中");
                    LoginActivity.loginHx();
                }
                break;
            case R.id.self_go_rob:
                if (goodsItem == null) {
                    ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "请选择商品");
                } else {
                    // getSku only posts the request; its handler runs later, so flag is already
                    // true when the popup opens.
                    getSku();
                    flag = true;
                }
                break;

            default:
                break;
        }
    }

    // true: 下单；false: 发送订单消息到聊天
    private boolean flag = false;

    /**
     * Builds getShopCartByUser2 as one shop holding one goods line: the grabber as recipient,
     * goodsItem as the shop and goods, and quantity and prices from getGoodsInfoBySku. It then
     * copies the goods line into chatOrderCardData. It reads goodsItem, getGrabTaskUser, num and
     * the popup's mTextSku, so it must run while a popup is open and a goods item is selected.
     */
    public void makeData() {

        getShopCartByUser2 = new GetShopCartByUser();
        getShopCartByUser2.setNickname(getGrabTaskUser.getNickname());//这些是抢单人的信息
        getShopCartByUser2.setHxaccount(getGrabTaskUser.getHxaccount());
        getShopCartByUser2.setAppmyshopid(getGrabTaskUser.getAppgrabtasksid());


        // The reward comes as a string. Example: "5" gives 5, and a null or empty value gives 0.
        if (!TextUtils.isEmpty(getGrabTaskUser.getMoneyrewardset())){
            getShopCartByUser2.setMoneyrewardset(Integer.parseInt(getGrabTaskUser.getMoneyrewardset()));


        }else {
            getShopCartByUser2.setMoneyrewardset(0);
        }

        getShopCartByUser2.setName(getGrabTaskUser.getName());//收件人名字
        getShopCartByUser2.setAddress(getGrabTaskUser.getAddress());
        // The phone field also carries the task marker. Example: tel "123" with taskid 42 becomes
        // "123,true,42".
        getShopCartByUser2.setTel(getGrabTaskUser.getTel() + ",true," + taskid);
        getShopCartByUser2.setHeadimg(getGrabTaskUser.getHeadimg());

        List<ShopList> shopLists = new ArrayList<ShopList>();
        ShopList shopList = new ShopList();
        shopList.setAddress(goodsItem.getAddress());
        shopList.setLogo(goodsItem.getLogo());
        shopList.setShopid(goodsItem.getShopid());
        shopList.setName(goodsItem.getShopname());


        List<GoodsList> goodsLists = new ArrayList<GoodsList>();
        GoodsList goodsList = new GoodsList();
        goodsList.setGoodsnum(num);
        goodsList.setName(goodsItem.getName());

        // The SKU text comes from the popup's label as shown to the user. For example, "Color:Red
        // " after setdata, or "" when nothing was shown.
        if (getGoodsInfoBySku != null) {
            goodsList.setImg(getGoodsInfoBySku.getImg());
            if (!TextUtils.isEmpty(goodsItem.getImg())) {
                goodsList.setGoodsimage(goodsItem.getImg());
            }
            if (!TextUtils.isEmpty(mTextSku.getText().toString())) {
                goodsList.setSku(mTextSku.getText().toString());
            } else {
                goodsList.setSku("");
            }
            goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
            goodsList.setCommission(getGoodsInfoBySku.getCommission());
            goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
            goodsList.setPrice(getGoodsInfoBySku.getPrice() + "");


        } else {
            goodsList.setPrice(getGoodsInfoById.getPrice());
        }
        goodsList.setGoodsid(goodsItem.getId());
        goodsLists.add(goodsList);
        shopList.setGoodslist(goodsLists);
        shopLists.add(shopList);
        getShopCartByUser2.setShoplist(shopLists);

        // The card reuses values from the goods line built above, so it always matches the order
        // just made, with type 0.
        if (chatOrderCardData == null) {
            chatOrderCardData = new ChatOrderCardData();
        }
        chatOrderCardData.setImg(goodsList.getImg());
        chatOrderCardData.setName(goodsList.getName());
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());
        chatOrderCardData.setType(0);
        chatOrderCardData.setSkuValues(goodsList.getSku());


    }


    /**
     * Holds the most recently created instance until it is destroyed; getInstance returns null
     * before any onCreate.
     */
    public static TaskCenterSelfGoodsDisplay instance;

    /**
     * Lets other classes reach the open screen without a reference. The result may be null, or a
     * newer instance if several are open.
     */
    public static TaskCenterSelfGoodsDisplay getInstance() {
        return instance;
    }


    /**
     * The extras must contain "getGrabTaskUser", and taskid and taskNum default to 0 when absent.
     * intentView has to run before initData, because initData writes into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_center_self_center);
        getGrabTaskUser = getIntent().getExtras().getParcelable("getGrabTaskUser");

        taskid = getIntent().getExtras().getInt("taskid");
        taskNum = getIntent().getExtras().getInt("taskNum");
        LogTool.i("tasknum" + taskNum);

        // The task's count becomes the starting quantity for every popup. It is not reset between
        // popups, so changes made with plus and minus carry over.
        num = taskNum;

        goods = getGrabTaskUser.getGoods();

        instance = this;
        initTitle();
        setBaseTitle("详情");
        setHideMenu();
        intentView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced instance, so only clear the field if it still
        // points to this one.
        if (instance == this) {
            instance = null;
        }
    }


    // 配置View
    private void intentView() {
        // Looks up the grabber's views and binds the avatar, chat and buy controls to onClick.
        mSexImage = (ImageView) findViewById(R.id.task_sexs);
        mLayoutChat = (LinearLayout) findViewById(R.id.layout_task_chat);
        mLayoutChat.setOnClickListener(this);

        mImageHead = (ImageView) findViewById(R.id.img_grabuser_head);
        mImageHead.setOnClickListener(this);
        mTextName = (TextView) findViewById(R.id.txt_grabuser_name);
        mTextTime = (TextView) findViewById(R.id.txt_grabuser_time);
        mTextMemo = (TextView) findViewById(R.id.txt_grabuser_memo);
        mTextAge = (TextView) findViewById(R.id.task_ages);

        mTextDistance = (TextView) findViewById(R.id.txt_grabuser_distance);
        robOk = (TextView) findViewById(R.id.self_go_rob);
        taskCenterSelfGrid = (ExpandGridView) findViewById(R.id.grid_grabuser);
        robOk.setOnClickListener(this);

    }

    // 装配数据
    private void initData() {


        // Sex 2 shows the pink woman icon, and 0 hides the icon. Any other value shows the blue
        // man icon.
        if (getGrabTaskUser.getSex() == 2) {

            mSexImage.setBackgroundResource(R.drawable.main_pink_background);
            mSexImage.setImageResource(R.drawable.woman);
        } else if (getGrabTaskUser.getSex() == 0) {
            mSexImage.setVisibility(View.GONE);

        } else {
            mSexImage.setBackgroundResource(R.drawable.main_blue_background);
            mSexImage.setImageResource(R.drawable.man);
        }

        // Whole metres below 1000, otherwise whole kilometres by integer division. Example: 999
        // shows "999米", and 2500 shows "2公里".
        int distance = getGrabTaskUser.getDistance();
        if (distance < 1000) {
            mTextDistance.setText(distance + "米  ");
        } else {
            mTextDistance.setText(distance / 1000 + "公里  ");

        }


        if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), mImageHead, UIUtils
                    .getDisplayImageHead());
        }
        mTextAge.setText(DateFormat.getAge(getGrabTaskUser.getBirthday()) + "");
        mTextMemo.setText(getGrabTaskUser.getMemo());

        // Time elapsed since the grab, in the same millisecond clock, formatted by DateFormat.
        long time = System.currentTimeMillis() - getGrabTaskUser.getGradtasktime();
        mTextTime.setText(DateFormat.formatDuring(time));
        mTextName.setText(getGrabTaskUser.getNickname());

        // 抢单商品数据
        robOk.setEnabled(false);

        // The buy control starts disabled and is handed to the adapter along with the goods list.
        taskCenterSelfGrid.setAdapter(new TaskCenterSelfGdAdapter(TaskCenterSelfGoodsDisplay.this, robOk, goods));


    }

    /**
     * No caller in this class. It sets the goodsItem that the chat and buy clicks check, and that
     * getSku, showBuyDialog, getGoodsInfoBySku and makeData read.
     */
    public void buyData(Goods goodsItem) {
        this.goodsItem = goodsItem;

    }

    /**
     * 获取SKU
     */
    private void getSku() {

        // Shows a cancelable progress dialog, posts goodsItem's id to fetch its attributes, and on
        // a state 100 response rebuilds getSkuValuesList, map and keyValue before opening the
        // popup. On every other path, including a network failure or a JSONException, it only
        // dismisses the dialog after the shown feedback.
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("goodsid", goodsItem.getId() + "");
        Http.post(TaskCenterSelfGoodsDisplay.this, Urls.GET_SKU_BYGOODSID, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);

                StateParser sp = new StateParser();
                GetSkuValuesDao dao = new GetSkuValuesDao();
                try {

                    // Only state 100 parses attributes and opens the popup. 120 calls App.getKey,
                    // 101 shows the server's error text, and anything else shows a generic error.
                    Integer state = sp.parseJSON(data);
                    if (state == 100) {
                        JSONObject object;
                        object = new JSONObject(data);
                        // The old list and both lookups are cleared before parsing, so attributes
                        // from a previously chosen goods item don't mix into this one.
                        getSkuValuesList = null;
                        map.clear();
                        keyValue.clear();
                        if (!TextUtils.isEmpty(object.getString("data"))) {
                            getSkuValuesList = dao.parseJSON(data);//返回一个类
                            if (getSkuValuesList != null && getSkuValuesList.size() > 0) {


                                for (int i = 0; i < getSkuValuesList.size(); i++) {
                                    GetSkuValues getSkuValues = getSkuValuesList.get(i);

                                    if (getSkuValues != null) {
                                        // Every key and value must contain "=" with an integer
                                        // before it. Otherwise substring or parseInt throws, and
                                        // only JSONException is caught here. Example: key
                                        // "3=Color" with values "7=Red" and "8=Blue" gives map {3:
                                        // {7: "Red", 8: "Blue"}} and keyValue {"3": "Color"}.
                                        int keyindex = getSkuValues.getKey().indexOf("=");
                                        Map<Integer, String> valueMap = new HashMap<Integer, String>();

                                        for (int j = 0; j < getSkuValues.getValues().size(); j++) {
                                            int valueindex = getSkuValues.getValues().get(j).indexOf("=");

                                            valueMap.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)), getSkuValues.getValues().get(j).substring(valueindex + 1));
                                            keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex + 1));
                                        }
                                        // map and keyValue are cleared before each load; equal
                                        // ids within one load are overwritten.
                                        map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)), valueMap);
                                    }
                                }

                            }
                        }

                        // The popup opens on state 100 even when "data" is empty. In that case
                        // getSkuValuesList is null.
                        showBuyDialog(pd);
                        pd.dismiss();
                    } else if (state == 120) {
                        // No popup opens on this path, so the click has to be repeated.
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, error.parseJSON(data));
                        pd.dismiss();
                    } else {
                        ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
                        pd.dismiss();
                    }

                } catch (JSONException e) {
                    // Both the state read and the "data" read can throw here, and the dialog is
                    // closed either way.
                    e.printStackTrace();
                    pd.dismiss();
                }

            }

            // Network or HTTP failure: a generic error toast, and no popup.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
                pd.dismiss();
            }

        });

    }

    /**
     * Dims the activity to alpha 0.5 and opens a bottom popup for goodsItem with quantity, price,
     * stock and attribute selection, then binds its buttons to onClick. Resetting
     * getGoodsInfoBySku first means confirm and plus stay blocked until a SKU result arrives for
     * this popup.
     */
    private void showBuyDialog(final ProgressDialog pd) {
        getGoodsInfoBySku = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LayoutInflater mLi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLi.inflate(R.layout.goods_details_popup_menu, null);
        mImageAdd = (ImageView) view.findViewById(R.id.img_shopcart_add);
        mImageSubtract = (ImageView) view.findViewById(R.id.img_shopcart_subtract);
        mImageAdd.setOnClickListener(this);
        mImageSubtract.setOnClickListener(this);
        mTextNums = (TextView) view.findViewById(R.id.txt_shopcart_num);
        mTextNums.setText(num + "");

        location_animation = (ProgressBar) view.findViewById(R.id.location_animations);
        // mImageHead now points to the popup's image, so setdata's image loads go to the popup,
        // not to the grabber's avatar.
        mImageHead = (ImageView) view.findViewById(R.id.goods_popup_image);
        if (!TextUtils.isEmpty(goodsItem.getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsItem.getImg(), mImageHead, UIUtils
                    .getDisplayImageSquare());
        }
        mTextName2 = (TextView) view.findViewById(R.id.goods_popup_name);
        mTextName2.setText(goodsItem.getName());
        mTextPrice2 = (TextView) view.findViewById(R.id.goods_popup_price);
        mTextPrice2.setText("¥" + goodsItem.getPrice());
        mTextInventery = (TextView) view.findViewById(R.id.goods_popup_intentery);
        mTextSku = (TextView) view.findViewById(R.id.goods_popup_hint);
        IImageView mImageClose = (IImageView) view.findViewById(R.id.popu_close);

        mListView = (ExpandListView) view.findViewById(R.id.lv_goods_popup);
        ScrollView mScrollView = (ScrollView) view.findViewById(R.id.popup_scroll);
        mTextSure = (TextView) view.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);
        LinearLayout mLayoutNumEdit = (LinearLayout) view.findViewById(R.id.goods_num_edit);
        mLayoutNumEdit.setVisibility(View.VISIBLE);

        // The last argument makes the popup focusable so it takes touches, and the transparent
        // background together with outside touch lets a tap outside dismiss it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // Without attributes the popup takes half the screen height, and with them two thirds.
        // Example: a screenH of 1920 gives 960 or 1280.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);
            mTextSku.setHint("请选择规格");
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(robOk, Gravity.BOTTOM, 0, 0);

        // Set after showAtLocation. It puts the alpha back to 1 whenever the popup closes, whether
        // from confirm, the close icon or an outside tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView mTextNoSku = (TextView) view.findViewById(R.id.txt_nosku);

        // No attributes means the goods has a single variant, so it is requested at once with an
        // empty SKU. Otherwise ParametersSelectAdapter shows the attribute choices.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new ParametersSelectAdapter(TaskCenterSelfGoodsDisplay.this, getSkuValuesList, false, true));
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
     * 获取商品信息
     */
    public void getGoodsInfoBySku(String sku) {
        // Shows the popup's spinner and posts the goods id with the given SKU string. On state 100
        // with a parsed result it stores getGoodsInfoBySku and fills the popup through setdata.
        // Each path hides the spinner, setdata at its end and the others directly. It needs an
        // open popup, because it uses location_animation and, through setdata, the popup's views.
        location_animation.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        LogTool.i("goodsid" + goodsItem.getId());
        LogTool.i("sku" + sku);
        params.put("goodsid", goodsItem.getId() + "");
        params.put("sku", sku);
        Http.post(TaskCenterSelfGoodsDisplay.this, Urls.GET_GOODSINFO_BYSKU, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取SKU-->" + data);
                StateParser sp = new StateParser();
                GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                try {
                    Integer state = sp.parseJSON(data);
                    if (state == 100) {
                        // On state 100 the field is replaced even with null, which keeps confirm
                        // and plus blocked and shows "此属性暂无商品".
                        getGoodsInfoBySku = dao.parseJSON(data);
                        if (getGoodsInfoBySku != null) {
                            setdata();
                        } else {
                            ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "此属性暂无商品");
                            location_animation.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        // As in getSku, 120 only calls App.getKey. 101 shows the server's error
                        // text, and any other state shows a generic error.
                        App.getInstance().getKey();
                        location_animation.setVisibility(View.GONE);
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, error.parseJSON(data));
                        location_animation.setVisibility(View.GONE);
                    } else {
                        ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
                        location_animation.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    location_animation.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeTextError(TaskCenterSelfGoodsDisplay.this);
                location_animation.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fills the popup from getGoodsInfoBySku: stock, confirm button state, image, price, and the
     * readable attribute text built from map and keyValue. It must run after getSku filled those
     * lookups for the same goods.
     */
    public void setdata() {
        mTextInventery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
        // Stock of 0 or less disables confirm with a gray background. Any positive stock enables
        // it with a red one.
        if (getGoodsInfoBySku.getTamount() <= 0) {
            ToastUtils.makeText(TaskCenterSelfGoodsDisplay.this, "库存不足");
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        } else {
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // Prefers the SKU's own image and falls back to the goods image. When both are empty the
        // previous image stays.
        if (!TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), mImageHead, UIUtils
                    .getDisplayImageSquare());
        } else if (!TextUtils.isEmpty(goodsItem.getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsItem.getImg(), mImageHead, UIUtils
                    .getDisplayImageSquare());
        }
        mTextPrice2.setText("¥" + getGoodsInfoBySku.getPrice());

        // Attribute text is only built when the goods has attributes. For the no-attribute request
        // with an empty SKU, mTextSku keeps its text and makeData sends "".
        if (getSkuValuesList != null) {
            String[] sku = getGoodsInfoBySku.getSku().split(",");
            StringBuffer sb = new StringBuffer();
            int key, value;
            for (int i = 0; i < sku.length; i++) {
                String values = sku[i];
                int index = values.indexOf("=");
                key = (Integer.parseInt(values.substring(0, index)));
                value = (Integer.parseInt(values.substring(index + 1)));
                // Each "attrId=valueId" pair is looked up in both maps. Example: SKU "3=7,5=9",
                // with keyValue {"3": "Color", "5": "Size"} and map {3: {7: "Red"}, 5: {9: "L"}},
                // gives "Color:Red Size:L ".
                sb.append(keyValue.get(String.valueOf(key)) + ":" + map.get(key).get(value) + " ");
            }
            mTextSku.setText(sb.toString());
        }
        // The spinner is hidden only after the popup views are filled.
        location_animation.setVisibility(View.GONE);

    }
}
