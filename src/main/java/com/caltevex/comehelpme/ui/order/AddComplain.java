/*
 * Lets a user either file an after-sales complaint against a merchant or upload evidence for a
 * complaint, attaching up to three images. The complainBusiness extra picks the mode. Status 1
 * needs a reason chosen from a popup list fetched from the server, and creates the complaint
 * through addComplaints first. Status 2 goes straight to the evidence upload. Images are sent one
 * per request in a chain: the handler maps message codes 1 to 3 onto file indexes 0 to 2, and each
 * successful upload bumps sort and posts the next code until every file is sent, after which the
 * screen finishes.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ReturnDataParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddComplain extends BaseActivity implements View.OnClickListener{

	private EditText mEdtMemo;// 申述信息
	private ExpandGridView mGridImage;
	private TextView mTextSubMit;
	private TextView mTextHint, mTextReson;
	private LinearLayout mLayoutReson;

	private ProgressDialog pd;
	private UploadAdapter adapter;
	private List<File> files;// 上传的图片
	/**
	 * paths mirrors files entry for entry and backs the grid adapter; deletepaths only gains
	 * entries, when images are picked.
	 */
	private ArrayList<String> paths, deletepaths;
	/**
	 * Request code for the preview screen, whose result carries the index of the image to remove.
	 */
	private final int DELETE_IMAGE = 200;
	private String message;
	/**
	 * Both ids default to -1 when the starting intent lacks the extra, and uploadEvaluImage sends
	 * only the ones that differ from -1; complaintsid is overwritten once addComplaints succeeds.
	 */
	private int returngoodsid;// 退货id
	private int complaintsid;// 投诉id

	//投诉原因
	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private List<Logistics> getResonDataList;
	/**
	 * Static, so the reason list can set them. They are cleared when a new instance of this
	 * screen is created.
	 */
	public static Integer resonid;
	public static String reson;
	private Boolean complainBusiness=false;//是否是与商家投诉
	//投诉 1  举证 2
	private int status;
	/**
	 * One-based number of the image being uploaded. It also serves as the handler message code for
	 * the next upload, and it is reset to 1 on every submit.
	 */
	private int sort = 1 ;
	/**
	 * Set once the server has created the complaint, so a later submit after a failed image upload
	 * resumes the upload chain instead of creating a second complaint.
	 */
	private boolean complaintCreated = false;
	/** 拍摄照片 **/
	private final int REQUEST_CODE_CAMERA = 1000;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_add_complain_submit:
				// Checks run in order: message text first, then evidence images in status 2, then
				// the reason in status 1.
				message = mEdtMemo.getText().toString().trim();
				if (TextUtils.isEmpty(message)) {
					ToastUtils.makeText(AddComplain.this, "请输入反驳信息");
				} else {
					// Evidence mode needs at least one image; complaint mode may submit text
					// alone.
					if (files.size() <= 0 && status == 2) {
						ToastUtils.makeText(AddComplain.this, "请上传投诉凭证");
					} else {
						// Restarts the chain at the first image, so a retry re-sends every file
						// from index 0.
						sort = 1;
						if (status == 1){
							if (TextUtils.isEmpty(reson)){
								ToastUtils.makeText(AddComplain.this, "请选择原因");
							}else if (complaintCreated) {
								// Complaint already exists: message 1 calls uploadEvaluImage(0,1)
								// directly, skipping creation.
								handler.sendEmptyMessage(1);
							}else {
								addComplaints();
							}
						}else {
							// Status 2 has no complaint to create. After one second, message 1
							// starts the upload at index 0, and uploadEvaluImage replaces this
							// dialog with its own.
							pd = new ProgressDialog(AddComplain.this);
							pd.setMessage("请稍等...");
							pd.setCancelable(true);
							pd.show();
							handler.sendEmptyMessageDelayed(1, 1000);
						}
					}

				}
				break;
			case R.id.layout_up_complain_reson:
				getCompany();
				break;
			// The reason list stores the chosen item in the static reson before OK is pressed, and
			// this copies it into the label.
			case R.id.txt_select_ok:
				mTextReson.setText(reson);
				mPopupWindow.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_complain);
		resonid = null;
		reson = null;
		initTitle();
		// Missing extras become -1, which the upload request then leaves out.
		complaintsid = getIntent().getIntExtra("complaintsid", -1);
		returngoodsid = getIntent().getIntExtra("returngoodsid", -1);
		complainBusiness = getIntent().getExtras().getBoolean("complainBusiness");

		// Status 1 sets the complaint flow and status 2 the evidence flow. Both onClick and the
		// upload request read this value.
		if (complainBusiness){
			status = 1;
			setBaseTitle("售后投诉");
		}else {
			status = 2;
			setBaseTitle("上传投诉凭证");
		}


		initTitle();
		iniView();
		initUpImage();
	}

	public void iniView() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGridImage = (ExpandGridView) findViewById(R.id.grid_up_complain);
		mEdtMemo = (EditText) findViewById(R.id.edt_up_complain_memo);
		mTextSubMit = (TextView) findViewById(R.id.txt_add_complain_submit);
		mLayoutReson = (LinearLayout) findViewById(R.id.layout_up_complain_reson);
		mTextHint = (TextView) findViewById(R.id.txt_up_complain_hint);
		mTextReson = (TextView) findViewById(R.id.txt_up_complain_reson);

		// The reason row is clickable only in complaint mode; in evidence mode it is hidden, so
		// reson is never needed there.
		if (complainBusiness){
			mTextReson.setVisibility(View.VISIBLE);
			mLayoutReson.setOnClickListener(this);
			mTextHint.setText("投诉是与商家协商无果之后的解决办法所以请先于商家协商。提交的凭证有助于在裁决过程中平台的正确裁定。详细而完整的凭证会使你胜算更大。");
		}else {
			mLayoutReson.setVisibility(View.GONE);
		}
		mTextSubMit.setOnClickListener(this);
	}

	public void initUpImage() {
		files = new ArrayList<File>();
		paths = new ArrayList<String>();
		deletepaths = new ArrayList<String>();
		adapter = new UploadAdapter(this, paths, true);
		mGridImage.setAdapter(adapter);
		mGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each of the three grid cells opens the preview, which can delete the image, if
				// that slot already has a file; otherwise it opens the picker. Positions past 2 do
				// nothing.
				switch (position) {
					case 0:
						if (files.size() > 0 && files.get(0) != null)
							startActivityForResult(new Intent(AddComplain.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						else
							startActivityForResult(new Intent(AddComplain.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
						break;
					case 1:
						if (files.size() > 1 && files.get(1) != null)
							startActivityForResult(new Intent(AddComplain.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						else
							startActivityForResult(new Intent(AddComplain.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
						break;
					case 2:
						if (files.size() == 3 && files.get(2) != null)
							startActivityForResult(new Intent(AddComplain.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						else
							startActivityForResult(new Intent(AddComplain.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
						break;
				}
			}
		});
	}

	public void addComplaints() {
		pd = new ProgressDialog(AddComplain.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		// Sends the return id, the chosen reason id and the trimmed message as form fields, with
		// the user id appended to the endpoint path.
		params.put("returngoodsid", "" + returngoodsid);
		params.put("reason",""+resonid);
		params.put("message", message);

		Http.post(App.getInstance(), Urls.ADD_COMPLAINTS
						+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("发起投诉" + data);
						StateParser parser = new StateParser();
						try {
							// Only state 100 moves on. 120 calls App.getInstance().getKey(), 101
							// shows the server's error text, and any other state just closes the
							// dialog.
							Integer state = parser.parseJSON(data);
							if (state == 100) {

								if (pd != null) {
									pd.dismiss();
								}
								JSONObject jsonObject = new JSONObject(data);
								if (complainBusiness){
									// The new complaint id comes from the integer data field, and
									// uploadEvaluImage sends it as complaintid.
									complaintsid = jsonObject.getInt("data");
								}else {
									complaintsid = jsonObject
											.getInt("data");
								}
								complaintCreated = true;
								// With images, the upload chain starts at index 0. Without them,
								// the complaint is finished: the static change flags on the
								// return-goods list and detail screens are set and the screen
								// closes.
								if (files.size() > 0) {
									handler.sendEmptyMessage(1);
								} else {
									OrderReturnGoodsList.ischange = true;
									ActivityReturnGoodsDetail.isChange = true;
									ToastUtils.makeText(AddComplain.this, "发起投诉成功");
									finish();
								}
							} else if (state == 120) {
								if (pd != null) {
									pd.dismiss();
								}
								App.getInstance().getKey();

							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(AddComplain.this, error.parseJSON(data));

							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(AddComplain.this);
					}
				});
	}

	/**
	 * Drives the upload chain on the main thread. Message code n uploads file index n-1, and only
	 * codes 1 to 3 exist, which matches the three-image limit.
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
			}
		}
	};

	/**
	 *
	 * @param index
	 * 上传的第几张图片的索引
	 * @param ismainly
	 * 第一张为1，其余为2
	 */

	public void uploadEvaluImage(int index,int ismainly) {

		// Any earlier dialog is closed before a new one numbered by sort is shown, so only one
		// progress dialog is visible per upload step.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new ProgressDialog(AddComplain.this);
		pd.setMessage("正在上传第" + sort + "张图片");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		// An id of -1 means it was never supplied, so that field is left out of the request.
		if (returngoodsid != -1) {
			params.put("returngoodsid", "" + returngoodsid);
		}
		if (complaintsid != -1) {
			params.put("complaintid", "" + complaintsid);
		}
		params.put("contradictMessage", message);
		params.put("status", ""+status);
		try {
			// With no files, the request carries only the text fields. If attaching the file
			// throws, the chain stops with a toast and nothing is sent.
			if (files.size() > 0)
				params.put("file", new File(files.get(index).getPath()));
		} catch (Exception e1) {
			ToastUtils.makeText(this, "图片不存在或损坏");
			return;
		}


		Http.post(AddComplain.this, Urls.SAVE_COMPLAIN_EVIDENCE
						+ PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("上传投诉图片" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								// Example with two files: upload 1 succeeds, sort becomes 2, 2 >=
								// 2 posts message 2 for index 1; upload 2 succeeds, sort becomes
								// 3, 3 > 2 so the flags are set and the screen finishes.
								sort += 1;
								if (files.size() >= sort){
									handler.sendEmptyMessage(sort);
								}else {
									OrderReturnGoodsList.ischange = true;
									ActivityReturnGoodsDetail.isChange = true;
									if (pd != null) {
										pd.dismiss();
									}

									// The success toast wording depends on whether this was a
									// complaint or evidence upload.
									if (status == 1){
										ToastUtils.makeText(AddComplain.this, "发起投诉成功");
									}else {
										ToastUtils.makeText(AddComplain.this, "上传凭证成功");
									}

									finish();
								}

							} else if (state == 120) {
								if (pd != null) {
									pd.dismiss();
								}
								// On state 120, App.getInstance().getKey() is called and the chain
								// stops here; sort keeps its value until the next submit resets
								// it.
								App.getInstance().getKey();

							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(AddComplain.this, error.parseJSON(data));

							} else {
								if (pd != null) {
									pd.dismiss();
								}
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
						if (pd != null) {
							pd.dismiss();
						}
						ToastUtils.makeTextError(AddComplain.this);
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				// Each picked photo is added to paths, deletepaths and files together, keeping the
				// first two aligned with the grid cells.
				ArrayList<ImageResultData> selected = data.getParcelableArrayListExtra("data");
				for (ImageResultData photo : selected) {
					LogTool.i("photo---->" + photo.getPhotoPath());
                    // The limit is enforced per photo. With two images already chosen and two more
                    // picked, the first is added; the second triggers the toast and return, and
                    // the rest are dropped.
                    if (paths.size() >= 3){
                        ToastUtils.makeText(AddComplain.this,"只能选择3张照片");
                        return;
                    }
					paths.add(photo.getPhotoPath());
					deletepaths.add(photo.getPhotoPath());
					files.add(new File(photo.getPhotoPath()));
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == DELETE_IMAGE) {
				if (data != null) {
					// The same index is removed from files and paths so they stay aligned; if the
					// extra is missing, the first image is removed.
					int index = data.getIntExtra("delete_index", 0);
					files.remove(index);
					paths.remove(index);
					adapter.notifyDataSetChanged();

				}
			}
		}

	}
	//获取投诉原因数据
	private List<Logistics> getResonData(){
		// Each fetched entry is copied into a new Logistics carrying its basename as the name and
		// its platbasevalueid, the shape the popup adapter reads.
		List<Logistics> logistics = new ArrayList<Logistics>();
		for (int i=0;i<getResonDataList.size();i++){
			Logistics logistics1 = new Logistics();
			logistics1.setName(getResonDataList.get(i).getBasename());
			logistics1.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
			logistics.add(logistics1);
		}
		return logistics;
	}

	private void showFilter() {

		// Reuses the order-submission popup layout; its adapter is built in mode 3 from the
		// fetched reason list.
		View view = inflater.inflate(R.layout.submit_order_window, null);
		TextView mTextill = (TextView) view.findViewById(R.id.txt_filter_type);
		mTextill.setText("下面是常用的快递公司");
		TextView mTextOk = (TextView) view.findViewById(R.id.txt_select_ok);
		mTextOk.setOnClickListener(AddComplain.this);
		ListView mListLogisc = (ListView) view
				.findViewById(R.id.lv_order_logistics);
		mListLogisc.setAdapter(new SubmitOrderWindowAdapter(this,
				getResonData(), 3));
		// The popup spans the full width and half the screen height, is focusable, and closes on
		// an outside touch.
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				App.screenH / 2, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The activity window is dimmed while the popup is open; onDismiss restores alpha 1.0 and
		// clears the dim flag, whether the popup closes through OK or an outside touch.
		lp.alpha = 0.2f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// mTextOk serves only as an anchor for the window token, and the popup sits at the bottom
		// of the screen.
		mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	//获取投诉原因
	private void getCompany() {
		pd = new ProgressDialog(AddComplain.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		// Type 3 selects the complaint-reason list from the shared return-data endpoint.
		params.put("type", "" + 3);

		Http.post(AddComplain.this, Urls.GET_RETURN_DATALIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取申请原因-->" + data);
						ReturnDataParaser paraser = new ReturnDataParaser();
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// The reason list is stored before showFilter runs, because
							// getResonData reads getResonDataList while building the adapter.
							if (state == 100) {
								getResonDataList = paraser.parseJSON(data);
								showFilter();
								if (pd != null) {
									pd.dismiss();
								}
							} else if (state == 120) {
								if (pd != null) {
									pd.dismiss();
								}
								App.getInstance().getKey();

							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(AddComplain.this, error.parseJSON(data));

							} else {
								if (pd != null) {
									pd.dismiss();
								}
								// Unlike the upload handlers, an unexpected state here also shows
								// the generic error toast.
								ToastUtils.makeTextError(AddComplain.this);
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						if (pd != null) {
							pd.dismiss();
						}
						// On network failure only the dialog and a generic error toast appear; no
						// popup is shown, and tapping the row again repeats the request.
						ToastUtils.makeTextError(AddComplain.this);
					}

				});
	}
}
