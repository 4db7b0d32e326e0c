/*
 * Shows a paged list that is fed by request "430" with the page number appended, plus one image
 * that is loaded into redmoren. onCreateView inflates the layout only once, starts the page-1
 * request and wires the views, then reuses that view when the fragment's view is built again. All
 * replies arrive on helphandler: access type 3 carries list pages for funThreadNoticNowData, and
 * type 2 carries image paths. The page counter is shared by the refresh callbacks and the reply
 * handling. Refresh resets it to 1, load-more raises it, and an empty or failed page lowers it
 * again so the next load-more asks for the same page.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.AdapterSQ;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

public class FragmentSQ extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Root view, inflated once and kept across onDestroyView so a later onCreateView can return it
     * unchanged.
     */
    private View view;
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout nullNotice;
    List<String> mResouseList;

    /**
     * Page requested last. It starts at 1 and is never lowered below 1, because every decrement
     * checks page > 1 or sits in a page > 1 branch.
     */
    private int page=1;

    private AdapterSQ adapter;//适配器
    private boolean isVisible;//当前Fragment是否可见
    private boolean isLoading = false;
    private ListView lv;
    private ImageView redmoren;//红色广告

    private View footer;//底部加载更多

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogTool.d("-->onCreateView");
        try {
            if(view==null){//走网络数据
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list, null);
                new clsChildThread().funCurrentDataThreadStart(getActivity(),helphandler, App.getInstance(), "", "430","431"+(char)1+page);
                analysis430(view);
                // Needs analysis430 to have set mRefreshLayout first. Otherwise it throws, and the
                // catch only prints the error.
                mRefreshLayout.endRefreshing();//关闭头部刷新
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 初始化列表、刷新控件和广告图
     */
    private void analysis430(View view){
        try{
            mListView=(ListView)view.findViewById(R.id.lv_near_people);
            mRefreshLayout=(BGARefreshLayout)view.findViewById(R.id.redrefresh);
            mRefreshLayout.setDelegate(this);
            BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            nullNotice=(LinearLayout)view.findViewById(R.id.noticeisnull);
            redmoren=(ImageView)view.findViewById(R.id.redmoren);
            // The image load is given helphandler, so its outcome comes back through the same
            // handler as the list data.
            clsDataBase db = new clsDataBase(); db.funLoadImage(getActivity(), redmoren, helphandler, "", "", "10","210");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public Handler helphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both indicators are ended on every message, whichever request it answers, so a reply
            // never leaves a spinner running.
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();// 关闭加载更多
                mRefreshLayout.endRefreshing();// 关闭刷新
            }

            if (msg.obj != null) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                if (clsCb.issReturnChangeType()) {
                    String[] sArrDataTmp = clsCb.getsReturnArrData();
                    if (clsCb.getnAccessType() == 3) {// 列表数据
                        isLoading = false;// 标记记载刷新
                        if (sArrDataTmp == null) {
                            sArrDataTmp = new String[] { "服务器无数据返回" };
                            if (page > 1)
                                page--;
                        } else if (sArrDataTmp.length == 1)
                            funThreadNoticNowData("430", false, sArrDataTmp);
                        else if ("1".equals(sArrDataTmp[0])) {
                            try {
                                if ("430".equals(clsCb.getsFunNm())) {
                                    if ("0".equals(sArrDataTmp[1])) {
                                        funThreadNoticNowData("430", false, sArrDataTmp);
                                    } else
                                        funThreadNoticNowData("430", true, sArrDataTmp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogTool.d("测试数据返回5", sArrDataTmp.length + "");
                            if (page > 1)
                                page--;
                        }
                    } else if (clsCb.getnAccessType() == 2) {// 图片数据
                        // Uses the request's own parameters, not returned data, to find the
                        // picture's type and name.
                        sArrDataTmp = clsCb.getsArrParam();// 路径地址
                        if (sArrDataTmp.length == 6) {// 返回数据标志加载图片数据
                            // String.split drops trailing empty strings, so the padding keeps the
                            // field count stable. For example, "a\1b\1\1" padded to "a\1b\1\1\1 "
                            // splits into 4 parts: a, b, "" and " ".
                            sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf((char) 1));
                            if (sArrTpnm.length == 4) {
                                if (clsCb.getObjView() instanceof ImageView) {
                                    ImageView ImgView = (ImageView) clsCb.getObjView();
                                    new clsDataBase().funLoadPicView(getActivity(), ImgView, sArrTpnm[0], sArrTpnm[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    // 根据返回数据标志处理不同的界面数据
    private void funThreadNoticNowData(String sFunNumber, boolean bTrue,String[] sArrTmpData) {
        try {
            if (bTrue) {// 服务器返回数据
                if (sArrTmpData != null) {// 接口返回的数据
                    // A reply can arrive before the views are looked up, so they are found here on
                    // demand.
                    if (mListView == null)
                        analysis430(view);
                    // Element 1 carries the encoded rows that funConvertNetData turns into a
                    // String[][].
                    if (mListView != null && sArrTmpData.length > 1&&"1".equals(sArrTmpData[0])) {
                        sArrs= clsBase.funConvertNetData(sArrTmpData[1]);//解析好的数据
                        if (sArrs != null) {//获取到的数据
                            if (sArrs.length != 0) {
                                if (adapter != null) {
                                    // Page 1 comes from the first load or a pull-to-refresh, so
                                    // the old rows are dropped and the new rows replace them
                                    // rather than being appended.
                                    if(page==1){
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    adapter.addMore(sArrs);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The adapter is created by the first non-empty page, whatever
                                    // the page number, and later pages reuse it.
                                    adapter = new AdapterSQ(getActivity(), sArrs);
                                    mListView.setAdapter(adapter);
                                }
                                nullNotice.setVisibility(View.GONE);

                            } else if (page > 1) {
                                // A later page that parses to zero rows keeps the list as it is.
                                // Stepping back means the next load-more asks for the same page
                                // again.
                                page--;
                            }
                        } else {// 接口返回的数据为空
                            // An empty page after the first keeps the rows already shown and
                            // steps the page back. Page 1 empties the list and shows the empty
                            // notice.
                            if (page == 1){
                                if (adapter != null) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                nullNotice.setVisibility(View.VISIBLE);
                            } else {
                                page--;
                            }

                        }
                    }
                }
            } else {
                // A failed reply on page 1 shows the empty notice. On later pages it steps the
                // page back and stops the indicators.
                if (page == 1){
                    // "0" (no data) empties the list; an error reply keeps the rows shown.
                    if (adapter != null && sArrTmpData.length > 1) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    nullNotice.setVisibility(View.VISIBLE);
                }else {
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore.
                    page--;
                    mRefreshLayout.endLoadingMore();// 关闭加载更多
                    mRefreshLayout.endRefreshing();// 关闭刷新
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRefreshLayout.endLoadingMore();// 关闭加载更多
            mRefreshLayout.endRefreshing();// 关闭刷新
        }
    }
    /**
     * Rows from the latest successful page, handed either to the AdapterSQ constructor or to
     * addMore.
     */
    private String[][] sArrs;//请求下来的数据

    @Override
    public void onDestroyView() {
        LogTool.d("-->onDestroyView");
        super.onDestroyView();
        // A View can have only one parent. The cached view is detached here so onCreateView can
        // return it to a new container.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int pageNum = 1;
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resetting to 1 makes funThreadNoticNowData clear the list before adding the reply.
        page=1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(),helphandler, App.getInstance(), "", "430","431"+(char)1+page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Raised before the request is sent. Empty or failed replies lower it again.
        page++;
        new clsChildThread().funCurrentDataThreadStart(getActivity(),helphandler, App.getInstance(), "", "430","431"+(char)1+page);
        // Lets the layout show its loading-more indicator, which helphandler ends when any reply
        // arrives.
        return true;
    }
}
