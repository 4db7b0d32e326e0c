/*
 * Shows the pickup, receipt or consumption code for one order and lets the user confirm delivery
 * with a payment password. onCreate reads the order data from the intent extras and starts two
 * requests: getDepositNumber fetches the code image and number, and zhudongPay fills listRemark1
 * with remark options. Tapping the pay button opens a dialog. Its spinner sets mRemark, and
 * confirming it launches PasswordWindow with request code re. onActivityResult then takes the
 * password, may send a chat order message, and calls sendRemark, which posts the confirmation.
 * Each server reply is branched on its state: 100 takes the data path and 120 calls App.getKey.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.remark;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetEvaluationDao;
import com.caltevex.comehelpme.jsonparse.GetReturnDetailDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.DepositDescription;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取货码,收货码,消费码
 *
 */
public class OrderReciveNumber extends BaseActivity implements View.OnClickListener {

	/**
	 * Order number sent in every request this screen makes and passed on to ConsumerOrderDetails
	 * after a confirmed delivery.
	 */
	private String orderno;
	/**
	 * Selects the title: 1 is pickup code, 2 is receipt code, and any other value, including a
	 * missing extra (0), is consumption code.
	 */
	private int codetype;
	private TextView mTextCode, mTextType, mTextClose, mTextTitle;
	private TextView mTextDepositDescription;
	private LinearLayout mLayoutBotom;
	private ImageView mImageCode;
	private String imgUrl;
	private String code;
	/**
	 * When true, the deposit area and its description link are shown; otherwise both are hidden.
	 */
	private boolean ishelper;
	/**
	 * Only forwarded to the server in sendRemark.
	 */
	private String szxOrderId;
	private Button zhudongPay;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_deposit_description://定金说明
				startActivity(new Intent(this, DepositDescription.class).putExtra("flag", false));
				break;
			case R.id.zhudongPay://支付密码

