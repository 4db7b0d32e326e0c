/*
 * Shows a three-page swipeable guide with one dot indicator for each page. The button on the
 * activity opens OpenStore and closes the guide, and the close icon on each of the three pages
 * only closes it. On creation it records itself in a static instance and clears the static
 * instances held by WalletSetPayPwd and CheckoutCounter.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.adapter.GuideViewPagerAdapter;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwd;

import java.util.ArrayList;
import java.util.List;

public class GuidePage extends BaseActivity implements View.OnClickListener {

    private ViewPager mVpGuide;
    private List<View> data;
    private LayoutInflater inflater;
    private Button mBtnHelper;
    private ImageView mImageClose1;
    private ImageView mImageClose2;
    private ImageView mImageClose3;
    private ImageView image;
    private ImageView[] images;
    private LinearLayout mLayoutGroup;
    /**
     * Static handle to the running guide, set in onCreate and cleared only by setInstance.
     */
    private static GuidePage instance = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_be_helper:
                startActivity(new Intent(GuidePage.this, OpenStore.class));
                finish();
                break;
            case R.id.img_openhelper_close1:
                finish();
                break;
            case R.id.img_openhelper_close2:
                finish();
                break;
            case R.id.img_openhelper_close3:
                finish();
                break;
            default:
                break;
        }
    }

    public static GuidePage getInstance() {
        return instance;
    }

    /**
     * Clears the static handle; it always returns null.
     */
    public static GuidePage setInstance() {
        return instance=null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_page);
        instance = this;
        // Releases the static handles of the wallet password and checkout screens when the guide
        // opens, checking each for null first.
        if (WalletSetPayPwd.getInstance()!=null){
            WalletSetPayPwd.getInstance().setInstance();
        }
        if (CheckoutCounter.getInstance()!=null){
            CheckoutCounter.setInstance();
        }
        mBtnHelper = (Button) findViewById(R.id.btn_be_helper);
        mBtnHelper.setOnClickListener(this);
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mLayoutGroup = (LinearLayout) findViewById(R.id.group_guide);
        data = new ArrayList<View>();
        inflater = LayoutInflater.from(this);

        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this, data);
        // Page order in this list sets both the swipe order and the dot order, since the dot array
        // is built from the size of the same list.
        data.add(inflater.inflate(R.layout.open_mystore_1, null));
        data.add(inflater.inflate(R.layout.open_mystore_2, null));
        data.add(inflater.inflate(R.layout.open_mystore_3, null));
        mImageClose1 = (ImageView) data.get(0).findViewById(R.id.img_openhelper_close1);
        mImageClose1.setOnClickListener(this);
        mImageClose2 = (ImageView) data.get(1).findViewById(R.id.img_openhelper_close2);
        mImageClose2.setOnClickListener(this);
        mImageClose3 = (ImageView) data.get(2).findViewById(R.id.img_openhelper_close3);
        mImageClose3.setOnClickListener(this);
        mVpGuide.setAdapter(adapter);
        mVpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot at position modulo page count as selected and resets the rest.
                // With three pages, selecting position 2 selects dot 2 and unselects dots 0 and 1.
                // The dot array is filled by myViewGroup before any page change can arrive.
                for (int i = 0; i < images.length; i++) {
                    if (position % data.size() != i) {
                        images[i].setBackgroundResource(R.drawable.page_unselect);
                    } else {

                        images[position % data.size()].setBackgroundResource(R.drawable.page_select);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myViewGroup();
    }

    private void myViewGroup() {
        // Builds one dot for each page, each 20 by 20 pixels with 20 pixels on the left and right.
        // Only dot 0 starts as selected, which matches the pager opening on page 0.
        images = new ImageView[data.size()];
        for (int i = 0; i < data.size(); i++) {

            image = new ImageView(GuidePage.this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(20, 20);
            params1.setMargins(20, 0, 20, 0);
            image.setLayoutParams(params1);
            images[i] = image;
            if (i == 0) {
                image.setBackgroundResource(R.drawable.page_select);
            } else {
                image.setBackgroundResource(R.drawable.page_unselect);
            }
            mLayoutGroup.addView(images[i]);
        }
    }

}
