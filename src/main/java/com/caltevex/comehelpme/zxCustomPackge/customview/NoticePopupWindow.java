package com.caltevex.comehelpme.zxCustomPackge.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caltevex.comehelpme.R;

/**
 * Bottom menu of the notice and mood screens. Its buttons (btnUpload, btnEditTone, btnRecord,
 * btnCancel) report to the listener that opened it; the tag and type pick which show and their text.
 */
public class NoticePopupWindow extends PopupWindow {

    public NoticePopupWindow(Context context, View.OnClickListener listener, String tag, int type) {
        super(View.inflate(context, R.layout.popup_mood_notice, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        Button upload = (Button) view.findViewById(R.id.btnUpload);
        Button editTone = (Button) view.findViewById(R.id.btnEditTone);
        Button record = (Button) view.findViewById(R.id.btnRecord);
        Button cancel = (Button) view.findViewById(R.id.btnCancel);
        if ("Mood_Dynamic_one".equals(tag)) {
            // 发动态：相册 / 拍照
            upload.setVisibility(View.GONE);
            editTone.setText("从相册选择");
            record.setText("拍照");
        } else if ("Mood_Dynamic_two".equals(tag)) {
            upload.setText("从相册选择");
            editTone.setVisibility(View.GONE);
            record.setText("拍照");
        } else if ("Notice".equals(tag)) {
            // type 0: a reply to me, which can be answered
            upload.setText("回复");
            upload.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            editTone.setText("查看详情");
            record.setText("删除");
        } else {
            // detail_f: my own comment, detail_t: someone else's; type 2: already praised
            upload.setText(type == 2 ? "取消赞" : "赞");
            editTone.setVisibility(View.GONE);
            record.setText("detail_f".equals(tag) ? "删除" : "回复");
        }
        upload.setOnClickListener(listener);
        editTone.setOnClickListener(listener);
        record.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
