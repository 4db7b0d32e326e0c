// Stand-in for the Easemob 2.x SDK's EMContactManager: each account's contacts and blacklist, as the app
// adds and removes them, kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager sInstance = new EMContactManager();

    private final Map<String, List<String>> mContacts = new HashMap<>();
    private final Map<String, List<String>> mBlackLists = new HashMap<>();

    public static EMContactManager getInstance() {
        return sInstance;
    }

    synchronized void clear() {
        mContacts.clear();
        mBlackLists.clear();
    }

    private List<String> listOf(Map<String, List<String>> lists) throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        List<String> list = lists.get(me);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(me, list);
        }
        return list;
    }

    /** Adds the user to the current account's contacts. */
    public synchronized void addContact(String username, String reason) throws EaseMobException {
        if (username == null || username.equals(EMChatManager.getInstance().getCurrentUser())) {
            throw new EaseMobException("can not add this user");
        }
        List<String> contacts = listOf(mContacts);
        if (!contacts.contains(username)) {
            contacts.add(username);
        }
    }

    public synchronized void deleteContact(String username) throws EaseMobException {
        listOf(mContacts).remove(username);
    }

    public synchronized List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<>(listOf(mContacts));
    }

    /** The current account's blacklist (empty when signed out). */
    public synchronized List<String> getBlackListUsernames() {
        try {
            return new ArrayList<>(listOf(mBlackLists));
        } catch (EaseMobException e) {
            return new ArrayList<>();
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        listOf(mBlackLists).remove(username);
    }
}
