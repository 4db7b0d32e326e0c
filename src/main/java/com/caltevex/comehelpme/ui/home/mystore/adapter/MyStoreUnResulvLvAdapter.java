/*
 * Shows a store's unresolved recruitment entries in a list, one row per entry, with a name, a
 * title, a formatted creation time and a logo. Rows come straight from the list passed in, and
 * getItem returns that list's entry. Logos load through the App's shared image loader with square
 * display options.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.UnresulveRecruitment;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class MyStoreUnResulvLvAdapter extends BaseAdapter {
    private Context context;
    private List<UnresulveRecruitment> unresulveRecruitmentList;

    public MyStoreUnResulvLvAdapter(Context context, List<UnresulveRecruitment> unresulveRecruitmentList ) {
        this.context = context;
        this.unresulveRecruitmentList = unresulveRecruitmentList;

    }

    @Override
    public int getCount() {
        return unresulveRecruitmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return unresulveRecruitmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids match list positions and are not stable when
        // entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated fresh and convertView is ignored, so the views are never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_unresulv_item, null);
        UnresulveRecruitment unresulveRecruitment = unresulveRecruitmentList.get(position);
        CircleImageView mImageHead = ViewHolder.get(convertView, R.id.img_unresulv_recuitment);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_unresulve_name);
        TextView mTextContent = ViewHolder.get(convertView, R.id.txt_unresulve_content);
        TextView mTextTime = ViewHolder.get(convertView, R.id.txt_unresulve_time);
        mTextName.setText(unresulveRecruitment.getName());
        mTextContent.setText(unresulveRecruitment.getTitle());
        // The creation time is passed through Long.valueOf before DateFormat turns it into display
        // text.
        mTextTime.setText(DateFormat.getStringDate(Long.valueOf(unresulveRecruitment.getCreatetime())));
        // The image loader runs only when a logo is present; otherwise the layout's own default
        // image stays.
        if (!TextUtils.isEmpty(unresulveRecruitment.getLogo())){
            App.getInstance().getImageLoader().displayImage(unresulveRecruitment.getLogo(), mImageHead, UIUtils.getDisplayImageSquare());
        }

        return convertView;
    }


}
