/*
 * Shows a notice passed in through the "title", "content" and "data" extras, with the content
 * rendered as HTML by Html.fromHtml so its markup becomes styled text.
 */
package com.caltevex.comehelpme.ui.setting;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class NoticeInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_info);
        initTitle();
        setHideMenu();
        setBaseTitle("详细信息");

        TextView title = (TextView) findViewById(R.id.notice_info_title);
        TextView content = (TextView) findViewById(R.id.notice_info_content);
        TextView time  = (TextView) findViewById(R.id.notice_info_time);
        // getExtras() is not null-checked, so this activity must be started with extras.
        title.setText(getIntent().getExtras().getString("title"));
        content.setText(Html.fromHtml(getIntent().getExtras().getString("content")));
        time.setText(getIntent().getExtras().getString("data"));
    }
}
