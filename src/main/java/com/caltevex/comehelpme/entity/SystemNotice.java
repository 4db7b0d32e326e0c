/*
 * Holds a title, content text and a long createtime with getters and setters; because createtime
 * is a long, values beyond the int range fit.
 */
package com.caltevex.comehelpme.entity;

/**
 * 系统公告
 */
public class SystemNotice {
    private String title;
    private String content;
    private long createtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
