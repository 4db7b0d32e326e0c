/*
 * Shows a business licence image downloaded from the "imageUrl" extra in a PhotoView, or a
 * fallback text view when no URL is given. The download runs on a plain background thread, and the
 * result is handed back through runOnUiThread because views may only be changed on the main
 * thread.
 */
package com.caltevex.comehelpme.ui.smo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.photoview.PhotoView;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsImageUse;

/**
 *  营业执照信息
 */

public class RegulationActivity extends AppCompatActivity implements View.OnClickListener {
    private String imageUrl;
    private PhotoView mWebView;
    private TextView mTv;
    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    /**
     * Written by the download thread and read inside the runOnUiThread task that the same thread
     * posts afterwards.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulation);
        //获取网络图片url
        imageUrl = getIntent().getStringExtra("imageUrl");
        initView();
        initListener();
        initData();
    }

    private void initData() {
        sTitleContent.setText("营业执照信息");
        // A null URL means there is nothing to fetch, so the text view is shown in place of the
        // image.
        if (imageUrl != null) {
            mWebView.setVisibility(View.VISIBLE);
            mTv.setVisibility(View.GONE);
            new Thread() {
                @Override
                public void run() {
                    clsImageUse u =new clsImageUse();
                    bitmap = u.funGetNetWorkBitmap(imageUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the download returns null, the PhotoView stays visible but empty;
                            // the fallback text is not shown in that case.
                            if (bitmap != null) {
                                mWebView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
        } else {
            mWebView.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);
        }

    }

    private void initListener() {
        sTitleBack.setOnClickListener(this);
    }

    private void initView() {
        mWebView = (PhotoView) findViewById(R.id.wb_regulation);
        mTv = (TextView) findViewById(R.id.tv_defeated);
        sTitleBack=(LinearLayout)findViewById(R.id.title_back);

        sTitleContent = (TextView)findViewById(R.id.title_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
        }
    }
}
