/*
 * Builds one order-confirmation row per shop. Each row shows the shop's logo, name and address, a
 * nested goods list, the item count, the shipping fee, and a total that adds the fee to the shop's
 * total price. When the adapter is given a ShopCartOrderMake screen, a true comment flag and both
 * date and time strings, each row also shows a remark box and a time picker. The typed remark and
 * the picked time go into adapter-wide fields that every rebuilt row reads back, and the screen
 * can fetch them through the getters.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CustomPopWindow;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShopCartOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, held by reference, so clear and addMore also change the caller's list; getView
     * indexes it by position.
     */
    private List<ShopList> goodsListList;
    private ShopCartOrderGoodsAdapter adapter;
    private boolean isTask;
    private String taskMode;
    private int smallNum;
    private Double smallPrice;

    private WheelView hourWheelView;
    private WheelView minuteWheelView;
    private View mView;
    private CustomPopWindow customPopWindow;
    private Boolean isHaveComment;
    private ShopCartOrderMake shopCart;
    /**
     * Last remark text typed in any row; getView writes it back into each freshly built remark
     * box.
     */
    private String editResult;
    /**
     * Comma-separated entries for the picker's hour wheel; this and time must both be non-null for
     * the remark section to show.
     */
    private String date;
    private String time;
    /**
     * Last picked time text, shared by all rows and restored into each rebuilt row.
     */
    private String tvDataTimeResult;

    /**
     * Leaves the screen, comment flag, date and time null, so getView hides the remark section;
     * the null screen check short-circuits before the flag is unboxed.
     */
    public ShopCartOrderAdapter(Context context, List<ShopList> goodsListList, boolean isTask, String taskMode) {
        this.context = context;
        this.goodsListList = goodsListList;
        this.isTask = isTask;
        this.taskMode = taskMode;
    }

    /**
     * Form used when the remark box and time picker should appear; the screen is needed to anchor
     * the picker popup.
     */
    public ShopCartOrderAdapter(Context context, List<ShopList> goodsListList, boolean isTask, String taskMode, ShopCartOrderMake shopCartOrderMake, Boolean isHaveComment, String date, String time) {
        this.context = context;
        this.goodsListList = goodsListList;
        this.isTask = isTask;
        this.taskMode = taskMode;
        this.shopCart = shopCartOrderMake;
        this.isHaveComment = isHaveComment;
        this.date = date;
        this.time = time;
    }

    /**
     * Swaps the list reference only; nothing here tells the ListView to redraw, so the caller has
     * to call notifyDataSetChanged.
     */
    public void setGoodsListList(List<ShopList> goodsListList) {
        this.goodsListList = goodsListList;
    }

    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Ignores convertView and inflates a new row on every call, so the listeners below go onto
        // fresh views each time; state that must survive rebuilding lives in adapter fields.
        View itemView = View.inflate(context, R.layout.shop_cart_info_item, null);


        ImageView mImageLogo = ViewHolder.get(itemView, R.id.img_order_busines_logo);
        TextView mTextNum = ViewHolder.get(itemView, R.id.txt_shopcart_chosenum);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_shopcart_choseprice);
        LinearLayout businesAddress = ViewHolder.get(itemView, R.id.layout_make_busines);

        LinearLayout mLayoutBotom = ViewHolder.get(itemView, R.id.layout_shopcart_botom);
        LinearLayout mLayoutBotom2 = ViewHolder.get(itemView, R.id.layout_botom_ordermake);

        // Only the last row shows the order-making footer; every other row shows the ordinary
        // bottom bar.
        if (position == getCount() - 1) {
            mLayoutBotom2.setVisibility(View.VISIBLE);
            mLayoutBotom.setVisibility(View.GONE);
        } else {
            mLayoutBotom2.setVisibility(View.GONE);
            mLayoutBotom.setVisibility(View.VISIBLE);
        }

        final TextView mTextType = ViewHolder.get(itemView, R.id.txt_sendtype);
        TextView mTextBusinesAddress = ViewHolder.get(itemView, R.id.txt_shopcart_chosenum11);
        TextView mText = ViewHolder.get(itemView, R.id.txt_shopcart_chosenum1);
        final TextView yunfeiTv = ViewHolder.get(itemView, R.id.yunfeiTvId);

        // The fee string must hold ￥ followed by a number: "￥ 8.5" splits into "" and " 8.5",
        // trims to 8.5 and shows as "￥8.50". A null or empty fee shows ￥0.00.
        if (goodsListList.get(position).getYunfei() != null && !goodsListList.get(position).getYunfei().equals("")) {
            // The pattern keeps at least one integer digit and exactly two decimals.
            DecimalFormat df = new DecimalFormat("######0.00");
            String price = df.format(Double.valueOf(goodsListList.get(position).getYunfei().split("￥")[1].trim())) + "";
            yunfeiTv.setText("￥" + price);
        }else{
            yunfeiTv.setText("￥0.00");
        }
        mTextBusinesAddress.setText("商家地址: " + goodsListList.get(position).getAddress());
        final ImageView mImageRight = ViewHolder.get(itemView, R.id.img_order_make_right);

        final ShopList shopList = goodsListList.get(position);
        if (TextUtils.isEmpty(shopList.getTypeName())) {
            mTextType.setHint("请选择配送方式");
        } else {
            mTextType.setText(shopList.getTypeName());
            // Only the exact type name 上门消费 reveals the merchant address block; when there is no
            // type name, the block's visibility is left untouched.
            if (shopList.getTypeName().equals("上门消费")) {
                businesAddress.setVisibility(View.VISIBLE);
            } else {
                businesAddress.setVisibility(View.GONE);

            }
        }

        if (!TextUtils.isEmpty(shopList.getLogo())) {
            App.getInstance().getImageLoader().displayImage(shopList.getLogo(), mImageLogo, UIUtils.getDisplayImageShop());
        }
        LogTool.i("isTask" + isTask);

        TextView mTextName = ViewHolder.get(itemView, R.id.txt_shopcart_title_name);
        mTextName.setText(shopList.getName());

        // The adapter field is overwritten for each row, while each nested ListView keeps its own
        // instance.
        adapter = new ShopCartOrderGoodsAdapter(context, shopList.getGoodslist());
        ListView mList = ViewHolder.get(itemView, R.id.lv_shop_cart_goods);
        mList.setAdapter(adapter);

        // The sums are reset first because they are adapter fields shared by all rows; goods
        // counts 2 and 3 give 共5件商品.
        smallNum = 0;
        smallPrice = 0.0;
        for (int i = 0; i < goodsListList.get(position).getGoodslist().size(); i++) {
            this.smallNum = this.smallNum + goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
            this.smallPrice = this.smallPrice + Double.parseDouble(goodsListList.get(position).getGoodslist().get(i).getPrice())
                    * goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
        }

        // The total reads the fee back from the fee text, so that text must always carry ￥; a
        // total price of 30 plus a fee of ￥8.50 gives 38.5 before CommonUtils.getDouble formats
        // it.
        mTextNum.setText("共" + this.smallNum + "件商品");
        // Shown total includes the shipping fee
        mTextPrice.setText("￥" + CommonUtils.getDouble(Double.parseDouble(shopList.getTotalPrices()) + Double.parseDouble(yunfeiTv.getText().toString().split("￥")[1].trim())));

        LinearLayout ll_comment = ViewHolder.get(itemView, R.id.ll_comment);
        // All four are needed: the screen anchors the popup, and date and time fill the two
        // wheels.
        if (shopCart!=null&&isHaveComment&&date!=null&&time!=null){
            ll_comment.setVisibility(View.VISIBLE);
            if (ll_comment.getVisibility()==View.VISIBLE){
                EditText editText = ViewHolder.get(itemView,R.id.affiliate_txt_remark);
                // The shared remark is restored before the watcher is attached, so this setText
                // does not write back through the watcher.
                editText.setText(editResult);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        String inputString = s.toString();
                        setEditResult(inputString);
                    }
                });

                LinearLayout llImageData = ViewHolder.get(itemView, R.id.ll_text_datatime_right);
                final TextView tvDataTime = ViewHolder.get(itemView, R.id.text_datatime);
                // Restores the last picked time; otherwise the view keeps its layout text.
                if (tvDataTimeResult != null) {
                    tvDataTime.setText(tvDataTimeResult);
                }
                // throttleFirst passes the first tap and drops further taps within the next
                // second, so a quick double tap opens a single popup.
                RxView.clicks(llImageData).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The popup view and both wheels are rebuilt on each accepted tap and
                        // stored in fields that the button handlers read.
                        mView = LayoutInflater.from(context).inflate(R.layout.shop_cart_popup, null);

                        hourWheelView = (WheelView) mView.findViewById(R.id.hour_wheelview);
                        hourWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
                        hourWheelView.setSkin(WheelView.Skin.Holo);
                        // The hour wheel lists the date string's comma-separated entries, and the
                        // minute wheel below lists the time string's.
                        hourWheelView.setWheelData(createHours());
                        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                        // One style object is shared by both wheels.
                        style.selectedTextColor = Color.parseColor("#0288ce");
                        style.textColor = Color.GRAY;
                        style.selectedTextSize = 20;
                        hourWheelView.setStyle(style);

                        minuteWheelView = (WheelView) mView.findViewById(R.id.minute_wheelview);
                        minuteWheelView.setWheelAdapter(new ArrayWheelAdapter(context));
                        minuteWheelView.setSkin(WheelView.Skin.Holo);
                        minuteWheelView.setWheelData(createMinutes());
                        minuteWheelView.setStyle(style);

                        Button sure = (Button) mView.findViewById(R.id.btnSubmit);
                        Button cancle = (Button) mView.findViewById(R.id.btnCancel);
                        // Shown at the bottom of the screen's window; shopCart is non-null here
                        // because of the check that guards this section.
                        customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                                .setView(mView)
                                .setOutsideTouchable(true)
                                .enableBackgroundDark(false)
                                .setFocusable(true)
                                .enableOutsideTouchableDissmiss(false)
                                .create()
                                .showAtLocation(shopCart.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        //确认
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Joins the two selections with a space, so "Tomorrow" and "10:30"
                                // give "Tomorrow 10:30", and stores the result so rebuilt rows
                                // show it.
                                tvDataTime.setText(hourWheelView.getSelectionItem().toString() + " " + minuteWheelView.getSelectionItem().toString());
                                setTvDataTimeResult(tvDataTime.getText().toString());
                                customPopWindow.dissmiss();
                            }
                        });
                        //取消
                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel keeps the previous time text.
                                customPopWindow.dissmiss();
                            }
                        });
                    }
                });
            }
        }else {
            ll_comment.setVisibility(View.GONE);
        }

        return itemView;
    }

    public void clear() {
        // Empties the caller's list in place; no redraw is triggered here.
        goodsListList.clear();
    }

    public void addMore(List<ShopList> getShopCartList1) {
        // Appends in order and keeps duplicates; the list is shared with the caller.
        for (ShopList getShopCart : getShopCartList1) {
            goodsListList.add(getShopCart);
        }
    }

    /**
     * A null or empty date gives an empty wheel; "a,b" gives two items, and because String.split
     * drops trailing empty strings, "a,b," also gives two.
     */
    private ArrayList<String> createHours() {
        ArrayList<String> dates = new ArrayList<>();
        if (date != null && date.length() > 0) {
            String[] split = date.split(",");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    dates.add(split[i]);
                }
            }
        }
        return dates;
    }

    /**
     * Builds the minute wheel's items from time in the same way createHours builds the hour
     * wheel's items from date.
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        if (time != null && time.length() > 0) {
            String[] split = time.split(",");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
            }
        }
        return list;
    }

    /**
     * A change here affects only rows built afterwards.
     */
    public void setHaveComment(Boolean haveComment) {
        isHaveComment = haveComment;
    }

    public Boolean getHaveComment() {
        return isHaveComment;
    }

    public String getEditResult() {
        return editResult;
    }

    /**
     * Called by each row's text watcher; the screen reads the value back through the getter.
     */
    public void setEditResult(String editResult) {
        this.editResult = editResult;
    }

    public String getTvDataTimeResult() {
        return tvDataTimeResult;
    }

    /**
     * Called when the picker's confirm button is pressed.
     */
    public void setTvDataTimeResult(String tvDataTimeResult) {
        this.tvDataTimeResult = tvDataTimeResult;
    }

}
