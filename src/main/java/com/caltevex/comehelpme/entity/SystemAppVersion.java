/*
 * Holds two strings, versionno and downloadlink, with getters and setters; nothing here compares
 * versions or fetches the link.
 */
package com.caltevex.comehelpme.entity;

/**
 * 最新版本
 */
public class SystemAppVersion {
    private String versionno;
    private String downloadlink;

    public String getVersionno() {
        return versionno;
    }

    public void setVersionno(String versionno) {
        this.versionno = versionno;
    }

    public String getDownloadlink() {
        return downloadlink;
    }

    public void setDownloadlink(String downloadlink) {
        this.downloadlink = downloadlink;
    }
}
