/*
 * Lists shops fetched through function code "1100" and opens a shop's manager page when one is
 * tapped. onCreate finds the views, then starts a background request that reports back through the
 * Handler callback. When the reply is marked successful, its payload is converted into a row table
 * kept in sArr1100 and shown by ChoiceAdapter. In each row, column 2 is the displayed name and
 * columns 0 and 1 go to the image loader. Column 1 is also sent as "factoryid" when the row is
 * tapped. The back arrow and the back key both close the activity.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

public class ChoiceShopActivity extends AppCompatActivity {


    private LinearLayout mActivity_choice_shop;
    private RelativeLayout mNotification_merchant_title;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private ListView mChoice_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_choice_shop);
        initView();
        initData();
        initListener();

    }

    private void initListener() {

        mChoice_list.setOnItemClickListener(new MyOnItemClickListener());
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key closes the activity here, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            // Taps before the "1100" reply has filled the table do nothing. position indexes the
            // same array the adapter was given, so the tapped row and the extra match.
            if (choiceAdapter != null && sArr1100 != null && sArr1100.length>0)
            {
                // 点击事件
                Intent intent = new Intent(ChoiceShopActivity.this, HomePageManagerActivity.class);
                intent.putExtra("factoryid", sArr1100[position][1]);
                startActivity(intent);
            }
        }
    }

    private ChoiceAdapter choiceAdapter;

    private class ChoiceAdapter extends BaseAdapter {


        /**
         * This is the adapter's own reference to the table; each row needs at least three columns
         * (0, 1 and 2).
         */
        private String[][] sArr1100;

        public ChoiceAdapter(String[][] sArr1100)
        {
            this.sArr1100 = sArr1100;
        }
        @Override
        public int getCount() {
            return sArr1100!=null?sArr1100.length:0;
        }

        @Override
        public Object getItem(int position) {
            // The 0 fallback is never returned in practice, because getCount reports 0 rows when
            // the table is null.
            return sArr1100!=null?sArr1100[position]:0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Row views are recycled: a new view is inflated only when none is offered, and the
            // holder is kept in the view's tag to avoid repeated lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(ChoiceShopActivity.this,R.layout.choice_item,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.name.setText(sArr1100[position][2]);
            clsDataBase mDataBase = new clsDataBase();
            // A loader is created for each bound row, and it is given the row's first two columns
            // along with the target ImageView.
            mDataBase.funLoadImage(ChoiceShopActivity.this, viewHolder.image, Handler.mUIHandler,"", "", sArr1100[position][0] , sArr1100[position][1] );
            return convertView;
        }
        class ViewHolder {
            ImageView image;
            TextView name;
            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.choice_image);
                name =  (TextView)view.findViewById(R.id.choice_name);
            }
        }
    }

    /**
     * This stays null until a successful "1100" reply arrives, and the item click guard depends on
     * that.
     */
    private String[][] sArr1100;
    /**
     * 加载数据
     */
    private void initData() {
        clsChildThread mChildThread = new clsChildThread();
        // The request is tagged "1100", the code the Handler callback checks to recognise its
        // reply.
        mChildThread.funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1100", "");

    }


    /**
     * This is a field initializer, so the callback exists from construction, before onCreate calls
     * initData, which hands it Handler.mUIHandler.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }
        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            // ---------执行线程声明完毕-------执行下一步
            try {
                if (bTrue && sArrData != null) {
                    if ("1100".equals(sFunNumber)) {
                        // 获取店铺信息
                        if (mChoice_list == null)
                            return;
                        // The first element must be "1" for the reply to be used, and the second
                        // holds the table text to convert. Any other reply leaves the list empty.
                        if (sArrData != null && sArrData.length > 1) {
                            if ("1".equals(sArrData[0])) {
                                sArr1100 = clsBase.funConvertNetData(sArrData[1]);
                                // A converted table with no rows leaves the list without an
                                // adapter.
                                if (sArr1100 !=null && sArr1100.length>0){
                                    choiceAdapter = new ChoiceAdapter(sArr1100);
                                    mChoice_list.setAdapter(choiceAdapter);
                                }
                            }
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                // Any error while handling the reply is printed and the list is left as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });

    private void initView() {
        mActivity_choice_shop = (LinearLayout) findViewById(R.id.activity_choice_shop);
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mChoice_list = (ListView) findViewById(R.id.choice_list);
    }
}
