/*
 * Shows one evaluation's details in read-only form. The boolean "flag" extra picks the mode. When
 * true, "evaluationid" is posted to GET_EVALUATION_BYEVID. When false, "orderlistid" is posted to
 * GET_BUYSERS_EVALUATION and the title changes. On state 100 the parsed GetEvaluationInfo fills
 * the score and up to four text blocks, while the picture and name come from the "evaluation"
 * parcel. flag, url and the id are all set in onCreate before getEvaluationById reads them.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetEvaluationInfo;
import com.caltevex.comehelpme.entity.GetEvaluationList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetEvaluationInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 查看评价详情
 */
public class HelperEvaluationLook extends BaseActivity {

    /**
     * Read from the extras in both modes but only sent when flag is true; getInt yields 0 if the
     * extra is absent.
     */
    private int evaluationid;//评价id
    private GetEvaluationInfo getEvaluationInfo;
    private TextView mTextName;
    private ImageView mImageHead;
    private GetEvaluationList evaluationList;
    private RatingBar rb;
    private TextView mEdtContent;
    private ScrollView mLayoutEvaluation;
    /**
     * Only read when flag is false; in the other mode it stays 0 and is never sent.
     */
    private int orderlistid;//订单详细id
    private LinearLayout mLayoutBorderTop ,mLayoutContent1,mLayoutContent2,mLayoutContent3,mLayoutBorder;
    private TextView mEdtContent1,mEdtContent2,mEdtContent3;
    /**
     * getBoolean returns false for a missing extra, so an intent without "flag" selects the
     * orderlistid mode.
     */
    private boolean flag;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_evaluation_serch);
        initTitle();
        setBaseTitle("评价详情");
        setHideMenu();
        evaluationid = getIntent().getExtras().getInt("evaluationid");
        flag = getIntent().getExtras().getBoolean("flag");
        if(flag){
            url = Urls.GET_EVALUATION_BYEVID;
        }else{
            url = Urls.GET_BUYSERS_EVALUATION;
            orderlistid = getIntent().getExtras().getInt("orderlistid");
            setBaseTitle("消费者评价");
        }
        mLayoutBorderTop = (LinearLayout) findViewById(R.id.layout_border_evalueate);
        // The top border is hidden in both modes.
        mLayoutBorderTop.setVisibility(View.GONE);
        mLayoutEvaluation = (ScrollView) findViewById(R.id.layout_evaluation);
        mImageHead = (ImageView) findViewById(R.id.evaluation_goods_head);
        mTextName = (TextView) findViewById(R.id.evaluation_goods_name);
        mEdtContent = (TextView) findViewById(R.id.txt_helper_evaluation);
        mEdtContent1 = (TextView) findViewById(R.id.txt_helper_evaluation1);
        mEdtContent2 = (TextView) findViewById(R.id.txt_helper_evaluation2);
        mEdtContent3 = (TextView) findViewById(R.id.txt_helper_evaluation3);
        // Used only in setData, so it must be present whenever the server returns a non-null
        // evaluation.
        evaluationList = (GetEvaluationList) getIntent().getExtras().getParcelable("evaluation");
        mLayoutContent1 = (LinearLayout) findViewById(R.id.layout_content1);
        mLayoutContent2 = (LinearLayout) findViewById(R.id.layout_content2);
        mLayoutContent3 = (LinearLayout) findViewById(R.id.layout_content3);
        mLayoutBorder = (LinearLayout) findViewById(R.id.layout_border);

        // Called after every view is bound, because the response handler and setData write into
        // those fields.
        getEvaluationById();
    }

    /**
     * 根据评价id，请求评价详情
     */
    public void getEvaluationById() {
        RequestParams params = new RequestParams();
        // Exactly one id is posted, chosen by the same flag that picked url in onCreate.
        if(flag){
            params.put("evaluationid", evaluationid + "");

        }else{
            params.put("orderlistid", orderlistid + "");
        }

        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String JsonDate = new String(responseBody);
                GetEvaluationInfoDao dao = new GetEvaluationInfoDao();
                LogTool.i("通过id查询评价详情" + JsonDate);
                Integer state = null;
                StateParser parser = new StateParser();
                try {
                    state = parser.parseJSON(JsonDate);
                    if (state == 100) {
                        getEvaluationInfo = dao.parseJSON(JsonDate);
                        // A null result hides the whole scroll view instead of filling it, and no
                        // toast is shown.
                        if(getEvaluationInfo != null){
                            setData();
                        }else{
                            mLayoutEvaluation.setVisibility(View.GONE);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                        // States 120 and 101 show the error toast after their side calls, unlike
                        // the list screens.
                        showLoadError();

                    } else if (state == 101) {
                        new ErrorParser();
                        showLoadError();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error also shows the toast, and the scroll view stays as the layout
                    // defines it.
                    showLoadError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure is only logged; no toast appears and nothing is filled in.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }

    private void setData() {
        // The rating bar is looked up here and disabled, so it only displays the score.
        rb = (RatingBar) findViewById(R.id.ratingbar1);
        rb.setClickable(false);
        rb.setEnabled(false);
        if (!TextUtils.isEmpty(evaluationList.getImg())) {
            App.getInstance().getImageLoader().displayImage(evaluationList.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
        }
        mTextName.setText(evaluationList.getName());
        rb.setRating(getEvaluationInfo.getScore());
        // Each optional section is switched to VISIBLE here only when its text is non-empty. The
        // shared border appears if any of the three is present. Nothing here hides them, so their
        // starting state comes from the layout.
        if(!TextUtils.isEmpty(getEvaluationInfo.getSuppcontent())){
            mLayoutContent1.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(getEvaluationInfo.getReplay())){
            mLayoutContent2.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(getEvaluationInfo.getAdditionalreplay())){
            mLayoutContent3.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);

        }
        if(flag){
            // The main heading depends on the mode: App.CITYHELP plus the evaluation label when
            // flag is true, the consumer label when false.
            mEdtContent.setText(App.CITYHELP+"评价"+"\n\n"+getEvaluationInfo.getContent());
        }else{
            mEdtContent.setText("消费者评价"+"\n\n"+getEvaluationInfo.getContent());
        }

        // All three texts are set unconditionally; whether they show depends only on the
        // visibility chosen above.
        mEdtContent1.setText("追加评价"+"\n\n"+getEvaluationInfo.getSuppcontent());
        mEdtContent2.setText("商家回复"+"\n\n"+getEvaluationInfo.getReplay());
        mEdtContent3.setText("商家追加回复"+"\n\n"+getEvaluationInfo.getAdditionalreplay());

    }

    private void showLoadError() {
        ToastUtils.makeText(HelperEvaluationLook.this, "获取评价详情失败，请稍后重试");
    }
}
