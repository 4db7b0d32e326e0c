/*
 * Fetches the delivery options for the goods described by static fields on ShopCartOrderMake,
 * sorts the response entries into three buckets by consumetype, and lists them through
 * DistributionModeListAdapter. onCreate parses the "sModeData" extra and then calls getLogistics,
 * which builds the view and posts the request. initData runs only after a state-100 reply, so the
 * adapter and the buckets exist only from then on. On confirm, onClick turns the adapter's nTypeW
 * counters into a delivery label. count() totals the per-shop fees and writes yunfei strings into
 * the static ShopCartOrderMake.shopListListCope, and both results go back to the caller through
 * setResult.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.DistributionWaysBean;
import com.caltevex.comehelpme.entity.DistributionWaysBeanCope;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.DistributionWaysParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.DistributionModeListAdapter;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//配送方式选择
public class DistributionModeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tag used for the Log.d call once a successful response has been parsed.
     */
    public static String TAG = "DistributionModeActivity";
    //控件
    private ListView dropInAndLogisticsView;
    private Button truebtn;
    private ProgressDialog pd;

    //获取的实体类
    private DistributionWaysBean distributionWaysBean = null;
    private DistributionModeListAdapter logisticsAdapter;//适配器

    /**
     * Raw JSON from the launching intent; onCreate parses it into distribution, and it is null
     * when the extra is absent.
     */
    private String sModeData;
    private DistributionWaysBean distribution;
    /**
     * The three DataBean fields each keep the last entry of their consumetype seen in initData, so
     * a repeated consumetype overwrites the earlier one; null means the bucket was not in the
     * response.
     */
    private DistributionWaysBean.DataBean dataBean_dropInAndLogistics;
    private DistributionWaysBean.DataBean dataBean_logistics;
    private DistributionWaysBean.DataBean dataBean_dropIn;
    /**
     * Id/total pairs built from the combined and logistics entries. count() matches them by shop
     * id and marks matched pairs with type 1.
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_dropInAndLogistics = new ArrayList<DistributionWaysBeanCope>();
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_logistics = new ArrayList<DistributionWaysBeanCope>();

    /**
     * Each slot becomes its label constant when that bucket appears; otherwise it stays "". The
     * checks in initData, and the three exclusive cases in count, compare against these constants.
     */
    private String[] type = {"", "", ""}; //type[0]物流，type[1]上门，type[2]物流和上门
    private int[] nType = {0, 0, 0};    //nType[0]物流和上门的数据长度，nType[1]物流适配器长度，nType[2]上门长度
    /**
     * Buckets in display order (combined, logistics, drop-in), holding only those present, so
     * adapter positions shift when a bucket is missing.
     */
    private List<DistributionWaysBean.DataBean> zongData = new ArrayList<DistributionWaysBean.DataBean>();

    //定义常量
    public static final String DISTRIBUTIONWAYS = "distribution_ways";

    /**
     * The label strings are compared with equals() against type[]. The two int constants are not
     * read in this class.
     */
    public static final String dropInAndLogistic = "物流和上门";
    public static final int LOGISTICSANDDROPIN = 1;
    public static final int LOGISTICS = 2;
    public static final String logistic = "物流";
    public static final String dropIn = "上门";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the caller set no such extra; it is handed straight to the parser.
        sModeData = getIntent().getStringExtra("sModeData");
        DistributionWaysParser userParser = new DistributionWaysParser();
        distribution = userParser.parseJSON(sModeData);
        getLogistics();

    }

    /**
     * Must run before any view lookup: it sets the layout, then initView, then starts the request
     * behind a progress dialog.
     */
    private void getLogistics() {
        setContentView(R.layout.distributionll);
        initTitle();
        setBaseTitle("配送方式选择");
        setHideMenu();

        initView();
        pd = new ProgressDialog(DistributionModeActivity.this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        // The dialog can be cancelled by the user, and both callbacks dismiss it whatever the
        // outcome.
        pd.show();
        RequestParams params = new RequestParams();
        // All four parameters come from static fields of ShopCartOrderMake, so that screen must
        // have set them before launching this one.
        params.put("goodsid", ShopCartOrderMake.goodsId);
        params.put("inventoryid", ShopCartOrderMake.inventoryid);
        params.put("shopid", ShopCartOrderMake.shopId);
        params.put("num", ShopCartOrderMake.goodsNum);
        Http.post(DistributionModeActivity.this, Urls.GETGOODSGROUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                StateParser parser = new StateParser();
                try {
                    // State 100 parses the body and fills the list. State 120 shows an error and
                    // calls App.getKey(). Any other state shows the same error. A parse failure,
                    // or a null state being unboxed for ==, lands in the catch and shows the
                    // generic toast.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        DistributionWaysParser userParser = new DistributionWaysParser();
                        distributionWaysBean = userParser.parseJSON(data);
                        initData();
                        Log.d(TAG, distributionWaysBean.getState() + "");
                    } else if (state == 120) {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                    } else {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(DistributionModeActivity.this, "出现异常");
                    e.printStackTrace();
                }
                // Sits after the try/catch so the dialog closes on every success-path outcome,
                // including exceptions.
                pd.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.makeText(DistributionModeActivity.this, "网络请求失败");
                pd.dismiss();
            }
        });
    }

    private void initData() {

        for (int i = 0; i < distributionWaysBean.getData().size(); i++) {//遍历
            // Consumetype "1" means logistics, "2" means drop-in, and any other value means the
            // combined bucket. A null consumetype throws here and is turned into the catch toast
            // in onSuccess.
            if (distributionWaysBean.getData().get(i).getConsumetype().equals("1")) {
                type[0] = logistic;
                dataBean_logistics = distributionWaysBean.getData().get(i);
            } else if (distributionWaysBean.getData().get(i).getConsumetype().equals("2")) {
                type[1] = dropIn;
                dataBean_dropIn = distributionWaysBean.getData().get(i);
            } else {
                type[2] = dropInAndLogistic;
                dataBean_dropInAndLogistics = distributionWaysBean.getData().get(i);
                for (int l = 0; l < dataBean_dropInAndLogistics.getShoplist().size(); l++) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        if (dataBean_dropInAndLogistics.getShoplist().get(l).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                            // Placeholder fee for every cart shop that appears in the combined
                            // list. When the user confirms, count() rewrites yunfei for these
                            // shops once the combined bucket is present.
                            ShopCartOrderMake.shopListListCope.get(j).setYunfei("￥" + "10");//暂时加10块钱，在确定后统计

                        }
                    }

                }

            }
        }

        //按顺序，把每种类型的数据读取到单独的数组里
        //物流和上门
        if (dataBean_dropInAndLogistics != null) {
            // Add order fixes the adapter's row order, so these three blocks must stay combined,
            // logistics, drop-in.
            zongData.add(dataBean_dropInAndLogistics);
            nType[0] = dataBean_dropInAndLogistics.getShoplist().size();
            for (int i = 0; i < dataBean_dropInAndLogistics.getShoplist().size(); i++) {
                // The new pair is appended first and then filled through get(i), which relies on
                // the list being empty before this loop, since it is a field filled only here.
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_dropInAndLogistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_dropInAndLogistics.get(i).setId(dataBean_dropInAndLogistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_dropInAndLogistics.get(i).setdDouble(dataBean_dropInAndLogistics.getShoplist().get(i).getTotal());
            }
        }
        //物流
        if (dataBean_logistics != null) {
            zongData.add(dataBean_logistics);
            nType[1] = dataBean_logistics.getShoplist().size();
            for (int i = 0; i < dataBean_logistics.getShoplist().size(); i++) {
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_logistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_logistics.get(i).setId(dataBean_logistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_logistics.get(i).setdDouble(dataBean_logistics.getShoplist().get(i).getTotal());
            }
        }
        //上门
        if (dataBean_dropIn != null) {
            zongData.add(dataBean_dropIn);
            // Drop-in shops get no id/total pairs, so their totals never enter count()'s sum.
            nType[2] = dataBean_dropIn.getShoplist().size();
        }
        logisticsAdapter = new DistributionModeListAdapter(DistributionModeActivity.this, zongData, nType);
        // The adapter receives the combined pairs only when there is at least one.
        if(distributionWaysBeanCope_dropInAndLogistics.size()!=0){
            logisticsAdapter.setDistributionWaysBeanCope(distributionWaysBeanCope_dropInAndLogistics);
        }
        dropInAndLogisticsView.setAdapter(logisticsAdapter);

        // Warns when none of the three buckets was filled, for example an empty data list. An
        // empty adapter is still attached.
        if (!type[2].equals(dropInAndLogistic) && !type[0].equals(logistic) && !type[1].equals(dropIn)) {
            ToastUtils.makeText(DistributionModeActivity.this, "数据出现异常");

        }
    }

    /**
     * findViewById needs the layout, so this must follow setContentView in getLogistics.
     */
    private void initView() {
        truebtn = (Button) findViewById(R.id.truebtnId);
        truebtn.setOnClickListener(this);
        dropInAndLogisticsView = (ListView) findViewById(R.id.dropInAndLogisticsView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truebtnId: {
                // Before initData has run the adapter is null, so confirm does nothing until a
                // state-100 reply arrives.
                if (logisticsAdapter == null) {
                    break;
                }
                // Example: the combined bucket has 3 shops. nTypeW[2] equal to 0 gives the express
                // label. nTypeW[2] equal to 3 or -3 gives the in-store label, which becomes the
                // both label when a logistics bucket exists. After that, a nonzero nTypeW[0] turns
                // "" into in-store and express into both, and a nonzero nTypeW[1] turns "" into
                // express and in-store into both.
                String wuliu="";
                if(dataBean_dropInAndLogistics!=null){
                    if (logisticsAdapter.nTypeW[2] == 0) {
                        wuliu="快递配送";
                    }else {
                        wuliu="快递配送及到店消费";
                    }

                    // Either sign counts, so 3 and -3 both mean every combined shop is counted.
                    if (logisticsAdapter.nTypeW[2] == dataBean_dropInAndLogistics.getShoplist().size() || logisticsAdapter.nTypeW[2] == -dataBean_dropInAndLogistics.getShoplist().size()){
                        wuliu="到店消费";
                        if(dataBean_logistics!=null){
                            wuliu="快递配送及到店消费";
                        }
                    }
                }
                if (logisticsAdapter.nTypeW[0] != 0) {
                    if(wuliu.equals("")){
                        wuliu="到店消费";
                    }else if(wuliu.equals("快递配送")){
                        wuliu="快递配送及到店消费";
                    }
                }
                if(logisticsAdapter.nTypeW[1]!=0){
                    if(wuliu.equals("")){
                        wuliu="快递配送";
                    }else if(wuliu.equals("到店消费")){
                        wuliu="快递配送及到店消费";
                    }
                }

                // Result code 1 carries "toale" (count()'s Double) and "wuliu". count() runs here,
                // so the static shop list has been updated before finish().
                setResult(1, new Intent().putExtra("toale", count()).putExtra("wuliu", wuliu));
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes exactly one of three exclusive paths by type[0] and type[2]; with only drop-in, or
     * nothing, it returns 0.0. Example: combined has A=5 and B=3, logistics has A=2. A is matched,
     * both A pairs get type 1, and A's yunfei is "￥" plus 5+2. The total is 5+3+2=10. B is
     * unmatched, so its yunfei is "￥" plus 3, and the matched logistics A is skipped later.
     */
    private Double count() {
        Double toale = 0.0;
        if (type[2].equals(dropInAndLogistic) && type[0].equals(logistic)) {
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {//比对物流和上门
                for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                    // Shop ids are compared with ==, both here and against the cart list.
                    if (distributionWaysBeanCope_dropInAndLogistics.get(i).getId() == distributionWaysBeanCope_logistics.get(j).getId()) {
                        distributionWaysBeanCope_dropInAndLogistics.get(i).setType(1);
                        distributionWaysBeanCope_logistics.get(j).setType(1);
                        // A shop found in both lists gets the sum of its two totals as its fee
                        // string.
                        for (int e = 0; e < ShopCartOrderMake.shopListListCope.size(); e++) {//比对传递到确认订单的信息
                            if (ShopCartOrderMake.shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                                ShopCartOrderMake.shopListListCope.get(e).setYunfei("￥" + (distributionWaysBeanCope_logistics.get(j).getdDouble() + distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble()));

                            }
                        }
                    }
                }
            }
            // Sums every pair in both lists, so a shop in both buckets adds both of its totals.
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {//累计物流和上门的运费
                toale += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {//累计物流的运费
                toale += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
            if (type[2].equals(dropInAndLogistic)) {//物流和上门
                for (int j = 0; j < distributionWaysBeanCope_dropInAndLogistics.size(); j++) {
                    for (int e = 0; e < ShopCartOrderMake.shopListListCope.size(); e++) {//比对传递到确认订单的信息
                        // Pairs still at type 1 from the matching loop keep their summed fee and
                        // are not overwritten with a single total.
                        if (distributionWaysBeanCope_dropInAndLogistics.get(j).getType() != 1 && ShopCartOrderMake.shopListListCope.get(e).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(j).getId()) {
                            ShopCartOrderMake.shopListListCope.get(e).setYunfei("￥" + distributionWaysBeanCope_dropInAndLogistics.get(j).getdDouble());
                        }
                    }


                }
            }
            if (type[0].equals(logistic)) {
                for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                    for (int e = 0; e < ShopCartOrderMake.shopListListCope.size(); e++) {//比对传递到确认订单的信息
                        if (distributionWaysBeanCope_logistics.get(j).getType() != 1 && ShopCartOrderMake.shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                            ShopCartOrderMake.shopListListCope.get(e).setYunfei("￥" + distributionWaysBeanCope_logistics.get(j).getdDouble());
                        }
                    }


                }
            }
        }

        // Logistics-only case: type 1 is never set on this path, so each logistics pair writes its
        // own total to its matching cart shop.
        if (type[0].equals(logistic) && !type[2].equals(dropInAndLogistic)) {//只是物流
            for (int j = 0; j < distributionWaysBeanCope_logistics.size(); j++) {
                for (int e = 0; e < ShopCartOrderMake.shopListListCope.size(); e++) {//比对传递到确认订单的信息
                    if (distributionWaysBeanCope_logistics.get(j).getType() != 1 && ShopCartOrderMake.shopListListCope.get(e).getShopid() == distributionWaysBeanCope_logistics.get(j).getId()) {
                        ShopCartOrderMake.shopListListCope.get(e).setYunfei("￥" + distributionWaysBeanCope_logistics.get(j).getdDouble());
                    }
                }


            }
            for (int i = 0; i < distributionWaysBeanCope_logistics.size(); i++) {//累计物流的运费
                toale += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
        }

        // Combined-only case; as in the logistics-only case, no pair is marked, so every combined
        // shop gets its own total.
        if (type[2].equals(dropInAndLogistic) && !type[0].equals(logistic)) {//只是物流和上门
            for (int j = 0; j < distributionWaysBeanCope_dropInAndLogistics.size(); j++) {
                for (int e = 0; e < ShopCartOrderMake.shopListListCope.size(); e++) {//比对传递到确认订单的信息
                    if (distributionWaysBeanCope_dropInAndLogistics.get(j).getType() != 1 && ShopCartOrderMake.shopListListCope.get(e).getShopid() == distributionWaysBeanCope_dropInAndLogistics.get(j).getId()) {
                        ShopCartOrderMake.shopListListCope.get(e).setYunfei("￥" + distributionWaysBeanCope_dropInAndLogistics.get(j).getdDouble());
                    }
                }


            }
            for (int i = 0; i < distributionWaysBeanCope_dropInAndLogistics.size(); i++) {//累计物流和上门的运费
                toale += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
        }


        // Returns 0.0 when no branch applied.
        return toale;

    }


    /**
     * Only delegates to the superclass; this screen starts no activity for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
