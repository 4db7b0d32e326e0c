/*
 * Loads the logged-in user's unresolved entries once, when the screen is created, and shows them
 * in a list. getUnresulve posts to a URL ending in the user id. On state 100 the parsed list is
 * stored and initView attaches a new adapter built on it; other states and JSON errors only
 * trigger getKey or a toast, and network failures are only logged.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.UnresulveRecruitment;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UnresulveRecruitDao;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreUnResulvLvAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 描述:帮城未处理页面
 */
public class MyStoreUnResulve extends BaseActivity {

    /**
     * Filled only by a state 100 reply, before initView reads it; the list stays empty until then.
     */
    private List<UnresulveRecruitment> unresulveRecruitmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_unresulv);
        initTitle();
        setBaseTitle("未处理");

        // The list is built only after the reply, so initView is called from the response handler
        // and not from here.
        getUnresulve();
    }

    private void initView(){

        ListView unresulveLv= (ListView) findViewById(R.id.unresulv_lv);
        // Each call creates a new adapter on the list it is given; nothing refreshes it
        // afterwards.
        unresulveLv.setAdapter(new MyStoreUnResulvLvAdapter(this,unresulveRecruitmentList));

    }

    public void getUnresulve(){
        Http.post(this, Urls.GET_UNRESULVE_RECRUITMENTLIST + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取未处理条数" + data);
                UnresulveRecruitDao unresulveRecruitDao = new UnresulveRecruitDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(data);
                    if (state == 100) {
                        unresulveRecruitmentList = unresulveRecruitDao.parseJSON(data);
                        // Called only after the list has been assigned, so the adapter never sees
                        // the null it would hold before the first reply.
                        initView();

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreUnResulve.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the generic error toast, as an
                    // unrecognised state does.
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network failures are logged without a toast, so the screen simply stays empty.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

}
