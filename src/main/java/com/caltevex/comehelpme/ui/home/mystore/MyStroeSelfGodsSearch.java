/*
 * Shows a shop's goods categories as an expandable list and passes the chosen category on to
 * another search screen. onCreate reads the caller's mode flags and ids and picks the endpoint,
 * and onStart posts the request. A successful response flows through initData, which rebuilds the
 * group and child lists, and then into initView, which binds the list and the all-categories
 * button. The same flags decide the request and where a pick goes: isShop and isStoreShop select
 * the shop endpoint and businesId, and every other mode uses myshopid. setSerchAll takes a
 * category id and keyword and either returns them as this screen's result or opens
 * MainGoodsSearch.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMyShopClassify;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyShopClassifyDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.ExpandarBallAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 店铺内商品分类搜索页面
 *
 */
public class MyStroeSelfGodsSearch extends BaseActivity {
	/**
	 * Holds the most recently created screen so other classes can reach it through getInstance();
	 * it is set in onCreate and cleared in onDestroy when it still refers to this screen.
	 */
	private static MyStroeSelfGodsSearch instance;
	private LinearLayout mySearchBack, mLayoutClassifyTtile;
	private AutoCompleteTextView mText;
	private TextView mTextCategory, mTextClose;

	/**
	 * Mode flags copied from the launching intent; each defaults to false when its extra is
	 * absent, and together they decide the layout, the request and where a pick is sent.
	 */
	private boolean isShop, isSerchAll, mystore, robserch, mainserch, businesShop, isNearShop, isStoreShop;

	private int myshopid;

	/**
	 * Child rows per group, index-aligned with category, so list.get(i) holds the subcategories of
	 * category.get(i); both objects are handed to the adapter and refilled in place by initData.
	 */
	private List<List<ExpandarBallItem>> list = new ArrayList<>();

	public String shoporcity;

	private int shopid;

	/**
	 * Set from the "flag" extra; when true, onCreate also reads goodsId from the "goodsid" extra.
	 */
	public boolean flag;

	public String goodsId;

	private ProgressDialog pd;

	private List<GetMyShopClassify> myShopClassifyList;

	List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();

