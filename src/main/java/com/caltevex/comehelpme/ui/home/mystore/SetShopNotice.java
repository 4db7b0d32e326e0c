/*
 * Edits the shop notice: the current text arrives in the "notice" extra, the user edits it under a
 * 200-character counter, and a tap on the confirm view posts the text. A state 100 reply returns
 * RESULT_OK to the caller and closes the screen; other replies leave it open with a message.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class SetShopNotice extends BaseActivity implements View.OnClickListener{
    private String notice;
    private TextView mTextSetNotice;
    private EditText mEdt;
    private String setContent;
    private TextView txtWatch;
    @Override
    @TargetApi(12)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_gonggao);
        initTitle();
        setBaseTitle("帮城公告栏");
        setHideMenu();
        // The two-argument Bundle.getString needs API 12, hence the TargetApi annotation;
        // getExtras() must be non-null, and a missing key gives an empty notice.
        notice=getIntent().getExtras().getString("notice","");
        mTextSetNotice=(TextView)findViewById(R.id.txt_set_shop_notice);
        mTextSetNotice.setOnClickListener(this);
        mEdt=(EditText)findViewById(R.id.edt_gonggao);
        if(!TextUtils.isEmpty(notice)) {
            mEdt.setText(notice);
        }
        txtWatch=(TextView)findViewById(R.id.txt_watch_gg);
        // Shows the characters left before any typing, e.g. a 35-character notice shows 165;
        // TextWatcherUtils keeps it updated with the same limit of 200.
        txtWatch.setText((200-mEdt.getText().toString().length())+"");
        mEdt.addTextChangedListener(new TextWatcherUtils(SetShopNotice.this,200,mEdt,txtWatch));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.txt_set_shop_notice:
                // Empty text is rejected locally and no request is sent.
                if(!TextUtils.isEmpty(mEdt.getText().toString())){
                    setContent=mEdt.getText().toString();
                    getShopData();
                }else {
                    ToastUtils.makeText(SetShopNotice.this,"公告内容不能为空");
                }
                break;
        }
    }

    /**
     * Posts setContent as shopnotice to SET_SHOP_NOTICE with the user id appended to the URL.
     */
    public void getShopData(){

        RequestParams params=new RequestParams();
        params.put("shopnotice",setContent);

        Http.post(SetShopNotice.this, Urls.SET_SHOP_NOTICE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("设置小店公告"+data);
                GetShopDataDao dao=new GetShopDataDao();
                StateParser parser=new StateParser();
                try {
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        ToastUtils.makeText(SetShopNotice.this,"设置成功");
                        // An empty Intent is sent rather than null, so a caller that checks data
                        // != null still receives the result.
                        setResult(RESULT_OK, new Intent());
                        SetShopNotice.this.finish();
                    }
                    else if(state==120){
                        App.getInstance().getKey();
                    }else if(state==101){
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(SetShopNotice.this, error.parseJSON(data));
                    }else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }
}
