package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.util.Log;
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
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.ui.view.RundImageView;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.RebPacketApater;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商家领红包
 */
public class RedPacketFragmet extends PageFragment implements InfaceFragmentSon ,View.OnClickListener{
    private ExpandListView expandableListView;
    private View view;
    private TextView bangxiaoTiemTv1;
    private TextView bangxiaoTiemTv2;
    private TextView redUnmTv;
    private TextView fenxiangTv;
    private TextView  nullredTv;
    private Button fenxiangbt;
    private  TextView shopTv;
    private ImageView image;
   private RundImageView headImage;
   private LinearLayout nullred;
    private String[] sArrTmpData;
    private String[] sStrlocals = {};
    private List<String[]> adpaterl = new ArrayList<>();
    private LinearLayout fengxiangll;
    String[] sArrDataEnd;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    protected void funLoadView() {
        try {

            if (this.view == null) {
                this.view = LayoutInflater.from(this.ctx).inflate(R.layout.get_redpacket, null);
                nullred= (LinearLayout) view.findViewById(R.id.nullred);
               fengxiangll = (LinearLayout) view.findViewById(R.id.fengxiangll);
                //要判断什么时候显示什么时候隐藏
                expandableListView = (ExpandListView) this.view.findViewById(R.id.listviewRenpeactet);
                //商铺id和名字
                shopTv= (TextView) view.findViewById(R.id.shop_name);
                image= (ImageView) view.findViewById(R.id.image);
                headImage= (RundImageView) view.findViewById(R.id.head_image);
                //邦小铺名
                bangxiaoTiemTv1= (TextView) view.findViewById(R.id.bangxiao);
                //有效期
                bangxiaoTiemTv2= (TextView) view.findViewById(R.id.youxiaoqi);
                //红包个数
                redUnmTv= (TextView) view.findViewById(R.id.redcount);
                //排名分享
                fenxiangTv= (TextView) view.findViewById(R.id.fenxiangTv);

                //手气最佳领取一空文字和分享btn
                nullredTv= (TextView) view.findViewById(R.id.nullredTv);
               fenxiangbt= (Button) view.findViewById(R.id.fenxiang);
                fenxiangbt.setOnClickListener(this);
            }
            //通用style
            RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ryParams.setMargins(0, 0, 0, 0);
            lymain.addView(view, ryParams);

            //背景图片
            new clsDataBase().funLoadImage(ctx, image, mUIHandler, "", "", "10", "80");
            //头像
            new clsDataBase().funLoadImage(ctx, headImage, mUIHandler,"","",Integer.toString(20010),
                    Integer.toString((RecruitmentDetails.getRecruitmentInfo.getFactoryid())));

            //商家名字
            new clsDataBase().funLoadText(ctx, shopTv, mUIHandler, "", "", Integer.toString(20010),
                    Integer.toString((RecruitmentDetails.getRecruitmentInfo.getFactoryid())));
            sArrTmpData = Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp");
            if (sArrTmpData!=null&&sArrTmpData.length!=0) {
                funNowData(Activiy.getIntent().getBundleExtra("bundle").getString("sFunNm"), true, sArrTmpData);
            }
            if (App.isRedPackback){

            if (Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp").length>4) {
            String    sStrTmp = Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp")[4];//自己完善部分的数据
            if (sStrTmp != null && !"".equals(sStrTmp)) {
                String [] qipaoArray=clsBase.funSplitBychar(sStrTmp,1);
                LogTool.d("有上级",Arrays.toString(qipaoArray));
                List<String> arrayList= new ArrayList<>();

                //接单房间id
                arrayList.add(qipaoArray[0]);

                //事件id
                arrayList.add(qipaoArray[1]);

                //红包id
                arrayList.add(qipaoArray[2]);
                //有效期
                arrayList.add(qipaoArray[4]);

                //名称
                arrayList.add(sArrData[3]);


            //封装数据
                ChatOrderCardData  justforqipao=new ChatOrderCardData();
                justforqipao.setPstitle("嘿！感谢你推荐我使用来帮我。");
                justforqipao.setPsdetailinfo("此红包由商家提供");
                justforqipao.setPseventid(arrayList.get(1));
                justforqipao.setPsredpacketid(arrayList.get(2));
                justforqipao.setPsoverduetime(arrayList.get(3));
                justforqipao.setPsuserid(""+ PrefUtils.getInstance().getUserId());
                justforqipao.setPstype("1");
                LogTool.d("用户id-----",""+ PrefUtils.getInstance().getUserId());
               sendMessageTo(arrayList.get(0), "红包消息", 5, justforqipao);

            }



                }

           }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param hxnm       发送给谁的环信
     * @param neirong    消息的内容
     * @param type       类型
     * @param ordercatds 消息封装的实体类
     */
    private void sendMessageTo(String hxnm, String neirong, Integer type, ChatOrderCardData ordercatds) {

        App.getInstance().sendText(hxnm, neirong, type, ordercatds);
        Log.d("已经发送--","已经发送红包消息");

    }
    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
        if (bTrue) {

            try {
               //得到原始数据
                clsBase.funSplitBychar(sArrTmpData[1],1);
                if (sFunNumber.equals("150")) {
//                    完成按钮,,,,==》分享按钮
//                    分享标题
//                    分享内容
//                    图片url
//                    跳转url
                    String[] myData = clsBase.funSplitBychar(sArrTmpData[1], 1);
                    LogTool.d("我就看看不说话", Arrays.toString(myData));
                    //获取分享的内容
                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    //调用分享
                    MainActivity.getInstance().showShare(fenxiangbt, model, PageActivity.getInstance());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void funThreadNoticImagview(String sImgTagId, String sPicType, String sPicNm) {
        try {
            funGetBitmapByService(null, sImgTagId, sPicType, sPicNm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fenxiang:
                try {
                    String parms = sArrDataEnd[0] + '\u0001'
                            + sArrDataEnd[1] + '\u0001';
                    funSubmitDataToService("150", parms, 0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /*****
     * 加载网络时数据进行显示
     */
    public void funNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
        if (bTrue) {
            try {
                String[] sArrDataz = clsBase.funSplitBychar(sArrTmpData[1], 1);
                LogTool.d("110传过来的数据", Arrays.toString(sArrDataz));
                if ("-2".equals(sArrDataz[0])) {
                    nullred.setVisibility(View.GONE);
                    nullredTv.setVisibility(View.VISIBLE);
                    fengxiangll.setVisibility(View.GONE);
                    nullredTv.setText(sArrDataz[1]);
                } else if ("-1".equals(sArrDataz[0])) {
                    nullred.setVisibility(View.GONE);
                    nullredTv.setText(sArrDataz[1]);
                    nullredTv.setVisibility(View.VISIBLE);
                    fengxiangll.setVisibility(View.GONE);
                } else {
                    LogTool.d("110返回数据1", "数据为:" + Arrays.toString(sArrTmpData));
                    if (sArrTmpData.length > 5) {
                        LogTool.d("110返回数据2", "数据为:" + sArrTmpData.length);
                        String sStrlocal = new clsDataBase().getLocalTextValue(ctx, "10", "30");
                        LogTool.d("110返回数据3", "数据为:" + sStrlocal);
                        //数据
                        sStrlocals = sStrlocal.split("\\^");
                        LogTool.d("110返回数据4", "数据为:" + Arrays.toString(sStrlocals));
                        String[] sArrData1 = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        String[] sArrData2 = clsBase.funSplitBychar(sArrTmpData[2], 7);
                        String[][] sArrData2s = new String[sArrData2.length][];
                        String[][] qsArrData2s = new String[sArrData2.length][5];
                        String[] sArrData3 = clsBase.funSplitBychar(sArrTmpData[3], 1);//adapter加载数据
                        LogTool.d("110返回数据5", "数据为:" + Arrays.toString(sArrData2));
                        sArrDataEnd = clsBase.funSplitBychar(sArrTmpData[5], 1);//点击分享之后逻辑

                        for (int i = 0; i < sArrData2.length; i++) {
                            sArrData2s[i] = clsBase.funSplitBychar(sArrData2[i], 1);
                            for (int j = 0; j < sArrData2s[i].length; j++) {
                                LogTool.d("====>" + sArrData2s[i][j]);
                                qsArrData2s[i][j] = sArrData2s[i][j];//存储索引 0-3
                            }
                            qsArrData2s[i][4] = sArrData3[i];

                            adpaterl.add(qsArrData2s[i]);
                        }
                        //适配器设置
                        expandableListView.setAdapter(new RebPacketApater(ctx, adpaterl));

                        bangxiaoTiemTv1.setText(sStrlocals[0] + sArrData1[0] + sStrlocals[1]);
                        bangxiaoTiemTv2.setText(sStrlocals[2] + sArrData1[1]);
                        LogTool.d("110返回数据3", "数据为:" + sStrlocals[2] + sArrData1[1]);
                        redUnmTv.setText(sStrlocals[3] + sArrData1[2] + sStrlocals[4]);
                        fenxiangTv.setText(sStrlocals[5]);

                    } else {
                        LogTool.d("110返回数据长度不对", "数据为:" + Arrays.toString(sArrTmpData));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
