// Stand-in for the Easemob 2.x SDK's EMGroupManager: the chat groups of this process (none are created
// by the app, so an application to join names a group that does not exist).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();

    private final Map<String, EMGroup> mGroups = new LinkedHashMap<>();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    synchronized void clear() {
        mGroups.clear();
    }

    /** The groups the current account belongs to. */
    public synchronized List<EMGroup> getAllGroups() {
        String me = EMChatManager.getInstance().getCurrentUser();
        List<EMGroup> groups = new ArrayList<>();
        for (EMGroup group : mGroups.values()) {
            if (me != null && group.mMembers.contains(me)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** Lets a user who applied into a group the current account belongs to. */
    public synchronized void acceptApplication(String username, String groupId) throws EaseMobException {
        EMGroup group = mGroups.get(groupId);
        String me = EMChatManager.getInstance().getCurrentUser();
        if (group == null || me == null || !group.mMembers.contains(me)) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        if (!group.mMembers.contains(username)) {
            group.mMembers.add(username);
        }
    }
}
