package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.caltevex.comehelpme.utils.LogTool;

/**
 * 说明：图片缓存类
 *
 */

public class clsVisbleImage {
	//共享实例
	private static clsVisbleImage mVisbleImg = new clsVisbleImage();
	private LruCache<String, Bitmap> mImageMemoryCache;

	public static clsVisbleImage getmVisbleImg() {
		return mVisbleImg;
	}
	public clsVisbleImage() {
		//获取程序可用最大内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Units are KB. A 256 MB heap gives 262144 KB, so the cache holds 65536 KB.
		int cacheSize = maxMemory / 4;
		mImageMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			/**
			 * 获取要存储的每个元素的大小（单元个数）
			 */
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Must return KB to match the cache size unit.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}
	
	/**
	 * 缓存一份图片到内存中
	 * Add a Bitmap to memory cache
	 *
	 * @param key
	 * @param bitmap
	 */
	public void funAddBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Removed first so the new bitmap always replaces the old one. A null bitmap just deletes
		// the entry.
		mImageMemoryCache.remove(key);
		if (getBitmapFromMemCache(key) == null) {
			if (bitmap != null) {
                LogTool.d("handeler9", "bitmap写入:"+key);
				mImageMemoryCache.put(key, bitmap);
			}
		}
	}
	
	/**
	 * 从内存中删除一份图片
	 * remove a Bitmap to memory cache
	 *
	 * @param key
	 */
	public void funRemoveBitmapToMemoryCache(String key) {
		mImageMemoryCache.remove(key);
	}
	
	/**
	 * Get a Bitmap from memory cache
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mImageMemoryCache.get(key);
	}
	
}
