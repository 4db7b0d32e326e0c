/*
 * Keeps the signed-in chat account's contacts in memory, keyed by chat account in insertion order,
 * and turns the chat SDK's contact events into list entries and stored invite records.
 * getContactList builds the map on first use with the notice entry first. onInit, logout and
 * setHXId (when the account changes) drop the map, so the next read starts again from that one
 * entry. Added contacts get a placeholder User and are passed to App.saveContact. Invitations and
 * acceptances are saved through InviteMessgeDao with the current time.
 */
package com.caltevex.comehelpme.easemob;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.db.InviteMessgeDao;
import com.caltevex.comehelpme.entity.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App 的环信帮助类：内存中的好友列表（以环信账号为键）；列表首项 "notice_apply" 是"申请与通知"
 * (ApplyNoticeActivity 清零它的未读数)。环信的联系人事件：新好友加入列表，好友申请和对方的同意存为
 * InviteMessage（"申请与通知"里读取、同意）
 */
public class AppHXSDKHelper extends HXSDKHelper {

    /**
     * Key and username of the entry that getContactList always puts first.
     */
    public static final String NOTICE_APPLY = "notice_apply";

    /**
     * Null until first read or after a reset. LinkedHashMap keeps put order, so the notice entry
     * stays first and contacts follow in the order they arrive.
     */
    private Map<String, User> contactList;

    /**
     * On a null map this creates one holding only the notice entry. Every later call returns that
     * same map, so changes made by any caller are seen by all.
     */
    public Map<String, User> getContactList() {
        if (contactList == null) {
            contactList = new LinkedHashMap<>();
            User notice = new User();
            notice.setUsername(NOTICE_APPLY);
            notice.setNickname("申请与通知");
            contactList.put(NOTICE_APPLY, notice);
        }
        return contactList;
    }

    /**
     * Passing null makes the next getContactList rebuild the map with just the notice entry. A
     * non-null map is used as given, and no notice entry is added to it.
     */
    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    @Override
    public boolean onInit(Context context) {
        // super.onInit runs first because it sets appContext, which saveInvite needs when an event
        // arrives.
        boolean ok = super.onInit(context);
        // 新进程：好友列表由环信的联系人事件填入
        setContactList(null);
        EMContactManager.getInstance().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(List<String> usernames) {
                // The containsKey check keeps an entry that already holds profile data from being
                // replaced by an empty User.
                for (String name : usernames) {
                    // 先占位保持好友的顺序，资料取回后替换
                    if (!getContactList().containsKey(name)) {
                        User user = new User();
                        user.setUsername(name);
                        getContactList().put(name, user);
                    }
                    // This runs for every name, including names already in the list.
                    App.getInstance().saveContact(name);
                }
            }

            @Override
            public void onContactInvited(String username, String reason) {
                // A friend request is stored with its reason and status BEINVITEED.
                saveInvite(username, reason, InviteMessage.InviteMesageStatus.BEINVITEED);
            }

            @Override
            public void onContactAgreed(String username) {
                // The other side accepted our request; it is stored with no reason and status
                // BEAGREED.
                saveInvite(username, null, InviteMessage.InviteMesageStatus.BEAGREED);
            }
        });
        return ok;
    }

    /**
     * Sets from, reason, status and the time in milliseconds. The group fields stay null and id
     * stays 0. It needs appContext, so onInit must have run.
     */
    private void saveInvite(String from, String reason, InviteMessage.InviteMesageStatus status) {
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setReason(reason);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(status);
        new InviteMessgeDao(appContext).saveMessage(msg);
    }

    @Override
    public void setHXId(String hxId) {
        // 换了账号：列表是上一个账号的好友
        if (hxId != null && !hxId.equals(getHXId())) {
            // This runs only for a non-null id that differs from the current one. Setting null or
            // the same id keeps the list.
            setContactList(null);
        }
        // The new id is stored only after the comparison above, so that comparison still sees the
        // old account.
        super.setHXId(hxId);
    }

    /**
     * Putting an existing key replaces that entry but keeps its position; a new key goes to the
     * end.
     */
    public void setContact(User user) {
        // App.getHxUserInfo 在设置 username 之前存入，此时用 hxaccount
        getContactList().put(TextUtils.isEmpty(user.getUsername()) ? user.getHxaccount() : user.getUsername(), user);
    }

    @Override
    public void logout(EMCallBack callback) {
        // The list is dropped before the SDK logout, whatever result the callback later reports.
        setContactList(null);
        super.logout(callback);
    }
}
