/*
 * Shows one tab of the user's red packets as a two-column grid inside a pull-to-refresh layout.
 * The boolean "flag" argument from the hosting pager picks the tab's kind. onCreateView builds the
 * view and starts a refresh at once. The refresh and load-more callbacks check the network, wait
 * on a background thread, then attach the same adapter and close the indicator. With no network
 * they show a toast and close the indicator straight away, so the grid stays empty until a later
 * refresh succeeds.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

public class MyPacket extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView mListView;
    private MyPacketAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    private int page = 1;
    private boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_red_packet, container, false);
        // Arguments must be set before the view is created; the pager adapter puts "flag" as true
        // for owned packets and false for history.
        flag=getArguments().getBoolean("flag");
        mListView= (RecyclerView)v.findViewById(R.id.my_packet_list);
        mRefreshLayout = (BGARefreshLayout)v.findViewById(R.id.my_packet_modulename_refresh);
        mRefreshLayout.setDelegate(this);

        mListView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The adapter is built here but attached only in onPostExecute, so the grid is empty until
        // the first refresh finishes.
        adapter=new MyPacketAdapter(getActivity(),flag);

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh as soon as the view exists leads to the callback below, which is what
        // attaches the adapter.
        mRefreshLayout.beginRefreshing();
        return v;




    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
       if(CommonUtils.isNetWorkConnected(getActivity())){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The sleep runs on the AsyncTask worker thread, so the UI is not blocked;
                        // an interrupt only shortens the wait.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the main thread, which is why the view is touched here
                    // and not in doInBackground.
                    mListView.setAdapter(adapter);
                    mRefreshLayout.endRefreshing();
                }
            }.execute();
       }else {
            ToastUtils.makeTextWifi(getActivity());
            // The header must be closed on this path too, or the layout would stay in its
            // refreshing state.
            mRefreshLayout.endRefreshing();
       }


    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if(CommonUtils.isNetWorkConnected(getActivity())){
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
                    mListView.setAdapter(adapter);
                    mRefreshLayout.endLoadingMore();
                }
            }.execute();
        }else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endLoadingMore();
        }
        // Returning true tells the layout a load-more has started; endLoadingMore closes it in
        // both branches.
        return true;
    }
}
