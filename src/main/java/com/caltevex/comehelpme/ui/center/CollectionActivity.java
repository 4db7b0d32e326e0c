/*
 * Shows the user's collection in three fragment tabs and runs a buy flow for one product.
 * getGoodsByid loads the product details, getSku then loads its SKU attributes, and showBuyDialog
 * then opens a bottom popup for picking attributes and a quantity. Each step starts the next from
 * inside its HTTP success callback, so a reply with a status other than 100 or a failed parse ends
 * the chain. getGoodsInfoBySku fetches price, stock and image for a chosen sku, and setdata writes
 * them into the popup's views, so showBuyDialog must have run first. On confirm, buyData packs the
 * product, sku and quantity into a Bundle and a cart object before SelectServiceActivity starts.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.FragmentTabAdapter;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreSelectAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the popup's plus, minus and confirm views all route to onClick,
 * which tells them apart by view id.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener{
	
	
	private RadioGroup mRadioGroup;
	
	/**
	 * Tab pages in the order they are added; FragmentTabAdapter swaps them inside
	 * R.id.fl_collection as the radio group changes.
	 */
	private List<Fragment> fragments;
	
	/**
	 * Product details from the last successful getGoodsByid; showBuyDialog, getGoodsInfoBySku,
	 * setdata and onClick dereference it, so that request must have succeeded first.
	 */
	private GetGoodsInfoById getGoodsInfoById;
	
	private ExpandListView mListView;
	
	/**
	 * SKU attributes of the current product; null means none came back, which makes showBuyDialog
	 * request stock with an empty sku and use a shorter popup.
	 */
	private List<GetSkuValues> getSkuValuesList;
	
	private PopupWindow mPopupWindow;
	
	private TextView txtpopupname,txtpopupprice,txtpopupintentery,txtpopuphint;
	
	public TextView mTextSure;
	
	private ImageView imgpopup;
	
	private ProgressBar location_animation;
	
	/**
	 * Price, stock and image for the selected sku; it is reset to null each time the popup opens,
	 * and onClick refuses quantity increases and confirmation while it is null.
	 */
	public GetGoodsInfoBySku getGoodsInfoBySku;
	
	private ImageView imgshopcartadd,imgshopcartsuntract;
	
	private TextView txtshopcart;
	
	private String goodsId;
	
	/**
	 * Chosen quantity, kept between 1 and the sku's stock by onClick and reset to 1 when the popup
	 * opens.
	 */
	private int num;
	
	/**
	 * Points at the live instance from onCreate until onDestroy, so code outside the activity can
	 * reach it through the class.
	 */
	public static CollectionActivity collectionActivity;
	
	/**
	 * Created by getGoodsByid; the getSku handlers and showBuyDialog dismiss this same dialog.
	 */
	private ProgressDialog pd;// 等待进度框
	
	// 以下为所有购买商品所需数据
	public GetShopCartByUser getShopCartByUser2;
	
	/**
	 * Copied from shopid by buyData, then placed in the bundle and the cart object.
	 */
	public int myshopid;

	/**
	 * Shop id from the product details, saved in getGoodsByid before the SKU request starts.
	 */
	private int shopid;

	private ChatOrderCardData chatOrderCardData;
	
	private boolean isorder;
	
	private String inventoryid;
	/**
	 * Inventory id of the last sku reply, saved before setdata runs.
	 */
	private int skugoodsid;
	
	/**
	 * Maps attribute id to attribute name. getSku fills it and setdata reads it to label each chosen
	 * value.
	 */
	private Map<String, String> keyValue = new HashMap<String, String>();
	
	/**
	 * Attribute id to a map of value id to value name, filled by getSku; setdata looks up both
	 * levels to label the chosen sku.
	 */
	private Map<Integer, Map<Integer, String>> map = new HashMap<Integer, Map<Integer, String>>();
	
	/**
	 * One Bundle reused for every confirm; buyData writes into it, so a key not written again
	 * keeps its value from an earlier purchase.
	 */
	private Bundle bundle = new Bundle();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		collectionActivity = this;
		initTitle();
		setBaseTitle("收藏");
		setHideMenu();
		
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_collection);
		
		fragments = new ArrayList<Fragment>();
		
		fragments.add(new CollectionGoods());
		fragments.add(new CollectionShop());
		fragments.add(new CollectionBusiness());
		
		new FragmentTabAdapter(this, fragments, R.id.fl_collection, mRadioGroup);
		
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not erase a newer one's reference.
		if (collectionActivity == this) {
			collectionActivity = null;
		}
		super.onDestroy();
	}
	
