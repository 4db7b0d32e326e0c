/*
 * Displays one withdrawal record passed under the intent extra "data". onCreate reads the record,
 * then initView binds its bank information, tail number, amount, card type, start time and failure
 * reason to the layout. The record's state selects the status label and its color, the two
 * progress images and the two step captions.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.DepositeRecodeData;
import com.caltevex.comehelpme.utils.CommonUtils;

/**
 * 提现详情
 */
public class DepositDetail extends BaseActivity {
	/** 流程 **/
	private TextView mTextStatus1, mTextStatus2;
	/** 流程图片 **/
	private ImageView mImage1, mImage2;
	/** 银行卡信息 **/
	private TextView mTextCardInfo;
	/** 尾号数字 **/
	private TextView mTextCardFour;
	/** 提现金额 **/
	private TextView mTextDepositMoney;
	/** 银行卡类型 **/
	private TextView mTextCardType;
	/** 开始时间 **/
	private TextView mTextStartTime;
	/** 提现状态 **/
	private TextView mTextDepositState;
	/** 失败原因 **/
    private TextView mTextError;
	/** 展示数据 **/
	private DepositeRecodeData depositeRecodeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deposit_detail);
		initTitle();
		setBaseTitle("详情");
		depositeRecodeData = this.getIntent().getParcelableExtra("data");
		initView();
	}

	public void initView() {
		mTextError = (TextView) findViewById(R.id.txt_deposit_recode_detail_error);
		mTextStatus1 = (TextView) findViewById(R.id.txt_deposit_recode_detail_status1);
		mTextStatus2 = (TextView) findViewById(R.id.txt_deposit_recode_detail_status2);
		mImage1 = (ImageView) findViewById(R.id.img_deposit_detail_status_1);
		mImage2 = (ImageView) findViewById(R.id.img_deposit_detail_status_2);
		mTextCardInfo = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_cardinfo);
		mTextCardFour = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_cardfour);
		mTextDepositMoney = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_money);
		mTextCardType = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_cardtype);
		mTextStartTime = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_starttime);
		mTextDepositState = (TextView) this
				.findViewById(R.id.txt_deposit_recode_detail_cardstate);
		mTextCardInfo.setText(depositeRecodeData.getSzxBankinformation());
		mTextStartTime.setText(depositeRecodeData.getSzxPresentstarttime());
		mTextCardFour.setText(depositeRecodeData.getSzxBanktailno());
		// The null check comes first because switching on a null Integer would throw when
		// unboxing. A null state, or any value other than -1, 0 or 1, leaves the status label,
		// images and captions as the layout defines them.
		if (depositeRecodeData.getSzxPresentstate() != null) {
			switch (depositeRecodeData.getSzxPresentstate()) {
				// State -1 is a failure: the label is red and the captions carry the start and end
				// times. The progress images keep their layout defaults in this case.
				case -1:
					mTextDepositState.setText("提现失败");
					mTextDepositState.setTextColor(getResources().getColor(
							R.color.red));
					mTextStatus1.setText("提现申请成功\n"
							+ depositeRecodeData.getSzxPresentstarttime());
					mTextStatus2.setText("提现失败\n"
							+ depositeRecodeData.getSzxPresentendtime());
					break;
				// State 0 is pending: the label is yellow, wait images are shown, and the second
				// caption has no time attached.
				case 0:
					mTextDepositState.setText("等待处理");
					mTextDepositState.setTextColor(getResources().getColor(
							R.color.yellow_lern_more));
					mImage1.setImageResource(R.drawable.deposit_status_wait1);
					mImage2.setImageResource(R.drawable.deposit_status_wait2);
					mTextStatus1.setText("提现申请成功\n"
							+ depositeRecodeData.getSzxPresentstarttime());
					mTextStatus2.setText("等待处理");
					break;
				// State 1 is success: the label is green, success images are shown, and the second
				// caption carries the end time.
				case 1:
					mTextDepositState.setText("提现成功");
					mTextDepositState.setTextColor(getResources().getColor(
							R.color.green));
					mImage1.setImageResource(R.drawable.deposit_status_success1);
					mImage2.setImageResource(R.drawable.deposit_status_success2);
					mTextStatus1.setText("提现申请成功\n"
							+ depositeRecodeData.getSzxPresentstarttime());
					mTextStatus2.setText("提现到账\n"
							+ depositeRecodeData.getSzxPresentendtime());
					break;
			}
		}
		mTextCardType.setText(depositeRecodeData.getSzxType());
		// The amount goes through Double.valueOf, is formatted by CommonUtils.getDouble and gets a
		// ¥ prefix.
		mTextDepositMoney.setText("¥"
				+ CommonUtils.getDouble(Double.valueOf(depositeRecodeData
						.getSzxMoney())));
		mTextError.setText("失败原因：" + depositeRecodeData.getSzxFailMsg());
        // The failure text is always set but only made visible when the message is non-empty;
        // otherwise its visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(depositeRecodeData.getSzxFailMsg())){
            mTextError.setVisibility(View.VISIBLE);
        }
	}
}
