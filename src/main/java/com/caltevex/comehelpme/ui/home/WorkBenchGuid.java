/*
 * Shows a five-page swipeable guide with a row of dot indicators and a bottom row of icons and
 * labels that follow the current page. onCreate binds the views and fills the parallel arrays
 * imageView and mTextArrays. Slot 0 of each holds a detached view made in code, so slots 1–4 line
 * up with pages 1–4. show then builds the pages, attaches the page listener and calls myViewGroup
 * to create the dots. The close row only finishes, while the close icon first stores a preference
 * flag; every finish plays a slide-down exit.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.adapter.GuideViewPagerAdapter;
import com.caltevex.comehelpme.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchGuid extends BaseActivity implements View.OnClickListener{

    private ImageView mImageClose;

    private LayoutInflater inflater;
    private List<View> data;
    private LinearLayout mLayoutClose;
    private LinearLayout mLayoutEnter;
    private ViewPager mVpGuide;
    private LinearLayout mLayoutGroup;
    private ImageView[] images;
    private ImageView image;
    private TextView mTextMsgOrder, mTextTask, mTextProfit, mTextShop;
    private LinearLayout mLayoutBotome;
    private LinearLayout mLayoutWork;
    /**
     * Icons for the selected page, indexed by page; it must keep one entry per page (five) or the
     * page listener goes out of bounds.
     */
    private int [] imgResouce = new int[]{R.drawable.work_icon_4,R.drawable.work_icon_1_1,R.drawable.work_icon2_2,
            R.drawable.work_icon_3_3,R.drawable.work_icon4_4};
    /**
     * Icons for unselected pages, indexed the same way as imgResouce.
     */
    private int [] imgResouce2 = new int[]{R.drawable.work_icon_4,R.drawable.wock_icon1,R.drawable.work_icon2,
            R.drawable.work_icon3,R.drawable.work_icon_4};
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    /**
     * Five slots to match the five pages; slot 0 is a detached TextView, so page 0 changes no
     * visible label.
     */
    private TextView[] mTextArrays = new TextView[5];
    private ImageView[] imageView = new ImageView[5];
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_bench_guid);
        // Must be set before show(), which inflates every page with it.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mImageClose = (ImageView) findViewById(R.id.img_work_close);
        mImageClose.setOnClickListener(this);
        mLayoutClose = (LinearLayout) findViewById(R.id.ll_work_close);
        mLayoutEnter = (LinearLayout) findViewById(R.id.ll_work);
        mLayoutClose.setOnClickListener(this);
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mLayoutGroup = (LinearLayout) findViewById(R.id.group_guide);
        mText1 = (TextView) findViewById(R.id.txt_work1);
        mText2 = (TextView) findViewById(R.id.txt_work2);
        mText3 = (TextView) findViewById(R.id.txt_work3);
        mText4 = (TextView) findViewById(R.id.txt_work4);
        mTextArrays[0] = new TextView(this);
        mTextArrays[1] = mText1;
        mTextArrays[2] = mText2;
        mTextArrays[3] = mText3;
        mTextArrays[4] = mText4;
        mImage1 = (ImageView) findViewById(R.id.img_work1);
        mImage2 = (ImageView) findViewById(R.id.img_work2);
        mImage3 = (ImageView) findViewById(R.id.img_work3);
        mImage4 = (ImageView) findViewById(R.id.img_work4);
        imageView[0] = new ImageView(this);
        imageView[1] = mImage1;
        imageView[2] = mImage2;
        imageView[3] = mImage3;
        imageView[4] = mImage4;
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_work_close:
                finish();
                break;
            case R.id.img_work_close:
                // Only the close icon stores true through setIsShowWorkBench; the close row
                // finishes without it.
                PrefUtils.getInstance().setIsShowWorkBench(true);
                finish();
                break;
        }
    }

    public void show() {
        // 将要分页显示的View装入数组中
        data = new ArrayList<View>();
        data.add(inflater.inflate(R.layout.work_bench_vp_img1, null));
        data.add(inflater.inflate(R.layout.work_bench_vp_img2, null));
        data.add(inflater.inflate(R.layout.work_bench_vp_img3, null));
        data.add(inflater.inflate(R.layout.work_bench_vp_img4,null));
        data.add(inflater.inflate(R.layout.work_bench_vp_img5, null));
        // 构造适配器
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this, data);
        // 设置适配器
        mVpGuide.setAdapter(adapter);
        // 设置滑动监听
        mVpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < images.length; i++) {

                    // 遍历数组让当前选中图片下的小圆点设置颜色
                    if (position % data.size() != i) {
                        images[i].setBackgroundResource(R.drawable.page_unselect);
                    } else {
                        images[position % data.size()]
                                .setBackgroundResource(R.drawable.page_select);
                    }
                }
                // The loop bound is the dot count (5), which indexes imageView, mTextArrays and
                // both icon arrays; e.g. page 3 gives mImage3 the highlighted icon and mText3
                // white text, while the others get the plain icon and deep text color.
                for(int i=0; i<images.length; i++){
                    if(position != i){
                        imageView[i].setImageResource(imgResouce2[i]);
                        mTextArrays[i].setTextColor(getResources().getColor(R.color.text_deepest_color));
                    }else {
                        imageView[i].setImageResource(imgResouce[i]);
                        mTextArrays[i].setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Creates the dot array that the listener reads; it must exist before the first page
        // change, which can only come after this call.
        myViewGroup();
    }

    private void myViewGroup() {
        // Each call appends one 15×15 px dot per page, with 15 px side margins, to mLayoutGroup;
        // calling it again would add a second row of dots.
        images = new ImageView[data.size()];
        for (int i = 0; i < data.size(); i++) {
            image = new ImageView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    15, 15);
            params1.setMargins(15, 0, 15, 0);
            image.setLayoutParams(params1);
            images[i] = image;
            if (i == 0) {
                // The first dot starts selected to match the pager's initial page 0.
                image.setBackgroundResource(R.drawable.page_select);
            } else {
                image.setBackgroundResource(R.drawable.page_unselect);
            }
            mLayoutGroup.addView(images[i]);
        }
    }

    @Override
    public void finish() {
        // The transition is set right after finishing, so the closing screen slides down with no
        // enter animation for the screen below.
        super.finish();
        // 启动动画
        overridePendingTransition(R.anim.slide_up_to_bottom, 0);
    }
}
