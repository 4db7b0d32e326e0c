/*
 * Shows one user's profile header above a paged list of that user's posts, and handles deleting a
 * post. onActivityCreated builds the layout once, shows a progress dialog and sends a first
 * request. Every server reply comes back through funThreadNoticNowData, and its function code
 * picks the branch. A "725" reply fills the header and stores the fields in dzsArrs, then asks for
 * page 1 with code "720"; each "720" reply fills or extends the DynamicAdapter, and load-more asks
 * for the next page while the last page held at least 10 rows. setSxq sends a "765" delete
 * request; when that succeeds, page is reset to 1 and the list is reloaded.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.adapter.DynamicAdapter;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.customview.IMMListenerRelativeLayout;

import java.lang.reflect.Array;

/**
 * @Description:我的动态fragment
 */
public class MyMoodFragment extends PageFragment implements InfaceFragmentSon, TextWatcher, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Empty-list message. It is hidden once page 1 returns rows, and its wording depends on
     * whether the profile belongs to the logged-in user.
     */
    private TextView nulltext;
    /**
     * Post list. The profile header is its header view, and the "all loaded" footer is added to it
     * at most once.
     */
    private ListView mymoodlv;
    private LinearLayout title_back;
    private RelativeLayout title;
    private TextView title_content;
    /**
     * Transparent title-bar background kept in a field so that setActionBarAlpha can change its
     * alpha later.
     */
    private ColorDrawable actionBarBackground;
    private LinearLayout ll_imageheadId;
    private View heng, plxt;
    private TextView plnub, sayanything_tv, plnubone;
    private String plnubN;
    private DynamicAdapter adapter;
    /**
     * Starts at 1 and grows by one with each load-more request. It is reset to 1 after a
     * successful delete, so the next "720" reply replaces the list instead of appending to it.
     */
    private int page = 1;//用来判断如果是第一页那就把adapter进行清空处理
    /**
     * Root layout. It is inflated only on the first analysis530 call and reused on later calls.
     */
    private View view;
    /**
     * Rows of the most recent "720" page only, not the whole list. It starts empty, so load-more
     * refuses until a full page has arrived.
     */
    private String[][] sArrs = new String[0][0];
    /**
     * Most recently created fragment, set in onActivityCreated; being static, it can be reached
     * without holding a reference.
     */
    public static MyMoodFragment instance;

    //头布局
    private ImageView beijindz;//背景底框
    private CircleImageView center_head; //头像
    private TextView nickname;//用户名称
    private TextView gextv;// 个性签名
    private Button bangcbt, duihuabt;    //帮彩和对话按钮
    private LayoutInflater inflater;
    private GridLayoutManager layoutManager;
    private GridLayoutManager layout_headManager;
    private BGARefreshLayout mRefreshLayout;
    private boolean ispl;
    /**
     * Profile fields from the "725" reply, split on char 1; null until that reply arrives, which
     * is why the click handlers check the length first. Indexes used here: 0-1 and 2-3 image
     * arguments for the background and avatar, 4 nickname, 5 signature, 6 and 8 button flags, 7
     * chat id, 9 user id, 10 shop id.
     */
    private String[] dzsArrs;
    private ImageView head;
    private WebView mWebView;
    private RecyclerView recyclerView, rc_head_RecyclerView;
    private IMMListenerRelativeLayout ll;
    /**
     * Footer container and its label, built lazily once and reused each time the footer is added.
     */
    private LinearLayout layout;
    private TextView textView;
    private RelativeLayout shchurl;
    /**
     * Shown before the first request and dismissed by whichever reply comes first.
     */
    private ProgressDialog pd;

    public MyMoodFragment() {
        super();
    }

    /**
     * Builds the view and then shows a cancelable progress dialog before sending the first
     * request, so that the first reply in funThreadNoticNowData dismisses it. Any exception is
     * printed, and the fragment keeps whatever was built so far.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            instance = this;
            analysis530();
            funLoadView();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();
            // The request code and its parameter are taken from sArrData[0] and sArrData[3];
            // sArrData[3] is also the prefix of every "720" page request below.
            funSubmitDataToService(sArrData[0], sArrData[3], 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void funLoadView() {

    }

    /**
     * 初始化布局
     */
    private void analysis530() throws Exception {
        // Inflates the page and header only when view is null, so a second call keeps the same
        // views and listeners. The root is still added to lymain with full-size parameters on
        // every call.
        try {
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.mymood_layout, null);
                title_back = (LinearLayout) view.findViewById(R.id.title_back);
                nulltext = (TextView) view.findViewById(R.id.nulltext);
                title_back.setOnClickListener(this);
                title = (RelativeLayout) view.findViewById(R.id.title);
                title_content = (TextView) view.findViewById(R.id.title_content);
                actionBarBackground = new ColorDrawable(getResources().getColor(R.color.transparent));
                title.setBackgroundDrawable(actionBarBackground);
                //初始化头布局
                inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view_head = inflater.inflate(R.layout.mymood_headlayout, null);
                beijindz = (ImageView) view_head.findViewById(R.id.center_top_background);
                center_head = (CircleImageView) view_head.findViewById(R.id.center_head);
                // Avatar click. If dzsArrs[9] equals the logged-in user id, it opens
                // UserInfoActivity. Otherwise it opens PeopleDetailsActivity with that id, the
                // chat id dzsArrs[7] and isHaveShop taken from dzsArrs[8]; a dzsArrs[8] other than
                // "0" or "1" starts nothing.
                center_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 资料尚未加载完成时不处理点击
                        if (dzsArrs == null || dzsArrs.length <= 9) {
                            return;
                        }
                        if (PrefUtils.getInstance().getUserId() == Integer.valueOf(dzsArrs[9])) {
                            Intent intent = new Intent(ctx, UserInfoActivity.class);
                            // The NEW_TASK flag is required when ctx is not an Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, PeopleDetailsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            if ("0".equals(dzsArrs[8])) {
                                ctx.startActivity(intent.putExtra("userid", Integer.valueOf(dzsArrs[9])).putExtra("isHaveShop", false).putExtra("hxacount", dzsArrs[7]));
                            } else if ("1".equals(dzsArrs[8])) {
                                ctx.startActivity(intent.putExtra("userid", Integer.valueOf(dzsArrs[9])).putExtra("isHaveShop", true).putExtra("hxacount", dzsArrs[7]));
                            }
                        }
                    }
                });
                nickname = (TextView) view_head.findViewById(R.id.nickname);
                gextv = (TextView) view_head.findViewById(R.id.gextv);
                bangcbt = (Button) view_head.findViewById(R.id.bangcbt);
                duihuabt = (Button) view_head.findViewById(R.id.duihuabt);
                // Chat button. It opens ChatActivity with dzsArrs[7] only when the boolean
                // preference "ISHXLN" is true and that id is non-empty. When the preference is
                // false, it shows a maintenance toast and calls LoginActivity.loginHx() instead.
                duihuabt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                                if (dzsArrs != null && dzsArrs.length > 7) {
                                    if (!TextUtils.isEmpty(dzsArrs[7])) {
                                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", dzsArrs[7]));
                                    }
                                }
                            } else {
                                ToastUtils.makeText(getActivity(), "通讯系统维护中");
                                LoginActivity.loginHx();//登陆环信
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // bangcbt does two jobs, chosen by its label. When the "725" reply has relabelled
                // it "对话", it acts like the chat button. Otherwise it opens MyStoreSelfDetail with
                // user id dzsArrs[9] and shop id dzsArrs[10], only when dzsArrs has at least 11
                // entries and both values are non-empty.
                bangcbt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if ("对话".equals(bangcbt.getText().toString())) {
                                if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                                    if (dzsArrs != null && dzsArrs.length > 7) {
                                        if (!TextUtils.isEmpty(dzsArrs[7])) {
                                            startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", dzsArrs[7]));
                                        }
                                    }
                                } else {
                                    ToastUtils.makeText(getActivity(), "通讯系统维护中");
                                    LoginActivity.loginHx();//登陆环信
                                }
                            } else {
                                if (dzsArrs != null && dzsArrs.length > 10) {
                                    if (!TextUtils.isEmpty(dzsArrs[9]) && !TextUtils.isEmpty(dzsArrs[10])) {
                                        // Integer.valueOf throws NumberFormatException on a
                                        // non-numeric id; the catch below prints it and nothing
                                        // opens.
                                        getActivity().startActivity(new Intent(ctx, MyStoreSelfDetail.class)
                                                .putExtra("userid", Integer.valueOf(dzsArrs[9]))
                                                .putExtra("appmyshopid", dzsArrs[10])
                                                .putExtra("flag", false));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mymoodlv = (ListView) view.findViewById(R.id.mymoodlv);
                mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
                // As the delegate, this fragment receives the load-more callback in
                // onBGARefreshLayoutBeginLoadingMore.
                mRefreshLayout.setDelegate(this);
                // 为BGARefreshLayout 设置下拉刷新和上拉加载更多的Holder
                BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
                mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
                // Hides the refresh layout's first child view; the pull-down handler in this class
                // is empty, so only loading more does any work.
                mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
                // The header is added here, before the reply handler sets any adapter, because
                // older ListView versions reject headers added after setAdapter.
                mymoodlv.addHeaderView(view_head);
                mymoodlv.setStackFromBottom(false);

            }
            RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ryParams.setMargins(0, 0, 0, 0);
            lymain.addView(view, ryParams);
        } catch (
                Exception exception)

        {
            exception.printStackTrace();
        }
    }

    /**
     * Starting a pull-down refresh does nothing; the list reloads page 1 only after a successful
     * delete.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Asks for the next page only when the last reply held at least 10 rows; returning false tells
     * the layout not to enter loading state. For example, page 1 returned 10 rows, so page becomes
     * 2 and the parameter is sArrData[3], char 1, then "2". If that reply holds 7 rows, the next
     * call returns false. funThreadNoticNowData ends the loading state through endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            if (sArrs == null || sArrs.length == 0 || sArrs.length < 10) {
                return false;
            }
            page = page + 1;
            funSubmitDataToService("720", sArrData[3] + "" + (char) 1 + page, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    /**
     * Single entry point for every reply. It first dismisses the progress dialog and ends
     * loading-more, whatever the code or result. When bCheck is false, the first element is shown
     * as a toast. Otherwise the code selects the header ("725"), post page ("720") or
     * delete-result ("765") branch.
     */
    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bCheck, String[] sArrTmpData) {
        try {
            if (pd != null) {
                pd.dismiss();
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
            }
            if (bCheck) {
                // In the "725" branch, element 0 equal to "1" means success, and element 1 holds
                // char-1-separated profile fields. With fewer than 11 fields, the header stays
                // untouched and no posts are requested.
                if ("725".equals(sFunNumber)) {
                    if (sArrTmpData != null && mymoodlv != null) {
                        if (sArrTmpData.length > 1) {
                            if ("1".equals(sArrTmpData[0])) {
                                dzsArrs = clsBase.funSplitBychar(sArrTmpData[1], (char) 1);
                                if (dzsArrs != null) {
                                    if (dzsArrs.length > 10) {
                                        nickname.setText(dzsArrs[4]);
                                        gextv.setText(dzsArrs[5]);
                                        funGetBitmapByService(beijindz, "", dzsArrs[1], dzsArrs[0]);
                                        funGetBitmapByService(center_head, "", dzsArrs[3], dzsArrs[2]);
                                        // Posts are requested only after the header has arrived,
                                        // so dzsArrs is already set when the "720" branch compares
                                        // dzsArrs[2]. The page number is fixed at 1 here; the page
                                        // field is not changed.
                                        funSubmitDataToService("720", sArrData[3] + "" + (char) 1 + 1, 0, null);
                                        // dzsArrs[2] is compared with the logged-in user id to
                                        // choose the title, and it is also passed to the avatar
                                        // image load above.
                                        if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                                            title_content.setText("我的动态");
                                        } else {
                                            title_content.setText("个人动态");
                                        }
                                        // Button visibility from flags 6 and 8. Both "0" hides
                                        // both buttons. Only 6 non-"0" shows bangcbt relabelled
                                        // "对话". Both non-"0" shows both. Only 8 non-"0" shows
                                        // bangcbt alone with its current label. These four
                                        // branches cover every combination.
                                        if ("0".equals(dzsArrs[6]) && "0".equals(dzsArrs[8])) {
                                            duihuabt.setVisibility(View.GONE);
                                            bangcbt.setVisibility(View.GONE);
                                        } else if (!"0".equals(dzsArrs[6]) && "0".equals(dzsArrs[8])) {
                                            duihuabt.setVisibility(View.GONE);
                                            bangcbt.setVisibility(View.VISIBLE);
                                            bangcbt.setText("对话");
                                        } else if (!"0".equals(dzsArrs[6]) && !"0".equals(dzsArrs[8])) {
                                            duihuabt.setVisibility(View.VISIBLE);
                                            bangcbt.setVisibility(View.VISIBLE);
                                        } else if ("0".equals(dzsArrs[6]) && !"0".equals(dzsArrs[8])) {
                                            duihuabt.setVisibility(View.GONE);
                                            bangcbt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if ("720".equals(sFunNumber)) {
                    if (sArrTmpData != null && mymoodlv != null) {
                        if (sArrTmpData.length > 1) {
                            if ("1".equals(sArrTmpData[0])) {
                                // funConvertNetData turns element 1 into rows, and the result
                                // replaces sArrs, which load-more then checks for length.
                                sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
                                if (sArrs != null) {
                                    if (sArrs.length != 0) {
                                        if (page == 1) {
                                            nulltext.setVisibility(View.GONE);
                                        }

                                        // On page 1 with an existing adapter, the old rows are
                                        // cleared first, so a reload after a delete replaces the
                                        // list; later pages append. The first non-empty reply
                                        // creates the adapter with "Mood_Dynamic_two" and cPd.
                                        if (adapter != null) {
                                            if (page == 1) {
                                                adapter.clear();
                                            }
                                            adapter.addMore(sArrs);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                                            mymoodlv.setAdapter(adapter);
                                        }

                                        // A page shorter than 10 rows counts as the last one. The
                                        // "已经全部加载完毕" footer is added only when the list has no
                                        // footer, so repeated short pages never stack footers. For
                                        // example, 3 rows on page 1 give a list of 3 plus the
                                        // footer, and load-more then refuses.
                                        if (sArrs.length < 10 && mymoodlv.getFooterViewsCount() == 0) {
                                            if (textView == null) {
                                                layout = new LinearLayout(getActivity());
                                                textView = new TextView(getActivity());
                                                textView.setText("已经全部加载完毕");
                                                //设置基础布局参数
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                params.setMargins(0, 20, 0, 10);
                                                //设置布局参数，注意：一定是父布局的布局参数
                                                textView.setLayoutParams(params);
                                                textView.setTextSize(13);
                                                textView.setGravity(Gravity.CENTER);
                                                layout.addView(textView);
                                            }
                                            mymoodlv.addFooterView(layout);
                                        }

                                    } else {
                                        // An empty page 1 sets a fresh empty adapter and shows the
                                        // empty message, worded by whether dzsArrs[2] is the
                                        // logged-in user. An empty later page only adds the footer
                                        // and keeps the rows already shown.
                                        if (page == 1) {
                                            // Gives a String[0][0], the same as the field's
                                            // initial value, so load-more keeps refusing.
                                            sArrs = (String[][]) Array.newInstance(String.class, 0, 0);
                                            adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                                            if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                                                nulltext.setText("你还未发布过动态");
                                            } else {
                                                nulltext.setText("对方还未发布过动态");
                                            }
                                            nulltext.setVisibility(View.VISIBLE);
                                            mymoodlv.setAdapter(adapter);
                                        } else {
                                            if (mymoodlv.getFooterViewsCount() == 0) {
                                                if (textView == null) {
                                                    layout = new LinearLayout(getActivity());
                                                    textView = new TextView(getActivity());
                                                    textView.setText("已经全部加载完毕");
                                                    //设置基础布局参数
                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                    params.setMargins(0, 20, 0, 10);
                                                    //设置布局参数，注意：一定是父布局的布局参数
                                                    textView.setLayoutParams(params);
                                                    textView.setTextSize(13);
                                                    textView.setGravity(Gravity.CENTER);
                                                    layout.addView(textView);
                                                }
                                                mymoodlv.addFooterView(layout);
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when funConvertNetData returned null. On page 1 it
                                    // is handled like an empty page, with different wording; on a
                                    // later page nothing changes.
                                    if (page == 1) {
                                        sArrs = (String[][]) Array.newInstance(String.class, 0, 0);
                                        adapter = new DynamicAdapter(getActivity(), "Mood_Dynamic_two", sArrs, cPd);
                                        if (dzsArrs[2].equals(PrefUtils.getInstance().getUserId() + "")) {
                                            nulltext.setText("你还没有发布过动态哦");
                                        } else {
                                            nulltext.setText("他还没有发布过动态哦");
                                        }
                                        nulltext.setVisibility(View.VISIBLE);
                                        mymoodlv.setAdapter(adapter);
                                    }
                                }
                            }
                        }
                    }
                } else if ("765".equals(sFunNumber)) {
                    // In the "765" branch, element 1 is split on char 1 into a status and a
                    // message, and the message is shown either way. On status "1", page is reset
                    // to 1 and page 1 is requested again, so the "720" reply clears and refills
                    // the list.
                    if (sArrTmpData != null) {
                        if (sArrTmpData.length > 1) {
                            String[] sArr = clsBase.funSplitBychar(sArrTmpData[1], (char) 1);
                            if ("1".equals(sArr[0])) {
                                ToastUtils.makeText(getActivity(), sArr[1]);
                                page = 1;
                                funSubmitDataToService("720", sArrData[3] + "" + (char) 1 + 1, 0, null);
                            } else {
                                ToastUtils.makeText(getActivity(), sArr[1]);
                            }
                        }
                    }
                }
            } else {
                // On failure, the first element carries the message to show.
                if (sArrTmpData.length > 0) {
                    ToastUtils.makeText(getActivity(), sArrTmpData[0]);
                }
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Image, text-view and thread-end notices need no handling in this fragment, so these
     * callbacks are empty.
     */
    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView tvNow, String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean ccbTmpData) {

    }

    /**
     * Only the back area is handled; it asks the shared PageActivity instance to go back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                PageActivity.getInstance().funFanhuiBtn();
                break;
        }
    }

    /**
     * The TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 设置透明度
     */
    private void setActionBarAlpha(float alpha) {
        // Maps an alpha of 0 to 1 onto the drawable's 0 to 255 range, and gives the title view the
        // same alpha. For example, 0.5 becomes 127, because the cast truncates 127.5.
        actionBarBackground.setAlpha((int) (alpha * 255));
        title.setAlpha(alpha);
    }

    /**
     * 计算透明度的方法
     */
    private float calculateAlpha(int scrollY) {
        // Scroll distance maps linearly over 0 to 300: 150 gives 0.5, 450 gives 1, and a negative
        // value gives 0.
        int minDist = 0;//最小滑动距离
        int maxDist = 300;
        return scrollY > maxDist ? 1f :
                (scrollY < minDist ? 0f
                        : (float) scrollY / maxDist);
    }

    /**
     * Opens DialogActivity asking "是否删除", with isMyMood true and the post id xqnm. The delete
     * request itself is sent by setSxq.
     */
    public void setDelect(String xqnm) throws Exception {
        startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("istitle", false).putExtra("msg", "是否删除").putExtra("isMyMood", true).putExtra("xqnm", xqnm));
    }

    public void setSxq(String xqnm) throws Exception {
        // Sends the "765" delete request with the parameter "1", char 1, then xqnm. The reply
        // reaches the "765" branch, which reloads page 1 on success.
        funSubmitDataToService("765", "1" + (char) 1 + xqnm, 0, null);
    }
}
