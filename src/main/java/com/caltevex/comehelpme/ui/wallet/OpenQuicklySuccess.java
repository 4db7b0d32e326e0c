/*
 * Shows a result screen whose title comes from the "title" extra and whose message depends on the
 * "type" extra. "realname" and "deposit" each set their own texts and reveal the extra text view.
 * Any other type, such as the "quiclyPay" sent by FillCheckCode, keeps the layout's default texts.
 * Every launch also sets DepositeMain.statusIsChange to true, whatever the type.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.LogTool;

public class OpenQuicklySuccess extends BaseActivity{

    private TextView mTextClose,mTextDposit,mText,mTextTitle;

    private String type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_quicly_pay_success);

        // The "type" extra must be present, because type.equals below throws on null. The title
        // falls back to an empty string.
        type = getIntent().getStringExtra("type");
        title = getIntent().getExtras().getString("title","");
        LogTool.d("title____",title);
        DepositeMain.statusIsChange = true;

        mTextClose = (TextView) findViewById(R.id.txt_wallete_success_close);
        mTextClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mText = (TextView) findViewById(R.id.txt_wallet_success_01);
        mTextDposit = (TextView) findViewById(R.id.txt_deposit_success);

        mTextTitle = (TextView) findViewById(R.id.txt_wallet_success_title);
        mTextTitle.setText(title);

        if(type.equals("realname")){
            mTextDposit.setVisibility(View.VISIBLE);
            mTextClose.setText("完成");
            mText.setText("实名认证已提交");
        }else if(type.equals("deposit")){
            mTextClose.setText("完成");
            mTextClose.setTextColor(getResources().getColor(R.color.red));
            mText.setText("提现成功");
            mTextDposit.setVisibility(View.VISIBLE);
            mTextDposit.setText("提现金额会在2个工作日内（节假日顺延）到账于绑定的提现借记卡内。请注意查询。");
        }

    }
}
