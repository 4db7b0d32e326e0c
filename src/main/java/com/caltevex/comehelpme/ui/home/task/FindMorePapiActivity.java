/*
 * Shows a paged, pull-to-refresh list in which each row pairs one person with up to three of their
 * goods, fetched for one model id. The activity reads the model id and title from its Intent,
 * makes itself the BGARefreshLayout delegate and starts a refresh. The refresh and load-more
 * callbacks each wait half a second off the main thread, set the page number, then call
 * getDataFromNet. That method posts the model id and page, parses the JSON into PapiItemBean and,
 * on state 100, builds the adapter on the first success or else adds the new rows to it.
 * MorePapiAdapter binds each row from an inner list, and tapping a row opens store, profile or
 * goods screens.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.PapiItemBean;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import org.apache.http.Header;

public class FindMorePapiActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public BGARefreshLayout mRefreshLayout;
    private RecyclerView mBaseRecycler;
    private MorePapiAdapter adapter;
    /**
     * Rows from the most recent successful response only, one inner list per row. Load-more reads
     * its size to decide whether to move to the next page.
     */
    private List<List<PapiItemBean.DataEntity>> papiItemBeanData;
    /**
     * Page sent with each request. It is reset to 1 on refresh and raised by one on load-more.
     */
    private int page = 1;
    /**
     * Taken from the Intent, or 0 when absent. It is sent with every request and passed on to
     * goods details.
     */
    private int modelid;
    private ImageView mBack;
    private TextView mTitle;
    private String title;
    /**
     * Reused for every request. put replaces the value stored under the same key, so each post
     * carries the current model id and page.
     */
    private RequestParams parms=new RequestParams();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more2);
        // Read before initData, whose beginRefreshing leads to the first request that sends this
        // id.
        modelid = getIntent().getIntExtra("modelid", 0);
        title=getIntent().getStringExtra("title");
        initView();
        initData();
        initListener();
    }


    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initData() {
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // beginRefreshing calls back onBGARefreshLayoutBeginRefreshing, which performs the first
        // fetch. The delegate and view holder therefore have to be set before this call.
        mRefreshLayout.beginRefreshing();

        mBaseRecycler.setHasFixedSize(true);
        mTitle.setText(title);
    }

    private void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh_activity);//刷新加载控件
        mBack = (ImageView) findViewById(R.id.image_back_findmyactivity);
        mTitle = (TextView) findViewById(R.id.rl_title);
        mBaseRecycler = (RecyclerView) findViewById(R.id.rl_classify_activity);
        ImageView main_serch_text= (ImageView) findViewById(R.id.main_serch_text);
        // INVISIBLE hides the search icon but keeps its space in the title bar layout.
        main_serch_text.setVisibility(View.INVISIBLE);
        mTitle.setText(title);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // The 500 ms sleep runs on a background thread. onPostExecute then runs on the main
        // thread, so the page reset and adapter changes happen there.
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
                page = 1;
                //重置页面
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                getDataFromNet();
            }
        }.execute();
    }

    /**
     * Posts modelid and page to NEW_PAPI_MORE and handles the reply in the callback. Every branch
     * ends both refreshing and loading-more, so the spinner stops whichever gesture started the
     * call.
     */
    private void getDataFromNet() {
        parms.put("modelid",modelid+"");
        parms.put("page",page+"");
        Http.post(this, Urls.NEW_PAPI_MORE, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取店铺信息-->" + data);
                StateParser parser = new StateParser();

                try {
                    Gson gson=new Gson();
                    PapiItemBean papiItemBean=gson.fromJson(data,PapiItemBean.class);
                    int state=papiItemBean.getState();
                    // State 100 carries rows. The first success creates the layout manager and an
                    // adapter that holds this response's list. Later successes add into the
                    // adapter's list, emptying it first when page is 1. Example: a refresh returns
                    // 5 rows, load-more on page 2 returns 5 more, and the adapter then shows 10.
                    if(state == 100){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        papiItemBeanData = papiItemBean.getData();
                        if (adapter == null) {
                            mBaseRecycler.setLayoutManager(new LinearLayoutManager(FindMorePapiActivity.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new MorePapiAdapter(FindMorePapiActivity.this, papiItemBeanData);
                            mBaseRecycler.setAdapter(adapter);
                        } else {
                            if (page == 1) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addMore(papiItemBeanData);
                            adapter.notifyDataSetChanged();
                        }

                    }else if (state == 120){
                        // State 120 calls App.getInstance().getKey() and stops the spinner. The
                        // request is not repeated here; the next refresh or load-more sends it
                        // again.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }else if (state == 101) {
                        // State 101 shows the message that ErrorParser extracts from the same
                        // response text.
                        ErrorParser error = new ErrorParser();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeText(FindMorePapiActivity.this, error.parseJSON(data));
                    }else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeTextError(FindMorePapiActivity.this);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    ToastUtils.makeTextError(FindMorePapiActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(FindMorePapiActivity.this,"连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

            }
        });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
                // The page advances only when the last response held rows; after an empty page,
                // the same page number is requested again. Example: page 3 returned nothing, so
                // the next load-more asks for page 3 once more.
                if (papiItemBeanData != null && papiItemBeanData.size() != 0){
                    page = page + 1;
                }
                getDataFromNet();
            }
        }.execute();
        // Returning true tells BGARefreshLayout to show its loading-more state, which the response
        // handlers end with endLoadingMore.
        return true;
    }


    /**
     * Each row is one inner list. Entry 0 is the person, and entries 1 to 3 fill the goods slots
     * rl1 to rl3.
     */
    class MorePapiAdapter extends RecyclerView.Adapter<MorePapiAdapter.PapiViewHolder> {
        private LayoutInflater mLayoutInflater;
        /**
         * The adapter keeps the list it was built with, and clear and addMore change that list in
         * place. The activity field papiItemBeanData is later assigned other lists.
         */
        private List<List<PapiItemBean.DataEntity>> papiItemBeanData;
        private Context mContext;

        public MorePapiAdapter(Context context, List<List<PapiItemBean.DataEntity>> papiItemBeanData) {
            this.mContext = context;
            this.papiItemBeanData = papiItemBeanData;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public PapiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.papi_item, parent, false);
            return new PapiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PapiViewHolder holder, int position) {
            final List<PapiItemBean.DataEntity> dataEntities=papiItemBeanData.get(position);
            PapiViewHolder viewHolder=holder;
            int size=dataEntities.size();
            // Visibility follows the entry count: size 2 shows one goods slot, 3 shows two and 4
            // shows three. Hidden slots use INVISIBLE, so they keep their space in the row.
            if(size==2){
                viewHolder.rl1.setVisibility(View.VISIBLE);
                viewHolder.rl2.setVisibility(View.INVISIBLE);
                viewHolder.rl3.setVisibility(View.INVISIBLE);
            }else if(size==3){
                viewHolder.rl1.setVisibility(View.VISIBLE);
                viewHolder.rl2.setVisibility(View.VISIBLE);
                viewHolder.rl3.setVisibility(View.INVISIBLE);
            }else if(size==4){
                viewHolder.rl1.setVisibility(View.VISIBLE);
                viewHolder.rl2.setVisibility(View.VISIBLE);
                viewHolder.rl3.setVisibility(View.VISIBLE);
            }
            // Glide loads the avatar asynchronously with a cross-fade. Binding a recycled holder
            // replaces the earlier request for that view.
            Glide.with(mContext).load(dataEntities.get(0).getHeadimg())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(viewHolder.papi_item_image);
            viewHolder.papi_item_name.setText(dataEntities.get(0).getNickname());
            // Sex 2 gets the woman icon on the red background, and 1 gets the man icon on the blue
            // one. Any other value clears both, which matters because holders are reused for other
            // rows.
            if(dataEntities.get(0).getSex()  ==2){
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.woman);
                Drawable drawable1= mContext.getResources().getDrawable(R.drawable.main_fenred_background);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // from its minimum size.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.age_sex_text.setCompoundDrawables(drawable,null,null,null);
                viewHolder.age_sex_text.setBackground(drawable1);
            }else if(dataEntities.get(0).getSex()   ==1){
                Drawable drawable1= mContext.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.man);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.age_sex_text.setCompoundDrawables(drawable,null,null,null);
                viewHolder.age_sex_text.setBackground(drawable1);
            }else{
                viewHolder.age_sex_text.setCompoundDrawables(null,null,null,null);
                viewHolder.age_sex_text.setBackground(null);
            }
            // Concatenating with an empty string passes setText a String, so the value is shown as
            // text.
            viewHolder.age_sex_text.setText(dataEntities.get(0).getBirthday()+"");
            viewHolder.papi_item_label.setText(dataEntities.get(0).getLabel());
            viewHolder.papi_item_sign.setText(dataEntities.get(0).getSignature());
            // Opens the person's store with the user id and shop id from entry 0, plus flag false.
            viewHolder.papi_helpcity_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, MyStoreSelfDetail.class)
                            .putExtra("userid",dataEntities.get(0).getId())
                            .putExtra("appmyshopid",dataEntities.get(0).getAppmyshopid())
                            .putExtra("flag",false));
                }
            });
            // Tapping the avatar opens the person's details, passing the user id and the value of
            // getHxaccount under the key hxacount.
            viewHolder.papi_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, PeopleDetailsActivity.class)
                            .putExtra("userid",dataEntities.get(0).getId())
                            .putExtra("hxacount",dataEntities.get(0).getHxaccount()));
                }
            });

            // Entry 1 is bound to the first slot with no size check, so every row is expected to
            // hold at least two entries.
            Glide.with(mContext).load(dataEntities.get(1).getGoodsImg())
                    .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(viewHolder.papi_shop_image1);
            viewHolder.bannerTitle1.setText("￥"+dataEntities.get(1).getPrice());
            // Entries 2 and 3, when present and not null, fill the second and third slots with a
            // square-cropped image and a price prefixed with the yuan sign.
            for(int i=2;i<dataEntities.size();i++){
                if(i == 2 && dataEntities.get(i) != null){
                    Glide.with(mContext).load(dataEntities.get(i).getGoodsImg())
                            .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(viewHolder.papi_shop_image2);
                    viewHolder.bannerTitle2.setText("￥"+dataEntities.get(i).getPrice());
                }
                if(i == 3  && dataEntities.get(i) != null){
                    Glide.with(mContext).load(dataEntities.get(i).getGoodsImg())
                            .apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(viewHolder.papi_shop_image3);
                    viewHolder.bannerTitle3.setText("￥"+dataEntities.get(i).getPrice());
                }

            }

            // Each goods slot opens goods details for its own entry, passing the goods id as a
            // String, typeid 2 and the activity's modelid. Entries are read only on tap, and for
            // rows of size 2 to 4 a slot is only visible when its entry exists.
            viewHolder.rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("goodsid",""+dataEntities.get(1).getGoodsid())
                            .putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });

            viewHolder.rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("goodsid",""+dataEntities.get(2).getGoodsid())
                            .putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });

            viewHolder.rl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("goodsid",""+dataEntities.get(3).getGoodsid())
                            .putExtra("typeid",2).putExtra("modelid",modelid));
                }
            });

        }

        @Override
        public int getItemCount() {
            // One item per inner list, so the count is rows, not people or goods.
            return papiItemBeanData.size();
        }

        public void clear() {
            // Empties the list in place. Callers follow with notifyDataSetChanged, as the activity
            // does.
            papiItemBeanData.clear();
        }

        /**
         * Appends each inner list in order. Notifying the RecyclerView is left to the caller.
         */
        public void addMore(List<List<PapiItemBean.DataEntity>> data) {
            for( List<PapiItemBean.DataEntity> mData:data){
                papiItemBeanData.add(mData);
            }
        }

        /**
         * Holds the views of papi_item, looked up once per inflated view so binding does not
         * search the view tree again.
         */
        class PapiViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_papi;
            CircleImageView papi_item_image;
            TextView papi_item_name;
            TextView age_sex_text;
            TextView papi_item_label;
            TextView papi_item_sign;
            TextView papi_helpcity_txt;
            RelativeLayout rl1;
            ImageView papi_shop_image1;
            TextView bannerTitle1;
            RelativeLayout rl2;
            ImageView papi_shop_image2;
            TextView bannerTitle2;
            RelativeLayout rl3;
            ImageView papi_shop_image3;
            TextView bannerTitle3;
            public PapiViewHolder(View itemView) {
                super(itemView);
                ll_item_papi= (LinearLayout) itemView.findViewById(R.id.ll_item_papi);
                papi_item_image=(CircleImageView) itemView.findViewById(R.id.papi_item_image);
                papi_item_name=(TextView)itemView.findViewById(R.id.papi_item_name);
                age_sex_text=(TextView)itemView.findViewById(R.id.age_sex_text);
                papi_item_label=(TextView)itemView.findViewById(R.id.papi_item_label);
                papi_item_sign=(TextView)itemView.findViewById(R.id.papi_item_sign);
                papi_helpcity_txt=(TextView)itemView.findViewById(R.id.papi_helpcity_txt);
                rl1=(RelativeLayout) itemView.findViewById(R.id.rl1);
                papi_shop_image1=(ImageView)itemView.findViewById(R.id.papi_shop_image1);
                bannerTitle1=(TextView)itemView.findViewById(R.id.bannerTitle1);
                rl2= (RelativeLayout) itemView.findViewById(R.id.rl2);
                papi_shop_image2=(ImageView)itemView.findViewById(R.id.papi_shop_image2);
                bannerTitle2=(TextView)itemView.findViewById(R.id.bannerTitle2);
                rl3= (RelativeLayout) itemView.findViewById(R.id.rl3);
                papi_shop_image3=(ImageView)itemView.findViewById(R.id.papi_shop_image3);
                bannerTitle3=(TextView)itemView.findViewById(R.id.bannerTitle3);
            }
        }
    }

}
