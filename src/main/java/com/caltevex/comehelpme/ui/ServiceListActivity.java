/*
 * Shows a pullable, pageable list of customer-service contacts for a shop or a goods item, and
 * opens a chat with the contact the user taps. Intent extras pick the query (shopid, or goodsid
 * when shopid is 0) and carry the goods details. initBGA starts a refresh at once. Each refresh or
 * load-more callback waits briefly, sets page and calls initData, which posts the query and
 * appends the decoded entries to dataEntityList, the list MyAdapter shows. On a tap with a nonzero
 * goodsid, buyData fills the static goodsinfo and getShopCartByUser2 and the card
 * chatOrderCardData; the card is sent before ChatActivity starts and this screen finishes.
 */
package com.caltevex.comehelpme.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.AirLinesBean;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.Goodsinfo;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements the refresh layout's delegate, so pull-down and load-more gestures call back into
 * this activity.
 */
public class ServiceListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Filled by the generated ViewBinder and set to null again by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.lv_select_service)
    ListView lvSelectService;
    /**
     * Can be null after onDestroy, so the HTTP callbacks check it before ending the refresh
     * indicators.
     */
    @Bind(R.id.rl_modulename_refresh)
    BGARefreshLayout rlModulenameRefresh;
    /**
     * Page number sent to the server: set to 1 on pull-down, raised by one on load-more only once
     * some entries are loaded.
     */
    private int page;
    private Bundle bundle;
    private int skugoodsid;
    /**
     * Reused for every request; the same keys are written on each call, so every request carries
     * the current page.
     */
    private RequestParams parms = new RequestParams();
    private int shopid;
    private int goodsid;
    private MyAdapter adapter;
    /**
     * Shared with MyAdapter by reference, so adapter.clear() empties this list too, and a tapped
     * position indexes straight into it.
     */
    private List<AirLinesBean.DataEntity> dataEntityList = new ArrayList<AirLinesBean.DataEntity>();
    private GoodsData goodsData;
    private ChatOrderCardData chatOrderCardData;
    private int goodsNum;
    private List<GoodsArray> goodsArrayList;
    /**
     * Static and replaced on each buyData call; passed to ChatActivity as the "goodsinfo" extra.
     */
    public static Goodsinfo goodsinfo;
    public static GetShopCartByUser getShopCartByUser2 ;
    public int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);
        // Both ids default to 0 when the extra is absent; a shopid of 0 makes initData query by
        // goodsid instead.
        shopid = getIntent().getIntExtra("shopid", 0);
        goodsid = getIntent().getIntExtra("goodsid", 0);
        // buyData reads most goods fields from this bundle later, so the starting Intent must
        // carry extras or the next line throws.
        bundle = getIntent().getExtras();
        // buyData reads isrun and isservice from this object, so it must be present whenever
        // goodsid is nonzero.
        goodsData = getIntent().getParcelableExtra("goodsdata");
        goodsNum = bundle.getInt("goodsNum");
        type = bundle.getInt("type");
        skugoodsid = bundle.getInt("skugoodsid");
        goodsNum = bundle.getInt("goodsNum");
        initTitle();
        setBaseTitle("客服列表");
        setHideMenu();
        App.getInstance().addActivity(this);
        // 下拉刷新和加载更多
        initBGA();
        // position maps directly to dataEntityList, since the adapter shows that same list.
        lvSelectService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A nonzero goodsid means a goods consultation: build the order card and send it
                // before opening the chat. Otherwise open a plain chat.
                if (goodsid != 0) {
                    // The contact's user id becomes the cart nickname, and shopid is passed as a
                    // string that buyData parses back to an int.
                    buyData(dataEntityList.get(position).getUserid() + "", dataEntityList.get(position).getHxaccount(), dataEntityList.get(position).getHeadimg(), shopid + "");
                    if (goodsid != 0) {
                        // Sends the chatOrderCardData built by buyData just above, so buyData must
                        // run first.
                        App.getInstance().sendText(dataEntityList.get(position).getHxaccount(), "商品消息", 2, chatOrderCardData, 1);
                        // userID is the signed-in user's id from preferences; userId and tuserId
                        // both carry the chosen contact's chat account.
                        startActivity(new Intent(ServiceListActivity.this, ChatActivity.class)
                                .putExtra("userID", PrefUtils.getInstance().getUserId())
                                .putExtra("userId", dataEntityList.get(position).getHxaccount())
                                .putExtra("tuserId", dataEntityList.get(position).getHxaccount())
                                .putExtra("isAirLines",3)
                                .putExtra("goodsinfo", goodsinfo)
                        );
                    }
                } else {
                    startActivity(new Intent(ServiceListActivity.this, ChatActivity.class)
                            .putExtra("userID", PrefUtils.getInstance().getUserId())
                            .putExtra("isAirLines", 3)
                            .putExtra("tuserId", dataEntityList.get(position).getHxaccount())
                            .putExtra("userId", dataEntityList.get(position).getHxaccount())

                    );
                }
                // Finishes in both branches, so going back from the chat skips this list.
                finish();
            }
        });
    }

    /**
     * 填充购物车与商品消息卡片数据
     */
    public void buyData(String name,String hxcount, String headImage,String myshopid) {
        /**
         * 填入购物车数据
         */
        getShopCartByUser2 = new GetShopCartByUser();
        getShopCartByUser2.setNickname(name);
        // Integer.parseInt throws on a non-numeric string; the click handler always passes an int
        // turned into a string.
        getShopCartByUser2.setAppmyshopid(Integer.parseInt(myshopid));
        getShopCartByUser2.setHxaccount(hxcount);
        getShopCartByUser2.setHeadimg(headImage);

        List<ShopList> shopLists = new ArrayList<ShopList>();
        ShopList shopList = new ShopList();
        // Local shopid read from the bundle shadows the field of the same name; a missing extra
        // gives 0.
        int shopid = bundle.getInt("shopid");
        shopList.setShopid(shopid);
        String shoplogo = bundle.getString("logo");
        shopList.setLogo(shoplogo);
        String shopname = bundle.getString("shopname");
        shopList.setName(shopname);
        String shopaddress = bundle.getString("address");
        shopList.setAddress(shopaddress);

        List<GoodsList> goodsLists = new ArrayList<GoodsList>();
        GoodsList goodsList = new GoodsList();
        // Reads the same "goodsNum" extra as onCreate, so the cart count and the card count match.
        goodsList.setGoodsnum(bundle.getInt("goodsNum"));
        String goodsname = bundle.getString("name");
        goodsList.setName(goodsname);
        goodsList.setPrice(bundle.getString("price"));
        int goodsid = bundle.getInt("goodsid");
        goodsList.setGoodsid(goodsid);
        String img = bundle.getString("img");
        goodsList.setImg(img);
        String goodsImage = bundle.getString("goodsImage");
        goodsList.setGoodsimage(goodsImage);

        goodsList.setRealmoney(bundle.getString("realmoney"));
        // Defaults to 1 here, while onCreate reads the same key with a default of 0.
        int skugoodsid = bundle.getInt("skugoodsid",1);
        goodsList.setInventoryid(skugoodsid);
        String sku = bundle.getString("sku");
        goodsList.setSku(sku);
        // isrun and isservice come from the parcelable goodsData, not from the bundle.
        int isrun = goodsData.getIsrun();
        goodsList.setIsrun(isrun);
        int isservice = goodsData.getIsservice();
        goodsList.setIsservice(isservice);
        // Overwrites the static goodsinfo, so it always describes the most recent tap.
        goodsinfo = new Goodsinfo();
        goodsinfo.setAddress(shopaddress);
        goodsinfo.setGoodsid(goodsid);
        goodsinfo.setGoodsImage(goodsImage);
        goodsinfo.setImg(img);
        goodsinfo.setIsrun(isrun);
        goodsinfo.setIsservice(isservice);
        goodsinfo.setLogo(shoplogo);
        goodsinfo.setName(goodsname);
        goodsinfo.setShopname(shopname);
        goodsinfo.setSkugoodsid(skugoodsid);
        goodsinfo.setShopid(shopid);
        goodsinfo.setMyshopid(Integer.parseInt(myshopid));
        goodsinfo.setGetShopCartByUser2(getShopCartByUser2);
        goodsinfo.setSku(sku);

        LogTool.i("查询商品详情=选择服务-->" + goodsinfo.toString());

        // The "goodsImage" extra must be present, since contains is called on it. For example
        // "a_big.jpg" becomes img "a.jpg"; a name with neither suffix leaves img as the "img"
        // extra.
        if (goodsList.getGoodsimage().contains("_big.jpg")) {
            goodsList.setImg(goodsList.getGoodsimage().replace("_big.jpg", ".jpg"));
        } else if (goodsList.getGoodsimage().contains("_big.png")) {
            goodsList.setImg(goodsList.getGoodsimage().replace("_big.png", ".png"));
        }
        /*商品消息卡片数据*/
        chatOrderCardData = new ChatOrderCardData();
        // The return-state field carries the goods count as a string.
        chatOrderCardData.setReturnstate(goodsNum + "");
        chatOrderCardData.setGoodsnum(goodsNum);
        chatOrderCardData.setImg(goodsList.getImg());
        chatOrderCardData.setName(goodsList.getName());
        chatOrderCardData.setGoodsid(goodsList.getGoodsid());
        chatOrderCardData.setInventoryid(goodsList.getInventoryid());
        chatOrderCardData.setType(0);
        chatOrderCardData.setSkuValues(goodsList.getSku());
        chatOrderCardData.setOrderstate("咨询");
        // Price is the parsed unit price, and the total price is that unit price times goodsNum.
        chatOrderCardData.setPrice(Double.parseDouble(goodsList.getPrice()));
        // For example, price "12.50" with goodsNum 3 gives a total of 37.5. The price extra must
        // be a numeric string, or parseDouble throws.
        chatOrderCardData.setTotalprice(Double.parseDouble(goodsList.getPrice()) * goodsNum);
        chatOrderCardData.setIsbuyer("1");//0 为卖家     1为买家

        // Single entry for the card: its skuid is the inventory id and its skuvalues are left
        // empty.
        GoodsArray goodsArray = new GoodsArray();
        goodsArray.setPrice(goodsList.getPrice());
        goodsArray.setGoodid(goodsList.getGoodsid() + "");
        goodsArray.setImg(goodsList.getImg());
        goodsArray.setName(goodsList.getName());
        goodsArray.setGoodsnum(goodsNum + "");
        goodsArray.setSkuid(goodsList.getInventoryid() + "");
        goodsArray.setSkuvalues("");
        goodsArray.setIsAirLines("isAirLines");

        // A fresh list on each call, so the card never carries goods from an earlier tap.
        goodsArrayList = new ArrayList<GoodsArray>();
        goodsArrayList.add(goodsArray);
        chatOrderCardData.setGoodsArray(goodsArrayList);

        // Nests the data as a cart holding one shop, which holds one goods entry.
        goodsLists.add(goodsList);
        shopList.setGoodslist(goodsLists);

        shopLists.add(shopList);
        getShopCartByUser2.setShoplist(shopLists);
    }

    private void initBGA() {
        // The delegate is set before beginRefreshing, so the initial refresh reaches
        // onBGARefreshLayoutBeginRefreshing and loads page 1.
        rlModulenameRefresh.setDelegate(this);

        /**
         * 设置刷新样式，初始化时会进行下拉刷新
         */
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rlModulenameRefresh.setRefreshViewHolder(refreshViewHolder);
        rlModulenameRefresh.beginRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views; a response arriving later sees the null layout and
        // skips the indicator calls.
        App.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /*下拉刷新数据*/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Sleeps 500 ms off the main thread; onPostExecute then runs on the main thread, where the
        // list and adapter may be touched.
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
                if (adapter != null) {
                    // Clearing the adapter empties dataEntityList itself, so the page-1 results
                    // that initData appends replace the old entries.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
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
                // With 10 entries loaded, page 1 becomes 2. With none loaded, the current page is
                // requested again.
                if (dataEntityList.size() != 0) {
                    page++;
                }
                initData();
            }
        }.execute();
        // Returning true keeps the load-more indicator showing until initData's callback calls
        // endLoadingMore.
        return true;
    }

    /**
     * 获取客服列表数据，shopid 为 0 时按 goodsid 查询
     */
    private void initData() {
        // For example, shopid 5 sends shopid=5; shopid 0 with goodsid 42 sends goodsid=42.
        if (shopid == 0) {
            parms.put("goodsid", goodsid + "");
        } else {
            parms.put("shopid", shopid + "");
        }
        parms.put("page", page + "");
        // The current user's id is appended to the GET_AIRLINES url; the page and id go as post
        // parameters.
        Http.post(this, Urls.GET_AIRLINES + PrefUtils.getInstance().getUserId(), parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String content = new String(responseBody);
                if (rlModulenameRefresh != null) {
                    // Both end calls run, so whichever gesture started the request stops its
                    // indicator.
                    rlModulenameRefresh.endRefreshing();
                    rlModulenameRefresh.endLoadingMore();
                }
                try {
                    // Malformed JSON throws and is caught below, leaving the list unchanged.
                    AirLinesBean airLinesBean = new Gson().fromJson(content, AirLinesBean.class);
                    // Only state 100 with a non-empty data list changes the shown list; every
                    // other outcome leaves it as it was.
                    if (airLinesBean == null){
                    }else if(airLinesBean.getState() != 100) {
                        /*
                        * 获取数据失败
                        * */
                    }else if (airLinesBean.getState() == 100){
                        /*
                        * 获取数据成功
                        * */
                        List<AirLinesBean.DataEntity> data = airLinesBean.getData();
                        if (data == null || data.size()<= 0){
                        }else {
                            // Appends rather than replaces; a refresh relies on the earlier clear
                            // to start from an empty list.
                            dataEntityList.addAll(data);
                            // The first successful response creates the adapter over
                            // dataEntityList; later ones only notify it.
                            if (adapter == null) {
                                adapter = new MyAdapter(dataEntityList);
                                lvSelectService.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Shows the same timeout message for every failure, whatever the status code.
                Toast.makeText(ServiceListActivity.this,"连接超时",Toast.LENGTH_SHORT).show();

                if (rlModulenameRefresh != null){
                    rlModulenameRefresh.endRefreshing();
                    rlModulenameRefresh.endLoadingMore();
                }
            }
        });
    }
    /**
     * Shows the list it is given by reference, so adds and clears made through either side are
     * seen by both.
     */
    class MyAdapter extends BaseAdapter {
        private List<AirLinesBean.DataEntity> list;

        public MyAdapter(List<AirLinesBean.DataEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, matching how the click handler indexes
            // dataEntityList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder myAdapterViewHolder = null;
            // Inflates a row only when no recycled view exists; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(ServiceListActivity.this, R.layout.service_list_item, null);
                myAdapterViewHolder = new ViewHolder(convertView);
                convertView.setTag(myAdapterViewHolder);
            } else {
                myAdapterViewHolder = (ViewHolder) convertView.getTag();
            }
            AirLinesBean.DataEntity dataEntity = list.get(position);
            /*加载头像*/
            Glide.with(ServiceListActivity.this).load(dataEntity.getHeadimg()).into(myAdapterViewHolder.selectServicePhoto);
            /*设置名字*/
            Spanned spanned = Html.fromHtml(dataEntity.getServicename());
            // The service name may contain HTML; fromHtml parses it and toString drops the
            // styling, leaving plain text.
            String name=spanned.toString();
            myAdapterViewHolder.selectServiceName.setText(name);

            /*设置区域*/
            Spanned span = Html.fromHtml(dataEntity.getPositiontime());
            String data=span.toString();
            // The positiontime text, stripped of HTML the same way, goes into the age field.
            myAdapterViewHolder.servicePeopleAge.setText(data);


            return convertView;
        }

        /**
         * 加载更多
         * @param list
         */
        public void addMore(List<AirLinesBean.DataEntity> list){
            // Appends to the shared list; the caller must call notifyDataSetChanged for the rows
            // to update.
            this.list.addAll(list);
        }
        public void clear(){
            // Empties the shared list, which is also the activity's dataEntityList.
            list.clear();
        }
        /**
         * Caches the row's child views so getView does not repeat findViewById for recycled rows.
         */
        private class ViewHolder {
            /*头像*/
            CircleImageView selectServicePhoto;
            /*立即加入*/
            TextView txtServiceOk;
            /*客服名字*/
            TextView selectServiceName;
            /*年龄*/
            TextView servicePeopleAge;

            ViewHolder(View view) {
                selectServicePhoto = (CircleImageView) view.findViewById(R.id.select_service_photo);
                txtServiceOk = (TextView) view.findViewById(R.id.txt_service_ok);
                selectServiceName = (TextView) view.findViewById(R.id.select_service_name);
                servicePeopleAge = (TextView) view.findViewById(R.id.service_people_age);

            }
        }
    }
}
