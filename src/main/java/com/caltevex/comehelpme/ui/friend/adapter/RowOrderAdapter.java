/*
 * Shows the goods of one chat order card as list rows. getCount takes the row count from the
 * card's goods list. getView reuses a row view through the ViewHolder stored in its tag and fills
 * in the image, name, SKU, price and quantity. The message's send or receive direction sets the
 * price colour, and the card's order state decides whether the price block or the quantity line is
 * shown.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.easemob.chat.EMMessage;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.List;

/**
 * @类的用途：聊天订单卡片中的商品列表
 */
public class RowOrderAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    /**
     * Built once in the constructor and applied to every image load: the same square drawable is
     * shown while an image loads and when it fails.
     */
    private final RequestOptions options ;
    // 订单卡片数据
    private ChatOrderCardData chatOrderCardData;
    List<ChatOrderCardData> LchatOrderCardData;
    int positionL;
    //列表中每个消息
    EMMessage message;

    /**
     * @param context 上下文
     */
    public RowOrderAdapter(Context context, ChatOrderCardData chatOrderCardData, EMMessage msg, int position) {
        this.context = context;
        this.message = msg;
        this.positionL = position;
        this.chatOrderCardData = chatOrderCardData;
        this.options = new RequestOptions().placeholder(R.drawable.default_square)
                .error(R.drawable.default_square);
    }


    @Override
    public int getCount() {
        // The row count is the size of the card's goods list, or 0 when that list is null, so a
        // card without goods draws no rows; chatOrderCardData itself is dereferenced here, so it
        // must not be null.
        return chatOrderCardData.getGoodsArray()!=null?chatOrderCardData.getGoodsArray().size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; its holder is stored as the tag
        // so the else branch can get it back from a recycled view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.row_goods_order_listview, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (chatOrderCardData != null) {
            if (chatOrderCardData.getGoodsArray() != null) {
                // Every row is bound here, a recycled one too, so it shows its own goods.
                holder.txt_chat_goods_name = (TextView) convertView.findViewById(R.id.txt_chat_goods_name);
                holder.txt_chat_goods_size = (TextView) convertView.findViewById(R.id.txt_chat_goods_size);
                holder.layout_chat_price = (LinearLayout) convertView.findViewById(R.id.layout_chat_price);
                // Each get(position) call relies on position being below getCount, which is the
                // size of this same list.
                holder.txt_chat_goods_name.setText(chatOrderCardData.getGoodsArray().get(position).getName());
                holder.txt_chat_goods_name.setTextSize(12);
                holder.txt_chat_goods_name.setLines(1);
                holder.img_chat_goods = (ImageView) convertView.findViewById(R.id.img_chat_goods);
                holder.txt_chat_goods_sku = (TextView) convertView.findViewById(R.id.txt_chat_goods_sku);
                holder.txt_chat_goods_price = (TextView) convertView.findViewById(R.id.txt_chat_goods_price);
                Glide.with(context)
                        .load(chatOrderCardData.getGoodsArray().get(position).getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(holder.img_chat_goods);
                holder.txt_chat_goods_sku.setText(chatOrderCardData.getGoodsArray().get(position).getSkuvalues());
                // The price is shown after a yuan sign, so a price of "25.00" reads "¥25.00".
                holder.txt_chat_goods_price.setText("¥" + chatOrderCardData.getGoodsArray().get(position).getPrice());
                LogTool.d("我就看看我不说话", chatOrderCardData.getGoodsArray().get(position).getPrice());
                // 发送出去的消息，价格颜色为#dc3c14
                if (message.direct == EMMessage.Direct.SEND) {
                    holder.txt_chat_goods_price.setTextColor(Color.parseColor("#dc3c14"));
                }
                // 别人发过来的消息，价格颜色为#ffb933
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.txt_chat_goods_price.setTextColor(Color.parseColor("#ffb933"));
                }
                // The quantity is shown after a label, so a goodsnum of 3 reads "商品数量：3".
                holder.txt_chat_goods_size.setText("商品数量：" + chatOrderCardData.getGoodsArray().get(position).getGoodsnum());
            }
            // For the order state 咨询 the quantity line is hidden and the price block is shown; for
            // any other state only the price block is hidden. This check also runs when the goods
            // list is null.
            if ("咨询".equals(chatOrderCardData.getOrderstate())) {
                holder.txt_chat_goods_size.setVisibility(View.GONE);
                holder.layout_chat_price.setVisibility(View.VISIBLE);
            } else {
                holder.layout_chat_price.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * ViewHodler 避免重复加载
     */
    public static class ViewHolder {
        /*item商品图片 */
        ImageView img_chat_goods;

        /*item标题 */
        TextView txt_chat_goods_name;

        /*item 显示总价 */
        LinearLayout layout_chat_price;

        /*item 显示数量 */
        TextView txt_chat_goods_size;
        /**
         * Both are looked up again in getView on every bind, like the other holder fields.
         */
        TextView txt_chat_goods_sku;
        TextView txt_chat_goods_price;
    }


}
