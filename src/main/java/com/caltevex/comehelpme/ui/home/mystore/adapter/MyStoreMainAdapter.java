/*
 * Binds one of two goods lists, proxy goods or the user's own warehouse goods, into the same row
 * layout, with the mode fixed by which constructor is used. onBindViewHolder fills each row, sets
 * the shelve button, greys out rows with no stock, and handles row taps. While the static
 * MyStoreGoodsSearch.isfilterCb is on, rows show checkboxes. Their checked state is kept in map by
 * position, and the ids are written into the shared MyStoreGoodsSearch.mapGoodsId before
 * FrangMentSearch's adapter is refreshed. Outside that mode, tapping a row opens
 * MyStroeGoodsManager with the warehouse item. The add methods append loaded items and drop every
 * selection.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetProxyGoods;
import com.caltevex.comehelpme.ui.home.mystore.FrangMentSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeGoodsManager;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 控制 电商、仓库 列表视图显示界面的
 */
public class MyStoreMainAdapter extends RecyclerView.Adapter{
	/**
	 * Holds the item of the most recent bind only; the click listeners read the list again by
	 * position rather than using this field.
	 */
	private GetProxyGoods getProxyGoods;// 代理仓库列表item
	private GetMyWareHouse getMyWareHouse;// 我的仓库列表item
	private List<GetProxyGoods> getProxyGoodsList;// 代理仓库列表
	private List<GetMyWareHouse> getMyWareHouseList;// 我的仓库列表
	private boolean isRuku;// 是否代理仓库（入库）
	private boolean isCangku;// 是否我的仓库
	//用于筛选的控件
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();// 保存所有checkbox的状态值
	/**
	 * Initialised true and not reassigned in this class, so the blocks guarded by !flag in binding
	 * do not run.
	 */
	private boolean flag = true;
	private Context context;
	
	/**
	 * Proxy mode: isCangku stays false. map is seeded with false for each index, so
	 * map.get(position) has a value for every row present at construction.
	 */
	public MyStoreMainAdapter(Context context, boolean isRuku,
			List<GetProxyGoods> getProxyGoodsList) {
		this.context = context;
		this.isRuku = isRuku;
		this.getProxyGoodsList = getProxyGoodsList;
		for (int i = 0; i < getProxyGoodsList.size(); i++) {
			map.put(i, false);
		}
	}
	
