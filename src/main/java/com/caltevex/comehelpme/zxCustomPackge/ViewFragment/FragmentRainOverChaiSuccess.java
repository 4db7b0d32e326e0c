package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.RedRainOverChaiSuccessAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentRainOverChaiSuccess extends PageFragment implements
        InfaceFragmentSon, View.OnClickListener {
    private ImageView img;
    private ImageView headerimg;
    private TextView shoptv;
    private TextView bangxiaotv;
    private TextView youxiaoqitv;
    private TextView redcounttv;
    private Button fenxiangbt;
    private TextView fenxiangTv;
    private ExpandListView exListview;
    private RedRainOverChaiSuccessAdapter adapter;
    private String[] fristData;
    private String[] secondData;
    private String[] recieveData;
    private String[] sThirdData;
    private String[] sFourData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    private void funLoadView() {
        recieveData = clsBase.funSplitBychar(sArrData[3], 8);
        fristData = clsBase.funSplitBychar(recieveData[0], 1);
        secondData = clsBase.funSplitBychar(recieveData[1], 1);
        sThirdData = clsBase.funSplitBychar(recieveData[2], 1);
        sFourData = clsBase.funSplitBychar(recieveData[3], 1);
        LogTool.d("第一组数据", Arrays.toString(fristData));
        LogTool.d("第二组数据", Arrays.toString(secondData));
        View view = LayoutInflater.from(ctx).inflate(R.layout.get_redpacket,
                null);
        RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ryParams.setMargins(0, 0, 0, 0);
        LogTool.d("传过来", sArrData[3]);
        lymain.addView(view, ryParams);
        initView(view);
        funSendThankRedPack();

    }

    /**
     * 有上级时，向上级发送一条红包消息
     */
    private void funSendThankRedPack(){
        if (sThirdData.length >= 5){
            String[] qipaoArray = sThirdData;
            LogTool.d("有上级", Arrays.toString(qipaoArray));
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(qipaoArray[0]);
            arrayList.add(qipaoArray[1]);
            arrayList.add(qipaoArray[2]);
            arrayList.add(qipaoArray[4]);
            arrayList.add(sFourData[1]);
            ChatOrderCardData justforqipao = new ChatOrderCardData();
            justforqipao
                    .setPstitle("嘿！感谢你推荐我使用来帮我。");
            justforqipao.setPsdetailinfo("此红包由商家提供");
            justforqipao.setPseventid(arrayList.get(1));
            justforqipao
                    .setPsredpacketid(arrayList.get(2));
            justforqipao
                    .setPsoverduetime(arrayList.get(3));
            justforqipao
                    .setPsuserid(PrefUtils
                            .getInstance().getUserId() + "");
            justforqipao.setPstype("1");
            LogTool.d("用户id-----", PrefUtils
                    .getInstance().getUserId() + "");
            App.getInstance().sendText(
                    arrayList.get(0),
                    "红包消息", 5, justforqipao);
        }
    }

    private void initView(View view) {
        img = (ImageView) view.findViewById(R.id.image);
        headerimg = (ImageView) view.findViewById(R.id.head_image);
        shoptv = (TextView) view.findViewById(R.id.shop_name);
        bangxiaotv = (TextView) view.findViewById(R.id.bangxiao);
        youxiaoqitv = (TextView) view.findViewById(R.id.youxiaoqi);
        redcounttv = (TextView) view.findViewById(R.id.redcount);
        fenxiangbt = (Button) view.findViewById(R.id.fenxiang);
        fenxiangTv = (TextView) view.findViewById(R.id.fenxiangTv);
        exListview = (ExpandListView) view.findViewById(R.id.listviewRenpeactet);
        fenxiangbt.setOnClickListener(this);

        funGetBitmapByService(img, "", "10", "80");
        funGetBitmapByService(headerimg, "", "20010", sFourData[1]);
        funSetTextValueByService(shoptv, "", "20010",
                fristData[0]);
        bangxiaotv.setText("你将为改商家帮销" + fristData[1] + "天，期间无法取消");
        youxiaoqitv.setText("有效期至："+ fristData[2]);
        redcounttv.setText("恭喜你成功抢到红包,共¥" + fristData[3]);
        adapter = new RedRainOverChaiSuccessAdapter(ctx, recieveData[1]);
        exListview.setAdapter(adapter);
        fenxiangTv.setText("赶快分享出去，推荐更多人下载APP来抢红包吧！");
        LogTool.d("");
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {
    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue,
                                      String[] sArrData) {
        try {
            if (bTrue) {
                if (sFunNumber.equals("150")) {
                    LogTool.d("150", Arrays.toString(sArrData));
                    String[] myData = clsBase.funSplitBychar(sArrData[1], 1);
                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    MainActivity.getInstance().showShare(fenxiangbt, model, PageActivity.getInstance());
                }
            } else {
                LogTool.d("150返回", Arrays.toString(sArrData) + "访问失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType,
                                       String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId,
                                       String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    @Override
    public void notifyObserver5s(clsConnectBean clsCb) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenxiang:
            if (sFourData.length >= 3) {
                String parms = sFourData[0] + '\u0001' + sFourData[1] + '\u0001' + sFourData[2];
                funSubmitDataToService("150", parms, 0, "");
            }
            break;
        }
    }


}