public void getGoodsByid(String goodId){
		
		// Shows a cancellable progress dialog, then posts the goods id to the details URL with the
		// user id appended; goodId is also kept in goodsId for the GoodsData built on confirm.
		pd = new ProgressDialog(this);// 打开等待进度框
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		
		this.goodsId = goodId;
		
		RequestParams params = new RequestParams();
		params.put("goodsid", goodId);
		Http.post(this, Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("查询商品详情-->" + result);
						StateParser stateParser = new StateParser();
						GetGoodsInfoByIdDao getGoodsInfoByIdDao = new GetGoodsInfoByIdDao();
						try
						{
							Integer status = stateParser.parseJSON(result);
							if (status == 100)
							{
								getGoodsInfoById = getGoodsInfoByIdDao.parseJSON(result);
								// Only a parsed details object stores the shop id and starts the
								// SKU request; a null parse stops the chain here.
								if (getGoodsInfoById != null)
								{
									shopid = getGoodsInfoById.getShopid();
									getSku(goodId);
								}
								// The dialog closes as soon as details arrive, while the SKU
								// request is still in flight, so no progress shows for that second
								// request.
								if (pd != null)
									pd.dismiss();
							} else if (status == 120)
							{
								// Status 120 calls App.getKey() and ends the chain without
								// repeating the request.
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (status == 101)
							{
								if (pd != null)
									pd.dismiss();
								new ErrorParser();
							} else
							{
								if (pd != null)
									pd.dismiss();
							}
						} catch (JSONException e)
						{
							if (pd != null)
								pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						LogTool.i("ComeHelpMe", error.toString());
					}
				});

	}
	


	/*
	 * 获取商品SKU属性
	 */
	public void getSku(String goodsId) {

		RequestParams params = new RequestParams();

		params.put("goodsid", goodsId);
		Log.i("test", "开始调用"+ goodsId);

		// Posts the goods id to the SKU URL; on status 100 the popup opens whether or not any
		// attributes came back.
		Http.post(this, Urls.GET_SKU_BYGOODSID,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取SKU-->" + result);
						StateParser stateParser = new StateParser();
						GetSkuValuesDao getSkuValuesDao = new GetSkuValuesDao();
						try {
							Integer status = stateParser.parseJSON(result);
							if (status == 100) {
								// getString throws JSONException when "data" is absent, and then
								// no dialog opens. An empty "data" skips parsing and opens the
								// dialog without SKU attributes.
								getSkuValuesList = null;
								if (!TextUtils.isEmpty(new JSONObject(result).getString("data"))) {
									getSkuValuesList = getSkuValuesDao.parseJSON(result);
									if (getSkuValuesList.size() > 0 && getSkuValuesList != null) {
										for (int i = 0; i < getSkuValuesList.size(); i++) {
											GetSkuValues getSkuValues = getSkuValuesList.get(i);
											if (getSkuValues != null)
											{
												// Each SKU key and value is "id=name" with a numeric
												// id. For example, key "2=Color" with values "5=Red"
												// and "6=Blue" gives map {2: {5: "Red", 6: "Blue"}}
												// and keyValue {"2": "Color"}.
												// setdata later uses these to turn "2=5" back into
												// "Color:Red".
												int keyindex = getSkuValues.getKey().indexOf("=");
												Map<Integer, String> map2 = new HashMap<Integer, String>();
												for (int j = 0; j < getSkuValues.getValues().size(); j++) {
													int valueindex = getSkuValues.getValues().get(j).indexOf("=");
													map2.put(Integer.parseInt(getSkuValues.getValues().get(j).substring(0, valueindex)),getSkuValues.getValues().get(j).substring(valueindex+1));
													// keyValue is keyed by the attribute id.
													keyValue.put(String.valueOf(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex))), getSkuValues.getKey().substring(keyindex+1));
												}
												// map gets an entry for each attribute even when it
												// has no values, while keyValue is written inside
												// the value loop and so only gets a label for
												// attributes with at least one value.
												map.put(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)),map2);
											}
										}
									}
								}
								// Runs after map and keyValue are filled, so setdata can label any
								// sku chosen later in the popup.
								showBuyDialog();
								if (pd != null)
									pd.dismiss();
							} else if (status == 120) {
								App.getInstance().getKey();
								if (pd != null)
									pd.dismiss();
							} else if (status == 101) {
								new ErrorParser();
								if (pd != null)
									pd.dismiss();
							} else {
								if (pd != null)
									pd.dismiss();
							}
						} catch (JSONException e) {								
							e.printStackTrace();
							if (pd != null)
								pd.dismiss();
						}
					}

                });
	}
	
	/**
	 * 点击商品信息弹出选项框
	 */
	private void showBuyDialog() {
		// Needs pd from getGoodsByid, as this call, unlike the others, has no null check.
		pd.dismiss();
		Log.i("test", "展示购买的页面测试");
		// Resets quantity and selection so nothing from a previous popup carries over; confirm
		// stays blocked until a sku reply arrives.
		num = 1;
		getGoodsInfoBySku = null;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Halves the activity window's alpha to dim it behind the popup; the dismiss listener
		// below sets it back to 1.0.
		lp.alpha = 0.5f;
		Log.i("test", "展示购买的页面测试1");
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.goods_details_popup_menu, null);
		
		TextView mTextNoSku = (TextView) layout.findViewById(R.id.txt_nosku);
		
		imgshopcartadd = (ImageView) layout.findViewById(R.id.img_shopcart_add);
		imgshopcartsuntract = (ImageView) layout.findViewById(R.id.img_shopcart_subtract);
		
		imgshopcartadd.setOnClickListener(this);
		imgshopcartsuntract.setOnClickListener(this);
		
		txtshopcart = (TextView) layout.findViewById(R.id.txt_shopcart_num);
		
		location_animation = (ProgressBar) layout.findViewById(R.id.location_animations);
		
		imgpopup = (ImageView) layout.findViewById(R.id.goods_popup_image);
		
		// 显示第一张有效的商品图片
		for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
			if (!TextUtils.isEmpty(map.get("img"))) {
				App.getInstance()
						.getImageLoader()
						.displayImage(map.get("img"),
								imgpopup,
								UIUtils.getDisplayImageSquare());
				break;
			}
		}
		
		txtpopupname = (TextView) layout.findViewById(R.id.goods_popup_name);
		txtpopupname.setText(getGoodsInfoById.getName());
		
		txtpopupprice = (TextView) layout.findViewById(R.id.goods_popup_price);
		
		txtpopupintentery = (TextView) layout.findViewById(R.id.goods_popup_intentery);
		// The details price is a String parsed with Double.parseDouble; setdata later replaces
		// this text with the sku price.
		txtpopupprice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));

		txtpopuphint = (TextView) layout.findViewById(R.id.goods_popup_hint);

		IImageView mImageClose = (IImageView) layout.findViewById(R.id.popu_close);

		mListView = (ExpandListView) layout.findViewById(R.id.lv_goods_popup);
		
		ScrollView mScrollView = (ScrollView) layout.findViewById(R.id.popup_scroll);

		mTextSure = (TextView) layout.findViewById(R.id.sure_buy);
		mTextSure.setText("选择一个帮销商");
		mTextSure.setOnClickListener(this);

		LinearLayout buynumedit = (LinearLayout) layout.findViewById(R.id.goods_num_edit);
		buynumedit.setVisibility(View.VISIBLE);
		
		// Focusable, with a transparent background and outside touches enabled, so tapping outside
		// or pressing back dismisses it.
		mPopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// Without attributes the popup takes half the screen height, otherwise two thirds; with
		// App.screenH 1920 that is 960 or 1280 pixels.
		if (getSkuValuesList == null) {
			mPopupWindow.setHeight(App.screenH / 2);
		} else {

			mPopupWindow.setHeight(App.screenH * 2 / 3);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(txtpopupprice, Gravity.BOTTOM, 0, 0); // 底部显示
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		// With no attributes the stock request goes out at once with an empty sku and the no-sku
		// label shows; with attributes the list adapter shows them and no stock request is made
		// here.
		if (getSkuValuesList == null) {
			getGoodsInfoBySku("");
			mTextNoSku.setVisibility(View.VISIBLE);
		}else {
		MyStoreSelectAdapter mAdap = new MyStoreSelectAdapter(this,getSkuValuesList, true, false,this,3);
		mListView.setAdapter(mAdap);
		}		

		// Scrolls the popup content back to the top.
		mScrollView.smoothScrollTo(0, 0); 
		//关闭提示框
		mImageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_shopcart_subtract:
			// Minus never goes below 1.
			if (num > 1) {
				num--;
			} else {
				num = 1;
			}
			txtshopcart.setText(num + "");
			break;
		case R.id.img_shopcart_add:
			// Plus needs sku info and stops at its stock: with tamount 3 and num 3 the toast shows
			// and num stays 3.
			if (getGoodsInfoBySku == null) {
				ToastUtils.makeText(this, "请先选择属性");
				break;
			}
			if (num >= getGoodsInfoBySku.getTamount()) {
				ToastUtils.makeText(this, "库存已不足");
			} else {
				num++;
			}
			txtshopcart.setText(num + "");
			break;
		case R.id.sure_buy:
			// Confirm needs sku info; it then builds the GoodsData for the next screen, using
			// goodsId parsed as its integer id.
			if (getGoodsInfoBySku == null) {
				ToastUtils.makeText(this, "请选择完整的商品规格");
				break;
			}

			GoodsData gd = new GoodsData();
			gd.setName(getGoodsInfoById.getName());
			gd.setPrice(CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
			gd.setIsrun(getGoodsInfoById.getIsrun());
			gd.setIsservice(getGoodsInfoById.getIsservice());
			gd.setImg(getGoodsInfoBySku.getImg());
			gd.setId(Integer.parseInt(goodsId));
			for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
				if (!TextUtils.isEmpty(map.get("img"))) {
					gd.setGoodsimage(map.get("img"));
					break;
				}
			}
			// The sku label written by setdata becomes the GoodsData sku, or an empty string if
			// none was shown.
			if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
				gd.setSku(txtpopuphint.getText().toString());
			} else {
				gd.setSku("");
			}
			
			// buyData must run before the Intent is built because it fills the bundle passed
			// through putExtras.
			buyData();
			startActivity(new Intent(this, SelectServiceActivity.class).putExtra("type", 1)
					.putExtras(bundle).putExtra("goodsdata", gd));

			mPopupWindow.dismiss();

			break;
		}
	}

	/*
	 * 根据SKU获取商品信息
	 */
	public void getGoodsInfoBySku(String sku) {
		// The spinner exists only once showBuyDialog has built the popup.
		if(location_animation!=null){
			location_animation.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		// Uses the loaded details' id rather than goodsId, so getGoodsInfoById must already be
		// set.
		params.put("goodsid", "" + getGoodsInfoById.getId());
		params.put("sku", sku);
		Http.post(this, Urls.GET_GOODSINFO_BYSKU,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("获取getGoodsInfoBySku->" + result);
						StateParser stateParser = new StateParser();
						GetGoodsInfoBySkuDao getGoodsInfoBySkuDao = new GetGoodsInfoBySkuDao();
						try {
							Integer status = stateParser.parseJSON(result);
							if (status == 100) {
								getGoodsInfoBySku = getGoodsInfoBySkuDao
										.parseJSON(result);
								// A parsed reply saves the inventory id and lets setdata fill the
								// popup and hide the spinner; a null parse is reported as out of
								// stock.
								if(getGoodsInfoBySku!=null){
									skugoodsid = getGoodsInfoBySku.getInventoryid();
									setdata();
								}else{
									ToastUtils.makeText(CollectionActivity.this, "库存不足");
									location_animation.setVisibility(View.GONE);
								}
							} else if (status == 120) {
								App.getInstance().getKey();
								location_animation.setVisibility(View.GONE);
							} else if (status == 101) {
								new ErrorParser();
								location_animation.setVisibility(View.GONE);
							} else {
								location_animation.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							location_animation.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Writes the sku reply into the popup: stock text, confirm button state, image, price and a
	 * readable sku label; needs getGoodsInfoBySku set and the popup views from showBuyDialog.
	 */
	public void setdata(){

		// 显示库存
		txtpopupintentery.setText("    库存:" + getGoodsInfoBySku.getTamount() + "件(个)");
		// Also copies the stock into the details object as its num.
		getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
		// Zero or negative stock disables confirm with the grey background; positive stock enables
		// it with the red one.
		if (getGoodsInfoBySku.getTamount() <= 0) {
			ToastUtils.makeText(this, "库存不足");
			mTextSure.setEnabled(false);
			mTextSure.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
		} else {
			mTextSure.setEnabled(true);
			mTextSure.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
		}

		// Falls back to the first non-empty goods image when the sku has no image of its own.
		if (TextUtils.isEmpty(getGoodsInfoBySku.getImg())) {
			for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
				if (!TextUtils.isEmpty(map.get("img"))) {
					App.getInstance()
							.getImageLoader()
							.displayImage(map.get("img"),
									imgpopup,
									UIUtils.getDisplayImageSquare());
					break;
				}
			}
		} else {
			App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
		}

		txtpopupprice.setText("¥" + CommonUtils.getDouble(getGoodsInfoBySku.getPrice()));
		if (getSkuValuesList != null) {
			// The sku is a comma list of "attributeId=valueId" pairs; with "2=5,3=7", keyValue
			// {"2":"Color","3":"Size"} and map {2:{5:"Red"},3:{7:"L"}} the label becomes
			// "Color:Red Size:L " with a trailing space.
			String[] strings = getGoodsInfoBySku.getSku().split(",");
			LogTool.i("getSku()" + getGoodsInfoBySku.getSku());
			StringBuffer getsku = new StringBuffer();
			// An empty sku returns here, before both the label update and the spinner line at the
			// end are reached.
			if(TextUtils.isEmpty(getGoodsInfoBySku.getSku())){
				return ;
			}
			for (int i = 0; i < strings.length; i++) {
				String key = strings[i];
				int imes = key.indexOf("=");
				int key1 = Integer.parseInt(key.substring(0, imes));
				int value = Integer.parseInt(key.substring(imes+1));
				getsku.append(keyValue.get(String.valueOf(key1)) + ":" + map.get(key1).get(value) + " ");
			}
			txtpopuphint.setText(getsku.toString());
		}

		location_animation.setVisibility(View.GONE);		
	}

	/**
	 * Builds a one-shop, one-item cart object in getShopCartByUser2 and fills the bundle for
	 * SelectServiceActivity from the details, the sku reply and num; it does nothing when details
	 * were never loaded.
	 */
	public void buyData(){
				
				myshopid = shopid;
				if (getGoodsInfoById != null) {
					getShopCartByUser2 = new GetShopCartByUser();
					getShopCartByUser2.setAppmyshopid(myshopid);
					List<ShopList> appShopList = new ArrayList<ShopList>();
					ShopList shopList = new ShopList();
					shopList.setShopid(getGoodsInfoById.getShopid());
					shopList.setName(getGoodsInfoById.getShopname());
					shopList.setAddress(getGoodsInfoById.getAddress());
					shopList.setLogo(getGoodsInfoById.getLogo());
					List<GoodsList> goodsLists = new ArrayList<GoodsList>();
					GoodsList goodsList = new GoodsList();
					goodsList.setGoodsnum(num);
					goodsList.setName(getGoodsInfoById.getName());
					goodsList.setGoodsid(getGoodsInfoById.getId());
					// With a sku reply, the item takes the sku's image, price, real money,
					// commission and inventory id; without one, only the details price is set.
					if (getGoodsInfoBySku != null) {
						goodsList.setImg(getGoodsInfoBySku.getImg());
						for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
							if (!TextUtils.isEmpty(map.get("img"))) {
								goodsList.setGoodsimage(map.get("img"));
								break;
							}
						}
						
						goodsList.setRealmoney(getGoodsInfoBySku.getRealmoney());
						goodsList.setInventoryid(getGoodsInfoBySku.getInventoryid());
						goodsList.setPrice(getGoodsInfoBySku.getPrice()+"");
						goodsList.setCommission(getGoodsInfoBySku.getCommission());						
					} else {
						goodsList.setPrice(getGoodsInfoById.getPrice());
					}
					goodsLists.add(goodsList);
					shopList.setGoodslist(goodsLists);
					appShopList.add(shopList);
					
					getShopCartByUser2.setShoplist(appShopList);
					
					bundle.putInt("goodsNum", num);
					bundle.putInt("myshopid", myshopid);
					bundle.putString("address", getGoodsInfoById.getAddress());
					if (getGoodsInfoBySku != null) {
						bundle.putInt("skugoodsid", getGoodsInfoBySku.getInventoryid());
						bundle.putString("realmoney", getGoodsInfoBySku.getRealmoney());
						
						bundle.putString("comision", getGoodsInfoBySku.getCommission());
						bundle.putString("price", getGoodsInfoBySku.getPrice()+"");
						bundle.putString("img", getGoodsInfoBySku.getImg());
						for (Map<String, String> map : getGoodsInfoById.getGoodsimages()) {
							if (!TextUtils.isEmpty(map.get("img"))) {
								bundle.putString("goodsImage", map.get("img"));
								break;
							}
						}
						// inventoryid picks the sku source: when non-empty the reply's skuvalues
						// go in, otherwise the label text shown in the popup.
						if (!TextUtils.isEmpty(inventoryid)) {
							if(!TextUtils.isEmpty(getGoodsInfoBySku.getSkuvalues())){
								bundle.putString("sku", getGoodsInfoBySku.getSkuvalues());
							}else{
								bundle.putString("sku", "");
							}
						} else {
							if (!TextUtils.isEmpty(txtpopuphint.getText().toString())) {
								bundle.putString("sku", txtpopuphint.getText().toString());
							} else {
								bundle.putString("sku", "");
							}
						}
					}else{
						bundle.putString("price", getGoodsInfoById.getPrice()+"");
					}
					bundle.putInt("shopid", getGoodsInfoById.getShopid());
					bundle.putString("shopname", getGoodsInfoById.getShopname());
					bundle.putString("logo",getGoodsInfoById.getLogo());
					bundle.putString("name", getGoodsInfoById.getName());
					bundle.putInt("goodsid", getGoodsInfoById.getId());
					bundle.putInt("type", 1);
					// The chat order card copies name, sku, image and ids from goodsList and
					// parses its commission and price strings to doubles, with state "咨询" and type
					// 0.
					chatOrderCardData = new ChatOrderCardData();
					chatOrderCardData
							.setName(goodsList.getName());
					chatOrderCardData
							.setSkuValues(goodsList.getSku());
					chatOrderCardData.setImg(goodsList.getImg());
					chatOrderCardData.setGoodsid(goodsList
							.getGoodsid());
					chatOrderCardData.setInventoryid(goodsList
							.getInventoryid());
					chatOrderCardData
							.setCommission(Double.parseDouble(goodsList
									.getCommission()));
					chatOrderCardData.setPrice(Double.parseDouble(goodsList
							.getPrice()));
					chatOrderCardData.setOrderstate("咨询");
					chatOrderCardData.setType(0);
				}
		}

	/**
	 * Posts inventory id, pluralist id, shop id and quantity to the cart URL with the user id
	 * appended; status 100 closes the popup and toasts success, 101 toasts the parsed message, 120
	 * calls App.getKey(), any other status shows a generic error toast.
	 */
	private void addShopCart(String skugoodsid,String servieid, String shopid, String goodsNum) {
		RequestParams params = new RequestParams();
		LogTool.i("skugoodsid"+skugoodsid);
		LogTool.i("pluralistid"+servieid);
		LogTool.i("shopid"+shopid);
		LogTool.i("goodsnum"+goodsNum);
		params.put("skugoodsid", "" + skugoodsid);
		params.put("pluralistid", "" + servieid);
		params.put("shopid", "" + shopid);
		params.put("goodsnum", "" + goodsNum);

		Http.post(this, Urls.ADD_SHOPCART + PrefUtils.getInstance().getUserId(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String result = new String(responseBody);
						LogTool.i("添加商品到购物车-->" + result);
						StateParser stateParser = new StateParser();
						try {
							Integer status = stateParser.parseJSON(result);
							if (status == 100) {
								mPopupWindow.dismiss();
								ToastUtils.makeText(
										CollectionActivity.this,
										"添加购物车成功！");
							} else if (status == 120) {
								App.getInstance().getKey();
							} else if (status == 101) {
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(
										CollectionActivity.this,
										errorParser.parseJSON(result));
							} else {
								ToastUtils.makeTextError(CollectionActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
