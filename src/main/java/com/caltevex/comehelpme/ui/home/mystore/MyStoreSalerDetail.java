package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.ui.smo.ManagerActivity;
import com.caltevex.comehelpme.ui.smo.OpeartorActivity;
import com.caltevex.comehelpme.ui.smo.ServiceStationActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺代理商家详情
 *
 */
public class MyStoreSalerDetail extends BaseActivity implements View.OnClickListener {
	private GetProxyShop getProxyShop;
	private TextView mTextType;
	private TextView mTextQuickSale; // 快速上架全库
	private TextView mTextPhonNumber;
	private LinearLayout mLayoutCallPhone;
	private Button mBtnExitProxy;
	private ImageView mImageLogo;
	private TextView mTextName;
	private TextView mTextCategory;
	private RelativeLayout mLayoutSalorDetail;
	private TextView mTextDistance;
	private TextView mTextAdress;
	private TextView mTextShopcount;
	private TextView mTextGoodsCount;
	private TextView mTextPersonCount;
	private TextView mTextNewGoodsNum;
	private TextView district_address;
	private LinearLayout areaLid;
	private int distance;
	private int notproxygoods;
	private boolean isNotice;
	public static boolean ruku=false;
	private RatingBar mRatainBar;
	private ProgressDialog pd;
	private LinearLayout mBussinessLicense;// 营业执照
	private TextView mTvWhatRegulation;//什么是管理规定
	private TextView mTvWhyRegulation;//为什么会有管理规定
	private TextView mPublicRegulation;//条约规定标题
	private TextView mTvRegulationDesc;//规则介绍
	private TextView sTvCompany,mTvCompany,oTvCompany,mTvIsJoin;//暂时，经理，运营公司
	private TextView sDuty,mDuty,oDuty;//暂时，经理，运营都负责人
	private String[] sArr810;
	private LinearLayout sServiceStation,mServiceStation,oServiceStation; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_mystore_saler_detail);

			getProxyShop = getIntent().getParcelableExtra("businesDetail");
			isNotice = getIntent().getBooleanExtra("isNotice", false);
			initTitle();
			setBaseTitle("商家详情");
			initView();
			initShopData();
			getShopCount();
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
					App.getInstance(), "", "810", "" + getProxyShop.getShopid() + '\u0001' + "1");
			new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "800");
			new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "810"); 
			funLoadTextToCtr();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 加载文本到空间中
	 */
	private void funLoadTextToCtr()
	{ 
		sArrTmp = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10" ,"800") , "^");
		if(sArrTmp != null)
		{
			mPublicRegulation.setText(sArrTmp[0]);
			mTvRegulationDesc.setText(sArrTmp[1]);
			mTvWhatRegulation.setText(sArrTmp[2]);
			mTvWhyRegulation.setText(sArrTmp[3]);
		}
		String[] smoArrTmp = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10" ,"810") , "^");
		if(smoArrTmp != null)
		{
			sDuty.setText(smoArrTmp[0]);
			mDuty.setText(smoArrTmp[1]);
			oDuty.setText(smoArrTmp[2]);
		}
	}
	
	private String[] sArrTmp;
	
	/**
	 * 初始化数据
	 * @throws Exception
	 */
	private void initView() throws Exception {
		mTextType = (TextView) findViewById(R.id.txt_busines_detail_type); // 商家类型
		mTextQuickSale = (TextView) findViewById(R.id.txt_quick_sale); // 快速上架
		mTextNewGoodsNum = (TextView) findViewById(R.id.txt_new_goods_num); // 新增商品数量
		mRatainBar = (RatingBar) findViewById(R.id.rb_saler_goods);
		mLayoutSalorDetail = (RelativeLayout) findViewById(R.id.layout_toshopdetail); // 到商铺详情页
		mLayoutSalorDetail.setOnClickListener(this);

		mTextPhonNumber = (TextView) findViewById(R.id.txt_busines_detail_phone); // 商家号码
		mLayoutCallPhone = (LinearLayout) findViewById(R.id.layout_call_salor); // 拨打电话
		mLayoutCallPhone.setOnClickListener(this);
		Button godsBtn = (Button) findViewById(R.id.gods_ku_btn);
        godsBtn.setOnClickListener(this);
		
		mBtnExitProxy = (Button) findViewById(R.id.btn_exit_proxy); // 退出代理
		mBtnExitProxy.setOnClickListener(this);
		
		if (isNotice) {
			Button godsBtn2 = (Button) findViewById(R.id.gods_ku_btn2);
			godsBtn2.setOnClickListener(this);
	        godsBtn.setVisibility(View.GONE);
	        godsBtn2.setVisibility(View.VISIBLE);
			
	        mBtnExitProxy.setVisibility(View.GONE);
		}
		 
		mImageLogo = (ImageView) findViewById(R.id.img_busines_detail_logo); // 头像
		mTextAdress = (TextView) findViewById(R.id.txt_busines_detail_address); // 地址
		mTextCategory = (TextView) findViewById(R.id.txt_busines_detail_category); // 主营类别
		mTextName = (TextView) findViewById(R.id.txt_busines_detail_name); // 商家名字
		mTextDistance = (TextView) findViewById(R.id.txt_busines_detail_distance); // 距离商铺详情页
		// 店铺
		mTextShopcount = (TextView) findViewById(R.id.txt_busines_detail_shopcount);
		// 商品
		mTextGoodsCount = (TextView) findViewById(R.id.txt_busines_detail_goodscount);
		// 代理
		mTextPersonCount = (TextView) findViewById(R.id.txt_busines_detail_personcount);
		
		areaLid = (LinearLayout) findViewById(R.id.areaLid);
		district_address = (TextView) findViewById(R.id.district_address);
		
		//营业执照
		mBussinessLicense = (LinearLayout) findViewById(R.id.ll_bussiness_license);
		mBussinessLicense.setOnClickListener(this);
		
		//公共介绍
		mTvWhatRegulation = (TextView)findViewById(R.id.what_public_regulation);
		mTvWhatRegulation.setOnClickListener(this);
		mTvWhyRegulation = (TextView)findViewById(R.id.why_public_regulation);
		mTvWhyRegulation.setOnClickListener(this);
		mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
		mTvRegulationDesc = (TextView)findViewById(R.id.tv_regulation_desc);
		//暂时服务站
		sServiceStation = (LinearLayout) findViewById(R.id.s_service_station);
		sDuty = (TextView)findViewById(R.id.s_duty_officer);
		sServiceStation.setOnClickListener(this);
		sTvCompany = (TextView)findViewById(R.id.s_company);
		//经理服务站
		mServiceStation = (LinearLayout) findViewById(R.id.m_service_station);
		mDuty = (TextView)findViewById(R.id.m_duty_officer);
		mServiceStation.setOnClickListener(this);
		mTvCompany = (TextView)findViewById(R.id.m_company);
		//运营服务站
		oServiceStation = (LinearLayout) findViewById(R.id.o_service_station);
		oDuty = (TextView)findViewById(R.id.o_duty_officer);
		oServiceStation.setOnClickListener(this);
		oTvCompany = (TextView)findViewById(R.id.o_company);
		mTvIsJoin = (TextView)findViewById(R.id.tvIsJoin);
	}
	public void initShopData(){
		 if(getProxyShop.getEnterprisetype() ==1){
			 mTextType.setText("个体工商户");
		 }else {
			 mTextType.setText("企业公司");
		}
		 
		mRatainBar.setRating(getProxyShop.getDescscore());
		if (!TextUtils.isEmpty(getProxyShop.getLogo())) {
			App.getInstance()
			.getImageLoader()
			.displayImage(getProxyShop.getLogo(), mImageLogo,
					UIUtils.getDisplayImageShop());
		}
		// 显示名字
		mTextName.setText(getProxyShop.getName());
		// 主营类别
		mTextCategory.setText(getProxyShop.getCategory());
		// 显示地址
		mTextAdress.setText(getProxyShop.getAddress());

		distance = getProxyShop.getDistance();
		if (distance < 1000) {
			mTextDistance.setText(distance + "米  ");
		} else {
			mTextDistance.setText(CommonUtils.getDouble(distance / 1000.0) + "公里  ");
		}
		LogTool.i("tel::" + getProxyShop.getTel());
		mTextPhonNumber.setText(getProxyShop.getTel());
		
		try {
			if (App.isArea && getProxyShop.getAdressStatu()!=null && "1".equals(getProxyShop.getAdressStatu().toString().trim())) {
				areaLid.setVisibility(View.VISIBLE);
				district_address.setText(getProxyShop.getProvince()+getProxyShop.getCity()+
						getProxyShop.getArea());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void intiCountData(String shopcount, String goodscount,
			String personcount) {
	}

	@Override
	protected void onResume() {
		ruku = false;
		getShopCount();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		ruku=false;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (getProxyShop == null) {
			return;
		}
		switch (v.getId()) {
		// 拨打商家电话
		case R.id.layout_call_salor:
			if(!TextUtils.isEmpty(mTextPhonNumber.getText().toString())){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + mTextPhonNumber.getText().toString()));
				startActivity(intent);

			}
			break;
		// 快速上架全库
		case R.id.txt_quick_sale:
			proxyAllGoods();
			break;
			//营业执照
		case R.id.ll_bussiness_license:
			startActivity(new Intent(this, ClauseActivity.class)
			.putExtra("state", 10)
			.putExtra("factoryid", getProxyShop.getShopid()));
			break;
			//公共规定
		case R.id.what_public_regulation:
			if(sArrTmp != null && sArrTmp.length > 4 && sArrTmp[4] != null && !"".equals(sArrTmp[4]))
			{
				startActivity(new Intent(this, ClauseActivity.class)
				.putExtra("state", 11)
				.putExtra("urls", Urls.BASE_URL + sArrTmp[4])
				.putExtra("title", ""));
			}
			
			break;
		case R.id.why_public_regulation:
			if(sArrTmp != null && sArrTmp.length > 5 && sArrTmp[5] != null && !"".equals(sArrTmp[5]))
			{
				startActivity(new Intent(this, ClauseActivity.class)
				.putExtra("state", 11)
				.putExtra("urls", Urls.BASE_URL + sArrTmp[5])
				.putExtra("title", ""));
			}
			
			break;
		//暂时服务站
		case R.id.s_service_station:
			startActivity(new Intent(this, ServiceStationActivity.class)
			.putExtra("service", sArr810[0]));
			break;
		//经理服务站
		case R.id.m_service_station:
			startActivity(new Intent(this, ManagerActivity.class)
			.putExtra("manager", sArr810[2]));
			break;
		//运营服务站
		case R.id.o_service_station:
			startActivity(new Intent(this, OpeartorActivity.class)
			.putExtra("opeartor", sArr810[4]));
			break;
		
		//退出代理
		case R.id.btn_exit_proxy:
			exitProxy();
			break;
		//提货取货
		case R.id.gods_ku_btn:
			ruku=true;
			startActivity(new Intent(this, MyStoreGoodsSearch.class)
			.putExtra("ruku", true).putExtra("isCangku", false)
			.putExtra("isShangjia", false)
			.putExtra("shopid", getProxyShop.getShopid())
			.putExtra("myshopid", getProxyShop.getAppmyshopid()));
			break;
			
		case R.id.gods_ku_btn2:
			try {
				ruku=true;
				startActivity(new Intent(this, MyStoreGoodsSearch.class)
				.putExtra("ruku", true).putExtra("isCangku", false)
				.putExtra("isShangjia", false)
				.putExtra("shopid", getProxyShop.getShopid())
				.putExtra("myshopid", getProxyShop.getAppmyshopid()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取代理商家数据统计
	 */
	private void getShopCount() {
		RequestParams pamas = new RequestParams();
		pamas.put("shopid", getProxyShop.getShopid() + "");
		pamas.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");
		Http.post(this, Urls.GET_SHOP_COUNT, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("获取代理商家统计数据-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								JSONObject jsonObject = new JSONObject(data)
										.getJSONObject("data");
								String shopcount = jsonObject
										.getString("shopcount");
								String goodscount = jsonObject
										.getString("goodscount");
								String personcount = jsonObject
										.getString("personcount");
								notproxygoods = jsonObject
										.getInt("notproxygoods");
								if (!TextUtils.isEmpty(shopcount)) {
									mTextShopcount.setText(shopcount);
								} else {
									mTextShopcount.setText("暂无");
								}

								if (!TextUtils.isEmpty(goodscount)) {
									mTextGoodsCount.setText(goodscount);
								} else {
									mTextGoodsCount.setText("暂无");
								}

								if (!TextUtils.isEmpty(personcount)) {
									mTextPersonCount.setText(personcount);
								} else {
									mTextPersonCount.setText("暂无");
								}
								if (notproxygoods != 0) {
									mTextNewGoodsNum.setText(""
											+ notproxygoods);
									
									mTextQuickSale
											.setOnClickListener(MyStoreSalerDetail.this);
								}else {
									mTextNewGoodsNum.setText("无新增商品");
									mTextNewGoodsNum.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									mTextNewGoodsNum.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
									mTextQuickSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_coners_black));
									mTextQuickSale.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
								}

							} else if (state == 120) {
								App.getInstance().getKey();

							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this,
										error.parseJSON(data));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 退出代理
	 */
	private void exitProxy() {
		RequestParams pamas = new RequestParams();
		pamas.put("myshopid", getProxyShop.getAppmyshopid() + "");
		pamas.put("shopid", getProxyShop.getShopid() + "");
		pamas.put("shoprefid", getProxyShop.getAppsaleandshoprefid() + "");
		Http.post(this, Urls.EXIT_PROXY, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("退出代理商家-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								if (MyStoreDaiLiShangJia.getInstance().getProxyShopList != null
										&& MyStoreDaiLiShangJia.getInstance().getProxyShopList
												.size() > 0) {
									for (int i = 0; i < MyStoreDaiLiShangJia
											.getInstance().getProxyShopList
											.size(); i++) {
										if (MyStoreDaiLiShangJia.getInstance()
												.getProxyShopList.get(i)
												.getShopid() == getProxyShop
												.getShopid()) {
											MyStoreDaiLiShangJia.getInstance()
													.getProxyShopList.remove(i);
											MyStoreDaiLiShangJia.getInstance().adapter
													.notifyDataSetChanged();
										}
									}
								}
								ToastUtils.makeText(MyStoreSalerDetail.this,
										"已退出帮销");
								finish();
							} else if (state == 120) {
								App.getInstance().getKey();

							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this,
										error.parseJSON(data));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 上架所有商品
	 */
	private void proxyAllGoods() {
		pd = new ProgressDialog(this);
		pd.setMessage("请稍等...");
		pd.setCancelable(true);
		pd.show();
		RequestParams pamas = new RequestParams();
		pamas.put("myshopid", getProxyShop.getAppmyshopid() + "");
		pamas.put("shopid", getProxyShop.getShopid() + "");
		Http.post(this, Urls.PROXY_SHOP_ALL_GOODS, pamas,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String data = new String(responseBody);
						LogTool.i("上架所有商家的商品-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								pd.dismiss();
								if (MyStoreDaiLiShangJia.getInstance().getProxyShopList != null && MyStoreDaiLiShangJia
										.getInstance().getProxyShopList.size() > 0) {
									
									for (int i = 0; i < MyStoreDaiLiShangJia
											.getInstance().getProxyShopList
											.size(); i++) {
										if ((MyStoreDaiLiShangJia.getInstance()
												.getProxyShopList.get(i).getShopid()) == (getProxyShop.getShopid()) && notproxygoods!=0) {
											MyStoreDaiLiShangJia.getInstance().getProxyShopList.get(i).setSellgoods(
													getProxyShop.getSellgoods() + notproxygoods);
											MyStoreDaiLiShangJia.getInstance().getProxyShopList.get(i).setNotproxygoods(0);
											MyStoreDaiLiShangJia.getInstance().adapter
													.notifyDataSetChanged();
										}
									}
								}
								mTextNewGoodsNum.setText("无新增商品");
								mTextNewGoodsNum.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								mTextNewGoodsNum.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
								mTextQuickSale.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_coners_black));
								mTextQuickSale.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
								ToastUtils.makeText(MyStoreSalerDetail.this,
										"成功新增所有商品");
							} else if (state == 120) {
								pd.dismiss();
								App.getInstance().getKey();

							} else if (state == 101) {
								pd.dismiss();
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(MyStoreSalerDetail.this,
										error.parseJSON(data));
							} else {
								pd.dismiss();
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						pd.dismiss();
					}
				});
	} 
	
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
		
		@Override
		public void funThreadNoticTextview(TextView txt, String sTxtId, String sFunNumber,
				String sConentLine) {
			funLoadTextToCtr();
		}
		
		@Override
		public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
			try {
				if (bTrue && sArrData != null) {
					if ("810".equals(sFunNumber) && sArrData != null && sArrData.length > 1) {
						if(sArrData.length > 1)
						{
							sArr810 = clsBase.funSplitBychar(sArrData[1] , (char)1);
							if(sArr810.length==7){
								sServiceStation.setVisibility(View.GONE);
								mServiceStation.setVisibility(View.GONE);
								oServiceStation.setVisibility(View.GONE);
								mTvIsJoin.setVisibility(View.VISIBLE);
								mTvIsJoin.setText(sArr810[6]);
								
							}else if(sArr810.length==6){
								sServiceStation.setVisibility(View.VISIBLE);
								mServiceStation.setVisibility(View.VISIBLE);
								oServiceStation.setVisibility(View.VISIBLE);
								mTvIsJoin.setVisibility(View.GONE);
								
								sTvCompany.setText(sArr810[1]);
								mTvCompany.setText(sArr810[3]);
								oTvCompany.setText(sArr810[5]);
							}	
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
			
		}
		
		@Override
		public void funThreadNoticeLoadView(String returnXmlInf) {
			
		}
		
		@Override
		public void funThreadNoticImagview(String sImgId, String sFunNumber, String sImgPath) {
			
		}
	});
}
