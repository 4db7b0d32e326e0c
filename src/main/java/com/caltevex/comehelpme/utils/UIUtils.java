/*
 * Static factories for Universal Image Loader display options. Each one names the placeholder
 * image to show while loading, for an empty URI or on failure. Every factory builds a new options
 * object on each call, turns off the memory cache, turns on the disk cache, decodes as RGB_565 and
 * applies EXIF orientation. getDisplayImageSign sets no loading placeholder, and only
 * getDisplayImageSquare also scales images EXACTLY.
 */
package com.caltevex.comehelpme.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltevex.comehelpme.R;

/**
 * UI通用工具
 */
public class UIUtils {
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDisplayImageRectangle() {
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, so it saves memory at
		// the cost of the alpha channel.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_rectangle)
				.showImageForEmptyUri(R.drawable.default_rectangle)
				.showImageOnFail(R.drawable.default_rectangle)
				.cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDisplayImageShopOpen() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_open)
				.showImageForEmptyUri(R.drawable.shop_open)
				.showImageOnFail(R.drawable.shop_open)
				.cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	
	
	
	/**
	 * The same settings as the other factories, but the placeholder is taken from the mipmap
	 * resources instead of drawables.
	 */
	public static DisplayImageOptions getDisplayShopImageSquare() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_shop_ne)
				.showImageForEmptyUri(R.mipmap.default_shop_ne)
				.showImageOnFail(R.mipmap.default_shop_ne)
				.cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDisplayImageSquare() {
		// EXACTLY decodes the image scaled to the target view's size; ShoppingCarUtils uses this
		// option set for its goods popup image.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square)
				.showImageForEmptyUri(R.drawable.default_square)
				.showImageOnFail(R.drawable.default_square)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDisplayImageHead() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	@SuppressWarnings("deprecation")
	public static DisplayImageOptions getDisplayImageSign() {
		// With no loading placeholder, the view keeps its current image until the load succeeds or
		// fails.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.sign)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sign)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.build();
	}
	
	public static DisplayImageOptions getDisplayImageShop() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_shop)
				.showImageForEmptyUri(R.drawable.default_shop)
				.showImageOnFail(R.drawable.default_shop)
				.cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}
	
	
	/**
	 * Shows the network toast only when CommonUtils reports no connection; otherwise it does
	 * nothing.
	 */
	public static void showNotInter(Context context) {
		if (!CommonUtils.isNetWorkConnected(context)) {
			ToastUtils.makeTextWifi(context);
		}
	}
}
