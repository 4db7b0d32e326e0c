/*
 * Cycles a fixed list of drawables through one ImageView, one per second, with taps toggling
 * playback; each stop removes the image last shown from the list.
 */
package com.caltevex.comehelpme.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

import java.util.ArrayList;
import java.util.List;

public class ImageTest extends BaseActivity implements android.view.View.OnClickListener{

	private ImageView mImage;
	private boolean flag = false;
	private final int LOOP = 0;
	private final int PLAY = 1;
	private int index = 0;
	boolean isfirst  =  false;
	private List<Integer> imageUrl = new ArrayList<Integer>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOOP:
				index ++ ;
				handler.sendEmptyMessageDelayed(PLAY, 1000);
				break;
			case PLAY:
				if (index >= imageUrl.size()) {
					index = 0;
				}
				if(flag){
				mImage.setImageResource(imageUrl.get(index));
				handler.sendEmptyMessage(LOOP);}else{
					if (isfirst) {
						
						if(index == 0){
							index =imageUrl.size();
						}
						index--;
						imageUrl.remove(index);
						
						isfirst=false;
					}
				}
				break;
			}
		
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// With both flags cleared, any PLAY still queued does nothing, ending the loop without
		// removing an image.
		flag=false;
		isfirst=false;
	}
	@Override
	public void onClick(View v) {
		isfirst=true;
		// Taps do nothing once the list is empty; otherwise queued messages are dropped so that
		// only one loop runs.
		if (imageUrl.size()>0) {
			if (flag) {
				flag = false;
			}else{
				flag = true;
			}
			handler.removeMessages(LOOP);
			handler.removeMessages(PLAY);
			handler.sendEmptyMessage(PLAY);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_test);
		mImage = (ImageView) findViewById(R.id.image);
		mImage.setOnClickListener(this);
		imageUrl.add(R.drawable.chat_send_location);
		imageUrl.add(R.drawable.img_no_deposit_recode);
		imageUrl.add(R.drawable.location);
		imageUrl.add(R.drawable.img_vp_1);
	}

	
}
