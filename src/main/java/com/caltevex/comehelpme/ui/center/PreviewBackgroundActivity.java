/*
 * Lets the user swipe through background images whose URLs come from the intent and set the
 * selected one as the center background. onCreate reads the start index and the URL and id arrays,
 * puts a HackyViewPager into the frame and opens it on that index. onPageScrolled keeps
 * imgChooseId in step with the page. The set button posts that id through setDefaultBg, whose
 * reply is parsed into a state code that decides what follows.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.photoview.HackyViewPager;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.adapter.BackgroundPagerAdapter;
import com.caltevex.comehelpme.ui.home.FragmentCenter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 预览及设置中心背景
 */
public class PreviewBackgroundActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page to open first, taken from the "index" extra, defaulting to 0.
     */
    private int index;

    private String[] imagesUrl;

    /**
     * Parallel to imagesUrl: the same position refers to the same image, and onPageScrolled
     * indexes it by page position.
     */
    private String[] imageId;

    private ViewPager vp;

    private BackgroundPagerAdapter adapter;

    private FrameLayout mFrameLayout;

    private Button mButtonSet;

    /**
     * Written only in onPageScrolled and read when the set button is tapped.
     */
    private String imgChooseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_background);
        initTitle();
        setBaseTitle("预览");   // title
        index = getIntent().getIntExtra("index", 0);
        imagesUrl = getIntent().getStringArrayExtra("imagesUrl");
        imageId = getIntent().getStringArrayExtra("imagesId");

        mFrameLayout = (FrameLayout) findViewById(R.id.preview_background);
        mButtonSet = (Button) findViewById(R.id.btn_set_background);
        vp = new HackyViewPager(this);  // hackView
        // Inserted at position 0, so it is drawn beneath any child already in the frame.
        mFrameLayout.addView(vp, 0);
        adapter = new BackgroundPagerAdapter(imagesUrl);
        vp.setAdapter(adapter);
        // Opens the pager on the image the user chose before coming here.
        vp.setCurrentItem(index);
        vp.setOnPageChangeListener(this);
        mButtonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultBg(imgChooseId);
            }
        });
    }

    public void setDefaultBg(String imgId) {
        RequestParams param = new RequestParams();
        param.put("imageid", imgId); // imagesId

        // The user id is appended to the URL, and the image id goes in the "imageid" form field.
        Http.post(this, Urls.SET_DEFAULT_CENTER_BACKGROUND + PrefUtils.getInstance().getUserId(), param, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);
                LogTool.i("设置默认背景图片-->" + data);

                StateParser parser = new StateParser();

                try {
                    // 100 reloads the center fragment's person info, shows success and closes the
                    // screen. 120 calls App's getKey. 101 shows the message from ErrorParser. Any
                    // other code shows the generic error.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {   // success
                         // Runs before finish so the center screen reloads the person info this
                         // change affects.
                         FragmentCenter.getInstance().getPersonInfo();
                        ToastUtils.makeText(PreviewBackgroundActivity.this,"设置成功");
                        finish();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {  // fail
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(PreviewBackgroundActivity.this, ep.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(PreviewBackgroundActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and the generic error is shown.
                    e.printStackTrace();
                    ToastUtils.makeTextError(PreviewBackgroundActivity.this);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // During a drag, position is the page at the left edge. Once the pager settles it is the
        // page shown, so the id matches the visible image.
        imgChooseId = imageId[position];

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