	/**
	 * Warehouse mode: the isRuku argument is not stored, so isRuku keeps its default false and
	 * every bind and count reads getMyWareHouseList.
	 */
	public MyStoreMainAdapter(Context context, boolean isCangku, boolean isRuku,
			List<GetMyWareHouse> getMyWareHouseList) {
		super();
		this.context = context;
		this.isCangku = isCangku;
		this.getMyWareHouseList = getMyWareHouseList;
		for (int i = 0; i < getMyWareHouseList.size(); i++) {
			map.put(i, false);
		}
	}
	
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.mystore_goods_list_item, parent, false);
		return new PersonViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Every holder comes from onCreateViewHolder, so this cast always holds.
		PersonViewHolder viewHolder = (PersonViewHolder) holder;
		//代理
		if(isRuku){
			getProxyGoods = getProxyGoodsList.get(position);
		}else {
			//我的仓库
			getMyWareHouse = getMyWareHouseList.get(position);
		}
		// The listener captures position, so it acts on the item that was at that index when the
		// row was bound.
		viewHolder.btnProxyUp.setOnClickListener(new View.OnClickListener() {//上架/下架列表条目
			@Override
			public void onClick(View v) {
				//代理表
				if (isRuku) {
					if (getProxyGoodsList.get(position).getSaleflag() == 0) {
						// A proxy item that is off shelf (saleflag 0) gets a separate call; any
						// other flag value goes through alertGoodsShelves with 0 and the proxy
						// flag true.
						MyStoreGoodsSearch.getInstance().alertProxyGoodsShelves("" + getProxyGoodsList.get(position).getId());
					}else {
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getProxyGoodsList.get(position).getId(), 0, new TextView(context), new GetMyWareHouse(), true);//代理的商品
					}
				}else{
					//我的仓库
					if (getMyWareHouseList.get(position).getSaleflag() == 0) {
						// The second argument is 1 when the item is currently off shelf and 0
						// otherwise. The new TextView and GetMyWareHouse are fresh objects made
						// only to fill the call.
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(position).getId(), 1, new TextView(context),new GetMyWareHouse(),false);
					}else {
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(position).getId(), 0, new TextView(context),new GetMyWareHouse(),false);
					}
				}
				
			}
		});
		
		
		/*
		 * 显示商品信息
		 */
		if (isRuku) {// 代理仓库（入库）
			viewHolder.mTextName.setText("" + getProxyGoods.getName());// 商品名称
			viewHolder.mTexNum.setText("" + getProxyGoods.getNum());// 商品数量
			String money = getProxyGoods.getMoney();
			// A blank money value becomes "", so the row shows only the "¥" sign instead of
			// "¥null".
			if (TextUtils.isEmpty(money)) {
				money = "";
			} else {
				money = getProxyGoods.getMoney();
			}
			// 代理金额
			viewHolder.mTextMoney.setText("¥" + money);
			// 商品分类
			viewHolder.mTextClassify.setText("" + getProxyGoods.getClassify());
			// 指导价
			if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
				viewHolder.mTextPrice.setText("¥" + getProxyGoods.getPrice());
			} else {
				// A blank guide price is shown as "¥0".
				viewHolder.mTextPrice.setText("¥" + 0);
			}

			// 销售数量
			viewHolder.mTextSaleNum.setText("" + getProxyGoods.getSalenum());
			// 商品分类
			if (TextUtils.isEmpty(getProxyGoods.getClassify())) {
				// This replaces the text set just above, so a blank classify shows the placeholder
				// instead of an empty string.
				viewHolder.mTextClassify.setText("类别");
			} else {
				viewHolder.mTextClassify.setText(getProxyGoods.getClassify());
			}
			// 商品图片
			if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
				// The image is loaded only for a non-empty URL, using the shared loader's square
				// display options.
				App.getInstance()
						.getImageLoader()
						.displayImage(getProxyGoods.getImg(), viewHolder.is_up,
								UIUtils.getDisplayImageSquare());
			}
			
			//上架标志
			if (getProxyGoods.getSaleflag() == 0) {//下架
				// saleflag 0 means off shelf: the on-shelf badge is hidden and the button offers
				// to list the item in solid red. Any other value shows the badge and an outlined
				// red button to take the item down.
				viewHolder.godsIv.setVisibility(View.GONE);
				viewHolder.btnProxyUp.setText("进入卖场");
				viewHolder.btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
				viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				viewHolder.godsIv.setVisibility(View.VISIBLE);//上架
				viewHolder.btnProxyUp.setText("下架");
				viewHolder.btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
				viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
			}
			// Proxy rows never show the run or service tags.
			viewHolder.mTextTypeRun.setVisibility(View.GONE);
			viewHolder.mTextTypeService.setVisibility(View.GONE);
		} else {
			/*
			 * 商品状态：非正常状态的商品只显示状态，不显示操作按钮
			 */
			if (getMyWareHouse.getGoodsstatus() == 2) {
				// Status 2 shows the status view with whatever text it already has. Status 3
				// replaces that text with the deleted message, and any other status hides the
				// view.
				viewHolder.mTextStatus.setVisibility(View.VISIBLE);
			}else if (getMyWareHouse.getGoodsstatus() == 3) {
				viewHolder.mTextStatus.setVisibility(View.VISIBLE);
				// 已被商家删除
				viewHolder.mTextStatus.setText("此商品已被商家删除");
			}else {
				viewHolder.mTextStatus.setVisibility(View.GONE);
			}
			
			viewHolder.mTextName.setText("" + getMyWareHouse.getName());// 商品名称
			viewHolder.mTexNum.setText("" + getMyWareHouse.getNum());// 商品数量
			String money = getMyWareHouse.getMoney();
			if (TextUtils.isEmpty(money)) {
				money = "";
			} else {
				money = getMyWareHouse.getMoney();
			}
			// 代理金额
			viewHolder.mTextMoney.setText("¥" + money);
			// 商品分类
			viewHolder.mTextClassify.setText("" + getMyWareHouse.getClassify());
			// 指导价
			if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
				viewHolder.mTextPrice.setText("¥" + getMyWareHouse.getPrice());
			} else {
				viewHolder.mTextPrice.setText("¥" + 0);
			}

			// 销售数量
			viewHolder.mTextSaleNum.setText("" + getMyWareHouse.getSalenum());
			// 商品分类
			if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
				viewHolder.mTextClassify.setText("未分类");
			} else {
				viewHolder.mTextClassify.setText(getMyWareHouse.getClassify());
			}
			// 商品配送方式
			if (getMyWareHouse.getIsrun() == 1) {
				// Each tag is hidden when its flag is 1 and shown for any other value.
				viewHolder.mTextTypeRun.setVisibility(View.GONE);
			} else {
				viewHolder.mTextTypeRun.setVisibility(View.VISIBLE);
			}
			if (getMyWareHouse.getIsservice() == 1) {
				viewHolder.mTextTypeService.setVisibility(View.GONE);
			} else {
				viewHolder.mTextTypeService.setVisibility(View.VISIBLE);
			}
			// 商品图片
			if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
				App.getInstance()
						.getImageLoader()
						.displayImage(getMyWareHouse.getImg(), viewHolder.is_up,
								UIUtils.getDisplayImageSquare());
			}

