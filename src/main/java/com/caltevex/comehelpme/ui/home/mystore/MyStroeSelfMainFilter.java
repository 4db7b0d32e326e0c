/*
 * Loads a shop's goods categories and shows them as an expandable list that the close button
 * dismisses. onCreate takes businesId from the intent and posts it as "shopid", then initView
 * finds the views while the request is pending. On state 100, initData builds the group and child
 * lists and binds a new adapter with every mode flag false.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetShopClassify;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopClassifyDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.ExpandarBallAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 店铺内商品分类搜索页面
 * 
 * 
 */
public class MyStroeSelfMainFilter extends BaseActivity implements
		View.OnClickListener {

	private TextView closeFilter;
	/**
	 * Child rows per group, index-aligned with category, so list.get(i) holds the subcategories of
	 * category.get(i).
	 */
	private List<List<ExpandarBallItem>> list = new ArrayList<List<ExpandarBallItem>>();
	List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
	private List<GetShopClassify> shopClassifyList;
	private int businessId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mystore_self_main_filter);

		// getInt yields 0 when "businesId" is absent, and that 0 is then posted as the shopid.
		businessId = getIntent().getExtras().getInt("businesId");

		getShopClassify();
		// The response handler runs after onCreate returns, so initView has already set up the
		// list view by the time initData binds the adapter.
		initView();

	}

	/**
	 * 布局加载
	 */
	private void initView() {
		this.closeFilter = (TextView) findViewById(R.id.close_filter);
		this.closeFilter.setOnClickListener(this);
		ExpandableListView elvSerch = (ExpandableListView) findViewById(R.id.self_elv_serch);
		elvSerch.setGroupIndicator(null); // 默认分组自带的图标清空
		elvSerch.setChildIndicator(null);
	}

	/**
	 * Each child stores "name,id" as one string, the form ExpandarBallAdapter reads.
	 */
	public void initData() {
		// Appends without clearing, so each call adds another copy of every group; it is reached
		// only once, from the single request made in onCreate. Groups carry only a name, with no
		// id and no leaf flag.
		for(int i=0;i<shopClassifyList.size();i++){
			category.add(new ExpandarBallItem("","","",shopClassifyList.get(i).getName(),""));
			List<ExpandarBallItem> mlist = new ArrayList<ExpandarBallItem>();
			for(int j=0;j<shopClassifyList.get(i).getSubclassify().size();j++){
				ExpandarBallItem ebl1 = new ExpandarBallItem("","","",shopClassifyList.get(i).getSubclassify().get(j).getName()+","+shopClassifyList.get(i).getSubclassify().get(j).getId(),"");
				mlist.add(ebl1);
			}
			list.add(mlist);
		}
		((ExpandableListView) findViewById(R.id.self_elv_serch)).setAdapter(new ExpandarBallAdapter(this, list, category, false, false, false, false, false, false));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * 获取商品分类
	 */
	private void getShopClassify() {
		RequestParams params = new RequestParams();
		params.put("shopid", businessId + "");
		Http.post(this, Urls.GET_SHOP_CLASSIFY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取商品分类-->" + data);
						StateParser parser = new StateParser();
						GetShopClassifyDao dao = new GetShopClassifyDao();
						try {
							Integer state = parser.parseJSON(data);
							// Only state 100 fills the list. State 120 calls App.getKey(), 101
							// shows the server message, and any other state shows a generic error.
							// A JSONException or a network failure is only logged, so the list
							// stays empty without any message.
							if (state == 100) {
								shopClassifyList = dao.parseJSON(data);
								initData();
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStroeSelfMainFilter.this,
										error.parseJSON(data));
							} else {
								ToastUtils.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
					}
				});
	}
}
