/*
 * Fills a list of store goods rows from one of two lists: proxy goods when the adapter is built
 * with isRuku, warehouse goods otherwise, and getCount, getItem and getView all branch on that
 * flag. getView inflates a fresh row on each call, binds name, stock, prices, category and image,
 * and wires buttons that call the MyStoreGoodsSearch singleton or start other activities.
 * Selection lives in two places that change together: this adapter's map of position to checked
 * state and the singleton's mapGoodsId of position to id string, both keyed by list position.
 * Appending more items resets both, so positions and selection stay aligned.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetProxyGoods;
import com.caltevex.comehelpme.ui.AffiliateActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeGoodsManager;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 仓库商品适配器
 */
public class MyStoreGoodsSearchAdapter extends BaseAdapter {

	/**
	 * Only the list passed to the chosen constructor is set; the other stays null, which the
	 * promote button's click handler relies on to pick a list.
	 */
	private List<GetMyWareHouse> getMyWareHouseList;
	private List<GetProxyGoods> getProxyGoodsList;

	private Context context;
	/**
	 * Holds the item of the row getView is binding and is overwritten on every call, so click
	 * listeners re-read their item from the list by pos instead of using these fields.
	 */
	private GetMyWareHouse getMyWareHouse;
	private GetProxyGoods getProxyGoods;

	private boolean isCangku;    // 商家货品见面
	private boolean isRuku;      // 代理入库界面
	
	/**
	 * Checked state per position. getView unboxes map.get(pos), so each shown position needs an
	 * entry; constructors, both add methods and clearMap write false for keys 0 to size-1.
	 */
	private Map<Integer, Boolean> map = new HashMap<>();   // 存放状态
	private int index;
	
	
	// 代理入口构造
	public MyStoreGoodsSearchAdapter(Context context, boolean isRuku, List<GetProxyGoods> getProxyGoodsList) {
		super();
		this.context = context;	
		this.isRuku = isRuku;
		this.getProxyGoodsList = getProxyGoodsList;
		// Seeds an unchecked entry for each proxy item, e.g. 5 items give keys 0 to 4.
		for (int i = 0; i < getProxyGoodsList.size(); i++) {
			map.put(i, false);
		}
	}
	
	
	// 构造函数
	public MyStoreGoodsSearchAdapter(Context context, boolean isCangku, boolean isRuku, List<GetMyWareHouse> getMyWareHouseList) {
		super();
		this.context = context;	
		this.isCangku = isCangku;
		// The isRuku argument is not stored, so this constructor leaves isRuku false and the
		// adapter reads the warehouse list; isCangku then steers the promote button and row taps.
		this.getMyWareHouseList = getMyWareHouseList;
		for (int i = 0; i < getMyWareHouseList.size(); i++) {
			map.put(i, false);
		}
	}
	private boolean flag = true;