	private String url;
	private int businesid;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore_self_fenlei_serch);
		instance = this;
		shoporcity = getIntent().getExtras().getString("shoporcity", "");
		isStoreShop = getIntent().getExtras().getBoolean("isStoreShop", false);
		// getInt without a default yields 0 when "myshopid" is absent, and that 0 is then posted
		// as the myshopid parameter.
		myshopid = getIntent().getExtras().getInt("myshopid");
		flag = getIntent().getExtras().getBoolean("flag", false);
		isShop = getIntent().getExtras().getBoolean("isShop", false);
		isSerchAll = getIntent().getExtras().getBoolean("serchall", false);
		mystore = getIntent().getExtras().getBoolean("mystore", false);
		mainserch = getIntent().getExtras().getBoolean("mainserch", false);
		robserch = getIntent().getExtras().getBoolean("robserch", false);
		businesShop = getIntent().getExtras().getBoolean("businesShop", false);
		isNearShop = getIntent().getExtras().getBoolean("isNearShop", false);
		// Default endpoint for the user's own shop; it is switched to the shop endpoint below when
		// isShop or isStoreShop is set.
		url = Urls.GET_MYSHOP_CLASSIFY;

		mySearchBack = ((LinearLayout) findViewById(R.id.mystore_self_serch_back));
		mLayoutClassifyTtile = ((LinearLayout) findViewById(R.id.layout_classify_title));
		mTextClose = ((TextView) findViewById(R.id.txt_classify_close));
		mTextClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MyStroeSelfGodsSearch.this.finishi();
			}
		});
		mText = ((AutoCompleteTextView) findViewById(R.id.self_gods_serch));
		mText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// RESULT_OK from tapping the search box tells the caller to open its own search.
				MyStroeSelfGodsSearch.this.setResult(RESULT_OK);
				MyStroeSelfGodsSearch.this.finishi();
			}
		});
		if (this.robserch) {
			// Rob-search mode shows the title row in place of the search box and back button.
			this.mLayoutClassifyTtile.setVisibility(View.VISIBLE);
			this.mText.setVisibility(View.GONE);
			this.mySearchBack.setVisibility(View.GONE);
		}
		// isShop also reads shopid, which is used only when opening MainGoodsSearch; isStoreShop
		// reads only businesId, so in that mode shopid stays 0.
		if (this.isShop) {
			url = Urls.GET_SHOP_CLASSIFY;
			businesid = getIntent().getExtras().getInt("businesId");
			shopid = getIntent().getExtras().getInt("shopid");
		}

		if (this.isStoreShop) {
			url = Urls.GET_SHOP_CLASSIFY;
			businesid = getIntent().getExtras().getInt("businesId");
		}
		if (flag) {
			goodsId = getIntent().getExtras().getString("goodsid");
		}
		LogTool.i("1:" + isSerchAll);
	}

	protected void onStart() {
		// Runs on every onStart, so returning to this screen reloads the categories; initData
		// clears the old lists before refilling them.
		getMyShopClassify();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only while it still points to this screen, so a newer screen
		// created before this one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static MyStroeSelfGodsSearch getInstance() {
		return instance;
	}

	public void finishi() {
		finish();
	}

	/**
	 * In near-shop mode the pick goes back to the caller as RESULT_OK with myshopid, classifyId
	 * and namekeyword. In shop mode it opens MainGoodsSearch with shoporcity "2" plus the shop
	 * ids. In any other mode it opens MainGoodsSearch with just myshopid and the pick. The
	 * all-categories button calls this with two empty strings.
	 */
	public void setSerchAll(String classifyid, String nameKeyWord) {
		if (this.isNearShop) {
			setResult(RESULT_OK, new Intent().putExtra("myshopid", this.myshopid).putExtra("classifyId", classifyid)
					.putExtra("namekeyword", nameKeyWord));
		} else if (this.isShop) {
			// adapter stays null until the first successful load reaches initView; only after that
			// can adapter.getName() be added as the "name" extra.
			if (adapter != null) {
				startActivity(new Intent(this, MainGoodsSearch.class).putExtra("shoporcity", "2")
						.putExtra("shopid", this.shopid).putExtra("isShop", true).putExtra("businesId", this.businesid)
						.putExtra("classifyId", classifyid).putExtra("businessShop", businesShop)
						.putExtra("namekeyword", nameKeyWord).putExtra("name", adapter.getName()));
			} else {
				startActivity(new Intent(this, MainGoodsSearch.class).putExtra("shoporcity", "2")
						.putExtra("shopid", this.shopid).putExtra("isShop", true).putExtra("businesId", this.businesid)
						.putExtra("classifyId", classifyid).putExtra("businessShop", businesShop)
						.putExtra("namekeyword", nameKeyWord));
			}
		} else {
			startActivity(new Intent(this, MainGoodsSearch.class).putExtra("myshopid", this.myshopid)
					.putExtra("classifyId", classifyid).putExtra("namekeyword", nameKeyWord));
		}
		LogTool.i("classifyId" + classifyid + "hahahah");
		LogTool.i("nameKeyWord" + nameKeyWord + "hahahaha");
		LogTool.i("isNearShop" + isNearShop);
	}

	private ExpandarBallAdapter adapter;

	private void initView() {
		this.mTextCategory = ((TextView) findViewById(R.id.txt_category_all));
		// The modes are checked in a fixed order with isSerchAll first, so when several flags are
		// set only the first match acts; every branch then closes this screen.
		this.mTextCategory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (MyStroeSelfGodsSearch.this.isSerchAll) {
					MyStroeSelfGodsSearch.this.setSerchAll("", "");
				} else if (MyStroeSelfGodsSearch.this.robserch) {
					PublicTaskRobGoodsSearch.getInstance().intDataAll();
				} else if (MyStroeSelfGodsSearch.this.mainserch) {
					MainGoodsSearch.getInstance().intDataAll();
				} else {
					FrangMentSearch.getinstance().setProxySort("1", "", "", "", "", "", "", "", "", "", 1);
				}
				LogTool.i("isserch" + MyStroeSelfGodsSearch.this.isSerchAll + "rob" + MyStroeSelfGodsSearch.this.robserch
						+ "main" + MyStroeSelfGodsSearch.this.mainserch + "mystore" + MyStroeSelfGodsSearch.this.mystore);
				MyStroeSelfGodsSearch.this.finishi();
			}
		});
		this.mySearchBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MyStroeSelfGodsSearch.this.finish();
			}
		});
		ExpandableListView elvSerch = ((ExpandableListView) findViewById(R.id.elv_serch));
		LogTool.i("3:" + isSerchAll);
		// A new adapter is built on every load and bound to the same list and category objects
		// that initData has just filled.
		adapter = new ExpandarBallAdapter(this, this.list, category, this.isSerchAll, this.robserch, this.mainserch,
				this.mystore, this.businesShop, isStoreShop);
		// Null indicators remove the default expand icons on group and child rows.
		elvSerch.setGroupIndicator(null);
		elvSerch.setChildIndicator(null);
		elvSerch.setAdapter(adapter);
	}

	/**
	 * Rebuilds both lists from myShopClassifyList, so it may only run after a successful parse;
	 * before that the list is null.
	 */
	public void initData() {
		this.category.clear();
		this.list.clear();
		for (int i = 0; i < this.myShopClassifyList.size(); i++) {
			ExpandarBallItem expandarBallItem = new ExpandarBallItem();
			expandarBallItem.setId(this.myShopClassifyList.get(i).getId());
			expandarBallItem.setName(this.myShopClassifyList.get(i).getName());
			// A group with no subcategories gets flag true: a category with 0 children is marked
			// true, and one with 3 children is marked false.
			if (this.myShopClassifyList.get(i).getSubclassify().size() == 0) {
				expandarBallItem.setFlag(true);
			} else {
				expandarBallItem.setFlag(false);
			}
			this.category.add(expandarBallItem);
			List<ExpandarBallItem> mlist = new ArrayList<>();
			for (int j = 0; j < this.myShopClassifyList.get(i).getSubclassify().size(); j++) {
				// The child's text packs name and id as "name,id", so a subcategory named Tea with
				// id 7 becomes "Tea,7".
				ExpandarBallItem ebl1 = new ExpandarBallItem("", "", "",
						this.myShopClassifyList.get(i).getSubclassify().get(j).getName()
								+ "," + this.myShopClassifyList.get(i).getSubclassify().get(j).getId(),
						"");
				mlist.add(ebl1);
			}
			this.list.add(mlist);
		}
		this.initView();
	}

	private void getMyShopClassify() {
		// Closes any dialog still showing from an earlier load, so repeated onStart calls don't
		// stack dialogs.
		if (this.pd != null && this.pd.isShowing()) {
			this.pd.dismiss();
		}
		this.pd = new ProgressDialog(this);
		this.pd.setMessage("请稍等...");
		this.pd.setCancelable(true);
		this.pd.show();
		LogTool.i("url" + url);
		RequestParams params = new RequestParams();
		// Both shop modes send businesid under the "shopid" key, while the default mode sends
		// myshopid under its own key; for example, isShop with businesId 5 posts shopid=5.
		if (this.isStoreShop) {
			params.put("shopid", "" + businesid);
		} else if (this.isShop) {
			params.put("shopid", "" + businesid);
		} else {
			params.put("myshopid", "" + myshopid);
		}
		LogTool.i("isshop" + isShop);
		LogTool.i("shopid" + businesid);
		LogTool.i("myshopid" + myshopid);
		Http.post(this, this.url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取商品分类-->" + data);
				StateParser parser = new StateParser();
				GetMyShopClassifyDao dao = new GetMyShopClassifyDao();
				try {
					Integer state = parser.parseJSON(data);
					// Only state 100 parses and shows the categories. State 120 calls
					// App.getKey(), 101 shows the server's error text, and any other state shows a
					// generic error. Every path closes the dialog.
					if (state != 100) {
						 if (state == 120) {
						 pd.dismiss();
						 App.getInstance().getKey();
						 } else if (state == 101) {
						 pd.dismiss();
						 ErrorParser error = new ErrorParser();
						 ToastUtils.makeText(MyStroeSelfGodsSearch.this, error.parseJSON(data));
						 } else {
						 pd.dismiss();
						 ToastUtils.makeTextError(getApplicationContext());
						 }
					}else {
						 MyStroeSelfGodsSearch.this.myShopClassifyList =
						 dao.parseJSON(data);
						 initData();
						 pd.dismiss();
					}
				} catch (JSONException e) {
					pd.dismiss();
					ToastUtils.makeTextError(getApplicationContext());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				pd.dismiss();
				ToastUtils.makeTextError(getApplicationContext());
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

}
