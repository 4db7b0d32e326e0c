// Stand-in for the Easemob 2.x SDK's EMGroup: a chat group; its nick is the group name.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
    final List<String> mMembers = new ArrayList<>();

    EMGroup(String groupId, String groupName) {
        super(groupId);
        mNick = groupName;
    }

    public String getGroupId() {
        return mUsername;
    }

    public String getGroupName() {
        return mNick;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(mMembers);
    }
}
