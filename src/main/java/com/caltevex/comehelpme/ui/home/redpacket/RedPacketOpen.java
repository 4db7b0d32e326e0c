/*
 * Screen showing the total of opened red packets, with a link to their detail list.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.CommonUtils;

/**
 * 我的红包：已拆红包的金额合计，可查看明细
 */
public class RedPacketOpen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_open);
        initTitle();
        setBaseTitle("我的红包");
        setHideMenu();
        TextView mTextMoney = (TextView) findViewById(R.id.txt_red_packet_open_money);
        // Builds a PacketDetaiAdapter only to read its total, so the sum is read from the database
        // once per onCreate and then formatted by CommonUtils.getDouble. It is not recomputed when
        // the screen resumes.
        mTextMoney.setText(CommonUtils.getDouble(new PacketDetaiAdapter(this).getTotal()) + "元");
        findViewById(R.id.txt_red_packet_open_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens RedShareDetail on top of this screen to show the details.
                startActivity(new Intent(RedPacketOpen.this, RedShareDetail.class));
            }
        });
    }
}
