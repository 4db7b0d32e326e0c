package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.home.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（App 内存中的环信好友），点击进入聊天
 */
public class FriendListActivity extends BaseActivity {

    private static FriendListActivity instance;
    private List<User> users = new ArrayList<>();
    private SearchResultAdapter adapter;

    public static FriendListActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initTitle();
        setHideMenu();
        setBaseTitle("好友");
        instance = this;
        ListView mListFriend = (ListView) findViewById(R.id.lv_friend);
        adapter = new SearchResultAdapter(this, users);
        mListFriend.setAdapter(adapter);
        mListFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(FriendListActivity.this, ChatActivity.class).putExtra("userId", users.get(position).getUsername()));
            }
        });
        refresh();
    }

    /**
     * 重新读取好友列表
     */
    public void refresh() {
        users.clear();
        users.addAll(App.getInstance().getContactList().values());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