				// The password-reset flag decides the flow: "1" sends the user to
				// ResetLoginPassword to set a password first, any other value opens the remark
				// dialog, and null does nothing.
				String sType = PrefUtils.getInstance().getResetPaw();
				if (null != sType) {
					if (sType.equals("1")) {
						startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
					} else {
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.dialog_zhongdong_pay,
								(ViewGroup) findViewById(R.id.dialog));
						// The spinner is backed by listRemark1, which zhudongPay fills
						// asynchronously; if that reply has not arrived yet the spinner is empty
						// and mRemark stays null, so sendRemark later sends an empty remark.
						spin = (Spinner) layout.findViewById(R.id.Spinner01);
						adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listRemark1);
						spin.setAdapter(adapter);
						spin.setOnItemSelectedListener(new SpinnerSelectedListener());
						new AlertDialog.Builder(this)
								.setView(layout)
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The request code re (90) is what onActivityResult
												// matches to recognise the password result.
												startActivityForResult(new Intent(OrderReciveNumber.this, PasswordWindow.class).putExtra("title", "请输入支付密码"), re);
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_getnumber_layout);
		// getExtras() is dereferenced directly, so this screen must be started with an intent that
		// carries extras.
		orderno = getIntent().getExtras().getString("orderno");
		codetype = getIntent().getExtras().getInt("codetype");
		ishelper = getIntent().getExtras().getBoolean("ishelper");
		szxOrderId = getIntent().getExtras().getString("szxOrderId");
		// "没有" is the default used when no chat card JSON was passed; only a different value is
		// parsed into mchatOrderCardData, and the same check guards its use in onActivityResult.
		myData = getIntent().getExtras().getString("myData", "没有");
		haxcount = getIntent().getExtras().getString("haxcount", "没有");
		if (!myData.equals("没有")) {
			mchatOrderCardData = new Gson().fromJson(myData, ChatOrderCardData.class);
		}

		LogTool.i("订单号：" + orderno);
		LogTool.i("类型" + codetype);
		LogTool.i("szxOrderId" + szxOrderId);



		mTextType = (TextView) findViewById(R.id.txt_getgoods_type);
		mLayoutBotom = (LinearLayout) findViewById(R.id.layout_botom_deposit);
		mTextClose = (TextView) findViewById(R.id.txt_order_number_close);
		mTextClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTextTitle = (TextView) findViewById(R.id.txt_order_number_title);
		zhudongPay = (Button) findViewById(R.id.zhudongPay);
		zhudongPay.setOnClickListener(this);
		mTextDepositDescription = (TextView) findViewById(R.id.txt_deposit_description);
		mTextDepositDescription.setOnClickListener(this);
		if (ishelper) {
			mLayoutBotom.setVisibility(View.VISIBLE);
			mTextDepositDescription.setVisibility(View.VISIBLE);
		} else {
			mLayoutBotom.setVisibility(View.GONE);
			mTextDepositDescription.setVisibility(View.GONE);
		}
		// Only the pickup case (1) also opens a reminder dialog and changes the type label; 2 and
		// other values just set the title.
		if (codetype == 1) {
			mTextTitle.setText("取货码");
			startActivity(new Intent(this, DialogActivity.class).putExtra("istitle",false).putExtra("msg", "亲：你在取货时，需要检验货物真实性"));
			mTextType.setText("收货抵押金额");
		} else if (codetype == 2) {
			mTextTitle.setText("收货码");
		} else {
			mTextTitle.setText("消费码");
		}

		mImageCode = (ImageView) findViewById(R.id.img_deposit);
		mTextCode = (TextView) findViewById(R.id.txt_deposit_number);

		// The two requests run independently, and their replies can arrive in either order.
		getDepositNumber();

		zhudongPay();
	}

	/**
	 * Posts orderno and codetype as strings. On state 100 it reads data.codeimage and
	 * data.codenum, loads the image only when the URL is non-empty, and always shows the code
	 * number.
	 */
	public void getDepositNumber() {
		RequestParams params = new RequestParams();
		params.put("orderno", "" + orderno);
		params.put("codetype", "" + codetype);

		Http.post(this, Urls.GET_CODE_BYTYPE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				GetReturnDetailDao getReturnDetailDao = new GetReturnDetailDao();
				StateParser stateParser = new StateParser();
				try {
					Integer state = stateParser.parseJSON(data);
					if (state == 100) {
						JSONObject jsonObject = new JSONObject(data);
						JSONObject jsonObject1 = jsonObject.getJSONObject("data");
						imgUrl = jsonObject1.getString("codeimage");
						code = jsonObject1.getString("codenum");
						// An empty image URL skips loading, so the ImageView keeps its layout
						// default.
						if (!TextUtils.isEmpty(imgUrl)) {
							App.getInstance().getImageLoader().displayImage(imgUrl, mImageCode, UIUtils.getDisplayImageSquare());
						}
						mTextCode.setText(code);
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(OrderReciveNumber.this, errorParser.parseJSON(data).toString());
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
	private Spinner spin;
	ArrayAdapter<String> adapter;// 设置填充器
	List<remark> listRemark = new ArrayList<remark>();
	List<String> listRemark1 = new ArrayList<String>();
	String mRemark = null;// 订单备注
	private String passWd;
	String myData;
	ChatOrderCardData mchatOrderCardData;
	String haxcount = null;
	/**
	 * Uses the key "orderNo", unlike "orderno" in the other two requests. On state 100 the parsed
	 * remarks replace listRemark, and their note names are copied into listRemark1 in the same
	 * order, so a spinner position indexes both lists.
	 */
	public void zhudongPay() {
		RequestParams params = new RequestParams();
		params.put("orderNo", "" + orderno);
		LogTool.d(orderno);
		Http.post(this, Urls.GET_ZHUDONG_PAY_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);

						GetReturnDetailDao getReturnDetailDao = new GetReturnDetailDao();
						StateParser stateParser = new StateParser();
						LogTool.i(data + "BBBdcv");
						try {
							Integer state = stateParser.parseJSON(data);
							GetEvaluationDao getEvaluationDao = new GetEvaluationDao();

							if (state == 100) {

								listRemark = getEvaluationDao.parseJSON1(data);
								// 将备注名称存入字符串列表
								listRemark1.clear();
								for (int i = 0; i < listRemark.size(); i++) {
									listRemark1.add(i, listRemark.get(i)
											.getNotename());
								}
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser errorParser = new ErrorParser();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}

	/**
	 * Stores the chosen remark name in mRemark, which onActivityResult later passes to sendRemark.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
								   long id) {
			mRemark = listRemark1.get(position);
			LogTool.d(listRemark1.get(position) + position + "asrt");
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Request code shared by the PasswordWindow launch and the check in onActivityResult.
	 */
	private int re = 90;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed password entry returns without sending anything.
		if (resultCode == RESULT_OK) {
			if (requestCode == re) {
				passWd = data.getStringExtra("password");
				LogTool.d("mimamama");//密码
				// The chat order message is sent only when card data was passed in and
				// App.isDingDan is true. Any exception here is logged and swallowed, so sendRemark
				// below still runs.
				if (!myData.equals("没有")) {
					try {
						if (App.isDingDan) {
							mchatOrderCardData.setOrderstate("嘿!买家已经收货啦");
							App.getInstance().sendText(haxcount, "订单消息", 2, mchatOrderCardData);
						}
					} catch (Exception e) {
						Log.d("空指针", "mchatOrderCardData空指针了");
					}
				}
				// Runs whether or not the chat message was sent; mRemark may be null if nothing
				// was selected.
				sendRemark(passWd, mRemark);//发送密码备注
			}
		}
	}

	private void sendMessageTo(String haxcount, String s, Integer integer, ChatOrderCardData mchatOrderCardData) {
		App.getInstance().sendText(haxcount, "红包消息", 5, mchatOrderCardData);
		Log.d("已经发送--", "已经发送红包消息");
	}

	/**
	 * 发送备注
	 *
	 * @param pwd
	 */
	public void sendRemark(String pwd, String remark) {
		// The password is sent as an uppercase MD5 hex string, and a null remark becomes "". On
		// state 100 it opens ConsumerOrderDetails for the same order and finishes this screen. On
		// 101 it shows the parsed error, and on network failure it shows a connection-failed
		// toast.
		RequestParams params = new RequestParams();
		params.put("orderno", orderno + "");
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("szxPayPwd", "" + CommonUtils.md5(pwd).toUpperCase());
		params.put("sRemark", remark == null ? "" : remark);
		params.put("szxOrderId", szxOrderId + "");
		LogTool.i("szxOrderId2" + szxOrderId);


		Http.post(this, Urls.SURE_DELIVERY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				StateParser stateParser = new StateParser();
				try {
					Integer state = stateParser.parseJSON(data);
					if (state == 100) {
						Intent intent = new Intent(OrderReciveNumber.this, ConsumerOrderDetails.class);
						intent.putExtra("orderno", orderno);
						startActivity(intent);
						finish();
					} else if (state == 120) {
						App.getInstance().getKey();

					} else if (state == 101) {
						ErrorParser errorParser = new ErrorParser();
						ToastUtils.makeText(OrderReciveNumber.this, errorParser.parseJSON(data).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				ToastUtils.makeText(OrderReciveNumber.this, "连接失败");
			}
		});
	}
}
