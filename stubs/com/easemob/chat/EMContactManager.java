// Stand-in for the Easemob 2.x SDK's EMContactManager: each account's contacts and blacklist, kept in
// memory. A request waits (for this process) until the invited account signs in and reaches it through the
// contact listener the app registers; accepting makes the two contacts of each other.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static final EMContactManager sInstance = new EMContactManager();

    private final Map<String, List<String>> mContacts = new HashMap<>();
    private final Map<String, List<String>> mBlackLists = new HashMap<>();
    // account -> what its contact listener is told when it signs in
    private final Map<String, List<Tell>> mWaiting = new HashMap<>();
    private volatile EMContactListener mListener;

    private interface Tell {
        void to(EMContactListener listener);
    }

    public static EMContactManager getInstance() {
        return sInstance;
    }

    synchronized void clear() {
        mContacts.clear();
        mBlackLists.clear();
        mWaiting.clear();
    }

    public void setContactListener(EMContactListener listener) {
        mListener = listener;
    }

    private static <T> List<T> of(Map<String, List<T>> lists, String account) {
        List<T> list = lists.get(account);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(account, list);
        }
        return list;
    }

    private List<String> listOf(Map<String, List<String>> lists) throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return of(lists, me);
    }

    /** Asks the user to become a contact of the current account; the user is told on signing in. */
    public synchronized void addContact(String username, final String reason) throws EaseMobException {
        final String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null || username == null || username.equals(me)) {
            throw new EaseMobException("can not add this user");
        }
        of(mWaiting, username).add(new Tell() {
            public void to(EMContactListener listener) {
                listener.onContactInvited(me, reason);
            }
        });
    }

    /** The current account accepts the user's request: each becomes the other's contact; the user is told on signing in. */
    void accept(String username) throws EaseMobException {
        final String me = EMChatManager.getInstance().getCurrentUser();
        synchronized (this) {
            List<String> mine = listOf(mContacts);
            List<String> theirs = of(mContacts, username);
            if (!mine.contains(username)) {
                mine.add(username);
                theirs.add(me);
            }
            of(mWaiting, username).add(new Tell() {
                public void to(EMContactListener listener) {
                    listener.onContactAgreed(me);
                }
            });
        }
        if (mListener != null) {
            mListener.onContactAdded(Collections.singletonList(username));
        }
    }

    /** The account signed in: its contact listener hears its contacts, then what waited for it. */
    void signedIn(String account) {
        EMContactListener listener = mListener;
        List<String> contacts;
        List<Tell> told;
        synchronized (this) {
            if (listener == null) {
                return;
            }
            contacts = new ArrayList<>(of(mContacts, account));
            told = of(mWaiting, account);
            mWaiting.remove(account);
        }
        if (!contacts.isEmpty()) {
            listener.onContactAdded(contacts);
        }
        for (Tell t : told) {
            t.to(listener);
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
