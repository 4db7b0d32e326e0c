/*
 * Lists the default personal-center background images in a grid. onCreate sets the layout and
 * title and requests the list once. On state 100, the parsed list is wrapped in a new
 * BackgroundAdapter and set on the grid. onPause finishes the activity, so any pause closes it.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetCenterbackground;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetCenterBgDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.BackgroundAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 默认背景列表页面
 */
public class DefaultBackgroundActivity extends BaseActivity {

    private GridView mGridView;
    private BackgroundAdapter adapter;
    private List<GetCenterbackground> centerBgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_background);
        initTitle();
        setBaseTitle("默认背景");
        mGridView = (GridView) findViewById(R.id.gv_default_background);
        // One request per creation; nothing retries it, and no onFailure is overridden, so a
        // failed request leaves the grid empty.
        getCenterBg();
    }

    /**
     * 获取个人中心背景图片
     **/
    public void getCenterBg() {
        // No parameters are posted with this request.
        RequestParams param = new RequestParams();
        Http.post(this,Urls.GET_CENTER_BACKGROUND, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                LogTool.i("获取个人中心背景图片-->" + data);
                StateParser parser = new StateParser();
                GetCenterBgDao dao = new GetCenterBgDao();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        centerBgList = dao.parseJSON(data);
                        // Each state-100 reply builds a new adapter rather than updating the
                        // previous one.
                        adapter = new BackgroundAdapter(DefaultBackgroundActivity.this,centerBgList);
                        mGridView.setAdapter(adapter);
                    } else if (state == 120) {
                        // Calls App.getKey() and leaves the grid as it was.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        // Shows the message that ErrorParser extracts from the body.
                        ToastUtils.makeText(DefaultBackgroundActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(DefaultBackgroundActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that coming back here, for example after another screen covers
        // it, needs a new launch and a new request.
        finish();
    }
}
