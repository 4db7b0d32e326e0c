/*
 * Lists recent conversations above the friend list and opens a chat when either list is tapped.
 * refresh() runs on every onResume and whenever the radio group changes mode, and it reloads both
 * lists in place. The adapters hold these same List objects, so the lists are cleared and refilled
 * rather than replaced. The conversation list keeps only conversations that have a message
 * matching the current mode, as found by last(), and sorts them newest first by that message's
 * time. A static instance field lets other code reach the live screen through getInstance().
 */
package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.easemob.AppHXSDKHelper;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.friend.adapter.HistoryMessageAdapter;
import com.caltevex.comehelpme.ui.home.adapter.SearchResultAdapter;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录（加好友页进入）：上面是最近会话（HistoryMessageAdapter，"聊天" 为好友消息，"客服" 为客服消息：
 * 客服账号看顾客的咨询，其他人看自己的咨询），下面是好友，首项"申请与通知"。点会话或好友进入聊天。
 */
public class FriendListActivity extends BaseActivity {

    /**
     * Points at the most recently created screen; it is null before onCreate and after that
     * screen's onDestroy.
     */
    private static FriendListActivity instance;
    private List<User> users = new ArrayList<>();
    private List<EMConversation> conversations = new ArrayList<>();
    private SearchResultAdapter adapter;
    private HistoryMessageAdapter historyAdapter;
    /**
     * 会话列表的模式：1 好友消息，2 客服看顾客的咨询，3 自己向客服的咨询（同 ChatActivity 的 isAirLines）
     */
    private int mode = 1;

    public static FriendListActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initTitle();
        setHideMenu();
        setBaseTitle("通讯录");
        instance = this;
        ListView mListHistory = (ListView) findViewById(R.id.lv_history);
        // Gets the same conversations list that refresh() refills, so notifyDataSetChanged is
        // enough to show new data.
        historyAdapter = new HistoryMessageAdapter(this, conversations, mode, new ArrayList<List<EMConversation>>());
        mListHistory.setAdapter(historyAdapter);
        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = conversations.get(position).getUserName();
                // A conversation whose name equals a joined group's id opens the group chat; any
                // other name is treated as a one-to-one chat with that user id.
                for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
                    if (group.getGroupId().equals(name)) {
                        startActivity(new Intent(FriendListActivity.this, ChatGroupActivity.class));
                        return;
                    }
                }
                Intent intent = new Intent(FriendListActivity.this, ChatActivity.class).putExtra("userId", name);
                // Mode 1 sends no isAirLines extra, while modes 2 and 3 pass the mode number
                // itself.
                startActivity(mode == 1 ? intent : intent.putExtra("isAirLines", mode));
            }
        });
        ((RadioGroup) findViewById(R.id.rg_history)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: the user tab gives 1, and any other tab gives 2 when the stored
                // isAirLines value is 1, otherwise 3. refresh() then rebuilds the list for that
                // mode.
                mode = checkedId == R.id.rb_history_user ? 1 : PrefUtils.getInstance().getIsAirLines() == 1 ? 2 : 3;
                refresh();
            }
        });
        ListView mListFriend = (ListView) findViewById(R.id.lv_friend);
        adapter = new SearchResultAdapter(this, users);
        mListFriend.setAdapter(adapter);
        mListFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = users.get(position).getUsername();
                // The NOTICE_APPLY entry sits in the contact list beside real friends and opens
                // the apply/notice screen instead of a chat.
                startActivity(AppHXSDKHelper.NOTICE_APPLY.equals(name) ? new Intent(FriendListActivity.this, ApplyNoticeActivity.class)
                        : new Intent(FriendListActivity.this, ChatActivity.class).putExtra("userId", name));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天回来时显示最新消息
        refresh();
    }

    /**
     * 重新读取会话和好友列表
     */
    public void refresh() {
        // Friends are taken from the app's contact map, so their order follows that map's
        // iteration order.
        users.clear();
        users.addAll(App.getInstance().getContactList().values());
        adapter.notifyDataSetChanged();
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations with no message for the current mode are dropped here, which also
            // keeps last() non-null inside the comparator below.
            if (last(conversation) != null) {
                conversations.add(conversation);
            }
        }
        // 最近的在前
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Comparing b before a sorts by descending time, so a conversation last active at
                // 2000 comes ahead of one at 1000.
                return Long.compare(last(b).getMsgTime(), last(a).getMsgTime());
            }
        });
        // Passing mode keeps the adapter in step with the tab chosen here.
        historyAdapter.setSelectQQorUser(mode);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 会话中属于当前模式的最后一条消息（规则同 HistoryMessageAdapter），没有则 null
     */
    private EMMessage last(EMConversation conversation) {
        // The id is turned into a String because message tags are compared as strings.
        String me = PrefUtils.getInstance().getUserId() + "";
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Messages without the isAirLines attribute default to "user", so ordinary friend
            // messages count for mode 1.
            String tag = messages.get(i).getStringAttribute("isAirLines", "user");
            // Example with own id 42: tag "user" matches mode 1, tag "42" matches mode 3, and
            // another tag such as "7" matches mode 2. The scan runs from the end, so the newest
            // match is returned.
            if (mode == 1 ? tag.equals("user") : mode == 2 ? !tag.equals("user") && !tag.equals(me) : tag.equals(me)) {
                return messages.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard stops an older screen's teardown from clearing a newer instance already
        // stored in the field.
        if (instance == this) {
            instance = null;
        }
    }
}
