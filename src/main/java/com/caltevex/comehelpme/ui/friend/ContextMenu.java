/*
 * Shows a long-press menu for one chat message and reports the chosen action back to the activity
 * that opened it. onCreate reads the "position", "type" and "flag" extras. It hides copy unless
 * the message is plain text with flag 0, and hides forward for voice messages or flag 2. onClick
 * maps the tapped view to a result code, sends position back with it, and always finishes. A tap
 * on the outer layout finishes without setResult, so the caller gets the default RESULT_CANCELED.
 */
package com.caltevex.comehelpme.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caltevex.comehelpme.R;
import com.easemob.chat.EMMessage;

/**
 * 长按消息的菜单：复制(纯文字)、删除、转发(订单卡片和语音不能转发)。
 * 选中项作为结果码返回，"position" 原样带回；点菜单外关闭。
 */
public class ContextMenu extends Activity implements View.OnClickListener {

    /**
     * Values 1 to 3 differ from RESULT_CANCELED (0) and RESULT_OK (-1), so the caller can tell a
     * choice from a dismissal by the result code alone.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.context_menu);
        // Defaults to -1 when the extra is missing, and that -1 is what each result then carries
        // back.
        position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", -1);
        // flag：2 订单卡片，4 名片
        int flag = getIntent().getIntExtra("flag", 0);
        View copy = findViewById(R.id.txt_menu_copy);
        View forward = findViewById(R.id.txt_menu_forward);
        // type is compared with the enum ordinal, so the caller must send ordinal(). Example: a
        // text message with flag 4 still hides copy, because copy needs flag 0.
        copy.setVisibility(type == EMMessage.Type.TXT.ordinal() && flag == 0 ? View.VISIBLE : View.GONE);
        // A card with flag 4 stays forwardable; only voice messages and flag 2 hide forward.
        forward.setVisibility(type == EMMessage.Type.VOICE.ordinal() || flag == 2 ? View.GONE : View.VISIBLE);
        copy.setOnClickListener(this);
        forward.setOnClickListener(this);
        findViewById(R.id.txt_menu_delete).setOnClickListener(this);
        // The outer layout also routes to onClick, where no case matches its id, so only finish()
        // runs.
        findViewById(R.id.layout_context_menu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_menu_copy:
                setResult(RESULT_CODE_COPY, new Intent().putExtra("position", position));
                break;
            case R.id.txt_menu_delete:
                setResult(RESULT_CODE_DELETE, new Intent().putExtra("position", position));
                break;
            case R.id.txt_menu_forward:
                setResult(RESULT_CODE_FORWARD, new Intent().putExtra("position", position));
                break;
        }
        finish();
    }
}
