// Stand-in for ShareSDK's WechatClientNotExistException: sharing to WeChat failed because WeChat is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
