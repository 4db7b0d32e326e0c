/*
 * Shows a grid built by GroupImageAdapter's single-argument constructor, which fills it with the
 * current contacts minus the apply/notice entry; tapping a cell opens that person's details.
 */
package com.caltevex.comehelpme.ui.friend;

import android.os.Bundle;
import android.widget.GridView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.friend.adapter.GroupImageAdapter;

/**
 * 群成员：头像和昵称
 */
public class GroupMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        initTitle();
        setBaseTitle("群成员");
        setHideMenu();
        GridView mGridView = (GridView) findViewById(R.id.gv_group_member);
        mGridView.setAdapter(new GroupImageAdapter(this));
    }
}
