/*
 * Shows a result screen: it inflates its layout into the inherited lymain container, fills labels
 * from localized text and from a "350" server reply, and fills three six-step progress rings from
 * a count. onCreate asks for localized text under "10"/"260", and when that text arrives through
 * funThreadNoticTextview, setLocalText reads it again. onActivityCreated builds the view, and
 * initView then submits "350" with the inherited sArrData[3]. The share label and the header right
 * button both submit "360" with the current over_chenhaotv text, and that reply becomes a
 * ShareModel shown through MainActivity. Every server reply is routed by function number in
 * funThreadNoticNowData.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FragmentChaiOver extends PageFragment implements InfaceFragmentSon{
    private TextView totaltv;
    private TextView over_chenhaotv;
    private MyProgressBar myProgress1;
    private MyProgressBar myProgress2;
    private MyProgressBar myProgress3;
    private TextView rellay_rain_num_tv;
    private TextView percent_tv;
    private TextView pk_tv;
    private TextView level1_tv, level2_tv, level3_tv;
    private TextView sharetv;
    private TextView getname_tv;
    private TextView over_tv;

    /**
     * The localized text request is fired here, before any view exists, so its reply can come back
     * later through funThreadNoticTextview.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //与后端请求获得本界面需要的本地化数据
        funSetTextValueByService(null, null, "10", "260");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    private void funLoadView() {
        View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_rain_chai_over, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // initView runs only after the layout is attached, and its lookups resolve against this
        // inflated view; any exception from them is printed and the screen stays partly unbound.
        lymain.addView(view, params);
        try {
            initView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The views must be found before setLocalText and the "350" request, because the reply handler
     * writes straight into them.
     */
    private void initView(View view) throws  Exception{
        rellay_rain_num_tv = (TextView) view.findViewById(R.id.rellay_rain_num_tv);
        percent_tv = (TextView) view.findViewById(R.id.percent_tv);
        totaltv = (TextView) view.findViewById(R.id.totaltv);
        over_chenhaotv = (TextView) view.findViewById(R.id.over_chenhaotv);
        sharetv = (TextView) view.findViewById(R.id.share_tv);
        myProgress1 = (MyProgressBar) view.findViewById(R.id.myprogress1);
        myProgress2 = (MyProgressBar) view.findViewById(R.id.myprogress2);
        myProgress3 = (MyProgressBar) view.findViewById(R.id.myprogress3);
        level1_tv = (TextView) view.findViewById(R.id.level1_tv);
        level2_tv = (TextView) view.findViewById(R.id.level2_tv);
        level3_tv = (TextView) view.findViewById(R.id.level3_tv);
        over_tv= (TextView) view.findViewById(R.id.over_tv);
        pk_tv= (TextView) view.findViewById(R.id.pk_tv);
        getname_tv = (TextView) view.findViewById(R.id.getname_tv);
        //与后端请求获得本界面需要的本地化数据
        setLocalText();
        //与后端请求获得本界面需要的数据
        funSubmitDataToService("350",sArrData[3],0,null);

        // The share request carries whatever over_chenhaotv shows; that view gets the fourth field
        // of the "350" reply, so before the reply it holds only the layout's own text.
        sharetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parms =over_chenhaotv.getText().toString();
                funSubmitDataToService("360",parms,0,"");
            }
        });
    }

    private void setLocalText() {
        try {
            // Reads the stored text array for group "10", key "260"; only index 3 is used, and a
            // null array is just logged.
            String[] kk = new clsDataBase().getLocalTextArr(ctx, "10", "260");
            if(kk == null){
                LogTool.d("一次界","空");
            }else {
                LogTool.d("一次界", Arrays.toString(kk));
                pk_tv.setText(kk[3]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {


    }

    @Override
    public void funThreadNoticNowData(String sFunNumber,boolean bTrue ,String[] sArrData) {
        try{
            if(bTrue){
                if (sFunNumber.equals("350")){
                    LogTool.d("及时性数据请求成功",Arrays.toString(sArrData));
                    // sArrData[1] holds the payload; its first four fields are the count, percent
                    // text, total text and title, in that order.
                    String[] splitTmp = clsBase.funSplitBychar(sArrData[1],1);
                    LogTool.d("及时性数据请求成功", Arrays.toString(splitTmp)+splitTmp.length);
                    rellay_rain_num_tv.setText(splitTmp[0]);
                    percent_tv.setText(splitTmp[1]);
                    totaltv.setText(splitTmp[2]);
                    over_chenhaotv.setText(splitTmp[3]);

                    // Carets in the total text mark the part to highlight: if "Got ^5^ coins"
                    // splits into "Got ", "5" and " coins", the caret-free text is "Got 5 coins"
                    // and the span covers offsets 4 to 5, colouring "5".
                    String[] split = clsBase.funSplitByString(splitTmp[2],"^");
                    LogTool.d("split",Arrays.toString(split));
                    splitTmp[2] = splitTmp[2].replace("^","");
                    SpannableString sb = new SpannableString(splitTmp[2]);

                    String split1 = split[0].replace("^", "");
                    String split2 = split[2].replace("^","");
                    ForegroundColorSpan   ds2 = new ForegroundColorSpan(Color.parseColor("#fff100"));
                    // The offsets are measured on the caret-free pieces so that they line up with
                    // the caret-free string built above.
                    sb.setSpan(ds2, split1.length(), split1.length()+split[1].replace("^","").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    totaltv.setText(sb);
                    // The count must parse as an integer; if it does not, the exception lands in
                    // the outer catch after the labels are already set.
                    controlProgressBar(splitTmp[0]);
                }else if(sFunNumber.equals("150")) {

                }else if(sFunNumber.equals("360")){
                    LogTool.d("360", Arrays.toString(sArrData));
                    // The "360" reply fields are ordered title, text, image URL, link, which is
                    // why they are read back to front here.
                    String[] myData = clsBase.funSplitBychar(sArrData[1],1);
                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    MainActivity.getInstance().showShare(sharetv,model, PageActivity.getInstance());
                }
            }else {
                LogTool.d("及时性数据请求失败",Arrays.toString(sArrData));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 控制圆圈比例
     */
    private void controlProgressBar(String s) {
        // Three rings of six steps show up to 18. For example, 9 fills the first ring, sets the
        // second to 3 of 6 and fades only the third level label. Values from 18 up, and also
        // negative values, take the final branch and fill all three rings.
        int reallyInt = Integer.parseInt(s);

        // Values from 0 to 6 show only the first ring, so the second and third level labels are
        // dimmed to 0.2 alpha.
        if (reallyInt<=6&reallyInt>=0){
            //一次颜色出现
            myProgress1.setMax(6);
            myProgress1.setProgress(reallyInt);


            level2_tv.setAlpha((float) 0.2);
            level3_tv.setAlpha((float) 0.2);

        }else  if (reallyInt<=12&reallyInt>6) {
                //一次填满
            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            //二次颜色出现
            myProgress2.setMax(6);
            myProgress2.setProgress(reallyInt-6);

            level3_tv.setAlpha((float) 0.2);
        }else  if (reallyInt<18&reallyInt>12) {


            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            //二次填满
            myProgress2.setMax(6);
            myProgress2.setProgress(6);
            //三次颜色出现
            myProgress3.setMax(6);
            myProgress3.setProgress(reallyInt-12);

        }else {
            //一次填满
            myProgress1.setMax(6);
            myProgress1.setProgress(6);
            //二次填充
            myProgress2.setMax(6);
            myProgress2.setProgress(6);
            //三次填充
            myProgress3.setMax(6);
            myProgress3.setProgress(6);

        }
    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView ,String sTagId, String sPicType, String sPicNm) {
        // Only a text reply for key "260" reloads the localized text; replies for other keys are
        // ignored.
        if (sPicNm.equals("260")){
            try {
                //与后端请求获得本界面需要的本地化数据
                setLocalText();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void notifyObserver5s(clsConnectBean clsCb5s) {
    }
    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cb) {

    }
    /**
     * Does the same as tapping the share label: it sends "360" with the displayed title.
     */
    @Override
    public void funHeadRightBtnFunction() {
        //over_chenhaotv分享需要
        String parms =over_chenhaotv.getText().toString();
        funSubmitDataToService("360",parms,0,"");
    }
}
