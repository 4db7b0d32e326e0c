/*
 * Shows an add-to-cart popup for one goods item, where the user picks a specification and sees the
 * stock and price for that choice. getSku posts the goods id and parses the reply into two
 * lookups: map (group id to value id to value name) and keyValue (value name to group name). It
 * then calls showBuyDialog, which dims the activity and inflates the popup. getGoodsInfoBySku
 * posts a chosen sku string, and its reply goes to setdata, which updates stock, button state,
 * image, price and the hint built from those lookups. The success paths of getGoodsInfoBySku use
 * views that only showBuyDialog inflates, so getSku, or at least showBuyDialog, must run first.
 */
package com.caltevex.comehelpme.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.entity.GetGoodsInfoById;
import com.caltevex.comehelpme.entity.GetGoodsInfoBySku;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetGoodsInfoBySkuDao;
import com.caltevex.comehelpme.jsonparse.GetSkuValuesDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.adapter.ParametersSelectAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车弹出 选择规格等等页面
 */
public class ShoppingCarUtils implements View.OnClickListener {
    /**
     * Stays null until a status-100 reply with non-empty data is parsed; null makes showBuyDialog
     * use the half-height, no-specification layout and request the stock for an empty sku.
     */
    private List<GetSkuValues> getSkuValuesList;
    /**
     * Group id to (value id to value name). For example, a key "2=Color" with value "5=Red" stores
     * map[2][5] = "Red". Entries are added on each getSku reply and never cleared.
     */
    private Map<Integer, Map<Integer, String>> map = new HashMap<>();
    /**
     * Value name to group name, for example "Red" to "Color". Because the key is the display name,
     * two groups sharing a value name leave only the group that was parsed last.
     */
    private Map<String, String> keyValue = new HashMap<>();
    private GetGoodsInfoById getGoodsInfoById;
    private PopupWindow mPopupWindow;
    private int num = 1;
    private ImageView imgshopcartadd;
    private TextView txtshopcart;
    private ImageView imgshopcartsuntract;
    private TextView txtpopupintentery;
    private TextView txtpopupprice;
    private TextView txtpopuphint;
    private ImageView imgpopup;
    private TextView txtpopupname;
    private ProgressBar location_animation;
    /**
     * Replaced by every status-100 reply to getGoodsInfoBySku, including with null when the parser
     * returns nothing.
     */
    public GetGoodsInfoBySku getGoodsInfoBySku;
    private boolean isfinish =false;
    private Activity activity;
    private TextView mTextEnterShop;
    private TextView mTextCollection;
    private ImageView mImageCollected;
    private ImageView mImageCollec;
    private ImageView mImageRight;
    private TextView mTextShare;
    private TextView mTextBuy;
    private ImageView mImageLogo;
    private TextView mTextIndex;
    private TextView mTextName;
    private TextView mTextSize;
    /**
     * Static, so all instances share it: setdata enables or greys out whichever button the most
     * recent showBuyDialog inflated.
     */
    public static TextView mTextSure;
    private ExpandListView mListView;
    private Context context;
    private String goodsId ;

    /**
     * Keeps the activity for window dimming and inflating the popup, the context for the progress
     * dialog and the request, goodsId as the "goodsid" request parameter, and the goods info (as
     * the caller got it by id) whose image, name, price and id the popup uses.
     */
    public ShoppingCarUtils(Activity activity, Context context,String goodsId, GetGoodsInfoById getGoodsInfoById) {
        this.activity = activity;
        this.context = context;
        this.goodsId = goodsId ;
        this.getGoodsInfoById = getGoodsInfoById;
    }

