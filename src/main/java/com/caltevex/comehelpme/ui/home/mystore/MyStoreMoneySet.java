/*
 * Lists the shop's reward entries. Each onResume posts the shop id and, on state 100, builds a
 * fresh adapter from the parsed list and sets it on the ListView. Because onResume also follows
 * onCreate, the first display and every return from the add screen both reload the list. The add
 * button opens MyStoreAddMoney with edt set to false.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMoneyList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMoneyListDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MystoreRunListAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 赏金设置
 *
 */
public class MyStoreMoneySet extends BaseActivity implements View.OnClickListener {
    private ListView mystoreRunLv;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private MystoreRunListAdapter adapter;
    private List<GetMoneyList> getMoneyList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_run_set);
        initTitle();
        setBaseTitle("赏金设置");
        intentView();

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume; the response arrives later and fills the list.
        getMoneyList();
        super.onResume();
    }

    private void intentView() {
        mystoreRunLv = (ListView) findViewById(R.id.mystore_run_set_list);
        Button addRunBtn = (Button) findViewById(R.id.mystore_run_add_btn);
        addRunBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystore_run_add_btn://添加赏金
                startActivity(new Intent(this, MyStoreAddMoney.class).putExtra("edt",false));
                break;

            default:
                break;
        }
    }


    /**
     *
     * 获取赏金列表
     *
     * */
    public void getMoneyList(){
        RequestParams requestParams = new RequestParams();
        // The shop id comes from PrefUtils and is sent as text.
        requestParams.put("shopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(this, Urls.GET_MONEY_LIST, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取赏金列表" + jsonString);
                GetMoneyListDao getMoneyListDao = new GetMoneyListDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(jsonString);
                    if (state == 100) {
                        getMoneyList = getMoneyListDao.parseJSON(jsonString);
                        // Setting a new adapter replaces the old rows in one step, so repeated
                        // loads do not stack entries.
                        adapter = new MystoreRunListAdapter(MyStoreMoneySet.this,getMoneyList);
                        mystoreRunLv.setAdapter(adapter);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String errorDataStr = errorParser.parseJSON(jsonString);
                        ToastUtils.makeText(MyStoreMoneySet.this, errorDataStr);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure is only logged, and the list stays as it was.
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

}
