/*
 * Fetches a product's attribute list by the "goodsid" argument and shows one "name：value" row per
 * attribute. onCreateView sets up the list with an empty view and starts the request. On state 100
 * the handler parses the "data" array into remark objects with fastjson and sets a new adapter.
 * Other states call App.getKey, toast the server's error message, or toast a generic error; until
 * an adapter is set, or when the array is empty, the empty view shows.
 */
package com.caltevex.comehelpme.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.remark;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品参数：按 goodsid 取商品属性(名称 notename、值 value)，每行 "名称：值"
 */
public class GoodsInfoParameters extends Fragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_info_parameters, container, false);
        mListView = (ListView) v.findViewById(R.id.lv_goods_parameters);
        // Shows until a request succeeds, and also when the product has no attributes.
        mListView.setEmptyView(v.findViewById(R.id.txt_goods_parameters_empty));
        getParameters(getArguments().getString("goodsid"));
        return v;
    }

    private void getParameters(String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        Http.post(getActivity(), Urls.GETGOODSINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("产品参数-->" + data);
                try {
                    Integer state = new StateParser().parseJSON(data);
                    if (state == 100) {
                        List<String> rows = new ArrayList<>();
                        // org.json pulls out the raw "data" string, then fastjson maps each
                        // element of that array to a remark.
                        for (remark r : JSON.parseArray(new JSONObject(data).getString("data"), remark.class)) {
                            // Example: notename "颜色" with value "红" shows as "颜色：红"; a missing
                            // field appears as the text "null".
                            rows.add(r.getNotename() + "：" + r.getValue());
                        }
                        // A new adapter is set on each success instead of updating an old one, so
                        // the rows always match the latest response.
                        mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_goods_parameter, rows));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (JSONException e) {
                    // On malformed JSON the list keeps showing the empty view.
                    e.printStackTrace();
                }
            }
        });
    }
}
