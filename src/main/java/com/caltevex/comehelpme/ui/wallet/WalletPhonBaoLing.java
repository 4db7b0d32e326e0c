/*
 * Shows a rotating six-digit token. Each digit is random from 0 to 9, and a one-second Handler
 * loop counts seconds. Every ten seconds one more digit turns red until all six are red at sixty
 * seconds, after which new digits appear in gray. init fills the digits and starts the loop, the
 * Handler's own delayed message keeps it going, and onDestroy cancels pending messages so the loop
 * stops with the activity.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;

import java.util.ArrayList;
import java.util.List;

public class WalletPhonBaoLing extends BaseActivity implements View.OnClickListener{
    RelativeLayout changeBl;
    /**
     * Holds the six digit views in display order so the fill and regenerate loops can walk them by
     * index.
     */
    private List<TextView> list;
    TextView blTime;
    TextView one,two,three,four,five,six;
    /**
     * Seconds since the digits were last regenerated, counted up by the Handler; it runs from 1 to
     * 60 and is reset to 0 on the sixtieth tick.
     */
    int time;
    /**
     * Set on the tick where all six digits turn red so that the next tick, where time/10 is back
     * to 0, regenerates them exactly once.
     */
    private boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_phon_baoling);
        init();

    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages before destruction stops the self-rescheduling Handler
        // from updating views of a finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void init(){
        changeBl= (RelativeLayout) findViewById(R.id.changebl);
        changeBl.setOnClickListener(this);
        blTime= (TextView) findViewById(R.id.bl_time);
        list=new ArrayList<>();
        one= (TextView) findViewById(R.id.one);
        two= (TextView) findViewById(R.id.two);
        three= (TextView) findViewById(R.id.three);
        four= (TextView) findViewById(R.id.four);
        five= (TextView) findViewById(R.id.five);
        six= (TextView) findViewById(R.id.six);
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);
        for (int i = 0; i < list.size(); i++) {
            // Math.random() is in [0,1), so multiplying by 10 and truncating gives a digit from 0
            // to 9.
            int radom= (int) (Math.random()*10);
            list.get(i).setText(radom+"");
        }
        // Sends the first tick at once; every later tick is scheduled by handleMessage itself.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.changebl:
                // Opens DialogActivity with a title and message asking whether to close the
                // dynamic password service.
                startActivity(new Intent(this, DialogActivity.class).putExtra("title","关闭口令").putExtra("msg","是否关闭宝令动态口令服务"));
                break;
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                time++;
                blTime.setText(time+"秒");
                // Integer division maps seconds to a stage, so time 25 gives 2 and the second
                // digit turns red; digits from earlier stages stay red. Time 60 reaches case 6,
                // turns the sixth digit red and sets time to 0 and flag to true, and the next tick
                // makes time 1, falls into case 0 and regenerates all digits in gray.
                switch (time/10){
                    case 1:
                        one.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        two.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 3:
                        three.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 4:
                        four.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 5:
                        five.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 6:
                        six.setTextColor(getResources().getColor(R.color.red));
                        time=0;
                        flag=true;
                        break;
                    case  0:
                        if (flag){
                            for (int i = 0; i < list.size(); i++) {
                                int radom= (int) (Math.random()*10);
                                list.get(i).setText(radom+"");
                                list.get(i).setTextColor(getResources().getColor(R.color.text_light_gray_color));
                            }
                        }
                        flag=false;
                        break;
                }
                // Rescheduling after each handled tick keeps the one-second loop running until
                // onDestroy clears it.
                handler.sendEmptyMessageDelayed(1,1000);
            }
        }
    };


}
