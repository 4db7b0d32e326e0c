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

public class FragmentHBY extends Fragment implements  BGARefreshLayout.BGARefreshLayoutDelegate  {

    private View view;
    private ListView lv;
    private String[][] sArrs;
    private ImageView redmoren;
    private LinearLayout nullNotice;
    private  boolean isVisible;
    private ListView mListView;
    private AdapterSQ adapter;
    private BGARefreshLayout mRefreshLayout;
    private int page=1;
    private int nLoadedPage=0;
    private boolean isLoading=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            if (view==null){
                view =LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list, null);
                analysis430(view);
                new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "432" + '\u0001' + page);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return view;
    }



    private void analysis430(View view) {
        try {
            mListView = (ListView)view. findViewById(R.id.lv_near_people);
            mRefreshLayout=(BGARefreshLayout)view.findViewById(R.id.redrefresh);
            mRefreshLayout.setDelegate(this);
            BGARefreshViewHolder refreshViewHolder= new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            nullNotice=(LinearLayout)view.findViewById(R.id.noticeisnull);
            redmoren= (ImageView)view.findViewById(R.id.redmoren);
            new clsDataBase().funLoadImage(getActivity(), redmoren, helphandler, "", "", "10", "210" );


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void funThreadNoticNowData(String sFunNumber, boolean bTrue,String[] sArrTmpData) {
        try {
            if (bTrue) {
                if (sArrTmpData != null && mListView != null && sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                    String sRdTmp[][] = clsBase.funConvertNetData(sArrTmpData[1]);
                    sArrs=sRdTmp;
                    if (sArrs != null) {
                        if (sArrs.length != 0) {
                            if (adapter != null) {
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
                    }else {
                        if(page==1) {
                            if (adapter != null) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            nullNotice.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else {
                if(page==1) {
                    if (adapter != null) {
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

    /**
     * 消息Handler
     */
    public Handler helphandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (mRefreshLayout != null){
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (msg.obj != null) {
                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                if (clsCb.issReturnChangeType()) {
                    String sArrDataTmp[] = clsCb.getsReturnArrData();
                    if (clsCb.getnAccessType() == 3) {
                        isLoading =false;
                        if (sArrDataTmp == null) {
                            sArrDataTmp = new String[]{"服务器无数据返回"};
                        } else {
                            if (sArrDataTmp.length == 1) {
                            } else {
                                if ("1".equals(sArrDataTmp[0])) {
                                    if ("430".equals(clsCb.getsFunNm())) {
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
                                }else{
                                    LogTool.d("测试数据返回5",sArrDataTmp.length+"");
                                }
                            }
                        }
                    } else if (clsCb.getnAccessType() == 2) {
                        sArrDataTmp = clsCb.getsArrParam();
                        if (sArrDataTmp.length == 6) {
                            sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf('\u0001'));
                            if (sArrTpnm.length == 4) {
                                if (clsCb.getObjView() instanceof ImageView) {
                                    ImageView ImgView = (ImageView) clsCb.getObjView();
                                    new clsDataBase().funLoadPicView(getActivity(), ImgView, sArrTpnm[0],
                                            sArrTpnm[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page=1;
        // 下拉刷新数据请求
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "432" + '\u0001' + page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page = nLoadedPage + 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "432" + '\u0001' + page);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 从父布局移除缓存的视图，以便下次复用
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
