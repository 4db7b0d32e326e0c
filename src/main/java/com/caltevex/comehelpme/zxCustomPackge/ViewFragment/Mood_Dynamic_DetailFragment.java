package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.ui.home.adapter.DynamicRecyclerAdapter;
import com.caltevex.comehelpme.utils.InputManager;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.Dynamic_head_RecyclerAdapter;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.MoodDetailAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.customview.DividerItemDecoration;
import com.caltevex.comehelpme.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.comehelpme.zxCustomPackge.customview.InputWindowListener;

import java.util.ArrayList;

public class Mood_Dynamic_DetailFragment extends PageFragment implements InfaceFragmentSon, TextWatcher, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private CircleImageView head;
    private TextView name;
    private TextView pl;
    private RelativeLayout shchurl;
    private TextView danziTvtt;
    private TextView data;
    private TextView title;
    private TextView nameone;
    private TextView sayanything_tv;
    private TextView sayanything_tv_d;
    private TextView jindianTv;
    private TextView fenxiangTv;
    private LinearLayout layout;
    private LinearLayout ll_plId;
    private RelativeLayout rl;
    private IMMListenerRelativeLayout ll;
    private TextView jieshi;
    private TextView dangzang;
    private View plxt;
    private View heng;

    private String plnm;
    private String noticenm;
    private String[] myData1;
    private String dianlm;
    private LinearLayout editll;
    private LinearLayout redrainll;
    private TextView nullredTv;
    private LinearLayout luckredll;
    private String[] sArrTv;
    private WebChromeClient webChromeClient;
    private String[] sArrs1;
    private ListView noticelist;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private TextView textView;
    private GridLayoutManager layoutManager;
    private String[] sArrRow;
    private EditText mEditChat;
    private TextView mTextSend;
    private String[] myData3;
    String bplnm;
    public static Mood_Dynamic_DetailFragment instance;
    private BGARefreshLayout mRefreshLayout;
    private MoodDetailAdapter adapter;
    private String[][] sArrs = new String[0][0];
    private Dynamic_head_RecyclerAdapter dynamic_head_recyclerAdapter;
    private RecyclerView rc_head_RecyclerView;
    private GridLayoutManager layout_headManager;
    private LinearLayout ll_imageheadId;
    ArrayList<String[][]> funNub400;
    private boolean ispl;
    private String item;
    private String plnr;
    private TextView plnub;
    private String plnubN;
    private TextView plnubone;
    private boolean bFirst = true;

    public void getFocus(boolean ishf, String plname, String bplnm) throws Exception {
        plnm = plnm;
        this.ishf = ishf;
        this.bplnm = bplnm;
        mEditChat.setFocusable(true);
        mEditChat.setFocusableInTouchMode(true);
        mEditChat.requestFocus();
        mEditChat.setHint("回复:" + plname);
        imm.totleShowSoftInput();
    }

    private boolean ishf;

    public Mood_Dynamic_DetailFragment() {
    }

    private ProgressDialog pdHot;
    private ProgressDialog pd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // 等待加载
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();
            // 添加数据
            analysis530();
            // 请求详情数据
            funSubmitDataToService("730", sArrData[3], 0, null);
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void funHeadRightBtnFunction() {
        super.funHeadRightBtnFunction();
        startActivity(new Intent(ctx, DialogActivity.class).putExtra("msg", "确定删除？").putExtra("title", "提示").putExtra
                ("who", "Mood_Dynamic_DetailFragment"));
    }

    public InputManager imm;

    private void analysis530() throws Exception {
        try {
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.mood_dynamic_detaillayout, null);
                imm = InputManager.getInstances(getActivity());
                inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View detailView = inflater.inflate(R.layout.dynamic_item_two_layout, null);
                imm = InputManager.getInstances(getActivity());
                editll = (LinearLayout) view.findViewById(R.id.editll);
                shchurl = (RelativeLayout) view.findViewById(R.id.shchurl);
                jieshi = (TextView) view.findViewById(R.id.jieshi);
                mEditChat = (EditText) view.findViewById(R.id.edt_home_serch);
                mTextSend = (TextView) view.findViewById(R.id.chat_send);
                ll_plId = (LinearLayout) detailView.findViewById(R.id.ll_imageheadId);
                // 添加监听
                mTextSend.setOnClickListener(this);
                mEditChat.setOnClickListener(this);
                mEditChat.addTextChangedListener(this);
                rl = (RelativeLayout) view.findViewById(R.id.rl);
                ll = (IMMListenerRelativeLayout) view.findViewById(R.id.detail);
                ll.setListener(new InputWindowListener() {
                    @Override
                    public void show() {
                        try {
                            if (mEditChat != null) {
                                String mec = mEditChat.getText().toString().trim();
                                if (mec != null && !"".equals(mec)) {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.write);
                                    drawable.setBounds(0, 0, 0, 0);
                                    mEditChat.setCompoundDrawables(drawable, null, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void hidden() {
                        try {
                            Drawable drawable;
                            if (mEditChat != null) {
                                drawable = getResources().getDrawable(R.mipmap.write);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mEditChat.setCompoundDrawables(drawable, null, null, null);
                                mEditChat.setPadding(20, 5, 10, 5);
                                if (ishf) {
                                    mEditChat.setText("");
                                    ishf = false;
                                    mTextSend.setVisibility(View.GONE);
                                }
                                String mec = mEditChat.getText().toString().trim();
                                if (mec != null) {
                                    if ("".equals(mec)) {
                                        mEditChat.setHint("写下您的评论");
                                    }
                                } else {
                                    mEditChat.setHint("写下您的评论");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ll_imageheadId = (LinearLayout) detailView.findViewById(R.id.ll_imageheadId);
                ll_imageheadId.setVisibility(View.VISIBLE);
                rc_head_RecyclerView = (RecyclerView) detailView.findViewById(R.id.rc_head_cart);
                layout_headManager = new GridLayoutManager(ctx, 8);
                rc_head_RecyclerView.setLayoutManager(layout_headManager);

                recyclerView = (RecyclerView) detailView.findViewById(R.id.gd_shop_cart);
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager = new GridLayoutManager(ctx, 3);
                recyclerView.setLayoutManager(layoutManager);
                head = (CircleImageView) detailView.findViewById(R.id.head_imagec);
                head.setOnClickListener(this);
                name = (TextView) detailView.findViewById(R.id.name);
                danziTvtt = (TextView) detailView.findViewById(R.id.danziTvtt);
                data = (TextView) detailView.findViewById(R.id.data);
                pl = (TextView) detailView.findViewById(R.id.pl);
                nameone = (TextView) detailView.findViewById(R.id.name_one);
                sayanything_tv_d = (TextView) detailView.findViewById(R.id.sayanything_tv);
                sayanything_tv_d.setOnClickListener(this);
                sayanything_tv_d.setVisibility(View.VISIBLE);
                dangzang = (TextView) detailView.findViewById(R.id.dangzang);
                pl.setOnClickListener(this);
                dangzang.setOnClickListener(this);
                noticelist = (ListView) view.findViewById(R.id.noticelist);
                //刷新模块
                mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_help);
                mRefreshLayout.setDelegate(this);
                BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
                mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
                mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
                // 详情作为列表头部显示
                noticelist.addHeaderView(detailView);
                noticelist.setStackFromBottom(false);
                webChromeClient = new WebChromeClient();
                // 触摸时隐藏软键盘
                rl.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        imm.hideALlSoftInput();
                        return false;
                    }
                });
            }
            lymain.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                // 发送评论或回复
                try {
                    String plnr = mEditChat.getText().toString();
                    int nub = NoticeFragment.getNub(plnr);
                    if (nub > 1) {
                        plnr = NoticeFragment.replaceBlank(plnr.replaceAll("\\r|\\n", " ")).replaceAll(" ", "\n");
                    } else {
                        plnr = NoticeFragment.replaceBlank(plnr);
                    }
                    LogTool.d("------" + plnr);
                    if (ishf) {
                        funSubmitDataToService("760", sArrData[3] + '\u0001' + bplnm + '\u0001' + plnr, 0, null);
                        ishf = false;
                    } else {
                        ispl = true;
                        // 本人评论
                        funSubmitDataToService("760", sArrData[3] + '\u0001' + "0" + '\u0001' + plnr, 0, null);
                    }
                    mEditChat.setText("");
                    mEditChat.setHint("写下您的评论");
                    // 关闭软键盘
                    imm.hideSoftInput(mEditChat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.head_imagec:
                try {
                    // 跳转至动态页面
                    String[] sArrData = new String[6];
                    sArrData[0] = "725";
                    sArrData[1] = "0";
                    sArrData[2] = "1";
                    sArrData[3] = sArrs1[4];
                    if (sArrs1[4].equals(PrefUtils.getInstance().getUserId() + "")) {
                        sArrData[4] = "我的动态";
                    } else {
                        sArrData[4] = " 个人动态";
                    }
                    sArrData[5] = "";
                    App.getInstance().SetNextParam(sArrData);
                    App.getInstance().setReType("1");
                    App.getInstance().getPageAct().funFormSwitch(sArrData[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.dangzang:
                // 点赞、取消点赞
                try {
                    if ("0".equals(sArrs1[7])) {
                        dynamic_head_recyclerAdapter.addHead(PrefUtils.getInstance().getUserId() + "");
                    } else {
                        dynamic_head_recyclerAdapter.jianHead(PrefUtils.getInstance().getUserId() + "");
                    }
                    if (dynamic_head_recyclerAdapter.strings.length == 0) {
                        ll_plId.setVisibility(View.GONE);
                    } else {
                        ll_plId.setVisibility(View.VISIBLE);
                    }
                    funSubmitDataToService("750", sArrs1[7] + '\u0001' + sArrs1[0], 0, null);
                    dangzang.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pl:
                // 发表评论
                try {
                    mEditChat.setFocusable(true);
                    mEditChat.setFocusableInTouchMode(true);
                    mEditChat.requestFocus();
                    mEditChat.setHint("写下您的评论");
                    imm.totleShowSoftInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private int page = 1;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        try {
            if (sArrs == null || sArrs.length == 0 || sArrs.length < 10) {
                return false;
            }
            page = page + 1;
            funSubmitDataToService("735", sArrData[3] + '\u0001' + page, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String text = s.toString().trim();
            Drawable drawable;
            if (text.length() > 0) {
                mTextSend.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.mipmap.write);
                drawable.setBounds(0, 0, 0, 0);
                mEditChat.setCompoundDrawables(drawable, null, null, null);
                mEditChat.setPadding(2, 5, 10, 5);
            } else {
                mTextSend.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.mipmap.write);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mEditChat.setCompoundDrawables(drawable, null, null, null);
                mEditChat.setPadding(20, 5, 10, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;

    public void setHideSoftInput() throws Exception {
        if (imm != null) {
            imm.hideSoftInput(mEditChat);
        }
    }

    /*****************************************************************************
     * 覆写父类的方法
     ******************************************************************************/
    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {
    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
    }

    // 是否正在删除整条动态
    boolean isScDt = false;

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
        try {
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
            }
            if (pd != null) {
                pd.dismiss();
            }
            if (bTrue) {
                if ("730".equals(sFunNumber)) {
                    // 设置详情数据
                    if (sArrTmpData != null && (rc_head_RecyclerView != null && sArrTmpData.length > 1 && "1".equals(sArrTmpData[0]))) {
                        sArrs1 = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        if (sArrs1 != null && sArrs1.length != 0) {
                            name.setText(sArrs1[1]);
                            Drawable drawable;
                            if ("1".equals(sArrs1[2])) {
                                Drawable dr_dynamic = getResources().getDrawable(R.drawable.main_blue_background);
                                drawable = getResources().getDrawable(R.drawable.man);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                danziTvtt.setCompoundDrawables(drawable, null, null, null);
                                danziTvtt.setBackground(dr_dynamic);
                            } else {
                                Drawable woman = getResources().getDrawable(R.drawable.woman);
                                Drawable dr_dynamic_fen = getResources().getDrawable(R.drawable.main_fenred_background);
                                woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
                                danziTvtt.setCompoundDrawables(woman, null, null, null);
                                danziTvtt.setBackground(dr_dynamic_fen);
                            }
                            danziTvtt.setText(sArrs1[3]);
                            // 设置用户头像
                            funGetBitmapByService(head, "", sArrs1[5], sArrs1[4]);
                            // 请求评论列表第一页
                            funSubmitDataToService("735", sArrData[3] + '\u0001' + "1", 0, null);
                            sayanything_tv_d.setText(sArrs1[10]);
                            data.setText(sArrs1[6]);
                            if (!"0".equals(sArrs1[7])) {
                                drawable = getResources().getDrawable(R.mipmap.liker);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                dangzang.setCompoundDrawables(drawable, null, null, null);
                                dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                            }
                            dangzang.setText(sArrs1[8]);
                            pl.setText(sArrs1[9]);
                            clsBase cl = new clsBase();
                            sArrRow = cl.funSplitByString_(sArrs1[12]);
                            recyclerView.setAdapter(new DynamicRecyclerAdapter(ctx, "Mood_Dynamic_DetailFragment", sArrRow));
                            recyclerView.addItemDecoration(new DividerItemDecoration(ctx, 0, 5));
                            recyclerView.addItemDecoration(new DividerItemDecoration(ctx, 1, 5));

                            String[] dzsArr = clsBase.funSplitBychar(sArrTmpData[2], 1);//点赞人员拆分出来的数组

                            if (dzsArr == null || (dzsArr.length == 1 && "".equals(dzsArr[0])) || (dzsArr.length == 0)) {
                                ll_plId.setVisibility(View.GONE);
                            } else {
                                ll_plId.setVisibility(View.VISIBLE);
                            }

                            if (dzsArr.length == 1 && "".equals(dzsArr[0])) {
                                dzsArr = new String[0];
                            }
                            dynamic_head_recyclerAdapter = new Dynamic_head_RecyclerAdapter(ctx, dzsArr);
                            rc_head_RecyclerView.setAdapter(dynamic_head_recyclerAdapter);
                        }
                    }
                } else if ("765".equals(sFunNumber)) {
                    if (sArrTmpData != null && sArrTmpData.length > 1) {
                        String[] sArr = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        if ("1".equals(sArr[0])) {
                            ToastUtils.makeText(getActivity(), sArr[2]);
                            if (isScDt) {
                                cPd.getPageAct().funFanhuiBtn();
                                isScDt = false;
                            } else {
                                pl.setText(sArr[1]);
                                page = 1;
                                funSubmitDataToService("735", sArrData[3] + '\u0001' + "1", 0, null);
                            }
                        } else {
                            ToastUtils.makeText(getActivity(), sArr[1]);
                        }
                    }
                } else if ("735".equals(sFunNumber)) {
                    // 评论列表数据刷新
                    if (sArrTmpData != null && noticelist != null && (sArrTmpData.length > 1) && "1".equals(sArrTmpData[0])) {
                        sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
                        if (sArrs != null) {
                            if (sArrs.length != 0) {
                                if (adapter != null) {
                                    //清除
                                    if (page == 1) {
                                        adapter.clear();
                                    }
                                    adapter.addMore(sArrs);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (sArrs1 != null) {
                                        adapter = new MoodDetailAdapter(getActivity(), sArrs, sArrs1[4]);
                                        noticelist.setAdapter(adapter);
                                    }
                                }
                                //没有更多的评论
                                if (sArrs.length < 10 && noticelist.getFooterViewsCount() == 0) {
                                    if (textView == null) {
                                        //添加listview 的footer（加载完毕）
                                        layout = new LinearLayout(getActivity());
                                        textView = new TextView(getActivity());
                                        textView.setText("已经全部加载完毕");
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        params.setMargins(0, 20, 0, 10);
                                        textView.setLayoutParams(params);
                                        textView.setTextSize(13);
                                        textView.setGravity(Gravity.CENTER);
                                        layout.addView(textView);
                                    }
                                    noticelist.addFooterView(layout);
                                }
                            } else if (page == 1 && noticelist.getFooterViewsCount() != 0 && layout != null) {
                                noticelist.removeFooterView(layout);
                            }
                        } else {
                            if (page == 1) {
                                sArrs = new String[0][0];
                                if (sArrs1 != null) {
                                    adapter = new MoodDetailAdapter(getActivity(), sArrs, sArrs1[4]);
                                    noticelist.setAdapter(adapter);
                                }
                                if (noticelist.getFooterViewsCount() != 0 && layout != null) {
                                    noticelist.removeFooterView(layout);
                                }
                            } else {
                                if (noticelist.getFooterViewsCount() == 0) {
                                    if (textView == null) {
                                        //添加listview 的footer（加载完毕）
                                        layout = new LinearLayout(getActivity());
                                        textView = new TextView(getActivity());
                                        textView.setText("已经全部加载完毕");
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        params.setMargins(0, 20, 0, 10);
                                        textView.setLayoutParams(params);
                                        textView.setTextSize(13);
                                        textView.setGravity(Gravity.CENTER);
                                        layout.addView(textView);
                                    }
                                    noticelist.addFooterView(layout);
                                }
                            }
                        }
                    }
                } else if ("750".equals(sFunNumber)) {
                    dangzang.setEnabled(true);
                    // 点赞后，需要刷新
                    if (sArrTmpData != null) {
                        // 返回来的字符串拆分（是否已赞/0；点赞数量/2）
                        String[] sArr = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        if (sArr.length > 1) {
                            Drawable drawable;
                            if (!"0".equals(sArr[0]) && !"".equals(sArr[0])) {
                                // 已赞
                                drawable = getResources().getDrawable(R.mipmap.liker);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                dangzang.setCompoundDrawables(drawable, null, null, null);
                                dangzang.setText(sArr[2]);
                                dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                                sArrs1[7] = sArr[0];
                            } else if ("0".equals(sArr[0])) {
                                // 未赞
                                drawable = getResources().getDrawable(R.mipmap.like);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                dangzang.setCompoundDrawables(drawable, null, null, null);
                                dangzang.setText(sArr[2]);
                                dangzang.setTextColor(getResources().getColor(R.color.dianznull));
                                sArrs1[7] = sArr[0];
                            }
                        }
                    }
                } else if ("760".equals(sFunNumber)) {
                    if (sArrTmpData != null && (noticelist != null && sArrTmpData.length > 1)) {
                        String[] sArr = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        if ("1".equals(sArr[0])) {
                            pl.setText(sArr[1]);
                            ToastUtils.makeText(getActivity(), sArr[2]);
                            page = 1;
                            //刷新列表
                            funSubmitDataToService("735", sArrData[3] + '\u0001' + page, 0, null);
                        } else {
                            ToastUtils.makeText(getActivity(), sArr[1]);
                        }
                    }
                }
            } else {
                if (sArrTmpData.length > 0) {
                    ToastUtils.makeText(getActivity(), sArrTmpData[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
    }

    public void huidiao() {
    }

    public void setSxq(String plnx, String plnm) {
        if ("1".equals(plnx)) {
            funSubmitDataToService("765", "2" + '\u0001' + plnm, 0, null);
        } else if ("2".equals(plnx)) {
            funSubmitDataToService("765", "3" + '\u0001' + plnm, 0, null);
        }
    }

    public void setDelect(String plnx, String plnm) throws Exception {
        startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("istitle",
                false).putExtra("msg", "是否删除").putExtra("isMyPl", true).putExtra("plnm", plnm).putExtra("plnx", plnx));

    }

    public void delect() {
        funSubmitDataToService("765", "1" + '\u0001' + sArrData[3], 0, null);
        isScDt = true;
    }

    /**
     * 判断是否含有表情（包括小黄、手势等），true表示包含表情符号
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
