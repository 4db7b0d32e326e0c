/*
 * Shows a page where a user opens a shop: it builds the layout once, fills nine numbered text
 * cells, three clause lines and four animated images, and sends an open-shop request when the main
 * button is tapped. Texts come from a local text array under the key pair "10"/"520", and images
 * are fetched under group "10". funLoadView can run again when a text notice arrives, and then
 * only the texts and images are refilled. A tap on the open button hides the labels, shows a
 * spinner and posts the request. setFail undoes that view change on every failure branch, while
 * success stores the shop id and closes the hosting activity with RESULT_OK.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 开通商家
 */
public class OpenHelpCityFragment extends PageFragment implements InfaceFragmentSon,View.OnClickListener
{


    private ViewPager mViewPager;
    private View view;
    private OpenHelpCityFragment instance;
    private ImageView close;
    private RelativeLayout opencityRl;
    private ProgressBar opencityPb;
    private TextView opencityTv;
    private TextView agreeTv;

    //最外层的一个条款和 2个灰色调框
    private TextView tiaokuang;
    private TextView tiaokuang1;
    private TextView tiaokuang2;
    //9个像素等分
    private TextView d_nine;//9
    private TextView d_eight;//8
    private TextView d_senve;//7
    private TextView d_six;//6
    private TextView d_five;//5
    private TextView d_fuoi;//4
    private TextView d_three;//3
    private TextView d_two;//2
    private TextView d_one;//1
    //4个emlgif
    private ImageView d_image_four;
    private ImageView d_three_I;
    private ImageView d_two_I;
    private ImageView d_one_I;

