/*
 * Lets a helper rate and comment on one item of an order. The GetEvaluationList parcel in the
 * "evaluation" extra supplies the picture and name shown at the top, plus the shop id and item id
 * sent with the post. The rating bar keeps matchscore current while the user types into a text box
 * watched by TextWatcherUtils. Pressing publish sends the text, the score and the stored user id,
 * disabling the button until the request ends. State 100 sets OrderMainByRuser.isChange, shows a
 * toast and closes the screen.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetEvaluationList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdtContent;
    private Button mBtnPublish;
    private TextView mTextName;
    private ImageView mImageHead;
    private GetEvaluationList evaluationList;
    private RatingBar rb;
    /**
     * Whole stars from the rating bar. It stays 0 if the user never touches the bar, and 0 is then
     * what gets posted.
     */
    private int matchscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_evaluation);
        initTitle();
        setHideMenu();
        setBaseTitle("评价");
        mBtnPublish = (Button) findViewById(R.id.btn_publish_evaluation);
        // The activity is the only click listener set here, and onClick does not check the view,
        // so it effectively serves just this button.
        mBtnPublish.setOnClickListener(this);
        // The parcel must be present. It is read in onCreate for display and again in
        // publishGoodsEvaluation for the ids.
        evaluationList = getIntent().getExtras().getParcelable("evaluation");
        mImageHead = (ImageView) findViewById(R.id.evaluation_goods_head);
        mTextName = (TextView) findViewById(R.id.evaluation_goods_name);
        mEdtContent = (EditText) findViewById(R.id.edt_evaluation_content);
        // The watcher gets 200 and a new TextView that is never added to the layout.
        mEdtContent.addTextChangedListener(new TextWatcherUtils(this, 200, mEdtContent, new TextView(this)));
        rb = (RatingBar) findViewById(R.id.ratingbar1);
        // The image is loaded only when the URL is non-empty; otherwise the head view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(evaluationList.getImg())) {
            App.getInstance().getImageLoader().displayImage(evaluationList.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
        }

        mTextName.setText(evaluationList.getName());
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates toward zero, so a rating of 3.5 is stored as 3.
                matchscore = (int) rating;
                LogTool.i("matchscore"+matchscore);
            }
        });
    }

    @Override
    public void onClick(View view) {
        publishGoodsEvaluation();
    }

    /**
     * 帮助者发布评价
     */
    public void publishGoodsEvaluation() {
        RequestParams params = new RequestParams();
        // The ids are turned into strings by concatenating with "", because every parameter is
        // posted as text.
        params.put("byroleuserid", evaluationList.getShopid() + "");
        params.put("orderlistid", evaluationList.getId() + "");
        params.put("roleuserid", PrefUtils.getInstance().getUserId()+"");
        // Only the comment text is required; a score of 0 is accepted. With empty text nothing is
        // sent, and the params built above are simply dropped.
        if (!TextUtils.isEmpty(mEdtContent.getText().toString())) {
            params.put("content", mEdtContent.getText().toString());
            params.put("matchscore", "" + matchscore);
            // Disabling the button before posting blocks repeat submissions while the request is
            // in flight.
            mBtnPublish.setEnabled(false);
            Http.post(this, Urls.PUBLISH_EVALUATION_BYHELPER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mBtnPublish.setEnabled(true);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String JsonDate = new String(responseBody);
                    Integer state = null;
                    StateParser parser = new StateParser();
                    try {
                        state = parser.parseJSON(JsonDate);
                        if (state == 100) {
                            new JSONObject(JsonDate);
                            // Sets a static, process-wide flag on OrderMainByRuser before the
                            // toast and finish().
                            OrderMainByRuser.isChange = true;
                            ToastUtils.makeText(HelperEvaluationActivity.this, "评价成功");
                            finish();
                        } else if (state == 120) {
                            App.getInstance().getKey();

                        } else if (state == 101) {
                            new ErrorParser();

                        }
                    } catch (JSONException e) {
                        // A parse error is only printed. onFinish still re-enables the button, so
                        // the user can press publish again.
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // A transport failure is only logged. The screen stays open with the entered
                    // text, ready for another try.
                    LogTool.i("ComeHelpMe", error.toString());
                }
            });
        } else {
            // Empty content shows a prompt and sends no request.
            ToastUtils.makeText(this, "请输入评价内容");
        }
    }
}
