/*
 * Runs a page where the user opens red packets one at a time until a count runs out. On start, a
 * "^"-split page parameter supplies the count (first element) and an id (last element), which
 * every request reuses. With a count of zero the page moves straight to page "350". Otherwise it
 * requests "336" to refresh the count and builds the view. Each tap sends "340": an empty result
 * plays a flip animation on fr3, a win passes the prize data to page "340", and running out of
 * packets leads to page "350".
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

public class FragmentRainOverChai extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private FrameLayout fr1, fr2, fr3;
    /**
     * Only chai_image3 gets a click listener; the other numbered views are only filled with
     * service images.
     */
    private ImageView pin_img1, closeimg2, closeimg1, pin_img2, pin_img3, chai_image1, chai_image2, chai_image3, smallImg, beiimg3, beiimg2, beiimg1;
    private TextView ping_tv1, ping_tv2, ping_tv3, changce_tv3, changce_tv2, changce_tv1, rednumtv, tipstv, animationtv;
    private ImageView closeimg3;
    private ProgressBar httpprogressbar;
    private String lastPageData;

    int Screenwidth;

    /**
     * Static, so the remaining-packet count is shared by every instance of this class and outlives
     * any one fragment. It is also rewritten from the page data and from each "336" reply.
     */
    static int num;
    /**
     * Set false when a "340" request is sent and true when its success reply arrives, so the check
     * on it in the reply branch always passes.
     */
    private boolean canReduce = false;
    /**
     * Hides animationtv when it gets a message with what == 1, which the "340" success branch
     * posts 300 ms after showing that view.
     */
    private Handler animationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                animationtv.setVisibility(View.GONE);
            }
            return false;
        }
    });
    String aboutShop;
    String[] dataArrays;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // The packet data sits in the fourth slot of the inherited page parameters. Without it
            // nothing is loaded or added to the layout.
            lastPageData = sArrData[3];
        }catch (Exception e){
            LogTool.d("拆分数据", e.toString());
            return;
        }
        LogTool.d("收到", lastPageData);
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        Screenwidth = wm.getDefaultDisplay().getWidth();
        // The first element is the count and the last is the id sent with every request. For
        // example, "3^…^abc" gives a count of 3 and sends "abc".
        dataArrays = clsBase.funSplitByString(lastPageData, "^");
        LogTool.d("拆分数据", Arrays.toString(dataArrays));
        // A non-numeric first element throws here, since this parse is not wrapped in a try.
        num = Integer.parseInt(dataArrays[0]);
        // A zero count switches to "350" at once and submits nothing.
        if (num == 0) {
            funSetTextValueByService(null, null, "10", "260");
            // Slot 5 stays null; only slots 0 to 4 are filled.
            String[] nextData = new String[6];
            nextData[0] = "350";
            nextData[1] = "0";
            nextData[2] = "0";
            nextData[3] = dataArrays[dataArrays.length - 1];
            nextData[4] = "";
            cPd.SetNextParam(nextData);
            cPd.setReType("1");
            cPd.getPageAct().funFormSwitch(nextData[0]);
            return;
        }
        funSubmitDataToService("336",
                dataArrays[dataArrays.length - 1], 0, null);
        funLoadView();
    }

    /**
     * Binds every view and fills it, so it must run before funLoadView adds the view to lymain. It
     * needs dataArrays to be set already, or setViewValue and the request below fail.
     */
    private void initView(View view) {
        fr1 = (FrameLayout) view.findViewById(R.id.fr1);
        fr2 = (FrameLayout) view.findViewById(R.id.fr2);
        fr3 = (FrameLayout) view.findViewById(R.id.fr3);

        pin_img3 = (ImageView) view.findViewById(R.id.pin_img3);
        pin_img2 = (ImageView) view.findViewById(R.id.pin_img2);
        pin_img1 = (ImageView) view.findViewById(R.id.pin_img1);

        chai_image3 = (ImageView) view.findViewById(R.id.chai_image3);
        chai_image2 = (ImageView) view.findViewById(R.id.chai_image2);
        chai_image1 = (ImageView) view.findViewById(R.id.chai_image1);

        ping_tv3 = (TextView) view.findViewById(R.id.ping_tv3);
        ping_tv2 = (TextView) view.findViewById(R.id.ping_tv2);
        ping_tv1 = (TextView) view.findViewById(R.id.ping_tv1);

        changce_tv3 = (TextView) view.findViewById(R.id.changce_tv3);
        changce_tv2 = (TextView) view.findViewById(R.id.changce_tv2);
        changce_tv1 = (TextView) view.findViewById(R.id.changce_tv1);

        closeimg1 = (ImageView) view.findViewById(R.id.close1);
        closeimg2 = (ImageView) view.findViewById(R.id.close2);
        closeimg3 = (ImageView) view.findViewById(R.id.close3);

        tipstv = (TextView) view.findViewById(R.id.tipstv);
        rednumtv = (TextView) view.findViewById(R.id.num_red_tv);
        smallImg = (ImageView) view.findViewById(R.id.reepacket_img);

        beiimg3 = (ImageView) view.findViewById(R.id.beiimg3);
        beiimg2 = (ImageView) view.findViewById(R.id.beiimg2);
        beiimg1 = (ImageView) view.findViewById(R.id.beiimg1);

        httpprogressbar = (ProgressBar) view.findViewById(R.id.httpprogressbar);
        animationtv = (TextView) view.findViewById(R.id.animationtv);
        animationtv.setVisibility(View.GONE);
        setViewValue();
        addListener();
        funSubmitDataToService("336",
                dataArrays[dataArrays.length - 1], 0, null);
        LogTool.d("测试id", Arrays.toString(dataArrays));
    }

    private void addListener() {
        chai_image3.setOnClickListener(this);
    }

    private void setViewValue() {
        // Shows the count from the page data and resets num to it, before any "336" reply updates
        // it.
        rednumtv.setText(dataArrays[0]);
        num = Integer.parseInt(dataArrays[0]);
        funGetBitmapByService(chai_image3, "", "10", "50");
        funGetBitmapByService(chai_image2, "", "10", "50");
        funGetBitmapByService(chai_image1, "", "10", "50");

        funGetBitmapByService(smallImg, "", "10", "130");
        funGetBitmapByService(beiimg3, "", "10", "45");
        funGetBitmapByService(beiimg2, "", "10", "45");
        funGetBitmapByService(beiimg1, "", "10", "45");
        funGetBitmapByService(pin_img3, "", "10", "220");
        funGetBitmapByService(pin_img2, "", "10", "220");
        funGetBitmapByService(pin_img1, "", "10", "220");
    }

    /**
     * The layout is inflated without a parent, so initView can bind it before it is added to
     * lymain with MATCH_PARENT in both directions.
     */
    private void funLoadView() {
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.fragment_rain_over_chai, null);
        RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        initView(view);
        lymain.addView(view, ryParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {
    }

    /**
     * Rotates the given view 90° counter-clockwise over 300 ms around a point computed from fr3.
     * The pivot x is half the horizontal space left beside fr3, negated; integer division runs
     * before the negation. For example, a width of 1080 and fr3 at 600 give (480)/2 = 240, so x is
     * -240.
     */
    private void startAnimationForView(View view) {
        int[] locationArrays = new int[2];
        fr3.getLocationInWindow(locationArrays);
        // fr3's top edge in window coordinates plus its height, used as the pivot y.
        float startL = locationArrays[1] + fr3.getHeight();
        float startX = -((Screenwidth - fr3.getWidth()) / 2);
        Animation animation = new RotateAnimation(0, -90f, Animation.ABSOLUTE, startX,
                Animation.ABSOLUTE, startL);
        animation.setDuration(300);
        view.startAnimation(animation);
        // Set after startAnimation; the callbacks still fire because the animation begins on a
        // later frame.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                changce_tv3.setText("快来试试你的手气吧，有机会得到百元红包额！");
                changce_tv3.setTextSize(16);
                chai_image3.setVisibility(View.VISIBLE);
                DisplayMetrics dm = new DisplayMetrics();
                tipstv.setText("点击拆红包，祝你好运连连");
                if (num <= 0) {
                    funTo340Fragment();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue,
                                      String[] sArrData) {
        if (sFunNumber.equals("340")) {
            if (bTrue) {
                LogTool.d("340返回", Arrays.toString(sArrData));
                httpprogressbar.setVisibility(View.GONE);
                canReduce = true;
                if (canReduce) {
                    animationtv.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = 1;
                    animationHandler.sendMessageDelayed(message, 300);
                    // Counts down only while num is positive. At zero the page switches straight
                    // away, before the empty or win branch below is read.
                    if (num > 0) {
                        num--;
                        String currentNum = String.valueOf(num);
                        rednumtv.setText(currentNum);
                    } else {
                        funTo340Fragment();
                    }
                }
                LogTool.d("内容", Arrays.toString(sArrData));
                // In sArrData[1], "1" means the packet was empty and "0" means it was won. Any
                // other value only updates the count.
                if (sArrData[1].equals("1")) {
                    changce_tv3.setText("空");
                    changce_tv3.setTextSize(32);
                    chai_image3.setVisibility(View.GONE);
                    startAnimationForView(fr3);
                    funSetTextValueByService(tipstv, "", "10", "240");
                } else if (sArrData[1].equals("0")) {//领取红包
                    LogTool.d("抢到红包", "成功" + Arrays.toString(sArrData));
                    aboutShop = sArrData[2];
                    String[] kk = clsBase.funSplitBychar(aboutShop, 1);
                    funGetBitmapByService(null, "", "20010", kk[3]);
                    funGetBitmapByService(null, "", "10", "80");
                    funSetTextValueByService(null, "", "20020", kk[3]);
                    String[] ss = clsBase.funSplitBychar(sArrData[3], 7);
                    LogTool.d("抢到红包", "成功" + Arrays.toString(kk));
                    String aboutListViewData = sArrData[3];
                    String sThirdData = sArrData[4];
                    String sFourData = sArrData[5];
                    String[] ss1 = new String[6];
                    ss1[0] = "340";
                    ss1[1] = "0";
                    ss1[2] = "1";
                    // Joins the shop data, list data and the next two fields with "\b" into one
                    // parameter. The success page splits that parameter back into four groups
                    // (recieveData[0] to [3]).
                    ss1[3] = aboutShop + "\b" + aboutListViewData + "\b" + sThirdData + "\b" + sFourData;
                    ss1[4] = "领取红包";
                    cPd.SetNextParam(ss1);
                    cPd.setReType("1");
                    cPd.getPageAct().funFormSwitch(ss1[0]);
                }
            } else {
                LogTool.d("红包雨返回数据", "失败" + Arrays.toString(sArrData));
                httpprogressbar.setVisibility(View.GONE);
            }
        } else if (sFunNumber.equals("336")) {
            if (bTrue) {
                // The server count replaces the local one. Zero or less calls the activity's
                // funFanhuiBtn.
                rednumtv.setText(sArrData[1]);
                num = Integer.parseInt(sArrData[1]);
                if (num <= 0) {
                    cPd.getPageAct().funFanhuiBtn();
                }
                LogTool.d("336返回", Arrays.toString(sArrData) + num);
            } else {
                LogTool.d("336返回", "失败" + Arrays.toString(sArrData));
            }
        }
    }


    @Override
    public void funThreadNoticImagview(String sTagId, String sPicType,
                                       String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagId,
                                       String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    @Override
    public void notifyObserver5s(clsConnectBean clsCb) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (num >= 1) {
            funSubmitDataToService("340", dataArrays[dataArrays.length - 1], 0,
                    "");
            httpprogressbar.setVisibility(View.VISIBLE);
            canReduce = false;
        } else if (num == 0) {
            funTo340Fragment();
        } else {
            Toast.makeText(ctx, "红包已拆完", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Switches to page "350" with the same parameters as the zero-count path in onActivityCreated.
     * It also decrements num, so a zero becomes -1, which makes onClick show the toast.
     */
    private void funTo340Fragment() {
        funSetTextValueByService(null, null, "10", "260");
        num--;
        rednumtv.setText("0");
        String[] nextData = new String[6];
        nextData[0] = "350";
        nextData[1] = "0";
        nextData[2] = "0";
        nextData[3] = dataArrays[dataArrays.length - 1];
        nextData[4] = "";
        cPd.SetNextParam(nextData);
        cPd.setReType("1");
        cPd.getPageAct().funFormSwitch(nextData[0]);
    }


}
