/*
 * Lists nearby users in a pull-to-refresh list, paged and filtered by string fields that are
 * posted with the device's coordinates to the QUERY_AROUND endpoint. Pull-to-refresh resets to
 * page 1 and clears the list, while load-more advances the page only when the last response was
 * nonempty. Both wait 500 ms off the main thread and then call initData on the main thread, which
 * builds the request. Filter fields come from quick toggle buttons in the list header, a popup of
 * radio groups, and the result of a custom filter screen. The toggles and the custom filter start
 * a refresh at once; the popup does so from its confirm button.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.FilterGridData;
import com.caltevex.comehelpme.entity.FilterListData;
import com.caltevex.comehelpme.entity.NearPeopleFilterData;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.NearPeopleParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.NearPeopleAdapter;
import com.caltevex.comehelpme.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdQuickly;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 附近的人
 */
public class NearPeople extends ScrollAbleFragment implements View.OnClickListener,AbsListView.OnScrollListener,FlowRadioGroup.OnCheckedChangeListener,BGARefreshLayout.BGARefreshLayoutDelegate,ScrollableHelper.ScrollableContainer {

    private ListView mListView;
    private LayoutInflater inflater;
    private IImageView returnTop;
    private IImageView mImageFilter;
    private NearPeopleAdapter adapter;

    /**
     * Holds only the users parsed from the latest response, not the whole list. Load-more reads
     * its size to decide whether to advance the page.
     */
    private List<User> users;
    /**
     * Counts empty responses. Each timer thread keeps its own copy, so only the newest thread
     * finishes the hide animation.
     */
    private int mubp;
    /**
     * One-based page number sent with each request. Refresh sets it back to 1, and load-more
     * increments it.
     */
    private int page=1;
    /**
     * Filter fields are sent as request parameters exactly as stored, and an empty string is sent
     * when a filter is not chosen.
     */
    private String sex="";
    private String startAge="";
    private String endAge="";
    private String ishead="";
    private String isrun="";
    private String ishaveshop="";
    private String positionminute="";
    private String iscloseshop = "";
    private boolean isfirst = true;

    public BGARefreshLayout mRefreshLayout;
    private Thread thread;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopNotifyOpenWallete;

    private boolean mHasLoadedOnce=false;
    /**
     * Toggle state of the women, men and helper quick buttons in the list header. Choosing one
     * clears the other two flags.
     */
    private boolean checked1 = false;
    private boolean checked2 = false;
    private boolean checked3 = false;

    /**
     * Set in onActivityCreated, so it stays null until the fragment's activity has been created.
     */
    public static  NearPeople instance;

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private List<FilterListData> filterListDataList;
    private NearPeopleFilterData nearPeopleFilterData;



