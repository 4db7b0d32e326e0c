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
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.FragmentGetPacketAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

/**
 *@Description: 抢到以后界面
 */
public class FragmentGetPacket extends PageFragment implements InfaceFragmentSon {

    private ImageView head_image;
    private ImageView image;
    private TextView redcounttv;
    private ExpandListView mListView;
    private Button fenxiangbt;
    private FragmentGetPacketAdapter adapter;
    private String[] nextF;
    private LinearLayout nullred;
    private TextView nullredTv;
    private TextView fenxiangTv;
    private String[] sShareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            String[] sArrTmp1 = clsBase.funSplitBychar(sArrData[3], 2);
            if(sArrTmp1.length<2){
                ToastUtils.makeText(ctx,"数据出错");
            }else {
                //红包头舊数据
                nextF = clsBase.funSplitBychar(sArrTmp1[0], 1);
                //分享信息新数据
                sShareData = clsBase.funSplitBychar(sArrTmp1[1], 1);
                funLoadView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //抢到红包  分享
    private void funLoadView() throws Exception {

        View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_get_redpacket, null);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                          RelativeLayout.LayoutParams.MATCH_PARENT);
        lymain.addView(view, par);
        // 加载数据
        initView(view);
    }



    private void initView(View ll) throws Exception{
        head_image = (ImageView) ll.findViewById(R.id.head_image);
        image = (ImageView) ll.findViewById(R.id.image);
        nullredTv = (TextView) ll.findViewById(R.id.nullredTv);
        redcounttv = (TextView) ll.findViewById(R.id.redcount);
        mListView = (ExpandListView) ll.findViewById(R.id.listviewRenpeactet);
        fenxiangbt = (Button) ll.findViewById(R.id.fenxiang);
        fenxiangTv = (TextView) ll.findViewById(R.id.fenxiangTv);
        nullred = (LinearLayout) ll.findViewById(R.id.nullred);
        //设置背景
        funGetBitmapByService(image,"","10","80");
        //设置头像
        funGetBitmapByService(head_image,"","10","220");

//分享 bt 分享红包 tv 发送信息
        fenxiangbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sShareData.length>=2){
                    String parms = sShareData[0]+'\u0001'+sShareData[1];
                    funSubmitDataToService("150",parms,0,"");

                }


            }
        });

        ShowAndHide();  //有就显示没抢到 已抢完 并没有红包 是否可以分享
    }

    private void Hide() throws  Exception{
        //背景 RelativeLayout  0    list 1
        nullred.setVisibility(View.GONE);
        nullredTv.setVisibility(View.VISIBLE);
        //分享按钮 隐藏
        fenxiangbt.setVisibility(View.GONE);
        fenxiangTv.setVisibility(View.GONE);
    }

    private void Show() throws  Exception{
        //背景 RelativeLayout  0    list 1
        nullred.setVisibility(View.VISIBLE);
        nullredTv.setVisibility(View.GONE);
        //分享按钮可以出现
        fenxiangbt.setVisibility(View.VISIBLE);
        fenxiangTv.setVisibility(View.VISIBLE);
    }

    private void ShowAndHide() throws Exception {
        if(nextF.length>4){
            Hide();

            if(nextF[0].equals("-2")){
                funSetTextValueByService(nullredTv,"","10","160");
            }else if(nextF[0].equals("-1")){
                funSetTextValueByService(nullredTv,"","10","245");
            }else if(nextF[0].equals("-3")){
                funSetTextValueByService(nullredTv,"","10","140");
            }else if(nextF[0].equals("1")){

                Show();
                String jingE = nextF[2];
                //添加消息
                redcounttv.setText("恭喜你成功抢到红包，共"+jingE+"元");
                fenxiangTv.setText("分享给您的朋友，让他们来领取红包吧！");

                //初始化Adapter
                adapter = new FragmentGetPacketAdapter(ctx, sArrData[3]);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNumber,boolean bTrue,String[] sArrData) {
        try{
            if(bTrue){
                if(sFunNumber.equals("150")){
                    LogTool.d("150", Arrays.toString(sArrData));
                    String[] myData = clsBase.funSplitBychar(sArrData[1],1);

                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    MainActivity.getInstance().showShare(fenxiangbt,model, PageActivity.getInstance());
                }
            }else {

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView ,String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cb) {

    }
}