	@Override
	public int getCount() {		
		if (isRuku) {
			return getProxyGoodsList.size();
		} else {
			return getMyWareHouseList.size();
		}
	}
	@Override
	public Object getItem(int position) {
		if (isRuku) {
			return getProxyGoodsList.get(position);
		} else {
			return getMyWareHouseList.get(position);
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * One options object shared by all rows: a square placeholder while loading and disk caching
	 * of all image versions.
	 */
	private RequestOptions options = new RequestOptions().placeholder(R.drawable.default_square)
			.diskCacheStrategy(DiskCacheStrategy.ALL);
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isRuku) {
			getProxyGoods = getProxyGoodsList.get(position);
		} else {
			getMyWareHouse = getMyWareHouseList.get(position);
		}

		final int pos = position;
		// Inflating anew on each call means nothing from an earlier position carries over, which
		// is why the visibility changes below need no else branch to undo them.
		convertView = LayoutInflater.from(context).inflate(R.layout.mystore_goods_list_item, null);
		ImageView is_up =  ViewHolder.get(convertView, R.id.up_iv);// 商品图片
		ImageView godsIv =  ViewHolder.get(convertView, R.id.img_isup_flag);  // 上架表示
		Button btnProxyUp =  ViewHolder.get(convertView, R.id.btn_up);//  状态  按钮
		Button btnGeneralize =  ViewHolder.get(convertView, R.id.btn_generalize);//推广按钮
	
		if (isCangku) {
			btnGeneralize.setVisibility(View.GONE);
		} else {
			btnGeneralize.setVisibility(View.VISIBLE);

			// In warehouse mode getProxyGoodsList is null, so the first check falls through to the
			// warehouse list; both branches start AffiliateActivity with the user id, sourcetype
			// "2" and the item's id.
			btnGeneralize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getProxyGoodsList!=null) {
						context.startActivity(new Intent(context, AffiliateActivity.class)
								.putExtra("userid", PrefUtils.getInstance().getUserId())
								.putExtra("sourcetype", "2")
								.putExtra("goodsid", getProxyGoodsList.get(pos).getId())
						);
					}else if (getMyWareHouseList!=null) {
						context.startActivity(new Intent(context, AffiliateActivity.class)
								.putExtra("userid", PrefUtils.getInstance().getUserId())
								.putExtra("sourcetype", "2")
								.putExtra("goodsid", getMyWareHouseList.get(pos).getId())
						);
					}

				}
			});

		}

		btnProxyUp.setOnClickListener(new View.OnClickListener() {   // 状态

			@Override
			public void onClick(View v) {
				// Proxy items with saleflag 0 go to alertProxyGoodsShelves, other proxy items to
				// alertGoodsShelves with 0 and true. Warehouse items pass 1 when saleflag is 0 and
				// 0 otherwise, with false as the last argument.
				if (isRuku) {
					if (getProxyGoodsList.get(pos).getSaleflag() == 0) {
						MyStoreGoodsSearch.getInstance().alertProxyGoodsShelves("" + getProxyGoodsList.get(pos).getId());
					} else {
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getProxyGoodsList.get(pos).getId(),0,new TextView(context), new GetMyWareHouse(),true);
					}

				}else {
					if (getMyWareHouseList.get(pos).getSaleflag() == 0) {
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(pos).getId(),1, new TextView(context), new GetMyWareHouse(),false);
					} else {
						MyStoreGoodsSearch.getInstance().alertGoodsShelves("" + getMyWareHouseList.get(pos).getId(),0, new TextView(context), new GetMyWareHouse(),false);
					}
				}
				
			}
		});

		TextView mTextName =  ViewHolder.get(convertView, R.id.txt_mystore_goods_name); //名称
		TextView mTexNum = ViewHolder.get(convertView, R.id.txt_mystore_goods_num);    //库存
		TextView mTextMoney =  ViewHolder.get(convertView, R.id.txt_mystore_goods_money); // 金额
		TextView mTextSaleNum =  ViewHolder.get(convertView, R.id.txt_mystore_goods_salenum); //已售
		TextView mTextPrice =  ViewHolder.get(convertView, R.id.txt_mystore_goods_price); //价格
		TextView mTextClassify =  ViewHolder.get(convertView, R.id.is_filter_text);  // 分类
		TextView mTextTypeService =  ViewHolder.get(convertView, R.id.mystore_type_fu);   // 服
		TextView mTextTypeRun =  ViewHolder.get(convertView, R.id.mystore_type_run);      // 跑


		if (isRuku) {
			mTextName.setText(getProxyGoods.getName() + "");
			mTexNum.setText(getProxyGoods.getNum() + "");
			String money = "";
			// An empty money value leaves just "¥", while an empty price below shows "¥0".
			if (!TextUtils.isEmpty(getProxyGoods.getMoney())) {
				money = getProxyGoods.getMoney();
			}
			mTextMoney.setText("¥" + money);
			// Replaced by the check below, which shows "类别" when classify is empty.
			mTextClassify.setText(getProxyGoods.getClassify() + "");
			if (!TextUtils.isEmpty(getProxyGoods.getPrice())) {
				mTextPrice.setText("¥" + getProxyGoods.getPrice());
			} else {
				mTextPrice.setText("¥0");
			}

			mTextSaleNum.setText(getProxyGoods.getSalenum() + "");
			if (TextUtils.isEmpty(getProxyGoods.getClassify())) {
				mTextClassify.setText("类别");
			} else {
				mTextClassify.setText(getProxyGoods.getClassify());
			}

			if (!TextUtils.isEmpty(getProxyGoods.getImg())) {
				Glide.with(context).load(getProxyGoods.getImg()).apply(options).into(is_up);
			}

			if (getProxyGoods.getSaleflag() == 0) {
				godsIv.setVisibility(View.GONE);
				btnProxyUp.setText("进入卖场");
				btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
				btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				godsIv.setVisibility(View.VISIBLE);
				btnProxyUp.setText("下架");
				btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
				btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
			}
			mTextTypeRun.setVisibility(View.GONE);
			mTextTypeService.setVisibility(View.GONE);

		} else {
			TextView mTextStatus =  ViewHolder.get(convertView, R.id.txt_busines_status_adapter);
			// Status 2 shows the status text as laid out in the row; status 3 shows it and
			// replaces its text. Other statuses leave it as inflated.
			if (getMyWareHouse.getGoodsstatus() == 2) {//删除屏蔽
				mTextStatus.setVisibility(View.VISIBLE);
			} else if (getMyWareHouse.getGoodsstatus() == 3) {
				mTextStatus.setVisibility(View.VISIBLE);
				mTextStatus.setText("此商品已被商家删除");
			}

			mTextName.setText(getMyWareHouse.getName() + "");
			mTexNum.setText(getMyWareHouse.getNum() + "");
			String money = "";
			if (!TextUtils.isEmpty(getMyWareHouse.getMoney())) {
				money = getMyWareHouse.getMoney();
			}
			mTextMoney.setText("¥" + money);
			// Replaced by the check below, which shows "未分类" when classify is empty.
			mTextClassify.setText(getMyWareHouse.getClassify() + "");
			if (!TextUtils.isEmpty(getMyWareHouse.getPrice())) {
				mTextPrice.setText("¥" + getMyWareHouse.getPrice());
			} else {
				mTextPrice.setText("¥0");
			}

			mTextSaleNum.setText(getMyWareHouse.getSalenum() + "");
			if (TextUtils.isEmpty(getMyWareHouse.getClassify())) {
				mTextClassify.setText("未分类");
			} else {
				mTextClassify.setText(getMyWareHouse.getClassify());
			}

			// A value of 1 hides the run and service tags; any other value shows them.
			if (getMyWareHouse.getIsrun() == 1) {
				mTextTypeRun.setVisibility(View.GONE);
			} else {
				mTextTypeRun.setVisibility(View.VISIBLE);
			}
			if (getMyWareHouse.getIsservice() == 1) {
				mTextTypeService.setVisibility(View.GONE);
			} else {
				mTextTypeService.setVisibility(View.VISIBLE);
			}


			if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
				Glide.with(context).load(getMyWareHouse.getImg()).apply(options).into(is_up);
			}

			if (getMyWareHouse.getSaleflag() == 0) {
				godsIv.setVisibility(View.GONE);
				btnProxyUp.setText("进入卖场");
				btnProxyUp.setBackgroundResource(R.drawable.btn_red_small_corners_selector);
				btnProxyUp.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				godsIv.setVisibility(View.VISIBLE);
				btnProxyUp.setText("下架");
				btnProxyUp.setBackgroundResource(R.drawable.border_coners_red);
				btnProxyUp.setTextColor(context.getResources().getColor(R.color.red));
			}
			// Any status other than 1, including 2 and 3, hides the shelf button.
			if (getMyWareHouse.getGoodsstatus() != 1) {//删除屏蔽隐藏按钮
				btnProxyUp.setVisibility(View.GONE);
			}
		}
		
		RelativeLayout layout_show =  ViewHolder.get(convertView, R.id.convert_view);// 待搜索的条目
		// The row is inflated with a null parent, so it has no list layout params of its own; this
		// gives it full width and content height.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		CheckBox isfilterCbs =ViewHolder.get(convertView, R.id.isfilter_cb);	//选择
		RelativeLayout layout1 =ViewHolder.get(convertView, R.id.iv_layout);
		RelativeLayout qipaoLayout =ViewHolder.get(convertView, R.id.qipao_layout);
		LinearLayout layout2 =ViewHolder.get(convertView, R.id.qipao_location);
		LinearLayout typeLayout =ViewHolder.get(convertView, R.id.type_layout);
			 // 库存为0 就不可选
			 if (isRuku) {
				 // Proxy rows show neither the bubble nor the type tags here; the selection block
				 // further down can show the bubble again.
				 qipaoLayout.setVisibility(View.GONE);
				 typeLayout.setVisibility(View.GONE);
				 // Proxy stock arrives as a string. Blank text is skipped, any other non-numeric
				 // value makes parseInt throw. Zero or negative stock disables both the row and
				 // its checkbox.
				 if (getProxyGoods.getNum() != null && getProxyGoods.getNum().trim().length() > 0
						 && Integer.parseInt(getProxyGoods.getNum().trim()) <= 0) {
					 convertView.setEnabled(false);
					 convertView.setClickable(false);
					 isfilterCbs.setClickable(false);
					 isfilterCbs.setEnabled(false);
					 if (flag == false) {
						 isfilterCbs.setClickable(false);
						 isfilterCbs.setEnabled(false);
					 }
					 // The grey background marks a row whose stock is zero or below.
					 convertView.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
				 }

			 }else {
				 // Warehouse stock is numeric. Zero or below disables only the checkbox; the row
				 // stays clickable, and its tap handler checks goodsstatus, not stock.
				 if (getMyWareHouse.getNum() <= 0) {
					 isfilterCbs.setClickable(false);
					 isfilterCbs.setEnabled(false);
					 convertView.setBackgroundColor(context.getResources().getColor(R.color.bottom_background));
				 }
				 qipaoLayout.setVisibility(View.VISIBLE);
				 typeLayout.setVisibility(View.VISIBLE);
			 }
		// Runs after the mode branch, so MyStoreGoodsSearch.isfilterCb decides the bubble layout
		// in both modes: in selection mode checkboxes show and the bubble hides.
		if (MyStoreGoodsSearch.isfilterCb) {
			isfilterCbs.setVisibility(View.VISIBLE);
			qipaoLayout.setVisibility(View.GONE);
		} else {
			isfilterCbs.setVisibility(View.GONE);
			qipaoLayout.setVisibility(View.VISIBLE);

		}

		/**
		 * cb状态
		 */
		if (isfilterCbs != null) {
			if (map != null) {

				LogTool.i("map:::" + String.valueOf(map.get(pos)));

				// setChecked runs before the listener is attached, so restoring the saved state on
				// the new row does not fire onCheckedChanged.
				isfilterCbs.setChecked(map.get(pos));

				isfilterCbs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							MyStoreGoodsSearchAdapter.this.map.put(pos, true);
						} else {
							MyStoreGoodsSearchAdapter.this.map.put(pos, false);
						}
							// Deselected positions store an empty string instead of being removed;
							// selected ones store the id with a trailing comma, e.g. id 12 becomes
							// "12,".
							if (!isChecked) {
								MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos, "");
							}else {
								if(isRuku){
									MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos,  getProxyGoodsList.get(pos).getId()+",");
								}else {
									MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos,  getMyWareHouseList.get(pos).getId()+",");
								}


								for (String goodsid:MyStoreGoodsSearch.getInstance().mapGoodsId.values()) {

								}
							}
						// Redraws every row, each rebuilt from map, so checkbox states match the
						// map.
						MyStoreGoodsSearchAdapter.this.notifyDataSetChanged();
						}

				});
			}
		}
		
		
		convertView.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// In selection mode only warehouse rows react to a tap; proxy rows change
				// selection through their checkbox. Example: tapping a row with id 12 turns false
				// into true and stores "12,", tapping again stores "".
				if (MyStoreGoodsSearch.isfilterCb) {					
					if (!isRuku) {
						// Rows with status 2 or 3 ignore the tap and keep their selection state.
						if (getMyWareHouseList.get(pos).getGoodsstatus() == 2 || getMyWareHouseList.get(pos).getGoodsstatus() == 3) {//删除屏蔽
							return;
						}
						if (map.get(pos)) {//当map.get(pos)为true时选中checkbox
							map.put(pos, false);
						} else {
							map.put(pos, true);
						}
							if (!map.get(pos)) {
								MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos, "");
							}else {
								if(isRuku){
									MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos,  getProxyGoodsList.get(pos).getId()+",");
								}else {
									MyStoreGoodsSearch.getInstance().mapGoodsId.put(pos,  getMyWareHouseList.get(pos).getId()+",");
								}
							}
						MyStoreGoodsSearchAdapter.this.notifyDataSetChanged();   // 刷新
					}
					
				} else {					
					// Outside selection mode a tap opens the goods manager for the warehouse item.
					Intent intent = new Intent(context, MyStroeGoodsManager.class);
					// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					// isShangjia is checked before isCangku; if neither holds the tap starts
					// nothing. The item is cast to Parcelable to travel as an extra.
					if (MyStoreGoodsSearch.isShangjia) {
						intent.putExtra("flag", true)
								.putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(pos)) // flag  true  操作仓库物品适配器
								.putExtra("upgoods", true)
								.putExtra("position", pos);
						context.startActivity(intent);
					} else if (isCangku) {
						intent.putExtra("flag", true)
								.putExtra("getmywarehouse", (Parcelable) getMyWareHouseList.get(pos))
								.putExtra("cangku", true)
								.putExtra("position", pos);
						context.startActivity(intent);
					}			
				}					
			}
		});		
		return convertView;
	}

	
	 // 清空数据
	public void clear() {
		// Empties only the active list; map entries stay until clearMap or an add method rewrites
		// them.
		if (isRuku) {
			getProxyGoodsList.clear();
		}else {
			getMyWareHouseList.clear();
		}

	}

	// 刷新加载数据
	public void addProxyMore(List<GetProxyGoods> moreProxyGoods) {
		for (GetProxyGoods getProxyGoods : moreProxyGoods) {
			getProxyGoodsList.add(getProxyGoods);
		}

		// 代理刷新
		MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
		for (int i = 0; i < getProxyGoodsList.size(); i++) {
			map.put(i, false);
		}
	}

	// 刷新加载数据
	public void addMyWareMore(List<GetMyWareHouse> moreMyWareHouses) {
		for (GetMyWareHouse getMyWareHouse : moreMyWareHouses) {
			getMyWareHouseList.add(getMyWareHouse);
		}

		// 仓库刷新
		MyStoreGoodsSearch.getInstance().mapGoodsId.clear();
		for (int i = 0; i < getMyWareHouseList.size(); i++) {
			map.put(i, false);
		}
	}

	// 清空map  状态
	public void clearMap() {
		// Unchecks every current position but leaves mapGoodsId as it is.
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
		

	public List<GetMyWareHouse> getList(){
		// Returns the adapter's own list object, not a copy, so changes made through it show after
		// notifyDataSetChanged.
		return this.getMyWareHouseList;
	}

	public List<GetProxyGoods> getList2(){
		return this.getProxyGoodsList;
	}
}
