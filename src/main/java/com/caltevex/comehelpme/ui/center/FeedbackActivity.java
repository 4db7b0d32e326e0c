/*
 * Collects a feedback message, a nickname, an optional phone number and up to three photos, then
 * sends them in two stages. The first POST (setFeedBack) creates the feedback record and returns
 * its id. Each photo is then posted one at a time against that id. The chain is driven by handler:
 * each successful upload raises sort and sends it as the next message code, until all entries in
 * files are sent. The grid tap handler and onActivityResult keep the adapter's path list and files
 * in step by index. The ProgressDialog pd is created in onClick before any request, because every
 * response branch dismisses it.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTextView;
	private EditText mEdtName;
	private EditText mEdtPhone;
	private TextView mTextLimit;
	private EditText mEdtContent;
	private String content;
	private String phone;

	// 预览大图（可删除图片）的请求码
	private final int DELETE_IMAGE = 200;
	// 选择图片的请求码
	private final int REQUEST_CODE_CAMERA = 1000;
	// 上传图片
	private ExpandGridView mGridView;
	/**
	 * Built over paths, so the grid cells follow that list; notifyDataSetChanged is called after
	 * every add or remove.
	 */
	private UploadAdapter adapter;
	private ArrayList<String> paths;
	/**
	 * Parallel to the adapter's path list by index: entry i is the file behind grid cell i, so
	 * removals must hit the same index in both lists.
	 */
	private ArrayList<File> files;
	private ArrayList<String> deletepaths;
	/**
	 * Record id read from the "data" field of the first response; every image upload sends it so
	 * the photos attach to that record.
	 */
	private int appsuggestfeedbookid;
	/**
	 * 1-based number of the image being uploaded; sent as "Sort", shown in the dialog and reused
	 * as the next handler message code.
	 */
	private int sort = 1;
	/**
	 * Shared by both request stages and only created on submit, so the response handlers depend on
	 * onClick having run first.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitle();
		setBaseTitle("意见反馈");
		setHideMenu();
		paths = new ArrayList<String>();
		files = new ArrayList<File>();
		deletepaths = new ArrayList<>();
		mEdtName = (EditText) findViewById(R.id.edt_feedback_username);
		// Prefills the nickname from saved preferences, so the non-empty nickname check usually
		// passes without typing.
		mEdtName.setText(PrefUtils.getInstance().getNick());
		mTextLimit = (TextView) findViewById(R.id.txt_feedback_hint);
		mTextView = (TextView) findViewById(R.id.sure_feedback);
		mEdtContent = (EditText) findViewById(R.id.edt_feedback_content);
		// Passes 200 as the limit, along with this field and the hint label, so the counter text
		// tracks the content box.
		mEdtContent.addTextChangedListener(new TextWatcherUtils(this, 200,
				mEdtContent, mTextLimit));
		mEdtPhone = (EditText) findViewById(R.id.edt_feedback_phone);
		mTextView.setOnClickListener(this);
		mGridView = (ExpandGridView) findViewById(R.id.goods_imgshow);
		adapter = new UploadAdapter(this, paths);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each of the three cells either previews a chosen photo or opens the picker; for
				// example, with one file chosen, tapping cell 0 previews it, while tapping cell 1
				// opens ImageViewPick because files.size() is not above 1.
				switch (position) {
				case 0:
					if (files.size() > 0 && files.get(0) != null) {
						// 已选择了一张图片，查看大图的效果dialog
						startActivityForResult(new Intent(
								FeedbackActivity.this,
								PreviewPictureActivity.class)
								.putStringArrayListExtra("images", paths)
								.putExtra("index", position), DELETE_IMAGE);
					} else {
						// 还没有选择图片，添加图片dialog,传0 图片还没有加载，1 加载一张了
						startActivityForResult(new Intent(
								FeedbackActivity.this, ImageViewPick.class)
								.putExtra("index", 0), REQUEST_CODE_CAMERA);
					}
					break;
				case 1:
					if (files.size() > 1 && files.get(1) != null) {
						// 已选择了一张图片，查看大图的效果dialog
						startActivityForResult(new Intent(
								FeedbackActivity.this,
								PreviewPictureActivity.class)
								.putStringArrayListExtra("images", paths)
								.putExtra("index", position), DELETE_IMAGE);
					} else {
						// 还没有选择图片，添加图片dialog,传0 图片还没有加载，1 加载一张了
						startActivityForResult(new Intent(
								FeedbackActivity.this, ImageViewPick.class)
								.putExtra("index", 0), REQUEST_CODE_CAMERA);
					}
					break;
				case 2:
					// Cell 2 only holds a photo when all three are chosen, hence the exact size
					// check.
					if (files.size() == 3 && files.get(2) != null) {
						// 已选择了一张图片，查看大图的效果dialog
						startActivityForResult(new Intent(
								FeedbackActivity.this,
								PreviewPictureActivity.class)
								.putStringArrayListExtra("images", paths)
								.putExtra("index", position), DELETE_IMAGE);
					} else {
						// 还没有选择图片，添加图片dialog,传0 图片还没有加载，1 加载一张了
						startActivityForResult(new Intent(
								FeedbackActivity.this, ImageViewPick.class)
								.putExtra("index", 0), REQUEST_CODE_CAMERA);
					}
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checks run in order (content, then nickname, then phone length), and the first failure
		// shows a toast and stops the submit.
		switch (v.getId()) {
		// 确定反馈
		case R.id.sure_feedback:
			if (TextUtils.isEmpty(mEdtContent.getText().toString())){
				ToastUtils.makeText(this, "意见反馈不能为空");
				return;
			} else if (TextUtils.isEmpty(mEdtName.getText().toString())){
				ToastUtils.makeText(this, "昵称不能为空");
				return;
			} else if (mEdtPhone.getText().toString().length() > 50){
				ToastUtils.makeText(this, "输入不能超过50个字符");
				return;
			}
			content = mEdtContent.getText().toString();
			phone = mEdtPhone.getText().toString();
			RequestParams params = new RequestParams();
			params.put("username", mEdtName.getText().toString());
			params.put("content", content);
			params.put("mobilephone", phone);
			params.put("status", "1");
			// Sends the app's versionName, the device maker and model joined by a space, and the
			// Android release string.
			params.put("softwaretype", getVersionName());
			params.put("modeltype", android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL);
			params.put("versiontype", android.os.Build.VERSION.RELEASE);
			pd = new ProgressDialog(FeedbackActivity.this);
			pd.setMessage("正在发布请稍等..");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// Reset so a new submit numbers its images from 1 again and the chain starts at
			// message 1.
			sort = 1;
			setFeedBack(params);
			break;
		}
	}

	/**
	 * @Description: 获取当前版本名称
	 */
	private String getVersionName() {
		// Returns the empty string if the package lookup fails, so the request still goes out with
		// an empty softwaretype.
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = null;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/****************************************************************** 访问网络 **********************************************************************/
	public void setFeedBack(RequestParams params) {
		// The user id is appended to the endpoint path rather than sent as a parameter.
		Http.post(this, Urls.FEED_BACK + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("意见反馈" + data);
						StateParser parser = new StateParser();
						try {
							// Status codes: 100 means created, 120 triggers App.getKey, 101 shows
							// the server's error text, and any other code shows a generic error.
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								// 获取到data的key
								JSONObject jsonObject = new JSONObject(data);
								// 根据data的key 上传图片
								appsuggestfeedbookid = jsonObject.getInt("data");
								// With photos, the dialog stays open and message 1 starts the
								// upload chain; with none, the feedback is complete here.
								if (files.size() > 0) {
									handler.sendEmptyMessage(1);
								} else {
									pd.dismiss();
									ToastUtils.makeText(FeedbackActivity.this,
											"反馈成功");
									finish();
								}
							} else if (state == 120) {
								pd.dismiss();
								// The dialog is closed and App.getKey is called; the submit is not
								// retried.
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(FeedbackActivity.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// On a parse error the exception is only printed and the dialog is
							// left as it is.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	/****************************************************************** 图片 **********************************************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode == RESULT_OK) {
			// 相机选择返回
			if (requestCode == REQUEST_CODE_CAMERA) {
				ArrayList<ImageResultData> list = new ArrayList<>();
				list = data.getParcelableArrayListExtra("data");
				for (ImageResultData photo : list) {
					LogTool.i("photo---->" + photo.getPhotoPath());
					// The limit is checked before each add: with two photos held and two returned,
					// the first is added, then the toast appears and the rest are dropped.
					if (paths.size() >= 3) {
						ToastUtils.makeText(FeedbackActivity.this, "只能选择3张照片");
						return;
					}
					adapter.paths.add(photo.getPhotoPath());
					deletepaths.add(photo.getPhotoPath());
					files.add(new File(photo.getPhotoPath()));
					adapter.notifyDataSetChanged();
				}
			}
			// 预览大图点击返回
			else if (requestCode == DELETE_IMAGE && data != null) {
				// Index of the photo removed in the preview; it defaults to 0 when the extra is
				// absent.
				int index = data.getIntExtra("delete_index", 0);
				// 移除文件
				files.remove(index);
				paths.remove(index);
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected int sizeOf(Bitmap data) {
		// Before HONEYCOMB_MR1 getByteCount is unavailable, so the size is row bytes times height,
		// e.g. 400 bytes per row × 300 rows = 120000.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
			return data.getRowBytes() * data.getHeight();
		else
			return data.getByteCount();
	}

	/************************************************************** 上传图片 ******************************************************************************/
	private Handler handler = new Handler() {
		// Maps message codes to (file index, IsMainly): 1 sends file 0 with 1, 2 sends file 1 with
		// 2, and 3 sends file 2 with 2.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 上传第一个图片
			case 1:
				upImage(0, 1);
				break;
			// 上传主表中的第二张图片
			case 2:
				upImage(1, 2);
				break;
			// 上传主表中的第三张图片
			case 3:
				upImage(2, 2);
				break;
			}
		};
	};

	public void upImage(int index, final int ismainly) {
		// Updates the shared dialog, so it must already be showing from onClick.
		pd.setMessage("正在上传第" + sort + "张图片");
		RequestParams params = new RequestParams();
		params.put("appsuggestfeedbookid", appsuggestfeedbookid + "");
		if (files.size() > 0) {
			try {
				// Any exception while loading or attaching the file closes the dialog, shows a
				// toast and ends the chain, so later images are not sent.
				LogTool.i("size--->"+PictureUtil.loadBitmap(files.get(index).getPath()).getRowBytes());
				params.put("file", files.get(index));
			} catch (Exception e1) {
				pd.dismiss();
				ToastUtils.makeText(this, "图片不存在或损坏");
				return;
			}
		}
		params.put("IsMainly", ismainly + "");
		params.put("Sort", sort + "");
		Http.post(this,
				Urls.FEED_BACK_IMG + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("发布任务图片" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								// Example with two files: after the first success sort is 2 and 2
								// >= 2 sends message 2; after the second, sort is 3, the check
								// fails and the chain ends.
								sort++;
								if (files.size() >= sort) {
									handler.sendEmptyMessage(sort);
								} else {
									// Local image files are deleted only after every upload has
									// succeeded.
									for (File file : files) {
										if (file.exists()) {
											file.delete();
										}
									}
									pd.dismiss();
									ToastUtils.makeText(FeedbackActivity.this,
											"反馈成功");
									finish();
								}
							} else if (state == 120) {
								// The chain stops here; images not yet sent are not retried.
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(FeedbackActivity.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// As in setFeedBack, a parse error is only printed and the dialog
							// stays open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						LogTool.i("ComeHelpMe", error.toString());
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}
}
