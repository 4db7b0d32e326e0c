/*
 * Lets the shop owner enter a parent category name and a list of sub-category names, then posts
 * them all in one request. Taps on the add-sub-category text move names from the input field into
 * mListClassify, which backs the list view through a freshly built adapter. addTextWathc rewrites
 * a name already in the list by its position. On save, any text still in the input field is added
 * too, all names are joined into sb, addClassify posts the shop id, parent name and joined string,
 * and the screen closes. The server's state code decides which toast, if any, appears.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.Classifys;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreFilterChildLvAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 添加子类
 *
 */
public class MyStoreAddChild extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate to the most recently created screen and returned by getInstance; nothing
     * here clears it when that screen finishes.
     */
    private static MyStoreAddChild instance;

    /**
     * 添加子分类
     */
    private TextView mTextAddSubClssify;

    /**
     * 输入子分类名称
     */
    private EditText mEdtClassfiyName;

    /**
     * 子分类列表
     */
    private ListView childLv;
    /**
     * 保存按钮
     */
    private Button mBtnAddClassify;

    /**
     * 分离子分类
     */
    private String[] sunName;

    /**
     * 保存所有子类
     */
    private StringBuffer sb = new StringBuffer();

    private boolean flag = true;

    /**
     * 父类名称
     */
    private EditText className;

    /**
     * 子分类布局
     */
    private LinearLayout mLayoutClassify;

    private List<String> values = new ArrayList<String>();

    /**
     * Sub-category entries in the order they were added. The same list is passed to every adapter
     * built here and is changed in place by addTextWathc.
     */
    public List<Classifys> mListClassify = new ArrayList<Classifys>();

    /**
     * Counts taps on the add-sub-category text. The first tap only shows the input row, and each
     * later tap commits the field's text. Save treats a count of 1 or more as meaning the row is
     * in use, so it requires the field to be filled.
     */
    private int subCount;
    private int position;
    private MyStoreFilterChildLvAdapter adapter;

    /**
     * The list is cleared after the default back handling finishes the screen, so no entries stay
     * on this instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mListClassify.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_classify_add_child);
        initView();
        // Set only after initView, so a caller of getInstance gets a screen whose views are
        // already bound.
        instance = MyStoreAddChild.this;

    }

    @Override
    protected void onResume() {
        // Keeps the list across resumes so the names already shown are joined into the save
        // request.
        if (mListClassify == null) {
            mListClassify = new ArrayList<Classifys>();
        }
        LogTool.i("size()" + mListClassify.size());
        super.onResume();
    }

    public static MyStoreAddChild getInstance() {
        return instance;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Each created screen starts with an empty list, replacing the one made by the field
        // initializer.
        mListClassify = new ArrayList<Classifys>();
        LogTool.i("size()" + mListClassify.size());
        mEdtClassfiyName = (EditText) findViewById(R.id.edt_add_classify_name);

        mLayoutClassify = (LinearLayout) findViewById(R.id.child_title_view2);

        mTextAddSubClssify = (TextView) findViewById(R.id.txt_add_subclassify);
        mTextAddSubClssify.setOnClickListener(MyStoreAddChild.this);

        mBtnAddClassify = (Button) findViewById(R.id.btn_add_classify);
        mBtnAddClassify.setOnClickListener(MyStoreAddChild.this);


        childLv = (ListView) findViewById(R.id.filter_child_lv);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.layout_child_back);
        title_back.setOnClickListener(MyStoreAddChild.this);

        className = (EditText) findViewById(R.id.edt_classify_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layout_child_back:
                finish();
                break;
            case R.id.txt_add_subclassify:

                // The count goes up before the check. From 0, the first tap makes it 1 and only
                // shows the layout. The second tap makes it 2 and takes the field's text.
                subCount++;
                mLayoutClassify.setVisibility(View.VISIBLE);
                if (subCount > 1) {
                    /**
                     * 判断子分类是否被输入
                     */
                    if (TextUtils.isEmpty(mEdtClassfiyName.getText())) {
                        ToastUtils.makeText(MyStoreAddChild.this, "请输入子分类名称");
                    } else {
                        /**
                         * 获取输入数据
                         */
                        Classifys classify = new Classifys();
                        classify.setName(mEdtClassfiyName.getText().toString());
                        mListClassify.add(classify);
                        mEdtClassfiyName.setText("");
                        // A new adapter over the same list is set after each add, so the ListView
                        // shows the whole list with the newest entry last.
                        adapter = new MyStoreFilterChildLvAdapter(MyStoreAddChild.this, mListClassify);
                        childLv.setAdapter(adapter);

                    }
                }
                break;

            case R.id.btn_add_classify:

                // The parent name is checked first; when it is empty the code only shows a toast,
                // and the screen stays open.
                if (TextUtils.isEmpty(className.getText())) {
                    ToastUtils.makeText(this, "父类名称不能为空");
                } else {
                    if (subCount >= 1) {
                        // Once the input row has been shown, save refuses an empty field, and
                        // break leaves the switch without posting.
                        if (TextUtils.isEmpty(mEdtClassfiyName.getText())) {
                            ToastUtils.makeText(MyStoreAddChild.this, "请输入子分类名称");
                            break;
                        }
                        /**
                         * 获取输入数据
                         */
                        Classifys classify = new Classifys();
                        classify.setName(mEdtClassfiyName.getText().toString());
                        // The text still in the field becomes the last sub-category, so the user
                        // need not tap add for the final name.
                        mListClassify.add(classify);
                    }

                    sunName = new String[subCount];

                    // Rebuilt on every save so repeated saves do not pile up names. Each name is
                    // followed by a comma: names A and B give "A,B,".
                    sb = new StringBuffer();
                    for (int i = 0; i < mListClassify.size(); i++) {
                        sb.append(mListClassify.get(i).getName() + ",");

                    }

                    LogTool.i("sb::::" , sb.toString());

                    // addClassify reads sb and className, so it has to run after the loop. The
                    // request is asynchronous, and finish() does not wait for its response.
                    addClassify();
                    finish();
                }
                break;
        }

    }

    /**
     * Replaces the name at posi with editValue and reloads the adapter from the full list. The
     * adapter must already exist, which happens only after a sub-category has been committed by a
     * tap. posi must be within 0..size-1, or get throws.
     */
    public void addTextWathc(int posi , String editValue){
        position  = posi;
        mListClassify.get(posi).setName(editValue);
        adapter.clear();
        adapter.addMore(mListClassify);
        adapter.notifyDataSetChanged();
        LogTool.i("msg" + editValue);


    }

    /**
     * 添加分类
     */
    public void addClassify() {
        // Sends the shopid from PrefUtils, the parent name, and the comma-joined sub-category
        // string built in onClick.
        RequestParams params = new RequestParams();
        params.put("shopid", PrefUtils.getInstance().getAppshopid() + "");
        params.put("classname" , className.getText().toString());
        params.put("subclass"  , sb.toString());

        Http.post(this, Urls.ADD_CLASSIFY, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("新增分类" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);
                            // State 100 only logs. 120 calls App.getInstance().getKey(). 101 shows
                            // the message ErrorParser reads from the same body. Any other state
                            // shows the generic error toast.
                            if (state == 100) {
                                LogTool.i("新增分类成功!");

                            } else if (state == 120) {

                                App.getInstance().getKey();

                            } else if (state == 101) {

                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreAddChild.this,
                                        error.parseJSON(data));

                            } else {

                                ToastUtils
                                        .makeTextError(MyStoreAddChild.this
                                                .getApplicationContext());

                            }
                        } catch (JSONException e) {
                            // A body the parser cannot read is only printed, and no toast is
                            // shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Network and HTTP failures are only logged.
                        LogTool.i("ComeHelpMe", error.toString());

                    }


                });
    }

}
