/*
 * Lets the user pick a part-time helper for one product, then either add it to the cart or go to
 * checkout. The helper comes from a server list that can be searched, filtered and paged, or is a
 * single helper passed in the Intent. Refresh, load-more, the search key and the filter confirm
 * all go through intData, which fills the shared params and calls getSelecter; typing skips
 * intData and calls getSelecter with a nickname. Results feed one ServiceAdapter. Confirming a
 * helper runs getMyShopStatus, which either calls addShopCart and finishes, or chains
 * getGoodsByid, returnSkuValues and buyData before opening ShopCartOrderMake. sendMessage builds
 * the same data through buyData and opens ChatActivity, and the static fields keep the latest
 * result across instances.
 */
package com.caltevex.comehelpme.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.Goodsinfo;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.GetUserByGoodsIdDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.goods.adapter.ServiceAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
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
 * 选择兼职者的列表 页面
 */
public class SelectServiceActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private List<GoodsList> goodsLists;
    private ImageView mImageBack;
    private TextView mTextSelect;
    /**
     * One RequestParams made by initData and reused by every list request. put replaces a key in
     * place, so a nickname stored by the search watcher stays in later intData requests until the
     * watcher stores a new one.
     */
    private RequestParams params;
    /**
     * Read from the extras with a default of 0 and sent unchanged by addShopCart.
     */
    private int shopid;
    private GoodsData goodsData;

    /**
     * Picks the path in getMyShopStatus: true runs the checkout chain starting at getGoodsByid,
     * false adds to the cart and finishes. It is also handed to ServiceAdapter.
     */
    private boolean flag;
    /**
     * When true, onCreate shows the one helper from the "user" extra in a fixed panel and hides
     * the refreshable list.
     */
    private boolean isAddCart = false;
    /**
     * Quantity from the "goodsNum" extra. addShopCart sends it, and buyData(String...) uses it for
     * the card totals.
     */
    private int goodsNum;
    private Cursor cursor;
    private int goodsid;
    /**
     * Static, so every instance shares it and it outlives this activity. Each call of either
     * buyData overload replaces it, and returnSkuValues passes it to ShopCartOrderMake as "list".
     */
    public static GetShopCartByUser getShopCartByUser2;
    /**
     * Static like getShopCartByUser2. Only buyData(String...) sets it, and sendMessage passes it
     * to ChatActivity.
     */
    public static Goodsinfo goodsinfo;
    /**
     * Filled by returnSkuValues from the inventory lookup; buyData() reads it.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    /**
     * Filled by getGoodsByid, then read by returnSkuValues for the product name and by buyData().
     */
    private GetGoodsInfoById getGoodsInfoById;
    private LayoutInflater inflater;
    private LinearLayout mLayoutGoodsItem;
    private LinearLayout mLayoutServiceItem;
    private ListView mListView;
    private ClearEditText mSearch;
    /**
     * Header row of the list that shows the product being bought. onCreate inflates it without a
     * parent.
     */
    private View pmHeadView;
    /**
     * Set only on the isAddCart path. The single-helper panel and buyData() read it, so outside
     * that path it stays null.
     */
    private GetNearUserInfo getNearUserInfo; // 附近的人
    private PopupWindow mPopupWindow;
    private ServiceAdapter adapter;
    /**
     * getMyShopStatus sets this before its request so that addShopCart can send it as pluralistid;
     * a value of 0 skips the cart request.
     */
    private int servieid; // 兼职者Id
    private Bundle bundle;
    private Button mButtonSure;
    private Button mBtnBorder;
    /**
     * Product card sent to the helper by sendMessage. Both buyData overloads rebuild it, and
     * returnSkuValues reads its quantity.
     */
    private ChatOrderCardData chatOrderCardData;
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;
    private ChatOrderCardData chatOrderCardDataSend;
    /**
     * Rows from the last successful list response. Load-more checks its size to decide whether to
     * move to the next page.
     */
    private List<User> user; //筛选后兼职者
    private String isxianta;
    /**
     * Raised on every keystroke in the search box. getSelecter saves the current value when it
     * sends, and drops any response whose saved value no longer matches. For example, typing "a"
     * then "ab" sends sequence numbers 1 and 2, so a late reply for "a" is ignored.
     */
    private int requestSeq; // 搜索请求序号
    private static SelectServiceActivity instance;
    /**
     * This returns the most recently created or resumed instance, set in onCreate and onResume.
     * It is null until one has been created, and again once that one is destroyed.
     */
    public static SelectServiceActivity getInstance() {
        return instance;
    }

    // 筛选条件
    private String sex;
    /**
     * These hold the filter values. They are null until the filter popup first sets them, empty
     * for "all", and otherwise "1" or "2". intData sends them as sex, isrun and isservice.
     */
    private String isRun;
    private String isService;

    /**
     * Refresh, the search key, typing and filter confirm reset this to 1. Load-more raises it only
     * when the previous page had rows.
     */
    private int page = 1; // 页数
    public Map<Integer, String> nickname = new HashMap<Integer, String>(); // 兼职者的环信回话昵称
    public Map<Integer, String> hxacount = new HashMap<Integer, String>(); // 兼职者的环信环信回话账号

    /**
     * Starts at "1", so in onCreate the single-helper panel always takes its distance from the
     * helper record.
     */
    private String location = "1"; // 距离条件 1=近 2=远

    private int skugoodsid; // 商品skuId
    /**
     * Read from the "type" extra. buyData() writes 1 under "type" into the stored Bundle only, not
     * into this field.
     */
    public int type = 0;

    private ProgressDialog pd;
    /**
     * addShopCart sends it as modelid only when it is not 0.
     */
    private int modelCode; // 模块Id,默认值为0


    public BGARefreshLayout mRefreshLayout;  // 刷新加载
    /**
     * The search watcher sets this to true and nothing in this class sets it back, so after the
     * first keystroke a refresh stops clearing the search box.
     */
    private boolean isUnclear = false; //不明确的搜索
    private boolean isUnclearFirst = true; //第一次不明确搜索
    private String mUnclearString = null; //不明确的搜索的字段
    /**
     * A refresh empties this list before it reloads.
     */
    private ArrayList<User> unClearUsersList = new ArrayList<User>();

    @Override
    public void onClick(View v) {
        // Handles back, opening the filter popup, and confirming the filter. Confirming empties
        // the list, asks for page 1 with the filters just chosen, and closes the popup.
        switch (v.getId()) {
            case R.id.img_back_service:
                finish();
                break;
            case R.id.select_filt:
                showFilter();
                break;
            case R.id.txt_select_ok:
                adapter.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                intData();
                // Closing the popup runs its dismiss listener, which undims the window.
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the Intent extras into fields, builds the product header, then either fills the
        // single-helper panel or shows the list. After that it starts the first refresh and wires
        // the search box.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        instance = this;
        App.getInstance().addActivity(this); // 加入栈管理

        mImageBack = (ImageView) findViewById(R.id.img_back_service);
        mImageBack.setOnClickListener(this);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept as a field: buyData() writes server values into this Bundle, and buyData(String...)
        // reads them back from it.
        bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        goodsid = bundle.getInt("goodsid");
        // The other int extras default to 0 through getInt when they are absent.
        shopid = bundle.getInt("shopid", 0); // 默认为0
        skugoodsid = bundle.getInt("skugoodsid");

        goodsNum = bundle.getInt("goodsNum");
        LogTool.i("==Laer选择服务者==goodsNum:" + goodsNum);
        flag = getIntent().getExtras().getBoolean("flag", false);
        isAddCart = getIntent().getExtras().getBoolean("isAddCart", false);
        modelCode = bundle.getInt("modelid", 0);

        mTextSelect = (TextView) findViewById(R.id.select_filt);
        mTextSelect.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_select_service);

        // The header can be built from goods_item because it hides that layout's border button and
        // shows its sku and item blocks.
        pmHeadView = LayoutInflater.from(this).inflate(R.layout.goods_item, null);
        mBtnBorder = (Button) pmHeadView.findViewById(R.id.btn_service_border);
        mBtnBorder.setVisibility(View.GONE);
        LinearLayout mLayoutSku = (LinearLayout) pmHeadView.findViewById(R.id.layout_sku);
        mLayoutSku.setVisibility(View.VISIBLE);
        LinearLayout mLinearGoods = (LinearLayout) pmHeadView.findViewById(R.id.convert_view);
        mLinearGoods.setVisibility(View.VISIBLE);
        goodsData = getIntent().getParcelableExtra("goodsdata");
        ImageView imageView = (ImageView) pmHeadView.findViewById(R.id.img_goods);
        TextView mTextName = (TextView) pmHeadView.findViewById(R.id.txt_goods_name);
        TextView mTextPrice = (TextView) pmHeadView.findViewById(R.id.txt_goods_sale_price);
        TextView mTextSku = (TextView) pmHeadView.findViewById(R.id.txt_goods_sku);

        mSearch = (ClearEditText) findViewById(R.id.filter_edit);
        // This placeholder is real text, not a hint. It is set before initListener attaches the
        // TextWatcher, so it does not start a search.
        mSearch.setText("请输入帮销商昵称搜索");

        // The goods extra is optional. The sku image is preferred over the main goods image, and
        // the header price gets a ¥ prefix.
        if (goodsData != null) {
            if (!TextUtils.isEmpty(goodsData.getImg())) {
                App.getInstance().getImageLoader().displayImage(goodsData.getImg(), imageView, UIUtils.getDisplayImageSquare());
            } else if (!TextUtils.isEmpty(goodsData.getGoodsimage())) {
                App.getInstance().getImageLoader().displayImage(goodsData.getGoodsimage(), imageView, UIUtils.getDisplayImageSquare());
            }
            mTextName.setText(goodsData.getName());
            mTextPrice.setText("¥" + goodsData.getPrice() + "");
            mTextSku.setText(goodsData.getSku());
        }
        // Added before any adapter is set, since getSelecter attaches the adapter only when the
        // first response arrives.
        mListView.addHeaderView(pmHeadView);

        mLayoutServiceItem = (LinearLayout) findViewById(R.id.layout_service_item);
        mLayoutGoodsItem = (LinearLayout) findViewById(R.id.convert_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);  //刷新加载

        if (isAddCart) {  // 显示传入的单个服务者
            // On this path the "user" extra is required, because the lines below read it without a
            // null check.
            getNearUserInfo = getIntent().getParcelableExtra("user");
            mLayoutGoodsItem.setVisibility(View.VISIBLE);
            mLayoutServiceItem.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            ImageView imageView2 = (ImageView) findViewById(R.id.img_goods);
            TextView mTextName2 = (TextView) findViewById(R.id.txt_goods_name);
            TextView mTextPrice2 = (TextView) findViewById(R.id.txt_goods_sale_price);
            TextView mTextSku2 = (TextView) findViewById(R.id.txt_goods_sku);
            if (goodsData != null) {
                if (!TextUtils.isEmpty(goodsData.getImg())) {
                    App.getInstance().getImageLoader().displayImage(goodsData.getImg(), imageView2, UIUtils.getDisplayImageSquare());
                }
                mTextName2.setText(goodsData.getName());
                // Unlike the header, this panel shows the price without the currency sign.
                mTextPrice2.setText(goodsData.getPrice() + "");
                mTextSku2.setText(goodsData.getSku());
            }

            CircleImageView mImageHead = (CircleImageView) findViewById(R.id.select_service_photo);
            TextView mTextNames = (TextView) findViewById(R.id.select_service_name);
            TextView mTextAge = (TextView) findViewById(R.id.service_people_age);
            TextView mTextRun = (TextView) findViewById(R.id.txt_service_run);
            ImageView mImageSex = (ImageView) findViewById(R.id.service_people_sex_img); //性别
            TextView mTextService = (TextView) findViewById(R.id.txt_serviece_service);
            TextView mTextTime = (TextView) findViewById(R.id.select_service_time_dis); //距离

            mTextNames.setText(getNearUserInfo.getNickname());
            mTextAge.setText(DateFormat.getAge(getNearUserInfo.getBirthday()) + "");
            // Only sex value 2 changes the icon and background; any other value keeps the layout's
            // default.
            if (getNearUserInfo.getSex() == 2) {
                mImageSex.setImageResource(R.drawable.woman);
                mImageSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_pink_background));
            }

            int distance = 0;

            // distance stays 0 unless location is "1", and location is always "1" here, so the
            // helper's own distance is used.
            if (location.equals("1")) {
                distance = getNearUserInfo.getDistance();
            }

            if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
                App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
            }

            // Milliseconds since the helper last reported a position, which formatDuring turns
            // into text.
            long time = System.currentTimeMillis() - getNearUserInfo.getPositiontime();

            // Below 1000 the distance is shown in metres, otherwise in whole kilometres. For
            // example, 850 gives "850米" and 2500 gives "2公里", because integer division truncates.
            if (distance < 1000) {
                mTextTime.setText(distance + "米  " + DateFormat.formatDuring(time));
            } else {
                mTextTime.setText(distance / 1000 + "公里  " + DateFormat.formatDuring(time));
            }

            // A value of 2 means the helper offers that service, so the matching badge is shown.
            if (getNearUserInfo.getIsrun() == 2) {
                mTextRun.setVisibility(View.VISIBLE);
            }
            if (getNearUserInfo.getIsservice() == 2) {
                mTextService.setVisibility(View.VISIBLE);
            }
            Button mTextOk = (Button) findViewById(R.id.txt_service_ok);
            ImageView mTextChat = (ImageView) findViewById(R.id.txt_service_chat);

            // Confirming this helper first asks the server whether the helper's shop is still
            // open.
            mTextOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMyShopStatus(getNearUserInfo.getId(), getNearUserInfo.getNickname(), getNearUserInfo.getHxaccount(), getNearUserInfo.getHeadimg(), getNearUserInfo.getAppmyshopid() + "");
                }
            });
            // The chat icon skips the shop check and goes straight to the chat screen with a
            // product card.
            mTextChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(getNearUserInfo.getId(), getNearUserInfo.getNickname(), getNearUserInfo.getHxaccount(), getNearUserInfo.getHeadimg(), getNearUserInfo.getAppmyshopid() + "");
                }
            });
        } else { // 显示服务者列表
            mLayoutGoodsItem.setVisibility(View.GONE);
            mLayoutServiceItem.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        // The delegate and view holder must be set before beginRefreshing so that the refresh
        // reaches onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();



        // Creates params, which intData and the watcher both write to. The refresh started above
        // reaches intData only after its background sleep.
        initData();
        // Runs after the setText above. Later setText calls on the box, such as the one in the
        // refresh handler, do go through the watcher.
        initListener();
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action clears the list and reruns the current query from page 1.
                // Any other action only toggles the
                // keyboard, and returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                } else {
                    // Any editor action other than search just toggles the soft keyboard.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });


    }

    /**
     * Each change clears the adapter's rows, raises requestSeq, stores the text as nickname and
     * page 1 in params, and posts straight away. It does not call notifyDataSetChanged, so the
     * list only redraws when a response is appended.
     */
    private void initListener() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.clear();
                }
                requestSeq++;
                isUnclear = true;
                mUnclearString = s.toString();
                // params must already exist, which initData guarantees. The other keys keep their
                // last values.
                params.put("nickname", mUnclearString);
                page = 1;
                params.put("page", "" + page);

                // This skips intData, so the goodsid, location and filter keys stay at whatever
                // values the last intData call put in params.
                getSelecter(params);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Makes the empty shared RequestParams. It must run before intData or the watcher touch
     * params.
     */
    private void initData() {
        params = new RequestParams();
    }

    @Override
    protected void onResume() {
        // Resuming makes this the instance that getInstance returns.
        super.onResume();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so a newer instance that set itself
        // in onCreate is not lost.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds a new popup on each call, dims the window to alpha 0.2 until it is closed, and checks
     * the radio buttons that match the current filter fields.
     */
    private void showFilter() {
        View view = inflater.inflate(R.layout.select_filter, null);

        final TextView mTextOk = (TextView) view.findViewById(R.id.txt_select_ok);
        mTextOk.setOnClickListener(this);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dismiss listener below sets alpha back to 1.0 and clears the dim flag.
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        FlowRadioGroup mSex = (FlowRadioGroup) view.findViewById(R.id.rg_sevice_sex);
        FlowRadioGroup mRun = (FlowRadioGroup) view.findViewById(R.id.rg_sevice_run);
        FlowRadioGroup mService = (FlowRadioGroup) view.findViewById(R.id.rg_sevice_service);
        FlowRadioGroup mDistance = (FlowRadioGroup) view.findViewById(R.id.rg_sevice_position);

        // 添加监听
        mSex.setOnCheckedChangeListener(this);
        mRun.setOnCheckedChangeListener(this);
        mService.setOnCheckedChangeListener(this);
        mDistance.setOnCheckedChangeListener(this);

        // sex maps empty or null to "all", "1" to male and "2" to female. Any other value leaves
        // that group unchecked.
        if (TextUtils.isEmpty(sex)) {
            mSex.check(R.id.rb_service_sex_all);
        } else if (sex.equals("1")) {
            mSex.check(R.id.rb_service_sex_man);
        } else if (sex.equals("2")) {
            mSex.check(R.id.rb_service_sex_women);
        }

        // For running and service, "2" means "has" and "1" means "has not", which mirrors the
        // values onCheckedChanged writes.
        if (TextUtils.isEmpty(isRun)) {
            mRun.check(R.id.rb_service_run_all);
        } else if (isRun.equals("2")) {
            mRun.check(R.id.rb_service_run_hanve);
        } else if (isRun.equals("1")) {
            mRun.check(R.id.rb_service_run_no);
        }

        if (TextUtils.isEmpty(isService)) {
            mService.check(R.id.rb_service_all);
        } else if (isService.equals("2")) {
            mService.check(R.id.rb_service_hanve);
        } else if (isService.equals("1")) {
            mService.check(R.id.rb_service_no);
        }
        if (location.equals("2")) {
            mDistance.check(R.id.rb_service_far);
        } else if (location.equals("1")) {
            mDistance.check(R.id.rb_service_near);
        }

    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Switches on the group's checked button rather than on checkedId. Button ids from all
        // four groups share one switch because each id belongs to one group. The chosen values are
        // only sent when intData next runs, through the confirm button.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_service_sex_all:
                sex = "";
                break;
            case R.id.rb_service_sex_man:
                sex = "1";
                break;
            case R.id.rb_service_sex_women:
                sex = "2";
                break;
            case R.id.rb_service_run_all:
                isRun = "";
                break;
            case R.id.rb_service_run_hanve:
                isRun = "2";
                break;
            case R.id.rb_service_run_no:
                isRun = "1";
                break;
            case R.id.rb_service_all:
                isService = "";
                break;
            case R.id.rb_service_hanve:
                isService = "2";
                break;
            case R.id.rb_service_no:
                isService = "1";
                break;
            case R.id.rb_service_near:
                location = "1";
                break;
            case R.id.rb_service_far:
                location = "2";
                break;
        }
    }

    /**
     * Posts params to the helper list URL with the user id added, and merges the reply into the
     * adapter. Every list load goes through here: refresh, load-more, filter, the search key and
     * typing.
     */
    public void getSelecter(RequestParams params) {
        // Saved when the request is sent and compared in onSuccess, so that only the reply to the
        // newest search is shown.
        final int seq = requestSeq;
        Http.post(this, Urls.GET_USER_BYGOODSID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (seq != requestSeq) {
                    return;
                }
                // Decoded with the platform's default charset and then parsed twice: once for the
                // state code, once for the rows.
                String data = new String(responseBody);
                GetUserByGoodsIdDao dao = new GetUserByGoodsIdDao();
                LogTool.i("获取兼职者" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // States 100, 120 and 101 stop both refresh indicators. For any other state,
                    // or a JSON error, they are left as they are.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        user = dao.parseJSON(data);
                        // The first success creates the adapter with these rows. Later successes
                        // append through addMore, including page 1 after a refresh, because a
                        // refresh clears the adapter rather than replacing it.
                        if (adapter == null) {
                            adapter = new ServiceAdapter(SelectServiceActivity.this, user, flag, goodsData);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.addMore(user, location);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only logs and stops both indicators; the list keeps its rows.
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }


    /**
     * 下拉刷新
     *
     * @param bgaRefreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A pull-down resets the search box only if the user has never typed. That setText goes
        // through the watcher, which starts its own nickname request.
        unClearUsersList.clear();
        if (!isUnclear) {
            mSearch.setText("");
            mSearch.setHint("请输入帮销商昵称搜索");
            mSearch.clearFocus();


        }
        // Offline, the refresh shows a network toast and stops at once without touching the list.
        if (CommonUtils.isNetWorkConnected(SelectServiceActivity.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 模拟耗时的数据请求
                    try {
                        // A one-second pause on a worker thread. onPostExecute then runs on the
                        // main thread, where page and the adapter can be changed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }

                    intData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(SelectServiceActivity.this);
            mRefreshLayout.endRefreshing();
        }

    }


    /**
     * 上拉加载更多
     *
     * @param bgaRefreshLayout
     * @return 返回true表示开始加载更多，否则返回false表示不加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {

        // Waits half a second, then asks for the next page. If the previous reply was empty, it
        // asks for the same page again. For example, with page 3 and ten rows received it requests
        // page 4, but with page 3 and no rows it requests page 3 again.
        if (CommonUtils.isNetWorkConnected(SelectServiceActivity.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // 模拟耗时的数据请求
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (user != null && user.size() != 0) {
                        page = page + 1;
                    }

                    intData();

                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(SelectServiceActivity.this);
            // Offline, it ends the refresh indicator and returns false so that no load-more
            // starts.
            mRefreshLayout.endRefreshing();
            return false;
        }


        // Online this reports that loading has started; offline returns false above. The
        // indicator is ended by getSelecter's response branches.
        return true;
    }

    /**
     * Overwrites the goods, position, distance, filter and page keys in the shared params and then
     * posts. It does not touch nickname, which keeps its last typed value.
     */
    public void intData() {
        params.put("goodsid", goodsid + "");
        // The coordinates are static fields on App, sent as they are at call time.
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        params.put("location", location);
        params.put("isrun", isRun);
        params.put("isservice", isService);
        params.put("sex", sex);
        params.put("page", page + "");
        getSelecter(params); // 刷新
    }

    /**
     * Uses its own RequestParams, separate from the shared list params, to add the chosen sku,
     * helper, shop and quantity to the cart.
     */
    private void addShopCart() {
        final RequestParams params = new RequestParams();
        LogTool.i("skugoodsid" + skugoodsid);
        LogTool.i("pluralistid" + servieid);
        LogTool.i("shopid" + shopid);
        LogTool.i("goodsnum" + goodsNum);
        params.put("skugoodsid", skugoodsid + "");
        params.put("pluralistid", servieid + "");
        params.put("shopid", shopid + "");
        params.put("goodsnum", goodsNum + "");
        if (modelCode != 0) {
            params.put("modelid", modelCode + "");
        }
        Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("添加商品到购物车-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // 100 shows a success toast, 101 shows the server's error text, 120 calls
                    // App.getKey, and any other state shows a generic error toast.
                    if (state == 100) {
                        ToastUtils.makeText(SelectServiceActivity.this, "添加购物车成功！");

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SelectServiceActivity.this, error.parseJSON(data));

                    } else {
                        ToastUtils.makeTextError(SelectServiceActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds three things from the stored Bundle and goodsData. It sets the static
     * getShopCartByUser2 with one shop holding one goods line, sets the static goodsinfo, and
     * fills chatOrderCardData with one GoodsArray. myshopid must be a decimal int and the "price"
     * and "comision" extras must parse as doubles, and goodsData must be non-null.
     */
    public void buyData(String name, String hxcount, String headImage, String myshopid) {
        // 用于发送 -商品信息-

        getShopCartByUser2 = new GetShopCartByUser();
        getShopCartByUser2.setNickname(name); // 服务者名字
        // Integer.parseInt throws NumberFormatException if myshopid is not a plain integer. The
        // callers pass an int turned into a string.
        getShopCartByUser2.setAppmyshopid(Integer.parseInt(myshopid)); // 服务者微店ID
        getShopCartByUser2.setHxaccount(hxcount); // 服务者环信账号
        getShopCartByUser2.setHeadimg(headImage); // 服务者头像

        List<ShopList> shopLists = new ArrayList<ShopList>();
        ShopList shopList = new ShopList();

        // This local shadows the shopid field and reads the same key, with 0 when it is absent.
        int shopid = bundle.getInt("shopid"); // 店Id
        shopList.setShopid(shopid);
        String shoplogo = bundle.getString("logo"); // 商店店标
        shopList.setLogo(shoplogo);
        String shopname = bundle.getString("shopname"); // 店名字
        shopList.setName(shopname);
        String shopaddress = bundle.getString("address"); // 店地址
        shopList.setAddress(shopaddress);

        List<GoodsList> goodsLists = new ArrayList<GoodsList>();
        GoodsList goodsList = new GoodsList();
        // This reads the quantity from the Bundle, while the card below uses the goodsNum field.
        // They differ once buyData() has put 1 under "goodsNum".
        goodsList.setGoodsnum(bundle.getInt("goodsNum")); // 商品数量

        String goodsname = bundle.getString("name"); // 商品名称
        goodsList.setName(goodsname);

        String price = bundle.getString("price"); // 商品价格
        goodsList.setPrice(price);

        int goodsid = bundle.getInt("goodsid"); // 商品Id
        goodsList.setGoodsid(goodsid);

        String img = bundle.getString("img"); // 商品Sku图片
        goodsList.setImg(img);

        String goodsImage = bundle.getString("goodsImage"); // 商品主图
        goodsList.setGoodsimage(goodsImage);

        String comision = bundle.getString("comision"); // 商品佣金
        goodsList.setCommission(comision); // Sku兼职者得到的佣金

        goodsList.setRealmoney(bundle.getString("realmoney")); //商品Sku现金买

        int skugoodsid = bundle.getInt("skugoodsid"); // 商品Sku
        goodsList.setInventoryid(skugoodsid);

        String sku = bundle.getString("sku"); //  商品Sku规格
        goodsList.setSku(sku);

        // Whether running or a service is needed comes from goodsData, not from the Bundle, so
        // goodsData must be set here.
        int isrun = goodsData.getIsrun(); //商品是否要跑腿
        goodsList.setIsrun(isrun);

        int isservice = goodsData.getIsservice(); //商品是否要服务
        goodsList.setIsservice(isservice);

        // 储存商品信息记录到list
        goodsinfo = new Goodsinfo();
        goodsinfo.setAddress(shopaddress);
        goodsinfo.setComision(comision);
        goodsinfo.setGoodsid(goodsid);
        goodsinfo.setGoodsImage(goodsImage);
        goodsinfo.setImg(img);
        goodsinfo.setIsrun(isrun);
        goodsinfo.setIsservice(isservice);
        goodsinfo.setLogo(shoplogo);
        goodsinfo.setName(goodsname);
        goodsinfo.setShopname(shopname);
        goodsinfo.setSkugoodsid(skugoodsid);
        goodsinfo.setShopid(shopid);
        goodsinfo.setMyshopid(Integer.parseInt(myshopid));
        goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
        goodsinfo.setSku(sku);
        LogTool.i("查询商品详情=选择服务-->" + goodsinfo.toString());



        // 商品卡片数据
        chatOrderCardData = new ChatOrderCardData();
        // The return state holds the quantity as a string.
        chatOrderCardData.setReturnstate(goodsNum + "");
        chatOrderCardData.setGoodsnum(goodsNum);
        chatOrderCardData.setImg(goodsList.getImg());
        chatOrderCardData.setName(goodsList.getName());
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());
        chatOrderCardData.setType(0);

        chatOrderCardData.setSkuValues(goodsList.getSku()); // "规格:红色\内存:2G"
        // Double.parseDouble throws NullPointerException on a missing value and
        // NumberFormatException on bad text. Here these apply to the "comision" and "price"
        // extras.
        chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission())); // 整个订单的佣金
        chatOrderCardData.setOrderstate("咨询"); // 订单状态
        chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));//一件商品的价格
        // The total commission copies the single-item value; the total price is the unit price
        // times goodsNum. For example, price "12.5" with goodsNum 3 gives totalprice 37.5.
        chatOrderCardData.setTotalcommission(Double.parseDouble(goodsList.getCommission())); //设定佣金
        chatOrderCardData.setTotalprice(Double.parseDouble(goodsList.getPrice()) * goodsNum);//设定金额
        chatOrderCardData.setIsbuyer("1"); // 用于标记是否消费者选择的服务者
        GoodsArray goodsArray = new GoodsArray();
        goodsArray.setPrice(goodsList.getPrice());
        goodsArray.setGoodid(goodsList.getGoodsid() + "");
        goodsArray.setImg(goodsList.getImg());
        goodsArray.setName(goodsList.getName());
        goodsArray.setGoodsnum(goodsNum + "");
        goodsArray.setSkuid(goodsList.getInventoryid() + "");
        goodsArray.setSkuvalues(goodsList.getSku());
        // Replaced on every call, so the card always holds exactly one goods entry.
        goodsArrayList = new ArrayList<GoodsArray>();
        goodsArrayList.add(goodsArray);
        chatOrderCardData.setGoodsArray(goodsArrayList);

        // The goods line is attached to the shop, and the shop to the cart holder, only after the
        // card is built.
        goodsLists.add(goodsList);
        shopList.setGoodslist(goodsLists);
        shopLists.add(shopList);

        getShopCartByUser2.setShoplist(shopLists);


    }

    private List<GoodsArray> goodsArrayList;


    /**
     * It logs myshopid and does nothing else with its arguments.
     */
    public void selectHelper(int servieids, String name, String hxacount, String headImage, String myshopid) {

        LogTool.i("appmyshopid::::" + myshopid);

    }

    /**
     * Always rebuilds the shared data through buyData. It sends the product card and opens the
     * chat only when goodsid is not 0.
     */
    public void sendMessage(int servieids, String name, String hxacount, String headImage, String myshopid) { // 有选择服务人或者选择零时的兼职者

        buyData(name, hxacount, headImage, myshopid); // name兼职名字，hxcount服务者环信，headImage兼职头像

        if (goodsid != 0) {
            // The card goes to the helper's chat account before the chat screen opens.
            App.getInstance().sendText(hxacount, "商品消息", 2, chatOrderCardData); // 发送cardView
            // Both user ids are the helper's chat account. Passing goodsinfo through putExtra
            // needs Goodsinfo to be Serializable or Parcelable.
            Intent intent = new Intent(this, ChatActivity.class).putExtra("userId", hxacount).
                    putExtra("tuserId", hxacount).putExtra("goodsinfo", goodsinfo).putExtra("jpush", "1");// 用于消息发送给服务者必要参素
            startActivity(intent);
        }
    }

    /*
* 判断兼职者是否存在
* */
    public void getMyShopStatus(int servieids, final String name, final String hxacount, final String headImage, final String myshopid) {
        // Stored before the request so that addShopCart, which reads the field, can see the
        // helper.
        servieid = servieids;
        RequestParams params = new RequestParams();
        // Posts only the helper's shop id, and reads data.iscloseshop from the reply. A
        // JSONException, for example when that field is missing, is only printed.
        params.put("myshopid", myshopid + "");
        Http.post(this, Urls.GET_MY_SHOP_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询附近人小店状态-->" + data);
                //需要先查询看此人还在营业吗？
                StateParser parser = new StateParser();
                new GetNearUserInfoDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        int iscloseshop = jsonObject.getInt("iscloseshop");
                        LogTool.i("isvalid" + iscloseshop);
                        // Only iscloseshop == 1 goes on to buy. Any other value opens
                        // DialogActivity with the closed-shop message.
                        if (iscloseshop == 1) {

                            if (flag) { // 判断是直接去结算支付还是加入购物车
                                getGoodsByid(servieids, name, hxacount, headImage, myshopid);// goodsid获取库存Id
                            } else {
                                // The activity finishes right after the cart request is sent,
                                // without waiting for its reply. A servieid of 0 finishes without
                                // adding anything.
                                if (servieid != 0)
                                    addShopCart();
                                finish();
                            }

                        } else {
                            startActivity(new Intent(SelectServiceActivity.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "兼职者已关帮城"));
                        }


                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SelectServiceActivity.this, error.parseJSON(data));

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
     * Second step of the checkout chain. It looks up sku data by goodsData's inventory id, builds
     * the order data through buyData, and opens ShopCartOrderMake. It needs getGoodsInfoById and
     * pd, both set by getGoodsByid.
     */
    private void returnSkuValues(int servieids, final String name, final String hxacount, final String headImage, final String myshopid) {
        RequestParams params = new RequestParams();
        params.put("inventoryid", goodsData.getInventoryid() + "");
        Http.post(this, Urls.GET_SKU_BY_INVENTORYID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询返回聊天的商品属性-->" + data);
                StateParser parser = new StateParser();
                try {
                    GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfoBySku = dao.parseJSON(data);

                        if (getGoodsInfoBySku != null) {
                            // buyData runs first because the card list below reads the quantity it
                            // has just put on chatOrderCardData.
                            buyData(name, hxacount, headImage, myshopid);
                            chatOrderCardDataList = new ArrayList<ChatOrderCardData>();
                            chatOrderCardDataSend = new ChatOrderCardData();
                            // The name comes from the goods lookup, while commission, price and
                            // goods id come from the sku lookup.
                            chatOrderCardDataSend.setName(getGoodsInfoById.getName());
                            chatOrderCardDataSend.setCommission(Double.parseDouble(getGoodsInfoBySku.getCommission()));
                            chatOrderCardDataSend.setPrice(Double.parseDouble(getGoodsInfoBySku.getPrice() + ""));
                            // The size is the goodsNum field, after a round trip through a string.
                            chatOrderCardDataSend.setSize(Integer.parseInt(chatOrderCardData.getGoodsnum() + ""));
                            chatOrderCardDataSend.setGoodsid(getGoodsInfoBySku.getGoodsid());
                            chatOrderCardDataList.add(chatOrderCardDataSend);

                            pd.dismiss(); // 关闭Loading

                            // Passes the helper id, the cart holder built by buyData and the
                            // one-item card list, then finishes so that this screen leaves the
                            // stack.
                            startActivity(new Intent(SelectServiceActivity.this, ShopCartOrderMake.class).putExtra("ruserid", servieids).
                                    putExtra("list", getShopCartByUser2)
                                    .putExtra("chatOrderCardDataList", chatOrderCardDataList));// 带价格发送

                            finish();
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss(); // 关闭Loading
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                    } else if (state == 101) {
                        new ErrorParser();
                        pd.dismiss(); // 关闭Loading
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");

                    } else {
                        // Every non-100 state, a JSON error or a network failure closes the
                        // loading dialog and shows a toast.
                        pd.dismiss(); // 关闭Loading
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss(); // 关闭Loading
                    ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss(); // 关闭Loading
                ToastUtils.makeText(SelectServiceActivity.this, "请求超时");
            }
        });
    }

    /**
     * First step of the checkout chain. It shows a cancelable loading dialog and fetches the goods
     * details for goodsData's id. On success it hands off to returnSkuValues, which closes the
     * dialog.
     */
    private void getGoodsByid(int servieids, final String name, final String hxacount, final String headImage, final String myshopid) {

        // pd is created here and shared with returnSkuValues, which dismisses it, so this method
        // must run before returnSkuValues.
        pd = new ProgressDialog(SelectServiceActivity.this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsData.getId() + "");

        Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("查询商品详情-->" + data);
                StateParser parser = new StateParser();
                GetGoodsInfoByIdDao dao = new GetGoodsInfoByIdDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // The chain goes on only when state is 100 and the parse gives a non-null
                        // result.
                        getGoodsInfoById = dao.parseJSON(data);
                        if (getGoodsInfoById != null) {
                            returnSkuValues(servieids, name, hxacount, headImage, myshopid);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss(); // 关闭Loading
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");

                    } else if (state == 101) {
                        pd.dismiss(); // 关闭Loading

                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");

                    } else {
                        pd.dismiss(); // 关闭Loading
                        ToastUtils.makeText(SelectServiceActivity.this, "请求不成功");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss(); // 关闭Loading
                ToastUtils.makeText(SelectServiceActivity.this, "请求超时");
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * Builds the cart holder and product card from the two server lookups instead of the Intent
     * extras. It also writes those values back into the stored Bundle under the keys
     * buyData(String...) reads. Nothing happens unless getGoodsInfoById is set, and the shop list
     * and card are filled only when getGoodsInfoBySku is set too.
     */
    public void buyData() {
        // 用于发送 -商品信息- getShopCartByUser
        if (getGoodsInfoById != null) {
            getShopCartByUser2 = new GetShopCartByUser();
            // The shop id is copied from the new object onto itself, so it keeps that object's
            // starting value. The same value is later put under "myshopid".
            getShopCartByUser2.setAppmyshopid(getShopCartByUser2.getAppmyshopid());

            // Helper name, chat account and avatar are copied only on the isAddCart path, where
            // getNearUserInfo is set.
            if (getNearUserInfo != null) {
                getShopCartByUser2.setNickname(getNearUserInfo.getNickname()); // 服务者名字
                getShopCartByUser2.setHxaccount(getNearUserInfo.getHxaccount()); // 服务者环信账号
                getShopCartByUser2.setHeadimg(getNearUserInfo.getHeadimg()); // 服务者头像
            }

            List<ShopList> shopLists = new ArrayList<ShopList>();
            ShopList shopList = new ShopList();

            shopList.setShopid(getGoodsInfoById.getShopid()); // 店Id
            shopList.setName(getGoodsInfoById.getShopname()); // 店名字
            shopList.setAddress(getGoodsInfoById.getAddress()); // 店地址
            shopList.setLogo(getGoodsInfoById.getLogo()); // 商店店标

            List<GoodsList> goodsLists = new ArrayList<GoodsList>();
            GoodsList goodsList = new GoodsList();
            // The quantity is read from the just-created GetShopCartByUser, so it is that object's
            // starting value.
            goodsList.setGoodsnum(Integer.parseInt(getShopCartByUser2.getGoodnum() + "")); // 商品数量
            goodsList.setName(getGoodsInfoById.getName()); // 商品名称
            goodsList.setGoodsid(getGoodsInfoById.getId()); // 商品Id
            // 判断是否有Sku值
            if (getGoodsInfoBySku != null) {
                goodsList.setImg(getGoodsInfoBySku.getImg()); // 商品Sku图片
                // Takes the first non-empty "img" in the goods images as the main image. If none
                // is found, the main image stays unset.
                for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        goodsList.setGoodsimage(map.get("img"));// 商品主图
                        break;
                    }
                }
                if (!TextUtils.isEmpty(goodsData.getInventoryid() + "")) {
                    // A blank sku value is stored as an empty string.
                    if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues()))
                        goodsList.setSku(getGoodsInfoBySku.getSkuvalues()); // 商品Sku规格
                    else
                        goodsList.setSku("");
                    goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
                    goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid()); // 商品Sku
                    goodsList.setPrice(getGoodsInfoBySku.getPrice() + ""); // 商品价格
                    goodsList.setCommission(getGoodsInfoBySku.getCommission()); // Sku兼职者得到的佣金
                } else {
                    goodsList.setPrice(getGoodsInfoById.getPrice()); // 商品价格
                }
                goodsLists.add(goodsList);
                shopList.setGoodslist(goodsLists);
                shopLists.add(shopList);
                getShopCartByUser2.setShoplist(shopLists);
                // Setting the quantity to 1 here means a later buyData(String...) reads 1, while
                // the goodsNum field keeps its original value.
                bundle.putInt("goodsNum", 1);

                bundle.putInt("myshopid", getShopCartByUser2.getAppmyshopid());
                bundle.putString("address", getGoodsInfoById.getAddress()); // 商店地址

                if (getGoodsInfoBySku != null) {

                    // The sku fields are written under the keys buyData(String...) reads:
                    // skugoodsid, realmoney, comision, price, img, goodsImage and sku.
                    bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid()); // 商品Sku
                    bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
                    bundle.putString("comision", getGoodsInfoBySku.getCommission()); //佣金
                    bundle.putString("price", getGoodsInfoBySku.getPrice() + ""); // 商品Sku价格
                    bundle.putString("img", getGoodsInfoBySku.getImg()); // 商品Sku图片
                    for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
                        if (!TextUtils.isEmpty(map.get("img"))) {
                            bundle.putString("goodsImage", map.get("img"));// 商品主图
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(goodsData.getInventoryid() + "")) {
                        if (!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues()))
                            bundle.putString("sku", getGoodsInfoBySku.getSkuvalues()); // 商品Sku规格
                        else
                            bundle.putString("sku", "");
                    }
                } else {
                    bundle.putString("price", getGoodsInfoById.getPrice() + ""); // 商品价格
                }

                // Shop and goods identity come from the goods lookup. The type key set to 1
                // changes only the Bundle.
                bundle.putInt("shopid", getGoodsInfoById.getShopid()); // 店Id
                bundle.putString("shopname", getGoodsInfoById.getShopname()); // 店名
                bundle.putString("logo", getGoodsInfoById.getLogo()); // 店logo
                bundle.putString("name", getGoodsInfoById.getName()); // 商品名称
                bundle.putInt("goodsid", getGoodsInfoById.getId()); // 商品Id
                bundle.putInt("type", 1);

                // 商品卡片数据
                chatOrderCardData = new ChatOrderCardData();

                // Unlike the other overload, this card sets no quantity, totals or goods array.
                // Commission and price must parse as doubles.
                chatOrderCardData.setName(goodsList.getName());
                chatOrderCardData.setSkuValues(goodsList.getSku()); // "规格:红色\内存:2G"
                chatOrderCardData.setImg(goodsList.getImg());
                chatOrderCardData.setGoodsid(goodsList.getGoodsid());
                chatOrderCardData.setInventoryid(goodsList.getInventoryid());
                chatOrderCardData.setCommission(Double.parseDouble(goodsList.getCommission())); // 整个订单的佣金
                chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));  // 单价
                chatOrderCardData.setOrderstate("咨询"); // 订单状态
                chatOrderCardData.setType(0);
            }
        }
    }
}
