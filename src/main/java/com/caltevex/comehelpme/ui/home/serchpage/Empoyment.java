/*
 * Shows a recruitment detail page in a web view and lets the user apply to it. onCreate reads the
 * ids from the launching Intent, and employment() posts them to the server, loads the returned
 * relative URL under Urls.BASE_URL and shows or hides the apply button from the returned state. A
 * click on the button runs applyJob(), which on success removes the entry from the list screen it
 * came from and opens a result dialog. Users for whom PrefUtils reports getIsHaveShop() == 1 are
 * sent to GuidePage instead, through a dialog whose result arrives in onActivityResult under
 * request code 1; code 10 is the apply success dialog.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ProgressWebView;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetTreatTaskDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.helper.ProxySerch;
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreMainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Empoyment extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webview;
    private Button mBtnEmployment;
    /**
     * Both ids come from the launching Intent and are sent as strings with every request in both
     * employment() and applyJob(); Bundle.getInt gives 0 when an extra is absent.
     */
    private int recruitmentId;
    private int shopid;
    private int states;
    /**
     * isSerch picks which shared list applyJob() prunes on success (ProxySerch when true,
     * HelperMainActivity otherwise), and flag true skips the pruning entirely; both read false
     * when the extra is missing.
     */
    private boolean isSerch;
    private boolean flag;

    @Override
    public void onClick(View v) {
        // Same getIsHaveShop() == 1 check as onCreate, which also disables the button in that
        // case; when it holds, the user goes to GuidePage and this screen closes instead of
        // applying.
        if (PrefUtils.getInstance().getIsHaveShop() == 1) {
            startActivity(new Intent(Empoyment.this, GuidePage.class));
            finish();
        } else {
            applyJob();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_web);
        initTitle();
        setBaseTitle("招募帮销");
        setHideMenu();
        // getExtras() returns null when the Intent carries no extras, so the caller must put at
        // least one extra or these reads throw.
        isSerch = this.getIntent().getExtras().getBoolean("isSerch", false);
        flag = this.getIntent().getExtras().getBoolean("flag", false);
        recruitmentId = this.getIntent().getExtras().getInt("recruitmentId");
        shopid = this.getIntent().getExtras().getInt("shopid");
        mBtnEmployment = (Button) findViewById(R.id.btn_employment);
        mBtnEmployment.setOnClickListener(this);
        if (PrefUtils.getInstance().getIsHaveShop() == 1) {
            // Request code 1 ties this dialog to onActivityResult, where confirming it opens
            // GuidePage; the button is greyed out as well so no apply request is sent from this
            // state.
            startActivityForResult(new Intent(Empoyment.this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "需要成为" + App.CITYHELP + "才能帮销哦！"), 1);
            mBtnEmployment.setEnabled(false);
            mBtnEmployment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_corners_selector));
        } else {
            mBtnEmployment.setEnabled(true);
            mBtnEmployment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
        }
        webview = (ProgressWebView) findViewById(R.id.webviews);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode fits the server page to the screen width, and
        // built-in zoom lets the user enlarge it.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        // Runs last because its response handler loads into webview and sets the button's
        // visibility, so both views must already be bound.
        employment();
    }

    /**
     * Fetches the recruitment detail by posting recruitmentId, shopid and the stored appmyshopid;
     * the response's data object gives the page path and the apply state.
     */
    public void employment() {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(this, Urls.FORWARD_APPEMPLOY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetTreatTaskDao taskDao = new GetTreatTaskDao();
                LogTool.i("招聘详情" + data);
                StateParser parser = new StateParser();
                try {
                    // Each state has its own branch: 100 carries the data object, 120 only calls
                    // App.getKey() without repeating this request, 101 toasts the message
                    // ErrorParser extracts, and any other value shows a generic error toast.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
                        String url = jsonObject1.getString("url");
                        states = jsonObject1.getInt("state");
                        // Downloads started inside the page are handed to another app through
                        // ACTION_VIEW only for http or https links; any other scheme is silently
                        // ignored.
                        webview.setDownloadListener(new DownloadListener() {
                            @Override
                            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url)));
                                }
                            }
                        });
                        webview.loadUrl(Urls.BASE_URL + url);
                        // state 0: not yet applied, so the apply button is shown
                        if (states == 0) {
                            mBtnEmployment.setVisibility(View.VISIBLE);
                        } else {
                            mBtnEmployment.setVisibility(View.GONE);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(Empoyment.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, so the page stays blank and the button
                    // keeps whatever visibility the layout gave it.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure is only logged here, with no toast, unlike the failure path of
                // applyJob().
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * Sends the same three parameters as employment(), but to Urls.APPLY_JOB with the current user
     * id appended to the path.
     */
    public void applyJob() {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        LogTool.i("appmyshopid" + PrefUtils.getInstance().getAppshopid());
        Http.post(this, Urls.APPLY_JOB + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                GetTreatTaskDao taskDao = new GetTreatTaskDao();
                LogTool.i("应聘" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        LogTool.i("isserch" + isSerch);
                        LogTool.i("flag" + flag);
                        // drop the applied recruitment from the list it was opened from
                        if (!flag) {
                            // Entries are matched by id against recruitmentId, and each removal
                            // refreshes that screen's adapter so its list updates at once.
                            if (isSerch) {
                                for (int i = 0; i < ProxySerch.getInstance().getNearRecuitMentList.size(); i++) {
                                    if (ProxySerch.getInstance().getNearRecuitMentList.get(i).getId() == recruitmentId) {
                                        ProxySerch.getInstance().getNearRecuitMentList.remove(i);
                                        ProxySerch.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                for (int i = 0; i < HelperMainActivity.getInstance().getNearRecuitMentList.size(); i++) {
                                    if (HelperMainActivity.getInstance().getNearRecuitMentList.get(i).getId() == recruitmentId) {
                                        HelperMainActivity.getInstance().getNearRecuitMentList.remove(i);
                                        HelperMainActivity.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Request code 10 routes the confirmation to onActivityResult, which opens
                        // MyStoreMainActivity; hiding the button keeps the same recruitment from
                        // being sent again from this screen.
                        startActivityForResult(new Intent(Empoyment.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！").putExtra("isEmploy", true), 10);
                        mBtnEmployment.setVisibility(View.GONE);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(Empoyment.this, error.parseJSON(data));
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
                // Unlike employment(), a failed apply request is reported to the user as well as
                // logged.
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result acts; a cancelled dialog leaves this screen open, and after request 1
        // the apply button stays disabled.
        if (resultCode == RESULT_OK) {
            // 1: confirmed the "no shop yet" prompt
            if (requestCode == 1) {
                startActivity(new Intent(Empoyment.this, GuidePage.class));
                finish();
            }
            // 10: confirmed the apply success dialog
            if (requestCode == 10) {
                startActivity(new Intent(Empoyment.this, MyStoreMainActivity.class));
                finish();
            }
        }
    }
}
