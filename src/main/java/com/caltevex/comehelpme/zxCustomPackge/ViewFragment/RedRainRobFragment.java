/*
 * Runs a timed round in which images fall down the screen and are tapped for a score, which is
 * then handed to another form. onActivityCreated reads the serial from sArrData and builds the
 * view through funLoadView, which also starts the spawn timer. It then starts a 10 ms countdown
 * timer and a 1 s timer that clears the "+1" hint. The spawn timer posts messages to handler,
 * which adds at most RedRainNextFragment.redCount images and animates each one downward, while
 * taps update the score and the remaining counter. When the countdown reaches zero, the score and
 * serial are passed on once and the timers are cancelled.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RedRainRobFragment extends PageFragment implements InfaceFragmentSon {

    private View view;
    public TextView countRed;
    public TextView red_daojishiTv;
    /**
     * Set in onActivityCreated and cleared in onDestroyView only while it still points at this
     * fragment, so an older fragment's teardown cannot wipe a newer instance.
     */
    private static RedRainRobFragment instance;
    private RelativeLayout in_redRainll;
    public TextView countTv;
    private ImageView image_rob;
    public TextView red_number;
    Animation operatingAnim;
    public int num = 0;
    private Timer timerAnima;
    /**
     * Milliseconds left in the round. The countdown subtracts 10 on each 10 ms tick, so 10000
     * gives 1000 ticks.
     */
    private int time = 10000;
    private String serialNumber;
    /**
     * Items not yet tapped. funLoadView seeds it from RedRainNextFragment.redCount and each tap
     * decrements it.
     */
    private int numbCount;
    /**
     * Becomes true once the result has been handed on, so further countdown ticks at zero do
     * nothing.
     */
    private boolean bTz = false;

    public static RedRainRobFragment getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // sArrData must have at least four entries. A shorter array throws here, and the catch
            // below then skips the view and all timer setup.
            serialNumber = sArrData[3];
            instance = this;
            funLoadView();
            //倒计时
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run off the UI thread, so each tick is posted to the UI thread
                    // before it touches views.
                    PageActivity.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The else branch ends the round once time reaches 0, and it is
                                // also taken if the countdown view is null.
                                if (red_daojishiTv != null && time > 0) {
                                    red_daojishiTv.setText(getDate(time) + "");
                                    time = time - 10;
                                } else {
                                    if (!bTz) {
                                        red_daojishiTv.setText(getDate(0) + "");
                                        String[] sArrData = new String[6];
                                        sArrData[0] = "32332";
                                        sArrData[1] = "";
                                        sArrData[2] = "0";
                                        // The payload is the tapped count and the serial joined by
                                        // the character with code 1, e.g. a score of 7 gives "7",
                                        // that character, then the serial.
                                        String data = red_number.getText().toString() + (char) (1) + serialNumber;
                                        sArrData[3] = data;
                                        sArrData[4] = "";
                                        // The parameters and return type are stored on cPd before
                                        // funFormSwitch is called with the same form code "32332".
                                        cPd.SetNextParam(sArrData);
                                        cPd.setReType("1");
                                        cPd.getPageAct().funFormSwitch(sArrData[0]);

                                        // bTz is set after stopping because a tick already posted
                                        // to the UI thread can still run after the timers are
                                        // cancelled.
                                        stopMove();
                                        bTz = true;
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
                }
            };
            //清除提示字符
            TimerTask taskt = new TimerTask() {
                @Override
                public void run() {
                    PageActivity.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
                            if (countTv != null) {
                                countTv.setText("");
                            }


                        }
                    });
                }
            };
            // Both timers are daemon timers. The hint clear runs at once and then every second,
            // and the countdown runs every 10 ms.
            timer = new Timer(true);
            timert = new Timer(true);
            timert.schedule(taskt, 0L, 1000L);
            timer.schedule(task, 0L, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as minutes:seconds:third field, where the third field is date/10 modulo
     * 60 and each part is padded to two digits. Only these three parts appear in the result.
     * Worked examples: 10000 gives 0 minutes, 10 seconds and 1000 % 60 = 40, so "00:10:40". 9990
     * gives "00:09:39".
     */
    public static String getDate(long date) throws Exception {
        long diffSeconds = date / DateUtils.SECOND_IN_MILLIS % 60;
        long diffhaoSeconds = date / 10 % 60;
        long diffMinutes = date / DateUtils.MINUTE_IN_MILLIS % 60;
        long diffHours = date / DateUtils.HOUR_IN_MILLIS % 24;
        long diffDays = date / DateUtils.DAY_IN_MILLIS;
        Integer days = Integer.parseInt(diffDays + "");
        int minuts = Integer.parseInt(diffMinutes + "");
        int hours = Integer.parseInt(diffHours + "");
        int secondes = Integer.parseInt(diffSeconds + "");
        int haoSeconds = Integer.parseInt(diffhaoSeconds + "");
        String SHour;
        String sMinuts;
        String sSecondes;
        String sHaoSeconds;
        if (hours < 10) {
            SHour = "0" + hours;
        } else {
            SHour = "" + hours;
        }
        if (minuts < 10) {
            sMinuts = "0" + minuts;
        } else {
            sMinuts = "" + minuts;
        }
        if (secondes < 10) {
            sSecondes = "0" + secondes;
        } else {
            sSecondes = "" + secondes;
        }
        if (haoSeconds < 10) {
            sHaoSeconds = "0" + haoSeconds;
        } else {
            sHaoSeconds = "" + haoSeconds;
        }
        LogTool.d("------<" + sHaoSeconds);
        return sMinuts + ":" + sSecondes + ":" + sHaoSeconds;
    }

    private Timer timer;

    public RedRainRobFragment() {

    }


    /**
     * Reads local data, builds the view, sets the remaining label, loads the top image and starts
     * spawning. Any exception is printed, and the steps after it are skipped.
     */
    protected void funLoadView() {
        try {

            funGetLocalData(sArrData);
            // Inflated and added to lymain once each time the view is built.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.red_rain_roblayout, null);
                in_redRainll = (RelativeLayout) view.findViewById(R.id.getRedrl);
                image_rob = (ImageView) view.findViewById(R.id.image_rob);
                countRed = (TextView) view.findViewById(R.id.countRed);
                red_daojishiTv = (TextView) view.findViewById(R.id.red_daojishiTv);
                countTv = (TextView) view.findViewById(R.id.jiayi);
                red_number = (TextView) view.findViewById(R.id.red_number);


                RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ryParams.setMargins(0, 0, 0, 0);
                lymain.addView(view, ryParams);
            }

            // This is the same redCount that the handler compares count against, so the label
            // starts at the number of images that will be spawned.
            numbCount = RedRainNextFragment.redCount;


            countRed.setText("还剩" + numbCount + "个红包");
            new clsDataBase().funLoadImage(ctx, image_rob, mUIHandler, "", "", "10", "130");

            startMove();
        } catch (Exception e) {
            e.printStackTrace();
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
        try {
            // Image notifications are forwarded to funGetBitmapByService with no target view.
            funGetBitmapByService(null, sTagId, sPicTp, sPicNm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticTextview(TextView tvPhoto, String sTagId, String sPicTp, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    private int anInt;
    private Timer timert;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * messages posted from the timer thread are handled on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            try {
                if (in_redRainll != null) {
                    if (msg.what == 0) {
                        // count rises by one per spawned image and is never reset here. Over the
                        // fragment's life at most redCount images appear, and later messages do
                        // nothing.
                        if (count < RedRainNextFragment.redCount) {
                            final ImageView img = new ImageView(ctx);
                            count++;

                            new clsDataBase().funLoadImage(MainActivity.getInstance(), img, MainActivity.getInstance()
                                    .mUIHandler, "", "", "10", "90");
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);

                            // x is a random value from 30 to 829 px, and y starts 200 px above the
                            // top, so each image enters from off-screen.
                            ViewCompat.setX(img, random.nextInt(800) + 30);
                            ViewCompat.setY(img, -200);
                            in_redRainll.addView(img, params);

                            RedRainRobFragment.this.statrChildAnimation(img, params);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // On a tap, the score goes up, "+1" is shown until the 1 s
                                    // timer clears it, the remaining count goes down and the image
                                    // is hidden. The animation keeps running, and its end listener
                                    // removes the view.
                                    anInt++;
                                    red_number.setText(anInt + "");
                                    countTv.setText("+1");

                                    numbCount--;
                                    countRed.setText("还剩" + numbCount + "个红包");
                                    img.setVisibility(View.GONE);
                                }

                            });
                            LogTool.d("----->", "添加子控件成功");
                        }
                    }

                }
            } catch (Exception e) {

            }

            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }


    });

    Random random = new Random();
    private int count = 0;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
        view = null;
        try {
            // Exceptions from stopping the timers are ignored because the view is being torn down.
            stopMove();
        } catch (Exception e) {

        }

    }


    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Cancels all three timers. timerAnima is also nulled so that startMove will build a new
     * Timer, since a cancelled Timer cannot schedule tasks.
     */
    private void stopMove() throws Exception {
        if (timerAnima != null) {
            timerAnima.cancel();
            timerAnima = null;
        }
        if (timer != null) {
            timer.cancel();

        }
        if (timert != null) {
            timert.cancel();
        }

    }

    /**
     * The first spawn message comes after 1 s and then every 500 ms, each relayed through handler
     * with a 10 ms delay, which gives about two images per second.
     */
    private void startMove() throws Exception {
        if (in_redRainll != null) {

            if (timerAnima == null) timerAnima = new Timer(true);
            TimerTask task = null;
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessageDelayed(msg, 10);
                    }
                };
            }
            timerAnima.schedule(task, 1000, 500);
        }

    }


    /**
     * TargetApi is needed because withStartAction and withEndAction require API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void statrChildAnimation(final ImageView img, RelativeLayout.LayoutParams params) throws Exception {
        // Each image falls by the screen height while drifting left, at constant speed.
        // Math.random() lies in [0,1), so the duration is 1000 to 3999 ms.
        img.animate()
                .translationX(0)
                .translationXBy(-200)
                //float - 最终的Y轴坐标
                .translationY(-img.getHeight())
                .translationYBy(PageActivity.getInstance().nScreenHeight)//Y 轴移动的距离 px
                .setDuration((int) (3000 * Math.random() + 1000))//动画执行的时长
                .setInterpolator(new LinearInterpolator())//匀速
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    // Removes the image whether or not it was tapped, so the container does not
                    // keep collecting children.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        in_redRainll.removeView(img);
                        LogTool.d("qqqqq", in_redRainll.getChildCount() + "");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled animation goes through the same removal path.
                        onAnimationEnd(animation);
                    }
                })
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .start();
    }


}
