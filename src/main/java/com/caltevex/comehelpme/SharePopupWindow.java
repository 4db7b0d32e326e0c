/*
 * Shows a grid of share targets and sends one ShareModel to the tapped target. initShareParams
 * turns the model into webpage-type ShareSDK parameters plus a plain SMS text. showShareWindow, or
 * a subclass, passes parallel icon, label and platform-name arrays to showTargets, which fills the
 * grid. A tap calls share with the platform name at that position and then closes the sheet. Call
 * initShareParams and setPlatformActionListener before any tap, because share reads both at that
 * moment.
 */
package com.caltevex.comehelpme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet: a tap on a target shares the ShareModel there through ShareSDK, whose outcome
 * reaches the PlatformActionListener; "短信" hands the text to the phone's SMS app.
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Pseudo platform name that share catches before asking ShareSDK; it is never looked up as a
     * ShareSDK platform.
     */
    private static final String SMS = "ShortMessage";

    protected Activity mActivity;
    private PlatformActionListener mListener;
    /**
     * Built by initShareParams and handed unchanged to whichever ShareSDK platform is tapped.
     */
    private Platform.ShareParams mShareParams;
    /**
     * Title, text and URL joined by single spaces: title "T", text "X" and URL "U" give "T X U"; a
     * null part appears as "null".
     */
    private String mSmsText;

    public SharePopupWindow(Activity activity) {
        super(View.inflate(activity, R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void initShareParams(ShareModel model) {
        mShareParams = new Platform.ShareParams();
        mShareParams.setShareType(Platform.SHARE_WEBPAGE);
        mShareParams.setTitle(model.getTitle());
        mShareParams.setText(model.getText());
        mShareParams.setUrl(model.getUrl());
        mShareParams.setTitleUrl(model.getUrl());
        mShareParams.setImageUrl(model.getImageUrl());
        mSmsText = model.getTitle() + " " + model.getText() + " " + model.getUrl();
    }

    /**
     * Type 0, the only one the app uses, offers every target.
     */
    public void showShareWindow(int type) {
        // The three arrays are parallel, so index i of each describes the same target; keep them
        // in the same order.
        showTargets(new int[]{R.drawable.share_weixin, R.drawable.share_friend, R.drawable.share_qq,
                        R.drawable.share_qzone, R.drawable.share_sms},
                new String[]{"微信好友", "朋友圈", "QQ", "QQ空间", "短信"},
                new String[]{Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SMS});
    }

    /**
     * One map per icon, with keys "icon" and "name" that SimpleAdapter binds to the row's image
     * and text views. The tapped position indexes straight into platforms, and the loop reads
     * names at each icon index, so names and platforms need an entry for every icon.
     */
    protected void showTargets(int[] icons, String[] names, final String[] platforms) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", icons[i]);
            item.put("name", names[i]);
            items.add(item);
        }
        GridView grid = (GridView) getContentView().findViewById(R.id.share_grid);
        grid.setAdapter(new SimpleAdapter(mActivity, items, R.layout.item_share,
                new String[]{"icon", "name"}, new int[]{R.id.share_item_icon, R.id.share_item_name}));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                share(platforms[position]);
                dismiss();
            }
        });
    }

    private void share(String name) {
        // The SMS target bypasses ShareSDK: ACTION_SENDTO with a bare "smsto:" opens an SMS app
        // with mSmsText as the draft body.
        if (SMS.equals(name)) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                        .putExtra("sms_body", mSmsText));
            } catch (Exception e) {
                ToastUtils.makeText(mActivity, "没有可用的短信应用");
            }
            return;
        }
        // Any other name is looked up by its ShareSDK NAME constant. The listener is attached
        // before share so this share's result reaches it.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(mListener);
        platform.share(mShareParams);
    }
}
