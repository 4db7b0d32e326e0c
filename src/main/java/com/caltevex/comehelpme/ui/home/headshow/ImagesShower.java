/*
 * Shows a swipeable set of images from the "images" extra, opening at the index in the "position"
 * extra. setImage creates one DragImageView per path. The "who" extra chooses how it is filled:
 * the local ImageDisplayer for "ImageChooseActivity", or clsDataBase loading through
 * MainActivity's handler for "DynamicRecyclerAdapter". The views then go into a ShowerImageAdapter
 * on the pager, with a circle indicator bound to it. onCreate catches and prints any exception, so
 * a failure leaves the screen set up only partly.
 */
package com.caltevex.comehelpme.ui.home.headshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.AutoViewPager_yul;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImagesShower extends Activity {

    private String[] images;           //图片地址列表
    private Bitmap bitmap;

    private ViewTreeObserver viewTreeObserver;
    private int state_height;
    private int window_height;
    private int window_width;

    private IImageView people_back;    //返回

    private AutoViewPager_yul vpImage;
    private CirclePageIndicator topIndicator;
    private int position;
    private String who;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_shower);
        try {
            WindowManager manager = getWindowManager();
            window_width = manager.getDefaultDisplay().getWidth();
            window_height = manager.getDefaultDisplay().getHeight();
            // With no extra, the pager opens on the first image.
            position = getIntent().getIntExtra("position", 0);
            who = getIntent().getStringExtra("who");
            // A missing array makes setImage throw when it reads images.length; onCreate catches
            // that, and the pager stays without an adapter.
            images = getIntent().getStringArrayExtra("images");

            vpImage = (AutoViewPager_yul) findViewById(R.id.home_auto_pager);
            people_back = (IImageView) findViewById(R.id.people_back);

            topIndicator = (CirclePageIndicator) findViewById(R.id.home_auto_indicator);
            setImage();//轮播图处理部分
            people_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片部分
     *
     * @throws Exception
     */
    public void setImage() throws Exception {
        List<ImageView> imagesl = new ArrayList<>();//图片视图集合
        for (int i = 0; i < images.length; i++) {
            if (this == null) return;
            // Each path gets its own view, added in array order, so a pager index equals the
            // matching array index.
            DragImageView iv = new DragImageView(this);

            // Calling equals on the literal copes with a null "who". Any value other than the two
            // handled ones leaves the view empty.
            if ("ImageChooseActivity".equals(who)) {
                ImageDisplayer.getInstance(this).displayBmp(iv, null, images[i], false);
            } else if ("DynamicRecyclerAdapter".equals(who)) {
                // A failed load affects only this image, because the loop goes on to the rest.
                try {
                    new clsDataBase().funLoadImage(this, iv, MainActivity.getInstance().mUIHandler, "", "", "10050",
                            images[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The view is added even when nothing was loaded into it, which keeps the page count
            // equal to the array length.
            imagesl.add(iv);
        }
        ShowerImageAdapter autoImageAdapter = new ShowerImageAdapter(this, imagesl);
        vpImage.setAdapter(autoImageAdapter);
        vpImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // CirclePageIndicator requires the pager to have an adapter already, so this call must
        // come after setAdapter.
        topIndicator.setViewPager(vpImage);
        vpImage.setCurrentItem(Integer.valueOf(position));
    }

    public Bitmap urltoBitmap(String url) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 file decodes to 2000x1500, a
        // quarter of the pixels. decodeFile reads a local path and returns null when it cannot
        // decode it.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(url, options);
    }
}
