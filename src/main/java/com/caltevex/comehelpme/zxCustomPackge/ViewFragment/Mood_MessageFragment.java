/*
 * Shows a paged list of server rows inside the host layout, with pull-down refresh and load-more
 * through BGARefreshLayout. onActivityCreated shows a progress dialog, sends the first request and
 * adds the inflated list view to lymain; onResume then starts a refresh, which resets page to 1
 * and sends request "711". Each response arrives in funThreadNoticNowData, which ends the dialog
 * and refresh states, replaces rows on page 1, appends them on later pages, and finishes the host
 * PageActivity when no rows can be shown. The page number reaches every list request through
 * sArrData[3], and the back key or header left button sends request "718".
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.MoodMessageAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

public class Mood_MessageFragment extends PageFragment implements InfaceFragmentSon
        , View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Inflated only once, guarded by the null check in analysis530, and reused afterwards.
     */
    private View view;
    private ListView moodmessagelv;
    private MoodMessageAdapter adapter;

    private ProgressDialog pd;
    /**
     * Static reference assigned in onActivityCreated; it points at the most recently created
     * instance of this fragment.
     */
    public static Mood_MessageFragment instance;
    /**
     * Holds only the rows of the latest parsed response, not the whole list;
     * onBGARefreshLayoutBeginLoadingMore reads its length to decide whether another page exists.
     */
    private String sArrs[][];
    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based page of the current list request, written as a string into sArrData[3] before each
     * "711" request and checked by the response handler to choose between replacing and appending
     * rows.
     */
    private int page=1;
    private TextView nulltext;

    private View heng,plxt;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{

            // After a request, the refresh header is only ended in the response handler while pd is
            // non-null, so pd must be created before any request.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();

            // sArrData[0] supplies the function number and sArrData[3] the page string, the same
            // slot that refresh and load-more later overwrite.
            funSubmitDataToService(sArrData[0], sArrData[3], 0, null);
            instance=this;
            analysis530();
            funLoadView();

        }catch(Exception err){
            err.printStackTrace();
        }
    }

    private void funLoadView()
    {


    }


    /*解析Xml530*/
    private void analysis530() throws Exception
    {
        try {
            if (view == null) {
                // Inflated with no parent, so its layout comes from ryParams when it is added to
                // lymain below, filling it with zero margins.
                view = LayoutInflater.from(ctx).inflate(R.layout.mood_message_layout, null);
                moodmessagelv= (ListView) view.findViewById(R.id.moodmessagelv);
                mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_help);
                nulltext= (TextView) view.findViewById(R.id.nulltext);

                //给加载更多头刷新添加代理
                mRefreshLayout.setDelegate(this);
                //实例化刷新数据头
                BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);

                mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            }

            RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ryParams.setMargins(0, 0, 0, 0);
            lymain.addView(view, ryParams);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView tempTxv,String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cConnBean) {


    }
    @Override
    public void onResume() {
        super.onResume();
        // mRefreshLayout stays null until analysis530 has inflated the layout. beginRefreshing
        // shows the header and calls onBGARefreshLayoutBeginRefreshing, so every resume reloads
        // page 1.
        if (mRefreshLayout != null) {
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        // With no network no request is sent, so the refresh header is ended here.
        if (CommonUtils.isNetWorkConnected(getActivity())){

            // Reset before the request so the response handler sees page 1 and clears the adapter
            // before adding rows.
            page = 1;
            sArrData[3] = "" + page;
            funSubmitDataToService("711", sArrData[3], 0, null);

        } else {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {

        try {

            // A page with fewer than 10 rows is taken as the last one. Example: after page 1
            // returns 10 rows, page becomes 2 and "2" is sent; if page 2 returns 4 rows, the next
            // call returns false and sends nothing. A null sArrs also stops it.
            if (sArrs==null||sArrs.length==0||sArrs.length<10) {
                // Returning false tells BGARefreshLayout there is nothing more to load, so it does
                // not enter the loading-more state.
                return false;
            }

            page++;
            sArrData[3] = "" + page;
            funSubmitDataToService("711", sArrData[3], 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /*通知页面服务端数据已返回*/
    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String sArrRet[]) {
        // The handler does not look at sFunNumber, so every response is handled as list data. It
        // counts as success only with bTrue, sArrRet non-null with more than two elements, and "1"
        // in sArrRet[0]. Rows are parsed from sArrRet[2].
        try
        {
            // Both end calls are made whether a refresh or a load-more started the request.
            if(pd!=null){
                pd.dismiss();

                if (mRefreshLayout!=null){
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();

                }

            }
            // Each failure branch below applies one rule: if no adapter exists or it holds no
            // rows, the empty text is shown and the host PageActivity is finished; rows already
            // shown are kept unchanged.
            if(bTrue){
                if(sArrRet!=null)
                {
                    if(moodmessagelv!=null)
                    {
                        if(sArrRet.length>2)
                        {
                            if("1".equals(sArrRet[0]))
                            {
                                // Rows come from the third element; element 1 is never read here.
                                sArrs= clsBase.funConvertNetData(sArrRet[2]);
                                if(sArrs!=null){
                                    if(sArrs.length>0){
                                        if(adapter!=null){

                                            // Page 1 replaces the list and later pages append.
                                            // Example: a refresh returns 10 rows and page 2
                                            // returns 3, leaving 13 rows.
                                            if (page==1){
                                                adapter.clear();
                                            }
                                            adapter.addMore(sArrs);
                                            adapter.notifyDataSetChanged();

                                        }else {

                                            // The first successful response creates the adapter
                                            // with these rows whatever the page; cPd is passed
                                            // through to it.
                                            adapter=new MoodMessageAdapter(getActivity(),sArrs,cPd);
                                            moodmessagelv.setAdapter(adapter);

                                        }
                                        nulltext.setVisibility(View.GONE);
                                    }
                                    else {
                                        // An empty parse on page 1 clears the list but, unlike a
                                        // null parse, leaves nulltext and the activity alone. On
                                        // later pages nothing changes, but sArrs is now empty, so
                                        // load-more stops.
                                        if (page==1&&adapter!=null){

                                            if (page==1){
                                                adapter.clear();
                                            }
                                            sArrs=new String[0][0];
                                            adapter.addMore(sArrs);
                                            adapter.notifyDataSetChanged();

                                        }

                                    }
                                }else {

                                    // A null parse on page 1 clears the list first, so the count
                                    // check below finds 0 and finishes the activity; on later
                                    // pages existing rows are kept and sArrs stays null, ending
                                    // load-more.
                                    if (page==1&&adapter!=null){

                                        if (page==1){
                                            adapter.clear();
                                        }
                                        sArrs=new String[0][0];
                                        adapter.addMore(sArrs);
                                        adapter.notifyDataSetChanged();

                                    }

                                    if (adapter!=null) {
                                        int coint=adapter.getCount();
                                        if (coint==0){
                                            nulltext.setVisibility(View.VISIBLE);
                                            PageActivity.getInstance().finish();
                                        }
                                    }else {
                                        nulltext.setVisibility(View.VISIBLE);
                                        PageActivity.getInstance().finish();
                                    }
                                }

                            }
                            else {
                                if (adapter!=null) {
                                    int coint=adapter.getCount();
                                    if (coint==0){
                                        nulltext.setVisibility(View.VISIBLE);
                                        PageActivity.getInstance().finish();
                                    }
                                }else {
                                    nulltext.setVisibility(View.VISIBLE);
                                    PageActivity.getInstance().finish();
                                }
                            }

                        }
                        else {

                            if (adapter!=null) {
                                int coint=adapter.getCount();
                                if (coint==0){
                                    nulltext.setVisibility(View.VISIBLE);
                                    PageActivity.getInstance().finish();
                                }
                            }else {
                                nulltext.setVisibility(View.VISIBLE);
                                PageActivity.getInstance().finish();
                            }
                        }
                    }else {
                        if (adapter!=null) {
                            int coint=adapter.getCount();
                            if (coint==0){
                                nulltext.setVisibility(View.VISIBLE);
                                PageActivity.getInstance().finish();
                            }
                        }else {
                            nulltext.setVisibility(View.VISIBLE);
                            PageActivity.getInstance().finish();
                        }
                    }
                }
                else {

                    if (adapter!=null) {
                        int coint=adapter.getCount();
                        if (coint==0){
                            nulltext.setVisibility(View.VISIBLE);
                            PageActivity.getInstance().finish();
                        }
                    }else {
                        nulltext.setVisibility(View.VISIBLE);
                        PageActivity.getInstance().finish();
                    }
                }

            }
            else {
                if (adapter!=null) {
                    int coint=adapter.getCount();
                    if (coint==0){
                        nulltext.setVisibility(View.VISIBLE);
                        PageActivity.getInstance().finish();
                    }
                }else {
                    nulltext.setVisibility(View.VISIBLE);
                    PageActivity.getInstance().finish();
                }
            }
        }
        catch(Exception err){
            err.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }





    @Override
    public boolean funHeadLeftBtnFunction() {
        // Sends request "718" with no page data, then returns true to the caller.
        funSubmitDataToService("718", null, 0, null);
        return true;
    }

    @Override
    public boolean funOnKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sends "718", yet true is returned for every key code.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            funSubmitDataToService("718", null, 0, null);
        }
        return true;
    }



}
