/*
 * Screen where the user grabs a nearby task by writing a postscript and optionally attaching
 * recommended goods from those their shop sells for others. Pressing the grab button with a
 * non-empty postscript starts a chain of three server calls: getIsTaskId checks the task,
 * getMyShopStatus checks the user's shop, and robSpecTask submits the grab. Each step starts the
 * next only on success, and the shared progress dialog pd stays up across them. Goods are added
 * through getProxyGoodsNum, which opens a search screen for request 10; onActivityResult then
 * merges mapGoodsId into getMyWareHouseList via getMapGoodsId, and deleteReconmend removes
 * entries, with the list, the id string sb and the grid adapter rebuilt together. Each server
 * reply is routed by its state code: 100 continues, 120 calls App.getKey, 101 shows the server's
 * error text, and anything else shows a generic error.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetNearTask;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.FragmentTask;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSet;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreTuiJianGridAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢任务:附言
 */
public class PublicTaskRobGoodsAddInfo extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private GridView taskRobGodAdGrid;
    private EditText godAddContent;
    private TextView godTextWatch;
    private Button godRobBtn;
    private ProgressDialog pd;
    private MyStoreTuiJianGridAdapter adapter;
    /**
     * Comma-joined ids of getMyWareHouseList with a trailing comma, e.g. ids 5 and 9 give "5,9,".
     * It is rebuilt from the list by getMapGoodsId and deleteReconmend and sent as recommendgoods.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Read from the launching intent in onCreate; sent to both the validity check and the grab
     * request, and used to drop the grabbed task from FragmentTask's list.
     */
    private int taskid;
    private String type;
    /**
     * Goods chosen as recommendations and shown in the grid; their order matches the ids in sb.
     */
    private List<GetMyWareHouse> getMyWareHouseList = new ArrayList<>();
    /**
     * Set in onCreate to the live activity and returned by getInstance for static access; it holds
     * the most recently created instance.
     */
    public static PublicTaskRobGoodsAddInfo instance;
    /**
     * Picked goods keyed by Integer. getMapGoodsId merges its values into the list,
     * getProxyGoodsNum clears it before opening the search, and deleteReconmend removes the key
     * equal to the list position.
     */
    public Map<Integer, GetMyWareHouse> mapGoodsId = new HashMap<Integer, GetMyWareHouse>();
    /**
     * Set from the result of the latest validity check in getIsTaskId.
     */
    private boolean istaskvaild = false;
    /**
     * Whether goods have been attached. Its value is copied into each TextWatcherUtils at
     * construction, so a later change affects only watchers built afterwards.
     */
    private boolean havaData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_task_rob_goods_add_info);
        taskid = getIntent().getExtras().getInt("taskid");
        initTitle();
        setBaseTitle("抢任务");
        setHideMenu();
        // Must run after setContentView so that findViewById finds the button, text field and
        // grid.
        intentView();
    }

    public static PublicTaskRobGoodsAddInfo getInstance() {
        return instance;
    }

    private void intentView() {
        godRobBtn = (Button) findViewById(R.id.god_rob_btn);
        godRobBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only an empty postscript is rejected here; goods are not required at this step.
                if (TextUtils.isEmpty(godAddContent.getText().toString())) {
                    ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this, "请填写附言");
                } else {
                    // A fresh dialog replaces pd on each press. It is not dismissed by an outside
                    // touch and is closed by whichever step of the check chain ends the flow.
                    pd = new ProgressDialog(PublicTaskRobGoodsAddInfo.this);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setMessage("请稍等...");
                    pd.show();
                    getIsTaskId(taskid);// 判断任务是否有效
                }
            }
        });

        godAddContent = (EditText) findViewById(R.id.god_add_content);
        godTextWatch = (TextView) findViewById(R.id.god_text_wathch);
        new Button(PublicTaskRobGoodsAddInfo.this);
        // havaData is still false here and is passed by value, so this first watcher starts out
        // treating the list as empty.
        godAddContent.addTextChangedListener(new TextWatcherUtils(PublicTaskRobGoodsAddInfo.this, 200, godAddContent, godTextWatch, godRobBtn, true, havaData));

        taskRobGodAdGrid = (GridView) findViewById(R.id.task_rob_goods_add_grid);
        // type is kept only when the extra is non-empty; otherwise it stays null.
        if (!getIntent().getExtras().getString("type").equals("")) {
            type = getIntent().getExtras().getString("type");
        }

        // The grid starts with the empty list and an empty id string.
        adapter = new MyStoreTuiJianGridAdapter(PublicTaskRobGoodsAddInfo.this, getMyWareHouseList, false, sb.toString());
        taskRobGodAdGrid.setAdapter(adapter);

    }

    /**
     * Entry point for adding goods: it checks for goods sold for others before any search screen
     * opens.
     */
    public void alert1() {
        getProxyGoodsNum();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the goods search with size 0 under request 10, so its result goes through the same
        // merge path in onActivityResult as getProxyGoodsNum.
        startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                PublicTaskRobGoodsSearch.class).putExtra("size", 0), 10);

        super.onItemClick(parent, view, position, id);
    }

    public void alert() {

        // Asks for confirmation in DialogActivity under request code 2, with no title.
        startActivityForResult(new Intent(this, DialogActivity.class).putExtra(
                "title", "").putExtra(
                "msg", "你确定要删除此商品吗？").putExtra("istitle", false), 2);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK or carry no Intent are ignored, so a dialog that finishes
        // with OK but no data does nothing here.
        if (data != null && resultCode == RESULT_OK) {

            if (requestCode == 10) {
                // The merge must come before the adapter is rebuilt, because the adapter receives
                // sb.toString() as it stands at construction.
                getMapGoodsId();
                adapter = new MyStoreTuiJianGridAdapter(PublicTaskRobGoodsAddInfo.this, getMyWareHouseList, false, sb.toString());
                taskRobGodAdGrid.setAdapter(adapter);
                // havaData is set before the new watcher is built, since the watcher takes its
                // value at construction. Earlier watchers stay attached, because
                // addTextChangedListener adds a listener rather than replacing one.
                havaData = true;
                godAddContent
                        .addTextChangedListener(new TextWatcherUtils(PublicTaskRobGoodsAddInfo.this, 200,
                                godAddContent, godTextWatch, godRobBtn, true, havaData));
                // A watcher only reacts to later edits, so a postscript typed before the goods
                // were picked enables the button here right away.
                if (godAddContent.getText().toString().length() > 0) {
                    godRobBtn.setEnabled(true);
                    godRobBtn.setBackground(getResources().getDrawable(
                            R.drawable.btn_red_corners_big_selector));
                }

            }
            if (requestCode == 11) {
                startActivity(new Intent(this, HelperMainActivity.class));
            }
            // Request 12 is the open-shop dialog from getMyShopStatus. Confirming it leads to
            // MyStoreSet, where the shop is opened.
            if (requestCode == 12) {
                startActivity(new Intent(this, MyStoreSet.class));
            }
        }

    }

    /**
     * Final step of the chain; in this class it is called only from getMyShopStatus, after both
     * checks pass.
     */
    public void robSpecTask() {

        // apptaskinfoid:任务id
        // memo:附言
        // recommendgoods:推荐商品的id
        // lon:经度
        // lat:纬度

        RequestParams params = new RequestParams();
        // Values are sent as strings, e.g. taskid 42 becomes "42".
        params.put("apptaskinfoid", taskid + "");
        LogTool.i("taskid:" + taskid
        );
        LogTool.i("apptaskinfoid::"
                + getIntent().getExtras().getInt("taskid"));
        // Coordinates come from the static fields on App at the moment of the call.
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        String memo = godAddContent.getText().toString();
        LogTool.i("memo" + memo);
        params.put("memo", memo);
        // An empty string when no goods are attached; otherwise ids with a trailing comma, such as
        // "5,9,".
        params.put("recommendgoods", sb.toString());
        // The user id is appended to the URL path rather than sent as a parameter.
        Http.post(this, Urls.GRAB_TASK + PrefUtils.getInstance().getUserId(),
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset.
                        String data = new String(responseBody);
                        LogTool.i("抢任务" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {
                                pd.dismiss();

                                // An explicit iterator lets matching tasks be removed during the
                                // loop; removing through the list inside a for-each would throw
                                // ConcurrentModificationException. Every entry with this taskid is
                                // dropped.
                                for (Iterator<GetNearTask> getNearTaskIterator = FragmentTask.getInstance()
                                        .getTaskList.iterator(); getNearTaskIterator
                                             .hasNext(); ) {
                                    GetNearTask getNearTask = getNearTaskIterator
                                            .next();
                                    if (getNearTask.getApptaskinfoid() == taskid) {
                                        getNearTaskIterator.remove();
                                    }

                                }
                                // Refreshes the task list so the grabbed task disappears before
                                // this screen closes.
                                FragmentTask.getInstance().adapter.notifyDataSetChanged();
                                startActivity(new Intent(
                                        PublicTaskRobGoodsAddInfo.this,
                                        TaskRobSucesses.class));
                                // Finishing takes this screen off the back stack, so leaving the
                                // success screen does not return here.
                                PublicTaskRobGoodsAddInfo.this.finish();

                            } else if (state == 120) {
                                pd.dismiss();
                                // State 120 calls App.getKey and shows nothing else.
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                // For state 101 the message extracted by ErrorParser is shown as
                                // it is.
                                ToastUtils.makeText(
                                        PublicTaskRobGoodsAddInfo.this,
                                        error.parseJSON(data));

                            } else {
                                pd.dismiss();
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 执行失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }

                });
    }

    /**
     * Shows its own cancelable dialog, replacing pd, then asks the server for data.sellgoodsnum
     * for the user's shop.
     */
    public void getProxyGoodsNum() {
        pd = new ProgressDialog(PublicTaskRobGoodsAddInfo.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // The shop id comes from preferences; getMyShopStatus sends the same id.
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(this, Urls.GET_PROXY_GOODS_NUM, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("判断是否有代理商品" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {
                                pd.dismiss();

                                JSONObject jsonObject = new JSONObject(data);// 整个json

                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                // getInt throws JSONException if data or sellgoodsnum is missing,
                                // and the catch below then dismisses the dialog.
                                int num = jsonObjectData.getInt("sellgoodsnum");

                                // Any positive count opens the search; zero or a negative count
                                // shows a prompt instead.
                                if (num > 0) {// 有代理商品

                                    // Clearing first means the map holds only picks from the
                                    // coming search. getMapGoodsId then filters those picks
                                    // against sb, which still holds the earlier picks.
                                    mapGoodsId.clear();

                                    // The current count and id string are passed so the search
                                    // screen receives the existing selection; flag is false.
                                    startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            PublicTaskRobGoodsSearch.class).putExtra("size",
                                            getMyWareHouseList.size()).putExtra("sb", sb.toString()).putExtra("flag", false), 10);

                                } else {
                                    // Request 11: confirming this dialog opens HelperMainActivity
                                    // from onActivityResult.
                                    startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class).putExtra("istitle",
                                            false).putExtra("msg",
                                            "当前你没有帮销任何商品，赶快去帮销吧！")
                                            .putExtra("isProxy", true), 11);

                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        error.parseJSON(data));

                            } else {
                                pd.dismiss();
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // 执行失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }

                });
    }

    /**
     * Removes the entry at position from both the list and the map, then rebuilds sb and the grid.
     */
    public void deleteReconmend(int position, String id) {

        // Only the index equal to position is removed, once; an out-of-range position removes
        // nothing. The map key removed is the same position, boxed to Integer.
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            if (i == position) {
                getMyWareHouseList.remove(i);
                mapGoodsId.remove(i);
            }

        }
        // sb is rebuilt from scratch; e.g. ids 5, 9, 12 with position 1 removed give "5,12,".
        sb = new StringBuffer();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            sb.append(getMyWareHouseList.get(i).getId() + ",");
        }

        LogTool.i("sb" + sb.toString());

        // When the last item is removed, a watcher with no data is added and the button is
        // disabled and grayed, whatever the postscript holds.
        if (TextUtils.isEmpty(sb)) {
            godAddContent
                    .addTextChangedListener(new TextWatcherUtils(PublicTaskRobGoodsAddInfo.this, 200,
                            godAddContent, godTextWatch, godRobBtn, true, false));
            godRobBtn.setEnabled(false);
            godRobBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_gray_rob_corners_big_selector));

        }

        // A new adapter is built because it keeps the id string given at construction.
        adapter = new MyStoreTuiJianGridAdapter(PublicTaskRobGoodsAddInfo.this, getMyWareHouseList, false, sb.toString());
        taskRobGodAdGrid.setAdapter(adapter);

    }

    /**
     * Adds the picked goods from mapGoodsId to the list and rebuilds sb; it is called after
     * request 10 returns.
     */
    public void getMapGoodsId() {
        // Goods are appended in the HashMap's iteration order, which need not match the order they
        // were picked.
        for (GetMyWareHouse s : mapGoodsId.values()) {
            // Skip null entries and id 0, and skip any id already listed in sb. This
            // keeps goods picked again from being listed twice.
            if (s != null && s.getId() != 0 && !("," + sb.toString()).contains("," + s.getId() + ",")) {
                // Prefixing sb with a comma makes the match whole-id. With sb "19," the test
                // string is ",19,", so id 9 (",9,") is not taken for a duplicate, while id 19 is.
                getMyWareHouseList.add(s);
            }

        }
        // Rebuilding from the list keeps sb in list order, with a trailing comma.
        sb = new StringBuffer();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            sb.append(getMyWareHouseList.get(i).getId() + ",");
        }
    }

    /**
     * First step of the grab chain. pd is already showing and is dismissed on every path except a
     * valid task, where it stays up for getMyShopStatus.
     */
    public void getIsTaskId(int taskid) {
        RequestParams params = new RequestParams();
        params.put("taskid", taskid + "");

        Http.post(this, Urls.IS_TASK_VAILD, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("判断任务是否有效" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {

                                int vaild;

                                JSONObject jsonObject = new JSONObject(data);
                                JSONObject jsonObject1 = jsonObject
                                        .getJSONObject("data");
                                // Both isvalid and taskstatus must be present in data, or getInt
                                // throws into the catch.
                                vaild = jsonObject1.getInt("isvalid");
                                int taskstatus = jsonObject1.getInt("taskstatus");
                                LogTool.i("isvalid" + vaild);
                                // Example: isvalid 1 with taskstatus 2 passes; isvalid 1 with
                                // taskstatus 3, or isvalid 0, fails.
                                istaskvaild = vaild == 1 && (taskstatus == 1 || taskstatus == 2);// 任务有效

                                if (istaskvaild) {// 任务有效
                                    getMyShopStatus();

                                } else {
                                    pd.dismiss();
                                    // Shown with startActivity rather than for a result, so
                                    // nothing follows when this dialog closes.
                                    startActivity(new Intent(
                                            PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class)
                                            .putExtra("istitle",
                                                    false).putExtra(
                                                    "msg", "任务已经失效"));

                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        error.parseJSON(data));

                            } else {
                                pd.dismiss();
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // 执行失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        LogTool.i("ComeHelpMe", error.toString());
                        // A network failure ends the chain, closing the dialog and showing the
                        // generic error.
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                });
    }

    /**
     * Second step of the chain: checks the user's shop before the grab is sent.
     */
    public void getMyShopStatus() {
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(this, Urls.GET_MY_SHOP_STATUS, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("查询附近人小店状态-->" + data);
                        StateParser parser = new StateParser();
                        new GetNearUserInfoDao();
                        try {
                            Integer state = parser.parseJSON(data);

                            if (state == 100) {

                                int isvalid;

                                JSONObject jsonObject = new JSONObject(data);
                                JSONObject jsonObject1 = jsonObject
                                        .getJSONObject("data");
                                isvalid = jsonObject1.getInt("iscloseshop");
                                LogTool.i("isvalid" + isvalid);
                                // pd is closed before branching, so robSpecTask runs with no
                                // visible dialog even though it dismisses pd again.
                                pd.dismiss();

                                // The value of iscloseshop is held in isvalid. Only 1 lets the
                                // grab proceed; any other value asks to open the shop under
                                // request 12.
                                if (isvalid == 1) {// 店铺可用
                                    robSpecTask();

                                } else {
                                    startActivityForResult(new Intent(
                                            PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class)
                                            .putExtra("istitle",
                                                    false).putExtra(
                                                    "msg", "帮城闭店中,是否开店?"), 12);

                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        error.parseJSON(data));

                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(PublicTaskRobGoodsAddInfo.this);
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // 执行失败
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        LogTool.i("ComeHelpMe", error.toString());
                        // As in getIsTaskId, a network failure closes the dialog and shows the
                        // generic error, ending the chain.
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                });
    }

}
