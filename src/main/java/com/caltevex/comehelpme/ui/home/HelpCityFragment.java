package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.AutoViewPager;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.MyGridView;
import com.caltevex.comehelpme.entity.GetMyShopSetInfo;
import com.caltevex.comehelpme.entity.GetShopData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.home.adapter.SequenceImageAdapter;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.adapter.HelpCityAdapter;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.comehelpme.ui.wallet.AdvancesReceived;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.NoticeFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HelpCityFragment extends Fragment implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private FrameLayout rl_head;
    private CircleImageView headImage;
    private TextView neraTv, danziTv;
    private TextView ljsr, jijiang, leiji, yjghsTv, xsddTv;
    private ImageView gonghuosIv, xiaoshouIv;
    private TextView shouyi, xiaoshou, fangke;
    private RelativeLayout xsddrl, yjgssrl, willgetrl;
    private LinearLayout rjiazaill;
    private ScrollView mScrollView;
    public BGARefreshLayout mRefreshLayout;
    BGARefreshViewHolder refreshViewHolder;
    private CirclePageIndicator topIndicator;
    private AutoViewPager vpImage;
    private MyGridView mGridHelp;
    private HelpCityAdapter helpAdapter;

    String[] shezhi = {"", "", "", ""};
    String[] shangjia = {"", "", "", ""};
    String[] cangku = {"", "", "", ""};
    String[] gonghuo = {"", "", "", ""};
    ArrayList<String[]> strings = new ArrayList<>();
    private TextView nameTv;
    ArrayList<String[][]> funNub505;
    ArrayList<String[][]> funNub500;

    public GetMyShopSetInfo getMyShopSetInfo;
    private ImageView noticeImage;
    private RelativeLayout noticeRl;

    private RelativeLayout jiazaiRl, jiazaiingrl;
    private TextView rjiazaiTv;
    private TextView fangkett, xiangliangtt, shouyitt, jjdzTt, lookStorty;
    private LinearLayout openShopll;
    int status = 1;
    private TextView openshow, openTyte;
    private TextView yjghsTv2;

    String[] sArrData505 = {"505", "0", "1", "", "红包雨", ""};
    String[] sArrData501 = {"501", "0", "1", "", "501", ""};
    String[] sArrData500 = {"500", "0", "1", "", "红包雨", ""};
    String[] sArrTv, sStr, sArrName;
    int inumb = 0;
    int inumbwifi = 0;
    int fristnumb = 0;
    private static HelpCityFragment instance;
    private TextView unread_msg_number;
    private GetShopData getShopData;
    private boolean isLookCity = false;
    private int goodsNum;
    private boolean isShopClosed;
    private boolean isOpShop = true;
    private int ProxyNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            fristnumb = 0;
            view = inflater.inflate(R.layout.helpcity_layout, null);
            jiazaiRl = (RelativeLayout) view.findViewById(R.id.jiazaiRl);
            jiazaiingrl = (RelativeLayout) view.findViewById(R.id.jiazaiingRl);
            rjiazaill = (LinearLayout) view.findViewById(R.id.jiazaifailLL);
            rjiazaiTv = (TextView) view.findViewById(R.id.rjiazaiTv);
            jiazaiRl.setVisibility(View.VISIBLE);
            jiazaiingrl.setVisibility(View.VISIBLE);
            rjiazaiTv.setOnClickListener(this);
            // 初始化头部刷新
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_help);
            // 为BGARefreshLayout 设置代理
            mRefreshLayout.setDelegate(this);
            // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
            refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            mScrollView = (ScrollView) view.findViewById(R.id.scrollableLayout);
            // 触摸时让滚动视图获得焦点
            mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mScrollView.setFocusable(true);
            mScrollView.setFocusableInTouchMode(true);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    return false;
                }
            });
            lookStorty = (TextView) view.findViewById(R.id.lookStorty);
            lookStorty.setOnClickListener(this);
            if (App.isNotice) {
                noticeRl = (RelativeLayout) view.findViewById(R.id.noticeRl);
                noticeRl.setOnClickListener(this);
                unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);
                lookStorty.setVisibility(View.GONE);
                noticeRl.setVisibility(View.VISIBLE);
                noticeImage = (ImageView) view.findViewById(R.id.noticeImage);
                new clsDataBase()
                        .funLoadImage(getActivity(), noticeImage, MainActivity.getInstance().mUIHandler, "", "", "10", "500");
            }
            reFresh();
        } catch (Exception e) {
            try {
                jiaZaiIng();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        instance = this;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (fristnumb > 3 && isOpShop) {
                inumb = 11;
                reFresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HelpCityFragment getInstance() throws Exception {
        if (instance == null) {
            instance = new HelpCityFragment();
        }
        return instance;
    }

    private void intview(View view) throws Exception {
        funNub505 = new clsDataBase()
                .funGetCshsjArr(getActivity(), sArrData505[0], sArrData505[1], sArrData505[2], sArrData505[3], sArrData505[4]);
        funNub500 = new clsDataBase()
                .funGetCshsjArr(getActivity(), sArrData500[0], sArrData500[1], sArrData500[2], sArrData500[3], sArrData500[4]);
        sArrTv = new clsDataBase().getLocalTextArr(getActivity(), "10", "500");
        sArrName = new clsDataBase().getLocalTextArr(getActivity(), "20020", PrefUtils.getInstance().getUserId() + "");
        jiaZaiIng();
        xsddrl = (RelativeLayout) view.findViewById(R.id.xsddrl);
        xsddrl.setOnClickListener(this);
        yjgssrl = (RelativeLayout) view.findViewById(R.id.yjgssrl);
        yjgssrl.setOnClickListener(this);
        willgetrl = (RelativeLayout) view.findViewById(R.id.willgetrl);
        willgetrl.setOnClickListener(this);
        openShopll = (LinearLayout) view.findViewById(R.id.openShopll);
        openShopll.setOnClickListener(this);
        openshow = (TextView) view.findViewById(R.id.openshow);
        openTyte = (TextView) view.findViewById(R.id.openTyte);
        fangkett = (TextView) view.findViewById(R.id.fangkett);
        xiangliangtt = (TextView) view.findViewById(R.id.xiaoliangtt);
        shouyitt = (TextView) view.findViewById(R.id.shoujitt);
        jjdzTt = (TextView) view.findViewById(R.id.jjdz);
        ljsr = (TextView) view.findViewById(R.id.ljsr);
        leiji = (TextView) view.findViewById(R.id.leijishouruTv);
        yjghsTv = (TextView) view.findViewById(R.id.yjghsTv);
        xsddTv = (TextView) view.findViewById(R.id.xsddTv);
        gonghuosIv = (ImageView) view.findViewById(R.id.ghs);
        xiaoshouIv = (ImageView) view.findViewById(R.id.dd);
        jijiang = (TextView) view.findViewById(R.id.jijiandaozhangTv);
        fangke = (TextView) view.findViewById(R.id.fangkeTv);
        xiaoshou = (TextView) view.findViewById(R.id.xiaoliangTv);
        shouyi = (TextView) view.findViewById(R.id.shouyiTv);
        vpImage = (AutoViewPager) view.findViewById(R.id.home_auto_pager);
        headImage = (CircleImageView) view.findViewById(R.id.headiamge);
        headImage.setOnClickListener(this);
        nameTv = (TextView) view.findViewById(R.id.name);
        rl_head = (FrameLayout) view.findViewById(R.id.rl_head);
        neraTv = (TextView) view.findViewById(R.id.nearTv);
        danziTv = (TextView) view.findViewById(R.id.danziTv);
        topIndicator = (CirclePageIndicator) view.findViewById(R.id.home_auto_indicator);
        mGridHelp = (MyGridView) view.findViewById(R.id.help_citygv);

        try {
            nameTv.setText(sArrName[0] + "的帮城");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jiaZaiIng()) {
            setData();
        }
    }

    private boolean jiaZaiIng() throws Exception {
        //等待加载结果
        outtime = true;
        if (funNub505 == null || funNub500 == null || sArrTv == null || sArrName == null) {
            rjiazaill.setVisibility(View.VISIBLE);
            jiazaiingrl.setVisibility(View.GONE);
            return false;
        } else {
            jiazaiRl.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    private void setTwoData() throws Exception {
        if (sArrTv != null) {
            if (funNub505 != null) {
                setImage();
            } else {
                rl_head.setVisibility(View.GONE);
            }
            new clsDataBase()
                    .funLoadImage(getActivity(), headImage, MainActivity.getInstance().mUIHandler, "", "", "20020",
                            PrefUtils.getInstance().getUserId() + "");
            sArrTv = new clsDataBase().getLocalTextArr(getActivity(), "10", "500");
            new clsDataBase()
                    .funLoadImage(getActivity(), gonghuosIv, MainActivity.getInstance().mUIHandler, "", "",
                            funNub500.get(1)[0][6], funNub500.get(1)[0][7]);
            new clsDataBase()
                    .funLoadImage(getActivity(), xiaoshouIv, MainActivity.getInstance().mUIHandler, "", "",
                            funNub500.get(1)[1][6], funNub500.get(1)[1][7]);
            shouyi.setText(funNub500.get(0)[0][9]);
            xiaoshou.setText(funNub500.get(0)[0][8]);
            fangke.setText(funNub500.get(0)[0][7]);
            jijiang.setText(CommonUtils.getDouble(Double.valueOf(funNub500.get(0)[0][6])));
            leiji.setText(CommonUtils.getDouble(Double.valueOf(funNub500.get(0)[0][5])));
            if ("0".equals(funNub500.get(0)[0][4])) {
                //店铺关店
                isShopClosed = true;
                openTyte.setText("已闭店");
                openshow.setText("点击开店");
            } else {
                //店铺开店
                isShopClosed = false;
                openTyte.setText("正在营业");
                openshow.setText("点击打烊");
            }
            danziTv.setText(clsBase.funReplaceIntColor(funNub500.get(1)[1][5], "#ff0000"));
            neraTv.setText(clsBase.funReplaceIntColor(funNub500.get(1)[0][5], "#ff0000"));
            xsddTv.setText(funNub500.get(1)[1][4]);
            yjghsTv.setText(funNub500.get(1)[0][4]);
            shezhi[2] = funNub500.get(0)[0][10];
            shangjia[2] = funNub500.get(0)[0][11];
            cangku[2] = funNub500.get(0)[0][12];
            gonghuo[2] = funNub500.get(0)[0][13];
            if (sArrTv.length >= 16) {
                // 展示
                ljsr.setText(sArrTv[0]);
                jjdzTt.setText(sArrTv[1]);
                fangkett.setText(sArrTv[2]);
                xiangliangtt.setText(sArrTv[3]);
                shouyitt.setText(sArrTv[4]);
                shezhi[0] = sArrTv[5];
                shangjia[0] = sArrTv[7];
                cangku[0] = sArrTv[10];
                gonghuo[0] = sArrTv[13];
                shezhi[1] = sArrTv[6];
                shangjia[1] = sArrTv[8];
                cangku[1] = sArrTv[11];
                gonghuo[1] = sArrTv[14];
                shezhi[3] = "";
                shangjia[3] = sArrTv[9];
                cangku[3] = sArrTv[12];
                gonghuo[3] = sArrTv[15];
            }
            try {
                nameTv.setText(sArrName[0] + "的帮城");
            } catch (Exception e) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
                e.printStackTrace();
            }
            //更新
            strings.clear();
            strings.add(shezhi);
            strings.add(shangjia);
            strings.add(cangku);
            strings.add(gonghuo);
            if (helpAdapter != null) {
                helpAdapter.notifyDataSetChanged();
            } else {
                helpAdapter = new HelpCityAdapter(getActivity(), strings);
                mGridHelp.setAdapter(helpAdapter);
            }
        }
    }

    private void setData() throws Exception {
        if (sArrTv != null) {
            if (funNub505 != null) {
                setImage();
            } else {
                rl_head.setVisibility(View.GONE);
            }
            String sYmnm = new clsBase().funGetYmnm("128");
            new clsDataBase()
                    .funLoadImage(getActivity(), headImage, MainActivity.getInstance().mUIHandler, sYmnm, "", "20020",
                            PrefUtils.getInstance().getUserId() + "");
            new clsDataBase()
                    .funLoadImage(getActivity(), gonghuosIv, MainActivity.getInstance().mUIHandler, sYmnm, "",
                            funNub500.get(1)[0][6], funNub500.get(1)[0][7]);
            new clsDataBase()
                    .funLoadImage(getActivity(), xiaoshouIv, MainActivity.getInstance().mUIHandler, sYmnm, "",
                            funNub500.get(1)[1][6], funNub500.get(1)[1][7]);
            shouyi.setText(funNub500.get(0)[0][9]);
            xiaoshou.setText(funNub500.get(0)[0][8]);
            fangke.setText(funNub500.get(0)[0][7]);
            jijiang.setText(CommonUtils.getDouble(Double.valueOf(funNub500.get(0)[0][6])));
            leiji.setText(CommonUtils.getDouble(Double.valueOf(funNub500.get(0)[0][5])));
            if ("0".equals(funNub500.get(0)[0][4])) {
                //店铺关店
                isShopClosed = true;
                openTyte.setText("已闭店");
                openshow.setText("点击开店");
            } else {
                //店铺开店
                isShopClosed = false;
                openTyte.setText("正在营业");
                openshow.setText("点击打烊");
            }
            danziTv.setText(clsBase.funReplaceIntColor(funNub500.get(1)[1][5], "#ff0000"));
            neraTv.setText(clsBase.funReplaceIntColor(funNub500.get(1)[0][5], "#ff0000"));
            xsddTv.setText(funNub500.get(1)[1][4]);
            yjghsTv.setText(funNub500.get(1)[0][4]);
            shezhi[2] = funNub500.get(0)[0][10];
            shangjia[2] = funNub500.get(0)[0][11];
            cangku[2] = funNub500.get(0)[0][12];
            gonghuo[2] = funNub500.get(0)[0][13];
            if (sArrTv.length >= 16) {
                // 展示
                ljsr.setText(sArrTv[0]);
                jjdzTt.setText(sArrTv[1]);
                fangkett.setText(sArrTv[2]);
                xiangliangtt.setText(sArrTv[3]);
                shouyitt.setText(sArrTv[4]);
                shezhi[0] = sArrTv[5];
                shangjia[0] = sArrTv[7];
                cangku[0] = sArrTv[10];
                gonghuo[0] = sArrTv[13];
                shezhi[1] = sArrTv[6];
                shangjia[1] = sArrTv[8];
                cangku[1] = sArrTv[11];
                gonghuo[1] = sArrTv[14];
                shezhi[3] = "";
                shangjia[3] = sArrTv[9];
                cangku[3] = sArrTv[12];
                gonghuo[3] = sArrTv[15];
            }
            try {
                nameTv.setText(sArrName[0] + "的帮城");
            } catch (Exception e) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                }
                e.printStackTrace();
            }
            // 更新
            strings.clear();
            strings.add(shezhi);
            strings.add(shangjia);
            strings.add(cangku);
            strings.add(gonghuo);
            helpAdapter = new HelpCityAdapter(getActivity(), strings);
            mGridHelp.setAdapter(helpAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yjgssrl:
                //一键供	跳帮手界面
                startActivity(new Intent(getActivity(), HelperMainActivity.class));
                break;

            case R.id.lookStorty:
                //帮城预览	点击看看自己设置的效果
                isLookCity = true;
                try {

                    getShopData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.noticeRl:
                //公告跳转
                if (App.isNotice) {
                    try {
                        getActivity().startActivity(new Intent(getActivity(), NoticeFragment.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.headiamge:
                //点击自己头像	跳帮主界面
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.openShopll:
                //打烊和开店	打烊和开店
                try {
                    getShopData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rjiazaiTv:
                //帮城数据数据加载失败，重新加载
                try {
                    inumbwifi = 2;
                    rjiazaill.setVisibility(View.GONE);
                    jiazaiingrl.setVisibility(View.VISIBLE);
                    reFresh();
                } catch (Exception e) {
                    myToast("数据加载失败", "0");
                    e.printStackTrace();
                }
                break;
            case R.id.willgetrl:
                //预提现	预提现
                startActivity(new Intent(getActivity(), AdvancesReceived.class));
                break;
            case R.id.xsddrl:
                //销售订单	点击跳订单界面
                startActivity(new Intent(getActivity(), OrderInfoAcitivityByRuser.class));
                break;
            case R.id.rtry_toast:
                //重试
                try {
                    inumbwifi = 2;
                    reFresh();
                } catch (Exception e) {
                    myToast("数据加载失败", "0");
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void reFresh() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(10000);  //休眠10秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!outtime) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                jiaZaiIng();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
        outtime = false;
        new clsChildThread()
                .funCurrentDataThreadStart(getActivity(), mDataHandler501, App.getInstance(), "", "501", "");
        // 获取红包雨
        new clsChildThread()
                .funLocalCacheThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "505", sArrData505);
        // 获取数据
        new clsChildThread()
                .funLocalCacheThreadStart(getActivity(), mDataHandler, App.getInstance(), "", "500", sArrData500);

        new clsDataBase().funLoadText(getActivity(), null, mDataHandler, "", "", "10", "500");
        new clsDataBase()
                .funLoadText(getActivity(), null, mDataHandler, "", "", "20020",
                        PrefUtils.getInstance().getUserId() + "");
    }

    public Handler mDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!msg.obj.equals(null)) {
                try {
                    clsConnectBean clsCb = (clsConnectBean) msg.obj;
                    // 判断链接是否成功
                    if (clsCb.issReturnChangeType()) {
                        String[] sArrDataTmp;
                        // 如果返回本地数据
                        if (clsCb.getnAccessType() == 1) {
                            sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {
                                if (TextUtils.isEmpty(sArrDataTmp[5]) || sArrDataTmp[5].equals("0")) {
                                    myToast("数据加载中...", "1");
                                    funNub505 =
                                            new clsDataBase()
                                                    .funGetCshsjArr(getActivity(), sArrData505[0], sArrData505[1],
                                                            sArrData505[2], sArrData505[3], sArrData505[4]);
                                    funNub500 =
                                            new clsDataBase()
                                                    .funGetCshsjArr(getActivity(), sArrData500[0], sArrData500[1],
                                                            sArrData500[2], sArrData500[3], sArrData500[4]);
                                }
                            }
                        } else if (clsCb.getnAccessType() == 3) {
                            sArrDataTmp = clsCb.getsReturnArrData();
                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                            } else if (sArrDataTmp.length != 1) {
                                if ("1".equals(sArrDataTmp[0])) {
                                    if ("501".equals(clsCb.getsFunNm())) {
                                        try {
                                            unread_msg_number.setText(sArrDataTmp[1]);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (clsCb.getnAccessType() == 4) {
                            sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {
                                sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                                String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));
                                if (sArrTpnm.length == 4) {
                                    myToast("数据加载中...", "1");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    myToast("数据加载失败", "0");
                    e.printStackTrace();
                } finally {
                    try {
                        inumbwifi = inumbwifi + 1;
                        inumb = inumb + 1;
                        fristnumb = fristnumb + 1;
                        if (fristnumb == 4) {
                            intview(view);
                        }
                        LogTool.d("_____>" + inumb);
                        if (inumb == 15) {
                            LogTool.d("_____>" + inumb);
                            setRefreshData();
                            mRefreshLayout.endRefreshing();
                        }
                        if (inumbwifi == 6) {
                            setRefreshData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    public Handler mDataHandler501 = new Handler() {
        public void handleMessage(Message msg) {
            if (!msg.obj.equals(null)) {
                try {
                    clsConnectBean clsCb = (clsConnectBean) msg.obj;
                    // 判断链接是否成功
                    if (clsCb.issReturnChangeType()) {
                        String[] sArrDataTmp;
                        if (clsCb.getnAccessType() == 3) {
                            sArrDataTmp = clsCb.getsReturnArrData();
                            if (sArrDataTmp == null) {
                                sArrDataTmp = new String[1];
                                sArrDataTmp[0] = "服务器无数据返回";
                            } else if (sArrDataTmp.length != 1) {
                                if ("1".equals(sArrDataTmp[0])) {
                                    if ("501".equals(clsCb.getsFunNm())) {
                                        try {
                                            if ("0".equals(sArrDataTmp[1])) {
                                                unread_msg_number.setVisibility(View.GONE);
                                                if (MainActivity.getInstance() != null) {
                                                    MainActivity.getInstance().setNoticeNub("0");
                                                }
                                            } else {
                                                unread_msg_number.setText(sArrDataTmp[1]);
                                                if (MainActivity.getInstance() != null) {
                                                    MainActivity.getInstance().setNoticeNub(sArrDataTmp[1]);
                                                }
                                                unread_msg_number.setVisibility(View.VISIBLE);
                                                if (Integer.valueOf(sArrDataTmp[1]) > 99) {
                                                    unread_msg_number.setText("99+");
                                                    if (MainActivity.getInstance() != null) {
                                                        MainActivity.getInstance().setNoticeNub("99+");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private boolean outtime;

    private void setRefreshData() throws Exception {
        funNub505 = new clsDataBase()
                .funGetCshsjArr(getActivity(), sArrData505[0], sArrData505[1], sArrData505[2], sArrData505[3], sArrData505[4]);
        funNub500 = new clsDataBase()
                .funGetCshsjArr(getActivity(), sArrData500[0], sArrData500[1], sArrData500[2], sArrData500[3], sArrData500[4]);
        sArrTv = new clsDataBase().getLocalTextArr(getActivity(), "10", "500");
        sArrName = new clsDataBase().getLocalTextArr(getActivity(), "20020", PrefUtils.getInstance().getUserId() + "");
        if (jiaZaiIng()) {
            setTwoData();
        }
    }

    public void setImage() throws Exception {
        List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < funNub505.get(0).length; i++) {
            if (getActivity() == null) {
                return;
            }
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW * 2 / 5));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            new clsDataBase().funLoadImage(getActivity(), iv, MainActivity.getInstance().mUIHandler, "", "", funNub505
                    .get(0)[i][4], funNub505.get(0)[i][5]);
            images.add(iv);
        }
        SequenceImageAdapter autoImageAdapter = new SequenceImageAdapter(getActivity(), images, funNub505.get(0));
        vpImage.setAdapter(autoImageAdapter);
        vpImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, App.screenW * 2 / 5));
        topIndicator.setViewPager(vpImage);
        vpImage.startAutoScroll();
        if (funNub505.get(0).length == 1) {
            topIndicator.setVisibility(View.GONE);
        } else if (funNub505.get(0).length > 1) {
            topIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mRefreshLayout.endRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            mRefreshLayout.endRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------------------此下是小店相关--------------------------------------------------------------

    //设置小店打烊
    public void setOnOpen() throws Exception {
        status = 0;
        RequestParams params = new RequestParams();
        params.put("iscloseshop", status + "");
        setShopStatus(params);
    }

    /*
     * 跳转到预览小店
     */
    public void lookGoods() throws Exception {
        if (goodsNum == 0) {
            startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("isnum", "0")
                    .putExtra("msg", "当前还没有上架商品，无法预览帮城")
                    .putExtra("title", "提示"));
        } else {
            startActivity(new Intent(getActivity(), MyStoreSelfDetail.class)
                    .putExtra("userid", PrefUtils.getInstance().getUserId())
                    .putExtra("appmyshopid", PrefUtils.getInstance().getAppshopid())
                    .putExtra("flag", false).putExtra("fromMystore", 5));
        }
    }

    /*
     * 切换营业状态
     */
    public void setStorty() throws Exception {
        if (goodsNum == 0) {
            if (isShopClosed) {
//店铺关店
                startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs",
                        "gotoghs").putExtra("msg", "帮城里空空如也，无法开店营业快去招募一些供货商吧")
                        .putExtra("title", "提示"), 13);
            } else {
//店铺开店
                startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs",
                        "tishi")
                        .putExtra("msg", "老板,我们真的打烊了吗?")
                        .putExtra("title", "店小二提示"), 3);
            }
        } else {
            if (isShopClosed) {
//店铺关店
                status = 1;
                RequestParams params = new RequestParams();
                params.put("iscloseshop", status + "");
                setShopStatus(params);
            } else {
//店铺开店
                startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "tishi")
                        .putExtra("msg", "老板,我们真的打烊了吗?")
                        .putExtra("title", "店小二提示"), 3);
            }
        }

    }

    public void setShopStatus(RequestParams params) throws Exception {
        Http.post(getActivity(), Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("设置小店是否开店" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                if (status == 0) {
//店铺关店
                                    isShopClosed = true;
                                    openTyte.setText("已闭店");
                                    openshow.setText("点击开店");
                                    isOpShop = true;
                                } else if (status == 1) {
//店铺开店
                                    isShopClosed = false;
                                    openTyte.setText("正在营业");
                                    openshow.setText("点击打烊");
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                @SuppressWarnings("unused")
                                ErrorParser error = new ErrorParser();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public void getShopData() throws Exception {
        Http.post(getActivity(), Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String data = new String(responseBody);
                            LogTool.i("获取小店首页数据" + data);
                            GetShopDataDao dao = new GetShopDataDao();
                            StateParser providerinfo;
                            providerinfo = new StateParser();
                            Integer state = providerinfo.parseJSON(data);
                            if (state == 100) {
                                getShopData = dao.parseJSON(data);
                                goodsNum = getShopData.getShelves();
                                ProxyNum = getShopData.getSaleshop();
                                if (isLookCity) {
                                    lookGoods();
                                } else {
                                    setStorty();                    //帮城营业和拉闸
                                }
                                isLookCity = false;
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                @SuppressWarnings("unused")
                                ErrorParser errorParser = new ErrorParser();
                            } else {
                                ToastUtils.makeTextError(HelpCityFragment.this.getActivity().getApplicationContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        isLookCity = false;
                        ToastUtils.makeText(HelpCityFragment.this.getActivity(), "链接超时");
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    //--------------------------------------------此上是小店相关------------------------------------------------------------------

    //数据刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        try {
            inumb = 11;

            reFresh();
        } catch (Exception e) {
            myToast("数据加载失败", "0");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    //跳转返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case 3:
                    //打烊
                    if (this != null) {
                        isOpShop = false;
                        setOnOpen();
                    }
                    break;
                case 13:
                    //跳转帮手界面
                    startActivity(new Intent(getActivity(), HelperMainActivity.class));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自定义吐司
    public void myToast(String msg, String type) {
        try {
            Toast toast = null;
            if (toast == null) {
                toast = new Toast(getActivity());
            }
            toast.setDuration(Toast.LENGTH_LONG);

            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout =
                    (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);
            TextView txtdianjia = (TextView) toastLayout.findViewById(R.id.rtry_toast);
            ProgressBar progressBar = (ProgressBar) toastLayout.findViewById(R.id.pb);
            TextView txtToast = (TextView) toastLayout.findViewById(R.id.txt_toast);
            txtdianjia.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txtdianjia.getPaint().setAntiAlias(true);
            txtdianjia.setOnClickListener(this);
            if ("1".equals(type)) {
                txtdianjia.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            txtToast.setText(msg);
            toast.setView(toastLayout);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNoticeNb(String nub) {
        try {
            if (unread_msg_number!=null) {
                unread_msg_number.setText(nub);//消息条数

                if ("0".equals(nub)) {
                    unread_msg_number.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
