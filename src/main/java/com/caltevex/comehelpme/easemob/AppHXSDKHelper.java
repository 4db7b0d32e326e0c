package com.caltevex.comehelpme.easemob;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.caltevex.comehelpme.entity.User;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App 的环信帮助类：内存中的好友列表（以环信账号为键）；列表首项 "notice_apply" 是"申请与通知"
 * (ApplyNoticeActivity 清零它的未读数)
 */
public class AppHXSDKHelper extends HXSDKHelper {

    public static final String NOTICE_APPLY = "notice_apply";

    private Map<String, User> contactList;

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

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public void setContact(User user) {
        // App.getHxUserInfo 在设置 username 之前存入，此时用 hxaccount
        getContactList().put(TextUtils.isEmpty(user.getUsername()) ? user.getHxaccount() : user.getUsername(), user);
    }

    @Override
    public void logout(EMCallBack callback) {
        setContactList(null);
        super.logout(callback);
    }
}
