/*
 * Supplies one circular head image per person, each sized from the parent's width divided by
 * seven. The constructor trims the list it is given. getView builds a new CircleImageView on each
 * call and loads the head URL through the app's image loader, or shows a default drawable when
 * there is no URL.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.PersonList;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.List;

public class RecruitsPeopleNumAdapter extends BaseAdapter {

    private Context context;
    private List<PersonList> personListList;
    private int width;

    public RecruitsPeopleNumAdapter(Context context, List<PersonList> personListList, int width) {
        this.context = context;
        // Only the element at index 7 is removed, and it is removed from the caller's own list: a
        // list of 8 becomes 7, but a list of 9 becomes 8.
        if(personListList.size()>7) {
            personListList.remove(7);
        }
        this.personListList = personListList;
        this.width = width;
    }

    @Override
    public int getCount() {
        return personListList.size();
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
        PersonList personList = personListList.get(position);

        // convertView is not reused; each call creates a fresh view.
        CircleImageView circleImageView = new CircleImageView(context);
        if (!TextUtils.isEmpty(personList.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(personList.getHeadimg(), circleImageView, UIUtils.getDisplayImageHead());
        } else {
            circleImageView.setImageResource(R.drawable.default_head);
        }

        circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Example with parent width 700 and width 70: seven or more items give 100 - 10 - 10 = 80
        // px per side, and fewer give 100 - 15 = 85 px.
        if (getCount() >= 7) {
            circleImageView.setLayoutParams(new AbsListView.LayoutParams((parent.getWidth() / 7) - 10- (width / 7), (parent.getWidth() / 7) - 10 - (width / 7)));
        } else {

            circleImageView.setLayoutParams(new AbsListView.LayoutParams((parent.getWidth() / 7) - 15, (parent.getWidth() / 7) - 15));
        }
        return circleImageView;
    }

}
