/*
 * Builds one row per service provider, with avatar, name, age, gender icon, distance, time since
 * last position update, status badges, and pick and chat buttons. getView reads the User at its
 * position and wires the buttons to SelectServiceActivity's shared instance with that user's ids
 * and names. location, set through addMore, chooses which distance field is shown. flag, fixed at
 * construction, decides whether chat is shown and whether the pick button keeps its layout text.
 */
package com.caltevex.comehelpme.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GoodsData;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.goods.SelectServiceActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

    private Context context;
    private List<User> userLiset;
    private boolean flag;
    /**
     * "1" shows the user's own distance; any other value set through addMore shows the shop
     * distance.
     */
    private String location = "1";
    private GoodsData goodsData;

    public ServiceAdapter(Context context, List<User> userLiset, boolean flag, GoodsData goodsData) {
        this.context = context;
        this.userLiset = userLiset;
        this.flag = flag;
        this.goodsData = goodsData;
    }

    @Override
    public int getCount() {
        return userLiset.size();
    }

    @Override
    public Object getItem(int position) {
        return userLiset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = View.inflate(context, R.layout.select_service_item, null);
        final User user = userLiset.get(position);
        CircleImageView mImageHead = ViewHolder.get(view, R.id.select_service_photo);
        TextView mTextName = ViewHolder.get(view, R.id.select_service_name);
        TextView mTextAge = ViewHolder.get(view, R.id.service_people_age);
        TextView mTextRun = ViewHolder.get(view, R.id.txt_service_run);
        ImageView mImageSex = ViewHolder.get(view, R.id.service_people_sex_img);
        TextView mTextService = ViewHolder.get(view, R.id.txt_serviece_service);
        TextView mTextTime = ViewHolder.get(view, R.id.select_service_time_dis);
        mTextName.setText(user.getNickname());
        mTextAge.setText("" + DateFormat.getAge(user.getBirthday()));
        // A sex value of 2 switches to the woman icon on a pink background; any other value keeps
        // the layout's defaults.
        if (user.getSex() == 2) {
            mImageSex.setImageResource(R.drawable.woman);
            mImageSex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_pink_background));
        }
        double getdistance = 0;
        if (location.equals("1")) {
            getdistance = user.getDistance();
        } else {
            getdistance = user.getShopdistance();
        }
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }
        // Elapsed milliseconds since the user's stored position time, formatted by
        // DateFormat.formatDuring.
        long time = System.currentTimeMillis() - user.getPositiontime();
        // Under 1000 the distance is cut to whole metres, e.g. 850.6 gives "850米"; from 1000 up it
        // is divided by 1000 and formatted by CommonUtils.getDouble, e.g. 2500 gives 2.5 before
        // formatting.
        if (getdistance < 1000) {
            mTextTime.setText((int) getdistance + "米  " + DateFormat.formatDuring(time));
        } else {
            mTextTime.setText(CommonUtils.getDouble(getdistance / (double) 1000) + "公里  " + DateFormat.formatDuring(time));
        }
        // A value of 2 shows the matching badge; any other value leaves it in its layout state.
        if (user.getIsrun() == 2) {
            mTextRun.setVisibility(View.VISIBLE);
        }
        if (user.getIsservice() == 2) {
            mTextService.setVisibility(View.VISIBLE);
        }
        Button mTextOk = ViewHolder.get(view, R.id.txt_service_ok);
        ImageView mTextChat = ViewHolder.get(view, R.id.txt_service_chat);
        // The pick button reads "选TA" only when the screen's type is 1 and flag is false.
        if (SelectServiceActivity.getInstance().type == 1 && !flag) {
            mTextOk.setText("选TA");
        }
        if (!flag) {
            // INVISIBLE keeps the chat button's space, so the row layout does not shift when it is
            // hidden.
            mTextChat.setVisibility(View.INVISIBLE);
        }
        mTextOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is re-read from the list at click time, while the other fields come from
                // the user captured when the row was bound.
                SelectServiceActivity.getInstance().getMyShopStatus(userLiset.get(position).getId(), user.getNickname(), user.getHxaccount(), user.getHeadimg(), user.getAppmyshopid());
            }
        });
        mTextChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectServiceActivity.getInstance().sendMessage(userLiset.get(position).getId(), user.getNickname(), user.getHxaccount(), user.getHeadimg(),user.getAppmyshopid());
            }
        });
        return view;
    }

    public void clear() {
        userLiset.clear();
    }

    public void addMore(List<User> userLiset, String location) {
        // The new location applies to every row drawn afterwards, including ones already loaded.
        this.location = location;
        // Appends in order without notifying the view; the caller must call notifyDataSetChanged.
        for (User getuser : userLiset) {
            this.userLiset.add(getuser);
        }
    }
}
