/*
 * Second red-rain screen. It loads its parameters, inflates the layout once on an opaque red
 * background, starts the RedRain animation and sends a request with elements 0 and 3 of sArrData.
 * A countdown task is built at once but is scheduled only when funThreadNoticNowData receives a
 * valid reply, which also sets the remaining time, a text and the static redCount. When the
 * countdown passes zero, the task switches to form "150" with the serial number; onDestroyView
 * cancels both timers.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.customview.RedRain;

import java.util.Timer;
import java.util.TimerTask;

public class RedRainNextFragment extends PageFragment implements InfaceFragmentSon {
  private TextView miunt;
  private TextView redcount;
  private RelativeLayout in_redRainll;
  private View view;
  /**
   * Static, so the value is shared by all instances and kept after this fragment is destroyed.
   */
  public static int redCount = 0;
  private TextView numTv;
  private TimerTask tasbk;
  private Timer timer;
  private String serialNumber;
  private Timer timerAnima;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {

      funLoadView();
      // Needs sArrData to hold at least four elements after funLoadView; if this call throws, the
      // exception is caught and the task below is never created.
      funSubmitDataToService(sArrData[0], sArrData[3], 0, "页面加载中");
      // Example with time 5: the ticks show 5, 4, 3, 2, 1, 0, and on the sixth tick time becomes
      // -1 and the switch runs. Checking == -1 rather than <= makes it run once, because later
      // ticks take time below -1.
      tasbk = new TimerTask() {
        @Override
        public void run() {
          PageActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                if (numTv != null) {
                  if (time >= 0) {
                    numTv.setText(time + "");
                  }
                }

                time--;
                if (time == -1) {
                  sArrData = new String[6];
                  sArrData[0] = "150";
                  sArrData[1] = "0";
                  sArrData[2] = "0";
                  sArrData[3] = serialNumber;
                  sArrData[4] = "红包雨";

                  cPd.SetNextParam(sArrData);
                  cPd.setReType("1");
                  cPd.getPageAct().funFormSwitch(sArrData[0]);

                }
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          });

        }
      };

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  protected void funLoadView() throws Exception {
    funGetLocalData(sArrData);
    // Element 3 is read without a length check, so a shorter array throws to the caller.
    serialNumber = sArrData[3];
    // ARGB value: fully opaque red.
    lymain.setBackgroundColor(0xFFff0000);
    if (view == null) {
      view = LayoutInflater.from(ctx).inflate(R.layout.red_rain_twolayout, null);
      miunt = (TextView) view.findViewById(R.id.miuntid);
      redcount = (TextView) view.findViewById(R.id.redcount);
      in_redRainll = (RelativeLayout) view.findViewById(R.id.in_redRainll);

      numTv = (TextView) view.findViewById(R.id.numTv);
      RelativeLayout.LayoutParams ryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
          RelativeLayout.LayoutParams.FILL_PARENT);
      ryParams.setMargins(0, 0, 0, 0);
      lymain.addView(view, ryParams);
    }
    if (timerAnima == null) {
      timerAnima = new Timer(true);
    }
    RedRain.startMove(in_redRainll, timerAnima, ctx, R.color.dojie);
  }

  /**
   * Countdown seconds used before any reply; a valid reply overwrites them.
   */
  int time = 5;

  @Override
  public void funThreadNoticeLoadView(String sFunNumber) {

  }

  @Override
  public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
    try {
      // bTrue and the status text are checked before the length, so an empty array throws and is
      // caught below. After splitting, field 0 is the red count, field 1 the countdown seconds and
      // field 2 the text for miunt.
      if (bTrue && "1".equals(sArrData[0]) && sArrData.length > 1) {
        String[] sArrData1 = clsBase.funSplitBychar(sArrData[1], 1);
        if (sArrData1.length > 2) {
          time = Integer.valueOf(sArrData1[1]);
          numTv.setText(time + "");
          miunt.setText("" + sArrData1[2]);
          redCount = Integer.valueOf(sArrData1[0]);
          redcount.setText("还剩" + redCount + "个红包");
          if (timer == null) {
            timer = new Timer(true);
            // A TimerTask can be scheduled only once, so a later valid reply only updates the
            // views and time above, and the running countdown continues from the new time.
            timer.schedule(tasbk, 0, 1000);
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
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
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // Cleared so funLoadView inflates and adds a new one the next time the view is built.
    view = null;
    if (timerAnima != null) {
      timerAnima.cancel();
      timerAnima = null;
    }
  }
}
