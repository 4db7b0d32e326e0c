// Stand-in for the Easemob 2.x SDK's FileMessageBody: a message carrying a file. The in-process chat
// service keeps the sender's file, so its remote address is that file once sent and nothing is downloaded.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    String mLocalUrl;
    String mRemoteUrl;
    EMCallBack mDownloadCallback;

    FileMessageBody(File file) {
        mLocalUrl = file != null ? file.getAbsolutePath() : null;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    /** Told when a download of the file ends; files here are never downloaded. */
    public void setDownloadCallback(EMCallBack callback) {
        mDownloadCallback = callback;
    }
}
