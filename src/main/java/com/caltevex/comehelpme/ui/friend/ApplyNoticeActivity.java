/*
 * Shows stored friend-invite messages in a list and marks the apply-notice contact as read.
 * onCreate loads the messages once from InviteMessgeDao and hands them to ApplyNoticeAdapter, so
 * the list does not refresh while the screen is open. It then resets the unread count of the
 * "notice_apply" entry in App's contact list to zero. That entry must exist, or the call throws.
 */
package com.caltevex.comehelpme.ui.friend;

import android.os.Bundle;
import android.widget.ListView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.db.InviteMessgeDao;
import com.caltevex.comehelpme.easemob.InviteMessage;
import com.caltevex.comehelpme.ui.friend.adapter.ApplyNoticeAdapter;

import java.util.List;

public class ApplyNoticeActivity extends BaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_notice);
        initTitle();
        setBaseTitle("申请与通知");
        setHideMenu();
        mListView = (ListView) findViewById(R.id.chat_apply_notice);

        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();

        ApplyNoticeAdapter adapter = new ApplyNoticeAdapter(this, msgs);
        mListView.setAdapter(adapter);

        /*设置未读的条数为0*/
        App.getInstance().getContactList().get("notice_apply").setUnreadMsgCount(0);
    }
}
