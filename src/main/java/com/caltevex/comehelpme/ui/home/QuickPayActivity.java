package com.caltevex.comehelpme.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.Blur;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.MakeOrder;
import com.caltevex.comehelpme.entity.MakeOrderData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.MakeOrderDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.QuickPayAdapter;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsImageUse;
import com.scrollablelayout.ScrollableLayout;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 快速买单
 *
 */
public class QuickPayActivity extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout mActivity_quick_pay; //父根布局
    private RelativeLayout mQuick_buy_title; //根布局，商家信息，返回按钮，商家名称
    private ImageView mQuick_buy_back; //返回按钮
    private TextView mQuick_buy_title_content; //标题：我要买单
    private RelativeLayout mQuick_bottom_btn; //底部我要买单布局
    public Button mQuick_buy_btn; //我要买单按钮
    private FrameLayout mFl_gaussian_blur; //高斯模块
    private RoundRectImageView mSrc_gaussian_blur; //商家图标
    private TextView mQuick_buy_shopname; //商家名称
    private ScrollableLayout mQuick_buy_scroll; //向上滑动的scrollview
    private TextView mQuick_buy_info1; //商家信息1
    private TextView mQuick_buy_info2; //商家信息2
    private LinearLayout mQuick_buy_payinfo_stick; //置顶view，支付信息
    public EditText mQuick_input_money; //输入金额的edittext
    private TextView mQuick_buy_searchname; //搜索栏外的汉字头：我要找
    private TextView mQuick_buy_search; //搜索栏显示内容
    private LinearLayout mLl_search; //搜索蓝区域
    private TextView mQuick_activity_minmoney; //最低金额
    private LinearLayout mQuick_buy_remark; //备注布局
    private TextView mRemark_info; //备注信息
    private TextView mQuick_payment; //买单结果
    private ListView mQuick_buy_list; //帮我买单人listview
    private ImageView mBackground_gaussian_blur; //获得模糊图的背景
    private BGARefreshLayout mQuick_refresh; //listvie刷新控件
    private String hxAccount;

    private static QuickPayActivity instance;
    private int factoryid;

    private ProgressDialog pd;

    private StringBuffer goodsName;

    public static QuickPayActivity getInstance(){
        return instance;
    }
    private int shopid;
    private int page = 1;
    private int RESULT_SEARCH = 2;
    private static final int REMARK_INFO=3;
    private String user_input = "";
    private String shop_input = "";
    private String mRemarkInfo = ""; //提交上去的备注
    private String [] getUserIds;
    private boolean isClick = false;
    private  Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    mQuick_buy_btn.setClickable(true);
                    isClick=false;
                    break;
            }
        }
    };

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {//将网络线程运行的结果通知界面，也留给外部更改结果用
        }

        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {//将网络取数或者强制在线取数的结果通知界面，也留给外部更改结果用
            try {
                if(mQuick_refresh!=null){
                    mQuick_refresh.endLoadingMore();
                }
                if (bTrue && sArrData != null) {
                    if ("910".equals(sFunNumber)) {
                        if (mQuick_buy_list != null) {
                            if (sArrData.length > 1) {
                                if ("1".equals(sArrData[0])) {
                                    sArr910 = clsBase.funConvertNetData(sArrData[1]);
                                    //更新UI放在这里
                                    if (sArr910 != null && sArr910.length > 0) {
                                        if (adapter != null) {
                                            List<String[]> listArr = new ArrayList<String[]>();
                                            if(getUserIds!=null) {
                                                for (int i = 0; i < sArr910.length; i++) {
                                                    if (!getUserIds[0].equals(sArr910[i][0])) {
                                                        listArr.add(sArr910[i]);
                                                    }
                                                }
                                                sArr910 = new String[listArr.size()][7];
                                                for (int i = 0; i < listArr.size(); i++) {
                                                    sArr910[i][0] = listArr.get(i)[0];
                                                    sArr910[i][1] = listArr.get(i)[1];
                                                    sArr910[i][2] = listArr.get(i)[2];
                                                    sArr910[i][3] = listArr.get(i)[3];
                                                    sArr910[i][4] = listArr.get(i)[4];
                                                    sArr910[i][5] = listArr.get(i)[5];
                                                    sArr910[i][6] = listArr.get(i)[6];
                                                }
                                            }
                                         adapter.addMore(sArr910);
                                            adapter.notifyDataSetChanged();
                                        }
                                        else {
                                            adapter = new QuickPayAdapter(QuickPayActivity.this, sArr910, Handler,isQuickPay);
                                            mQuick_buy_list.setAdapter(adapter);
                                        }
                                    }
                                }
                            }
                        }
                        pd.dismiss();
                    } else if ("920".equals(sFunNumber) && sArrData.length > 1) {
                        if ("1".equals(sArrData[0])) {
                            sArrRow910=null;
                            sArrCell910=null;
                            sArrRow910=clsBase.funSplitBychar(sArrData[1], 7);//分成多行
                            for (int i = 0; i < sArrRow910.length; i++) {
                                sArrCell910=clsBase.funSplitBychar(sArrRow910[i], 1);
                            }
                        }
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
            funLocal900();
        }

        public void funThreadNoticeLoadView(String sFunNumber) {
            funLocal900();
            pd.dismiss();
        }

        public void funThreadNoticTextview(TextView TvMn, String sTagId, String sPicType, String sPicNm) {
            funLoadTextToCtr();
            pd.dismiss();
        }
    });
    private String[][] sArrData910;
    private String[][] sArr920;
    private String[][] sArr910;
    private String[] sArrRow910;
    private String[] sArrCell910;
    private String[] sArrTmp900, sArr900;
    private ArrayList<ShopList> shopListList;
    private int isQuickPay;
    private QuickPayAdapter adapter;
    public ArrayList<String[][]> arrData900;
    public String   TOTALPROCE = "";   //订单总价钱
    private Boolean isTask=false;//是否是悬赏模式
    private List<MakeOrderData> makeOrderDataList=new ArrayList<>();
    private int modelid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        showProgress();
        shopid = getIntent().getIntExtra("shopid",0);
        isQuickPay = getIntent().getIntExtra("isQuickPay",0);
        factoryid = getIntent().getIntExtra("factoryid", 0);
        modelid=getIntent().getIntExtra("modelid", 0);
        instance=this;
        initView();
        initListener();
        initData();
    }

    /**
     * 获得商家数据
     */
    private void initData() {
        String sShopId = Integer.toString(shopid);
        sArr900 = new String[6];
        if (factoryid != 0) {

        }
        sArr900[0] = "900";
        sArr900[1] = sShopId;
        sArr900[2] = "0";
        sArr900[3] = sShopId;
        sArr900[4] = "快速买单";
        sArr900[5] = "";
        if(adapter!=null) {
            if (mQuick_input_money.getText().toString().isEmpty() || adapter.funGetChooseHelpSirPostion() == -1) {
                mQuick_buy_btn.setSelected(false);
            } else {
                    mQuick_buy_btn.setSelected(true);
            }
        }
        new clsChildThread().funLocalCacheThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "900", sArr900);
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "900");
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "910", sShopId + '\u0001' + "1");
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "920", sShopId);
        funLocal900();
        funLoadTextToCtr();
        pd.dismiss();
    }

    private void funLoadTextToCtr() {
        sArrTmp900 = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "900"), "^");
        if (sArrTmp900 != null && sArrTmp900.length >= 5) {
            mQuick_buy_title_content.setText(sArrTmp900[0]);
            mQuick_payment.setText(sArrTmp900[1]);
            mRemark_info.setText(sArrTmp900[2]);
            mQuick_buy_btn.setText(sArrTmp900[3]);
            mQuick_buy_searchname.setText(sArrTmp900[4]);
        }
    }

    private void funLocal900() {
        arrData900 = new clsDataBase().funGetCshsjArr(this, sArr900[0], sArr900[1], sArr900[2], sArr900[3], sArr900[4]);
        if (arrData900 != null && arrData900.size() > 0) {
            funText();
            new clsDataBase().funLoadImage(this, mSrc_gaussian_blur, Handler.mUIHandler, "", "", arrData900.get(0)[0][3], arrData900.get(0)[0][4]);
            Bitmap bitmap = new clsImageUse().getPicBitmap(this, arrData900.get(0)[0][3], arrData900.get(0)[0][4]);
            if(bitmap!=null){
                Bitmap bitmapFastblur = Blur.fastblur(this, bitmap, 12);
                mBackground_gaussian_blur.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mBackground_gaussian_blur.setImageBitmap(bitmapFastblur);
            }

        }
    }

    private void initListener() {
        mQuick_input_money.addTextChangedListener(new TextWatcher() {  //给输入金额控制输入的位数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入时隐藏最低金额提示，输入为空时再显示
                mQuick_activity_minmoney.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!"".equals(s.toString().trim())&&!"".equals(arrData900)) {//判断是否为空
                    String temp = s.toString();
                    Double minMoney = Double.valueOf(arrData900.get(0)[0][10]);
                    Double maxMoney = Double.valueOf("9999999.99");
                    String.format("", minMoney, maxMoney);
                    if(adapter!= null) {
                        if (adapter.funGetChooseHelpSirPostion() == -1 || temp.length() == 0)
                            mQuick_buy_btn.setSelected(false);
                        else
                            mQuick_buy_btn.setSelected(true);
                    }
                } else if (s.toString().isEmpty()) {
                    mQuick_input_money.setHint("");
                    mQuick_activity_minmoney.setVisibility(View.VISIBLE);
                    mQuick_buy_btn.setSelected(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {//设置输入金额的位数
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }

            }
        });
        mQuick_buy_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuick_buy_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//进入输入备注界面
                startActivityForResult(new Intent(QuickPayActivity.this,QuickRemarkActivity.class).putExtra("isRemark", sArrRow910[0])
                                .putExtra("remarkInfo",sArrCell910)
                                .putExtra("user_input", user_input)
                                .putExtra("shop_input",shop_input),REMARK_INFO
                );
            }
        });
        mLl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(QuickPayActivity.this, QuickSearchActivity.class)
                        .putExtra("shopid", shopid).putExtra("isQuickPay", isQuickPay), RESULT_SEARCH);
            }
        });
        mQuick_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!= null) {
                    sArr910= adapter.funGetSArr910();
                    if (!"".equals(mQuick_input_money.getText().toString().trim())&&!"".equals(arrData900)) {//判断是否为空
                        String temp = mQuick_input_money.getText().toString();
                        Double minMoney = Double.valueOf(arrData900.get(0)[0][10]);
                        Double maxMoney = Double.valueOf("9999999.99");
                        Double value;
                        try {
                            value = Double.valueOf(temp);
                        } catch (NumberFormatException e) {
                            return;
                        }
                            if (value < minMoney) {
                                ToastUtils.makeText(QuickPayActivity.this, "最低金额" + minMoney + "元");
                            } else if (value > maxMoney) {
                                ToastUtils.makeText(QuickPayActivity.this, "最高金额" + maxMoney + "元");
                            } else if (adapter.funGetChooseHelpSirPostion() != -1 && !mQuick_input_money.getText().toString().isEmpty()&&sArr910.length>0) {
                                showProgress();
                                int position=adapter.funGetChooseHelpSirPostion();
                                if (!shop_input.isEmpty() || !user_input.isEmpty()) {
                                    mRemarkInfo = mRemark_info.getText().toString();
                                }
                                try {
                                    makeFacePayOrder(mQuick_input_money.getText().toString(), arrData900.get(0)[0][9],sArr910[position][0],sArr910[position][6], shopid+"", mRemarkInfo, App.getInstance().getsUserNickName());
                                    if(!isClick) {
                                        mQuick_buy_btn.setClickable(isClick);
                                        isClick = true;
                                        Message msg = new Message();
                                        msg.obj = isClick;
                                        msg.what = 1;
                                        handler.sendMessageDelayed(msg, 5000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                }
            }
        });
    }

    private void showProgress() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
    }


    private void funText() {
        mQuick_buy_shopname.setText(arrData900.get(0)[0][5]);
        mQuick_buy_info1.setText(arrData900.get(0)[0][6]);
        mQuick_buy_info2.setText(arrData900.get(0)[0][7]);
        mQuick_activity_minmoney.setText(arrData900.get(0)[0][8]);
    }

    private void initView() {
        mActivity_quick_pay = (RelativeLayout) findViewById(R.id.activity_quick_pay);
        mQuick_buy_title = (RelativeLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_back = (ImageView) findViewById(R.id.quick_buy_back);
        mQuick_buy_title_content = (TextView) findViewById(R.id.quick_buy_title_content);
        mQuick_bottom_btn = (RelativeLayout) findViewById(R.id.quick_bottom_btn);
        mQuick_buy_btn = (Button) findViewById(R.id.quick_buy_btn);
        mQuick_buy_scroll = (ScrollableLayout) findViewById(R.id.quick_buy_scroll);
        mFl_gaussian_blur = (FrameLayout) findViewById(R.id.fl_gaussian_blur);
        mSrc_gaussian_blur = (RoundRectImageView) findViewById(R.id.src_gaussian_blur);
        mQuick_buy_shopname = (TextView) findViewById(R.id.quick_buy_shopname);
        mQuick_buy_info1 = (TextView) findViewById(R.id.quick_buy_info1);
        mQuick_buy_info2 = (TextView) findViewById(R.id.quick_buy_info2);
        mQuick_buy_payinfo_stick = (LinearLayout) findViewById(R.id.quick_buy_payinfo_stick);
        mQuick_input_money = (EditText) findViewById(R.id.quick_input_money);
        mQuick_activity_minmoney = (TextView) findViewById(R.id.quick_activity_minmoney);
        mQuick_buy_remark = (LinearLayout) findViewById(R.id.quick_buy_remark);
        mRemark_info = (TextView) findViewById(R.id.remark_info);
        mQuick_buy_searchname = (TextView) findViewById(R.id.quick_buy_searchname);
        mQuick_buy_search = (TextView) findViewById(R.id.quick_buy_search);
        mQuick_buy_list = (ListView) findViewById(R.id.quick_buy_list);
        mBackground_gaussian_blur = (ImageView) findViewById(R.id.background_gaussian_blur);
        mQuick_payment = (TextView) findViewById(R.id.quick_payment);
        mLl_search = (LinearLayout) findViewById(R.id.ll_search);
        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        BGANormalRefreshViewHolder barViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(barViewHolder);
        mQuick_refresh.getChildAt(0).setVisibility(View.GONE);

        mQuick_buy_scroll.getHelper().setCurrentScrollableContainer(mQuick_buy_list);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        boolean istrue=false;
        try {
            if (sArr910 != null && sArr910.length != 0 && sArr910.length >= 10) {
                page = page + 1;
                istrue = true;
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "910", "" + shopid + '\u0001' + page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return istrue;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_SEARCH && resultCode == RESULT_OK) {
            getUserIds = data.getStringArrayExtra("getUserId");
            data.getBooleanExtra("isSelected", false);
            sArrData910 = new String[sArr910.length][getUserIds.length];
            int nPostion = 0;
            sArr910 = adapter.funGetSArr910();
            if(adapter!= null) {
                String temp = mQuick_input_money.getText().toString();
                Double minMoney = Double.valueOf(arrData900.get(0)[0][10]);
                Double maxMoney = Double.valueOf("9999999.99");
                String.format("", minMoney, maxMoney);
                if ("".equals(temp.trim())) {
                    mQuick_buy_btn.setSelected(false);
                } else {
                    Double value;
                    try {
                        value = Double.valueOf(temp);
                    } catch (NumberFormatException e) {
                        value = null;
                    }

                    if (value == null || value < minMoney) {
                        mQuick_buy_btn.setSelected(false);
                    } else if (value > maxMoney) {
                            mQuick_buy_btn.setSelected(false);
                    } else {
                        mQuick_buy_btn.setSelected(true);
                    }
                }
            }
            if (sArr910 != null) {
                //这两个FOR循环是查找
                for (int i = 0; i <= sArr910.length; i++) {
                    if (i < sArr910.length) {
                        if (sArr910[i][0].equals(getUserIds[0])) {
                            for (int j = 0; j < sArrData910.length; j++) {
                                if (j == 0) {
                                    sArrData910[j][0] = getUserIds[0];
                                    sArrData910[j][1] = getUserIds[1];
                                    sArrData910[j][2] = getUserIds[2];
                                    sArrData910[j][3] = getUserIds[3];
                                    sArrData910[j][4] = getUserIds[4];
                                    sArrData910[j][5] = getUserIds[5];
                                    sArrData910[j][6] = getUserIds[6];
                                } else {
                                    if (getUserIds[0].equals(sArr910[j-1][0])) {
                                        nPostion = nPostion + 1;
                                    }
                                    sArrData910[j][0] = sArr910[nPostion][0];
                                    sArrData910[j][1] = sArr910[nPostion][1];
                                    sArrData910[j][2] = sArr910[nPostion][2];
                                    sArrData910[j][3] = sArr910[nPostion][3];
                                    sArrData910[j][4] = sArr910[nPostion][4];
                                    sArrData910[j][5] = sArr910[nPostion][5];
                                    sArrData910[j][6] = sArr910[nPostion][6];
                                    nPostion = nPostion + 1;
                                }
                            }

                            /**
                             *   adapter第二次刷新
                             */
                            adapter.funSetSArr910(sArrData910);
                            adapter.funSetChooseHelpSirPostion();
                            adapter.notifyDataSetChanged();
                            if (!mQuick_buy_list.isStackFromBottom()) {
                                mQuick_buy_list.setStackFromBottom(true);
                            }

                            mQuick_buy_list.setStackFromBottom(false);
                            return;
                        }
                    }
                    else if (i == sArr910.length) {
                        sArrData910 = new String[sArr910.length + 1][getUserIds.length];
                        for (int k = 0; k < sArrData910.length; k++) {
                            if (k == 0) {
                                sArrData910[k][0] = getUserIds[0];
                                sArrData910[k][1] = getUserIds[1];
                                sArrData910[k][2] = getUserIds[2];
                                sArrData910[k][3] = getUserIds[3];
                                sArrData910[k][4] = getUserIds[4];
                                sArrData910[k][5] = getUserIds[5];
                                sArrData910[k][6] = getUserIds[6];
                            } else {

                                sArrData910[k][0] = sArr910[nPostion][0];
                                sArrData910[k][1] = sArr910[nPostion][1];
                                sArrData910[k][2] = sArr910[nPostion][2];
                                sArrData910[k][3] = sArr910[nPostion][3];
                                sArrData910[k][4] = sArr910[nPostion][4];
                                sArrData910[k][5] = sArr910[nPostion][5];
                                sArrData910[k][6] = sArr910[nPostion][6];
                                nPostion = nPostion + 1;
                            }
                        }
                        adapter.funSetSArr910(sArrData910);

                        adapter.funSetChooseHelpSirPostion();
                        adapter.notifyDataSetChanged();
                        if (!mQuick_buy_list.isStackFromBottom()) {
                            mQuick_buy_list.setStackFromBottom(true);
                        }
                        mQuick_buy_list.setStackFromBottom(false);
                        break;
                    }
                }
            } else {
                sArrData910 = new String[1][7];
                sArrData910[0][0] = getUserIds[0];
                sArrData910[0][1] = getUserIds[1];
                sArrData910[0][2] = getUserIds[2];
                sArrData910[0][3] = getUserIds[3];
                sArrData910[0][4] = getUserIds[4];
                sArrData910[0][5] = getUserIds[5];
                sArrData910[0][6] = getUserIds[6];
                adapter.funSetSArr910(sArrData910);
                adapter.funSetChooseHelpSirPostion();
                adapter.notifyDataSetChanged();
                if (!mQuick_buy_list.isStackFromBottom()) {
                    mQuick_buy_list.setStackFromBottom(true);
                }

                mQuick_buy_list.setStackFromBottom(false);
            }

        }else if(requestCode==REMARK_INFO&&resultCode==RESULT_OK){
            user_input = data.getStringExtra("user_input");
            shop_input = data.getStringExtra("shop_input");
            if (!user_input.isEmpty() || !shop_input.isEmpty()){
                boolean tf = (!shop_input.isEmpty()) & (!shop_input.isEmpty());
                if (tf) {
                    mRemark_info.setTextColor(getResources().getColor(R.color.darkgray));
                    mRemark_info.setText("["+shop_input+"] "+user_input);
                } else {
                    mRemark_info.setTextColor(getResources().getColor(R.color.darkgray));
                    if (shop_input.isEmpty()) {
                        mRemark_info.setText(user_input);
                    } else if (user_input.isEmpty()) {
                        mRemark_info.setText("["+shop_input+"] ");
                    }
                }
            }else{
                mRemark_info.setTextColor(getResources().getColor(R.color.dongjie));
            }
        }
    }


    private static String escapeJsonValue(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 请求面对面付款
     *
     * @param sPayMoney
     * @param sGoodsid
     * @param sHelpUserhaxcount
     * @param shopid
     * @param sMark
     * @param sCustomName
     * @throws Exception
     */
    public void makeFacePayOrder(String sPayMoney, String sGoodsid,String helpuserid,String sHelpUserhaxcount, String shopid, String sMark, String sCustomName) throws Exception {

        RequestParams params = new RequestParams();
        TOTALPROCE = sPayMoney;
        hxAccount = sHelpUserhaxcount;
        String shopgoods = "[{'address':'','city':'','consumptiontype':'3','county':'','goods':[{'amount':1,'commission':8,'freightprice':0," +
                "'freighttype':'3','goodsid':'" + escapeJsonValue(sGoodsid) + "','inventoryid':'','price':'" + escapeJsonValue(sPayMoney) + "'}],'province':'','ruserid':'" + escapeJsonValue(helpuserid) + "','shopid':" + shopid + "," +
                "'tel':'','totalcommission':'0','totalfreight':'0','totalprice':'" + escapeJsonValue(sPayMoney) + "','totalrunnercost':0,'username':'" + escapeJsonValue(sCustomName) + "'}]";
        shopgoods += '\u0001' + sMark;
        Log.d("createJson", shopgoods);
        params.put("shopgoods", shopgoods);
        params.put("svercode", "AppFacePay");
        if (modelid != 0) {
            params.put("modelid",modelid + "");
        }
        Http.post(this, Urls.ADD_ORDER + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("生成订单-->" + data);
                StateParser parser = new StateParser();
                MakeOrderDataDao dao = new MakeOrderDataDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        FragmentShopCart.changed = true;

                        QuickPayActivity.this.makeOrderDataList = dao.parseJSON(data);
                        boolean isall = false;
                        double totalRunnerMoney = 0;
                        for (int i = 0; i < makeOrderDataList.size(); i++) {
                            goodsName = new StringBuffer();
                            goodsName.append(makeOrderDataList.get(i).getString());
                            if (makeOrderDataList.get(i).getConsumptiontype() == 1) {
                                totalRunnerMoney += Double.parseDouble(makeOrderDataList.get(i).getTotalprice());

                            }
                        }
                        for (int i = 0; i < makeOrderDataList.size(); i++) {
                            if (makeOrderDataList.get(i).getConsumptiontype() != 1) {
                                isall = true;
                                break;
                            }
                        }
                        /**初始总价与佣金*/
                        Double  dTotalPrice=Double.parseDouble(TOTALPROCE);
                        Double  dTotalCommission=Double.parseDouble(makeOrderDataList.get(0).getRunnercost());

                        ArrayList<ChatOrderCardData> ChatOrderCardDataList=new ArrayList<ChatOrderCardData>();
                       ChatOrderCardData data1=new ChatOrderCardData();
                        data1.setTotalprice(dTotalPrice);
                        data1.setTotalcommission(dTotalCommission);
                        ChatOrderCardDataList.add(data1);
                        MakeOrder makeOrder=new MakeOrder() ;
                        makeOrder.setOrderDataList(makeOrderDataList);
                        if (isall||isTask) {
                            startActivity(new Intent(QuickPayActivity.this, CheckoutCounter.class).putExtra("shopListList", shopListList)
                                    .putExtra("sMoney", TOTALPROCE).putExtra("flag", true).putExtra("orderMakeList",makeOrder).putExtra("isTask", isTask)
                                    .putExtra("haxcount",hxAccount).putExtra("isFacePay","yes").putExtra("chatOrderCardDataList",ChatOrderCardDataList));

                            pd.dismiss();
                            App.getInstance().addBuyActivity(QuickPayActivity.this);
                        }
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
