/*
 * Shows one merchant's affiliate page: a header with merchant and goods pictures and texts, a list
 * of helper rows, a chat-bubble footer, and an apply button that fetches share data. The data
 * comes either from two array extras, which showData displays at once, or from the "270" request.
 * That request's reply reaches the Handler callback, which fills the arrays and then calls
 * showData. Row 0 of sArrText120 feeds the header and the click targets, and sArrList120 feeds
 * PerspectiveAdapter with one array per list row. The bubble and button texts are read from local
 * text under keys "10" and "125", and are read again whenever the Handler reports that text has
 * loaded.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

public class AffiliateQiPaoActivity extends AppCompatActivity {

    private ImageView mBack,mMerchantHead,mGoodsHeadImg;
    private TextView mTitle,mMerchantText,mGoodsName,mGoodsPrice,mGoodsInfoOne,mPerChat,mHelperName;
    private TextView mGoodsInfoTwo,mTxtRecruApply;
    private ExpandListView mExpandList;
    /**
     * Header data, of which only row 0 is read, by fixed column: 0 and 1 are the merchant picture
     * (1 is also the merchant id), 2 is the merchant text, 3 and 4 are the goods picture (4 is
     * also the goods id), 5 to 9 are texts, and 10 is the shop id.
     */
    private String[][] sArrText120;
    /**
     * List rows for PerspectiveAdapter: column 0 picks the row style, columns 1 and 2 name the
     * picture, and columns 3 to 5 are the texts.
     */
    private String[][] sArrList120;
    /**
     * Local text split on "^": index 0 is the bubble text and index 1 is the apply button label.
     */
    private String[] sArrTmp260;
    private View mFootView;
    /**
     * Merchant id sent with the "270" and "150" requests; it is replaced by sArrText120[0][1]
     * whenever header data is set.
     */
    private String factoryid120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_qi_pao);
        TwoArray towArray = (TwoArray) getIntent().getExtras().get("sArrText260");
        TwoNewArray twoNewArray = (TwoNewArray) getIntent().getExtras().get("sArrList260");
        // Both arrays are set together or not at all. If either extra is missing, both arrays stay
        // null and the "270" request asks for the merchant named by the "factoryid120" extra.
        factoryid120 = getIntent().getStringExtra("factoryid120");
        if (null != towArray && null != twoNewArray){
            sArrList120 = twoNewArray.getStrs();
            sArrText120 = towArray.getStrs();
            factoryid120=sArrText120[0][1];
        }

        // The footer is inflated before initView and initData because funLoadTextToCtr writes into
        // mPerChat, which lives in this footer; the footer is attached to the list only in
        // showData.
        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView)  mFootView.findViewById(R.id.per_chat_content);
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtRecruApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new clsChildThread().funCurrentDataThreadStart( AffiliateQiPaoActivity.this,Handler.mUIHandler, App.getInstance(),"", "150",
                                        "1"+'\001'+factoryid120+'\001'+""
                );
            }
        });
        mMerchantHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AffiliateQiPaoActivity.this,BusinessActivity.class).putExtra("shopid", Integer.valueOf(sArrText120[0][10])));
            }
        });
        mGoodsHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Column 4 serves both as the goods picture name in showData and as the goods id
                // passed here.
                startActivity(new Intent(AffiliateQiPaoActivity.this, GoodsDetailsActivity.class).putExtra("goodsid", sArrText120[0][4]).putExtra("typeid", 2));
            }
        });
    }

    private void initData() {
        // Both arrays being null means no extras were given, so the data is fetched; on success
        // the Handler fills both arrays and calls showData.
        if (sArrText120 == null && sArrList120 == null) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "270", factoryid120);
        }else {
            showData();
        }
        // Starts loading the local text. funLoadTextToCtr, called right after, shows whatever is
        // stored now, and the Handler's text callback calls it again when loading finishes.
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "","10", "125");
        funLoadTextToCtr();
    }
    private void funLoadTextToCtr() {
        String sTextValue =  new clsDataBase().getLocalTextValue(this, "10", "125");
        sArrTmp260 = clsBase.funSplitByString(sTextValue, "^");
        // At least two parts are needed; with fewer, both views keep their layout text. The
        // replace turns literal backslash-n pairs in the stored text into line breaks.
        if (null != sArrTmp260 && sArrTmp260.length >= 2) {
            mPerChat.setText(sArrTmp260[0].replace("\\n", "\n"));
            mTxtRecruApply.setText(sArrTmp260[1]);
        }
    }
    private class PerspectiveAdapter extends BaseAdapter{

            /**
             * Shadows the outer field: the adapter keeps the array it was built with, so new data
             * needs a new adapter, which showData creates.
             */
            private String[][] sArrList120;

            private Context context;
            public PerspectiveAdapter(Context context, String[][] sArrList120) {
                this.context=context;
                this.sArrList120=sArrList120;
            }
            @Override
            public int getCount() {
                return sArrList120.length;
            }
            @Override
            public Object getItem(int position) {
                return  sArrList120!=null?sArrList120[position]:0;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A recycled row brings back the holder kept in its tag, so findViewById runs once
                // per inflated row.
                if(convertView == null) {
                    convertView = View.inflate(context,R.layout.item_perspective,null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // A first column of "1" draws the row with the green label and a larger black
                // amount; any other value gives the blue label and a smaller amount in the medium
                // text colour.
                if("1".equals(sArrList120[position][0])){
                    viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                    viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.mPer_money.setTextSize(20);
                }else{
                    viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                    viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                    viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                    viewHolder.mPer_money.setTextSize(14);
                }
                // Column 2 tags the picture view so that funThreadNoticImagview can later find it
                // with findViewWithTag. On a recycled row the new tag replaces the old one, so a
                // late picture for a row that has scrolled away no longer matches this view.
                String sTag = sArrList120[position][2];
                viewHolder.mPerspective_shopname.setTag(sTag);
                new clsDataBase().funLoadImage(AffiliateQiPaoActivity.this, viewHolder.mPerspective_shopname, Handler.mUIHandler, "", sTag, sArrList120[position][1], sArrList120[position][2]);
                viewHolder.mPerspective_name.setText(sArrList120[position][3]);
                viewHolder.mPerspective_label.setText(sArrList120[position][4]);
                viewHolder.mPer_money.setText(sArrList120[position][5]);
                return convertView;
            }
        class ViewHolder{

            View mIcon_top_line,mIcon_bottom_line;
            CircleImageView mPerspective_shopname;
            TextView mPerspective_name, mPerspective_label,mPer_money,mPer_money_yuan;
            ImageView mIv_route_icon;

            public ViewHolder(View view) {
                mIcon_top_line = view.findViewById(R.id.icon_top_line);
                mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);
                mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);
                mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                mPer_money = (TextView) view.findViewById(R.id.per_money);
                mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);
            }
        }

    }
    private void showData() {
        // Fills the header from row 0 by fixed column and builds a fresh adapter over the current
        // sArrList120.
        new clsDataBase().funLoadImage(this, mMerchantHead, Handler.mUIHandler, "", "",sArrText120[0][0], sArrText120[0][1]);
        mMerchantText.setText(sArrText120[0][2]);
        new clsDataBase().funLoadImage(this, mGoodsHeadImg, Handler.mUIHandler, "", "",sArrText120[0][3], sArrText120[0][4]);
        mGoodsName.setText(sArrText120[0][5]);
        mGoodsPrice.setText(sArrText120[0][6]);
        mGoodsInfoOne.setText(sArrText120[0][7]);
        mHelperName.setText(sArrText120[0][8]);
        mGoodsInfoTwo.setText(sArrText120[0][9]);
        mExpandList.setAdapter(new PerspectiveAdapter(this,sArrList120));
        mExpandList.addFooterView(mFootView);
    }

    private void initView() {
        mBack= (ImageView) findViewById(R.id.notification_merchant_back);
        mTitle= (TextView) findViewById(R.id.notification_merchant_title_content);
        mMerchantHead= (ImageView) findViewById(R.id.affiliate_head_photo);
        mMerchantText= (TextView) findViewById(R.id.affiliate_text_name);
        mGoodsHeadImg= (ImageView) findViewById(R.id.affiliate_goods_img);
        mGoodsName= (TextView) findViewById(R.id.affiliate_goods_txt);
        mGoodsPrice= (TextView) findViewById(R.id.affiliate_goods_price);
        mGoodsInfoOne= (TextView) findViewById(R.id.affiliate_info);
        mGoodsInfoTwo= (TextView) findViewById(R.id.affiliate_info2);
        mExpandList= (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxtRecruApply= (TextView) findViewById(R.id.txt_recruits_apply);
        mHelperName= (TextView) findViewById(R.id.affiliate_helpername);
    }

    /**
     * Receives the results of the background requests and loaders; only funThreadNoticNowData,
     * funThreadNoticTextview and funThreadNoticImagview act on them.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }

        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            // Unsuccessful or null results are ignored. Any exception while handling a reply is
            // caught and printed, so a malformed reply leaves the screen as it was.
            if (null != sArrData && bTrue == true) {
                try {
                    if ("270".equals(sFunNumber)) {
                        if (null != mExpandList) {
                            // The reply needs a status field and two data fields, and only status
                            // "1" is handled. Header data is shown only when it has at least one
                            // row and the list data also parsed.
                            if (null != sArrData && sArrData.length > 2) {
                                if ("1".equals(sArrData[0])) {
                                    sArrText120 = clsBase.funConvertNetData(sArrData[1]);
                                    sArrList120 = clsBase.funConvertNetData(sArrData[2]);
                                    if (null != sArrText120 && sArrText120.length > 0 && null != sArrList120) {
                                        factoryid120 = sArrText120[0][1];
                                        showData();
                                    }
                                }
                            }

                        }
                    } else if ("150".equals(sFunNumber)) {

                        // share data: title, text, image url, link url
                        String[] linkParam = clsBase.funSplitBychar(sArrData[1],1);
                        LogTool.d("我就看看不说话",Arrays.toString(linkParam));
                        ShareModel model = new ShareModel();
                        model.setUrl(linkParam[3]);
                        model.setImageUrl(linkParam[2]);
                        model.setText(linkParam[1]);
                        model.setTitle(linkParam[0]);
                        // The share panel is opened through the MainActivity instance and anchored
                        // on the apply button.
                        MainActivity.getInstance().showShare(mTxtRecruApply,model,AffiliateQiPaoActivity.this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            // A text load has finished, so the bubble and button texts are read again from local
            // storage.
            funLoadTextToCtr();

        }

        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
            // Finds the list picture by the tag set in getView; the header pictures are not looked
            // up here.
            ImageView img = (ImageView) mExpandList.findViewWithTag(sTagId);
            new clsDataBase().funLoadPicView(AffiliateQiPaoActivity.this, img, sPicType, sPicNm);
        }

        public void funThreadNoticeLoadView(String sFunNumber) {
        }
    });
}
