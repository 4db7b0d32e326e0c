/*
 * Shows a detail screen built from two string tables passed in the launching intent: row 0 of
 * sArrText260 fills the header and supplies an image and an id, and each row of sArrList260
 * becomes one list item, with a chat-bubble footer under the list. onCreate must read the extras
 * before initViews, and initViews must run before initData, because showData writes straight into
 * the looked-up views. The footer text and the button label come from a locally stored text pair,
 * which is read at once and again whenever the handler's text callback fires. Tapping the button
 * sends request 150, and its reply is turned into a ShareModel and handed to MainActivity's share
 * sheet.
 */
package com.caltevex.comehelpme.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

public class TheHigherPerspectiveActivity extends AppCompatActivity {


    private RelativeLayout mNotification_merchant_title;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private RelativeLayout mLayout_recruitment_detail;
    private ImageView mHead_flag;
    private TextView mShopname_sendredpack;
    private TextView mShopname_price;
    private TextView mShopname_yuan;
    private TextView mShopname_subordinate;
    private TextView mShopname_username;
    private TextView mShopname_reminder;
    private ExpandListView mLv_helper_pin;
    private TextView mTxt_recruits_apply;
    /**
     * Header table from the intent, of which only row 0 is read: columns 0 to 4 are header text, 5
     * and 6 are the image type and name, and 6 is also the id sent with request 150.
     */
    private String[][] sArrText260;
    /**
     * List table from the intent, one row per list item; getView in PerspectiveAdapter shows which
     * column feeds which view.
     */
    private String[][] sArrList260;
    private View mFootView;
    private TextView mPerChat;
    /**
     * Result of splitting the stored text on "^": index 0 is the footer bubble text and index 1
     * the button label.
     */
    private String[] sArrTmp260;
    private RoundRectImageView roundRectImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_higher_perspective);


        // The arrays are assigned only when both extras are present, and showData reads both, so
        // the launcher has to pass both.
        TwoArray towArray = (TwoArray) getIntent().getExtras().get("sArrText260");
        TwoNewArray twoNewArray = (TwoNewArray) getIntent().getExtras().get("sArrList260");
        if (towArray != null && twoNewArray != null) {
            sArrList260 = twoNewArray.getStrs();
            sArrText260 = towArray.getStrs();
        }

        // Inflated with a null parent and not attached, so it can be added later as the list's
        // footer; mPerChat is looked up here because funLoadTextToCtr writes to it.
        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);

        initViews();

        initData();

        initListener();
    }
    /**
     * Built during construction, before onCreate runs, so mUIHandler is ready for initData and the
     * click listener; its callbacks bring server replies and load notices back to this screen.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (bTrue && sArrData != null) {
                    if ("150".equals(sFunNumber)) {

                        // The reply's second element holds the share fields separated by char 1,
                        // in the order title, text, image URL, link URL; a reply with fewer than
                        // four fields throws and ends in the catch below with nothing shown.
                        String[] myData = clsBase.funSplitBychar(sArrData[1], 1);
                        LogTool.d("我就看看不说话",  Arrays.toString(myData));
                        ShareModel model = new ShareModel();
                        model.setUrl(myData[3]);
                        model.setImageUrl(myData[2]);
                        model.setText(myData[1]);
                        model.setTitle(myData[0]);
                        MainActivity.getInstance().showShare(mTxt_recruits_apply, model, TheHigherPerspectiveActivity.this);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
            // Image notices are matched by tag: getView tags each row's avatar with its column-2
            // value, so sTagId finds the row that asked for the image among the row views the list
            // currently holds.
            ImageView img = (ImageView) mLv_helper_pin.findViewWithTag(sTagId);
            new clsDataBase().funLoadPicView(TheHigherPerspectiveActivity.this, img, sPicType, sPicNm);
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            // All arguments are ignored; any text notice just re-reads the stored text pair into
            // the footer and the button.
            TheHigherPerspectiveActivity.this.funLoadTextToCtr();
        }
    });

    private void initListener() {
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTxt_recruits_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are joined with char 1: for an id "A7" in sArrText260[0][6] the payload
                // is "3", char 1, "A7", char 1, then an empty last field. The reply arrives in
                // funThreadNoticNowData under 150.
                new clsChildThread().funCurrentDataThreadStart(TheHigherPerspectiveActivity.this, Handler.mUIHandler, App.getInstance(), "", "150",
                        "3" + (char) 1 + sArrText260[0][6] + (char) 1 + "");
            }
        });
    }

    private void initData() {
        showData();
        // Requests the text under keys 10 and 125 with the UI handler attached; the next line
        // shows whatever is already stored locally instead of waiting for it.
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "","","10","125");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        // Reads the stored value for the same 10/125 keys that initData requests.
        String text = new clsDataBase().getLocalTextValue(this,"10","125");
        sArrTmp260 = clsBase.funSplitByString(text,"^");
        // At least two parts are needed; with fewer, or a null split, both views keep their
        // current text. A backslash followed by n becomes a real line break, so a stored
        // "Hi\nthere^Go" puts two lines in the bubble and "Go" on the button.
        if(sArrTmp260 != null && sArrTmp260.length >= 2){
            mPerChat.setText(sArrTmp260[0].replace("\\n","\n"));
            mTxt_recruits_apply.setText(sArrTmp260[1]);
        }
    }

    private void initViews() {
        roundRectImageView = (RoundRectImageView) findViewById(R.id.round_shop);
        roundRectImageView.setRoundHeight(12);
        roundRectImageView.setRoundWidth(12);
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mLayout_recruitment_detail = (RelativeLayout) findViewById(R.id.layout_recruitment_detail);
        mHead_flag = (ImageView) findViewById(R.id.head_flag);
        mShopname_sendredpack = (TextView) findViewById(R.id.shopname_sendredpack);
        mShopname_price = (TextView) findViewById(R.id.shopname_price);
        mShopname_yuan = (TextView) findViewById(R.id.shopname_yuan);
        mShopname_subordinate = (TextView) findViewById(R.id.shopname_subordinate);
        mShopname_username = (TextView) findViewById(R.id.shopname_username);
        mShopname_reminder = (TextView) findViewById(R.id.shopname_reminder);
        mLv_helper_pin = (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxt_recruits_apply = (TextView) findViewById(R.id.txt_recruits_apply);
    }

    private void showData() {
        // The header image is requested with column 5 as picture type and column 6 as picture
        // name; columns 0 to 4 fill the header labels in order.
        new clsDataBase().funLoadImage(this, roundRectImageView, Handler.mUIHandler, "", "",
                sArrText260[0][5], sArrText260[0][6]);
        mShopname_sendredpack.setText(sArrText260[0][0]);
        mShopname_price.setText(sArrText260[0][1]);
        mShopname_subordinate.setText(sArrText260[0][2]);
        mShopname_username.setText(sArrText260[0][3]);
        mShopname_reminder.setText(sArrText260[0][4]);
        mLv_helper_pin.setAdapter(new PerspectiveAdapter(this, sArrList260));
        mLv_helper_pin.addFooterView(mFootView);
    }

    /**
     * Binds each row of sArrList260 to an item_perspective view, reusing recycled views through a
     * ViewHolder kept in the view's tag.
     */
    private class PerspectiveAdapter extends BaseAdapter {

        private Context context;
        private String[][] sArrList260;

        public PerspectiveAdapter(Context context, String[][] sArrList260) {
            this.context = context;
            this.sArrList260 = sArrList260;
        }

        @Override
        public int getCount() {
            return sArrList260.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row, or a boxed 0 when the array is null.
            return sArrList260 != null ? sArrList260[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Column 0 equal to "1" picks the green label with black 20sp amount text, and any
            // other value picks the blue label with medium 14sp text. Both branches set all four
            // properties because a recycled view still carries the previous row's style.
            if ("1".equals(sArrList260[position][0])) {
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextSize(20);
            } else {
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextSize(14);
            }
            //异步加载图片
            String sTag = sArrList260[position][2];
            // The avatar is tagged before the load so funThreadNoticImagview can find it by the
            // same column-2 value; a recycled view gets the new row's tag, so a late image for its
            // old row no longer matches it.
            viewHolder.mPerspective_shopname.setTag(sTag);
            //显示图片
            new clsDataBase().funLoadImage(TheHigherPerspectiveActivity.this, viewHolder.mPerspective_shopname, Handler.mUIHandler,
                    "", "", sArrList260[position][1],sArrList260[position][2]);
            // Columns 3, 4 and 5 hold the name, the label text and the amount.
            viewHolder.mPerspective_name.setText(sArrList260[position][3]);
            viewHolder.mPerspective_label.setText(sArrList260[position][4]);
            viewHolder.mPer_money.setText(sArrList260[position][5]);

            return convertView;
        }

        /**
         * Keeps the row's child views, looked up once when the row is inflated, so getView does
         * not search the layout again on reuse.
         */
        class ViewHolder {
            View mIcon_top_line;
            ImageView mIv_route_icon;
            View mIcon_bottom_line;
            CircleImageView mPerspective_shopname;
            TextView mPerspective_name;
            TextView mPer_money;
            TextView mPerspective_label;
            TextView mPer_money_yuan;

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
}
