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

public class FragmentBX extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{


    private ListView lv;
    List<String> mResouseList;
    private AdapterSQ adapter;
    private boolean isVisible;
    private View view;
    private static FragmentBX intance;
    private ListView mListView;
    private LinearLayout nullNotice;
    private String[][] sArrs;
    private ImageView redmoren;
    private BGARefreshLayout mRefreshLayout;
    private int nLoadedPage = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            if (null == view) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list, null);
                analysis430(view);
                //通过AET请求数据        附近的人
                new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(),"","430","433"+"\u0001"+page);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void analysis430(View view) {
        try {
            mListView = (ListView) view.findViewById(R.id.lv_near_people);
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);

            mRefreshLayout.setDelegate(this);
            BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
            redmoren = (ImageView) view.findViewById(R.id.redmoren);
            //默认背景
            new clsDataBase().funLoadImage(getActivity(), redmoren, helphandler, "", "", "10", "210");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载地址返回的数据
     *
     * @param sFunNumber
     * @param bTrue
     * @param sArrData
     */
    private void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
        try {
            if (bTrue) {
                if (null != sArrData && null != mListView) {
                    if (sArrData.length <=1){
                        return;
                    }
                    if ("1".equals(sArrData[0])) {
                        sArrs = clsBase.funConvertNetData(sArrData[1]);
                        if (null == sArrs){
                            if (page == 1) {
                                if (null != adapter) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                nullNotice.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (0 == sArrs.length){
                                return;
                            }
                            if (null != adapter) {
                                if (page == 1) {
                                    adapter.clear();
                                }
                                adapter.addMore(sArrs);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new AdapterSQ(getActivity(), sArrs);
                                mListView.setAdapter(adapter);
                            }
                            nullNotice.setVisibility(View.GONE);
                            nLoadedPage = page;
                        }
                    }
                }
            } else {
                if (page == 1) {
                    if (null != adapter) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    nullNotice.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLoading = false;
    /**
     * 操作UI界面，清零数据
     */
    public Handler helphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //上啦刷新和下拉加载控件停止
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (null != msg.obj) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                if (clsCb.issReturnChangeType()) {
                    String[] sArrDataTmp = clsCb.getsReturnArrData();
                    if (clsCb.getnAccessType() == 3) {//总界面刷新停止
                        isLoading = false;
                        if (null == sArrDataTmp) {
                            sArrDataTmp = new String[]{"服务器无数据返回"};
                        }
                        if (1 == sArrDataTmp.length) {
                        } else if ("1".equals(sArrDataTmp[0])) {
                            if ("430".equals(clsCb.getsFunNm())) {//附近的人
                                try {
                                    if ("0".equals(sArrDataTmp[1])) {
                                        funThreadNoticNowData("430", false, sArrDataTmp);
                                    } else {
                                        funThreadNoticNowData("430", true, sArrDataTmp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            LogTool.d("测试数据返回5", sArrDataTmp.length + "");
                        }
                    } else if (clsCb.getnAccessType() == 2) {//文字添加 图标和背景
                        sArrDataTmp = clsCb.getsArrParam();
                        if (sArrDataTmp.length == 6) {
                            sArrDataTmp[3] += '\u0001' + " ";
                            String[] sArrTpnm = (sArrDataTmp[3]).split('\u0001' + "");
                            if (sArrTpnm.length == 4) {
                                if (!(clsCb.getObjView() instanceof ImageView)) {
                                    return;
                                }
                                ImageView ImgView = (ImageView) clsCb.getObjView();
                                new clsDataBase().funLoadPicView(getActivity(), ImgView, sArrTpnm[0], sArrTpnm[1]);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //刷新
        page = 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "433" + "\u0001" + page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多
        page = nLoadedPage + 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "433" + "\u0001" + page);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int page = 1;

}
