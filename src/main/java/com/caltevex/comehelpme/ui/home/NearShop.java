/*
 * Shows a paged list of nearby shops that can be narrowed to one category or sub-category, with a
 * pull-to-refresh layout, a filter header of four radio buttons and a pop-up category menu. Every
 * refresh and every load-more runs the same chain: the refresh layout's callback waits 500 ms on a
 * background task, initData builds the request from the location, page and supId, and
 * getNearShopClassify fetches the category list and, only on state 100, passes the request on to
 * getNearShop, which hands the shops to the adapter. The filter buttons, the menu, classfiyData
 * and filtData all set supId, reset page to 1, clear the adapter and start a refresh. The static
 * instance field and the static isCl flags are shared, so the buttons act on the most recently
 * created fragment.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.MenuPopWindow;
import com.caltevex.comehelpme.customview.MenuViewOnSelectListener;
import com.caltevex.comehelpme.entity.GetNearShopClassify;
import com.caltevex.comehelpme.entity.MenuItem;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.entity.SubClassify;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearShopClassifyDao;
import com.caltevex.comehelpme.jsonparse.NearShopPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.NearShopAdapter;
import com.caltevex.comehelpme.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * 身边小店
 */
public class NearShop extends ScrollAbleFragment implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {


    /**
     * Menu tree for the pop-up, built by getNearShopClassify, which clears and refills this same
     * list object on each classify response rather than replacing it; the MenuPopWindow created in
     * showPopMenu is handed this object.
     */
    private ArrayList<MenuItem> menuItems = null;//分类
    /**
     * Created on the first showPopMenu call and reused afterwards; its dismiss listener is
     * attached only at creation.
     */
    private MenuPopWindow menuPopWindow = null;

    private String classifyid;
    private String supid;
    /**
     * 1-based page number sent with every shop request; refreshes and new filters set it back to
     * 1, and load-more raises it by one.
     */
    private int page = 1;
    private RecyclerView mListView;
    /**
     * Holds the latest parsed page, then is pointed back at the adapter's full list after an
     * append, so the load-more size check sees every loaded shop.
     */
    private List<NearShopEntity> listNearShop = new ArrayList<NearShopEntity>();//身边小店
    public BGARefreshLayout mRefreshLayout;
    private IImageView returnTop;//返回顶部
    /**
     * Set in onCreateView; getInstance and the filter-button handlers go through it, so they reach
     * the most recently created fragment.
     */
    public static NearShop instance = null;
    private NearShopAdapter adapter;
    /**
     * Counts the reminders started in getNearShop; each reminder thread keeps the value it started
     * with, to tell whether a newer one followed.
     */
    private int remindToken;
    /**
     * Filter header inflated in onActivityCreated and given to the adapter as its header once
     * shops arrive; the four radio buttons live inside it.
     */
    View view;
    private RadioButton rb1, rb2, rb3, rb4;//身边小店过滤
    private ExpandGridView mGridFilter;
    private LayoutInflater inflater;
    /**
     * One flag per filter button, true meaning that button's filter is not applied; static, so it
     * is shared by every instance and outlives a fragment.
     */
    static boolean[] isCl = new boolean[]{true, true, true, true};//身边小店过滤
    private IImageView mImageFilter;
    /**
     * Category id sent as the request's superid; only element 0 is used, and null or an empty
     * array means no filter.
     */
    private int[] supId;
    private List<GetNearShopClassify> getNearShopClassifyList = new ArrayList<GetNearShopClassify>();//身边小店分类

