/*
 * Manages the user's shop display window: it shows the user's own profile card with the current
 * window item, starts goods search to set that item, and handles the open-shop prompt. onCreate
 * starts findShopSetInfo and getShopData, binds the views, then calls getMyshopWindow, which shows
 * a progress dialog and fills the card through setData. All three requests are asynchronous and
 * store their results in fields. alertSetShowGoods posts a goods id and reloads the window on
 * success. A dialog started by findShopSetInfo returns through onActivityResult with request code
 * 2 into onPenStore, which checks the stored shop data before posting the open-shop status through
 * setShopStatus.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetMyShopSetInfo;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetShopData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.comehelpme.jsonparse.GetNearUserInfoDao;
import com.caltevex.comehelpme.jsonparse.GetShopDataDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.RecomedGoodGoodsAdapter;
import com.caltevex.comehelpme.ui.home.mystore.adapter.RecomendAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class SetShopShowGoods extends BaseActivity {


    /**
     * Set in onCreate and never cleared in this class, so getInstance returns the most recently
     * created activity, giving other code access to public methods such as alertSetShowGoods.
     */
    private static SetShopShowGoods instance;
    /**
     * Labels and drawables are paired by index in RecomedGoodGoodsAdapter, so both arrays must
     * keep the same length and order.
     */
    private String[] content = {"我推荐的商品", "我了解的商品"};//好货推荐
    private int[] images = {R.drawable.recomed1, R.drawable.recomend2};
    private RecomendAdapter adapter;
    private RoundRectImageView mImageChuChuang;
    private ExpandGridView mGridRecomend;
    private LinearLayout mLayoutAdd;
    private List<GetRecomendGoods> mListRecomendGoods;
    /**
     * Created in getMyshopWindow; the getShopData callback also dismisses it, which works because
     * getMyshopWindow runs in onCreate before any response can be delivered.
     */
    private ProgressDialog pd;
    /**
     * Null until the first state-100 response of getMyshopWindow; both click listeners do nothing
     * while it is null.
     */
    private GetNearUserInfo getNearUserInfo;
    /**
     * Distance in metres as reported in the user info, used by setData to pick the metre or
     * kilometre label.
     */
    private int distance;
    private GetShopData getShopData;//获取小店首页数据
    private GetMyShopSetInfo getMyShopSetInfo;
    /**
     * Derived only from iscloseshop in findShopSetInfo and used right there to decide whether to
     * show the prompt.
     */
    private boolean isOpen;
    private List<GetRecomendGoods> getRecomendGoodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_chuchuang_set);
        // These requests start before the views are looked up; their callbacks only touch fields,
        // toasts and dialogs, not the views bound below.
        findShopSetInfo();
        getShopData();

        initTitle();
        setBaseTitle("橱窗管理");
        instance = this;

        mLayoutAdd = (LinearLayout) findViewById(R.id.layout_shopwindow_add);
        // The add tile is the default until setData learns whether a window image exists.
        mLayoutAdd.setVisibility(View.VISIBLE);
        mImageChuChuang = (RoundRectImageView) findViewById(R.id.iv_near_people_goods);
        mImageChuChuang.setVisibility(View.GONE);
        mGridRecomend = (ExpandGridView) findViewById(R.id.grid_recomed_goodgoods);

        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (getNearUserInfo != null) {
                    // Opens MainGoodsSearch with flag=true and the shop id; the image listener
                    // below sends the same extras plus isC=true, and that extra is the only
                    // difference between the two taps.
                    startActivity(new Intent(SetShopShowGoods.this, MainGoodsSearch.class).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
                }
            }
        });
        mImageChuChuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (getNearUserInfo != null) {
                    startActivity(new Intent(SetShopShowGoods.this, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
                }
            }
        });

        intentView();
        // Called last, so pd exists before any of the three responses is delivered to the main
        // thread after onCreate returns.
        getMyshopWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static SetShopShowGoods getInstance() {
        return instance;
    }

    private void intentView() {
        mGridRecomend.setAdapter(new RecomedGoodGoodsAdapter(this, content, images));
    }


    /**
     * Fills the profile card from getNearUserInfo, which must be non-null; only the state-100
     * branch of getMyshopWindow calls this after setting it.
     */
    public void setData() {


        CircleImageView mImageHead = (CircleImageView) findViewById(R.id.near_people_head);
        ImageView mSexImage = (ImageView) findViewById(R.id.near_people_sex_img);
        TextView mTextAge = (TextView) findViewById(R.id.near_people_age);
        TextView mTextName = (TextView) findViewById(R.id.near_people_name);
        TextView mTextContent = (TextView) findViewById(R.id.near_people_content);
        TextView mTextService = (TextView) findViewById(R.id.near_people_service);
        TextView mTextRun = (TextView) findViewById(R.id.near_people_run);
        TextView mTextTime = (TextView) findViewById(R.id.near_people_time);
        RoundRectImageView view = (RoundRectImageView) findViewById(R.id.iv_near_people_goods);

        mTextName.setText(getNearUserInfo.getNickname());
        mTextContent.setText(getNearUserInfo.getSignature());
        distance = getNearUserInfo.getDistance();

        // Elapsed milliseconds since the stored position time, formatted by
        // DateFormat.formatDuring for the label.
        long time = System.currentTimeMillis() - getNearUserInfo.getPositiontime();
        // Example: 800 gives "800米", and 2500 gives "2公里" because integer division drops the
        // remainder.
        if (distance < 1000) {
            mTextTime.setText(distance + "米  " + DateFormat.formatDuring(time));
        } else {
            mTextTime.setText(distance / 1000 + "公里  " + DateFormat.formatDuring(time));
        }
        // The value 2 shows the tag; any other value leaves the layout's visibility, and the same
        // holds for the run tag below.
        if (getNearUserInfo.getIsservice() == 2) {
            mTextService.setVisibility(View.VISIBLE);

        }
        if (getNearUserInfo.getIsrun() == 2) {
            mTextRun.setVisibility(View.VISIBLE);
        }
        int sex = getNearUserInfo.getSex();
        mTextAge.setText("" + DateFormat.getAge(getNearUserInfo.getBirthday()));
        // Sex 2 switches to the pink background and woman icon, 0 hides the icon, and any other
        // value keeps the layout's defaults.
        if (sex == 2) {
            mSexImage.setBackgroundResource(R.drawable.main_pink_background);
            mSexImage.setImageResource(R.drawable.woman);
        } else if (sex == 0) {
            mSexImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }
        // A non-empty window image replaces the add tile with the image, and an empty one restores
        // the add tile, so a reload after setWindowGoods can switch the view either way.
        if (!TextUtils.isEmpty(getNearUserInfo.getImg())) {

            mLayoutAdd.setVisibility(View.GONE);
            mImageChuChuang.setVisibility(View.VISIBLE);
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getImg(), mImageChuChuang, UIUtils.getDisplayImageSquare());

        } else {
            mLayoutAdd.setVisibility(View.VISIBLE);
            mImageChuChuang.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes 2 and 3 open the same message dialog with istitle=false; any other index does
     * nothing.
     */
    public void alert(int index) {
        if (index == 2) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "虚拟货币交易体验内测版暂不开发此功能。"));
        } else if (index == 3) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "虚拟货币交易体验内测版暂不开发此功能。"));
        }
    }

    //获取我的橱窗
    private void getMyshopWindow() {
        // A new dialog is created on every call, including the reload after setWindowGoods, and pd
        // then refers to that newest one.
        pd = new ProgressDialog(SetShopShowGoods.this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        RequestParams params = new RequestParams();
        // The user id and the current App.lontitude and App.latitude are read at call time and
        // sent as strings.
        params.put("userid", "" + PrefUtils.getInstance().getUserId());
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);

        Http.post(SetShopShowGoods.this, Urls.GET_NEAR_USERINFO, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取附近的人的详细信息-->" + data);
                        StateParser stateParser = new StateParser();
                        GetNearUserInfoDao dao = new GetNearUserInfoDao();
                        try {

                            Integer state = stateParser.parseJSON(data);
                            // Each state branch, the JSON error path and onFailure all dismiss pd,
                            // so the dialog closes whether the response succeeds, reports an error
                            // or fails.
                            if (state == 100) {
                                getNearUserInfo = dao.parseJSON(data);
                                setData();
                                pd.dismiss();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                                pd.dismiss();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(data));
                                pd.dismiss();
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                                pd.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        pd.dismiss();
                    }
                });
    }

    //设置我的橱窗商品
    public void alertSetShowGoods(int goodsid) {
        RequestParams params = new RequestParams();
        LogTool.i("goodsid" + goodsid);
        params.put("goodsid", goodsid + "");
        setWindowGoods(params);
    }

    private void setWindowGoods(RequestParams params) {

        // The user id is appended to the URL; on state 100, getMyshopWindow fetches the card again
        // so the new window image is shown.
        Http.post(this, Urls.SET_SHOP_SHOW_GOODS + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);

                        LogTool.i("设置橱窗商品-->" + data);
                        StateParser parser = new StateParser();

                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                getMyshopWindow();
                            } else if (state == 120) {
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(data));
                            } else {
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the dialog started in findShopSetInfo, and only a RESULT_OK
        // return from it leads to onPenStore.
        if (resultCode == RESULT_OK && requestCode == 2) {
            onPenStore();
        }
    }

    //获取小店首页数据
    public void getShopData() {

        // Stores the shop summary that onPenStore checks. Unlike getMyshopWindow, onFailure here
        // only logs and leaves pd unchanged.
        Http.post(this, Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取小店首页数据" + data);
                GetShopDataDao dao = new GetShopDataDao();
                StateParser parser = new StateParser();

                try {
                    Integer state = parser.parseJSON(data);

                    if (state == 100) {
                        getShopData = dao.parseJSON(data);
                        // This dismisses whichever dialog getMyshopWindow last created, even if
                        // that request has not finished yet.
                        pd.dismiss();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(data));
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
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
     * Checks in order: missing shop data gives a generic error toast, zero shelves shows one
     * notice, zero saleshop shows another, and otherwise the shop is set open. getShopData is null
     * when its response has not arrived or was not state 100.
     */
    public void onPenStore() {

        if (getShopData == null) {
            ToastUtils.makeTextError(getApplicationContext());
        } else if (getShopData.getShelves() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你帮城里目前没有商品，有商品才可以开店！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", null);
            builder.create().show();
        } else if (getShopData.getSaleshop() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你还没有帮销商家哦，有商品才可以开店。快去“帮销招募”帮销商家吧");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", null);
            builder.create().show();
        } else {
            // The toast is shown before setShopStatus gets any response, whatever that response
            // turns out to be.
            ToastUtils.makeText(this, "已开店");
            RequestParams params = new RequestParams();
            // Sent as the string "1", the same iscloseshop value that findShopSetInfo maps to
            // isOpen=false.
            params.put("iscloseshop", "1");
            setShopStatus(params);
        }
    }


    //查询小店设置信息
    public void findShopSetInfo() {

        Http.post(this, Urls.FIND_SHOP_SETINFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取小店设置信息" + data);
                GetMyShopSetInfoDao dao = new GetMyShopSetInfoDao();
                StateParser parser = new StateParser();

                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getMyShopSetInfo = dao.parseJSON(data);

                        // iscloseshop 1 sets isOpen to false; any other value sets it to true and
                        // opens the prompt dialog below.
                        if (getMyShopSetInfo.getIscloseshop() == 1) {
                            isOpen = false;
                        } else {
                            isOpen = true;
                        }

                        if (isOpen) {
                            // Passes title and msg extras; request code 2 sends the dialog's
                            // result back to onActivityResult.
                            startActivityForResult(new Intent(SetShopShowGoods.this, DialogActivity.class).putExtra("msg", "你的店铺目前处于闭店状态，是否选择开店？").putExtra("title", "闭店提示"), 2);
                        }

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the given parameters to the status URL with the user id appended; state 100 triggers
     * no further action, so nothing on screen changes after a successful call.
     */
    public void setShopStatus(RequestParams params) {

        Http.post(this, Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置小店是否开店" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        //开店成功
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
