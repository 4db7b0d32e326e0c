/*
 * Shows a red packet's details in an expanding list filled by PacketDetaiAdapter, with a share
 * button below. Tapping the button builds a ShareModel with a fixed title and text. It passes that
 * model, together with the button, to showShare inherited from BaseActivity.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ShareModel;

public class RedShareDetail extends BaseActivity {
    private ExpandListView mList;
    private TextView mTextShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_share_detail);
        mList = (ExpandListView) findViewById(R.id.list_share_red_packet);
        mList.setAdapter(new PacketDetaiAdapter(this));
        mTextShare= (TextView) findViewById(R.id.txt_packet_share);
        mTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new model is built on every tap, but each share carries the same fixed text.
                ShareModel shareModel=new ShareModel();
                shareModel.setText("快来抢红包，我又中20.00，已经抢了1500.00了");
                shareModel.setTitle("红包");
                showShare(mTextShare,shareModel);
            }
        });
    }
}