    //上雨滴和爱心闪烁的
    private View rainV,luckV;
    //文本数据源
    private String [] sArrTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Requests the texts under the same "10"/"520" pair that funLoadView reads from local
            // storage just below.
            funSetTextValueByService(null,"","10","520");
            instance=this;
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void funLoadView() throws Exception
    {


        try {
            //读取本地文本数据
            sArrTv=new clsDataBase().getLocalTextArr(ctx, "10", "520");
            // The layout is inflated and added to lymain only on the first call. Later calls, such
            // as those from funThreadNoticTextview, reuse the existing view; without this guard
            // each call would stack another copy into lymain.
            if (view == null) {

                // Inflating with a null parent drops the XML root's layout params, which is why
                // explicit MATCH_PARENT params are built below.
                view = LayoutInflater.from(ctx).inflate(R.layout.open_help_citylayout, null);
                opencityTv= (TextView) view.findViewById(R.id.opencityTv);
                agreeTv= (TextView) view.findViewById(R.id.agreetv);
                opencityPb= (ProgressBar) view.findViewById(R.id.opencityPb);

                //条款们
                tiaokuang= (TextView) view.findViewById(R.id.tiaokuang);
                tiaokuang1= (TextView) view.findViewById(R.id.tiaokuang1);
                tiaokuang2= (TextView) view.findViewById(R.id.tiaokuan2);

                //顺序是ui图那小像素的顺序
                //0-8像素值
                d_eight= (TextView) view.findViewById(R.id.d_eight);
                d_nine= (TextView) view.findViewById(R.id.d_nine);
                d_one= (TextView) view.findViewById(R.id.d_one);
                d_two= (TextView) view.findViewById(R.id.d_two);
                d_three= (TextView) view.findViewById(R.id.d_three);
                d_fuoi= (TextView) view.findViewById(R.id.d_four);
                d_five= (TextView) view.findViewById(R.id.d_five);
                d_six= (TextView) view.findViewById(R.id.d_six);
                d_senve= (TextView) view.findViewById(R.id.d_seven);

                //动画的图片
                d_one_I= (ImageView) view.findViewById(R.id.d_image_one);
                d_two_I= (ImageView) view.findViewById(R.id.d_image_two);
                d_three_I= (ImageView) view.findViewById(R.id.d_iamge_three);
                d_image_four= (ImageView) view.findViewById(R.id.d_image_four);
                close = (ImageView) view.findViewById(R.id.close);
                close.setOnClickListener(this);
                //开通
                opencityRl = (RelativeLayout) view.findViewById(R.id.opencityRl);
                opencityRl.setOnClickListener(this);

                // The page fills lymain on both axes.
                RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ryParams.setMargins(0, 0, 0, 0);
                lymain.addView(view, ryParams);

            }
            // Without local texts nothing is filled, and the views stay empty until a later text
            // notice runs funLoadView again.
            if (sArrTv!= null) {
            setData();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    //动图和文本数据
   private void  setData() throws Exception {
       //emlgif设置
       funGetBitmapByService(d_one_I, null, "10", "573");//1
       funGetBitmapByService(d_two_I, null, "10", "572");//2
       funGetBitmapByService(d_three_I, null, "10", "571");//3
       funGetBitmapByService(d_image_four, null, "10", "570");//4

       //最上面的文本1条

       tiaokuang.setText(sArrTv[9]);
       // The agreement text is wrapped in a font tag so it renders in colour. Its click listener
       // is attached only here, so the link is inert until texts load.
       tiaokuang1.setText(
                          Html.fromHtml("<font color=#5459c3>" + sArrTv[10] + "</font>"));
       tiaokuang1.setOnClickListener(this);
       tiaokuang2.setText(sArrTv[11]);

       //0开始
       d_one.setText(sArrTv[8]);
       d_two.setText(sArrTv[7]);
       d_three.setText(sArrTv[6]);
       d_fuoi.setText(sArrTv[5]);
       d_five.setText(sArrTv[4]);
       d_six.setText(sArrTv[3]);
       d_senve.setText(sArrTv[2]);
       d_eight.setText(sArrTv[1]);
       d_nine.setText(sArrTv[0]);

   }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        try {
            // Unlike setData, this passes no view and only the tag id from the notice.
            funGetBitmapByService(null, sTagId, sPicType, sPicNm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        try {
            // the texts just arrived: read them again before filling the views
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    @Override
    public void onClick(View v)
    {


        switch (v.getId())
        {
            case R.id.close:

                try {
                    // Finishes the hosting PageActivity without setting a result, so only the
                    // success path in openShop reports RESULT_OK.
                    PageActivity.getInstance().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            //服务协议
            case R.id.tiaokuang1:

                try {
                    // Opens ClauseActivity with the extra "state" set to 1.
                    startActivity(new Intent(ctx, ClauseActivity.class).putExtra("state", 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            //开通
            case R.id.opencityRl:
                try {
                    // Swaps the button labels for the progress bar; setFail reverses exactly these
                    // three changes.
                    agreeTv.setVisibility(View.GONE);
                    opencityTv.setVisibility(View.GONE);
                    opencityPb.setVisibility(View.VISIBLE);
                    openShop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

        }
    }
    public void openShop() throws Exception {
        // The user id is appended to the URL path, and the request body has no parameters.
        Http.post(ctx, Urls.OPEN_SHOP + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("开通店铺"+data);
                StateParser parser = new StateParser();

                try {
                    // state is an Integer that the comparisons below unbox. A null result throws,
                    // and the catch then calls setFail.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject jsonObj = new JSONObject(data);
                        // The new shop id is read from the "data" field. If the field is missing,
                        // getString throws and the request ends in setFail.
                        String appmyshopid = jsonObj.getString("data");
                        PrefUtils.getInstance().setAppshopId(appmyshopid);
                        PrefUtils.getInstance().setIsHavaShop(2);
                        // RESULT_OK is set before finish so the caller can see that the shop was
                        // opened.
                        PageActivity.getInstance().setResult(Activity.RESULT_OK);
                        PageActivity.getInstance().finish();
                    } else if (state == 120) {
                        setFail();
                        // State 120 shows the failure toast and then calls App.getKey.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        setFail();
                        ErrorParser error = new ErrorParser();
                        // State 101 shows two toasts: the generic failure text from setFail, then
                        // the error message parsed from the response.
                        ToastUtils.makeText(ctx, error.parseJSON(data));
                    } else {
                        setFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        setFail();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                try {
                    // Transport failures restore the button the same way a rejected state does.
                    setFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }
    private void setFail() throws Exception {
        // Restores the labels hidden in onClick, removes the spinner so the user can tap again,
        // and shows a retry toast.
        agreeTv.setVisibility(View.VISIBLE);
        opencityTv.setVisibility(View.VISIBLE);
        opencityPb.setVisibility(View.GONE);
        ToastUtils.makeText(ctx, "失败，请重试");
    }
}
