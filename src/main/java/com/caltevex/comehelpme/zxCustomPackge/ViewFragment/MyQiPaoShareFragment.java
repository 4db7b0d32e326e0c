/*
 * Shows a red-envelope result page with a share action. The message fields come from the hosting
 * activity's "bundle" extra and the displayed record from sArrData[3], each split on character 1.
 * funLoadView, started from onActivityCreated, inflates the layout, fills the texts and asks the
 * service for the header picture and the shop name. Pressing share submits function 150, and
 * funThreadNoticNowData builds a ShareModel from the reply and opens MainActivity's share sheet.
 * The thread-end callback here does nothing.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.view.RundImageView;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

public class MyQiPaoShareFragment extends PageFragment implements InfaceFragmentSon {
    private ImageView img;
    private RundImageView headerimg;
    private CircleImageView wailtimg;
    private TextView  walittv;
    private TextView  moneynumtv;
    private TextView  fenxiangTv;
    private Button fengxiangbt;
    private TextView  redcounttv;
    private TextView  shop_nametv;
    /**
     * funLoadView's exceptions, such as a missing "bundle" extra or too few split fields, are
     * printed and the page is then closed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
            cPd.getPageAct().funFanhui();
        }
    }

    /**
     * Looks up the inflated layout's widgets. The share listener checks extrData at click time, so
     * clicks before messageData was parsed do nothing.
     */
    private void initView(View view){
        img= (ImageView)view.findViewById(R.id.image);
        headerimg= (RundImageView)view.findViewById(R.id.head_image);
        wailtimg=(CircleImageView) view.findViewById(R.id.my_walitpic);
        walittv= (TextView) view.findViewById(R.id.my_walittv);
        moneynumtv=(TextView)view.findViewById(R.id.money_num_tv);
        fenxiangTv= (TextView) view.findViewById(R.id.fenxiangTv);
        fengxiangbt= (Button) view.findViewById(R.id.fenxiang);
        redcounttv= (TextView) view.findViewById(R.id.redcount);
        shop_nametv= (TextView) view.findViewById(R.id.shop_name);
        fengxiangbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(extrData==null){
                    return;
                }
                // Joins message fields 0 and 1, each followed by character 1. ["x","y","z"] gives
                // "x", char 1, "y", char 1. The answer arrives in funThreadNoticNowData as number
                // 150.
                String parms=extrData[0]+(char)1+extrData[1]+(char)1;
                funSubmitDataToService("150",parms,0,"");
            }
        });
    }
    /**
     * messageData split on character 1. Fields 0 and 1 feed the share request, and field 2 keys
     * the header image and shop-name lookups. It is null if the intent carried no messageData.
     */
    String[]extrData;
    protected void funLoadView() throws Exception {
        // The fourth page parameter is this page's data record. A null value still adds the
        // layout, then closes the page in the else branch.
        String sCurrentData = sArrData[3];
        Intent in =cPd.getPageAct().getIntent();
        // A missing "bundle" extra yields null here, so the next line throws into
        // onActivityCreated's close path.
        Bundle bundle= in.getBundleExtra("bundle");
        String messageData=bundle.getString("messageData");
        if(messageData!=null){
            extrData= clsBase.funSplitBychar(messageData,1);
            LogTool.d("messageAdapter",Arrays.toString(extrData));
        }else {
            LogTool.d("messageAdapter","kong");
        }
        View view= LayoutInflater.from(ctx).inflate(R.layout.myshare_fragment_layout,null);
        initView(view);
        lymain.addView(view);
        if(sCurrentData!=null){
            String userId = PrefUtils.getInstance().getUserId()+"";
            // Fields read: 1 label, 2 amount, 3 and 4 image type and name. Fewer than five fields
            // throws an index error.
            String[]mydata=clsBase.funSplitBychar(sCurrentData,1);
            LogTool.d("我的数据", Arrays.toString(mydata));
            // Needs at least three message fields. A null or short extrData throws, and the page
            // closes.
            funGetBitmapByService(headerimg, "", "20020", extrData[2]);
            funGetBitmapByService(wailtimg,"",mydata[3],mydata[4]);
            walittv.setText(mydata[1]);
            moneynumtv.setText("+"+mydata[2]+"元");
            // The amount appears in both texts, for example "+5元" and the congratulation sentence
            // ending "共5元".
            redcounttv.setText("恭喜你成功抢到红包，共"+mydata[2]+"元");
            funSetTextValueByService(shop_nametv, "", "20020", extrData[2]);
        }else {
            PageActivity ctxa = cPd.getPageAct();        //获取上下文
            ctxa.funFanhui();

        }
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
        try {
            if (bTrue) {
                if(sFunNumber.equals("150")){
                    LogTool.d("150", Arrays.toString(sArrData));
                    // The parameter sArrData shadows the field. The reply fields are 0 title, 1
                    // text, 2 image URL and 3 link URL. Any missing field throws, is printed, and
                    // no sharing starts.
                    String[]myData=clsBase.funSplitBychar(sArrData[1],1);
                    ShareModel shares = new ShareModel();
                    shares.setUrl(myData[3]);
                    shares.setImageUrl(myData[2]);
                    shares.setText(myData[1]);
                    shares.setTitle(myData[0]);
                    MainActivity mainActivity=MainActivity.getInstance();
                    mainActivity.showShare(fengxiangbt,shares, PageActivity.getInstance());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticImagview(String sImgTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView txtView, String sTextTagId, String sTxtTyps, String sTxtTnm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

}
