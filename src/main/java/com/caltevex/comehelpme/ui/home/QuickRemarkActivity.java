/*
 * Lets the user type a free-text remark and optionally pick a preset remark from a pop-up list,
 * then hands both back to the caller. onCreate reads the extras "isRemark", "remarkInfo",
 * "shop_input" and "user_input". initView binds the views and sets whether the picker row shows.
 * initListenre wires the clicks and the text watcher, and initData then fills the fields and
 * copies the presets into mList. The finish button is marked selected while either text is
 * non-empty, and only then returns both strings with RESULT_OK.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.CustomPopWindow;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickRemarkActivity extends AutoLayoutActivity {
    private RelativeLayout mRemark_buy_title;
    private ImageView mRemark_buy_back;
    private TextView mRemark_buy_title_content;
    private EditText mRemark_edit;
    private LinearLayout mRemark_linear;
    private TextView mRemark_shopinfo;
    private View v1;
    private View v2;
    private TextView mRemark_tv;
    private Button mBtn_remark;
    private View v3;
    private Intent intent;
    /**
     * Only the exact string "1" shows the preset picker row and its dividers; null or any other
     * value hides them.
     */
    private String isRemark;
    private String[] remarkInfos;
    /**
     * Holds the same list object as mList, taken back from the adapter, so pop-up positions index
     * the shown items directly.
     */
    private List<String> getmList;
    //定义弹框
    private CustomPopWindow mListPopWindow;
    private ListView listView;
    /**
     * Starts empty and is filled once in initData from the "remarkInfo" extra; every pop-up built
     * later shows this list.
     */
    private List<String> mList = new ArrayList<>();
    private String shop_input;
    private String user_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_remark);
        intent = getIntent();
        isRemark = intent.getStringExtra("isRemark");
        remarkInfos = intent.getStringArrayExtra("remarkInfo");
        shop_input = intent.getStringExtra("shop_input");
        user_input = intent.getStringExtra("user_input");
        initView();
        // Listeners are attached before initData, so the setText in initData already fires the
        // text watcher and sets the button's selected state.
        initListenre();
        initData();
    }

    private void initData() {
        // Only an exact empty string takes the hint branch; a missing extra (null) goes to the
        // setText branch.
        if(!"".equals(user_input)){
            mRemark_edit.setText(user_input);
        }else{
            CharSequence hint = mRemark_edit.getHint();
            mRemark_edit.setHint(hint);
        }
        if(!"".equals(shop_input)){
            mRemark_shopinfo.setVisibility(View.VISIBLE);
            mRemark_shopinfo.setText(shop_input);
            // The OR keeps a selection already set by the text watcher when initData filled the
            // edit text; any non-empty shop text also selects the button.
            mBtn_remark.setSelected(mBtn_remark.isSelected() || mRemark_shopinfo.getText().length() > 0);
        }else{
            mRemark_shopinfo.setVisibility(View.GONE);
        }
        // The caller must pass a "remarkInfo" array; if the extra is missing, remarkInfos is null
        // and this loop throws.
        for (int i = 0; i < remarkInfos.length; i++) {
            mList.add(remarkInfos[i]);
        }
    }

    private void initListenre() {
        mRemark_buy_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRemark_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListView();
            }
        });
        mRemark_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button counts as active unless both the typed text and the chosen preset are
                // empty, e.g. "" and "" gives false, "a" and "" gives true.
                String inputString = s.toString();
                if(inputString.isEmpty()&&mRemark_shopinfo.getText().toString().isEmpty()){
                    mBtn_remark.setSelected(false);
                }else{
                    mBtn_remark.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //完成
        mBtn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the selected state: with both texts empty the tap does nothing and
                // the screen stays open.
                if(!mRemark_edit.getText().toString().isEmpty()||!mRemark_shopinfo.getText().toString().isEmpty()){
                    // The results go onto the intent that launched this screen and are returned as
                    // its result data.
                    intent.putExtra("user_input",mRemark_edit.getText().toString());
                    intent.putExtra("shop_input",mRemark_shopinfo.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void showPopListView() {
        // Hides the soft keyboard first so it does not cover the full-screen list.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.getApplicationContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRemark_linear.getWindowToken(), 0);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.list_array,null);
        // Must run before the listener below, because it is what assigns listView from the
        // inflated content.
        handleListView(contentView);
        // Each tap builds a new full-screen pop-up, dims the background to alpha 0.7 and anchors
        // it under the finish button, 20 px lower.
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f) //调整透明度
                .setAnimationStyle(R.style.AnimBottom)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(mBtn_remark, 0, 20);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListPopWindow.dissmiss();
                mRemark_shopinfo.setVisibility(View.VISIBLE);
                // The chosen preset replaces any earlier one, and the button becomes active
                // because the shop text is now non-empty.
                mRemark_shopinfo.setText(getmList.get(position));
                mBtn_remark.setSelected(true);
            }
        });
    }

    private void handleListView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listView);
        MyAdapter myAdapter = new MyAdapter();
        myAdapter.setmList(mList);
        // getmList returns the list just passed in, so getmList and mList end up as the same
        // object.
        getmList = myAdapter.getmList();
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRemark_buy_title = (RelativeLayout) findViewById(R.id.remark_buy_title);
        mRemark_buy_back = (ImageView) findViewById(R.id.remark_buy_back);
        mRemark_buy_title_content = (TextView) findViewById(R.id.remark_buy_title_content);
        mRemark_edit = (EditText) findViewById(R.id.remark_edit);
        mRemark_linear = (LinearLayout) findViewById(R.id.remark_linear);
        mRemark_shopinfo = (TextView) findViewById(R.id.remark_shopinfo);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        // Runs after mRemark_linear and v1 to v3 are found, since it changes their visibility;
        // mBtn_remark is bound after it and isShow does not use it.
        isShow();
        mRemark_tv = (TextView) findViewById(R.id.remark_tv);
        mBtn_remark = (Button) findViewById(R.id.btn_remark);

    }

    private void isShow() {
        if ("1".equals(isRemark)) {
            mRemark_linear.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
        } else {
            mRemark_linear.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        }
    }

    /**
     * ListView adapter over a list of strings held by reference; setmList must be called before
     * the adapter is attached, since getCount reads mList.size().
     */
    class MyAdapter extends BaseAdapter {
        private List<String> mList;

        public void setmList(List<String> mList) {
            this.mList = mList;
        }
        public List<String> getmList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, e.g. the third row has id 2.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row and its ViewHolder from the tag, and inflates a new row only
            // when none is given.
            ViewHolder viewHolder = null;
            if (view == null) {
                // Inflates against the parent for its layout params without attaching it; the
                // ListView adds the row itself.
                view = LayoutInflater.from(QuickRemarkActivity.this).inflate(R.layout.list_remark_item, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                // Scaling runs only on newly inflated rows, so a recycled row is never scaled
                // twice.
                AutoUtils.autoSize(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.mDeskNum.setText(mList.get(i));
            return view;
        }

        class ViewHolder {
            private TextView mDeskNum;

            public ViewHolder(View view) {
                mDeskNum = (TextView) view.findViewById(R.id.item_remark_desknum);
            }
        }

    }
}
