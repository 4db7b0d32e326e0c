/*
 * Shows the user's friends in a grid fed by GroupImageAdapter, with an empty-state text chosen by
 * the "type" argument.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.friend.adapter.GroupImageAdapter;

/**
 * 关注(type 1)与粉丝(type 2)。没有关注接口，列出的是环信好友：好友是互相添加的，双方互为关注与粉丝
 */
public class FansFollowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fans_follow, container, false);
        GridView mGridView = (GridView) v.findViewById(R.id.gv_fans_follow);
        TextView mTextEmpty = (TextView) v.findViewById(R.id.txt_fans_follow_empty);
        // A type of 1 gives the following text and any other value gives the fans text. The
        // fragment needs its arguments set, or this line throws.
        mTextEmpty.setText(getArguments().getInt("type") == 1 ? "还没有关注的人" : "还没有粉丝");
        // The grid shows this text only while the adapter is empty.
        mGridView.setEmptyView(mTextEmpty);
        mGridView.setAdapter(new GroupImageAdapter(getActivity()));
        return v;
    }
}
