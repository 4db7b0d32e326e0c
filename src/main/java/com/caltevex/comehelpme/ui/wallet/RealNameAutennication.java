/*
 * Shows a real-name verification form with a name, an ID card number and photos of the card's
 * front and back, checks the input, and posts it with both photos encoded as base64. When started
 * with the "isEdite" extra, it first fetches the saved record and fills the form through setData
 * before the user edits it. The cardImageChange flag is set before the image picker opens and read
 * when its result returns, to decide which side a photo belongs to. imgFront and imgOpposite are
 * non-empty once a side has a photo, whether picked or loaded. Both requests share one progress
 * dialog field.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.RealNameAuthData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.RealNameAutheParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 实名认证Activity
 */
public class RealNameAutennication extends BaseActivity implements View.OnClickListener{
	private EditText mEdtName, mEdtCard;
	private TextView mTextHtml;// 实名认证条款
	private ImageView mImageBack, mImageFront, mImageDiscript;// 反面照片、正面照片、信息说明图片
	private Button mBtnNext;
	/**
	 * Both card sides use this one request code, so only cardImageChange tells onActivityResult
	 * which side the picked photo is for.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;// 选择图片
	/**
	 * Hold the picked file paths, or the markers "front" and "back" when setData shows a photo
	 * from the server; submission only checks whether they are empty.
	 */
	private String imgFront, imgOpposite;// 正面、反面图片路径
	private boolean cardImageChange = true;// 身份证正反面 标示符 true - 正面   false -反面
	/**
	 * Filled by the getRealNameAuth response and read only by setData.
	 */
	private RealNameAuthData realNameAuthData;
	/**
	 * Each request creates a new dialog here, so a second request replaces the reference to the
	 * first.
	 */
	private ProgressDialog pd;
	/**
	 * Read from the "isEdite" extra; it triggers the fetch in initView and picks operate type "2"
	 * instead of "1" on submit.
	 */
	private boolean isEidte=false;//编辑由intent传递
	private static final String TAG = "MessageAdapter";
	/**
	 * Read from the "isAuth" extra; a value of 1 disables the name field in initView.
	 */
	private int isAuth;//是否进行过实名认证 0-未进行 1-进行过
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_real_name_front:// 正面
				// Must be set before the picker opens, because the result arrives later in
				// onActivityResult, which reads this flag.
				cardImageChange = true;
				startActivityForResult(new Intent(RealNameAutennication.this,ImageViewPick.class).putExtra("index", 1),
								REQUEST_CODE_CAMERA);
				break;
			case R.id.img_real_name_back://反面
				cardImageChange = false;
				startActivityForResult(new Intent(RealNameAutennication.this,ImageViewPick.class).putExtra("index", 1),
								REQUEST_CODE_CAMERA);
			break;
			case R.id.img_real_name_discript:// 信息说明
				startActivity(new Intent(this,DialogActivity.class).putExtra("title",
						"持卡人说明").putExtra("msg","真实姓名在第一次提现成功前可修改，成功提现后将无法修改，并且只能使用该姓名绑定的银行卡。")
						.putExtra("isAddBankCard", true));
				break;
			case R.id.txt_real_name_tohtml:// 实名认证条款
				startActivity(new Intent(this, ClauseActivity.class).putExtra("state",
						12));
				break;
			case R.id.btn_deposite_real_name:// 下一步
				String realName = mEdtName.getText().toString().trim();
				String card = mEdtCard.getText().toString().trim();
				// Removes every whitespace run, so a number typed in space-separated groups
				// reaches checkIdCard as one unbroken string.
				card=card.replaceAll("\\s+","");
				// The checks run in order, and the first one that fails shows its toast and sends
				// nothing; only input that passes all four reaches setRealNameAuth.
				if (TextUtils.isEmpty(realName)) {
					ToastUtils.makeText(this, "姓名不能为空");
				} else if(!CommonUtils.checkNameChese(realName)){
					ToastUtils.makeText(getApplicationContext(), "姓名只能输入汉字！");
				}else if ((TextUtils.isEmpty(card)||!CommonUtils.checkIdCard(card))) {
					ToastUtils.makeText(getApplicationContext(), "身份证号不正确！");
				} else if(TextUtils.isEmpty(imgFront)||TextUtils.isEmpty(imgOpposite)) {
					ToastUtils.makeText(getApplicationContext(), " 图片添加不完整！");
				} else {
					setRealNameAuth(realName, card);
				}
				break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				// Copies every returned item; if several come back, the loop below writes each one
				// to the same side, so the last one wins.
				List<ImageResultData> picLists = new ArrayList<ImageResultData>();
				
