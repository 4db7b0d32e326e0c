/*
 * Lists the chat blacklist in a grid and lets entries be removed from it. The names come from the
 * chat contact manager, are sorted, and are handed to PrivacyAdapter; a returned result carrying a
 * grid position picks the name to unblock. The unblock call runs on a worker thread, and the local
 * list and grid change only after it succeeds.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.adapter.PrivacyAdapter;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

public class PrivacyActivity extends BaseActivity {

    private GridView mGridView;

    //聊天黑名单
    private List<String> blacklist;
    private PrivacyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        initTitle();
        setHideMenu();
        setBaseTitle("黑名单");
        mGridView = (GridView) findViewById(R.id.gv_follow);
        // When the manager returns null, no adapter is created and the grid stays empty.
        blacklist = EMContactManager.getInstance().getBlackListUsernames();
        if (blacklist != null) {
            Collections.sort(blacklist);
            adapter = new PrivacyAdapter(PrivacyActivity.this, blacklist);
            mGridView.setAdapter(adapter);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode==1){
                // The position indexes the sorted blacklist as shown in the grid, and -1 means the
                // result named no entry; data must be non-null whenever request 1 returns
                // RESULT_OK.
                int position = data.getIntExtra("position", -1);
                if (position!=-1){
                    String tobeRemoveUser = blacklist.get(position);
                    // 移出黑名单
                    removeOutBlacklist(tobeRemoveUser);
                }
            }

        }
    }

    /**
     * 移出黑名单
     */
    void removeOutBlacklist(final String tobeRemoveUser) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在移出...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The contact manager call blocks, so it runs off the main thread; every dialog and view
        // change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 移出黑名单
                    EMContactManager.getInstance().deleteUserFromBlackList(tobeRemoveUser);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // 刷新黑名单
                            blacklist.remove(tobeRemoveUser);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (final EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            ToastUtils.makeText(getApplicationContext(), "移出失败");
                        }
                    });
                }
            }
        }).start();

    }
}
