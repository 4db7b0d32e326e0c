/*
 * Backs the recruited-people list in RecruitsPeople, inflating one row per person with a head
 * image, a sex icon and a nickname. It keeps the list passed to its constructor and changes it in
 * place through addMore and clear. That is how the activity appends later pages and empties the
 * list before a refresh.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.PersonList;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class RecruitsPepleAdapter extends BaseAdapter {

    private Context context;
    private List<PersonList> personLists;

    public RecruitsPepleAdapter(Context context, List<PersonList> personLists) {
        this.context = context;
        this.personLists = personLists;
    }

    @Override
    public int getCount() {
        return personLists.size();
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
        // Each call inflates a new row with a null parent and ignores convertView, so rows are
        // never recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.recruits_people_list_item, null);
        PersonList personList = personLists.get(position);
        ImageView mImageHead = ViewHolder.get(view , R.id.img_recuits_peple_head);
        ImageView mImageSex = ViewHolder.get(view , R.id.img_recuits_sex);
        TextView mTextNmae = ViewHolder.get(view , R.id.txt_recuits_peple_name);
        // An empty or null head URL shows the default_head drawable and skips loading.
        if (!TextUtils.isEmpty(personList.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(personList.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        } else {
            mImageHead.setImageResource(R.drawable.default_head);
        }

        // Only sex value 1 gets recuits_man; every other value, including 0, gets recuits_woman.
        if (personList.getSex() == 1) {
            mImageSex.setImageResource(R.drawable.recuits_man);
        } else {
            mImageSex.setImageResource(R.drawable.recuits_woman);
        }
        mTextNmae.setText(personList.getNickname());
        return view;
    }
    /**
     * Appends in order to the held list; the caller must then call notifyDataSetChanged, as
     * RecruitsPeople does.
     */
    public void addMore(List<PersonList> personLists) {
        for (PersonList user : personLists) {
            this.personLists.add(user);
        }
    }

    /**
     * The held list is the object passed to the constructor, so the caller's reference is emptied
     * too.
     */
    public void clear() {
        this.personLists.clear();
    }

}
