/*
 * Callback for image-load progress: reports the URL, bytes read out of the total, whether loading
 * finished, and any Glide error.
 */
package com.caltevex.comehelpme.glide4loader.support;

import com.bumptech.glide.load.engine.GlideException;

/**
 * <p/>
 * 功能描述:加载进度刷新回调
 * <p/>
 */
public interface OnProgressListener {
    public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException e);
}
