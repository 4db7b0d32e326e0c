package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.view.MyProgressBar;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Arrays;

/**
 * -----------------红包雨结束--------------------------
 *
 */

public class FragmentRainOver extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private TextView tb;
    String rednub;
    private String serialNumber;
    private TextView leavetv;
    private TextView cancletv;
    private PopupWindow popupWindow;
    private boolean isLeave = false;
    private TextView k1tv;
    private TextView k2tv;
    private TextView k3tv;
    private MyProgressBar p1;
    private MyProgressBar p2;
    private MyProgressBar p3;
    private ProgressBar hideProgressBar;
    private String nextPageString;
    private int mynum;
    private TextView numtv;
    private TextView pk_tv;
    private TextView chenhaotv;
    private TextView chaitv;
    private TextView hongbaoyutv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            String[] sArrTmp = clsBase.funSplitBychar(sArrData[3], 1);
            rednub = sArrTmp[0];
            serialNumber = sArrTmp[1];
            if (TextUtils.isEmpty(rednub)) {
                rednub = "0";
            }
            LogTool.d("紅包個數", rednub + "哈哈");
            mynum = Integer.parseInt(rednub);
            funLoadView();
            initpop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean funOnKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            myKeyCode = keyCode;
            myEvent = event;
            showPop();
        }
        return false;
    }

    private int myKeyCode;
    private KeyEvent myEvent;

    @Override
    public void funHeadRightBtnFunction() {
        String parms = chenhaotv.getText().toString();
        funSubmitDataToService("360", parms, 0, "");
    }


    @Override
    public boolean funHeadLeftBtnFunction() {
        showPop();
        return false;
    }

    private void showPop() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(hongbaoyutv, Gravity.BOTTOM, 0, 0);
        }
    }

    private void CanclePop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void initpop() {
        View view = LayoutInflater.from(ctx).inflate(R.layout.rain_over_pop, null);
        leavetv = (TextView) view.findViewById(R.id.leave_tv);
        cancletv = (TextView) view.findViewById(R.id.cancle_tv);
        cancletv.setOnClickListener(this);
        leavetv.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void setLocalText() {
        try {
            String[] kk = new clsDataBase().getLocalTextArr(ctx, "10", "260");
            if (kk != null) pk_tv.setText(kk[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void funLoadView() throws Exception {
        View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_rain_over, null);
        hongbaoyutv = (TextView) view.findViewById(R.id.hongbaoyutv);
        chaitv = (TextView) view.findViewById(R.id.chaitv);
        numtv = (TextView) view.findViewById(R.id.hongbao_numtv);
        chenhaotv = (TextView) view.findViewById(R.id.chenhaotv);
        pk_tv = (TextView) view.findViewById(R.id.pk_tv);
        setLocalText();
        p1 = (MyProgressBar) view.findViewById(R.id.p1);
        p2 = (MyProgressBar) view.findViewById(R.id.p2);
        p3 = (MyProgressBar) view.findViewById(R.id.p3);
        p1.setMax(60);
        p2.setMax(40);
        p3.setMax(50);

        k1tv = (TextView) view.findViewById(R.id.k1_numtv);
        k2tv = (TextView) view.findViewById(R.id.k2_numtv);
        k3tv = (TextView) view.findViewById(R.id.k3_numtv);
        tb = (TextView) view.findViewById(R.id.tb);
        hideProgressBar = (ProgressBar) view.findViewById(R.id.hide_progressbar);
        hideProgressBar.setVisibility(View.GONE);
        numtv.setText(rednub);
        tb.setText("本轮共抢到" + rednub + "个红包，获得称谓：");
        RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        ryParams.setMargins(0, 0, 0, 0);
        lymain.addView(view, ryParams);
        chaitv.setOnClickListener(this);
        if (mynum == 0) {
            k1tv.setAlpha(0.2f);
            k2tv.setAlpha(0.2f);
            k3tv.setAlpha(0.2f);
            chenhaotv.setText("手残党");
        } else if (mynum <= 60 && mynum > 0) {
            p1.setProgress(mynum);
            k1tv.setAlpha(1.0f);
            k2tv.setAlpha(0.2f);
            k3tv.setAlpha(0.2f);
            chenhaotv.setText("手残党");
        } else if (mynum > 60 && mynum <= 100) {
            p1.setProgress(60);
            p2.setProgress(mynum - 60);
            k1tv.setAlpha(1.0f);
            k2tv.setAlpha(1.0f);
            k3tv.setAlpha(0.2f);
            chenhaotv.setText("匀速党");

        } else if (mynum > 100) {
            k1tv.setAlpha(1.0f);
            k2tv.setAlpha(1.0f);
            k3tv.setAlpha(1.0f);
            chenhaotv.setText("开挂党");
            if (mynum > 150) {
                p1.setProgress(60);
                p2.setProgress(mynum - 60);
                p3.setProgress(50);
            } else {

                p1.setProgress(60);
                p2.setProgress(mynum - 60);
                p3.setProgress(mynum - 100);
            }
        }
        loadNextPageData();
    }

    private void loadNextPageData() {
        funSetTextValueByService(null, "next", "10", "230");
    }


    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
        try {
            if (sFunNumber.equals("335") && bTrue) {
                if (!isLeave) {
                    String[] dataArray = clsBase.funSplitBychar(sArrData[1], 1);
                    LogTool.d("335返回", Arrays.toString(dataArray));
                    nextPageString = new clsDataBase().getLocalTextValue(ctx, "10", "230");
                    LogTool.d("下个界面", nextPageString);
                    if (TextUtils.isEmpty(nextPageString)) {
                        Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
                        hideProgressBar.setVisibility(View.GONE);
                    } else {
                        hideProgressBar.setVisibility(View.GONE);
                        String sSfReturn = "0";
                        String currentTime = System.currentTimeMillis() + "";
                        String mydata = rednub + "^" + currentTime + "^" + nextPageString + "^" + dataArray[0];
                        int nRednub = clsBase.funStrToint(rednub);
                        if (nRednub > 0) {
                            sSfReturn = "1";
                        }
                        String ss[] = {"335", "0", sSfReturn, mydata, "拆红包", null};
                        cPd.SetNextParam(ss);
                        cPd.setReType("1");
                        cPd.getPageAct().funFormSwitch(ss[0]);

                    }
                }
            } else if (sFunNumber.equals("150") && bTrue) {
                String[] dataArray = clsBase.funSplitBychar(sArrData[1], 1);
                LogTool.d("150返回", Arrays.toString(dataArray));
                ShareModel model = new ShareModel();
                model.setUrl(dataArray[3]);
                model.setImageUrl(dataArray[2]);
                model.setText(dataArray[1]);
                if (TextUtils.isEmpty(dataArray[0])) dataArray[0] = "哈哈哈哈";
                model.setTitle(dataArray[0]);
                try {
                    LogTool.d("查看主标题", dataArray[0]);
                    MainActivity.getInstance().showShare(chaitv, model, PageActivity.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sFunNumber.equals("360") && bTrue) {
                String[] dataArray = clsBase.funSplitBychar(sArrData[1], 1);
                LogTool.d("360返回", Arrays.toString(dataArray));
                ShareModel model = new ShareModel();
                model.setUrl(dataArray[3]);
                model.setImageUrl(dataArray[2]);
                model.setText(dataArray[1]);
                if (TextUtils.isEmpty(dataArray[0])) dataArray[0] = "哈哈哈哈";
                model.setTitle(dataArray[0]);
                LogTool.d("查看主标题", dataArray[0]);
                MainActivity.getInstance().showShare(chaitv, model, PageActivity.getInstance());

            } else {
                Toast.makeText(ctx, "获取数据失败", Toast.LENGTH_SHORT).show();
                hideProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
        try {
            if (sPicNm.equals("260")) {
                setLocalText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chaitv:
                try {
                    isLeave = false;
                    String sCj = chenhaotv.getText().toString();
                    String liuRednub = rednub + '\u0001' + serialNumber + '\u0001' + sCj;
                    funSubmitDataToService("335", liuRednub, 0, null);
                    hideProgressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.leave_tv:
                isLeave = true;
                String sCj = chenhaotv.getText().toString();
                String liuRednub = rednub + '\u0001' + serialNumber + '\u0001' + sCj;
                funSubmitDataToService("335", liuRednub, 0, null);
                CanclePop();
                cPd.getPageAct().funFanhuiBtn();
                break;
            case R.id.cancle_tv:
                CanclePop();
                break;
        }
    }


}
