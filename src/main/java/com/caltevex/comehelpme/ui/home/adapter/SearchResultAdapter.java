/*
 * List adapter for user rows showing an avatar and a nickname, used for search results and friend
 * lists. getView reads each User from the caller's list and loads its head image through the
 * app-wide image loader with the avatar display options.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 用户列表：头像和昵称（搜索结果、好友列表）
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;

    public SearchResultAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any results exist;
        // with no rows, getItem and getView are not reached.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        }
        ImageView head = ViewHolder.get(convertView, R.id.search_result_head);
        TextView name = ViewHolder.get(convertView, R.id.search_result_name);
        User user = users.get(position);
        name.setText(user.getNickname());
        // The image is requested again on every bind, so a recycled row is pointed at the current
        // user's head-image URL.
        App.getInstance().getImageLoader().displayImage(user.getHeadimg(), head, UIUtils.getDisplayImageHead());
        return convertView;
    }
}
