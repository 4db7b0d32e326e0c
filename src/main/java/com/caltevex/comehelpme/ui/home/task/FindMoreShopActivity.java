/*
 * Shows a paged, pull-to-refresh list of shops for the modelid passed in the launching Intent.
 * onCreate reads the extras and binds the views. initData then starts a refresh, and the layout
 * calls back into onBGARefreshLayoutBeginRefreshing. Both refresh and load-more wait 500 ms on a
 * background thread, adjust page on the main thread, and call getDataFromNet. That method posts
 * modelid and page, then either builds NearShopAdapter or appends to it. The activity field
 * listNearShop and the adapter end up sharing one list object, so clearing or appending through
 * the adapter also changes what the field sees.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.NearShopPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.utils.DistanceUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FindMoreShopActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private ImageView mImage_back_findmyactivity;
	private TextView mRl_title;
	private BGARefreshLayout mRl_refresh_activity;
	private RecyclerView mLv_classify_activity;
	private ImageView mainSearchText;
	/**
	 * Defaults to 0 when the extra is missing. It is sent with every request, and on a row click
	 * it decides whether modelid is forwarded to BusinessActivity.
	 */
	private int modelid;
	private String title;
	private RequestOptions options1,options2;
	private NearShopAdapter adapter;
	/**
	 * One-based page number: refresh resets it to 1 and load-more advances it.
	 */
	private int page = 1;
	/**
	 * Holds either the page just parsed or, once a page has been appended, the adapter's own
	 * accumulated list. Load-more checks its size to decide whether to advance the page.
	 */
	private List<NearShopEntity> listNearShop = new ArrayList<NearShopEntity>();
	/**
	 * One instance reused for every request. put replaces the earlier values for the same two
	 * keys, so each post carries the current modelid and page.
	 */
	private RequestParams parms = new RequestParams();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_more_shop);
		modelid= getIntent().getIntExtra("modelid",0);
		title= getIntent().getStringExtra("title");
		options1 = new RequestOptions()
				.placeholder(R.drawable.shop_open)
				.error(R.drawable.shop_open)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		options2 = new RequestOptions()
				.placeholder(R.drawable.default_shop)
				.error(R.drawable.default_shop)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		// Views must be looked up first, because initData and initListener dereference them.
		// initData starts the first load.
		initView();
		initData();
		initListener();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops both indicators so a request still pending when the screen leaves does not keep
		// them spinning.
		if (mRl_refresh_activity != null) {
			mRl_refresh_activity.endRefreshing();
			mRl_refresh_activity.endLoadingMore();
		}
	}
	private void initListener() {
		mImage_back_findmyactivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindMoreShopActivity.this.finish();
			}
		});
	}
	private void initData() {
		mRl_refresh_activity.setDelegate(this);
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
		mRl_refresh_activity.setRefreshViewHolder(refreshViewHolder);
		// The delegate and the view holder must be set before this call. It triggers
		// onBGARefreshLayoutBeginRefreshing, which is how the first page gets requested.
		mRl_refresh_activity.beginRefreshing();
		mainSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FindMoreShopActivity.this,HomeSerch.class));
			}
		});
		mRl_title.setText(title);
	}
	/**
	 * 获取店铺
	 */
	private void getDataFromNet(){
		parms.put("modelid", "" + modelid);
		parms.put("page", "" + page);
		Http.post(this, Urls.NEW_FIND_MORE_SHOPS, parms, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Decodes the body with the platform default charset.
				String data = new String(responseBody);
				LogTool.i("获取店铺信息-->" + data);
				StateParser parser = new StateParser();
				try {
					// A null state would throw on unboxing at the comparison below and end up in
					// the catch block.
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						NearShopPareser nearShopPareser = new NearShopPareser();
						// The field now names the freshly parsed page, whether or not it is empty.
						listNearShop = nearShopPareser.parseJSON(data);
						mRl_refresh_activity.endRefreshing();
						mRl_refresh_activity.endLoadingMore();
						// An empty page leaves the adapter as it was, but the field stays empty.
						// The next load-more therefore re-requests the same page number.
						if (listNearShop.size() != 0) {
							// The first non-empty page becomes the adapter's backing list. Later
							// pages are copied into it, and the field is pointed back at it.
							// Example: page 1 returns 10 shops, and the adapter is built over
							// those 10. Page 2 returns 10 more, and the field now names the
							// 20-item list.
							if (adapter == null) {
								adapter = new NearShopAdapter(FindMoreShopActivity.this, listNearShop);
								mLv_classify_activity.setLayoutManager(new LinearLayoutManager(FindMoreShopActivity.this));
								mLv_classify_activity.setAdapter(adapter);
							} else {
								adapter.addMore(listNearShop);
								listNearShop = adapter.getList();
								adapter.notifyDataSetChanged();
							}
						}
					} else if (state == 120) {
						// Calls getKey on the application object and stops the indicators. This
						// request is not re-sent here.
						App.getInstance().getKey();
						mRl_refresh_activity.endRefreshing();
						mRl_refresh_activity.endLoadingMore();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						mRl_refresh_activity.endRefreshing();
						mRl_refresh_activity.endLoadingMore();
						// Shows the message ErrorParser extracts from the same response body.
						ToastUtils.makeText(FindMoreShopActivity.this, error.parseJSON(data));
					} else {
						mRl_refresh_activity.endRefreshing();
						mRl_refresh_activity.endLoadingMore();
						ToastUtils.makeTextError(FindMoreShopActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mRl_refresh_activity != null) {
						mRl_refresh_activity.endRefreshing();
						mRl_refresh_activity.endLoadingMore();
					}
					ToastUtils.makeTextError(FindMoreShopActivity.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				ToastUtils.makeText(FindMoreShopActivity.this, "连接超时");
				if (mRl_refresh_activity != null) {
					mRl_refresh_activity.endRefreshing();
					mRl_refresh_activity.endLoadingMore();
				}
			}
		});
	}
	private void initView() {
		mImage_back_findmyactivity=(ImageView)findViewById(R.id.image_back_findmyactivity);
		mRl_title=(TextView)findViewById(R.id.rl_title);
		mRl_refresh_activity=(BGARefreshLayout)findViewById(R.id.rl_refresh_activity);
		mLv_classify_activity=(RecyclerView) findViewById(R.id.lv_classify_activity);
		mainSearchText =(ImageView) findViewById(R.id.main_serch_text);
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// Sleeps 500 ms off the main thread. onPostExecute then runs on the main thread, where the
		// adapter and the views are touched.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				// Resets to the first page and empties the adapter's list before requesting. Once
				// pages have been appended, that list is also the field, so both empty together.
				page = 1;
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				getDataFromNet();
			}
		}.execute();

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				// Advances only when the last parsed page, or the accumulated list, is non-empty.
				// Example: page 3 returned nothing, so the field is empty and the next pull asks
				// for page 3 again.
				if (listNearShop.size() != 0) {
					page = page + 1;
				}
				getDataFromNet();
			}
		}.execute();
		// Returning true lets the layout keep its loading-more state until endLoadingMore runs in
		// the response callbacks or onPause.
		return true;
	}
	/**
	 * Binds NearShopEntity rows to near_shop_item views, with an optional header view placed at
	 * position 0.
	 */
	class NearShopAdapter extends RecyclerView.Adapter {
		private Context context;
		/**
		 * The same list object the activity passes in. It is mutated in place by clear and
		 * addMore.
		 */
		private List<NearShopEntity> listNearShop;
		private View mHeaderView;
		boolean isred=false;
		public static final int TYPE_HEADER = 0;
		public static final int TYPE_NORMAL = 1;
		public NearShopAdapter(Context context, List<NearShopEntity> listNearShop) {
			this.context = context;
			this.listNearShop = listNearShop;
		}
		/**
		 * Setting a header shifts every shop row down by one adapter position.
		 */
		public void setHeaderView(View headerView) {
			mHeaderView = headerView;
			notifyItemInserted(0);
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Only a non-null header produces the header type, which reuses the header view
			// itself.
			if (mHeaderView != null && viewType == TYPE_HEADER) {
				return new PersonViewHolder(mHeaderView);
			}
			View view = LayoutInflater.from(context).inflate(R.layout.near_shop_item, parent, false);
			return new PersonViewHolder(view);
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PersonViewHolder viewHolder = (PersonViewHolder) holder;
			// The header row carries no shop data to bind.
			if (getItemViewType(position) == TYPE_HEADER) return;
			// Maps the adapter position back to a list index, taking the header into account.
			final int pos= getRealPosition(holder);
			final NearShopEntity nearShop = listNearShop.get(pos);
			RequestOptions options1 = new RequestOptions()
					.placeholder(R.drawable.shop_open)
					.error(R.drawable.shop_open)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			RequestOptions options2 = new RequestOptions()
					.placeholder(R.drawable.default_shop)
					.error(R.drawable.default_shop)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(context)
					.load(nearShop.getImgpath())
					.apply(options1)
					.transition(new DrawableTransitionOptions().crossFade())
					.into((viewHolder).mImgShop);
			Glide.with(context)
					.load(nearShop.getLogo())
					.apply(options2)
					.transition(new DrawableTransitionOptions().crossFade())
					.into((viewHolder).logo);
			// Formats the distance through DistanceUtils with 0 as its second argument.
			String distime = DistanceUtils.setKm(nearShop.getDistance(), 0);
			viewHolder.mTextDistance.setText(distime);
			// Concatenating with an empty string turns a null field into the text "null" rather
			// than throwing.
			viewHolder.mTextName.setText("" + nearShop.getName());
			viewHolder.mTextcategory.setText("" + nearShop.getCategory());
			viewHolder.mTextShopNum.setText("" + nearShop.getGoods());
			// The red-packet icon is only managed when both application flags are on. The result
			// is stored on the entity so the click handler can forward it.
			if(App.isKuanJia){
				//款家且开启红包时，按店铺是否有红包显示红包图标
				if(App.isRedPackback){
					if(nearShop.getHB_id()!=null && nearShop.getHB_type()!=null){
						viewHolder.red.setVisibility(View.VISIBLE);
						// Hands the icon view, the main activity's handler and the packet type and
						// id to clsDataBase to load the image.
						new clsDataBase().funLoadImage(MainActivity.getInstance(), (viewHolder).red, MainActivity.getInstance().mUIHandler, "", "", nearShop.getHB_type(), nearShop.getHB_id());
						listNearShop.get(pos).setRed(true);
					}else{
						listNearShop.get(pos).setRed(false);
						viewHolder.red.setVisibility(View.INVISIBLE);
					}
				}
			}
			// Help types 1 to 4 each select which of the five help indicators are visible. Type 1
			// shows both the image and the polite text.
			if (nearShop.getHelptype() == 1) {
				(viewHolder).mImageHelpPin.setVisibility(View.VISIBLE);
				(viewHolder).mTextHelpPinPolite.setVisibility(View.VISIBLE);
				(viewHolder).mTextCanHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinFull.setVisibility(View.GONE);
				(viewHolder).mTextIsHelpPin.setVisibility(View.GONE);
			} else if (nearShop.getHelptype() == 2) {
				(viewHolder).mImageHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinPolite.setVisibility(View.GONE);
				(viewHolder).mTextCanHelpPin.setVisibility(View.VISIBLE);
				(viewHolder).mTextHelpPinFull.setVisibility(View.GONE);
				(viewHolder).mTextIsHelpPin.setVisibility(View.GONE);
			} else if(nearShop.getHelptype() == 3){
				(viewHolder).mImageHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinPolite.setVisibility(View.GONE);
				(viewHolder).mTextCanHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinFull.setVisibility(View.VISIBLE);
				(viewHolder).mTextIsHelpPin.setVisibility(View.GONE);
			}else if(nearShop.getHelptype() == 4){
				(viewHolder).mImageHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinPolite.setVisibility(View.GONE);
				(viewHolder).mTextCanHelpPin.setVisibility(View.GONE);
				(viewHolder).mTextHelpPinFull.setVisibility(View.GONE);
				(viewHolder).mTextIsHelpPin.setVisibility(View.VISIBLE);
			}
			// pos is captured at bind time. isRed is read from the list when the click happens, so
			// it reflects the latest bind.
			viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the shop id as a string in preferences before opening the shop.
					PrefUtils.getInstance().setPeopleShopid("" + nearShop.getId());
					// A modelid of 0 means the extra is left out of the Intent. Any other value is
					// forwarded.
					if(modelid==0){
						context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag", false).putExtra("isred",listNearShop.get(pos).isRed()));
					}else {
						context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag", false).putExtra("isred",listNearShop.get(pos).isRed()).putExtra("modelid",modelid));
					}
				}
			});
		}
		/**
		 * Example: with a header, layout position 3 maps to list index 2. Without one, the
		 * position is used unchanged.
		 */
		public int getRealPosition(RecyclerView.ViewHolder holder) {
			int position = holder.getLayoutPosition();
			return mHeaderView == null ? position : position - 1;
		}
		@Override
		public int getItemCount() {
			// Adds one slot for the header when present.
			return mHeaderView == null ? listNearShop.size() : listNearShop.size() + 1;
		}

		/**
		 * Empties the shared list in place. Callers must notify the adapter themselves.
		 */
		public void clear() {
			listNearShop.clear();
		}
		/**
		 * Appends in order and keeps duplicates. The list passed in is not changed.
		 */
		public void addMore(List<NearShopEntity> listDatas) {
			for(NearShopEntity list : listDatas) {
				listNearShop.add(list);
			}
		}
		@Override
		public int getItemViewType(int position) {
			// Without a header, every position is a shop row.
			if (mHeaderView == null) return TYPE_NORMAL;
			if (position == 0) return TYPE_HEADER;
			return TYPE_NORMAL;
		}
		class PersonViewHolder extends RecyclerView.ViewHolder {
			LinearLayout mLayoutHead;
			ImageView logo;
			TextView mTextName;
			TextView mTextcategory;
			TextView mTextDistance;
			TextView mTextShopNum;
			LinearLayout mLayout;
			LinearLayout mLayoutBckground;
			RoundRectImageView mImgShop;
			TextView mTextTime;
			ImageView mImageHelpPin;
			TextView mTextHelpPinPolite;
			TextView mTextCanHelpPin;
			TextView mTextHelpPinFull;
			TextView mTextIsHelpPin;
			ImageView red;
			public PersonViewHolder(View itemView) {
				super(itemView);
				// A header view only gets list-style layout params. The shop-row fields stay null
				// for it.
				if (itemView == mHeaderView) {
					mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					return;
				}
				mTextDistance = (TextView) itemView.findViewById(R.id.near_shop_distance);
				mLayoutBckground = (LinearLayout) itemView.findViewById(R.id.layout_near_shop);
				mTextcategory = (TextView) itemView.findViewById(R.id.txt_category);
				mTextName = (TextView) itemView.findViewById(R.id.near_shop_name);
				mTextShopNum = (TextView) itemView.findViewById(R.id.txt_goods_num);
				mImgShop = (RoundRectImageView) itemView.findViewById(R.id.img_shop);
				logo = (ImageView) itemView.findViewById(R.id.near_shop_head);
				red=(ImageView) itemView.findViewById(R.id.redpavket);
				mLayoutHead = (LinearLayout) itemView.findViewById(R.id.layout_near_shop_head);
				mLayout = (LinearLayout) itemView.findViewById(R.id.layout_near_shop_view);
				mTextTime = (TextView) itemView.findViewById(R.id.txt_near_shop_time);
				mImageHelpPin = (ImageView) itemView.findViewById(R.id.image_small_red_package);
				mTextHelpPinPolite = (TextView) itemView.findViewById(R.id.tv_help_pin_polite);
				mTextCanHelpPin = (TextView) itemView.findViewById(R.id.tv_canhelp_pin);
				mTextHelpPinFull = (TextView) itemView.findViewById(R.id.tv_help_pin_full);
				mTextIsHelpPin = (TextView) itemView.findViewById(R.id.tv_ishelp_pin);

			}
		}

		/**
		 * Returns the live backing list, which the activity then holds as its own field.
		 */
		public List<NearShopEntity> getList(){
			return listNearShop;
		};
	}
}