    public static NearPeople newInstance(){
        return new NearPeople();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // beginRefreshing is called before the list and the listeners are wired up in
        // onActivityCreated. The request only goes out after the 500 ms delay in the refresh
        // callback, so the list is ready by the time results arrive.
        View v = inflater.inflate(R.layout.near_people, container, false);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        returnTop = (IImageView) v.findViewById(R.id.home_return_top);
        mImageFilter = (IImageView) v.findViewById(R.id.home_filter);
        mListView = (ListView) v.findViewById(R.id.lv_near_people);
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Records the first time the fragment is shown while no users have loaded yet. The flag
        // only moves from false to true.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce && users == null){
            mHasLoadedOnce = true;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exposes this fragment through the static field so other screens can reach it.
        instance = this;
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mListView.setOnScrollListener(this);

        returnTop.setOnClickListener(this);
        mImageFilter.setOnClickListener(this);
        // Forces the visibility hint to true, because initData sends a request only while
        // getUserVisibleHint() is true.
        setUserVisibleHint(true);

        // The quick filter buttons live in a header view of the list. Because the adapter is set
        // later, in the network callback, the header is added before any adapter exists.
        View view = inflater.inflate(R.layout.near_friend_filter, null);
        rb1 = (RadioButton) view.findViewById(R.id.rb_friedn_filter_women);
        rb2 = (RadioButton) view.findViewById(R.id.rb_friedn_filter_man);
        rb3 = (RadioButton) view.findViewById(R.id.rb_friedn_filter_helper);
        rb4 = (RadioButton) view.findViewById(R.id.rb_friedn_filter_custom);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        mListView.addHeaderView(view);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators so a request still in flight does not leave the spinner showing
        // when the fragment comes back.
        if(mRefreshLayout!=null){
            mRefreshLayout.endLoadingMore();
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public void onClick(View v) {
        // The three toggle cases call beginRefreshing before they update the other fields. Those
        // updates still reach the request, because initData runs only in onPostExecute after the
        // 500 ms delay. By then this handler has returned.
        switch (v.getId()){
            case R.id.rb_friedn_filter_women:
                // Example: first tap sets checked1 true and sex to "2", and a second tap sets it
                // back to false and sex to "". Either way ishaveshop is cleared, so sex and shop
                // filters are not combined from these buttons.
                if (!checked1){
                    checked1 = true;
                    if (!sex.equals("2")){
                        sex = "2";
                    }
                }else{
                    checked1 = false;
                    sex = "";
                }
                mRefreshLayout.beginRefreshing();
                rb1.setSelected(checked1);
                rb1.setChecked(checked1);
                checked3 = false;
                checked2 = false;
                ishaveshop = "";
                break;
            case R.id.rb_friedn_filter_man:
                if (!checked2){
                    checked2 = true;
                    if (!sex.equals("1")){
                        sex = "1";
                    }
                }else{
                    checked2 = false;
                    sex = "";
                }
                mRefreshLayout.beginRefreshing();
                rb2.setSelected(checked2);
                rb2.setChecked(checked2);
                checked1 = false;
                checked3 = false;
                ishaveshop = "";
                break;
            case R.id.rb_friedn_filter_helper:
                // Choosing helpers sets ishaveshop to "2" and iscloseshop to "1" and clears sex.
                // Tapping again clears both shop fields.
                if (!checked3){
                    checked3 = true;
                    if (!ishaveshop.equals("2")){
                        ishaveshop = "2";
                    }
                    iscloseshop = "1";
                }else{
                    checked3 = false;
                    ishaveshop = "";
                    iscloseshop  = "";
                }
                mRefreshLayout.beginRefreshing();
                rb3.setSelected(checked3);
                rb3.setChecked(checked3);
                checked1 = false;
                checked2 = false;
                sex = "";
                break;
            case R.id.rb_friedn_filter_custom:
                // Request code 10 is matched in onActivityResult. The current custom filter is
                // passed in so the screen can show the previous choices.
                startActivityForResult(new Intent(getActivity(), NearPeopleCustomFilter.class).putExtra("data",nearPeopleFilterData),10);
                break;
            // This is the popup's confirm button. mPopupWindow is set by showFilter, which is the
            // only place this listener is attached.
            case R.id.near_people_filter:
                mPopupWindow.dismiss();
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.home_return_top:
                mListView.setSelection(0);
                break;
            case R.id.home_filter:
                showFilter();
                break;
        }
    }

    /**
     * Builds the query from the current fields and page. Nothing is sent while the visibility hint
     * is false, and then the refresh indicators are not ended by this method.
     */
    public void initData(){
            
        if (getUserVisibleHint()){
            RequestParams params = new RequestParams();
            // Coordinates are read from App at call time, so a refresh after a location update
            // uses the new position.
            params.put("lon","" + App.lontitude);
            params.put("lat","" + App.latitude);
            params.put("page","" + page);
            params.put("sex",sex);
            params.put("startAge",startAge);
            params.put("endAge",endAge);
            params.put("ishead", ishead);

            params.put("isrun", isrun);
            params.put("ishaveshop",ishaveshop);
            // Always sent as "2", whatever filters are set.
            params.put("flag", "2");
            params.put("positionminute", positionminute);

            params.put("iscloseshop", iscloseshop);
            getNearPeople(params);
        }

    }

    public void returnTop() {
        mListView.setSelection(0);
    }

    /**
     * Callers are initData only. The response is parsed for a state code first, and only state 100
     * touches the list.
     */
    private void getNearPeople(RequestParams params){

        // Every branch, including a parse exception, ends both refresh indicators so the layout
        // never stays in a loading state. Offline no handler runs, so they end here.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            mRefreshLayout.endLoadingMore();
            mRefreshLayout.endRefreshing();
        }
        Http.post(getActivity(),Urls.QUERY_AROUND, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String data = new String(response);
                LogTool.i("获取首页数据-->" + data);

                System.out.print("首页数据"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 is success: the body is parsed again for the user list, and both
                    // indicators end before the list is updated.
                    if (state == 100) {
                        NearPeopleParser nearPeopleParser = new NearPeopleParser();
                        users = nearPeopleParser.parseJSON(data);
                        LogTool.d("附近users数据请求成功");
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();

                        if(users.size() != 0){

                            // The first nonempty response creates the adapter with that list.
                            // Later responses on page 1 replace the contents, and higher pages
                            // append. Example: with page 2, the page-2 users are added after the
                            // page-1 users already shown.
                            if (adapter == null){
                                adapter = new NearPeopleAdapter(getActivity(), users,true);
                                mListView.setAdapter(adapter);
                            }else{
                                if(page == 1){
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.addMore(users);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty page leaves the adapter as it is and, when
                            // App.isShowRemingView is set, starts a timer thread that shows and
                            // later hides the address image on the home fragment.
                            if (App.isShowRemingView) {
                                mubp++;
                                // Example: two empty responses in a row raise mubp to 2. The first
                                // thread captured 1, so after its 3-second sleep the check fails
                                // and only the second thread runs the hide steps.
                                thread = new Thread(new Runnable() {
                                    int mub = mubp;
                                    @Override
                                    public void run() {
                                        try {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Hiding and then showing again restarts the image's
                                                        // visible state when it was already shown. Each UI
                                                        // step catches its own exceptions, because the home
                                                        // fragment or its view may not exist at that moment.
                                                        if (FragmentHome.getInstance().address_image.getVisibility() == View.VISIBLE)
                                                            FragmentHome.getInstance().address_image.setVisibility(View.GONE);
                                                        FragmentHome.getInstance().address_image.setVisibility(View.VISIBLE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // Sleeps on the worker thread, not the UI thread. Only
                                            // the runnables posted through runOnUiThread touch
                                            // views.
                                            Thread.sleep(3000);
                                            if (mub == mubp) {
                                                MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (FragmentHome.getInstance().address_image.getVisibility() != View.GONE) {
                                                                // The rotate animation is started only if the image
                                                                // is still shown. It is then hidden 250 ms later
                                                                // regardless of whether the animation ran.
                                                                Animation animationt = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_address_t);
                                                                FragmentHome.getInstance().address_image.startAnimation(animationt);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                Thread.sleep(250);
                                                MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            FragmentHome.getInstance().address_image.setVisibility(View.GONE);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                thread.start();
                            }
                        }
                    } else if (state == 120) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        LogTool.d("附近users数据请求失败");
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));
                    } else {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        ToastUtils.makeTextError(getActivity());
                    }
                    // The handler reacts only to message 2, so this message does not open the
                    // wallet prompt.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Ends both indicators on any HTTP failure. The list and page stay as they were.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                if (error != null) {
                    error.printStackTrace();
                }
            }
        });
    }

    //用于显示提醒开通钱包的界面
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 2 opens the wallet prompt. Any other message is ignored.
            if (msg.what == 2) {
                showPopNotifyOpenWallete();
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The two thresholds leave a gap so the button does not flicker. Scrolling down shows it
        // once the first visible row passes 5, and it stays shown until the first row drops below
        // 3. At rows 3 to 5 it keeps its last state.
        if(firstVisibleItem>5)
            returnTop.setVisibility(View.VISIBLE);
        if(firstVisibleItem<3)
            returnTop.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // One listener serves all five popup groups, because each button id belongs to a single
        // group. Each choice writes its field immediately, so closing the popup without confirming
        // keeps the new values but sends no request until the next refresh.
        switch (group.getCheckedRadioButtonId()){
            case R.id.rb_sex_all:
                sex = "";
                break;
            case R.id.rb_sex_man:
                sex = "1";
                break;
            case R.id.rb_sex_woman:
                sex = "2";
                break;
            case R.id.rb_head_all:
                ishead = "";
                break;
            case R.id.rb_head_have:
                ishead = "2";
                break;
            case R.id.rb_head_not:
                ishead = "1";
                break;
            case R.id.rb_run_all:
                isrun = "";
                break;
            case R.id.rb_run_have:
                isrun = "2";
                break;
            case R.id.rb_run_not:
                isrun = "1";
                break;
            case R.id.rb_shop_all:
                ishaveshop = "";
                break;
            case R.id.rb_shop_have:
                ishaveshop = "2";
                break;
            case R.id.rb_shop_not:
                ishaveshop = "1";
                break;
            case R.id.rb_age_all:
                startAge = "";
                endAge = "";
                break;
            // The popup uses the 18–24, 24–30 and 30+ ranges. The age group in showFilter is
            // preselected only for these pairs.
            case R.id.rb_age_small:
                startAge = "18";
                endAge = "24";
                break;
            case R.id.rb_age_middle:
                startAge = "24";
                endAge = "30";
                break;
            case R.id.rb_age_big:
                startAge = "30";
                endAge = "";
                break;
        }
    }

    /**
     * Shows a full-screen prompt that links to setting a quick payment password. The activity
     * window is dimmed to 0.7 alpha, and that alpha is restored to 1 when the prompt is dismissed.
     */
    public void showPopNotifyOpenWallete()
    {
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.pop_notify_open_wallete, null);
        TextView mTextOpenWallte = (TextView) view.findViewById(R.id.txt_open_wallte_quickly);
        mTextOpenWallte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletSetPayPwdQuickly.class));
                mPopNotifyOpenWallete.dismiss();
            }
        });
        FrameLayout mLayoutOpen= (FrameLayout) view.findViewById(R.id.layout_notify_open);
        // The content box height is three fifths of the screen width. For example, 1080 px wide
        // gives 648 px.
        mLayoutOpen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW * 3 / 5));
        ImageView mImageClose = (ImageView) view.findViewById(R.id.img_close_notify_open);
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopNotifyOpenWallete.dismiss();
            }
        });
        mPopNotifyOpenWallete=new PopupWindow(getActivity());
        // Focusable, so the popup takes touch and key input, and back or an outside touch can
        // close it.
        mPopNotifyOpenWallete = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        mPopNotifyOpenWallete.setFocusable(true);
        mPopNotifyOpenWallete.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置点击窗口外边窗口消失
        mPopNotifyOpenWallete.setOutsideTouchable(true);
        // 设置动画
        mPopNotifyOpenWallete.setAnimationStyle(android.R.style.Animation_InputMethod);

        // The dismiss listener is set after showing. Alpha is restored only on dismissal, so the
        // dim stays until the prompt closes.
        mPopNotifyOpenWallete.showAtLocation(returnTop, Gravity.BOTTOM, 0, 0);
        mPopNotifyOpenWallete.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    /**
     * A new popup is built on each call, replacing mPopupWindow. Its radio groups are then preset
     * from the current field values, so reopening it shows the filters in effect.
     */
    private void showFilter() {

        View view = inflater.inflate(R.layout.people_filter, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window to 0.2 alpha while the filter is open. The dismiss listener below sets
        // it back to 1.
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置动画
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // Anchored to a view of MainActivity, so MainActivity.getInstance() must be set when the
        // filter button is tapped.
        mPopupWindow.showAtLocation(MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        TextView mTextFilter = (TextView) view.findViewById(R.id.near_people_filter);

        FlowRadioGroup groupSex = (FlowRadioGroup) view.findViewById(R.id.group_sex);
        FlowRadioGroup groupHead = (FlowRadioGroup) view.findViewById(R.id.group_head);
        FlowRadioGroup groupRun = (FlowRadioGroup) view.findViewById(R.id.group_run);
        FlowRadioGroup groupShop = (FlowRadioGroup) view.findViewById(R.id.group_shop);
        FlowRadioGroup groupAge = (FlowRadioGroup) view.findViewById(R.id.group_age);

        groupAge.setOnCheckedChangeListener(this);
        groupSex.setOnCheckedChangeListener(this);
        groupShop.setOnCheckedChangeListener(this);
        groupRun.setOnCheckedChangeListener(this);
        groupHead.setOnCheckedChangeListener(this);

        mTextFilter.setOnClickListener(this);

        if (TextUtils.isEmpty(sex)){
            groupSex.check(R.id.rb_sex_all);
        }else if (sex.equals("1")){
            groupSex.check(R.id.rb_sex_man);
        }else if (sex.equals("2")){
            groupSex.check(R.id.rb_sex_woman);
        }

        if (TextUtils.isEmpty(ishead)){
            groupHead.check(R.id.rb_head_all);
        }else if (ishead.equals("1")){
            groupHead.check(R.id.rb_head_not);
        }else if (ishead.equals("2")){
            groupHead.check(R.id.rb_head_have);
        }

        if (TextUtils.isEmpty(isrun)){
            groupRun.check(R.id.rb_run_all);
        }else if (isrun.equals("1")){
            groupRun.check(R.id.rb_run_not);
        }else if (isrun.equals("2")){
            groupRun.check(R.id.rb_run_have);
        }


        if (TextUtils.isEmpty(ishaveshop)){
            groupShop.check(R.id.rb_shop_all);
        }else if (ishaveshop.equals("1")){
            groupShop.check(R.id.rb_shop_not);
        }else if (ishaveshop.equals("2")){
            groupShop.check(R.id.rb_shop_have);
        }

        // Only the three popup age pairs and the empty pair check a button. Example: startAge "22"
        // and endAge "26", as set by the custom filter, match none, so no age button is checked.
        if (TextUtils.isEmpty(startAge) && TextUtils.isEmpty(endAge)){
            groupAge.check(R.id.rb_age_all);
        }else if (startAge.equals("18") && endAge.equals("24")){
            groupAge.check(R.id.rb_age_small);
        }else if (startAge.equals("24") && endAge.equals("30")){
            groupAge.check(R.id.rb_age_middle);
        }else if (startAge.equals("30") && TextUtils.isEmpty(endAge)){
            groupAge.check(R.id.rb_age_big);
        }
    }

    /**
     * Runs when the layout starts refreshing, including on beginRefreshing calls made in this
     * class. After a 500 ms background sleep, onPostExecute resets the page to 1 and empties the
     * list on the main thread before sending the request.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The page is reset before initData reads it, so the refresh always asks for page
                // 1 whatever page was loaded before.
                page = 1;
                if (adapter !=null){

                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The page advances only when the previous response had users. Example: if page 3
                // came back empty, users is empty and the next load-more asks for page 3 again
                // instead of 4.
                if(users != null && users.size() != 0){
                    page ++;
                }

                initData();
            }
        }.execute();
        return true;
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    /**
     * Maps the custom filter result onto the request fields by position. Row i is the category: 0
     * sex, 1 age, 2 minutes since the last position, 3 shop. Column j is the option. An item
     * counts as chosen when its tag is not -1.
     */
    public void getFilterData(NearPeopleFilterData nearPeopleFilterData) {
        if (nearPeopleFilterData != null){
            filterListDataList = nearPeopleFilterData.getFilterListDataList();
            // If several items in a row are chosen, the highest index wins because later ones
            // overwrite earlier ones. A row with no chosen item leaves its field unchanged from
            // before.
            for (int i = 0;i < filterListDataList.size();i++){
                for (int j = 0;j < filterListDataList.get(i).getFilterGridDataList().size();j++){
                    FilterGridData filterGridData = filterListDataList.get(i).getFilterGridDataList().get(j);
                    if (i == 0){
                        if (filterGridData.getTag() != -1) {
                            if (j == 0) {
                                sex = "";
                            }else if (j == 1){
                                sex = "1";
                            }else if (j == 2){
                                sex = "2";
                            }
                        }
                    }else if(i == 1){
                        if (filterGridData.getTag() != -1) {
                            if (j == 0) {
                                startAge = "";
                                endAge = "";
                            }else if (j == 1){
                                // These age ranges (18–22, 22–26, 26–30, 30–35, 35+) are finer
                                // than the popup's, so showFilter checks no age button after one
                                // of them is applied.
                                startAge = "18";
                                endAge = "22";
                            }else if (j == 2){
                                startAge = "22";
                                endAge = "26";
                            }else if (j == 3){
                                startAge = "26";
                                endAge = "30";
                            }else if (j == 4){
                                startAge = "30";
                                endAge = "35";
                            }else if (j == 5){
                                startAge = "35";
                                endAge = "";
                            }
                        }
                    }else if (i == 2){
                        if (filterGridData.getTag() != -1) {
                            if (j == 0) {
                                positionminute = "";
                            }else if (j == 1){
                                // The minutes are 15, 60, 360, 1440 and 4320, which are a quarter
                                // hour, one hour, six hours, one day and three days.
                                positionminute = "15";
                            }else if (j == 2){
                                positionminute = "60";
                            }else if (j == 3){
                                positionminute = "360";
                            }else if (j == 4){
                                positionminute = "1440";
                            }else if (j == 5){
                                positionminute = "4320";
                            }
                        }
                    }else if (i == 3){
                        if (filterGridData.getTag() != -1) {
                            if (j == 0) {
                                ishaveshop = "";
                            }else if (j == 1){
                                // Only this option assigns iscloseshop. The other shop options
                                // leave it as it was before.
                                ishaveshop = "2";
                                iscloseshop = "1";
                            }else if (j == 2){
                                ishaveshop = "1";
                            }
                        }
                    }
                }
            }
            LogTool.i("sex-->" + sex);
            LogTool.i("ishaveshop-->" + ishaveshop);
            LogTool.i("startAge-->" + startAge);
            LogTool.i("endAge-->" + endAge);
            LogTool.i("positionminute-->" + positionminute);
            LogTool.i("iscloseshop-->" + iscloseshop);
            // Starts a refresh so the new filters are sent from page 1.
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 10 is applied. In that case data must carry
        // extras with a "data" parcelable.
        if (resultCode == getActivity().RESULT_OK){
            if (requestCode == 10){
                nearPeopleFilterData = data.getExtras().getParcelable("data");
                getFilterData(nearPeopleFilterData);

            }
        }
    }
}
