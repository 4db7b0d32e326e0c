/*
 * Shows lucky red-packet rows in a list. onCreateView inflates the layout and calls analysis410,
 * which finds the list, empty-notice and image views and asks clsDataBase to load an image.
 * onCreateView then starts a clsChildThread request; both the image load and the request report
 * back through mDataHandler410. The handler reads a clsConnectBean from each message: access type
 * 2 puts a picture into the view the bean carries, and type 3 passes server rows to
 * funThreadNoticNowData. funThreadNoticNowData either builds or extends the RedLuckAdapter or
 * shows the empty notice. The handler is a field initializer, so it already exists when
 * onCreateView passes it on.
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
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.RedLuckAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

public class MyRedLuckFragment   extends Fragment {

    ArrayList<String[][]> funNub410;

    String[] sArrDataLuck = {"410", "410", "0", "410", "", ""};
    private View view;
    private LinearLayout nullNotice;
    private RedLuckAdapter adapter;
    private String[][] sArrs;
    private ListView mListView;
    private MyRedLuckFragment  instance;
    private ImageView redmoren;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflating with a null root returns the layout's own root view, and onCreateView
            // returns that view for the fragment to attach.
            view=LayoutInflater.from(getActivity()).inflate(R.layout.redrain_lucklayout,null);
            analysis410(view);
            // Clearing the adapter makes the first data batch after each view creation build a
            // fresh adapter for the new ListView, rather than adding to one bound to an older
            // list.
            adapter=null;
            // The value is kept in the sYmnm field so the log line below prints the same value
            // that was sent with the request.
            sYmnm=new clsBase().funGetYmnm("410");
            new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler410, App.getInstance(), sYmnm,"410", "410");
            LogTool.d("手气红包1",sYmnm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private String sYmnm="";

    /**
     * Stores the views that the handler and funThreadNoticNowData use later; a reply handled while
     * mListView is still null changes nothing in the list.
     */
    private void analysis410(View view) throws Exception {
        try {
            instance=this;
            mListView = (ListView) view.findViewById(R.id.lv_near_people);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
            redmoren = (ImageView) view.findViewById(R.id.shouqired);
            new clsDataBase().funLoadImage( getActivity(), redmoren, mDataHandler410, "", "",
                    "10", "210");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that created the fragment.
     */
    public Handler mDataHandler410=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj != null) {
                try {
                    clsConnectBean clsCb=(clsConnectBean)msg.obj;
                    // Only beans flagged by issReturnChangeType are handled; access type 1 is
                    // accepted but does nothing.
                    if(clsCb.issReturnChangeType()==true) {
                        if(clsCb.getnAccessType()==1) {

                        } else {
                            if(clsCb.getnAccessType()==2) {
                                try {
                                    String[] sArrDataTmp = clsCb.getsArrParam();
                                    // Type 2 expects six parameters, and element 3 holds fields
                                    // joined by char 1.
                                    if(sArrDataTmp.length==6) {
                                        // Appending char 1 and a space keeps trailing empty
                                        // fields, because String.split drops trailing empty
                                        // strings. For a, char 1, b, char 1 the split alone gives
                                        // 2 parts, but with the suffix it gives 4, so the check
                                        // below passes.
                                        sArrDataTmp[3] = sArrDataTmp[3]+(char)1+" ";
                                        String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf((char)1));// 拆分字符串
                                        // Four parts means element 3 held exactly three fields;
                                        // only the first two are passed to funLoadPicView.
                                        if(sArrTpnm.length==4) {
                                            if(clsCb.getObjView() instanceof ImageView) {
                                                ImageView ImgView = (ImageView)clsCb.getObjView();
                                                new clsDataBase().funLoadPicView(getActivity(), ImgView,
                                                        sArrTpnm[0], sArrTpnm[1]);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if(clsCb.getnAccessType()==3) {
                                    String[] sArrDataTmp=clsCb.getsReturnArrData();
                                    if(sArrDataTmp==null) {
                                        sArrDataTmp=new String[]{"服务器无数据返回"};
                                    } else if(sArrDataTmp.length!=1) {

                                        // One-element replies are ignored. In longer replies
                                        // element 0 is a status, and only "1" with function name
                                        // "410" can fill the list.
                                        if("1".equals(sArrDataTmp[0])){
                                            if("410".equals(clsCb.getsFunNm())) {
                                                try {
                                                    // When element 1 is "0" the reply counts as having
                                                    // no rows and the empty notice is shown; any other
                                                    // value is passed on as row data.
                                                    if("0".equals(sArrDataTmp[1])){
                                                        funThreadNoticNowData("410", false, sArrDataTmp);

                                                    }else{
                                                        funThreadNoticNowData("410", true, sArrDataTmp);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // Any status other than "1" shows the empty notice.
                                            funThreadNoticNowData("410", false, sArrDataTmp);

                                        }

                                    }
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

    /**
     * Rows come from element 1 of sArrTmpData through clsBase.funConvertNetData. A false bTrue
     * shows the notice whatever the data is, and a null conversion also shows it. An empty row
     * array leaves the list and the notice as they were.
     */
    public void funThreadNoticNowData(final String sFunNumber, final boolean bTrue, final String[] sArrTmpData) {
        try {
            if (bTrue == true) {
                if (sArrTmpData != null && mListView!= null) {
                    // The status is checked again, so a call with true but a status other than "1"
                    // changes nothing.
                    if (sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                        sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
                        if (sArrs != null) {
                            if(sArrs.length!=0) {
                                // The first non-empty batch creates and binds the adapter; later
                                // batches go to addMore and then notifyDataSetChanged, so the
                                // ListView redraws.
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
