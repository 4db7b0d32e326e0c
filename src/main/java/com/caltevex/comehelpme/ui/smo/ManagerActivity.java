/*
 * Shows a managing company's title, name and address, plus a block of regulation text with two
 * links. onCreate starts a background request with function number 812 and the "manager" extra,
 * and a text load for keys 10/800; both report to the clsHandler field. The 812 reply fills the
 * company views in funThreadNoticNowData. funLoadTextToCtr fills the regulation labels from
 * locally stored text, once straight away and again on each text callback. The two clickable
 * labels open ClauseActivity with paths taken from that same stored text.
 */
package com.caltevex.comehelpme.ui.smo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * 管理公司
 */

public class ManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mCompanyName;
    private TextView mCompanyAddress;
    private TextView mTvWhatRegulation;
    private TextView mTvWhyRegulation;
    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    /**
     * Parts of the second entry of the 812 reply: index 0 is the title, 1 the company name and 2
     * the address.
     */
    private String[] sArr812;
    private TextView mPublicRegulation;
    private TextView mTvRegulationDesc;
    /**
     * Stored 10/800 text split on ^. Indices 0 to 3 are label texts, and 4 and 5 are paths
     * appended to Urls.BASE_URL when the two labels are tapped.
     */
    private String[] sArrTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management_corporation_activity);
        initView();
        initListener();
        String manager = getIntent().getStringExtra("manager");
        // Handler here is the clsHandler field declared below, not android.os.Handler. As an
        // instance field it is built during construction, so its mUIHandler exists by the time
        // onCreate runs.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "812", "" + manager);
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "800");
        // Reads whatever text is already stored right away, so cached text can appear before the
        // load above reports back.
        funLoadTextToCtr();

    }

    private void funLoadTextToCtr() {
        String sText = new clsDataBase().getLocalTextValue(this, "10", "800");
        sArrTmp = clsBase.funSplitByString(sText, "^");
        // With fewer than four parts the labels keep their layout text. For example, "A^B^C^D"
        // fills all four labels, but with no fifth or sixth part neither link opens anything.
        if (sArrTmp == null || sArrTmp.length < 4) return;
        mPublicRegulation.setText(sArrTmp[0]);
        mTvRegulationDesc.setText(sArrTmp[1]);
        mTvWhatRegulation.setText(sArrTmp[2]);
        mTvWhyRegulation.setText(sArrTmp[3]);
    }

    private void initListener() {
        sTitleBack.setOnClickListener(this);
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);
    }

    private void initView() {
        sTitleBack = (LinearLayout) findViewById(R.id.title_back);
        sTitleContent = (TextView) findViewById(R.id.title_content);
        mCompanyName = (TextView) findViewById(R.id.m_company_name);
        mCompanyAddress = (TextView) findViewById(R.id.m_company_address);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.what_public_regulation:
                // Each link needs its own part: this one a fifth (index 4), the other a sixth
                // (index 5). Without that part the tap does nothing.
                if (sArrTmp == null || sArrTmp.length < 5) break;
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11).
                        putExtra("urls", Urls.BASE_URL + sArrTmp[4]).putExtra("title", ""));
                break;
            case R.id.why_public_regulation:
                if (sArrTmp == null || sArrTmp.length < 6) break;
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11).
                        putExtra("urls", Urls.BASE_URL + sArrTmp[5]).putExtra("title", ""));
                break;
            case R.id.title_back:
                this.finish();
                break;
        }
    }

    /**
     * 消息处理区域（接口调用后主线程处理）
     */
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                //数据返回成功-----------------------
                if (bTrue && sArrData != null) {
                    //进行812基本信息的加载
                    if ("812".equals(sFunNumber)) {
                        // At least two entries are needed because the company fields are in
                        // sArrData[1]. If that entry splits into fewer than three parts, the index
                        // error is caught below and printed, and any view already set keeps its
                        // new text.
                        if (sArrData.length > 1) {
                            sArr812 = clsBase.funSplitBychar(sArrData[1], 1);
                            sTitleContent.setText(sArr812[0]);
                            mCompanyName.setText(sArr812[1]);
                            mCompanyAddress.setText(sArr812[2]);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            // Ignores its arguments and re-reads the stored 10/800 text, refilling the regulation
            // labels with the current value.
            funLoadTextToCtr();
        }


    });
}
