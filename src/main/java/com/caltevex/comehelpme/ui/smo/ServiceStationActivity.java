/*
 * Shows a service station's details together with four regulation texts, two of which link to web
 * pages. onCreate reads the "service" extra and starts two jobs that report back through the
 * clsHandler field's callback: a background data request with function number "811", and a local
 * text load keyed "10"/"800". It then fills the regulation views from the local text at once, and
 * each later text notice from the handler fills them again. When the "811" reply arrives, its
 * second element is split to fill the title and company fields. Clicking either of the two
 * regulation links opens ClauseActivity with a URL built from extra elements of the cached text.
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

public class ServiceStationActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView mTvRegulationDesc;
    private TextView mPublicRegulation;
    private TextView mTvWhatRegulation;
    private TextView mTvWhyRegulation;
    private TextView sPrincipalPhone;
    private TextView sPrincipalName;
    private TextView sCompanyAddress;
    private TextView sCompanyName;
    private TextView sTitleContent;
    private LinearLayout sTitleBack;
    /**
     * Split "811" reply. Elements 0 to 4 are title, company name, address, principal name and
     * phone.
     */
    private String[] sArr811;
    /**
     * Split local regulation text. onClick reads it too, so a click before any text has loaded
     * finds it null and does nothing.
     */
    private String[] sArrTmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_station_activity);
        initView();
        initListener();
        String service = getIntent().getStringExtra("service");
        // Handler is an instance field, so its initializer has already run during construction and
        // mUIHandler exists by the time onCreate uses it.
        new clsChildThread().funCurrentDataThreadStart( ServiceStationActivity.this, Handler.mUIHandler,
                App.getInstance(), "", "811", "" + service);
        new clsDataBase().funLoadText(ServiceStationActivity.this, null, Handler.mUIHandler, "", "", "10", "800");
        // Fills the views from whatever the local store holds right now. funThreadNoticTextview
        // calls this again when the handler reports text, which refreshes the views.
        funLoadTextToCtr();
    }

    //添加文字
    private void funLoadTextToCtr() {
        // The stored text is split on "^". For example, "A^B^C^D^p1^p2" gives six parts: four
        // captions, plus two link paths used by onClick.
        sArrTmp = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "800"), "^");
        // Fewer than four parts, or a null split, leaves all four views unchanged.
        if (sArrTmp != null && sArrTmp.length >= 4) {
            mPublicRegulation.setText(sArrTmp[0]);
            mTvRegulationDesc.setText(sArrTmp[1]);
            mTvWhatRegulation.setText(sArrTmp[2]);
            mTvWhyRegulation.setText(sArrTmp[3]);
        }
    }

    /**
     * Only the two regulation links and the back area respond to clicks.
     */
    private void initListener() {
        // 设置点击事件
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);
        sTitleBack.setOnClickListener(this);
    }

    private void initView() {
        sTitleBack =  (LinearLayout) findViewById(R.id.title_back);
        sTitleContent =  (TextView) findViewById(R.id.title_content);
        sCompanyName = (TextView) findViewById(R.id.s_company_name);
        sCompanyAddress = (TextView) findViewById(R.id.s_company_address);
        sPrincipalName = (TextView) findViewById(R.id.s_principal_name);
        sPrincipalPhone = (TextView) findViewById(R.id.s_principal_phone);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.what_public_regulation:
                // Index 4 needs more than four parts. With exactly four, the "what" link does
                // nothing.
                if (sArrTmp != null && sArrTmp.length > 4) {
                    // The path from the text is appended to Urls.BASE_URL. State 11 and an empty
                    // title are passed to ClauseActivity.
                    startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11)
                            .putExtra("urls", Urls.BASE_URL + sArrTmp[4]).putExtra("title", ""));
                }
                break;
            case R.id.why_public_regulation:
                // Index 5 needs at least six parts.
                if (sArrTmp != null && sArrTmp.length > 5) {
                    startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11)
                            .putExtra("urls", Urls.BASE_URL + sArrTmp[5]).putExtra("title", ""));
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                // Only successful notices that carry data are handled. Any function number other
                // than "811" is ignored.
                if (bTrue && sArrData != null) {
                    if ("811".equals(sFunNumber)) {
                        if(sArrData.length > 1){
                            // Indices 0 to 4 are read without a length check. A shorter result
                            // throws inside the try and is logged by the catch, and the views set
                            // before the throw keep their new text.
                            sArr811 = clsBase.funSplitBychar(sArrData[1], 1);
                            sTitleContent.setText(sArr811[0]);
                            sCompanyName.setText(sArr811[1]);
                            sCompanyAddress.setText(sArr811[2]);
                            sPrincipalName.setText(sArr811[3]);
                            sPrincipalPhone.setText(sArr811[4]);
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            // Any text notice reloads all four regulation views from the local store; the textView
            // and tag arguments are not used.
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }
    });

}
