/*
 * Shows the user's real-name verification record. onCreate reads the integer "isAuth" extra, and
 * initView finds the views and picks a layout and a status badge for that value. getRealNameAuth
 * then posts the user's key to Urls.GET_REAL_NAME_AUTHINFO; on state 100 it parses the reply into
 * realNameAuthData, and setData fills in the name and ID number, plus both ID-card photos when
 * isAuth is 2. The public static flag statusChanged makes onResume fetch again once. onPause
 * clears it, so only a set made after this screen pauses, for example while RealNameAutennication
 * is in front, causes that refetch.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.RealNameAuthData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.RealNameAutheParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class RealNameInfo extends BaseActivity {
    private ProgressDialog pd;
    /**
     * Verification state taken from the intent; 0, 1 and 2 each select a layout in initView, any
     * other value keeps the layout's defaults, and 2 also makes setData load the photos.
     */
    private int isAuth;
    private ImageView mImageClose;
    private ImageView mImageFront;
    private ImageView mImageBack;
    private TextView mTextEdt;
    private TextView mTextCardFront; // 正面图片认证
    private TextView mTextCardBack;// 反面图片认证
    private LinearLayout mLayoutIdCarded;
    private LinearLayout mLayoutIdCard;
    /**
     * Null until the first reply with state 100, and replaced by each later successful fetch.
     */
    private RealNameAuthData realNameAuthData;
    private TextView mTextIdCard;
    private TextView mTextName;
    private TextView mTextStatus;
    private TextView mTextBottom;
    private ScrollView mViewMain;

    /**
     * Static, so it is shared by every instance and can be set from any code without a reference
     * to this activity.
     */
    public static boolean statusChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_info);
        // If the key is absent, getInt yields 0, which initView handles as the unverified case.
        isAuth = getIntent().getExtras().getInt("isAuth");
        initView();
        // initView has to run first because setData, called from the network reply, writes into
        // the views that initView looks up.
        getRealNameAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking and clearing together means one set of the flag gives exactly one refetch.
        if (statusChanged) {
            statusChanged = false;
            getRealNameAuth();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusChanged = false;//重置状态
    }

    /**
     * 初始化view
     */
    public void initView() {
        mViewMain = (ScrollView) findViewById(R.id.view_real_name_info);
        mTextCardFront = (TextView) findViewById(R.id.txt_id_card_front);
        mTextCardBack = (TextView) findViewById(R.id.txt_id_card_back);
        // Both photo captions start hidden, and nothing in this class shows them again.
        mTextCardBack.setVisibility(View.GONE);
        mTextCardFront.setVisibility(View.GONE);
        mImageClose = (ImageView) findViewById(R.id.img_real_name_info_back);
        mImageFront = (ImageView) findViewById(R.id.img_real_name_front);
        mImageBack = (ImageView) findViewById(R.id.img_real_name_back);
        mTextEdt = (TextView) findViewById(R.id.txt_real_name_info_edt);
        // 个人信息初始化布局切换
        mLayoutIdCarded = (LinearLayout) findViewById(R.id.layout_real_name_auth);
        mLayoutIdCard = (LinearLayout) findViewById(R.id.layout_id_card);
        mTextBottom = (TextView) findViewById(R.id.txt_real_name_info_botom);
        mTextIdCard = (TextView) findViewById(R.id.txt_real_name_detal_idcard);
        mTextName = (TextView) findViewById(R.id.txt_real_name_detal_nickname);
        mTextStatus = (TextView) findViewById(R.id.txt_real_name_detal_status);
        mImageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                LogTool.i("hehe");
            }
        });
        mTextEdt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The editor gets isEdite true and the current isAuth; on return this screen
                // reloads only if statusChanged was set in the meantime.
                startActivity(new Intent(RealNameInfo.this,
                        RealNameAutennication.class).putExtra("isEdite", true).putExtra("isAuth", isAuth));
            }
        });
        // Case 0 keeps the layout visibility from the XML and only sets a red badge. Case 1 hides
        // the ID-card photo layout, shows the verified layout and sets a green badge. Case 2 does
        // the reverse, shows the edit label and bottom text, and sets a yellow badge.
        switch (isAuth) {
            case 0: // 未认证
                mTextStatus.setText("未认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.text_red_bg_small_corners));
                break;
            case 1: // 已认证
                mLayoutIdCard.setVisibility(View.GONE);
                mLayoutIdCarded.setVisibility(View.VISIBLE);
                mTextStatus.setText("已认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.text_green_bg_small_corners));
                break;
            case 2: // 待认证
                mTextEdt.setVisibility(View.VISIBLE);
                mLayoutIdCard.setVisibility(View.VISIBLE);
                mLayoutIdCarded.setVisibility(View.GONE);
                mTextStatus.setText("待认证");
                mTextStatus.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.text_yellow_bg_small_corners));
                mTextBottom.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Measuring with UNSPECIFIED and size 0 lets the back image report the natural height of
        // its XML drawable. Both image views then get full width and that height, so the front and
        // back slots match before any photo loads.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImageBack.measure(w, h);
        int height = mImageBack.getMeasuredHeight();// 测量图片高度
        mImageBack.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        mImageFront.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 设置实名信息的值
     *
     */
    public void setData() {
        // The scroll view is made visible here, once a fetch has succeeded.
        mViewMain.setVisibility(View.VISIBLE);
        if (realNameAuthData != null) {
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentity())) {
            }
            // The ID number is written even when it is empty, and the field is then disabled so it
            // cannot take input.
            mTextIdCard.setText(realNameAuthData.getSzxIdentity());
            if (!TextUtils.isEmpty(realNameAuthData.getSzxRealName())) {
                mTextName.setText(realNameAuthData.getSzxRealName());
            }
            mTextIdCard.setEnabled(false);
        }
        // Photos are decoded only in the pending state; the other states show just the text
        // fields.
        if (isAuth == 2) {// 待认证
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityBack())) {
                // Base64 text contains no spaces but does use '+', so each space is turned back
                // into '+' before decoding.
                String backP = realNameAuthData.getSzxIdentityBack().replace(" ", "+");
                System.out.print("backA");
                // 整个图片压缩
                Drawable backPhotoDrawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(backP),
                        App.screenW, App.screenW / 2 + 200);
                // resizeImage targets App.screenW wide by App.screenW / 2 + 200 high, for example
                // 1080 by 740 on a 1080-pixel screen. A null result falls back to the placeholder
                // card image.
                if (backPhotoDrawable != null) {
                    mImageBack.setImageDrawable(backPhotoDrawable);
                } else {
                    mImageBack.setImageResource(R.drawable.id_card_opposite);
                }

            } else {
                mImageBack.setImageResource(R.drawable.id_card_opposite);
            }
            // The front photo follows the same decode, resize and fallback steps as the back, with
            // its own placeholder.
            if (!TextUtils.isEmpty(realNameAuthData.getSzxIdentityFront())) {
                String frontP = realNameAuthData.getSzxIdentityFront().replace(" ", "+");
                System.out.print("backB");
                Drawable backPhotoDrawable = CommonUtils.resizeImage(CommonUtils.base64ToBitmap(frontP),
                        App.screenW, App.screenW / 2 + 200);
                if (backPhotoDrawable != null) {
                    mImageFront.setImageDrawable(backPhotoDrawable);
                } else {
                    mImageFront.setImageResource(R.drawable.id_card_front);
                }
            } else {
                mImageFront.setImageResource(R.drawable.id_card_front);
            }

        }

    }

    /**
     * 获取实名认证信息
     */
    private void getRealNameAuth() {
        // A new dialog is made on every call. It can be cancelled by the user, and each reply path
        // below dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams rp = new RequestParams();
        // The 50-second timeout is set on App.client itself, not only on this request.
        App.client.setTimeout(50000);
        // The request is keyed by the stored user key, with the type fixed to "1".
        rp.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        rp.put("nzxHelpMeType", "1");
        Http.post(RealNameInfo.this, Urls.GET_REAL_NAME_AUTHINFO, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String result = new String(responseBody);
                LogTool.i("获取实名认证信息-->");
                StateParser state = new StateParser();
                RealNameAutheParaser re = new RealNameAutheParaser();
                try {
                    // The state is read first, and the reply is only parsed further when it is
                    // 100.
                    Integer stateValue = state.parseJSON(result);
                    if (stateValue == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        realNameAuthData = re.parseJSON(result);
                        setData();
                    } else if (stateValue == 120) {
                        Log.i("RealNameInfo", "dffgsd1");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // State 120 calls App.getInstance().getKey() and does not retry the fetch
                        // here, so the screen keeps its initial layout.
                        App.getInstance().getKey();
                    } else if (stateValue == 101) {
                        Log.i("RealNameInfo", "dffgsd2");
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // State 101 shows the server's error text, parsed by ErrorParser, as a
                        // toast and also logs it.
                        ErrorParser eState = new ErrorParser();
                        Toast.makeText(RealNameInfo.this, eState.parseJSON(result), Toast.LENGTH_SHORT).show();
                        Log.i("RealNameInfo", eState.parseJSON(result));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Log.i("RealNameInfo", "dffgsd3");
                    }
                } catch (JSONException e) {
                    // On malformed JSON only the dialog is closed, and the screen stays as
                    // initView left it.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any HTTP or connection failure closes the dialog and shows a network-timeout
                // toast.
                pd.dismiss();
                ToastUtils.makeText(RealNameInfo.this, " 网络连接超时");
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                Log.d("onFailure", error.toString());
            }
        });
    }

}
