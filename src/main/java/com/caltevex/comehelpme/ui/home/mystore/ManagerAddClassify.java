/*
 * Lets the user pick a goods category for the stored shop, one level at a time. onCreate requests
 * the top level (parent id 0); each successful response rebuilds the list adapter through
 * initView. resetData, called by other classes through the static instance, switches the screen to
 * a sub-level. From a sub-level, the title-bar back button or the back key reloads the top level
 * instead of closing; on the top level the back key closes the activity. Server states are handled
 * as on other screens: 100 loads, 120 asks App for a key, 101 shows the server message.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetClassify;
import com.caltevex.comehelpme.entity.GetClassifyList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetClassifyDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreAddFenLeiAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 添加分类
 */
public class ManagerAddClassify extends BaseActivity implements View.OnClickListener {
    private ListView fenleiLv;
    private TextView mTextOk;
    private ImageView mImageChecked;
    private boolean isChecked;
    /**
     * True while the top level is shown; it decides whether the back key closes the activity or
     * returns to the top level.
     */
    public boolean flag = true;
    private MyStoreAddFenLeiAdapter adapter;
    private List<GetClassify> getClassifyList;
    private GetClassifyList getClassify;
    private LinearLayout mTextBack;
    private static ManagerAddClassify  instance=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_manager_add_fenlei);
        initTitle();
        setBaseTitle("选择分类");
        setHideMenu();
        instance=this;
        fenleiLv = (ListView) findViewById(R.id.fenlei_lv);
        getClassifyData(0);
    }
    public static ManagerAddClassify getInstance(){
        return instance;
    }
    /**
     * Runs after every successful load, looking up the views again and building a new adapter over
     * the latest list. mTextBack is first assigned here, so resetData needs at least one load to
     * have finished.
     */
    private void initView() {
        mImageChecked = (ImageView) findViewById(R.id.img_goods_manage_checked);
        mImageChecked.setOnClickListener(this);
        mTextBack = (LinearLayout) findViewById(R.id.title_back);
        mTextOk = (TextView) findViewById(R.id.txt_goods_manage_ok);
        mTextOk.setOnClickListener(this);
        adapter = new MyStoreAddFenLeiAdapter(ManagerAddClassify.this,getClassifyList);
        fenleiLv.setAdapter(adapter);
    }

    /**
     * Asks for the children of category pId for the stored shop id; 0 asks for the top level.
     */
    public void getClassifyData(int pId){
        RequestParams params = new RequestParams();
        params.put("myshopid",""+ PrefUtils.getInstance().getAppshopid());
        params.put("parentclassid",""+pId);
        getClassify(params);
    }

    /**
     * Shows the given title and marks the screen as being on a sub-level. The title-bar back
     * button then reloads level 0, restores the default title and sets the flag back to true.
     */
    public void resetData(String title){
        setBaseTitle(title);
        flag = false;
        if (flag){
            finish();
        }else{
            mTextBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClassifyData(0);
                    setBaseTitle("选择分类");
                    flag = true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goods_manage_checked:
                // Toggles the check image between the checked and unchecked radio drawables and
                // keeps isChecked in step with the image.
                if (!isChecked) {
                    mImageChecked.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_checked));
                    isChecked = true;
                } else {
                    mImageChecked.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio));
                    isChecked = false;
                }
                break;
        }
    }
    /**
     * 获取分类列表
     */
    public void getClassify(RequestParams params){
        // Posts the category request. On state 100 it stores the parsed result and its list and
        // rebuilds the view. A parse error or a network failure is only logged, so the current
        // list stays on screen.
        Http.post(ManagerAddClassify.this,Urls.GET_CLASSIFY,params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取分类列表"+data);
                StateParser parser= new StateParser();
                GetClassifyDao dao = new GetClassifyDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state==100){
                        getClassify =  dao.parseJSON(data);
                        getClassifyList =getClassify.getClassifylist();
                        initView();
                    }else if (state==120){
                        App.getInstance().getKey();
                    }else if (state==101){
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ManagerAddClassify.this,error.parseJSON(data));
                    }else {
                        ToastUtils.makeTextError(ManagerAddClassify.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a sub-level the back key reloads the top level and restores the title instead of
        // closing; the method returns false in both cases.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (flag){
                finish();
            }else{
                getClassifyData(0);
                setBaseTitle("选择分类");
                flag = true;
            }
        }
        return false;
    }
}
