/*
 * Shows a list of image paths as full-screen pages the user can swipe, starting at a given page,
 * with an "n/total" counter that follows the current page. The intent extras "images", "index" and
 * "flag" set what is shown, and a true flag hides the delete button. Tapping delete sends the
 * current page index back to the caller as "delete_index" with RESULT_OK and closes the screen.
 * Tapping back closes it without setting a result.
 */
package com.caltevex.comehelpme.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.customview.photoview.HackyViewPager;
import com.caltevex.comehelpme.ui.order.adapter.UploPagerAdapter;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.ArrayList;

/**
 * 删除图片预览页面
 */
public class PreviewPictureActivity extends BaseActivity {
    private FrameLayout mFrameLayout;
    private IImageView mImageDelete;
    private IImageView mImageBack;
    private ArrayList<String> paths;
    //初始显示的图片角标
    private int index;
    private boolean flag;
    private TextView mTextIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        paths = getIntent().getStringArrayListExtra("images");
        index = getIntent().getIntExtra("index", 0);
        flag = getIntent().getExtras().getBoolean("flag", false);
        mFrameLayout = (FrameLayout) findViewById(R.id.preview_picture);
        mImageDelete = (IImageView) findViewById(R.id.photo_delete);
        if (flag) {
            mImageDelete.setVisibility(View.GONE);
        }
        mImageBack = (IImageView) findViewById(R.id.photo_back);
        mTextIndex = (TextView) findViewById(R.id.photo_index);
        // The pager is built in code and added as child 0 of the frame. A FrameLayout draws its
        // first child underneath the others, so the buttons and counter from the layout stay on
        // top of the images.
        final ViewPager vp = new HackyViewPager(this);
        mFrameLayout.addView(vp, 0);
        // The same flag that hides the delete button is passed to the adapter.
        vp.setAdapter(new UploPagerAdapter(paths, flag));
        vp.setCurrentItem(index);
        // The counter is 1-based. For example, index 2 with 5 paths shows "3/5".
        mTextIndex.setText(index + 1 + "/" + paths.size());
        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The index is read from the pager when the button is tapped. It is the page the
                // user swiped to, not the starting index.
                intent.putExtra("delete_index", vp.getCurrentItem());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter uses the same 1-based format as the first one, so it stays
                // consistent while paging.
                mTextIndex.setText(position + 1 + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        for(String path : paths){
            LogTool.i("本地图片地址:" + path);
        }
    }
}
