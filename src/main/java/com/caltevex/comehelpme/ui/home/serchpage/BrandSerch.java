/*
 * Searches within one brand name for shops or goods and shows paged results in a pull-to-refresh
 * grid. The brand keyword comes from the intent. The radio buttons set status and the search box
 * sets a second keyword, and each of them calls autoRefresh, whose listener resets page to 1 and
 * calls getSerchBrand. Load-more increments page and calls the same method. A first-page success
 * builds a new adapter over the parsed list. Later pages are appended to the existing adapter and
 * redrawn a second later through the handler.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BrandGoodsListParser;
import com.caltevex.comehelpme.jsonparse.BrandShopListParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.EmptyViewUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class BrandSerch extends BaseActivity implements View.OnClickListener {

	private GridViewFinal mLvGames;
	private PtrClassicFrameLayout mPtrLayout;
	private BrandListAdapter adapter;
	private View mFlEmptyView;

	private RadioButton rb1,rb2;
	private EditText mEdtSerch;

	/**
	 * 1 means shops and 2 means goods. It is sent with each request and decides which parser and
	 * which list are used on success.
	 */
	private int status = 1;
	/**
	 * Page index starting at 1. finishLoad steps it back after a failed load-more, so the next
	 * attempt asks for the same page.
	 */
	private int page = 1;

	/**
	 * Each successful response replaces these lists rather than appending to them, so after a
	 * later page they hold only that page's items.
	 */
	private List<ShopList> shopLists = new ArrayList<>();
	private List<GoodsList> goodsLists = new ArrayList<>();

	/**
	 * namekeyword stays fixed for the activity. secondNameKeyWord stays null until the user first
	 * submits the search box.
	 */
	private String namekeyword,secondNameKeyWord;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_brand_serch_shop:
				status = 1;
				// Switching tabs changes status at once, but the grid keeps its old adapter until
				// the refresh succeeds and builds one for the new status.
				mPtrLayout.autoRefresh();
				break;
			case R.id.rb_brand_serch_goods:
				status = 2;
				mPtrLayout.autoRefresh();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_serch);

		initTitle();

		// Assumes the starting intent carries extras, since getExtras returns null when there are
		// none.
		namekeyword =  getIntent().getExtras().getString("namekeyword");
		setBaseTitle("在“"+namekeyword+"”下搜索");
		mFlEmptyView  = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_refresh, null);
		rb1 = (RadioButton) findViewById(R.id.rb_brand_serch_shop);
		rb2 = (RadioButton) findViewById(R.id.rb_brand_serch_goods);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		mEdtSerch = (EditText) findViewById(R.id.edt_brand_serch);
		mLvGames = (GridViewFinal) findViewById(R.id.lv_brand_serch);
		mPtrLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_layout);

		// Initial adapter over the empty lists. It is replaced on every first-page success.
		adapter = new BrandListAdapter(this,status,shopLists,goodsLists);
		mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				hideInput();
				page = 1;
				getSerchBrand();
			}
		});
		mPtrLayout.setLastUpdateTimeRelateObject(this);

		mLvGames.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				mLvGames.setHasLoadMore(true);
				// The page is advanced before the request, and finishLoad rolls it back if the
				// request fails.
				page = page + 1;
				getSerchBrand();
			}
		});

		// Starts the first load through the refresh listener.
		mPtrLayout.autoRefresh();

		mEdtSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the search action is consumed, and other editor actions fall through to
				// default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					secondNameKeyWord = mEdtSerch.getText().toString().trim();
					// The title shows the new keyword, while namekeyword is still sent as
					// brandNameKey alongside it.
					setBaseTitle("在“"+secondNameKeyWord+"”下搜索");
					mPtrLayout.autoRefresh();
					hideInput();
					flag = true;
				}
				return flag;
			}
		});
	}
	/**
	 * Message 1 finishes a load-more: it closes the footer spinner and redraws the grid after
	 * appended items have been added.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					mLvGames.onLoadMoreComplete();
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) mEdtSerch.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Closes the active spinner: the pull header on page 1, or otherwise the load-more footer
	 * after undoing the page increment, e.g. a failed request for page 3 leaves page at 2.
	 */
	private void finishLoad() {
		if (page == 1) {
			mPtrLayout.onRefreshComplete();
		} else {
			page = page - 1;
			mLvGames.onLoadMoreComplete();
		}
	}
	private void getSerchBrand() {
		RequestParams params = new RequestParams();
		params.put("brandNameKey", namekeyword);
		params.put("brandGoodsNameKey", secondNameKeyWord);
		params.put("status", "" + status);
		// Coordinates are read from App at request time and sent as strings.
		params.put("lat", "" + App.latitude);
		params.put("lon", "" + App.lontitude);
		params.put("page", "" + page);

		Http.post(this, Urls.GET_SERCH_BRAND_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				super.onSuccess(i, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取搜索品牌的列表-->" + data);

				StateParser stateParser = new StateParser();
				BrandGoodsListParser brandGoodsListParser = new BrandGoodsListParser();
				BrandShopListParser brandShopListParser = new BrandShopListParser();

				try {
					Integer state = stateParser.parseJSON(data);
					// 100 means success, 120 refreshes the key through App, 101 shows the server's
					// error text, and any other state shows a generic error. Each path other than
					// success calls finishLoad.
					if (state == 100) {

						switch (status) {
							case 1:
								final List<ShopList> shopList = brandShopListParser.parseJSON(data);
								// The field now points only at this page's list. On page 1 the new
								// adapter wraps it, and on later pages its items are copied into
								// the adapter's own list.
								shopLists = shopList;
								// The no-data view appears only when the first page is empty, so
								// an empty later page keeps the existing results visible.
								if(page==1 && shopLists.size()==0){
									EmptyViewUtils.showNoDataEmptyActivity(BrandSerch.this);
								}else{
									EmptyViewUtils.showDataActivity(BrandSerch.this);
								}
								break;
							case 2:
								final List<GoodsList> goodsList = brandGoodsListParser.parseJSON(data);
								goodsLists = goodsList;
								if(page==1 && goodsLists.size()==0){
									EmptyViewUtils.showNoDataEmptyActivity(BrandSerch.this);
								}else{
									EmptyViewUtils.showDataActivity(BrandSerch.this);
								}
								break;
							default:
								break;
						}
						if (page == 1) {
							mPtrLayout.onRefreshComplete();
							// More pages are offered only when the first page returned at least
							// one item.
							mLvGames.setHasLoadMore((status==1 ? shopLists.size() : goodsLists.size()) > 0);
							adapter = new BrandListAdapter(BrandSerch.this,status,shopLists,goodsLists);
							mLvGames.setAdapter(adapter);
						} else {
							if(status==1){
								adapter.addMore(shopLists);
							}else{
								adapter.addMore2(goodsLists);
							}
							// An empty later page ends load-more.
							if ((status==1 ? shopLists.size() : goodsLists.size()) == 0) {
								mLvGames.setHasLoadMore(false);
							}
							// The footer is closed and the grid redrawn by the handler one second
							// later, not at once.
							handler.sendEmptyMessageDelayed(1, 1000);
						}
					}else if (state == 120) {
						App.getInstance().getKey();
						finishLoad();
					}else if (state == 101) {
						ErrorParser errorParser = new ErrorParser();
						String error = errorParser.parseJSON(data);
						ToastUtils.makeText(BrandSerch.this, error);
						finishLoad();
					}else{
						ToastUtils.makeTextError(BrandSerch.this);
						finishLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.makeTextError(BrandSerch.this);
					finishLoad();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(i, headers, responseBody, error);
				ToastUtils.makeTextError(BrandSerch.this);
				finishLoad();
			}
		});
	}
}