//			商品上架标志  0：下架、1：上架
			if (getMyWareHouse.getSaleflag() == 0) {//下架
				viewHolder.godsIv.setVisibility(View.GONE);
				viewHolder.btnProxyUp.setText("进入卖场");
				viewHolder.btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
				viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				viewHolder.godsIv.setVisibility(View.VISIBLE);//上架
				viewHolder.btnProxyUp.setText("下架");
				viewHolder.btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
				viewHolder.btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
			}
			// The shelve button appears only for status 1; its text and colour are still set above
			// but stay hidden otherwise.
			if (getMyWareHouse.getGoodsstatus() != 1) {
				viewHolder.btnProxyUp.setVisibility(View.GONE);
			} else {
				viewHolder.btnProxyUp.setVisibility(View.VISIBLE);
			}
		}

		android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		viewHolder.mLayoutMain.setLayoutParams(layoutParams);
		// Rows are recycled, so every bind first restores the enabled, clickable state. It then
		// rebuilds the background from mainBg, which is needed because an earlier bind may have
		// greyed this view.
		viewHolder.mLayoutMain.setEnabled(true);
		viewHolder.mLayoutMain.setClickable(true);
		viewHolder.isfilterCbs.setClickable(true);
		viewHolder.isfilterCbs.setEnabled(true);
		viewHolder.mLayoutMain.setBackgroundDrawable(viewHolder.mainBg == null ? null : viewHolder.mainBg.newDrawable());
		/*
		 * 库存数量为0时，条目置灰且不可选
		 */

		if (isRuku) {
			// Hiding the bubble here is later overridden by the filter block, which shows it again
			// whenever filter mode is off.
			viewHolder.qipaoLayout.setVisibility(View.GONE);
			viewHolder.typeLayout.setVisibility(View.GONE);

			// Proxy stock arrives as text and is parsed here. Blank text is skipped, any other
			// non-numeric value throws NumberFormatException. Zero or negative stock greys the
			// row and disables its checkbox.
			String proxyNum = getProxyGoods.getNum();
			if (proxyNum != null && proxyNum.trim().length() > 0
					&& Integer.parseInt(proxyNum.trim()) <= 0) {
				viewHolder.mLayoutMain.setEnabled(false);
				viewHolder.mLayoutMain.setClickable(false);
				viewHolder.isfilterCbs.setClickable(false);
				viewHolder.isfilterCbs.setEnabled(false);
				if (!flag) {
					viewHolder.isfilterCbs.setClickable(false);
					viewHolder.isfilterCbs.setEnabled(false);
				}

				viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));

			}
		} else {
			// Warehouse stock is numeric. At zero or below, only the checkbox is disabled and the
			// row is greyed; because flag is true, the row itself stays clickable.
			if (getMyWareHouse.getNum() <= 0) {
				if (!flag) {
					viewHolder.mLayoutMain.setEnabled(false);
					viewHolder.mLayoutMain.setClickable(false);
				}
				viewHolder.isfilterCbs.setClickable(false);
				viewHolder.isfilterCbs.setEnabled(false);
				if (!flag) {
					viewHolder.isfilterCbs.setClickable(false);
					viewHolder.isfilterCbs.setEnabled(false);
				}
				viewHolder.mLayoutMain.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));

			}
			viewHolder.qipaoLayout.setVisibility(View.VISIBLE);
			viewHolder.typeLayout.setVisibility(View.VISIBLE);
		}

		/*
		 * 首页筛选 
		 */
		if (MyStoreGoodsSearch.isfilterCb) {
			viewHolder.isfilterCbs.setVisibility(View.VISIBLE);
			viewHolder.qipaoLayout.setVisibility(View.GONE);
		} else {
			viewHolder.isfilterCbs.setVisibility(View.GONE);
			viewHolder.qipaoLayout.setVisibility(View.VISIBLE);
		}
		if (viewHolder.isfilterCbs != null && map != null) {
			// The old listener is removed before setChecked restores this row's state. Otherwise,
			// on a recycled view, the listener of the previously bound position would fire and
			// rewrite map and mapGoodsId.
			viewHolder.isfilterCbs.setOnCheckedChangeListener(null);
			viewHolder.isfilterCbs.setChecked(map.get(position));

			viewHolder.isfilterCbs
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// map is keyed by position, so it stays correct only as long as
								// the list order and size match when the map was last seeded.
								map.put(position, true);
							} else {
								map.put(position, false);
							}

							if (!isChecked) {// 取消选中状态
								// Unchecking stores "" rather than removing the key, so mapGoodsId
								// values joined in order give a comma list of the selected ids.
								// For example, {0:"12,", 1:"", 2:"30,"} gives "12,30,".
								MyStoreGoodsSearch.getInstance()
										.mapGoodsId.put(position, "");
							} else {
								if (isRuku) {
									MyStoreGoodsSearch.getInstance()
											.mapGoodsId
											.put(position,
													getProxyGoodsList
															.get(position)
															.getId() + ",");
								} else {
									MyStoreGoodsSearch.getInstance()
											.mapGoodsId
											.put(position,
													getMyWareHouseList.get(
															position).getId()
															+ ",");
								}
								for (String numberId : MyStoreGoodsSearch
										.getInstance().mapGoodsId
										.values()) {

								}
							}

							// Refreshes the search fragment's adapter so the rows rebind with the
							// new checked state.
							FrangMentSearch.getinstance().adapter
									.notifyDataSetChanged();
						}
					});
		}

		viewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (MyStoreGoodsSearch.isfilterCb) {
					// isRuku is tested first, so in proxy mode the tap returns before
					// getMyWareHouseList, which is null there, is read. Deleted or abnormal
					// warehouse items (status 2 or 3) cannot be selected by tapping the row.
					if (isRuku
							|| getMyWareHouseList.get(position).getGoodsstatus() == 2 
							|| getMyWareHouseList.get(position).getGoodsstatus() == 3) {
						return;
					}

					// Toggles the stored state directly, which mirrors what the checkbox listener
					// would do, then rebinds through the fragment adapter so the checkbox shows
					// it.
					if (map.get(position)) {
						map.put(position, false);
					} else {
						map.put(position, true);
					}

					if (!map.get(position)) {
						MyStoreGoodsSearch.getInstance().mapGoodsId
								.put(position, "");
					} else {
						if (isRuku) {
							MyStoreGoodsSearch
									.getInstance()
									.mapGoodsId
									.put(position,
											getProxyGoodsList.get(position)
													.getId() + ",");
						} else {
							MyStoreGoodsSearch
									.getInstance()
									.mapGoodsId
									.put(position,
											getMyWareHouseList.get(position)
													.getId() + ",");
						}
					}

					FrangMentSearch.getinstance().adapter
							.notifyDataSetChanged();
				} else {
					Intent intent = new Intent(context, MyStroeGoodsManager.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					// isShangjia is checked before isCangku. When neither is set, nothing is
					// started. The item is passed as a Parcelable extra together with its
					// position.
					if (MyStoreGoodsSearch.isShangjia) {
						intent.putExtra("flag", true).putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(position)).putExtra("upgoods", true).putExtra("position", position);
						context.startActivity(intent);
					}else if (isCangku) {
						intent.putExtra("flag", true).putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(position)).putExtra("cangku", true).putExtra("position", position);
						context.startActivity(intent);
					}
				}

			}
		});

	}
	
	@Override
	public int getItemCount() {
		// The mode flag picks the list, so the list for the other mode is never touched here.
		return isRuku ?getProxyGoodsList.size() : getMyWareHouseList.size();
	}

	/*
	 * 清空列表
	 */
	public void clear() {
		// Only the active list is emptied. map and mapGoodsId are left as they are, and no notify
		// is sent, so the caller must refresh.
		if (isRuku) {
			getProxyGoodsList.clear();
		}else {
			getMyWareHouseList.clear();
		}
	}
	
	/*
	 * 加载列表
	 */
	public void addProxyMore(List<GetProxyGoods> getNearRecuitMentList1) {
		for (GetProxyGoods getProxyGoods : getNearRecuitMentList1) {
			getProxyGoodsList.add(getProxyGoods);
		}
		// Appending clears every stored id and resets map to false for all indexes 0 to size-1, so
		// any selection is dropped after each load. The caller must notify.
		MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
		for (int i = 0; i < getProxyGoodsList.size(); i++) {
			map.put(i, false);
		}

	}
	public void addMyWareMore(List<GetMyWareHouse> getMyWareHouseList1) {
		for (GetMyWareHouse getMyWareHouse : getMyWareHouseList1) {
			getMyWareHouseList.add(getMyWareHouse);
		}
		MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
		for (int i = 0; i < getMyWareHouseList.size(); i++) {
			map.put(i, false);
		}
	}
	/*
	 * 重置所有选中状态
	 */
	public void clearMap() {
		// Resets only the checkbox states; the ids already in mapGoodsId are kept.
		if (isRuku) {
			for (int i = 0; i < getProxyGoodsList.size(); i++) {
				map.put(i, false);
			}
		}else {
			for (int i = 0; i < getMyWareHouseList.size(); i++) {
				map.put(i, false);
			}
		}
		
	}
	/**
	 * Returns the adapter's own warehouse list, so changes made through it show up on the next
	 * bind.
	 */
	public List<GetMyWareHouse> getList() {
		return getMyWareHouseList;
	}
	public List<GetProxyGoods> getList2() {
		return getProxyGoodsList;
	}



	/**
	 * Caches the row's views once per inflated row so binding does not look them up again.
	 */
	class PersonViewHolder extends RecyclerView.ViewHolder {
		private ImageView is_up;//商品截图
		private ImageView godsIv;// 上架标志
		private Button btnProxyUp;//上下架按钮
		private TextView mTextName;// 商品的名称
		private TextView mTexNum;// 商品数量
		private TextView mTextMoney;// 代理金额
		private TextView mTextSaleNum;// 销售数量
		private TextView mTextPrice;// 指导价
		private TextView mTextClassify;// 商品分类

		private TextView mTextTypeService;// 是否服务
		private TextView mTextTypeRun;// 是否跑腿
		private TextView mTextStatus;//商品状态 正常，被删除

		private CheckBox isfilterCbs;// 筛选选择框
		private LinearLayout typeLayout;// 显示类型

		private RelativeLayout mLayoutMain;
		private RelativeLayout qipaoLayout;// 气泡
		/**
		 * Saved once from the inflated layout so each bind can restore the original background
		 * after a greyed bind.
		 */
		private Drawable.ConstantState mainBg;

		public PersonViewHolder(View itemView) {
			super(itemView);
			this.is_up = (ImageView) ViewHolder.get(itemView, R.id.up_iv);
			this.godsIv =  ViewHolder.get(itemView, R.id.img_isup_flag);
			this.btnProxyUp =  ViewHolder.get(itemView, R.id.btn_up);
			this.mTextName = (TextView) ViewHolder.get(itemView,
					R.id.txt_mystore_goods_name);
			this.mTexNum = (TextView) ViewHolder.get(itemView,
					R.id.txt_mystore_goods_num);
			this.mTextMoney = (TextView) ViewHolder.get(itemView,
					R.id.txt_mystore_goods_money);
			this.mTextSaleNum = (TextView) ViewHolder.get(itemView,
					R.id.txt_mystore_goods_salenum);
			this.mTextPrice = (TextView) ViewHolder.get(itemView,
					R.id.txt_mystore_goods_price);
			this.mTextClassify = (TextView) ViewHolder.get(itemView,
					R.id.is_filter_text);
			this.mTextTypeService = (TextView) ViewHolder.get(itemView,
					R.id.mystore_type_fu);
			this.mTextTypeRun = (TextView) ViewHolder.get(itemView,
					R.id.mystore_type_run);
			this.mTextStatus = (TextView) ViewHolder.get(itemView, R.id.txt_busines_status_adapter);
			this.isfilterCbs = (CheckBox) ViewHolder.get(itemView,
					R.id.isfilter_cb);
			this.typeLayout = (LinearLayout) ViewHolder.get(itemView,
					R.id.type_layout);
			this.mLayoutMain = (RelativeLayout) ViewHolder.get(itemView,
					R.id.convert_view);
			this.qipaoLayout = (RelativeLayout) ViewHolder.get(itemView,
					R.id.qipao_layout);
			this.typeLayout = (LinearLayout) ViewHolder.get(itemView,
					R.id.type_layout);
			Drawable bg = this.mLayoutMain.getBackground();
			// A ConstantState is kept instead of the Drawable so that every bind can call
			// newDrawable and get its own copy.
			this.mainBg = bg == null ? null : bg.getConstantState();
			}
	}
}
