/*
 * Shows a red-rain screen from the reply array that FragmentHome holds. The layout is inflated
 * once into lymain, RedRain is started on a daemon timer, and setView fills two labels and then
 * either runs a one-second countdown or hides the countdown and the button. When the countdown
 * ends, the page goes back through funFanhuiBtn; pressing the button instead opens form "330" with
 * serialNumber. onDestroyView cancels the timers and drops the view, so a rebuild starts fresh.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.FragmentHome;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.customview.RedRain;

import java.util.Timer;
import java.util.TimerTask;

public class RedRainFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
  private Button qianRed;
  private TextView texttepy;
  private TextView daojishiTv;
  private TimerTask task;
  private Timer timer;
  private long time;//倒数时间
  private RelativeLayout in_redRainll;
  private View view;
  String[] sArrDataTmp = null;
  private TextView timeText;
  private String serialNumber;
  /**
   * Daemon timer that drives RedRain; it is created once per built view and cancelled in
   * onDestroyView.
   */
  private Timer timerAnima;


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      // Read before funLoadView because setView indexes it; an exception thrown here skips
      // building the view.
      sArrDataTmp = FragmentHome.getInstance().ArrDataTmp;
      funLoadView("1");

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    try {
      if (timer != null) {
        timer.cancel();
      }
      // view and timerAnima are nulled so funLoadView builds new ones the next time the view is built.
      view = null;
      if (timerAnima != null) {
        timerAnima.cancel();
        timerAnima = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Formats a millisecond span as HH:mm:ss, with each part zero-padded; hours are taken modulo 24,
   * so whole days are dropped. Example: 3725000 ms gives hour 1, minute 62 % 60 = 2 and second 5,
   * so "01:02:05".
   */
  public static String getDate(long date) throws Exception {

    long second = date / 1000 % 60;
    long minute = date / (60 * 1000) % 60;
    long hour = date / (60 * 60 * 1000) % 24;
    long day = date / (24 * 60 * 60 * 1000);

    int days = Integer.parseInt(day + "");
    int minuts = Integer.parseInt(minute + "");
    int hours = Integer.parseInt(hour + "");
    int secondes = Integer.parseInt(second + "");//秒

    String sHours;
    String sMinuts;
    String sSecondes;
    if (hours < 10) {
      sHours = "0" + hours;
    } else {
      sHours = "" + hours;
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
    return sHours + ":" + sMinuts + ":" + sSecondes;
  }

  /**
   * Inflates and adds the layout only while view is null, so later calls reuse it; RedRain is
   * started on every call.
   */
  protected void funLoadView(String sMsg) {
    try {

      funGetLocalData(sArrData);
      if (view == null) {
        view = LayoutInflater.from(ctx).inflate(R.layout.red_rainlayout, null);
        in_redRainll = (RelativeLayout) view.findViewById(R.id.in_redRainll);
        texttepy = (TextView) view.findViewById(R.id.texttepy);
        timeText = (TextView) view.findViewById(R.id.timeText);
        daojishiTv = (TextView) view.findViewById(R.id.daojishiTv);
        qianRed = (Button) view.findViewById(R.id.qianRed);
        qianRed.setOnClickListener(this);
        FrameLayout.LayoutParams ryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT);
        ryParams.setMargins(0, 0, 0, 0);
        lymain.addView(view, ryParams);
        // Runs only after a fresh inflation, so the countdown is scheduled once per built view.
        setView();

      }
      if (timerAnima == null) {
        timerAnima = new Timer(true);
      }
      RedRain.startMove(in_redRainll, timerAnima, ctx, R.color.yellow);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * If sArrDataTmp[0] is anything other than "1", the countdown and button are hidden. With more
   * than three split fields, a first field of "2" starts a countdown from field 3 in seconds, and
   * "1" sets only the texts and hides both. Anything else leaves the views as inflated.
   */
  public void setView() throws Exception {
    try {
      if ("1".equals(sArrDataTmp[0])) {
        String[] sArrData1 = clsBase.funSplitBychar(sArrDataTmp[1], 1);
        if (sArrData1.length > 3) {
          if ("2".equals(sArrData1[0])) {
            serialNumber = sArrData1[sArrData1.length - 1];
            texttepy.setText(sArrData1[1]);
            timeText.setText(sArrData1[2]);
            // Long.valueOf throws on non-numeric text; the exception is caught below, after the
            // labels are already set.
            time = Long.valueOf(sArrData1[3]);
            // The timer thread posts each tick to the UI thread. With time 3, the ticks show
            // 00:00:03, 00:00:02 and 00:00:01. On the third tick time drops to 0, the timer is
            // cancelled and the page returns, so 00:00:00 is never shown.
            task = new TimerTask() {
              public void run() {
                PageActivity.getInstance().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      if (daojishiTv != null) {
                        daojishiTv.setText("" + getDate(time * 1000));
                        time--;
                        if (time <= 0) {
                          timer.cancel();
                          cPd.getPageAct().funFanhuiBtn();
                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                });
              }
            };
            timer = new Timer(true);
            // Delay 0 shows the first value at once, then one tick follows every 1000 ms.
            timer.schedule(task, 0, 1000);


          } else if ("1".equals(sArrData1[0])) {
            serialNumber = sArrData1[sArrData1.length - 1];
            texttepy.setText(sArrData1[1]);
            timeText.setText(sArrData1[2]);
            daojishiTv.setVisibility(View.GONE);
            qianRed.setVisibility(View.GONE);
          }
        }
      } else {
        daojishiTv.setVisibility(View.GONE);
        qianRed.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void funThreadNoticeLoadView(String sFunNumber) {

  }

  @Override
  public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {

  }

  @Override
  public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

  }

  @Override
  public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

  }

  @Override
  public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.qianRed:


        try {
          // Six slots for the next form: slot 0 is the form code also passed to funFormSwitch,
          // slot 3 is the serial number, and slot 5 stays null.
          sArrData = new String[6];
          sArrData[0] = "330";
          sArrData[1] = "0";
          sArrData[2] = "0";
          sArrData[3] = serialNumber;
          sArrData[4] = "红包雨";

          // Parameters and reType are set before funFormSwitch opens the next form.
          cPd.SetNextParam(sArrData);
          cPd.setReType("1");
          cPd.getPageAct().funFormSwitch(sArrData[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }


        break;
      default:
        break;
    }
  }
}
