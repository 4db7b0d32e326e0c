/*
 * Share sheet that fills its parameters from the model at construction and, through a no-argument
 * showShareWindow, offers only WeChat friends and moments via the parent's showTargets.
 */
package com.caltevex.comehelpme;

import android.app.Activity;

import com.caltevex.comehelpme.entity.ShareModel;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet with the WeChat targets only (friends and moments).
 */
public class ShareWeiXinPopupWindow extends SharePopupWindow {

    public ShareWeiXinPopupWindow(Activity activity, ShareModel model) {
        super(activity);
        initShareParams(model);
    }

    public void showShareWindow() {
        showTargets(new int[]{R.drawable.share_weixin, R.drawable.share_friend},
                new String[]{"微信好友", "朋友圈"},
                new String[]{Wechat.NAME, WechatMoments.NAME});
    }
}
