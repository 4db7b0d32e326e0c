/*
 * Shows the details of one shop passed in as a parcelable "data" extra. From this screen the user
 * can favorite or unfavorite the shop, call its phone number, and open pages for its license, the
 * platform texts and three staff roles. onCreate binds the views, fills them from the shop, then
 * starts a data thread for the "810" record keyed by the shop's factory id. It also asks
 * clsDataBase to load two text blocks, "800" and "810", and shows whatever local text already
 * exists. Results come back through the clsHandler callbacks: text notices re-run
 * funLoadTextToCtr, and "810" data fills sArr810 and switches between the staff rows and a joined
 * message. Favorite state lives in personfavoritesid and in which of two toggle views is visible.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetShopInfo;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.ui.smo.ManagerActivity;
import com.caltevex.comehelpme.ui.smo.OpeartorActivity;
import com.caltevex.comehelpme.ui.smo.ServiceStationActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NearBusinessDetail extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutPhone;
    private ImageView mImageLogo;
    private TextView mTextBusinessAddress;
    private TextView mTextMainAddress;
    private TextView mTextColected;
    private TextView mTextUncolected;
    private TextView mTextName;
    private TextView mTextPhone;
    private TextView mTextRunserNumber;
    /**
     * The shop passed in via the "data" extra; onCreate, setData and onClick all read it directly,
     * so it must be present.
     */
    private GetShopInfo getShopInfo;
    /**
     * Id of this shop's favorite record. It starts from the shop data, is replaced by the id
     * returned when collecting, and is sent when cancelling. Cancelling does not reset it.
     */
    private int personfavoritesid = 0;
    /**
     * From the "flag" extra; when true, setData hides both favorite toggles.
     */
    private boolean flag =false;
    private LinearLayout areaLid;
    private TextView city_address;

    private LinearLayout mBussinessLicense;
    private TextView mTvWhatRegulation; //平台是干什么的
    private TextView mTvWhyRegulation; //我为什么要加入平台
    private TextView mPublicRegulation; //平台条款标题
    private TextView mTvRegulationDesc; //平台条款描述
    private LinearLayout sServiceStation;
    private TextView sDuty;
    private TextView mDuty;
    private TextView oDuty;
    private TextView sTvCompany;
    private TextView mTvCompany;
    private TextView oTvCompany;
    private TextView mTvIsJoin;
    private LinearLayout mServiceStation;
    private LinearLayout oServiceStation;
    /**
     * Local "10"/"800" text split on "^": index 0 is the title, 1 the description, and 2 and 3 the
     * labels of the what/why rows. Indexes 4 and 5 are relative urls appended to BASE_URL when
     * those rows are tapped.
     */
    private String[] sArrTmp;
    /**
     * Split from the "810" response. With 6 parts, indexes 0, 2 and 4 are passed to the role
     * screens and 1, 3 and 5 are shown as companies. With 7 parts, index 6 is shown as the join
     * message.
     */
    private String[] sArr810; // 站长，经理，店小二资料

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bussiness_license: // 营业执照
                // ClauseActivity is told what to show through "state": 10 with the factory id
                // here, 11 with a url for the platform text rows.
                startActivity(new Intent(NearBusinessDetail.this, ClauseActivity.class)
                        .putExtra("state", 10).putExtra("factoryid",getShopInfo.getFactoryid()));
                break;
            case R.id.what_public_regulation: // 平台是干什么的
                // Nothing opens until the platform text has loaded with at least five parts and a
                // non-empty url at index 4; the next case needs index 5.
                if (sArrTmp != null && sArrTmp.length > 4 && sArrTmp[4] != null && !"".equals(sArrTmp[4])) {
                    startActivity(new Intent(NearBusinessDetail.this, ClauseActivity.class)
                            .putExtra("state", 11).putExtra("urls",Urls.BASE_URL+sArrTmp[4]).putExtra("title",""));
                }
                break;
            case R.id.why_public_regulation: // 我为什么要加入
                if (sArrTmp != null && sArrTmp.length > 5 && sArrTmp[5] != null && !"".equals(sArrTmp[5])) {
                    startActivity(new Intent(NearBusinessDetail.this, ClauseActivity.class)
                            .putExtra("state", 11).putExtra("urls",Urls.BASE_URL+sArrTmp[5]).putExtra("title",""));
                }
                break;
            case R.id.s_service_station: // 站长
                // sArr810 stays null until the "810" data arrives, so taps before then do nothing;
                // each length check makes sure the index read exists.
                if (sArr810!=null && sArr810.length > 0) {
                    startActivity(new Intent(NearBusinessDetail.this, ServiceStationActivity.class)
                                    .putExtra("service", sArr810[0])
                    );
                }
                break;
            case R.id.m_service_station: // 经理
                if (sArr810!=null && sArr810.length > 2) {
                    startActivity(new Intent(NearBusinessDetail.this, ManagerActivity.class)
                                    .putExtra("manager", sArr810[2])
                    );
                }
                break;
            case R.id.o_service_station: // 店小二
                if (sArr810!=null && sArr810.length > 4) {
                    startActivity(new Intent(NearBusinessDetail.this, OpeartorActivity.class)
                                    .putExtra("opeartor", sArr810[4])
                    );
                }
                break;
            case R.id.txt_near_business_collection://收藏
                colection();
                break;
            case R.id.txt_near_business_iscollection://取消收藏
                cancelCollection();
                break;
            case R.id.layout_busines_detail_phone:
                // An empty phone number does nothing; otherwise ACTION_CALL dials the number
                // directly rather than opening the dialer.
                if (!TextUtils.isEmpty(getShopInfo.getTel())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getShopInfo.getTel()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_business_detail);
        initTitle();
        setHideMenu();
        setBaseTitle("店铺详情");
        // getParcelableExtra gives null if "data" is missing, and the next line would then throw.
        getShopInfo = getIntent().getParcelableExtra("data");
        personfavoritesid=getShopInfo.getPersonfavoritesid();
        // getExtras() must be non-null; getBoolean gives false when "flag" is absent.
        flag=getIntent().getExtras().getBoolean("flag");
        // initView must run first because setData and funLoadTextToCtr write into the views it
        // assigns.
        initView();
        setData();
        // The result comes back in funThreadNoticNowData with msgWhat "810" and fills the staff
        // rows.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "810", ""+getShopInfo.getFactoryid());// 开启数据线程，加载站长、经理、店小二资料
        // When loading completes, the handler's text callback re-runs funLoadTextToCtr to show the
        // new text.
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "800");// 加载平台条款文字
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "810");// 加载站长、经理、店小二文字
        // Shows any text already stored locally right away; it is shown again when the loads above
        // report back.
        funLoadTextToCtr();
    }

    /**
     * Initialised as a field, so it already exists when onCreate passes Handler.mUIHandler to the
     * loaders.
     */
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticTextview(TextView objUI, String tasgID,
                                           String fucType, String objMsage) {

            // Any text notice reloads both text blocks from local storage, whichever one finished.
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticNowData(String msgWhat, boolean Msg,
                                          String[] objMsage) {
            try {
                if (Msg && objMsage != null) {
                    if ("810".equals(msgWhat)) {
                        if (objMsage.length>1) {
                            // Example: a 6-part result shows the three staff rows with companies
                            // from indexes 1, 3 and 5. A 7-part result hides them and shows index
                            // 6. Any other length changes no views, but sArr810 is still replaced,
                            // so the click guards use the new array.
                            sArr810 = clsBase.funSplitBychar(objMsage[1], 1);
                            if (sArr810.length==7) {
                                sServiceStation.setVisibility(View.GONE);
                                mServiceStation.setVisibility(View.GONE);
                                oServiceStation.setVisibility(View.GONE);
                                mTvIsJoin.setVisibility(View.VISIBLE);
                                mTvIsJoin.setText(sArr810[6]);
                            }else if (sArr810.length==6) {
                                sServiceStation.setVisibility(View.VISIBLE);
                                mServiceStation.setVisibility(View.VISIBLE);
                                oServiceStation.setVisibility(View.VISIBLE);
                                mTvIsJoin.setVisibility(View.GONE);
                                sTvCompany.setText(sArr810[1]);
                                mTvCompany.setText(sArr810[3]);
                                oTvCompany.setText(sArr810[5]);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String msgWhat, String fucType,
                                           String objMsage) {

        }

        @Override
        public void funThreadNoticeLoadView(String msgWhat) {

        }
    });

    /**
     * 加载数据在控件上
     */
    private void funLoadTextToCtr() {

        // A null result, meaning nothing is stored yet, skips the update; a non-null one must have
        // at least four parts for indexes 0 to 3.
        sArrTmp = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "800"), "^");

        if (sArrTmp != null) {// 平台
            mPublicRegulation.setText(sArrTmp[0]);
            mTvRegulationDesc.setText(sArrTmp[1]);
            mTvWhatRegulation.setText(sArrTmp[2]);
            mTvWhyRegulation.setText(sArrTmp[3]);
        }

        // 站长、经理、店小二资料
        String[] smoArrTmp = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "810"), "^");
        if (smoArrTmp != null) {
            sDuty.setText(smoArrTmp[0]);
            mDuty.setText(smoArrTmp[1]);
            oDuty.setText(smoArrTmp[2]);
        }
    }

    public void setData() {
        // The logo is loaded only for a non-empty url; otherwise the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(getShopInfo.getLogo())) {
            App.getInstance().getImageLoader().displayImage(getShopInfo.getLogo(), mImageLogo, UIUtils.getDisplayImageShop());
        }
        mTextName.setText(getShopInfo.getName());
        // When flag is false, iscollection 0 shows the collect view (mTextUncolected, whose tap
        // calls colection); any other value shows the cancel view (mTextColected).
        if (flag){
            mTextUncolected.setVisibility(View.GONE);
            mTextColected.setVisibility(View.GONE);
        }else {
            if (getShopInfo.getIscollection() == 0) {
                mTextUncolected.setVisibility(View.VISIBLE);
                mTextColected.setVisibility(View.GONE);
            } else {
                mTextUncolected.setVisibility(View.GONE);
                mTextColected.setVisibility(View.VISIBLE);
            }
        }
        mTextMainAddress.setText(getShopInfo.getCategory());
        mTextBusinessAddress.setText(getShopInfo.getAddress());
        mTextPhone.setText(getShopInfo.getTel());
        // Concatenating with "" turns the count into text for setText.
        mTextRunserNumber.setText("" + getShopInfo.getPersoncount());
        try {
            // The region row appears only when App.isArea is set and the status is exactly "1";
            // province, city and area are joined with no separator. Otherwise the row keeps its
            // layout visibility.
            if(App.isArea){
                if(getShopInfo.getAdressStatu()!=null) {
                    if ("1".equals(getShopInfo.getAdressStatu())) {
                        areaLid.setVisibility(View.VISIBLE);
                        city_address.setText(getShopInfo.getProvince() + getShopInfo.getCity() + getShopInfo.getArea());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            }

    }

    public void initView() {
        // Registers this activity as click listener only for the rows handled in onClick; the
        // company and duty texts have none.
        mTvIsJoin = (TextView) findViewById(R.id.tvIsJoin);

        mLayoutPhone = (LinearLayout) findViewById(R.id.layout_busines_detail_phone);
        mLayoutPhone.setOnClickListener(this);
        mImageLogo = (ImageView) findViewById(R.id.near_busines_detail_logo);
        mTextBusinessAddress = (TextView) findViewById(R.id.txt_near_business_detai_business_address);
        mTextMainAddress = (TextView) findViewById(R.id.txt_near_business_detai_main_address);
        mTextColected = (TextView) findViewById(R.id.txt_near_business_iscollection);
        mTextColected.setOnClickListener(this);
        mTextUncolected = (TextView) findViewById(R.id.txt_near_business_collection);
        mTextUncolected.setOnClickListener(this);
        mTextName = (TextView) findViewById(R.id.txt_near_business_detail_name);
        mTextPhone = (TextView) findViewById(R.id.txt_near_business_detail_phone);
        mTextRunserNumber = (TextView) findViewById(R.id.txt_near_business_detail_runer_number);
        areaLid= (LinearLayout) findViewById(R.id.areaLid);
        city_address= (TextView) findViewById(R.id.city_address);

        mBussinessLicense = (LinearLayout) findViewById(R.id.ll_bussiness_license);
        mBussinessLicense.setOnClickListener(this);
        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);
        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);
        sServiceStation = (LinearLayout) findViewById(R.id.s_service_station);
        sDuty = (TextView) findViewById(R.id.s_duty_officer);
        sServiceStation.setOnClickListener(this);
        sTvCompany = (TextView) findViewById(R.id.s_company);
        mServiceStation = (LinearLayout) findViewById(R.id.m_service_station);
        mDuty = (TextView) findViewById(R.id.m_duty_officer);
        mServiceStation.setOnClickListener(this);
        mTvCompany = (TextView) findViewById(R.id.m_company);
        oServiceStation = (LinearLayout) findViewById(R.id.o_service_station);
        oDuty = (TextView) findViewById(R.id.o_duty_officer);
        oServiceStation.setOnClickListener(this);
        oTvCompany = (TextView) findViewById(R.id.o_company);
    }

    //取消收藏
    private void cancelCollection() {
        RequestParams pamas =new RequestParams();
        // Sends the stored favorite id. Only onSuccess is overridden, so a network failure changes
        // nothing on screen.
        pamas.put("personfavoritesid",""+personfavoritesid);
        Http.post(this, Urls.CANCEL_COLLECTION, pamas, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("取消收藏商家-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // On success the collect view reappears; personfavoritesid keeps the old id
                    // until the next collect replaces it.
                    if (state == 100) {
                        mTextUncolected.setVisibility(View.VISIBLE);
                        mTextColected.setVisibility(View.GONE);
                    }
                    else if (state == 120) {
                        // State 120 requests a key from App but does not resend, so the user must
                        // tap again.
                        App.getInstance().getKey();
                    }
                    else if (state ==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(NearBusinessDetail.this, error.parseJSON(data));
                    }
                    else {
                        ToastUtils.makeTextError(NearBusinessDetail.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void colection() {
        RequestParams pamas =new RequestParams();
        // Type "3" with the shop's id in the body; the user id is appended to the request URL.
        pamas.put("favoritestype","3");
        pamas.put("favoritesid",""+getShopInfo.getId());
        Http.post(this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), pamas, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("收藏身边的店铺-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Stores data.personfavoritesid from the response so a later cancel
                        // targets this record; if the field is missing, the toggle stays
                        // unchanged.
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        personfavoritesid=jsonObject.getInt("personfavoritesid");
                        mTextUncolected.setVisibility(View.GONE);
                        mTextColected.setVisibility(View.VISIBLE);

                    }
                    else if (state == 120) {
                        App.getInstance().getKey();
                    }
                    else if (state ==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(NearBusinessDetail.this, error.parseJSON(data));
                    }
                    else {
                        ToastUtils.makeTextError(NearBusinessDetail.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
