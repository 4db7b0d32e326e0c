/*
 * Lets a user rate and review an order, add a follow-up review, or view a finished one, with the
 * mode picked by the "isEvaluation" intent extra (0, 1 or 2). In mode 0 the publish button posts
 * the score and text, and the server returns an evaluation id. If images were picked, a Handler
 * chain then uploads them one at a time: each successful upload posts the next message until the
 * list runs out, and then the activity finishes. Modes 1 and 2 fetch the stored evaluation and
 * fill the read-only views through setData. Picked images live in the index-aligned lists files
 * and paths that back the upload grid.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.GetEvaluationInfo;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetEvaluationInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.adapter.EvaluationGridimgAdapter;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
	private InputMethodManager imm;
	private RelativeLayout mLayoutBottom;
	private LinearLayout mLayoutEdit,mLayoutEvaluation1,mLayoutEvaluation,mLayoutAddEvaluation;
	private TextView mTextAddEvaluation;
	private RatingBar mRtbr;
	/**
	 * All of these except matchscore and isEvaluation come from intent extras; matchscore follows
	 * the rating bar, and isEvaluation selects the screen mode (0 new review, 1 follow-up, 2 view
	 * only).
	 */
	private int orderlistid,byroleuserid,evaluationid,roleuserid,matchscore,isEvaluation;
	private  String content,img,name;
	private TextView mTextPrice,mTextGoodsName,mTextContent,mTextSupContent,mTextBusinesContent,mTextBusinesBack1;
	private LinearLayout mLayoutBusinesContent,mLayoutSupContent,mLayoutBusinesBac1;
	private Button mBtnPublishEvaluation,mBtnAddPublish;
	private EditText mEdtContent,mEdtContent1;
	private ExpandGridView mGridView;
	private ProgressDialog pd;
	/**
	 * files and paths hold the same picked images in the same order; every add or remove touches
	 * both so the grid adapter (built on paths) and the upload code (reading files) agree on
	 * indexes.
	 */
	private List<File> files;
	private ArrayList<String> paths;
	private UploadAdapter adapter;
	/**
	 * The three int constants are request codes that onActivityResult uses to tell the album,
	 * camera and preview results apart.
	 */
	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;
	private final int CAMERA_CODE = 1;
	private final int DELETE_IMAGE = 200;
	/**
	 * Holds the photo-source dialog shown by showDialog so the album and camera branches of
	 * onClick can dismiss it.
	 */
	private AlertDialog builder;
	/**
	 * Camera output file path, decided before launching the camera and read back when the
	 * CAMERA_CODE result arrives; it is saved and restored across activity recreation for that
	 * reason.
	 */
	private String imagePath;
	/**
	 * sort is the 1-based number of the image currently uploading and doubles as the next Handler
	 * message; evaluId is the evaluation id returned by publishGoodsEvaluation and sent with every
	 * image.
	 */
	private int sort = 1,evaluId;
	private ExpandGridView mGridImage;
	private ImageView mImageLogo;
	/**
	 * Filled by getEvaluationById and read only by setData.
	 */
	private GetEvaluationInfo getEvaluationInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera path so a photo taken before the activity was recreated can still be
		// added.
		if (savedInstanceState != null)
			imagePath = savedInstanceState.getString("imagePath");
		setContentView(R.layout.activity_evaluation);
		initTitle();
		// isEvaluation falls back to 0, but the other extras are read through getExtras(), so
		// callers must supply an extras bundle.
		isEvaluation=getIntent().getIntExtra("isEvaluation",0);
		orderlistid=getIntent().getExtras().getInt("orderlistid");
		byroleuserid=getIntent().getExtras().getInt("byroleuserid");
		evaluationid=getIntent().getExtras().getInt("evaluationid");
		img=getIntent().getExtras().getString("img");
		name=getIntent().getExtras().getString("name");
		// Modes 1 and 2 start the fetch before the views below are looked up; its response is
		// delivered later on the main thread, after onCreate returns, so setData finds the fields
		// assigned.
		if(isEvaluation==0){
			setBaseTitle("订单评价");
		}else if(isEvaluation==1){
			setBaseTitle("追加评价");
			getEvaluationById();
		}else if(isEvaluation==2){
			setBaseTitle("已完成评价");
			getEvaluationById();
		}
		files = new ArrayList<File>();
		paths = new ArrayList<String>();
		mRtbr=(RatingBar) findViewById(R.id.ratingbar1);
		// The rating bar and matchscore both start at 5; the listener only fires on change, so
		// without this line an untouched bar would post a score of 0.
		mRtbr.setRating(5);
		matchscore=5;
		mRtbr.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops any fraction, so a 3.5-star rating is sent as 3.
				matchscore=(int)rating;
			}
		});
		mTextPrice=(TextView) findViewById(R.id.evaluation_goods_price);
		mTextBusinesBack1=(TextView) findViewById(R.id.txt_busines_content1);
		mLayoutBusinesBac1=(LinearLayout) findViewById(R.id.layout_busines_back1);
		mLayoutSupContent=(LinearLayout) findViewById(R.id.layout_supcontent);
		mLayoutBusinesContent=(LinearLayout) findViewById(R.id.layout_busines_back);
		mTextSupContent=(TextView) findViewById(R.id.txt_supcontent);
		mTextBusinesContent=(TextView) findViewById(R.id.txt_busines_content);
		mBtnAddPublish=(Button) findViewById(R.id.btn_publish_evaluation1);
		mBtnAddPublish.setOnClickListener(this);
		mTextContent=(TextView) findViewById(R.id.txt_evaluation_content);//消费者自己的评论内容
		mImageLogo=(ImageView) findViewById(R.id.evaluation_goods_head);
		// Shows the image passed in the intent first; in modes 1 and 2 setData may replace it with
		// the goods image from the server.
		if(!TextUtils.isEmpty(img))
			App.getInstance().getImageLoader().displayImage(img,mImageLogo,UIUtils.getDisplayImageSquare());
		mTextGoodsName=(TextView) findViewById(R.id.evaluation_goods_name);
		if(!TextUtils.isEmpty(name))
			mTextGoodsName.setText(name);
		LogTool.i("name" + name);
		LogTool.i("img" + img);
		mGridImage=(ExpandGridView) findViewById(R.id.grid_evaluation_img);



		mEdtContent = (EditText) findViewById(R.id.edt_evaluation_content);
		mEdtContent.addTextChangedListener(new TextWatcherUtils(this,200,mEdtContent,new TextView(this)));

		mEdtContent1 = (EditText) findViewById(R.id.edt_evaluation_content1);

		mBtnPublishEvaluation = (Button) findViewById(R.id.btn_publish_evaluation);
		mBtnPublishEvaluation.setOnClickListener(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mLayoutBottom = (RelativeLayout) findViewById(R.id.rl_evaluatiom_bottom);
		mLayoutEdit = (LinearLayout) findViewById(R.id.ll_evaluation_edit);
		mLayoutEvaluation1=(LinearLayout) findViewById(R.id.ll_evaluation_edit1);
		mLayoutEvaluation = (LinearLayout) findViewById(R.id.ll_evaluation_1);
		mLayoutAddEvaluation=(LinearLayout) findViewById(R.id.ll_evaluation_2);
		mTextAddEvaluation=(TextView) findViewById(R.id.tv_add_evaluation);
		mGridView = (ExpandGridView) findViewById(R.id.gv_upload);
		hideInput();
		// Mode 0 shows the new-review section; mode 1 hides the upload grid, bottom bar and first
		// editor but shows the follow-up editor; mode 2 hides all editing parts.
		if(isEvaluation==0)
		{
			mLayoutEvaluation.setVisibility(View.VISIBLE);
		}else if(isEvaluation==1)//追加评价
		{
			mLayoutAddEvaluation.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mLayoutEvaluation1.setVisibility(View.VISIBLE);
			mLayoutEdit.setVisibility(View.GONE);
			mLayoutBottom.setVisibility(View.GONE);
			mLayoutBusinesContent.setVisibility(View.VISIBLE);
		}else if(isEvaluation==2)//已评价
		{
			mGridView.setVisibility(View.GONE);
			mLayoutBottom.setVisibility(View.GONE);
			mLayoutEdit.setVisibility(View.GONE);
		}



		adapter = new UploadAdapter(this, paths);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each of the three grid slots opens a preview, which can delete the image, when a
				// file already sits at that index, and otherwise opens the photo-source dialog.
				// Slot 2 checks for exactly three files, so for example with one picked image
				// tapping slot 1 opens the picker.
				switch (position) {
					case 0:
						if (files.size() > 0 && files.get(0) != null) {
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						} else {
							showDialog();
						}
						break;

					case 1:
						if (files.size() > 1 && files.get(1) != null) {
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						} else {
							showDialog();
						}
						break;

					case 2:
						if (files.size() == 3 && files.get(2) != null) {
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						} else {
							showDialog();
						}
						break;

					default:
						break;
				}
			}
		});
	}
	/**
	 * Maps the upload message number to a file index and an ismainly flag: message 1 sends index 0
	 * flagged 1, and messages 2 and 3 send indexes 1 and 2 flagged 2. Other numbers do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					uploadEvaluImage(0,1);
					break;
				case 2:
					uploadEvaluImage(1,2);
					break;
				case 3:
					uploadEvaluImage(2,2);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Fills the read-only view from getEvaluationInfo. The two reply sections are first made
	 * visible and then hidden again when their text is empty, and the rating bar is disabled so
	 * the stored score cannot be changed.
	 */
	public void setData(){
		mLayoutBusinesContent.setVisibility(View.VISIBLE);
		mLayoutBusinesBac1.setVisibility(View.VISIBLE);
		mLayoutAddEvaluation.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(getEvaluationInfo.getReplay())){
			mLayoutBusinesContent.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(getEvaluationInfo.getAdditionalreplay())){
			mLayoutBusinesBac1.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(getEvaluationInfo.getGoodsimg()))
			App.getInstance().getImageLoader().displayImage(getEvaluationInfo.getGoodsimg(), mImageLogo, UIUtils.getDisplayImageSquare());
		mTextContent.setText(getEvaluationInfo.getContent());//消费者自己的评论内容
		mTextGoodsName.setText(getEvaluationInfo.getGoodsname());
		mRtbr.setRating(getEvaluationInfo.getScore());
		mRtbr.setEnabled(false);
		if(!TextUtils.isEmpty(getEvaluationInfo.getSuppcontent())){
			mLayoutSupContent.setVisibility(View.VISIBLE);
		}
		mTextSupContent.setText(getEvaluationInfo.getSuppcontent());
		mTextBusinesContent.setText(getEvaluationInfo.getReplay());
		mTextBusinesBack1.setText(getEvaluationInfo.getAdditionalreplay());
		// A separate grid shows the stored evaluation images, so the upload grid and its adapter
		// field stay untouched.
		EvaluationGridimgAdapter adapter=new EvaluationGridimgAdapter(this,getEvaluationInfo.getEvaluationimages());
		mGridImage.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Shared listener for both publish buttons and for the album and camera entries in the
		// dialog built by showDialog.
		switch (v.getId()) {
			case R.id.btn_publish_evaluation:
				switch (isEvaluation)
				{
					// Only mode 0 publishes from this button. The progress dialog stays up until
					// the whole upload chain succeeds or showPublishFailed dismisses it.
					case 0://提交评价
						content = mEdtContent.getText().toString().trim();
						pd = new ProgressDialog(this);
						pd.setMessage("正在发表评论请稍等..");
						pd.setCanceledOnTouchOutside(false);
						pd.show();
						publishGoodsEvaluation();
						break;

					default:
						break;
				}
				break;

			case R.id.select_camera://相机
				// These ids exist only inside the dialog from showDialog, so builder is always set
				// when this branch runs.
				builder.dismiss();
				if (CommonUtils.isExitsSdcard()) {
					// The camera writes straight to this file through EXTRA_OUTPUT, so its result
					// intent carries no image and the path must be kept.
					imagePath = Config.PATH + PictureUtil.getPhotoFileName();
					Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
					startActivityForResult(getImageByCamera, CAMERA_CODE);
				} else {
					ToastUtils.makeText(this, getString(R.string.not_sd_camera));
				}
				break;

			case R.id.select_album://相册
				builder.dismiss();
				Intent getAlbum;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					getAlbum.setType(IMAGE_TYPE);
				} else {
					getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(getAlbum, IMAGE_CODE);
				break;
			case R.id.btn_publish_evaluation1:
				// Unlike the first review, this text is not trimmed, and no progress dialog is
				// shown.
				content=mEdtContent1.getText().toString();
				addMoreEvaluation();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, photos and previews are ignored, so no empty entries reach the lists.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_CODE) {
				Uri originalUri = data.getData();        //获得图片的uri
				String[] proj = {MediaStore.Images.Media.DATA};
				//好像是android多媒体数据库的封装
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				//获得用户选择的图片的索引值
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				//将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				//最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				// The resolved path is appended to both lists together and the grid is refreshed
				// so the new image appears in the next slot.
				files.add(new File(path));
				paths.add(path);
				adapter.notifyDataSetChanged();
			} else if (requestCode == CAMERA_CODE) {
				// Uses the saved imagePath rather than the result intent, because the camera was
				// told to write to that file.
				files.add(new File(imagePath));
				paths.add(imagePath);
				adapter.notifyDataSetChanged();
			} else if (requestCode == DELETE_IMAGE) {
				if (data != null) {
					// The preview reports which index to delete, defaulting to 0; both lists lose
					// that index so they stay aligned.
					int index = data.getIntExtra("delete_index", 0);
					files.remove(index);
					paths.remove(index);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	/**
	 * Used by the publish and upload paths; pd is created only in the mode-0 publish branch, which
	 * is the only path that leads here.
	 */
	private void showPublishFailed() {
		pd.dismiss();
		ToastUtils.makeText(this, "提交失败，请重试");
	}

	/**
	 * Builds the album-or-camera dialog at 80% of App.screenW wide. Both entries send their clicks
	 * to this activity's onClick.
	 */
	private void showDialog() {
		LinearLayout photo_dialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.photo_dialog, null, false);

		builder = new AlertDialog.Builder(this).create();
		builder.show();
		// The window size and content view are set after show(), once the dialog window exists.
		builder.getWindow().setLayout((int) (App.screenW * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		builder.getWindow().setContentView(photo_dialog);
		builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView select_album = (TextView) photo_dialog.findViewById(R.id.select_album);
		TextView select_camera = (TextView) photo_dialog.findViewById(R.id.select_camera);

		select_album.setOnClickListener(this);
		select_camera.setOnClickListener(this);
	}

	private void hideInput() {
		// Hides the keyboard for the focused view unless the window's soft-input mode is already
		// set to hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Posts a new review with all values sent as strings and the user id from PrefUtils. State 100
	 * stores the returned evaluation id and either starts the image chain with message 1 or
	 * finishes at once. State 120 calls App.getKey and reports failure; any other state or a parse
	 * error also reports failure.
	 */
	public void publishGoodsEvaluation() {
		RequestParams params = new RequestParams();
		params.put("byroleuserid",byroleuserid+"");
		params.put("orderlistid", orderlistid+"");
		params.put("roleuserid", PrefUtils.getInstance().getUserId()+"");
		params.put("content", content);
		params.put("matchscore", matchscore+"");
		Http.post(this, Urls.PUBLISH_GOODS_EVALUATION, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("发布评价" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					// state is an Integer, so each == comparison with an int literal unboxes it.
					if (state == 100) {
						OrderMain.isChange = true;
						JSONObject jsonObject=new JSONObject(data);
						evaluId=jsonObject.getInt("data");
						if(files.size()>0)
						handler.sendEmptyMessage(1);
						else
						{
							pd.dismiss();
							ToastUtils.makeText(EvaluationActivity.this, "评价成功");
							finish();
						}
					}
					else if (state == 120) {
						App.getInstance().getKey();
						showPublishFailed();
					}
					else if (state == 101) {
						ErrorParser error = new ErrorParser();
						showPublishFailed();
					}
					else {
						showPublishFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showPublishFailed();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				showPublishFailed();
			}
		});


	}

	/**
	 * Uploads one image: the file at index, its ismainly flag and the current sort number, tied to
	 * evaluId. If the file cannot be read at that index, the failure message is shown and the
	 * chain stops.
	 */
	public void uploadEvaluImage(int index,int ismainly) {
		pd.setMessage("正在上传第"+(sort)+"张图片");
		RequestParams params = new RequestParams();
		params.put("evaluationid", evaluId+"");
		try {
			params.put("file",files.get(index));
		}catch (Exception e){
			showPublishFailed();
			return;
		}
		params.put("ismainly", ismainly+"");
		params.put("sort", ""+sort);
		Http.post(this, Urls.UPLODA_EVALUATION_IMAGE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取消费者评价列表" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						// Moves to the next image. For example, with two files: after image 1,
						// sort becomes 2 and 2 ≤ 2 sends message 2; after image 2, sort becomes 3
						// and 3 > 2, so the dialog closes and the activity finishes.
						sort=sort+1;
						if(files.size()>=sort)
						handler.sendEmptyMessage(sort);
						else
						{
							pd.dismiss();
							ToastUtils.makeText(EvaluationActivity.this,"评价成功");
							finish();
						}
					}
					else if (state == 120) {
						App.getInstance().getKey();
					}
					else if (state == 101) {
						ErrorParser error = new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				showPublishFailed();
			}
		});


	}
	/**
	 * Posts the follow-up text against the evaluationid from the intent, not evaluId. The activity
	 * finishes on state 100; on other states or on network failure it stays open and only logs.
	 */
	public void addMoreEvaluation() {
		RequestParams params = new RequestParams();
		params.put("evaluationid", evaluationid+"");
		params.put("suppcontent", content);
		Http.post(this, Urls.ADD_MORE_EVALUATION, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("追加评价" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						ToastUtils.makeText(EvaluationActivity.this,"追加评论成功");
						finish();
					}
					else if (state == 120) {
						App.getInstance().getKey();
					}
					else if (state == 101) {
						ErrorParser error = new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});


	}
	/**
	 * Fetches the stored evaluation by the intent's evaluationid. On state 100 it parses the
	 * response into getEvaluationInfo and calls setData; other outcomes leave the views as
	 * onCreate set them.
	 */
	public void getEvaluationById() {

		RequestParams params = new RequestParams();
		params.put("evaluationid", evaluationid+"");
		Http.post(this, Urls.GET_EVALUATION_BYEVID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				GetEvaluationInfoDao dao=new GetEvaluationInfoDao();
				LogTool.i("通过id查询评价详情" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						getEvaluationInfo=dao.parseJSON(data);
						setData();
					}
					else if (state == 120) {
						App.getInstance().getKey();
					}
					else if (state == 101) {
						ErrorParser error = new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});


	}
}
