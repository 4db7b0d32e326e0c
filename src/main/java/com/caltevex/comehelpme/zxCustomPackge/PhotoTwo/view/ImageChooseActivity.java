package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.headshow.ImagesShower;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.adapter.ImageGridAdapter;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.CustomConstants;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageFetcher;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.IntentConstants;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MoodSend_Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 显示在同一相册中的所有图
 *
 */
public class ImageChooseActivity extends Activity{
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private ImageGridAdapter mAdapter; // 完成数据绑定
	private ImageFetcher mHelper;
	private GridView mGridView;
	private TextView mBucketNameTv, yulanbt, unread_msg_number_dong, mFinishBtn, cancelTv;
	private String mBucketName;
	private HashMap<String,ImageItem> selectedImgs = new HashMap<String,ImageItem>();
	private LinearLayout title_back;
	private int availableSize;
	private String[] imageArr;
	private String who;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		try {

			who=getIntent().getStringExtra("who");
			if("ImageBucketChooseActivity".equals(who)) {
				int position = getIntent().getIntExtra("image_list", 0);
				mDataList = mHelper.getImagesBucketList(false).get(position).imageList;
			}else if("Mood_Dynamic".equals(who)){

			           mDataList = mHelper.getImagesImageItem();

			}
			Collections.reverse(mDataList);
		} catch(Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.act_image_choose);
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}
		availableSize = getIntent().getIntExtra("can_add_image_size",
				CustomConstants.MAX_IMAGE_SIZE);
		initView();
		initListener();
	}
	
	private void initView() {
		mBucketNameTv = (TextView) findViewById(R.id.title);
		mBucketNameTv.setText(mBucketName);
		yulanbt = (TextView) findViewById(R.id.yulanbt);
		unread_msg_number_dong = (TextView) findViewById(R.id.unread_msg_number_dong);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
		mGridView.setAdapter(mAdapter);
		mFinishBtn = (TextView)findViewById(R.id.finish_btn);
		mFinishBtn.setEnabled(false);

		cancelTv = (TextView)findViewById(R.id.action);
		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							ImageChooseActivity.this,
							ImageBucketChooseActivity.class);
					intent.putExtra(
							IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
							getAvailableSize());
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mAdapter.notifyDataSetChanged();
	}



	private String listToString(ArrayList<ImageItem> imageItems) {
		String SimageItems="";
	     for (int i = 0; i < imageItems.size(); i++) {
	    	 if(i==imageItems.size()-1){
	    		 SimageItems+=imageItems.get(i).sourcePath;
	    	 }else{
	    		 SimageItems+=imageItems.get(i).sourcePath+'\u0001';
	    	 }
         }
		return SimageItems;
	}
	private String[] listToArr(ArrayList<ImageItem> imageItems) throws Exception {
		String[] SimageItems=new String[imageItems.size()];
		for (int i = 0; i < imageItems.size(); i++) {
			SimageItems[i]=imageItems.get(i).sourcePath;

		}
		return SimageItems;
	}


	private void initListener() {
		mFinishBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try {
//拿到的值是ImageItem的sourcePath  这是图片的地址 不是缩略图
				String imageItems =	listToString(new ArrayList<ImageItem>(selectedImgs.values()));
					if("Mood_Dynamic".equals(who)){

						String whoo=getIntent().getStringExtra("whoo");
						if("".equals(whoo)||whoo==null){
							startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image",imageItems+'\u0001'));
						}
						else if("ImageBucketChooseActivity".equals(whoo)){
							if(MoodSend_Fragment.instance!=null){
								MoodSend_Fragment.instance.finish();
							}
							  startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image",imageItems+'\u0001').putExtra("whoo","ImageBucketChooseActivity"));

						}

					}
					else if("ImageBucketChooseActivity".equals(who)){
						if(MoodSend_Fragment.instance!=null){
							MoodSend_Fragment.instance.finish();
						}
					  startActivity(new Intent(ImageChooseActivity.this,MoodSend_Fragment.class).putExtra("image",imageItems+'\u0001').putExtra("whoo","ImageBucketChooseActivity"));
						}
					else{

						setResult(Activity.RESULT_OK, new Intent().putExtra("image",imageItems+'\u0001'));


					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}			
			
		});
		yulanbt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try {
					if(selectedImgs==null||selectedImgs.size()==0){

					}else{
						imageArr =	listToArr(new ArrayList<ImageItem>(selectedImgs.values()));
						Intent intent  = new Intent(ImageChooseActivity.this,ImagesShower.class);
						intent.putExtra("images", imageArr);
						intent.putExtra("position", 0);
						intent.putExtra("who", "ImageChooseActivity");
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}			

		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ImageItem item = mDataList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);//去掉这个键值对
				} else {
					if(selectedImgs.size() >= availableSize){
						Toast.makeText(ImageChooseActivity.this, "最多选择"+availableSize+"张图片",
								Toast.LENGTH_SHORT).show();
						return;
					}
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);//添加一个键值对


				}
				if(selectedImgs.size()>0) {
					mFinishBtn.setEnabled(true);
				} else {
					mFinishBtn.setEnabled(false);
				}
				unread_msg_number_dong.setText(selectedImgs.size()+"");
				unread_msg_number_dong.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		});
		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageChooseActivity.this.finish();

			}
		});
	}
	private int getAvailableSize() {
		int availSize = availableSize;
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}
}