				for (ImageResultData photo : data.<ImageResultData>getParcelableArrayListExtra("data"))
					picLists.add(photo);
				
				for (ImageResultData imgData : picLists) {
					if(cardImageChange){
						imgFront = imgData.getPhotoPath();
						mImageFront.setImageDrawable(new BitmapDrawable());
						// The picked file is scaled to screen width by half the width plus 200; on
						// a 1080-pixel-wide screen that is 1080 by 740.
						mImageFront.setImageDrawable(CommonUtils.resizeImage(PictureUtil.loadBitmap(imgData.getPhotoPath()), 
								App.screenW, App.screenW/2 + 200));
					} else {
						imgOpposite = imgData.getPhotoPath();
						mImageBack.setImageDrawable(new BitmapDrawable());
						mImageBack.setImageDrawable(CommonUtils.resizeImage(PictureUtil.loadBitmap(imgData.getPhotoPath()), 
								App.screenW, App.screenW/2 + 200));
					}
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_autennication);
		// Both extras are read before initView, which depends on them for the prefill fetch and
		// the name lock.
		isEidte=getIntent().getBooleanExtra("isEdite", false);
		isAuth=getIntent().getIntExtra("isAuth",0);
		initTitle();
		setBaseTitle("实名认证");
		initView();
	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		mTextHtml = (TextView) findViewById(R.id.txt_real_name_tohtml);
		mEdtCard = (EditText) findViewById(R.id.edt_real_card);
		mEdtName = (EditText) findViewById(R.id.edt_real_name);
		mImageDiscript = (ImageView) findViewById(R.id.img_real_name_discript);
		mBtnNext = (Button) findViewById(R.id.btn_deposite_real_name);
		mImageFront = (ImageView) findViewById(R.id.img_real_name_front);
		mImageBack = (ImageView) findViewById(R.id.img_real_name_back);
		
		mImageFront.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mImageDiscript.setOnClickListener(this);
		mTextHtml.setOnClickListener(this);
		// The fetch is asynchronous, so the fields are filled later through setData, after the
		// sizing code below has already run.
		if(isEidte){
			getRealNameAuth();
		}
		//按测量出的图片高度设置正反面控件高度
		
	  	int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	  	int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
  
