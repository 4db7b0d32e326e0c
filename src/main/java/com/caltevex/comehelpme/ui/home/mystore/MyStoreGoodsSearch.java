/*
 * Searches, sorts and filters the goods of a store, and runs batch shelf, warehouse and category
 * actions on the goods a user selects. onCreate reads mode flags from the intent and creates a
 * single FrangMentSearch list fragment, handing it the Handler. Only after that fragment sends
 * message 1 do clicks other than back do anything. Sort and filter choices are kept in fields and
 * sent to the fragment through setProxySort. In edit mode (static isfilterCb), selected ids from
 * mapGoodsId are gathered into sb and posted to the server; each success handler then updates the
 * fragment's cached lists and calls resetView to leave edit mode. Several fields are static, so
 * their values outlive one activity instance.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.customview.MultiDirectionSlidingDrawer;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.PublicSearchPage;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Acts as the click listener for its own views and popup rows, and as the checked-change listener
 * for the three filter radio groups built in showFilter.
 */
public class MyStoreGoodsSearch extends BaseActivity implements View.OnClickListener,
		FlowRadioGroup.OnCheckedChangeListener {

	private LinearLayout goodsFilter, serchTopView,
			zongheLayout, mLayoutBusines;
	private RotateAnimation animation;
	/**
	 * Natural size of the qipao image from the list item layout, measured once in intentView;
	 * static so it can be read without an instance.
	 */
	public static int mes_width, mes_height;
	public static int popLayoutWidth;
	private ImageView zhDrp, dqDrp, filter;
	private Map<Integer, Fragment> fragmentMap;
	private FragmentTransaction transaction;
	/**
	 * Index 0 is the sort layout and index 1 the filter layout; showFilter(int) decides which
	 * views to wire by comparing its argument against these two entries.
	 */
	private int[] layoutId = new int[] { R.layout.mystore_zonghe_frangment,
			R.layout.mystore_shaixuan_frangment };
	private TextView mTextSortAll, farTimeSort, nearTimeSort, mPriceLow,
			mPriceHigh, mSaleLow, mSaleHigh, mInventeryLow, mInventeryHigh,
			mTextSortAll1, mTextSortFlag, mTextCategory, mTextUpGoods,
			mTextDownGoods, mTextIsUpGoodsDown, mTextIsUpGoodsCategory;
	/**
	 * Static, and given a click listener only when the handler receives message 1, so edit mode
	 * can't be toggled before the list is ready.
	 */
	public static TextView edt;
	private TextView[] mTextSort;
	private View view;
	MultiDirectionSlidingDrawer mDrawer;
	/**
	 * Mode flags read from intent extras; together with isShangjia they decide which bottom bar
	 * edit mode shows and which popup sections are hidden.
	 */
	private boolean isRuku = false, isCangku = false;
	/**
	 * Ids appended by getMapGoodsId; onClick drops its last character before sending, so "12,7,"
	 * becomes "12,7". Only resetView starts a fresh buffer.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * 10 is the sentinel for "no sort picked"; onClick applies any other value after its switch
	 * and then sets it back to 10.
	 */
	private int sort = 10;
	/**
	 * Static edit-mode flag; while true, the filter, sort and search clicks are ignored. Back,
	 * finish and popup dismissal set it to false.
	 */
	public static boolean isfilterCb = false;
	private PopupWindow mPopupWindow;
	private int shopId;
	private LinearLayout choose_layout;
	private LinearLayout serchEdtLayout, ruKuBotomLayout, shangjiaLayout;
	private TextView mTextStartMoney, mTextEndMoney;
	/**
	 * Request code used when opening PublicSearchPage, matched in onActivityResult to read the
	 * keyword.
	 */
	private final int NAME_KEY_WORD = 1;
	/**
	 * Public and only read and cleared here; getMapGoodsId walks its values in HashMap order,
	 * which need not follow key order.
	 */
	public Map<Integer, String> mapGoodsId = new HashMap<Integer, String>();
	private RadioButton radioButton;
	private Button mBtnDelelteWareHouse, mBtnAddWareHouse, under;
	public static boolean isShangjia = false;
	/**
	 * Each batch action creates a new dialog and stores it here, and only the success handlers
	 * dismiss it.
	 */
	private ProgressDialog pd;

	/**
	 * Current filter choices, where an empty string means no filter. onCheckedChanged sets them,
	 * showFilter uses them to pre-check the radio groups, and they are passed to setProxySort.
	 */
	private String goodsStyle = "", saleflag = "", goodsstatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore_goods_serch);
		// Stored so getInstance can return the most recently created activity.
		instance = this;
		intentView();
	}

	/**
	 * Shows a short stock-shortage toast on this activity.
	 */
	public void alert() {
		ToastUtils.makeText(this, "库存不足");
	}

	private static MyStoreGoodsSearch instance;

	/**
	 * Returns the activity from the last onCreate, or null before any has run.
	 */
	public static MyStoreGoodsSearch getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Looks up and wires the views, builds the shared arrow animation, measures the bubble image,
	 * reads the intent extras and shows the list fragment. getIntent().getExtras() must be
	 * non-null, or the first extras read throws.
	 */
	private void intentView() {
		mTextSortAll1 = (TextView) findViewById(R.id.txt_sort_all1);
		mTextSortFlag = (TextView) findViewById(R.id.txt_sort_all_flag);
		mTextIsUpGoodsDown = (TextView) findViewById(R.id.txt_mystore_goods_dow);
		mTextIsUpGoodsDown.setOnClickListener(this);
		mTextIsUpGoodsCategory = (TextView) findViewById(R.id.txt_myup_goods_category);
		mTextIsUpGoodsCategory.setOnClickListener(this);
		mTextCategory = (TextView) findViewById(R.id.txt_mystore_goods_category);
		mTextCategory.setOnClickListener(this);
		mTextUpGoods = (TextView) findViewById(R.id.txt_mygoods_up);
		mTextUpGoods.setOnClickListener(this);
		mTextDownGoods = (TextView) findViewById(R.id.txt_mygoods_down);
		mTextDownGoods.setOnClickListener(this);
		mBtnDelelteWareHouse = (Button) findViewById(R.id.btn_delete_warehouse);
		mBtnDelelteWareHouse.setOnClickListener(this);
		mBtnAddWareHouse = (Button) findViewById(R.id.btn_add_warehouse);
		mBtnAddWareHouse.setOnClickListener(this);
		// Turns an arrow icon by -180 degrees around its centre over 500 ms. fillAfter keeps it
		// turned until the popup's dismiss listener calls clearAnimation.
		animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		choose_layout = (LinearLayout) findViewById(R.id.choose_layout);
		AutoCompleteTextView edt1 = (AutoCompleteTextView) findViewById(R.id.mystore_search);
		edt1.setOnClickListener(this);
		goodsFilter = (LinearLayout) findViewById(R.id.goods_filter);
		goodsFilter.setOnClickListener(this);
		serchTopView = (LinearLayout) findViewById(R.id.serch_top_view);
		serchTopView.setOnClickListener(this);
		zhDrp = (ImageView) findViewById(R.id.iv_menu1);
		dqDrp = (ImageView) findViewById(R.id.iv_menu2);
		filter = (ImageView) findViewById(R.id.iv_menu3);
		// The list item layout is inflated only to measure qipao. Measuring with UNSPECIFIED specs
		// of size 0 gives its natural width and height.
		View v = LayoutInflater.from(this).inflate(
				R.layout.mystore_goods_list_item, null);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ImageView qipao = (ImageView) v.findViewById(R.id.qipao);
		qipao.measure(w, h);
		mes_width = qipao.getMeasuredWidth();
		mes_height = qipao.getMeasuredHeight();
		under = (Button) findViewById(R.id.under);
		LinearLayout back = (LinearLayout) findViewById(R.id.mystore_serch_back);
		ruKuBotomLayout = (LinearLayout) findViewById(R.id.ruku_botom_layout);
		shangjiaLayout = (LinearLayout) findViewById(R.id.shangjia_layout);
		back.setOnClickListener(this);
		serchEdtLayout = (LinearLayout) findViewById(R.id.serch_edt_layout);
		serchEdtLayout.setOnClickListener(this);
		edt = (TextView) findViewById(R.id.mystore_serch_edt);
		transaction = getSupportFragmentManager().beginTransaction();
		fragmentMap = new HashMap<Integer, Fragment>();
		if (getIntent() != null) {
			// Missing boolean extras read as false, and a missing shopid or myshopid reads as 0.
			isRuku = getIntent().getExtras().getBoolean("ruku");
			isCangku = getIntent().getExtras().getBoolean("isCangku");
			isShangjia = getIntent().getExtras().getBoolean("isShangjia");
		}

		shopId = getIntent().getExtras().getInt("shopid");
		int myShopId = getIntent().getExtras().getInt("myshopid");
		// The fragment gets the mode flags, both shop ids, the handler and this activity; the
		// handler lets it signal when the list is ready.
		FrangMentSearch fragmentFriend = new FrangMentSearch(isRuku, shopId,
				myShopId, isCangku, handler, isShangjia, this);
		fragmentMap.put(0, fragmentFriend);
		// Key 0 is the only entry put in fragmentMap, so this is the only tab index that resolves
		// to a fragment.
		setCurrentTab(0);
		zongheLayout = (LinearLayout) findViewById(R.id.zonghe_layout);
		zongheLayout.setOnClickListener(this);
		LinearLayout shaixuan = (LinearLayout) findViewById(R.id.shaixuan);
		// In shangjia mode the filter entry is hidden, but it keeps its click listener.
		if (isShangjia) {
			shaixuan.setVisibility(View.GONE);
		}
		shaixuan.setOnClickListener(this);
		LinearLayout allArea = (LinearLayout) findViewById(R.id.all_area);
		allArea.setOnClickListener(this);
	}

	/**
	 * Starts a new transaction, hides every stored fragment, adds the requested one if it isn't
	 * added yet, then shows it and commits. An index with no fragment in the map gives null and
	 * throws at isAdded.
	 */
	private void setCurrentTab(int index) {
		transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);

		Fragment fragment = fragmentMap.get(index);

		if (!(fragment.isAdded()))
			transaction.add(R.id.mystore_fl_main, fragment);

		transaction.show(fragment);
		transaction.commit();
	}
	private void hideFragments(FragmentTransaction transaction) {
		// Walks keys 0 to size-1, so it reaches every fragment only while the map keys run from 0
		// with no gaps.
		for (int i = 0; i < fragmentMap.size(); i++) {
			if (fragmentMap.get(i) != null) {
				transaction.hide(fragmentMap.get(i));
			}
		}
	}

	/**
	 * Nine sort labels. valuesSort holds one of them, and showFilter(int) paints red the row whose
	 * text equals it. Both time options store entries 7 and 8, whatever label the current mode
	 * shows.
	 */
	private String[] sortValues = new String[] { "综合排序", "价格最低", "价格最高",
			"销量最低", "销量最高", "库存量最低", "库存量最高", "帮销时间最近", "帮销时间最远" };
	/**
	 * Gate for every click except back; set once by handler message 1 and never cleared.
	 */
	private boolean adapterNotNull = false;
	// Enables the edit button once the list fragment reports its adapter is ready
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Message 1 is the only one handled; any other what value is ignored.
			switch (msg.what) {
			case 1:
				edt.setOnClickListener(MyStoreGoodsSearch.this);
				adapterNotNull = true;
				break;
			}
		}
	};
	/**
	 * Trimmed price-range text from the filter popup; an empty string means no bound.
	 */
	private String start = "", end = "";
	private String valuesSort = "";

	/**
	 * Back is handled before the gate, so it works even before the list is ready. After the
	 * switch, a sort code other than 10 dismisses the popup and sends it to the fragment. A back
	 * click matches no case, so sort stays 10.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.mystore_serch_back) {
			isfilterCb = false;
			finish();

		}

		if (adapterNotNull) {

			switch (v.getId()) {
			case R.id.goods_filter:

				if (!isfilterCb) {
					// In ruku mode the chosen shop id is passed as businesId. Otherwise the app
					// shop id from preferences is parsed, and parseInt throws if it isn't numeric.
					// Request code 20 makes onActivityResult open PublicSearchPage next.
					if (isRuku) {
						startActivityForResult(
								new Intent(this, MyStroeSelfGodsSearch.class)
										.putExtra("businesId", shopId)
										.putExtra("isStoreShop", true), 20);
					} else {
						startActivityForResult(
								new Intent(this, MyStroeSelfGodsSearch.class)
										.putExtra(
												"myshopid",
												Integer.parseInt(PrefUtils
														.getInstance()
														.getAppshopid()))
										.putExtra("serchall", false)
										.putExtra("mystore", false), 20);

					}
				}
				break;
			case R.id.zonghe_layout:

				// Opens the sort popup, rotates its arrow, and colours the sort label red and the
				// filter label in the deep text colour. Any exception from showFilter is printed,
				// and the click then does nothing more.
				if (!isfilterCb) {
					try {
						showFilter(layoutId[0]);
						zhDrp.startAnimation(animation);
						mTextSortFlag.setTextColor(getResources().getColor(
								R.color.red));
						mTextSortAll1.setTextColor(getResources().getColor(
								R.color.text_deepest_color));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.all_area:

				if (!isfilterCb) {
					try {
						showFilter(layoutId[1]);

						dqDrp.startAnimation(animation);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.shaixuan:
				try {
					if (!isfilterCb) {
						// App.BanBen chooses between the indexed filter layout and the no-argument
						// variant. Both use layoutId[1] but wire different sections. The label
						// colours are the reverse of the sort case.
						if (App.BanBen) {
							showFilter(layoutId[1]);
						} else {
							showFilter();
						}

						filter.startAnimation(animation);
						mTextSortFlag.setTextColor(getResources().getColor(
								R.color.text_deepest_color));
						mTextSortAll1.setTextColor(getResources().getColor(
								R.color.red));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.mystore_serch_edt:

				// Toggles edit mode; this case is reached only after the handler has given edt its
				// listener.
				resetView();

				break;
			case R.id.mystore_search:

				if (!isfilterCb) {
					// Request code 1 equals NAME_KEY_WORD, so the returned keyword is handled in
					// onActivityResult.
					startActivityForResult(
							new Intent(this, PublicSearchPage.class).putExtra(
									"busines", false), 1);
				}

				break;
			case R.id.txt_mygoods_up:
				// Puts goods on the shelf with flag 1 and proxy false. mapGoodsId is cleared
				// whether or not a request was sent, so one press uses up the selection.
				getMapGoodsId();
				if (sb.length() > 0) {
					alertGoodsShelves(sb.toString().substring(0,
							sb.toString().length() - 1), 1, new TextView(this),
							new GetMyWareHouse(), false);

				} else {
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_mygoods_down:

				// Same as the case above with flag 0. On success outside cangku mode, the matching
				// items are removed from the fragment's warehouse list.
				getMapGoodsId();
				if (sb.length() > 0) {
					alertGoodsShelves(sb.toString().substring(0,
							sb.toString().length() - 1), 0, new TextView(this),
							new GetMyWareHouse(), false);

				} else {
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_mystore_goods_category:
				getMapGoodsId();
				// The goodsid extra gets sb in full, trailing character included, and the activity
				// is started without waiting for a result.
				if (sb.length() > 0) {
					startActivity(new Intent(this, MyStroeSelfGodsSearch.class)
							.putExtra(
									"myshopid",
									Integer.parseInt(PrefUtils.getInstance()
											.getAppshopid()))
							.putExtra("goodsid", sb.toString())
							.putExtra("flag", true).putExtra("mystore", true));
				} else {
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_mystore_goods_dow:

				getMapGoodsId();
				// Builds its own request with saleflag "0" and passes sb untrimmed to
				// goodsShelves. The id list used for matching then ends with the separator
				// already, so no comma is added.
				if (sb.length() > 0) {
					pd = new ProgressDialog(MyStoreGoodsSearch.this);
					pd.setMessage("请稍等...");
					pd.setCancelable(true);
					pd.show();

					RequestParams params = new RequestParams();
					params.put("myshopid",
							"" + PrefUtils.getInstance().getAppshopid());
					params.put("saleflag", "0");
					params.put("goodsid", sb.toString());
					goodsShelves(params, sb.toString(), 0, new TextView(this),
							new GetMyWareHouse(), false);
				} else {

					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_myup_goods_category:
				getMapGoodsId();
				if (sb.length() > 0) {
					startActivity(new Intent(this, MyStroeSelfGodsSearch.class)
							.putExtra(
									"myshopid",
									Integer.parseInt(PrefUtils.getInstance()
											.getAppshopid()))
							.putExtra("goodsid", sb.toString())
							.putExtra("flag", true).putExtra("mystore", true));
				} else {

					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.btn_add_warehouse:
				getMapGoodsId();
				// On success, alertProxyGoodsShelves sets saleflag 1 on the matching items of the
				// fragment's proxy list.
				if (sb.length() > 0) {
					alertProxyGoodsShelves(sb.toString().substring(0,
							sb.toString().length() - 1));
				} else {
					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.btn_delete_warehouse:
				getMapGoodsId();
				if (sb.length() > 0) {
					// Flag 0 with proxy true. On success outside cangku mode, the matching
					// proxy-list items get saleflag 0 and are kept in the list.
					alertGoodsShelves(sb.toString().substring(0,
							sb.toString().length() - 1), 0, new TextView(this),
							new GetMyWareHouse(), true);
				} else {

					ToastUtils.makeText(this, "请选择要操作的商品");
				}
				mapGoodsId.clear();
				break;
			case R.id.txt_sort_all:
				// Each sort row sets a numeric code, a label and a matching sortValues entry.
				// Codes 0 to 6 follow sortValues order, and the code after the switch applies the
				// choice in this same click.
				sort = 0;
				mTextSortFlag.setText("综合排序");
				valuesSort = sortValues[0];
				break;
			case R.id.txt_price_low:
				sort = 1;
				mTextSortFlag.setText("价格最低");
				valuesSort = sortValues[1];
				break;
			case R.id.txt_price_high:
				sort = 2;
				mTextSortFlag.setText("价格最高");
				valuesSort = sortValues[2];
				break;
			case R.id.txt_sale_low:
				sort = 3;
				mTextSortFlag.setText("销量最低");
				valuesSort = sortValues[3];
				break;
			case R.id.txt_sale_high:
				sort = 4;
				mTextSortFlag.setText("销量最高");
				valuesSort = sortValues[4];
				break;
			case R.id.txt_inventory_low:
				sort = 5;
				mTextSortFlag.setText("库存量最低");
				valuesSort = sortValues[5];
				break;
			case R.id.txt_inventory_high:
				sort = 6;
				mTextSortFlag.setText("库存量最高");
				valuesSort = sortValues[6];
				break;
			case R.id.zh_layout_time_type1:
				// "Most recent" always sends code 8; only its label changes with the ruku and
				// cangku flags.
				if (isRuku) {
					sort = 8;
					mTextSortFlag.setText("商家上架时间最近");
					valuesSort = sortValues[7];
				} else {
					if (!isCangku) {
						sort = 8;
						mTextSortFlag.setText("商家进入卖场时间最近");
						valuesSort = sortValues[7];
					} else {
						sort = 8;
						mTextSortFlag.setText("帮销时间最近");
						valuesSort = sortValues[7];
					}
				}
				break;
			case R.id.zh_layout_time_type2:
				// "Oldest" always sends code 7; as with the case above, only its label depends on
				// the mode.
				if (isRuku) {
					mTextSortFlag.setText("商家上架时间最远");
					valuesSort = sortValues[8];
					sort = 7;
				} else {
					if (!isCangku) {
						sort = 7;
						mTextSortFlag.setText("商家进入卖场时间最远");
						valuesSort = sortValues[8];
					} else {
						sort = 7;
						mTextSortFlag.setText("帮销时间最远");
						valuesSort = sortValues[8];
					}
				}
				break;
			case R.id.btn_sort_ok:
				// Dismisses the popup and reads the price range, with an empty field meaning no
				// bound.
				mPopupWindow.dismiss();
				String startSort = mTextStartMoney.getText().toString();
				String endSort = mTextEndMoney.getText().toString();
				if (TextUtils.isEmpty(startSort)) {

					start = "";
				} else {

					start = startSort.trim();
				}
				if (TextUtils.isEmpty(endSort)) {

					end = "";
				} else {

					end = endSort.trim();
				}

				// In ruku mode the range goes in the third and fourth setProxySort arguments.
				// Otherwise it goes in the seventh and eighth, along with goodsStyle and saleflag.
				if (isRuku) {
					FrangMentSearch.getinstance().setProxySort(goodsstatus, "",
							start, end, "", "", "", "", "", "", 1);
				} else {
					// goodsstatus "3" hides all three bottom buttons, "2" hides only up and down,
					// and any other value shows all three.
					if (goodsstatus.equals("3")) {
						mTextUpGoods.setVisibility(View.GONE);
						mTextDownGoods.setVisibility(View.GONE);
						mTextCategory.setVisibility(View.GONE);
					} else if (goodsstatus.equals("2")) {
						mTextUpGoods.setVisibility(View.GONE);
						mTextDownGoods.setVisibility(View.GONE);
						mTextCategory.setVisibility(View.VISIBLE);
					} else {
						mTextUpGoods.setVisibility(View.VISIBLE);
						mTextDownGoods.setVisibility(View.VISIBLE);
						mTextCategory.setVisibility(View.VISIBLE);
					}

					FrangMentSearch.getinstance().setProxySort(goodsstatus, "",
							"", "", "", "", start, end, goodsStyle, saleflag,
							1);
				}

				break;
			default:
				break;
			}
			if (sort != 10) {
				// Code 0 (overall order) sends an empty sort argument; any other code is sent as
				// its decimal string, e.g. 4 becomes "4".
				if (sort == 0) {
					mPopupWindow.dismiss();
					FrangMentSearch.getinstance().setProxySort(goodsstatus, "",
							"", "", "", "", "", "", "", "", 1);
				} else {
					mPopupWindow.dismiss();
					FrangMentSearch.getinstance().setProxySort(goodsstatus,
							"" + sort, "", "", "", "", "", "", "", "", 1);
				}
				sort = 10;
			}
		}
	}

	/*
	 * 改变为编辑模式后重置界面
	 */
	public void resetView() {
		// Clears the selection and toggles edit mode for each mode flag that is set, showing that
		// mode's bottom bar and setting edt's text. Each block reads isfilterCb as the block
		// before it left it.
		sb = new StringBuffer();
		mapGoodsId.clear();
		if (isRuku) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				ruKuBotomLayout.setVisibility(View.VISIBLE);
			} else {
				isfilterCb = false;
				edt.setText("编辑");
				ruKuBotomLayout.setVisibility(View.GONE);
			}
		}
		if (isCangku) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				serchEdtLayout.setVisibility(View.VISIBLE);

			} else {
				isfilterCb = false;
				edt.setText("编辑");
				serchEdtLayout.setVisibility(View.GONE);
			}
		}
		if (isShangjia) {
			if (!isfilterCb) {
				isfilterCb = true;
				edt.setText("完成");
				shangjiaLayout.setVisibility(View.VISIBLE);
			} else {
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
			}
		}
		sb = new StringBuffer();
		// When the fragment's adapter exists, asks it to clear its map and redraw, which also
		// shows any list changes made by a success handler.
		if (FrangMentSearch.getinstance().adapter != null) {
			FrangMentSearch.getinstance().adapter.clearMap();
			FrangMentSearch.getinstance().adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Appends every non-empty value in mapGoodsId to sb without clearing sb first, so callers
	 * depend on resetView to start a fresh buffer.
	 */
	public void getMapGoodsId() {
		for (String s : mapGoodsId.values()) {
			if (!TextUtils.isEmpty(s)) {
				sb.append(s);
			}
		}
	}

	/**
	 * Builds the filter popup from layoutId[1], hiding sections by mode. It then shows the popup
	 * below the under button and slides the drawer open. radioButton and mLayoutBusines are set
	 * only in the ruku or cangku/shangjia branches, and the last lines use them.
	 */
	private void showFilter() throws Exception {

		view = LayoutInflater.from(this).inflate(layoutId[1], null);
		mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
		if (isRuku) {
			LinearLayout filterGodsLayout = (LinearLayout) view
					.findViewById(R.id.filter_gods_type_layout);
			mLayoutBusines = (LinearLayout) view
					.findViewById(R.id.filter_gods_type_layout_busines);
			radioButton = (RadioButton) view.findViewById(R.id.rb_zt_up);
			mLayoutBusines.setVisibility(View.GONE);
			filterGodsLayout.setVisibility(View.GONE);
			LinearLayout filterGodsLayout1 = (LinearLayout) view
					.findViewById(R.id.filter_gods_type);
			filterGodsLayout1.setVisibility(View.GONE);
			TextView txt = (TextView) view.findViewById(R.id.filter_txt);
			txt.setText("价格区间");
			mTextStartMoney = (TextView) view
					.findViewById(R.id.txt_sort_money_start);
			mTextEndMoney = (TextView) view
					.findViewById(R.id.txt_sort_money_end);
			Button mBtnOk = (Button) view.findViewById(R.id.btn_sort_ok);
			mBtnOk.setOnClickListener(this);
		} else {

			if (isShangjia) {
				LinearLayout mLayoutDistance = (LinearLayout) view
						.findViewById(R.id.layout_filter_distance);
				mLayoutDistance.setVisibility(View.GONE);
				LinearLayout mLayoutType = (LinearLayout) view
						.findViewById(R.id.filter_gods_type_layout);
				mLayoutType.setVisibility(View.GONE);
				LinearLayout mReleaseBusines = (LinearLayout) view
						.findViewById(R.id.filter_gods_type_layout_busines);
				mReleaseBusines.setVisibility(View.GONE);

			}
		}

		// Restores the radio groups from the stored filter fields, so reopening shows the earlier
		// choice. goodsstatus "" checks rb_nomall, "2" checks rb_up_busines, and any other value
		// checks rb_delete_busines.
		if (isCangku == true || isShangjia == true) {

			LinearLayout mLayoutDistance = (LinearLayout) view
					.findViewById(R.id.layout_filter_distance);
			mLayoutDistance.setVisibility(View.GONE);
			mTextStartMoney = (TextView) view
					.findViewById(R.id.txt_sort_money_start);
			mTextEndMoney = (TextView) view
					.findViewById(R.id.txt_sort_money_end);
			Button mBtnOk = (Button) view.findViewById(R.id.btn_sort_ok);
			mBtnOk.setOnClickListener(this);
			FlowRadioGroup mRadioGroup1 = (FlowRadioGroup) view
					.findViewById(R.id.group_sort1);
			FlowRadioGroup mRadioGroup2 = (FlowRadioGroup) view
					.findViewById(R.id.group_sort2);
			mLayoutBusines = (LinearLayout) view
					.findViewById(R.id.filter_gods_type_layout_busines);
			radioButton = (RadioButton) view.findViewById(R.id.rb_zt_up);
			FlowRadioGroup mRadioGroup3 = (FlowRadioGroup) view
					.findViewById(R.id.group_sort3);
			mRadioGroup1.setOnCheckedChangeListener(this);
			mRadioGroup2.setOnCheckedChangeListener(this);
			mRadioGroup3.setOnCheckedChangeListener(this);
			if (TextUtils.isEmpty(goodsStyle)) {
				mRadioGroup1.check(R.id.rb_leixing_all);
			} else if (goodsStyle.equals("1")) {
				mRadioGroup1.check(R.id.rb_leixing_run);
			} else if (goodsStyle.equals("2")) {
				mRadioGroup1.check(R.id.rb_leixing_fuwu);
			}

			if (TextUtils.isEmpty(saleflag)) {
				mRadioGroup2.check(R.id.rb_zt_all);
			} else if (saleflag.equals("2")) {
				mRadioGroup2.check(R.id.rb_zt_down);
			} else if (saleflag.equals("0")) {
				mRadioGroup2.check(R.id.rb_zt_up);
			}

			if (goodsstatus.equals("")) {
				mRadioGroup3.check(R.id.rb_nomall);
			} else if (goodsstatus.equals("2")) {
				mRadioGroup3.check(R.id.rb_up_busines);
			} else {
				mRadioGroup3.check(R.id.rb_delete_busines);
			}

		}

		// Full-screen and focusable. The activity window is set to 0.9 alpha and dimmed while the
		// popup is open; the dismiss listener undoes both.
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, true);
		mPopupWindow.setFocusable(true);
		// With a background drawable set, outside touches and back dismiss the popup.
		// ColorDrawable(Color.TRANSPARENT) keeps that background transparent.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);
		int yPos = getWindow().getDecorView().getHeight();
		int i1 = yPos - mPopupWindow.getHeight();

		// The popup is anchored below the under button, then update applies the settings made
		// before it was shown.
		mPopupWindow.showAsDropDown(under);
		mPopupWindow.update();
		// Every dismissal leaves edit mode, hides all three bottom bars and stops the three arrow
		// animations. mPopupWindow is set to null, so the next open builds a new popup.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
				serchEdtLayout.setVisibility(View.GONE);
				ruKuBotomLayout.setVisibility(View.GONE);
				mPopupWindow = null;
				zhDrp.clearAnimation();
				dqDrp.clearAnimation();
				filter.clearAnimation();
			}
		});

		radioButton.setText("已删除");
		mLayoutBusines.setVisibility(View.GONE);

		// The drawer inside the popup slides open only after the popup is shown.
		mDrawer.animateOpen();
	}

	/**
	 * Builds the sort popup (layoutId[0]) or the filter popup (layoutId[1]). Other ids get neither
	 * set of wiring, yet are still shown in a popup.
	 */
	private void showFilter(int id) throws Exception {
		view = LayoutInflater.from(this).inflate(id, null);
		mDrawer = (MultiDirectionSlidingDrawer) view.findViewById(R.id.drawer);
		if (id == layoutId[0]) {
			mTextSortAll = (TextView) view.findViewById(R.id.txt_sort_all);
			nearTimeSort = (TextView) view
					.findViewById(R.id.zh_layout_time_type1);
			farTimeSort = (TextView) view
					.findViewById(R.id.zh_layout_time_type2);
			mPriceLow = (TextView) view.findViewById(R.id.txt_price_low);
			mPriceHigh = (TextView) view.findViewById(R.id.txt_price_high);
			mSaleLow = (TextView) view.findViewById(R.id.txt_sale_low);
			mSaleHigh = (TextView) view.findViewById(R.id.txt_sale_high);
			mInventeryLow = (TextView) view.findViewById(R.id.txt_inventory_low);
			mInventeryHigh = (TextView) view
					.findViewById(R.id.txt_inventory_high);
			// Unlike sortValues, this array is in layout order; highlighting matches by text, not
			// by index.
			mTextSort = new TextView[9];
			mTextSort[0] = mTextSortAll;
			mTextSort[1] = nearTimeSort;
			mTextSort[2] = farTimeSort;
			mTextSort[3] = mPriceLow;
			mTextSort[4] = mPriceHigh;
			mTextSort[5] = mSaleLow;
			mTextSort[6] = mSaleHigh;
			mTextSort[7] = mInventeryLow;
			mTextSort[8] = mInventeryHigh;
			// The red highlight is applied before the mode-specific relabelling below, so it
			// compares valuesSort with the layout's own texts.
			for (int i = 0; i < mTextSort.length; i++) {
				if (valuesSort.equals(mTextSort[i].getText().toString())) {
					mTextSort[i].setTextColor(getResources().getColor(
							R.color.red));
				} else {
					mTextSort[i].setTextColor(getResources().getColor(
							R.color.text_deepest_color));
				}
			}

			mTextSortAll.setOnClickListener(this);
			nearTimeSort.setOnClickListener(this);
			farTimeSort.setOnClickListener(this);
			mPriceLow.setOnClickListener(this);
			mPriceHigh.setOnClickListener(this);
			mSaleLow.setOnClickListener(this);
			mSaleHigh.setOnClickListener(this);
			mInventeryLow.setOnClickListener(this);
			mInventeryHigh.setOnClickListener(this);

		}
		// In ruku mode the time rows are relabelled, and the filter layout shows only the price
		// range.
		if (isRuku) {
			if (id == layoutId[0]) {
				nearTimeSort.setText("商家上架时间最近");
				farTimeSort.setText("商家上架时间最远");
			}
			if (id == layoutId[1]) {
				LinearLayout filterGodsLayout = (LinearLayout) view
						.findViewById(R.id.filter_gods_type_layout);
				mLayoutBusines = (LinearLayout) view
						.findViewById(R.id.filter_gods_type_layout_busines);
				mLayoutBusines.setVisibility(View.GONE);
				filterGodsLayout.setVisibility(View.GONE);
				LinearLayout filterGodsLayout1 = (LinearLayout) view
						.findViewById(R.id.filter_gods_type);
				filterGodsLayout1.setVisibility(View.GONE);
				TextView txt = (TextView) view.findViewById(R.id.filter_txt);
				txt.setText("价格区间");
				mTextStartMoney = (TextView) view
						.findViewById(R.id.txt_sort_money_start);
				mTextEndMoney = (TextView) view
						.findViewById(R.id.txt_sort_money_end);
				Button mBtnOk = (Button) view.findViewById(R.id.btn_sort_ok);
				mBtnOk.setOnClickListener(this);

			}
		} else {
			// In shangjia mode the time rows get their own labels, and the distance, type and
			// busines sections of the filter layout are hidden.
			if (isShangjia) {
				if (id == layoutId[0]) {
					nearTimeSort.setText("进入卖场时间最近");
					farTimeSort.setText("进入卖场时间最远");
				}
				if (id == layoutId[1]) {
					LinearLayout mLayoutDistance = (LinearLayout) view
							.findViewById(R.id.layout_filter_distance);
					mLayoutDistance.setVisibility(View.GONE);
					LinearLayout mLayoutType = (LinearLayout) view
							.findViewById(R.id.filter_gods_type_layout);
					mLayoutType.setVisibility(View.GONE);
					LinearLayout mReleaseBusines = (LinearLayout) view
							.findViewById(R.id.filter_gods_type_layout_busines);
					mReleaseBusines.setVisibility(View.GONE);

				}
			}
		}
		// Same price, radio-group and restore wiring as the no-argument showFilter, but only for
		// the filter layout.
		if (isCangku == true || isShangjia == true) {
			if (id == layoutId[1]) {
				LinearLayout mLayoutDistance = (LinearLayout) view
						.findViewById(R.id.layout_filter_distance);
				mLayoutDistance.setVisibility(View.GONE);
				mTextStartMoney = (TextView) view
						.findViewById(R.id.txt_sort_money_start);
				mTextEndMoney = (TextView) view
						.findViewById(R.id.txt_sort_money_end);
				Button mBtnOk = (Button) view.findViewById(R.id.btn_sort_ok);
				mBtnOk.setOnClickListener(this);

				FlowRadioGroup mRadioGroup1 = (FlowRadioGroup) view
						.findViewById(R.id.group_sort1);
				FlowRadioGroup mRadioGroup2 = (FlowRadioGroup) view
						.findViewById(R.id.group_sort2);
				radioButton = (RadioButton) view.findViewById(R.id.rb_zt_up);

				FlowRadioGroup mRadioGroup3 = (FlowRadioGroup) view
						.findViewById(R.id.group_sort3);
				mRadioGroup1.setOnCheckedChangeListener(this);
				mRadioGroup2.setOnCheckedChangeListener(this);
				mRadioGroup3.setOnCheckedChangeListener(this);
				if (TextUtils.isEmpty(goodsStyle)) {
					mRadioGroup1.check(R.id.rb_leixing_all);
				} else if (goodsStyle.equals("1")) {
					mRadioGroup1.check(R.id.rb_leixing_run);
				} else if (goodsStyle.equals("2")) {
					mRadioGroup1.check(R.id.rb_leixing_fuwu);
				}

				if (TextUtils.isEmpty(saleflag)) {
					mRadioGroup2.check(R.id.rb_zt_all);
				} else if (saleflag.equals("2")) {
					mRadioGroup2.check(R.id.rb_zt_down);
				} else if (saleflag.equals("0")) {
					mRadioGroup2.check(R.id.rb_zt_up);
				}

				if (goodsstatus.equals("")) {
					mRadioGroup3.check(R.id.rb_nomall);
				} else if (goodsstatus.equals("2")) {
					mRadioGroup3.check(R.id.rb_up_busines);
				} else {
					mRadioGroup3.check(R.id.rb_delete_busines);
				}
			}

		}

		// Same popup setup and dismiss behaviour as in the no-argument showFilter.
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.setOutsideTouchable(true);
		int yPos = getWindow().getDecorView().getHeight();
		int i1 = yPos - mPopupWindow.getHeight();

		mPopupWindow.showAsDropDown(under);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				isfilterCb = false;
				edt.setText("编辑");
				shangjiaLayout.setVisibility(View.GONE);
				serchEdtLayout.setVisibility(View.GONE);
				ruKuBotomLayout.setVisibility(View.GONE);
				mPopupWindow = null;
				zhDrp.clearAnimation();
				dqDrp.clearAnimation();
				filter.clearAnimation();
			}
		});
		mDrawer.animateOpen();
	}

	/**
	 * isfilterCb is static and would stay true after this activity closes, so it is cleared here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isfilterCb = false;
	}

	/**
	 * flag 1 puts goods on the shelf and 0 takes them off. goodsId must have no trailing comma,
	 * since one is added for matching.
	 */
	public void alertGoodsShelves(String goodsId, int flag, TextView txt,
			GetMyWareHouse getMyWareHouse, boolean proxy) {
		pd = new ProgressDialog(MyStoreGoodsSearch.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("saleflag", "" + flag);
		params.put("goodsid", goodsId);
		// The comma that callers strip is added back. On success the ids are split on commas, and
		// a list item matches when its id equals one of them. Example: "12,7" becomes "12,7," and
		// then 12 and 7.
		goodsShelves(params, goodsId + ",", flag, txt, getMyWareHouse, proxy);
	}

	/**
	 * Posts the shelf change, and the result is handled only in onSuccess. State 100 is success,
	 * 120 asks App for a new key, 101 shows the parsed server error, and any other state shows a
	 * generic error. A JSONException only dismisses the dialog.
	 */
	private void goodsShelves(RequestParams pamas, final String goodsid,
			final int flag, final TextView txt,
			final GetMyWareHouse getMyWareHouse, final boolean proxy) {
		Http.post(this, Urls.GOODS_SHELVES, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// The body is decoded with the platform default charset.
						String data = new String(responseBody);
						LogTool.i("商品上架-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								isfilterCb = true;
								pd.dismiss();
								// txt and getMyWareHouse are changed only when the goods manager
								// screen exists. flag 0 sets saleflag 0 and any other flag sets 1,
								// and then the manager reloads its data.
								if (MyStroeGoodsManager.getInstance() != null) {
									if (flag == 0) {
										txt.setText("进入卖场");
										getMyWareHouse.setSaleflag(0);
									} else {
										txt.setText("下架");
										getMyWareHouse.setSaleflag(1);
									}
									MyStroeGoodsManager.getInstance().initData(
											true);
								}
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										"操作成功");
								// split drops trailing empty strings, so "12,7," gives "12" and
								// "7". List items match when their id as a string equals one of
								// these.
								String[] arrayId = goodsid.split(",");
								// There are three update paths. Outside cangku mode, proxy sets
								// saleflag on proxy-list items and non-proxy removes
								// warehouse-list items. In cangku mode, warehouse-list items get
								// the new saleflag.
								if (!isCangku) {
									if (proxy) {
										for (int i = 0; i < FrangMentSearch
												.getinstance().getProxyGoodsList
												.size(); i++) {
											if (Arrays.asList(arrayId).contains(
													""
															+ FrangMentSearch
																	.getinstance().getProxyGoodsList
																	.get(i)
																	.getId())) {
												FrangMentSearch
														.getinstance().getProxyGoodsList
														.get(i)
														.setSaleflag(flag);

											}
										}
									} else {
										// Removing through the iterator avoids the
										// ConcurrentModificationException that list.remove would
										// raise during the loop.
										for (Iterator<GetMyWareHouse> iterator = FrangMentSearch.getinstance().getMyWareHouseList
												.iterator(); iterator.hasNext();) {
											GetMyWareHouse wareHouse = iterator
													.next();
											if (Arrays.asList(arrayId).contains(
													"" + wareHouse.getId())) {
												iterator.remove();
											}
										}
									}

								} else {
									for (int i = 0; i < FrangMentSearch
											.getinstance().getMyWareHouseList
											.size(); i++) {
										if (Arrays.asList(arrayId).contains(
												""
														+ FrangMentSearch
																.getinstance().getMyWareHouseList
																.get(i).getId())) {
											FrangMentSearch
													.getinstance()
													.getMyWareHouseList.get(i)
													.setSaleflag(flag);

										}
									}
								}

								// Setting the flag to true first makes resetView take its "leave
								// edit mode" branch. That also redraws the adapter, so the changes
								// above become visible.
								isfilterCb = true;
								resetView();
							} else if (state == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(MyStoreGoodsSearch.this);

							}

						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Deletes the given goods from the warehouse. A comma is added so the success handler can
	 * split the ids and remove matching items from the fragment's warehouse list.
	 */
	public void alertDeleteGoods(String goodsId) {
		pd = new ProgressDialog(MyStoreGoodsSearch.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("goodsid", goodsId);
		goodsDelete(params, goodsId + ",");
	}

	/**
	 * Same state handling as goodsShelves. On 100 it removes every warehouse-list item whose id is
	 * in the list, then leaves edit mode through resetView.
	 */
	private void goodsDelete(RequestParams pamas, final String goodsid) {
		Http.post(this, Urls.DELETE_WARE_HOUSE, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("商品出库-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								isfilterCb = true;
								pd.dismiss();
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										"操作成功");
								String[] arrayId = goodsid.split(",");

								for (Iterator<GetMyWareHouse> iterator = FrangMentSearch
										.getinstance().getMyWareHouseList
										.iterator(); iterator.hasNext();) {
									GetMyWareHouse wareHouse = iterator.next();
									if (Arrays.asList(arrayId)
											.contains("" + wareHouse.getId())) {
										iterator.remove();
									}
								}

								isfilterCb = true;
								resetView();
							} else if (state == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(MyStoreGoodsSearch.this);

							}

						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Sends this screen's shopId along with the app shop id, so the chosen shop's goods are put on
	 * this store's shelf.
	 */
	public void alertProxyGoodsShelves(String goodsId) {
		pd = new ProgressDialog(MyStoreGoodsSearch.this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();

		RequestParams params = new RequestParams();
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("shopid", "" + shopId);
		params.put("goodsid", goodsId);

		proxyGoodsShelves(params, goodsId + ",");

	}

	/**
	 * On state 100, every proxy-list item whose id is in the list gets saleflag 1, whichever mode
	 * is active. Other states follow the same pattern as the other request handlers.
	 */
	private void proxyGoodsShelves(RequestParams pamas, final String goodsid) {
		Http.post(this, Urls.PROXY_SHOP_GOODS_LIST, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("商家商品上架-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								isfilterCb = true;
								pd.dismiss();
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										"操作成功");

								String[] arrayId = goodsid.split(",");

								for (int i = 0; i < FrangMentSearch
										.getinstance().getProxyGoodsList.size(); i++) {

									if (Arrays.asList(arrayId).contains(
											""
													+ FrangMentSearch
															.getinstance().getProxyGoodsList
															.get(i).getId())) {
										FrangMentSearch.getinstance()
												.getProxyGoodsList.get(i)
												.setSaleflag(1);
									}
								}

								isfilterCb = true;
								resetView();
							} else if (state == 120) {
								App.getInstance().getKey();
								pd.dismiss();
							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreGoodsSearch.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(MyStoreGoodsSearch.this);

							}

						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Assigns a category to goods with no progress dialog. goodsId is passed as it stands, and the
	 * split in the handler works with or without a trailing comma.
	 */
	public void setGoodsByClassifyData(String goodsId, String classifyId,
			String goodsName) {
		RequestParams params = new RequestParams();
		params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
		params.put("goodsid", goodsId);
		params.put("classifyid", classifyId);
		setGoodsByClassify(params, goodsName, goodsId);
	}

	/**
	 * On state 100, sets the category name on matching warehouse-list items and leaves edit mode.
	 * State 120 refreshes the key, and other states show nothing.
	 */
	private void setGoodsByClassify(RequestParams pamas,
			final String goodsName, final String goodsid) {
		Http.post(this, Urls.SET_GOODS_BYCLASSIFY, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("商品分类-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								String[] arrayId = goodsid.split(",");

								for (int i = 0; i < FrangMentSearch
										.getinstance().getMyWareHouseList.size(); i++) {

									if (Arrays.asList(arrayId).contains(
											""
													+ FrangMentSearch
															.getinstance().getMyWareHouseList
															.get(i).getId())) {
										FrangMentSearch.getinstance()
												.getMyWareHouseList.get(i)
												.setClassify(goodsName);

									}
								}
								isfilterCb = true;
								resetView();
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Only RESULT_OK results are handled. The keyword is passed as the sixth setProxySort
	 * argument, and data must carry extras or getExtras().getString throws.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == NAME_KEY_WORD) {
				String nameKeyWord = data.getExtras().getString("namekeyword");
				FrangMentSearch
						.getinstance()
						.setProxySort(goodsstatus, "", "", "", "", nameKeyWord,
								"", "", "", "", 1);
			}
			// A result from the goods filter screen (request 20) chains straight into the keyword
			// search, whose result comes back here as request 1.
			if (requestCode == 20) {
				startActivityForResult(
						new Intent(this, PublicSearchPage.class).putExtra(
								"busines", false), 1);
			}
		}
	}


	/**
	 * The three radio groups share this listener. It reads the group's current checked id rather
	 * than checkedId, and each id sets exactly one filter field.
	 */
	@Override
	public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_leixing_all:
			goodsStyle = "";
			break;
		case R.id.rb_leixing_run:
			goodsStyle = "1";
			break;
		case R.id.rb_leixing_fuwu:
			goodsStyle = "2";
			break;
		case R.id.rb_zt_all:
			saleflag = "";
			break;
		case R.id.rb_zt_up:
			// App.BanBen switches the codes. "Up" sends "1" with it and "0" without, and "down"
			// sends "0" with it and "2" without. showFilter restores "0" and "2" only in the
			// non-BanBen sense.
			if (App.BanBen) {
				saleflag = "1";
			} else {
				saleflag = "0";
			}
			break;
		case R.id.rb_zt_down:
			if (App.BanBen) {
				saleflag = "0";
			} else {
				saleflag = "2";

			}
			break;
		// rb_nomall stores "1", so goodsstatus is empty only until one of these three buttons is
		// checked.
		case R.id.rb_nomall:
			goodsstatus = "1";
			break;
		case R.id.rb_up_busines:
			goodsstatus = "2";
			break;
		case R.id.rb_delete_busines:
			goodsstatus = "3";

			break;
		default:
			break;
		}
	}

}