    @Override
    public View getScrollableView() {
        // The shop list is the view the scrollable header container follows.
        return mListView;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NearShop.
     */
    public static NearShop newInstance() {
        return new NearShop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.near_shop, container, false);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh here loads the first page; because the delegate waits on a
        // background task first, initData runs on the main thread after this method has returned,
        // when the list view and adapter below are set.
        mRefreshLayout.beginRefreshing();

        instance = this;
        menuItems = new ArrayList<MenuItem>();
        returnTop = (IImageView) v.findViewById(R.id.home_return_top);
        mImageFilter = (IImageView) v.findViewById(R.id.home_filter);
        mListView = (RecyclerView) v.findViewById(R.id.lv_near_shop);
        adapter = new NearShopAdapter(getActivity(), listNearShop, getNearShopClassifyList);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(adapter);

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the back-to-top button once the list's vertical scroll offset exceeds
                // 2500; any smaller offset hides it again with INVISIBLE, which keeps its layout
                // space.
                if (recyclerView.computeVerticalScrollOffset() > 2500) {
                    returnTop.setVisibility(View.VISIBLE);
                } else {
                    returnTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        returnTop.setOnClickListener(this);
        mImageFilter.setOnClickListener(this);
        return v;
    }

    /**
     * Returns null until some NearShop has run onCreateView.
     */
    public static NearShop getInstance() {
        return instance;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Waits 500 ms off the main thread, then on the main thread resets to page 1, empties the
        // adapter and calls initData, so a refresh always rebuilds the list from empty.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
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
                initData();
            }
        }.execute();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Same delay as a refresh, but keeps the loaded shops and moves to the next page; if
        // nothing has been loaded the page stays, so the same page is requested again. Example:
        // page 1 with shops shown becomes a request for page 2, whose results are appended.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (listNearShop.size() != 0) {
                    page += 1;
                }
                initData();
            }
        }.execute();
        // Returning true tells the layout a load is underway; the response handlers end it with
        // endLoadingMore.
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserVisibleHint(true);
        // The filter header is inflated with no parent because it is handed to the adapter later
        // as its header view.
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.near_shop_filter, null);
        mGridFilter = (ExpandGridView) view.findViewById(R.id.grid_near_shop_filter);
        mGridFilter.setSelector(new ColorDrawable(Color.TRANSPARENT));

        rb1 = (RadioButton) view.findViewById(R.id.rb_shop_filter_goods);
        rb2 = (RadioButton) view.findViewById(R.id.rb_shop_filter_food);
        rb3 = (RadioButton) view.findViewById(R.id.rb_shop_filter_fun);
        rb4 = (RadioButton) view.findViewById(R.id.rb_shop_filter_life);
        // All four buttons report to onClick, which toggles their filters.
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
    }

    /**
     * Receives the item picked in the pop-up menu and turns it into a filtData call.
     */
    class MenuViewListener implements MenuViewOnSelectListener {
        @Override
        public void getValue(MenuItem menuItem) {
            LogTool.i(menuItem.toString());
            LogTool.i(menuItem.getClassifyId());
            // A sub-classify goes as the superid, as NearShopFilter sends its checked ones; a
            // category's 全部 as its category, as the filter buttons do; the top 全部 lifts the filter.
            String id = "".equals(menuItem.getSubClassifyId()) ? menuItem.getClassifyId() : menuItem.getSubClassifyId();
            // A non-numeric id makes Integer.parseInt throw NumberFormatException, and no filter
            // is applied.
            filtData(menuItem.getClassifyId(), "".equals(id) ? null : new int[]{Integer.parseInt(id)});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators when the fragment pauses; a response that arrives later ends them
        // again, since every handler path calls endRefreshing and endLoadingMore.
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    private void initData() {
        // Builds the shop request: location from App's static fields, the current page, and, when
        // supId holds an id, an empty classifyid plus superid from its first element. The request
        // goes first to getNearShopClassify, which forwards it unchanged to getNearShop.
        RequestParams parms = new RequestParams();
        App.getInstance();
        parms.put("lon", "" + App.lontitude);
        App.getInstance();
        parms.put("lat", "" + App.latitude);
        parms.put("page", "" + page);
        if (supId != null && supId.length > 0) {
            try {
                parms.put("classifyid", "");
                parms.put("superid", "" + supId[0]);
            } catch (Exception e) {
            }
        }
        getNearShopClassify(parms);
    }

    //菜单栏弹出菜单
    private void showPopMenu() {
        // Three cases: the first call builds the window, shows it at the bottom anchored to
        // MainActivity's centre image and dims this activity's window; a later call while it is
        // showing dismisses it, and the dismiss listener undims; otherwise it dims again and
        // reshows the existing window.
        if (menuPopWindow == null) {
            menuPopWindow = new MenuPopWindow(getActivity(), menuItems);
            menuPopWindow.setMenuViewOnSelectListener(new MenuViewListener());
            menuPopWindow.setFocusable(true);
            menuPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopWindow.setOutsideTouchable(true);
            menuPopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            menuPopWindow.showAtLocation(MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
            //弹窗显示时屏幕变暗
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.2f;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            //弹窗消失屏幕变回不透明
            menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });

        } else if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
        } else {
            //弹窗显示时屏幕变暗
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.2f;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            menuPopWindow.showAtLocation(MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
        }
    }

    public void returnTop() {
        // Jumps straight to the first row without smooth scrolling.
        mListView.scrollToPosition(0);
    }

    private void clearFilterFlags() {
        // Marks every filter as unapplied and unchecks all four buttons; onClick calls it before
        // clearing the clicked button's flag, so at most one button stays checked.
        Arrays.fill(isCl, true);
        rb1.setSelected(false);
        rb1.setChecked(false);
        rb2.setSelected(false);
        rb2.setChecked(false);
        rb3.setSelected(false);
        rb3.setChecked(false);
        rb4.setSelected(false);
        rb4.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Example: with food applied (isCl[1] false), tapping goods filters with superid 2, resets
        // every flag and check, then sets isCl[0] false, so only goods ends up checked; tapping
        // goods again sends no superid and sets isCl[0] back to true.
        switch (v.getId()) {
            case R.id.rb_shop_filter_goods:
                // First click filters by this button's superid and marks it checked; a second
                // click clears supId, so the whole list returns. Applying a button's filter
                // resets the other buttons' flags and checks.
                if (isCl[0]) {
                    getInstance().filtData("", new int[]{2});
                    clearFilterFlags();
                    isCl[0] = false;
                } else {
                    getInstance().filtData("", null);
                    isCl[0] = true;
                }
                rb1.setSelected(!isCl[0]);
                rb1.setChecked(isCl[0] ? false : true);
                break;
            case R.id.rb_shop_filter_food:
                if (isCl[1]) {
                    getInstance().filtData("", new int[]{3});
                    clearFilterFlags();
                    isCl[1] = false;
                } else {
                    getInstance().filtData("", null);
                    isCl[1] = true;
                }
                rb2.setSelected(!isCl[1]);
                rb2.setChecked(isCl[1] ? false : true);
                break;
            case R.id.rb_shop_filter_fun:
                if (isCl[2]) {
                    getInstance().filtData("", new int[]{182});
                    clearFilterFlags();
                    isCl[2] = false;
                } else {
                    getInstance().filtData("", null);
                    isCl[2] = true;
                }
                rb3.setSelected(!isCl[2]);
                rb3.setChecked(isCl[2] ? false : true);
                break;
            case R.id.rb_shop_filter_life:
                if (isCl[3]) {
                    getInstance().filtData("", new int[]{1});
                    clearFilterFlags();
                    isCl[3] = false;
                } else {
                    getInstance().filtData("", null);
                    isCl[3] = true;
                }
                rb4.setSelected(!isCl[3]);
                rb4.setChecked(isCl[3] ? false : true);
                break;
            case R.id.home_return_top:
                mListView.scrollToPosition(0);
                break;
            case R.id.home_filter:
                // menuItems stays empty until a classify response with state 100 has been parsed,
                // so an early tap opens an empty menu.
                if (getNearShopClassifyList != null) {
                    showPopMenu();
                }

                break;
        }
    }


    /**
     * 获取店铺信息
     */
    private void getNearShop(RequestParams parms) {
        // Reads the JSON state first: 100 parses the shop page, 120 calls App's getKey, 101 shows
        // the error text parsed from the body, and any other value shows a generic error toast.
        Http.post(getActivity(), Urls.GET_NEAR_SHOP, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取店铺信息-->" + data);

                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        NearShopPareser nearShopPareser = new NearShopPareser();
                        listNearShop = nearShopPareser.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // A non-empty page is appended to the adapter, or starts a new adapter
                        // when none exists, and the header is set again; an empty page leaves the
                        // list unchanged and may start the reminder.
                        if (listNearShop.size() != 0) {
                            if (adapter == null) {
                                adapter = new NearShopAdapter(getActivity(), listNearShop, getNearShopClassifyList);
                                mListView.setLayoutManager(new LinearLayoutManager(getContext()));
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.addMore(listNearShop);
                                // The field now refers to the adapter's accumulated list rather
                                // than just this page.
                                listNearShop = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.setHeaderView(view);
                        } else if (App.isShowRemingView) {
                            // The increment happens before the thread is built, so mub captures
                            // this reminder's own number.
                            remindToken++;
                            new Thread(new Runnable() {
                                int mub = remindToken;

                                public void run() {
                                    try {
                                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (FragmentHome.getInstance().more_shop.getVisibility() == View.VISIBLE) {
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                    }
                                                    FragmentHome.getInstance().more_shop.setVisibility(View.VISIBLE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // The thread sleeps 3 s between showing FragmentHome's
                                        // reminder view and hiding it, then 250 ms while the
                                        // rotate_address_t animation plays before setting it GONE;
                                        // each view change goes through MainActivity's
                                        // runOnUiThread because this thread is not the main
                                        // thread.
                                        Thread.sleep(3 * 1000);

                                        // only hide if no newer reminder was started meanwhile
                                        if (mub == remindToken) {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        if (FragmentHome.getInstance().more_shop.getVisibility() != View.GONE) {
                                                            Animation animationt = AnimationUtils.loadAnimation(getActivity(),
                                                                    R.anim.rotate_address_t);
                                                            FragmentHome.getInstance().more_shop.startAnimation(animationt);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            Thread.sleep(250);
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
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
                            }).start();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome, including parse exceptions, so neither indicator
                    // stays active after a response.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any failure, whatever its status, shows the same timeout message and ends both
                // indicators.
                ToastUtils.makeText(getActivity(), "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * 获取身边小店的分类
     */

    private void getNearShopClassify(final RequestParams parms) {
        // The classify request carries no parameters; parms is the shop request from initData,
        // kept for the forward call.
        Http.post(getActivity(), Urls.GET_NEAR_SHOP_CLASSIFY, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);

                LogTool.i("获取身边小店的类目-->" + data);

                StateParser parser = new StateParser();
                GetNearShopClassifyDao dao = new GetNearShopClassifyDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Each state-100 response replaces the classify list and triggers exactly
                        // one shop request with the same parameters.
                        getNearShopClassifyList = dao.parseJSON(data);
                        getNearShop(parms);
                        // Buttons take categories 1, 2, 3 and 0 in that order, so the list needs
                        // at least four entries; fewer throws IndexOutOfBoundsException, which the
                        // catch below swallows after the shop list has been requested.
                        rb1.setText(getNearShopClassifyList.get(1).getName());
                        rb2.setText(getNearShopClassifyList.get(2).getName());
                        rb3.setText(getNearShopClassifyList.get(3).getName());
                        rb4.setText(getNearShopClassifyList.get(0).getName());
                        int size = getNearShopClassifyList.size();
                        int length = 85;
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        int gridviewWidth = (int) (size * (89) * density);
                        int itemWidth = (int) (length * density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);

                        //创建菜单Item
                        menuItems.clear();
                        // Rebuilt from scratch on each response; the first entry is the top 全部,
                        // with no children, both ids empty and index -1.
                        menuItems.add(new MenuItem(true, "全部", new ArrayList<MenuItem>(), "", "", -1));

                        int classifyListSize = getNearShopClassifyList.size();
                        // Example: a category with id 7 and one sub-classify with id 21 yields a
                        // root item whose children are a 全部 carrying classifyId 7 and the
                        // sub-classify carrying subClassifyId 21; picking the latter makes
                        // MenuViewListener send superid 21.
                        for (int j = 0; j < classifyListSize; j++) {
                            ArrayList<MenuItem> tempMenuItems = new ArrayList<>();
                            tempMenuItems.add(new MenuItem(false, "全部", null, getNearShopClassifyList.get(j).getId() + "", "", j));
                            List<SubClassify> subClassifyList = getNearShopClassifyList.get(j).getSubClassify();
                            int subClassifyListSize = subClassifyList.size();
                            for (int i = 0; i < subClassifyListSize; i++) {
                                tempMenuItems.add(new MenuItem(false, subClassifyList.get(i).getName(), null, "", subClassifyList.get(i).getId() + "", j));
                            }
                            int subId = 0;
                            if (j < subClassifyListSize) {
                                subId = subClassifyList.get(j).getId();
                            }
                            MenuItem menuItem = new MenuItem(true, getNearShopClassifyList.get(j).getName(), tempMenuItems, "" + subId, "", j);
                            menuItems.add(menuItem);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(getActivity(), error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                    // Other states end the indicators here because getNearShop, which would end
                    // them, is not called.
                    if (state != 100 && mRefreshLayout != null) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception may come before or after the shop request was sent; ending here
                    // covers the case where none was sent.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any failure, whatever its status, shows the timeout message and ends both
                // indicators, since no shop request follows.
                ToastUtils.makeText(getActivity(), "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * Takes string ids, preferring supid and falling back to classifyid; both null or empty clear
     * the filter. Example: ("5", "") gives supId {5}, and ("5", "12") gives {12}. A non-numeric id
     * makes Integer.parseInt throw NumberFormatException before anything is reset.
     */
    public void classfiyData(String classifyid, String supid) {
        LogTool.i("classifyid" + classifyid);
        LogTool.i("supid" + supid);
        this.classifyid = classifyid;
        this.supid = supid;
        String id = (supid == null || "".equals(supid)) ? classifyid : supid;
        this.supId = (id == null || "".equals(id)) ? null : new int[]{Integer.parseInt(id)};
        page = 1;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // Needs onCreateView to have run, since mRefreshLayout is assigned there; starting the
        // refresh reruns the request chain with the new supId.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Same reset as classfiyData but takes the id array as given; null or an empty array means no
     * filter, and only element 0 reaches the request.
     */
    public void filtData(String classifyid, int[] supId) {
        this.supId = supId;
        this.classifyid = classifyid;
        page = 1;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        mRefreshLayout.beginRefreshing();
    }
}
