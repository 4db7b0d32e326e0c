/*
 * Fetches one product by the "goodsid" argument and shows its name and images as a simple HTML
 * page in a WebView. onCreateView inflates the layout, keeps the WebView and starts the request.
 * The response handler parses the state code and, on 100, builds the page and loads it. Other
 * states either call App.getKey, toast the server's error text, or toast a generic error. The
 * fragment must be created with arguments that hold "goodsid".
 */
package com.caltevex.comehelpme.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 图文详情：按 goodsid 取商品信息，把商品名和商品图片排成网页显示
 */
public class GoodsInfoHtml extends Fragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_info_html, container, false);
        mWebView = (WebView) v.findViewById(R.id.web_goods_info);
        // The request starts only after mWebView is assigned, because the callback writes into it.
        getGoodsInfo(getArguments().getString("goodsid"));
        return v;
    }

    private void getGoodsInfo(String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        // The user id is appended to the URL, while goodsid goes in the POST body.
        Http.post(getActivity(), Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform's default charset.
                String data = new String(responseBody);
                LogTool.i("图文详情-->" + data);
                try {
                    Integer state = new StateParser().parseJSON(data);
                    if (state == 100) {
                        GetGoodsInfoById goods = new GetGoodsInfoByIdDao().parseJSON(data);
                        if (goods != null) {
                            StringBuilder html = new StringBuilder("<html><body><h3>")
                                    .append(TextUtils.htmlEncode(goods.getName() == null ? "" : goods.getName())).append("</h3>");
                            if (goods.getGoodsimages() != null) {
                                for (Map<String, String> map : goods.getGoodsimages()) {
                                    if (!TextUtils.isEmpty(map.get("img"))) {
                                        // Each non-empty "img" entry becomes a full-width image;
                                        // empty entries are skipped.
                                        html.append("<img src=\"").append(map.get("img")).append("\" width=\"100%\"/>");
                                    }
                                }
                            }
                            // With a null base URL, relative image addresses have nothing to
                            // resolve against, so only absolute ones load.
                            mWebView.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html", "utf-8", null);
                        }
                    } else if (state == 120) {
                        // On state 120 only App.getKey runs, and the page stays blank.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the WebView keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }
}
