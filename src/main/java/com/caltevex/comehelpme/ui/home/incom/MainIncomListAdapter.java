/*
 * Daily income list that reuses ProfitListAdapter's rows. As soon as it is built, it posts a
 * profit query for page 1 with 10 records per page and query type 1. When the reply's state is
 * 100, the parsed records are appended and the list redraws. Other states either call App.getKey()
 * or show a toast. Until the reply arrives, the list shows no rows.
 */
package com.caltevex.comehelpme.ui.home.incom;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.IncomeEntity;
import com.caltevex.comehelpme.entity.IncomeItem;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.IncomParse;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.wallet.adapter.ProfitListAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 每日收益列表：创建时查询收益(查询周期 1)，行同收益明细
 */
public class MainIncomListAdapter extends ProfitListAdapter {

    public MainIncomListAdapter(final Context context) {
        // Starts with an empty list that the response later fills through addMore.
        super(context, new ArrayList<IncomeItem>());
        RequestParams params = new RequestParams();
        // The user is identified by the key stored in PrefUtils. Page 1 with a page size of 10
        // means only the first ten records are requested here.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxPageSize", "10");
        params.put("szxCurrentPage", "1");
        params.put("szxQueryType", "1");
        Http.post(context, Urls.QUERY_PROFIT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("每日收益-->" + data);
                try {
                    Integer state = new StateParser().parseJSON(data);
                    // Status handling: 100 appends data, 120 calls App.getKey(), 101 toasts the
                    // message parsed from the reply, and any other value shows a generic error
                    // toast.
                    if (state == 100) {
                        IncomeEntity incomeEntity = new IncomParse().parseJSON(data);
                        if (incomeEntity != null && incomeEntity.getPriaryBase() != null) {
                            // Appends rather than replaces, and only when the parse produced a
                            // record list; notifyDataSetChanged then redraws the rows.
                            addMore(incomeEntity.getPriaryBase());
                            notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(context, new ErrorParser().parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
