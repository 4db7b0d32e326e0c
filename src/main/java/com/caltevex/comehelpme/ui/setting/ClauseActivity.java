/*
 * Shows one page chosen by the integer "state" extra. States 10 and 11 hide the scrolling text and
 * load a web address into the ProgressWebView through showWeb; every other state takes a fixed
 * title and string resource from getPage and puts them in the text view. A web page's title comes
 * from the "title" extra or, for 10, the fixed licence title. When that is empty, the loaded
 * page's own title is used once onPageFinished runs. onBackPressed walks back through the web
 * history before leaving the screen.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ProgressWebView;

/**
 * Clauses and help pages. The "state" extra picks the page: 1-9 and 12 are texts of the app,
 * 10 is a shop's business licence ("factoryid"), 11 the web page of the "urls" extra.
 */
public class ClauseActivity extends BaseActivity {
    private TextView mTextClause;
    private ProgressWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        initTitle();
        mTextClause = (TextView) findViewById(R.id.clause_text);
        mWebView = (ProgressWebView) findViewById(R.id.clause_web);

        // A missing "state" defaults to 1, which falls to getPage's default branch, the user
        // service agreement.
        int state = getIntent().getIntExtra("state", 1);
        String title = getIntent().getStringExtra("title");
        if (state == 10 || state == 11) {
            String url;
            if (state == 10) {
                title = "营业执照";
                // The factoryid is read through get() and String.valueOf, so it works whether it
                // was put as a number or as a string; 25 gives businesslicense.jsp?factoryid=25.
                url = Urls.BASE_URL + "web/businesslicense.jsp?factoryid="
                        + String.valueOf(getIntent().getExtras().get("factoryid"));
            } else {
                url = getIntent().getStringExtra("urls");
            }
            showWeb(url, title);
            // Returning here skips the static-text setup below, which would otherwise replace the
            // title and fill the hidden text view.
            return;
        }
        String[] page = getPage(state);
        setBaseTitle(page[0]);
        mTextClause.setText(page[1]);
    }

    private void showWeb(String url, String title) {
        findViewById(R.id.clause_scroll).setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        // Final so the anonymous client can read it; true means the page's own title is applied
        // when loading finishes.
        final boolean pageTitle = TextUtils.isEmpty(title);
        if (!pageTitle) {
            setBaseTitle(title);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading each followed link in this same WebView keeps navigation
        // inside the screen, which gives onBackPressed a history to step back through.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // an empty "title" extra takes the page's own title
                if (pageTitle && !TextUtils.isEmpty(view.getTitle())) {
                    setBaseTitle(view.getTitle());
                }
            }
        });
        // A null or empty address, such as state 11 without a "urls" extra, leaves the web view
        // blank instead of loading.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Title and text of a static page.
     */
    private String[] getPage(int state) {
        // Index 0 of the pair is the title and index 1 the body text; any state not listed,
        // including 1, gets the service agreement.
        switch (state) {
            case 2:
                return new String[]{"隐私条款", getString(R.string.clause_privacy)};
            case 3:
                return new String[]{"钱包服务协议", getString(R.string.clause_wallet)};
            case 4:
                return new String[]{"支付服务协议", getString(R.string.clause_pay)};
            case 5:
                return new String[]{"钱包使用须知", getString(R.string.clause_wallet_use)};
            case 6:
                return new String[]{"使用帮助", getString(R.string.clause_help)};
            case 7:
                return new String[]{"功能介绍", getString(R.string.clause_function)};
            case 8:
                return new String[]{"个人信息隐私保护", getString(R.string.clause_privacy)};
            case 9:
                return new String[]{"钱包使用教程", getString(R.string.clause_wallet_teach)};
            case 12:
                return new String[]{"实名认证条款", getString(R.string.clause_real_name)};
            default:
                return new String[]{"用户服务协议", getString(R.string.clause_service)};
        }
    }

    @Override
    public void onBackPressed() {
        // The visibility check confines history navigation to the web states; on text pages back
        // closes the activity at once.
        if (mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
