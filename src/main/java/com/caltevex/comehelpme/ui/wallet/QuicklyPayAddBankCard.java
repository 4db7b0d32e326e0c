/*
 * Lists the quick-payment bank cards bound to the user and lets them add a card or open one. Each
 * onResume shows a progress dialog, empties the current list and posts to
 * Urls.QUERY_QUICK_PAYMENT; a state-100 reply builds a new cardAdapter, and the screen switches
 * between the card list and the no-card panel based on the last parsed result. If the static falg
 * is true when the dialog is dismissed, a success mark is shown for 1.5 seconds through the
 * handler and falg is reset. Tapping a card opens ContactBoundBankCard with that card, and both
 * add controls open AddBankCard.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.BankCard;
import com.caltevex.comehelpme.entity.BankCardList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BanCardDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.Trans2PinYin;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 钱包-快捷支付-添加银行卡界面
 */
public class QuicklyPayAddBankCard extends BaseActivity {
	private LinearLayout mLayoutNoCard, mLayoutBankCard;
	private ImageView mImageBack, mImageAddCard;
	private TextView mTextAddCard;
	private ListView mListCard;
	private BankCard bankCard;
	private cardAdapter adapter;
	private ProgressDialog pd;
	private ImageView mImageMark;
	private TextView mTextMark;
	private LinearLayout mLayotuMark;
	/**
	 * Public static flag read and cleared by the dialog's dismiss listener set in onResume.
	 */
	public static boolean falg = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallete_quickly_pay);
		mTextMark = (TextView) findViewById(R.id.txt_mark);
		// The mark's text and image are fixed here; onResume's dismiss listener only changes its
		// visibility.
		mTextMark.setText("解绑银行卡成功");
		mImageMark = (ImageView) findViewById(R.id.img_mark);
		mImageMark.setImageResource(R.drawable.corect_mark);
		mLayotuMark = (LinearLayout) findViewById(R.id.layout_mark);
		mLayoutNoCard = (LinearLayout) findViewById(R.id.layout_add_bank_card);
		mLayoutBankCard = (LinearLayout) findViewById(R.id.layout_bank_card);
		mImageBack = (ImageView) findViewById(R.id.img_quickly_pay_back);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuicklyPayAddBankCard.this.finish();

			}
		});
		mTextAddCard = (TextView) findViewById(R.id.txt_wallete_add_bank_card);
		mImageAddCard = (ImageView) findViewById(R.id.img_add_bank_card);
		mTextAddCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuicklyPayAddBankCard.this,
						AddBankCard.class));
			}
		});
		mImageAddCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuicklyPayAddBankCard.this,
						AddBankCard.class));
			}
		});
		mListCard = (ListView) findViewById(R.id.list_add_bank_card);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog is shown on every resume; because it is cancelable, a user cancel also
		// fires the dismiss listener.
		pd= new ProgressDialog(QuicklyPayAddBankCard.this);
		pd.setCancelable(true);
		pd.setMessage("请稍等...");
		pd.show();
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Example: falg is true on dismiss, so the mark appears, message 1 hides it 1500
				// ms later, and falg is reset so the mark shows only once.
				if (falg == true) {
					mLayotuMark.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(1, 1500);
					falg = false;
				}
			}
		});
		// Replaces the adapter's list with an empty one so old cards vanish while the request
		// runs; a successful reply then installs a new adapter.
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		getCard();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mLayotuMark.setVisibility(View.GONE);

				break;

			default:
				break;
			}
		}
	};

	private void getCard() {
		RequestParams params = new RequestParams();
		params.put("nzxHelpMeType", "1");
		params.put("szxPhoneIMEI", CommonUtils.getIMEI(this) + "");
		params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this) + "");
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		Http.post(this, Urls.QUERY_QUICK_PAYMENT, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取快捷支付银行卡列表-->" + data);
						StateParser parser = new StateParser();
						BanCardDao dao;
						try {
							Integer state = parser.parseJSON(data);
							dao = new BanCardDao();
							// Only state 100 assigns bankCard; other states keep the previous
							// value, so the panel choice below reflects the last successful
							// result.
							if (state == 100) {

								bankCard = dao.parseJSON(data);
								adapter = new cardAdapter(
										QuicklyPayAddBankCard.this, bankCard
												.getMoneyBankCard());
								mListCard.setAdapter(adapter);
								pd.dismiss();
								
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();
							} else if (state == 101) {
								pd.dismiss();
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
							// Three cases: no result yet shows the no-card panel and leaves the
							// add icon as it was; an empty or null card list shows that panel and
							// hides the add icon; any cards show the list panel and the add icon.
							if (bankCard == null) {
								mLayoutBankCard.setVisibility(View.GONE);
								mLayoutNoCard
										.setVisibility(LinearLayout.VISIBLE);
							} else if (bankCard.getMoneyBankCard() == null
									|| bankCard.getMoneyBankCard().size() == 0) {
								mLayoutBankCard.setVisibility(View.GONE);
								mLayoutNoCard
										.setVisibility(LinearLayout.VISIBLE);
								mImageAddCard.setVisibility(View.GONE);
							} else {
								mLayoutBankCard.setVisibility(View.VISIBLE);
								mLayoutNoCard.setVisibility(LinearLayout.GONE);
								mImageAddCard.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							// On a parse failure only the dialog is dismissed; the panels keep
							// their current state.
							pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pd.dismiss();
						ToastUtils.makeTextError(getApplicationContext());
					}
				});
	}

	private class cardAdapter extends BaseAdapter {
		private List<BankCardList> getBankCard;
		private Context context;

		/**
		 * Swaps in a new empty list so getCount returns 0; the list passed to the constructor is
		 * not changed.
		 */
		public void clear() {
			getBankCard = new ArrayList<BankCardList>();
		}

		public cardAdapter(Context context, List<BankCardList> getBankCard) {
			this.context = context;
			this.getBankCard = getBankCard;
		}

		public int getCount() {
			return getBankCard.size();
		}

		/**
		 * getItem and getItemId return placeholders; getView reads the list by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.bank_card_item, null);
			BankCardList getList = getBankCard.get(position);
			ImageView ImageViewGray = ViewHolder.get(view,
					R.id.image_bank_card_gray_item);
			ImageView mImage = ViewHolder.get(view,
					R.id.image_bank_card_item);
			TextView mTextName = ViewHolder.get(view,
					R.id.txt_bank_card_name);
			TextView mTextNumber = ViewHolder.get(view,
					R.id.txt_bank_card_number);
			TextView mTextType = ViewHolder.get(view,
					R.id.txt_bank_card_type);
			mTextName.setText(getList.getPrisBankName());
			// Only the last four digits are shown, after a fixed mask.
			mTextNumber.setText("**** **** **** "
					+ getList.getPrisBankLastFour());
			mTextType.setText(getList.getPrisBankCardType());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The card goes into the extra "data" as a Parcelable; the cast throws
					// ClassCastException unless BankCardList implements Parcelable.
					context.startActivity(new Intent(context,
							ContactBoundBankCard.class).putExtra("data",
							(Parcelable) getBankCard.get(position)));

				}
			});
			// The logo is looked up from the first two characters of the bank name passed through
			// trans2PinYin; substring(0, 2) throws if the name is shorter than two characters. The
			// boolean is true for mImage and false for the gray view.
			mImage.setImageBitmap(Trans2PinYin
					.getInstance()
					.getBankImage(
							Trans2PinYin.getInstance()
									.trans2PinYin(
											getList.getPrisBankName()
													.substring(0, 2)), true,
							context));
			ImageViewGray.setImageBitmap(Trans2PinYin
					.getInstance()
					.getBankImage(
							Trans2PinYin.getInstance()
									.trans2PinYin(
											getList.getPrisBankName()
													.substring(0, 2)), false,
							context));
			return view;

		}
	}

}