      	mImageBack.measure(w, h);//setCoustomWidth/setWidth/setHeight/getHeight 等方法获取的值均为0
      	// Measuring with UNSPECIFIED gives the back view's natural height from its layout content,
      	// and the same height is then applied to both sides so they match.
      	int height = mImageBack.getMeasuredHeight();
      	mImageBack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
      	mImageFront.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		
		//实名认证
		if(isAuth==1){
			// Only the name is locked; the card number and photos can still be changed.
			mEdtName.setEnabled(false);
		}
	}
	/**
	 * 实名认证添加
	 * @param name
	 * @param card
	 */
	private void setRealNameAuth(String name, String card) {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		LogTool.d("实名认证");
		LogTool.d(name);
		RequestParams params=new RequestParams();
	    // The account key comes from PrefUtils, and the type is always "1".
	    params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
	    params.put("nzxHelpMeType", "1");
	    params.put("szxRealName", name);
	    params.put("szxIdentity", card);
		if(isEidte){
			params.put("szxOperateType", "2");
		}else{
			params.put("szxOperateType", "1");
		}
		try{
			// The photo sent is the bitmap shown in the ImageView, which is the resized image, not
			// the file at imgFront; in edit mode with no new pick, the image loaded from the
			// server is sent again.
			if(!TextUtils.isEmpty(imgFront)){
				params.put("szxIdentityFront", CommonUtils.bitmapToBase64(((BitmapDrawable) mImageFront.getDrawable()).getBitmap()));
			}else{
				params.put("szxIdentityFront", "");
			}
		
			if(!TextUtils.isEmpty(imgOpposite)){
				params.put("szxIdentityBack", CommonUtils.bitmapToBase64(((BitmapDrawable) mImageBack.getDrawable()).getBitmap()));
			}else{
				params.put("szxIdentityBack", "");
			}
		}catch(Exception e){
			e.getStackTrace();

		}
		// String concatenation turns a null IMEI or MAC result into the text "null", not an absent
		// value.
		params.put("szxPhoneIMEI", CommonUtils.getIMEI(this)+"");
		params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this)+"");
		Http.post(this,Urls.REALNAME_AUTH_ADD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("实名认证-->"+data);
				LogTool.i("实名认证-->");
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					// On state 100, a success screen opens with a title that depends on edit mode,
					// and RealNameInfo's static flag is set only when editing.
					if (state == 100) {
						pd.dismiss();
//						设置状态更改标志位
						if(isEidte){
							RealNameInfo.statusChanged=true;
							startActivity(new Intent(RealNameAutennication.this,OpenQuicklySuccess.class)
							.putExtra("type","realname").putExtra("title","修改成功"));
						}else{
							startActivity(new Intent(RealNameAutennication.this,OpenQuicklySuccess.class)
							.putExtra("type","realname").putExtra("title","提交成功"));
						}
						// RESULT_OK is set before finish so the launching screen receives it.
						setResult(RESULT_OK);
						finish();
					} else if (state == 120) {
						pd.dismiss();
						App.getInstance().getKey();
					} else if (state == 101) {
						pd.dismiss();
						ErrorParser errorParser = new ErrorParser();
						Log.i("RealNameAutennication", errorParser.parseJSON(data));
						
					}else {
						pd.dismiss();
						ToastUtils.makeTextError(RealNameAutennication.this);
					}
				} catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Every transport failure shows the same timeout toast, whatever its cause.
				pd.dismiss();
				ToastUtils.makeText(RealNameAutennication.this, " 网络连接超时");
			}
		});
	}
		public void setData(){
			mBtnNext.setText("确认修改");
			// The card number is filled only when the record has a non-empty name.
			if(!TextUtils.isEmpty(realNameAuthData.getSzxRealName())){
				mEdtCard.setText(realNameAuthData.getSzxIdentity());
			}
			mEdtName.setText(realNameAuthData.getSzxRealName());
		if(!TextUtils.isEmpty(realNameAuthData.getSzxIdentityBack())){
			// Each space is turned back into '+' before decoding, because base64 text uses '+' and
			// has no spaces.
			String back=realNameAuthData.getSzxIdentityBack().toString().replace(" ", "+");
			Drawable drawable=CommonUtils.resizeImage(CommonUtils.base64ToBitmap(back),
					App.screenW, App.screenW/2 + 200);
			if(drawable!=null){
				// The marker only makes the submit check pass; submission reads the image from the
				// view itself.
				imgOpposite="back";
				mImageBack.setImageDrawable(drawable);
			}else{
				// Falls back to the placeholder card image when decoding or resizing yields null.
				mImageBack.setImageResource(R.drawable.id_card_opposite);
			}
		}else{
			mImageBack.setImageResource(R.drawable.id_card_opposite);
		}
		// The front side follows the same decode, marker and placeholder steps as the back.
		if(!TextUtils.isEmpty(realNameAuthData.getSzxIdentityFront())){
			String front=realNameAuthData.getSzxIdentityFront().toString().replace(" ", "+");
			LogTool.d("front ");
			LogTool.d("front  yiqina");
			Drawable drawable=CommonUtils.resizeImage(CommonUtils.base64ToBitmap(front),
					App.screenW, App.screenW/2 + 200);
			if(drawable!=null){
				imgFront="front";
				mImageFront.setImageDrawable(drawable);
			}else{
				mImageFront.setImageResource(R.drawable.id_card_front);
			}
		}else{
			mImageFront.setImageResource(R.drawable.id_card_front);
		}
		}
		/**
		 * 获取实名认证信息
		 */
		private void getRealNameAuth() {
			pd = new ProgressDialog(this);
			pd.setMessage("请稍等...");
			pd.setCancelable(true);
			pd.show();
			RequestParams params=new RequestParams();
			   params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
			   params.put("nzxHelpMeType", "1");
			Http.post(this,Urls.GET_REAL_NAME_AUTHINFO, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					String data = new String(responseBody);
					LogTool.i("获取实名认证信息-->");
					StateParser parser = new StateParser();
					RealNameAutheParaser paraser = new RealNameAutheParaser();
					try {
						Integer state = parser.parseJSON(data);
						// setData runs only when the state is 100 and the record parses to
						// non-null; otherwise the form stays empty.
						if (state == 100) {
							if(pd != null) pd.dismiss();
							realNameAuthData = paraser.parseJSON(data);
							if(realNameAuthData != null){
								setData();
							} 
						} else if (state == 120) {
							if(pd != null) pd.dismiss();
							App.getInstance().getKey();
						} else if (state == 101) {
							if(pd != null) pd.dismiss();
							ErrorParser errorParser = new ErrorParser();
							Log.i("RealNameAutennication", errorParser.parseJSON(data));
						} else {
							if(pd != null) pd.dismiss();
							ToastUtils.makeTextError(RealNameAutennication.this);
						}
					} catch (JSONException e) {
						if(pd != null) pd.dismiss();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					// A failure leaves the form empty in edit mode, with only the timeout toast
					// shown.
					if(pd != null) pd.dismiss();
					ToastUtils.makeText(RealNameAutennication.this, " 网络连接超时");
				}
			});
		}
}
