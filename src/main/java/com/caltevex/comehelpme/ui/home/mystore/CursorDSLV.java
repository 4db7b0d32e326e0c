/*
 * Shows the shop's top-level product categories in a drag-sortable list and lets the user reorder,
 * rename and delete them. getClassify posts the stored shop id with parent class 0, and on status
 * 100 initView packs the parsed list into a MatrixCursor for MAdapter; this repeats after every
 * successful fetch, including the one from onResume. The edit button flips isSortEdt, which
 * MAdapter reads to show drag handles and editable names. Saving sends names through updateName
 * and updateClassfiyName, and only when that succeeds sends the order through updateClassify,
 * which then refetches. Deletion goes through DialogActivity and returns through onActivityResult
 * to deleteClassify, which also refetches on success.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.draglistview.DragSortListView;
import com.caltevex.comehelpme.customview.draglistview.SimpleDragSortCursorAdapter;
import com.caltevex.comehelpme.entity.GetClassify;
import com.caltevex.comehelpme.entity.GetClassifyList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetClassifyDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class CursorDSLV extends BaseActivity implements View.OnClickListener {
    private DragSortListView dslv;
    public SimpleDragSortCursorAdapter adapter;
    /**
     * True while the list is in edit mode; onClick toggles it, and MAdapter.getView and onKeyDown
     * read it.
     */
    private boolean isSortEdt = false;
    private TextView fenleiEdt;
    private TextView mTextNoClassifyNum;
    public static Button bt;
    /**
     * Whether the delete button of the row at btnPosition is open; tapping a different row's
     * remove icon resets it so that row opens instead of closing.
     */
    private boolean isShowDel = false;
    private int backFlag = 0;
    /**
     * map, map1 and map2 hold, by row position, the delete button, remove icon and drag handle of
     * rows whose remove icon was tapped; only the entry at btnPosition is read back, to close that
     * row before another opens.
     */
    private Map<Integer, Object> map = new HashMap<>();
    private Map<Integer, Object> map1 = new HashMap<>();
    private Map<Integer, Object> map2 = new HashMap<>();
    public static PopupWindow delpopupWindow;
    public static int fenlei_del;
    /**
     * Position of the row whose remove icon was tapped last.
     */
    int btnPosition;

    public List<String> mListId = new ArrayList<>();
    /**
     * Ids in list order, each followed by a comma, e.g. "12,15,"; updateClassify sends it as
     * classifyid.
     */
    private String ids;
    private List<String> classfiName = new ArrayList<>();

    /**
     * Result of the last successful fetch; initView reads the not-classified count and the list
     * from it, so initView must only run after getClassify has succeeded.
     */
    private GetClassifyList getClassify;
    private List<GetClassify> getClassifyList;
    /**
     * Set in onCreate and returned by getInstance; it holds the most recently created instance.
     */
    private static CursorDSLV instance;
    public static View vs;
    /**
     * Request code of the delete confirmation dialog, matched in onActivityResult.
     */
    private final int DELET_CLASSIFY = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cursor_main);
        initTitle();
        setBaseTitle("分类管理");
        setHideMenu();

        // The request is asynchronous; the views are built later from its success callback, not
        // here.
        getClassify();
        instance = this;
    }

    public static CursorDSLV getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        // Refetches each time the screen comes back to the foreground, e.g. after adding a
        // category in MyStoreAddChild; on first start this adds a second fetch to the one in
        // onCreate.
        getClassify();
        super.onResume();
    }

    /**
     * Runs after every successful fetch, so it finds the views again, sets the listeners again and
     * creates a fresh MAdapter and cursor each time.
     */
    private void initView() {
        mTextNoClassifyNum = (TextView) findViewById(R.id.txt_notclassifynum);
        mTextNoClassifyNum.setText(getClassify.getNotclassifynum() + "件商品");

        fenleiEdt = (TextView) findViewById(R.id.fenlei_edt);
        fenleiEdt.setOnClickListener(this);
        Button magAddFenlBtn = (Button) findViewById(R.id.mag_add_fl_btn);
        magAddFenlBtn.setOnClickListener(this);

        String[] mCursorCols = new String[]{"name"};
        int[] mTextIdList = new int[]{R.id.text};
        // Created with a null cursor; the rows arrive at the end through changeCursor.
        adapter = new MAdapter(this, R.layout.mystore_classify_list_item, null,
                mCursorCols, mTextIdList, 0);


        // Each row's data is packed into the single "name" column as "classname,goodsnum.id". For
        // example "Fruit,3.12" holds name "Fruit", 3 goods and id "12". MAdapter.getView splits it
        // on the first ',' and the first '.' after it, so the name must not hold a ','.
        dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(adapter);

        // The _id column gets the row index i; the category id travels inside the packed name
        // text.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        String[] s = new String[getClassifyList.size()];
        for (int i = 0; i < getClassifyList.size(); i++) {
            s[i] = getClassifyList.get(i).getClassname() + "," + getClassifyList.get(i).getGoodsnum() + "." + getClassifyList.get(i).getAppproductclassid();
        }
        String[] artistNames = s;

        for (int i = 0; i < artistNames.length; i++) {

            // Each row is (i, packed text), e.g. (0, "Fruit,3.12").
            cursor.newRow()
                    .add(i)
                    .add(artistNames[i]);
        }
        // Hands the filled cursor to the adapter, which then shows one row per category.
        adapter.changeCursor(cursor);

    }

    /**
     * Clears mListId before the rebind, since each getView call appends to it.
     */
    public void notic() {
        mListId.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);
        // Expects the result to carry the category id under "cid", the id the row's delete button
        // put into the DialogActivity intent.
        if (resultCode == Activity.RESULT_OK && requestCode == DELET_CLASSIFY) {
            String cid = data.getExtras().getString("cid");
            deleteClassify(cid);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenlei_edt:   //编辑分类

                // The first tap enters edit mode and the second tap saves.
                if (!isSortEdt) {
                    isSortEdt = true;
                    fenleiEdt.setText("保存");

                    mListId.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    isSortEdt = false;
                    fenleiEdt.setText("编辑");

                    mListId.clear();
                    // Ids are re-read from each adapter row in turn; for "Fruit,3.12" the ',' is
                    // at 5, the next '.' at 7, so substring(8) yields "12".
                    for (int i = 0; i < adapter.getCount(); i++) {
                        String row = rowText(i);
                        mListId.add(row.substring(row.indexOf(".", row.indexOf(",") + 1) + 1));
                    }

                    // With ids 12 and 15 this builds "12,15,", trailing comma included, which
                    // updateClassify sends unchanged.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mListId.size(); i++) {
                        sb.append(mListId.get(i) + ",");
                    }
                    ids = sb.toString();
                    LogTool.i("ids::" + ids);

                    // With no rows nothing is sent; otherwise updateName saves the names and, only
                    // if that succeeds, the order follows.
                    if (mListId.size() > 0) {
                        updateName();
                    }

                    // Cleared so that the rebind below refills it.
                    mListId.clear();
                }
                adapter.notifyDataSetChanged();

                break;
            case R.id.mag_add_fl_btn:   //新增分类
                // The new category appears when onResume refetches on return.
                startActivity(new Intent(this, MyStoreAddChild.class));
                break;
        }
    }


    /**
     * Binds one packed cursor row to a list item and switches its look between view mode and edit
     * mode by isSortEdt.
     */
    private class MAdapter extends SimpleDragSortCursorAdapter {
        private Context mContext;
        private String[] cols;

        public MAdapter(Context ctxt, int rmid, Cursor c, String[] cols, int[] ids,
                        int something) {
            super(ctxt, rmid, c, cols, ids, something);
            mContext = ctxt;
            this.cols = cols;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so the listeners
            // and map entries below refer to the view made in this call.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.mystore_classify_list_item, null);
            final View delete = view.findViewById(R.id.click_remove);
            final View dragHandle = view.findViewById(R.id.drag_handle);
            final View right = view.findViewById(R.id.fenlei_right);
            final View sortDelBtn = view.findViewById(R.id.sort_del_btn);
            final EditText CursorEdt = (EditText) ViewHolder.get(view, R.id.Cursor_edt);
            LinearLayout toChildLayout = (LinearLayout) view.findViewById(R.id.to_child_layout);
            TextView cursor_type = (TextView) ViewHolder.get(view, R.id.cursor_type);
            // The cast holds because initView only ever supplies a MatrixCursor.
            final MatrixCursor cursor = (MatrixCursor) getItem(position);


            // For "Fruit,3.12": index is 5, index2 is 7, so the name is "Fruit", goodsNum "3" and
            // pId "12"; a '.' inside the name still parses, as the '.' search starts after the
            // first ','.
            int index = cursor.getString(1).indexOf(",");

            final String classifyName = cursor.getString(1).substring(0, index);//分类名称

            int index2 = cursor.getString(1).indexOf(".", index + 1);

            String goodsNum = cursor.getString(1).substring(index + 1, index2);//商品个数
            final String pId = cursor.getString(1).substring(index2 + 1);//分类id

            // One entry is appended per bind, so the same id can appear in updaNames many times.
            nameData nameDatas = new nameData();
            nameDatas.id = pId;
            nameDatas.name = classifyName;
            updaNames.add(nameDatas);

            // mListId is refilled as rows are bound, so callers clear it before
            // notifyDataSetChanged(). The save step rebuilds it from the adapter's current order
            // before sending.
            mListId.add(pId);

            CursorEdt.setText(classifyName);

            // With goodsNum "3" this shows "3件商品".
            cursor_type.setText(goodsNum + "件商品");
            // Edit mode shows the remove icon and drag handle, hides fenlei_right and makes the
            // name editable.
            if (isSortEdt) {

                delete.setVisibility(View.VISIBLE);
                dragHandle.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);

                CursorEdt.setFocusable(true);
                CursorEdt.setClickable(true);


            } else {

                // View mode makes the name read-only and hides the edit controls.
                delete.setVisibility(View.GONE);
                dragHandle.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);

                CursorEdt.setFocusable(false);
                CursorEdt.setClickable(false);

                // Set only in view mode; because each bind inflates a new view, rows in edit mode
                // carry no such listener.
                toChildLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        startActivity(new Intent(CursorDSLV.this, MyStoreClassifyChild.class).putExtra("name", classifyName).putExtra("pid", pId));
                    }
                });

            }

            // Before acting, the row tapped last is closed: its delete button hidden, its drag
            // handle shown and its icon rotation cleared.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (map.size() > 0) {
                        if (btnPosition != position) {
                            isShowDel = false;
                        }
                        ((View) map2.get(btnPosition)).setVisibility(View.VISIBLE);
                        ((View) map.get(btnPosition)).setVisibility(View.GONE);
                        ((View) map.get(btnPosition)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_exit));
                        ((View) map1.get(btnPosition)).clearAnimation();
                    }
                    map.put(position, sortDelBtn);
                    map1.put(position, delete);
                    map2.put(position, dragHandle);
                    btnPosition = position;
                    // A second tap on the open row only shows its drag handle again, since the
                    // block above already hid the button; otherwise the icon turns 90 degrees over
                    // 500 ms, stays turned, and the delete button slides in.
                    if (isShowDel) {
                        isShowDel = false;
                        ((View) map2.get(position)).setVisibility(View.VISIBLE);
                    } else {
                        RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        animation.setRepeatCount(0);
                        isShowDel = true;
                        ((View) map2.get(position)).setVisibility(View.GONE);
                        ((View) map.get(position)).setVisibility(View.VISIBLE);
                        ((View) map.get(position)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_in));
                        ((View) map1.get(position)).setAnimation(animation);
                    }
                }
            });

            sortDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the confirmation dialog for a result; the category id goes along as
                    // cid so onActivityResult can pass it to deleteClassify.
                    startActivityForResult(new Intent(CursorDSLV.this, DialogActivity.class).putExtra("title", "").putExtra("cid", pId).putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？"), DELET_CLASSIFY);
                }
            });

            return view;
        }

    }

    /**
     * Back in edit mode leaves edit mode without saving, so typed names and the drag order are not
     * sent; outside edit mode it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSortEdt) {
                isSortEdt = false;
                adapter.notifyDataSetChanged();

                fenleiEdt.setText("编辑");
            } else {
                finish();

            }
        }
        return false;
    }


    /**
     * Fetches the top-level categories (parentclassid 0) of the stored shop. Status 100 stores the
     * result and rebuilds the list, 120 calls App's getKey, 101 toasts the server's message, and
     * any other status shows a generic error; JSON errors and network failures are only logged and
     * leave the list as it was.
     */
    public void getClassify() {

        RequestParams params = new RequestParams();
        // Prefixing "" turns the shop id into a String whatever its type.
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("parentclassid", "0");

        Http.post(this, Urls.GET_CLASSIFY, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String data = new String(responseBody);

                LogTool.i("获取分类列表" + data);

                StateParser parser = new StateParser();
                GetClassifyDao dao = new GetClassifyDao();

                try {

                    Integer state = parser.parseJSON(data);

                    if (state.intValue() == 100) {

                        getClassify = dao.parseJSON(data);
                        getClassifyList = getClassify.getClassifylist();
                        // Rebuilds the whole list from the new data, which also drops any unsaved
                        // edits on screen.
                        initView();
                    } else if (state.intValue() == 120) {
                        App.getInstance().getKey();
                    } else if (state.intValue() == 101) {

                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(CursorDSLV.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });


    }


    /**
     * Deletes one category by id, with the same status handling as getClassify; on 100 it
     * refetches, and the refetch rebuilds the list through initView.
     */
    public void deleteClassify(final String pid) {

        RequestParams params = new RequestParams();
        params.put("appproductclassid", pid);

        Http.post(this, Urls.DELET_CLASSIFY, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);

                LogTool.i("删除父分类" + data);

                StateParser parser = new StateParser();

                try {

                    Integer state = parser.parseJSON(data);

                    if (state.intValue() == 100) {
                        LogTool.i("删除成功");
                        getClassify();
                    } else if (state.intValue() == 120) {
                        App.getInstance().getKey();
                    } else if (state.intValue() == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(CursorDSLV.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });


    }


    /**
     * Sends the saved order as ids (e.g. "12,15,") with isparent 0. It runs only after
     * updateClassfiyName succeeds, and on status 100 it refetches so the list shows the server's
     * new order.
     */
    public void updateClassify() {

        RequestParams params = new RequestParams();
        params.put("classifyid", ids);
        params.put("isparent", "0");

        Http.post(this, Urls.UPDATE_CLASSIFY_SORT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);

                LogTool.i("更新列表" + data);

                StateParser parser = new StateParser();


                try {

                    Integer state = parser.parseJSON(data);

                    if (state.intValue() == 100) {

                        getClassify();
                    } else if (state.intValue() == 120) {
                        App.getInstance().getKey();
                    } else if (state.intValue() == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(CursorDSLV.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });


    }

    private List<Integer> pid = new ArrayList<>();
    /**
     * Filled by MAdapter.getView with an id and name pair on each bind.
     */
    private List<nameData> updaNames = new ArrayList<>();

    /**
     * Reads each visible row's EditText, in step with mListId; rows off screen keep their loaded
     * name. It builds "12=Fruit,15=Veg,"
     * and drops the last character before sending "12=Fruit,15=Veg".
     */
    public void updateName() {
        StringBuffer updateName = new StringBuffer();
        boolean runall = true;
        for (int i = 0; i < mListId.size(); i++) {
            // getChildAt takes an index among the visible rows, so list position i maps to i minus
            // the first visible position; rows above or below the screen give null.
            View child = dslv.getChildAt(i - dslv.getFirstVisiblePosition());
            if (child == null) {
                String row = rowText(i);
                // For "Fruit,3.12" this appends "12=Fruit,".
                updateName.append(mListId.get(i) + "=" + row.substring(0, row.indexOf(",")) + ",");
                continue;
            }
            EditText name = (EditText) child.findViewById(R.id.Cursor_edt);
            LogTool.i("name" + name.getText().toString());
            // ',' and '=' separate the pairs in the sent list, so one visible name holding either
            // stops the whole save, the order update included.
            if (name.getText().toString().contains(",")||name.getText().toString().contains("=")) {
                runall = false;
                break;
            }
            updateName.append(mListId.get(i)+"="+ name.getText().toString()+",");
        }
        if (runall) {
            // Needs at least one row, since an empty buffer makes substring(0, -1) throw; onClick
            // checks mListId.size() > 0 before calling.
            updateClassfiyName(updateName.toString().substring(0,updateName.length()-1));
        }else {
            ToastUtils.makeText(this,"不能输入,或=");
        }
    }

    /**
     * Returns the packed "name,goodsnum.id" text of the adapter row at position, read from cursor
     * column 1.
     */
    private String rowText(int position) {
        return ((Cursor) adapter.getItem(position)).getString(1);
    }

    /**
     * Sends the "id=name" pairs as classifylist; on status 100 it goes on to updateClassify, so
     * the order is saved only after the names succeed.
     */
    public void updateClassfiyName(String updateId) {
        RequestParams params = new RequestParams();
        params.put("classifylist", updateId);

        Http.post(this, Urls.UPDATE_CLASSIFY_NAME, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);

                LogTool.i("更新列表" + data);

                StateParser parser = new StateParser();

                try {

                    Integer state = parser.parseJSON(data);

                    if (state.intValue() == 100) {
                        updateClassify();
                    } else if (state.intValue() == 120) {
                        App.getInstance().getKey();
                    } else if (state.intValue() == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(CursorDSLV.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }


    /**
     * One category id and name pair, collected by getView.
     */
    public class nameData {
        String id;
        String name;
    }

}
