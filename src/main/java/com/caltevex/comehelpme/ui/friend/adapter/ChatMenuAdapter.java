/*
 * Supplies chat-menu cells, each pairing a label from NAMES with an icon from IMAGES at the same
 * index. The caller sets how many leading items appear, so a smaller count hides items from the
 * end. getItem and getView read both arrays by position.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ViewHolder;

/**
 * 聊天扩展菜单：0 图片，1 拍照，2 位置，3 名片；count 为显示的项数
 */
public class ChatMenuAdapter extends BaseAdapter {

    private static final String[] NAMES = {"图片", "拍照", "位置", "名片"};
    /**
     * Must keep the same length and order as NAMES, since both arrays are read with the same
     * position.
     */
    private static final int[] IMAGES = {R.drawable.upload_photo, R.drawable.task_add_img, R.drawable.location, R.mipmap.card};

    private Context context;
    private int count;

    public ChatMenuAdapter(Context context, int count) {
        this.context = context;
        // Capped at the array length so getView never reads past the end. Example: 6 becomes 4,
        // while 2 shows only the first two items.
        this.count = Math.min(count, NAMES.length);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string, not the icon.
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_menu, parent, false);
        }
        ImageView mImage = ViewHolder.get(convertView, R.id.img_chat_menu);
        TextView mText = ViewHolder.get(convertView, R.id.txt_chat_menu);
        mImage.setImageResource(IMAGES[position]);
        mText.setText(NAMES[position]);
        return convertView;
    }
}