    /**
     * Shows a cancelable progress dialog, then posts goodsId to the SKU endpoint. Every branch of
     * both callbacks dismisses the dialog, but only status 100 goes on to open the popup.
     */
    public void getSku(){
        pd = new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params=new RequestParams();
        params.put("goodsid", goodsId);
        Log.i("test","开始调用"+goodsId);
        Http.post(context,
                Urls.GET_SKU_BYGOODSID,
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        super.onSuccess(statusCode, headers, bytes);
                        String data = new String(bytes);
                        LogTool.i("获取SKU-->" + data);
                        StateParser parser = new StateParser();
                        GetSkuValuesDao dao = new GetSkuValuesDao();
                        try {
                            // parseJSON may return null, and unboxing it for the comparison with
                            // 100 would then throw a NullPointerException, which the JSONException
                            // catch does not handle.
                            Integer status = parser.parseJSON(data);
                            if(status==100){
                                // Only the "data" field is checked for emptiness; the whole reply
                                // is then passed to the parser, which reads the list from it.
                                String json = new JSONObject(data).getString("data");
                                if(!TextUtils.isEmpty(json)){
                                    getSkuValuesList = dao.parseJSON(data);
                                    if(getSkuValuesList.size()>0&& getSkuValuesList!=null){
                                        for(int n=0; n< getSkuValuesList.size();n++){
                                            GetSkuValues getSkuValues= getSkuValuesList.get(n);
                                            if(getSkuValues!=null){
                                                // Each key and value has the form "id=name". Text
                                                // without "=" makes substring(0, -1) throw, and a
                                                // non-numeric id makes parseInt throw; neither
                                                // exception is caught here.
                                                int keyindex = getSkuValues.getKey().indexOf("=");
                                                Map<Integer,String>valueMap=new HashMap<Integer,String>();
                                                for(int m=0; m<getSkuValues.getValues().size();m++){
                                                    int valueindex=getSkuValues.getValues().get(m).indexOf("=");
                                                    // For the value "5=Red" under the key "2=Color",
                                                    // this stores valueMap[5] = "Red" and then
                                                    // keyValue["Red"] = "Color".
                                                    valueMap.put(Integer.parseInt(getSkuValues.getValues().get(m).substring(0,valueindex)),getSkuValues.getValues().get(m).substring(valueindex+1));
                                                    keyValue.put(getSkuValues.getValues().get(m).substring(valueindex+1),getSkuValues.getKey().substring(keyindex+1));
                                                }
                                                map.put(Integer.parseInt(getSkuValues.getKey().substring(0,keyindex)),valueMap);
                                            }
                                        }
                                    }
                                }
                                // Runs even when "data" was empty, in which case getSkuValuesList
                                // is still null and the popup takes its no-specification path.
                                showBuyDialog();//展示购买页面
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }else if(status == 120){
                                // Status 120 only calls App.getKey and closes the dialog; the
                                // popup is not shown and the request is not repeated here.
                                App.getInstance().getKey();
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }else if(status == 101){
                                ErrorParser error=new ErrorParser();
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A failed transport closes the dialog and shows the shared error toast,
                        // and the popup never opens.
                        ToastUtils.makeTextError(context);
                    }
                });
    }

    /**
     * Resets the quantity, dims the activity to half opacity, and inflates and fills the popup
     * from getGoodsInfoById. It then shows the popup at the bottom of the decor view and wires up
     * its close control.
     */
    private void showBuyDialog() {
        Log.i("test","展示购买的页面测试");
        num = 1;//num数量
        // Lowering the window alpha and adding FLAG_DIM_BEHIND dims the page behind the popup; the
        // dismiss listener below sets alpha back to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        Log.i("test","展示购买的页面测试1");
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.goods_details_popup_menu, null);

        TextView mTextNoSku = (TextView) view.findViewById(R.id.txt_nosku);


        imgshopcartadd =(ImageView) view.findViewById(R.id.img_shopcart_add);
        imgshopcartsuntract = (ImageView) view.findViewById(R.id.img_shopcart_subtract);
        imgshopcartadd.setOnClickListener(this);
        imgshopcartsuntract.setOnClickListener(this);
        txtshopcart = (TextView) view.findViewById(R.id.txt_shopcart_num);

