/*
 * Group chat info screen with a member image grid and four tappable rows. The group-name and
 * nickname rows open DialogActivity as an editable, non-message dialog, with request codes 1 and
 * 2. The other two rows start MyScanCodeActivity and GroupMemberActivity. onActivityResult only
 * forwards to the superclass, so values returned from either dialog are not read here.
 */
package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.center.MyScanCodeActivity;
import com.caltevex.comehelpme.ui.friend.adapter.GroupImageAdapter;

public class ChatGroupInfoActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridView;
    private LinearLayout mLayoutGroupName,mLayoutNick,mLayoutScan,mLayoutMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_info);
        initTitle();
        setBaseTitle("聊天信息");
        setHideMenu();
        mGridView = (GridView) findViewById(R.id.gv_group_info_user);
        mGridView.setAdapter(new GroupImageAdapter(this));

        mLayoutGroupName = (LinearLayout) findViewById(R.id.btn_group_info_name);
        mLayoutNick = (LinearLayout) findViewById(R.id.btn_group_info_nick);
        mLayoutScan = (LinearLayout) findViewById(R.id.btn_group_info_scan);
        mLayoutMember = (LinearLayout) findViewById(R.id.btn_group_member);

        mLayoutGroupName.setOnClickListener(this);
        mLayoutScan.setOnClickListener(this);
        mLayoutNick.setOnClickListener(this);
        mLayoutMember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_group_info_name:
                // The extras set the dialog's title, edit-field hint, isMsg false and isEdit true.
                // Request code 1 separates this result from the nickname edit below, which uses 2.
                startActivityForResult(new Intent(this, DialogActivity.class)
                        .putExtra("title","群聊名称").putExtra("edit_hint","名称")
                        .putExtra("isMsg",false).putExtra("isEdit",true),1);
                break;
            case R.id.btn_group_info_scan:
                startActivity(new Intent(this, MyScanCodeActivity.class));
                break;
            case R.id.btn_group_info_nick:
                // Same dialog setup as the name row, with a different title and request code 2.
                startActivityForResult(new Intent(this, DialogActivity.class)
                        .putExtra("title","我在本群的昵称").putExtra("edit_hint","名称")
                        .putExtra("isMsg",false).putExtra("isEdit",true),2);
                break;
            case R.id.btn_group_member:
                startActivity(new Intent(this, GroupMemberActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
