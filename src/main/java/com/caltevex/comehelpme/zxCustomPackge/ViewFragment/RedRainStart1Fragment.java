/*
 * Shows a rain of images on a yellow background with no tap handling. funLoadView inflates the
 * layout and records the screen height, and onActivityCreated then starts a timer that every 300
 * ms posts a message to handler. For each message, handler adds a 100×100 image at a random x just
 * above the top. It starts a translate animation that drops the image by the screen height while
 * drifting it left, and the image removes itself when the animation ends. onPause cancels the
 * timer.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RedRainStart1Fragment extends PageFragment implements InfaceFragmentSon {
    private View view;
/**
 * Increases by 15 for each spawned image. It and the container's scroll are reset to 0 only when
 * it is at or below -Hight.
 */
private int maxY = 0;
    public RedRainStart1Fragment() {
    }
    private Timer timer;
private TimerTask task;
    private RelativeLayout redRainRela;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            funLoadView();
            timer = new Timer(true);
            startMove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void funLoadView() throws Exception {
        // A null result only shows a message box, and the layout setup continues.
        ArrayList<String> Alist1 = this.funGetLocalData(this.sArrData);
        if (Alist1 == null) {
            clsBase.funMsgBox(this.ctx, "本地数据不存在");
        }
        this.lymain.setBackgroundColor(Color.YELLOW);
        if (this.view == null) {
            this.view = LayoutInflater.from(this.ctx).inflate(R.layout.fragment_red_rain_start, null);
            redRainRela = (RelativeLayout) view.findViewById(R.id.red_rain_RelativeLayout);
        }
        RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ryParams.setMargins(0, 0, 0, 0);
        this.lymain.addView(this.view, ryParams);
        // The screen height is kept for the handler's fallback and reset check.
        Hight = cPd.getPageAct().nScreenHeight;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels spawning while the page is paused. Images already falling finish their
        // animations.
        stopMvoe();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                if (redRainRela != null) {
                    if (msg.what == 0) {
                        maxY = maxY + 15;
                        final ImageView img = new ImageView(ctx);
                        img.setImageResource(R.mipmap.redraino);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
                        // x ranges from 0 to one less than the screen width, and the -100 top
                        // margin places the 100 px image just above the top.
                        int x = (int) (Math.random() * cPd.getPageAct().nScreenWidth);
                        params.topMargin = -100;
                        params.leftMargin = x;
                        params.bottomMargin = 8;
                        redRainRela.addView(img,params);
                        statrChildAnimation(img,params);
                        Log.d("----->", "添加子控件成功");
                        // A screen height under 300 is replaced by 1280.
                        if (Hight<300){
                            Hight = 1280;
                        }
                        if (maxY <= -Hight){
                            maxY = 0;
                            redRainRela.scrollTo(0, 0);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

    });
    private int Hight;

    /**
     * The first message comes after 1 s and then every 300 ms, and each one reaches handler 100 ms
     * after it is sent.
     */
    private void startMove() throws Exception {
        if (redRainRela != null) {
            if (timer == null) timer = new Timer(true);
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessageDelayed(msg, 100);
                    }
                };
            }
            timer.schedule(task, 1000, 300);
        }
    }

    /**
     * Horizontal drift is -300 when startX is 300 or more, otherwise startX/2 - startX with
     * integer division. For example, 100 gives -50 and 151 gives 75 - 151 = -76. Vertically the
     * image moves from minus its height to the screen height, over 2000 to 3999 ms.
     */
    private void statrChildAnimation(final ImageView img,RelativeLayout.LayoutParams params) throws Exception{
        Animation animation;
       int startX = params.leftMargin;
        if (startX >=300){
            animation = new TranslateAnimation(0, -300
                    , -img.getHeight(), cPd.getPageAct().nScreenHeight);
        }else{
            animation = new TranslateAnimation(0, startX/2 - startX
                    , -img.getHeight(), cPd.getPageAct().nScreenHeight);
        }

        animation.setDuration((int) (2000 * Math.random())+2000);
        img.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Each image removes itself from the container once its fall ends.
                redRainRela.removeView(img);
                Log.d("----->", "动画完成，已移除控件");
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // PageFragment empties lymain's views at destroy, so funLoadView inflates a new one next time.
        view = null;
    }

    /**
     * Nulls both timer and task so that a later startMove builds fresh ones, since a cancelled
     * Timer cannot accept tasks.
     */
    private void stopMvoe(){
        if (timer != null) {
                timer.cancel();
                timer = null;
                task = null;
            }
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {

    }

    @Override
    public void funThreadNoticNowData(String sFundNumber, boolean bTrue, String[] sArrData) {

    }

    @Override
    public void funThreadNoticImagview(String sTagId, String sPicTp, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView tvPhoto, String sTagId, String sPicTp, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }
}
