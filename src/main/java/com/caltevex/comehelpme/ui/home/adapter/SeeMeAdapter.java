/*
 * Visitor avatar grid for the "who viewed me" page. It gives GroupImageAdapter a fresh empty user
 * list, so the grid starts with no cells.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;

import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.friend.adapter.GroupImageAdapter;

import java.util.ArrayList;

/**
 * 谁看过我：访客头像格。应用和服务端都不记录访客，列表为空
 */
public class SeeMeAdapter extends GroupImageAdapter {

    public SeeMeAdapter(Context context, int state) {
        super(context, new ArrayList<User>());
    }
}
