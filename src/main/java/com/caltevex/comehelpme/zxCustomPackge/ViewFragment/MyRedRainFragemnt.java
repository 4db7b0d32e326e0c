/*
 * Shows red-packet rows in a list. analysis420 finds the list, empty-notice and image views and
 * asks clsDataBase to load an image. onCreateView then starts a clsChildThread request with codes
 * "410" and "420", and both report back through mDataHandler420. The handler reads a
 * clsConnectBean from each message, loads a picture for access type 2 and hands type 3 rows to
 * funThreadNoticNowData. Each step catches and prints its exceptions, so a failure leaves the
 * views as they were.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.RedLuckAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

public class MyRedRainFragemnt extends Fragment {
    private static MyRedRainFragemnt myRedRainFragment;

    private View view;
    private LinearLayout nullNotice;
    private RedLuckAdapter adapter;
    private String[][] sArrs;
    private ListView mListView;
    private MyRedRainFragemnt instance;
    private ImageView redmoren;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view=LayoutInflater.from(getActivity()).inflate(R.layout.redrain_lucklayout,null);
            analysis420(view);
            // Resetting the adapter lets the first batch after a view is recreated bind a new
            // adapter to the new ListView.
            adapter=null;

            // The value comes from clsBase for code "410"; the request is then started with "410"
            // and "420" as its last two arguments.
            String sYmnm = new clsBase().funGetYmnm("410");
            new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler420, App.getInstance(), sYmnm,
                    "410", "420");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Must run before replies arrive: funThreadNoticNowData does nothing to the list while
     * mListView is null.
     */
    private void analysis420(final View view) throws Exception {
        try {
            instance=this;
            mListView = (ListView) view.findViewById(R.id.lv_near_people);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
            redmoren = (ImageView) view.findViewById(R.id.shouqired);
            new clsDataBase().funLoadImage(getActivity(), redmoren, mDataHandler420, "", "",
                    "10", "210");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is a field initializer, so it exists when analysis420 and onCreateView pass it
     * on, and it runs on the looper of the creating thread.
     */
    public Handler mDataHandler420 = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.obj != null) {
                try {

                    clsConnectBean clsCb = (clsConnectBean) msg.obj;

                    // Beans not flagged by issReturnChangeType are dropped; access type 1 does
                    // nothing.
                    if (clsCb.issReturnChangeType() == true) {
                        if (clsCb.getnAccessType() == 1) {
                        } else if (clsCb.getnAccessType() == 2) {// 得到图像,更新自定义控件
                            try {
                                String[] sArrDataTmp = clsCb.getsArrParam();
                                if (sArrDataTmp.length == 6) {
                                    // Adding char 1 and a space stops String.split from dropping
                                    // trailing empty fields. Three fields a, b and an empty one
                                    // then split into 4 parts instead of 2.
                                    sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
                                    String[] sArrTpnm = sArrDataTmp[3].split(String
                                            .valueOf((char) 1));// 拆分字符串
                                    // Exactly three fields pass, and only the first two reach
                                    // funLoadPicView.
                                    if (sArrTpnm.length == 4) {
                                        if (clsCb.getObjView() instanceof ImageView) {
                                            ImageView ImgView = (ImageView) clsCb.getObjView();
                                            new clsDataBase().funLoadPicView(getActivity(), ImgView,
                                                    sArrTpnm[0], sArrTpnm[1]);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (clsCb.getnAccessType() == 3) {// 得到数据

                            String[] sArrDataTmp = clsCb.getsReturnArrData();

                            if (sArrDataTmp == null) {// 数据出现问题
                                sArrDataTmp = new String[] { "服务器无数据返回" };
                            } else if (sArrDataTmp.length != 1) {

                                // Replies of length 1 never get here. Status "1" counts only for
                                // function name "410"; any other status shows the notice.
                                if ("1".equals(sArrDataTmp[0])) {

                                    if ("410".equals(clsCb.getsFunNm())) {
                                        try {
                                            if("0".equals(sArrDataTmp[1])){//无红包
                                                funThreadNoticNowData("410", false, sArrDataTmp);

                                            }else{//有红包
                                                funThreadNoticNowData("410", true, sArrDataTmp);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {

                                    funThreadNoticNowData("410", false, sArrDataTmp);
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

    protected void funLoadView() {

    }

    /**
     * The first non-empty batch creates the adapter; later batches replace its rows. A false bTrue
     * or a null conversion shows the notice.
     */
    public void funThreadNoticNowData(final String sFunNumber, final boolean bTrue, final String[] sArrTmpData) {
        try {
            if (bTrue == true) {
                if (sArrTmpData != null&&mListView!=null) {
                    // A status other than "1", or a single element, leaves the views unchanged
                    // even when bTrue is true.
                    if (sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                        sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
                        if (sArrs != null) {

                            // An empty converted array changes neither the list nor the notice.
                            if(sArrs.length!=0) {
                                if (adapter == null) {
                                    adapter=new RedLuckAdapter(getActivity(),sArrs);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.addMore(sArrs);
                                    adapter.notifyDataSetChanged();
                                }
                                nullNotice.setVisibility(View.GONE);
                            }
                        } else {
                            nullNotice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else {
                nullNotice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
