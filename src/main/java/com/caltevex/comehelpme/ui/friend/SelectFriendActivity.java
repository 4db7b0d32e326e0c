/*
 * Lets the user tick several contacts and returns their account names joined by commas. onCreate
 * builds two parallel lists from the contact map: accounts for the result and display names for
 * the checkbox list, so row i on screen is account i. The confirm button reads the checked
 * positions and joins the matching accounts. It then finishes with RESULT_OK and the "select"
 * extra, or, if nothing is ticked, shows a toast and stays open.
 */
package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.easemob.AppHXSDKHelper;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从环信好友中多选，确定后以 "select"(所选环信账号，逗号分隔) 返回
 */
public class SelectFriendActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Parallel to the names shown in the list, so index i here is row i on screen.
     */
    private List<String> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        initTitle();
        setBaseTitle("选择好友");
        setHideMenu();
        List<String> names = new ArrayList<>();
        for (String account : App.getInstance().getContactList().keySet()) {
            User user = App.getInstance().getContactList().get(account);
            // The apply/notice entry is skipped before either list is filled, which keeps the two
            // lists aligned.
            if (AppHXSDKHelper.NOTICE_APPLY.equals(account)) {
                continue;
            }
            accounts.add(account);
            // Contacts with a null or empty nickname are shown by their account name.
            names.add(TextUtils.isEmpty(user.getNickname()) ? account : user.getNickname());
        }
        mListView = (ListView) findViewById(R.id.lv_select_friend);
        // Multiple-choice mode is what makes getCheckedItemPositions below report every ticked
        // row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.btn_select_friend_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder select = new StringBuilder();
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                for (int i = 0; i < accounts.size(); i++) {
                    if (checked.get(i)) {
                        // Adds a separator only between entries. Example: ticking rows 0 and 2 of
                        // a, b, c gives "a,c", with no leading comma.
                        select.append(select.length() == 0 ? "" : ",").append(accounts.get(i));
                    }
                }
                // If nothing is ticked, the activity stays open and sets no result.
                if (select.length() == 0) {
                    ToastUtils.makeText(SelectFriendActivity.this, "请选择好友");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("select", select.toString()));
                finish();
            }
        });
    }
}