        location_animation = (ProgressBar) view.findViewById(R.id.location_animations);
        imgpopup =(ImageView)view.findViewById(R.id.goods_popup_image);
        // Displays the first goods image whose "img" entry is non-empty and stops there; if there
        // is none, imgpopup keeps the layout's default image.
        for(Map<String,String>maps : getGoodsInfoById.getGoodsimages()){
            if (!TextUtils.isEmpty(maps.get("img"))) {
                App.getInstance().getImageLoader().displayImage(maps.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                break;
            }
        }
        txtpopupname = (TextView)view.findViewById(R.id.goods_popup_name);
        txtpopupname.setText(getGoodsInfoById.getName());

        txtpopupprice = (TextView) view.findViewById(R.id.goods_popup_price);
        txtpopupintentery = (TextView)view.findViewById(R.id.goods_popup_intentery);

        // The id-level price string must parse as a double, otherwise NumberFormatException is
        // thrown. setdata later replaces this price with the price for the chosen sku.
        txtpopupprice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(getGoodsInfoById.getPrice())));//根据price显示价格
        txtpopuphint = (TextView)view.findViewById(R.id.goods_popup_hint);

        IImageView mImageClose = (IImageView)view.findViewById(R.id.popu_close);

        mListView = (ExpandListView) view.findViewById(R.id.lv_goods_popup);
        final ScrollView mScrollView = (ScrollView) view.findViewById(R.id.popup_scroll);
        /**
         * 购买
         */
        mTextSure = (TextView) view.findViewById(R.id.sure_buy);
        mTextSure.setOnClickListener(this);





        LinearLayout mLayoutNumEdit = (LinearLayout) view.findViewById(R.id.goods_num_edit);
        mLayoutNumEdit.setVisibility(View.VISIBLE);
        // The final true makes the popup focusable, so it takes key and touch input ahead of the
        // activity.
        mPopupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The height depends on whether specifications exist: for example, with App.screenH = 1920
        // it is 960 without them and 1280 with them.
        if (getSkuValuesList == null) {
            mPopupWindow.setHeight(App.screenH / 2);//popupwindow高度
        } else {
            mPopupWindow.setHeight(App.screenH * 2 / 3);//popupwindow高度
        }
        mPopupWindow.setFocusable(true);//可获取焦点
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        mPopupWindow.setOutsideTouchable(true);//点击外部消失
        if(isfinish==false){
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);//弹出
        }
        // Only the alpha is restored on dismiss, so the closing path (the close icon, an outside
        // touch or back) does not matter.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });


        // With no specification list, stock and price are requested straight away for an empty sku
        // and the "no specification" text is shown. Otherwise the adapter shows the groups for the
        // user to choose from.
        if (getSkuValuesList == null) {
            getGoodsInfoBySku("");
            mTextNoSku.setVisibility(View.VISIBLE);
        } else {
            mListView.setAdapter(new ParametersSelectAdapter(activity, getSkuValuesList, true, false));
        }

        mScrollView.smoothScrollTo(0, 0);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * Shared by getSku's callbacks. Each call to getSku replaces it with a new dialog.
     */
    private ProgressDialog pd;
    @Override
    public void onClick(View v) {

    }

    /**
     * 获取选中规格的信息
     *
     * @param sku 选中规格
     */
    public void getGoodsInfoBySku(String sku) {
        // The null check lets this run before any popup exists, but the success callback hides
        // location_animation without a check, so a reply then depends on showBuyDialog having run.
        if(location_animation!=null)
            location_animation.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // The goods id comes from getGoodsInfoById, not from the goodsId string that getSku sends.
        params.put("goodsid", "" + getGoodsInfoById.getId());
        params.put("sku", sku);
        Http.post(activity,
                Urls.GET_GOODSINFO_BYSKU,
                params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        super.onSuccess(statusCode, headers, bytes);
                        String data = new String(bytes);
                        LogTool.i("获取SKU-->" + data);
                        StateParser parser = new StateParser();
                        GetGoodsInfoBySkuDao dao = new GetGoodsInfoBySkuDao();
                        try {
                            Integer status = parser.parseJSON(data);
                            if (status == 100) {
                                // Only a non-null result reaches setdata, which hides the spinner
                                // itself. Every other branch hides it here.
                                getGoodsInfoBySku = dao.parseJSON(data);
                                if (getGoodsInfoBySku != null) {
                                    setdata();
                                } else {
                                    location_animation.setVisibility(View.GONE);
                                }
                            } else if (status == 120) {
                                App.getInstance().getKey();
                                location_animation.setVisibility(View.GONE);
                            } else if (status == 101) {
                                ErrorParser error = new ErrorParser();
                                location_animation.setVisibility(View.GONE);
                            } else {
                                location_animation.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            location_animation.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                        if (location_animation != null)
                            location_animation.setVisibility(View.GONE);
                        ToastUtils.makeTextError(activity);
                    }
                });
    }

    /**
     * Copies getGoodsInfoBySku into the popup views. It needs showBuyDialog's views, and when
     * specifications exist it also needs the lookups that getSku filled.
     */
    public void setdata(){
        txtpopupintentery.setText("    库存:"+getGoodsInfoBySku.getTamount()+"件(个)");
        // Writes the stock back into the GetGoodsInfoById object the constructor received, so the
        // caller holding that object sees the new count.
        getGoodsInfoById.setNum(getGoodsInfoBySku.getTamount());
        // A stock of 0 or below disables the buy button and gives it the grey background; any
        // positive stock enables it with the red background.
        if(getGoodsInfoBySku.getTamount()<=0){//库存等于0时，按钮相应颜色变化和是否可点变化
            mTextSure.setEnabled(false);
            mTextSure.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));

        }else{
            mTextSure.setEnabled(true);
            mTextSure.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
        }
        // When the sku has no image of its own, this falls back to the first non-empty goods
        // image, as showBuyDialog does.
        if(TextUtils.isEmpty(getGoodsInfoBySku.getImg())){
            for (Map<String, String> maps : getGoodsInfoById.getGoodsimages()) {
                if (!TextUtils.isEmpty(maps.get("img"))) {
                    App.getInstance().getImageLoader().displayImage(maps.get("img"), imgpopup, UIUtils.getDisplayImageSquare());
                    break;
                }
            }
        }else{
            App.getInstance().getImageLoader().displayImage(getGoodsInfoBySku.getImg(), imgpopup, UIUtils.getDisplayImageSquare());
        }
        // Double.valueOf throws on a price string that is not numeric.
        txtpopupprice.setText("¥"+CommonUtils.getDouble(Double.valueOf(getGoodsInfoBySku.getPrice())));
        // The hint is built only when specifications were loaded. An empty sku string returns
        // early after hiding the spinner, so the hint keeps its previous text.
        if (getSkuValuesList != null) {
            String [] sku = getGoodsInfoBySku.getSku().split(",");
            LogTool.i("getSku()"+getGoodsInfoBySku.getSku());
            StringBuffer sb = new StringBuffer();
            if(TextUtils.isEmpty(getGoodsInfoBySku.getSku())) {
                location_animation.setVisibility(View.GONE);
                return;
            }
            // Each part "groupId=valueId" is resolved through both lookups. For example, "2=5"
            // gives map[2][5] = "Red" and keyValue["Red"] = "Color", which appends "Color:Red ".
            // An id that getSku never stored makes map.get return null and throws.
            for(int i =0;i<sku.length;i++){
                String value = sku[i];
                int index = value.indexOf("=");
                int key = Integer.parseInt(value.substring(0,index));
                int valueId = Integer.parseInt(value.substring(index+1));
                sb.append(keyValue.get(map.get(key).get(valueId))+":"+map.get(key).get(valueId)+" ");
            }
            txtpopuphint.setText(sb.toString());
        }
        location_animation.setVisibility(View.GONE);

    }
}
