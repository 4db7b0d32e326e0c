/*
 * Plays a two-stage intro animation before the wallet terms screen. Loading the animations in
 * initAnimation has to come before initView, because initView attaches them to views. The wallet,
 * top image and bottom button animate first. Only the wallet animation has a listener, so its end
 * triggers the second stage: the lightning, the sliding text and the flying coins. The button
 * opens ClauseActivity with state 9 and closes this screen.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;

/**
 * 开通钱包引导动画页
 *
 */
public class WalleteTeach extends BaseActivity implements Animation.AnimationListener {
    /**
     * The side text and the coin image start GONE in initView and are made visible only when the
     * wallet animation ends.
     */
    private ImageView mImageWallete = null, mImageTop = null, mImageLight = null, mImageMoney = null;
    private TextView mTextLeft = null;
    private Button mBtnTeach;
    private Animation centerAnimationWallete = null;// 钱包动画
    private Animation centerAnimationLight = null;// 闪电动画
    private Animation topAnimation = null; // 顶部动画
    private Animation botomAnimation = null; // 底部动画
    private Animation leftAnimation = null; // 左边文字动画
    private Animation centerAnimationMoney = null; // 金币动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_open_wallete);
        // Order matters: if initView ran first, the animation fields would still be null when it
        // attaches them.
        initAnimation();
        initView();
    }

    public void initView() {
        mTextLeft = (TextView) findViewById(R.id.txt_anim_left); // 左边文字
        mBtnTeach = (Button) findViewById(R.id.btn_anim_botom); // 底部按钮
        mImageLight = (ImageView) findViewById(R.id.img_anim_center_light); // 中间闪电
        mImageMoney = (ImageView) findViewById(R.id.img_anim_money); // 飞舞金币
        mImageWallete = (ImageView) findViewById(R.id.img_anim_center_wallete); // 中间钱包
        mImageTop = (ImageView) findViewById(R.id.img_anim_top); // 顶部图片
        mImageWallete.setAnimation(centerAnimationWallete);
        mImageTop.setAnimation(topAnimation);
        mBtnTeach.setAnimation(botomAnimation);
        mTextLeft.setVisibility(View.GONE);
        mImageMoney.setVisibility(View.GONE);
        mBtnTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The integer extra "state" with value 9 is passed to ClauseActivity. finish
                // removes this screen, so back does not return to it.
                startActivity(new Intent(WalleteTeach.this, ClauseActivity.class).putExtra("state", 9));
                finish();
            }
        });
    }

    public void initAnimation() { // 初始化动画
        // Three of these results are cast to AnimationSet, so those resources must have a set as
        // their root element; otherwise the cast throws ClassCastException.
        centerAnimationWallete = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_set);
        centerAnimationLight = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        topAnimation = AnimationUtils.loadAnimation(this, R.anim.up_to_down);
        botomAnimation = AnimationUtils.loadAnimation(this, R.anim.down_to_up);
        leftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        centerAnimationMoney = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_set_money);
        // This is the only animation with a listener, so the callbacks below react only to the
        // wallet animation.
        centerAnimationWallete.setAnimationListener(this);
        // One linear interpolator is shared by the wallet and lightning animations, giving them a
        // constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        centerAnimationLight.setInterpolator(lin);
        centerAnimationWallete.setInterpolator(lin);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Starts the second stage: it attaches the lightning, text and coin animations and shows the
     * two views that were hidden. The lightning image's visibility is left as the layout sets it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 闪电动画
        mImageLight.setAnimation(centerAnimationLight);
        mTextLeft.setVisibility(View.VISIBLE);
        mTextLeft.setAnimation(leftAnimation);
        mImageMoney.setVisibility(View.VISIBLE); // 钱包动画结束开启金币飞舞效果
        mImageMoney.setAnimation(centerAnimationMoney);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
