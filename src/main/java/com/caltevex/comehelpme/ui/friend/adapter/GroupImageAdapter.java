/*
 * Supplies grid cells that show each user's head image and name; tapping a cell opens that
 * person's detail screen. The public constructor copies the app's contact map values into a new
 * list and removes the apply/notice entry. The protected constructor keeps a ready list as it is,
 * for subclasses. getView binds the name, image and click handler for the user at that position
 * every time, so a reused cell never keeps an earlier user's data.
 */
package com.caltevex.comehelpme.ui.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.easemob.AppHXSDKHelper;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员头像格：默认是环信好友，每格头像和昵称，点击进入个人详情
 */
public class GroupImageAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;

    public GroupImageAdapter(Context context) {
        // The values are copied into a new ArrayList, so removing the notice entry below does not
        // touch the app's contact map.
        this(context, new ArrayList<User>(App.getInstance().getContactList().values()));
        users.remove(App.getInstance().getContactList().get(AppHXSDKHelper.NOTICE_APPLY));
    }

    /**
     * Keeps the list by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    protected GroupImageAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_image, parent, false);
        }
        final User user = users.get(position);
        ImageView mImageHead = ViewHolder.get(convertView, R.id.img_group_head);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_group_name);
        // Falls back to the username when the nickname is null or empty.
        mTextName.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        // The listener is set on every bind, so a recycled cell opens the user it now shows, not
        // the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user's id and shop flag as the "userid" and "isHaveShop" extras.
                context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                        .putExtra("userid", user.getId()).putExtra("isHaveShop", user.getIshaveshop()));
            }
        });
        return convertView;
    }
}
