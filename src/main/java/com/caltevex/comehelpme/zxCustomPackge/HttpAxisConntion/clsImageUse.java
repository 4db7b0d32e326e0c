package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class clsImageUse {
	/**
	 * Bitmap存为File
	 * 
	 * @param bitmap
	 * @param savePath
	 * @return
	 */
	public boolean saveBitmap(Bitmap bitmap, String savePath) {
		boolean isOk = false;
				try{
		if (bitmap != null && (!savePath.equals(""))) {// 路径是否为空，
														// bitmap是否为空

			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			File file = new File(savePath);
			BufferedOutputStream bos = null;
			try {
				file.createNewFile();
				bos = new BufferedOutputStream(
						new FileOutputStream(file));
				// 将bitmap压缩存入到baos
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				// 将baos中的数据写入到缓存中
				byte[] cache = baos.toByteArray();// 读出数据
				bos.write(cache);
				bos.flush();
				bos.close();
				isOk = true;
			} catch (IOException ex) {
				Log.d("BITMAP", String.valueOf(ex.getMessage()));
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			return isOk;

		}
				}catch(Throwable ex){
					throw ex;
				}
		return isOk;
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param path
	 * @return
	 */
	public boolean deleteTempFile(String path) throws IOException {
		boolean isOk = true;
		File file = new File(path);
		if (file != null && file.exists()) {
			if (!file.delete()) {
				isOk = false;
			}
		}
		return isOk;
	}

	/**
	 * 获取网络图片数据
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(60 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;
	}

	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200)
			return conn.getInputStream();
		return null;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public void saveBitmap(Bitmap bitmap) throws IOException {
		File file = new File("/sdcard/picture/image.png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
				out.flush();
				out.close();
			} else {
				throw new IOException("compress failed");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {

		String string = "";
		try {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
			byte[] bytes = bStream.toByteArray();
			string = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (OutOfMemoryError e) {

		}
		return string;
	}

	public Bitmap stringtoBitmap(String string) {
		// 内存中会一直存在
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将Base64图片按照指定尺寸缩放
	 * 
	 * @param s
	 * @param nWidth
	 * @param nHeight
	 */
	public Bitmap funSmallPictrue(String s, int nWidth, int nHeight) {
		Bitmap bitmapOrg = this.stringtoBitmap(s);
		if (bitmapOrg == null) {
			return null;
		}

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		int newWidth = nWidth;
		int newHeight = nHeight;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;

	}

	/**
	 * 将相册的图片按照指定尺寸将图片变小 并展现
	 * 
	 * @param path
	 * @param DESIREDWIDTH
	 * @param DESIREDHEIGHT
	 */
	public Bitmap funSmallPictrueByPathCrop(String path, final int DESIREDWIDTH,
			final int DESIREDHEIGHT) {

		Bitmap scaledBitmap = null;
		Bitmap bitmap = null;
		try {
			bitmap = ZoomInOrOut.decodePath(path, DESIREDWIDTH, DESIREDHEIGHT,
					ZoomInOrOut.ScalingLogic.CROP);
			if (bitmap.getWidth() <= DESIREDWIDTH
					&& bitmap.getHeight() <= DESIREDHEIGHT) {
				// Same bitmap is returned if sizes are the same
			} else {
				scaledBitmap = ZoomInOrOut.createScaledBitmap(bitmap, DESIREDWIDTH,
						DESIREDHEIGHT, ZoomInOrOut.ScalingLogic.CROP);
			}
			if (scaledBitmap != null) {
				bitmap = scaledBitmap;
			}
		} catch (Throwable ex) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 将相册的图片按照指定尺寸将图片变小 并展现
	 * 
	 * @param path
	 * @param DESIREDWIDTH
	 * @param DESIREDHEIGHT
	 */
	public Bitmap decodeFile(String path, final int DESIREDWIDTH,
			final int DESIREDHEIGHT) {

		Bitmap scaledBitmap = null;
		Bitmap bitmap = null;
		try {
			bitmap = ZoomInOrOut.decodeFile(path, DESIREDWIDTH,
					DESIREDHEIGHT, ZoomInOrOut.ScalingLogic.CROP);
			if (bitmap.getWidth() <= DESIREDWIDTH
					&& bitmap.getHeight() <= DESIREDHEIGHT) {
				// Same bitmap is returned if sizes are the same
			} else {
				scaledBitmap = ZoomInOrOut.createScaledBitmap(bitmap, DESIREDWIDTH,
						DESIREDHEIGHT, ZoomInOrOut.ScalingLogic.CROP);
			}
			if (scaledBitmap != null) {
				bitmap = scaledBitmap;
			}
		} catch (Throwable ex) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 释放图片资源 （删除BIT内存）
	 * 
	 * @param TmpImg
	 */
	public void funDeleteMery(ImageView TmpImg) {
		try {
			try {
				if (TmpImg != null) {
					BitmapDrawable dr = (BitmapDrawable) TmpImg.getDrawable();
					if (dr != null) {
						Bitmap bt = dr.getBitmap();
						if (bt != null) {
							TmpImg.setImageBitmap(null);
							if (!bt.isRecycled()) {
							}
						}
					}

					BitmapDrawable dr1 = (BitmapDrawable) TmpImg.getBackground();
					if (dr1 != null) {
						Bitmap bt = dr1.getBitmap();
						if (bt != null) {
							TmpImg.setBackgroundDrawable(null);
							if (!bt.isRecycled()) {
								bt.recycle();
							}
						}
					}
				}
				System.gc();
			} catch (Exception ex) {
				Log.w("内存出错", String.valueOf(ex.getMessage()));
			}
		} catch (Throwable ex) {
			throw ex;
		}
	}

	/**
	 * 释放图片资源 （删除BIT内存）
	 * 
	 * @param LyTmp
	 */
	public void funDeleteView(LinearLayout LyTmp) {
		if (LyTmp != null) {
			for (int i = 0; i < LyTmp.getChildCount(); i++) {
				if (LyTmp.getChildAt(i) != null) {
					if (LyTmp.getChildAt(i) instanceof ImageView) {
						ImageView img3 = (ImageView) LyTmp.getChildAt(i);
						clsImageUse cIU3 = new clsImageUse();
						cIU3.funDeleteMery(img3);
					} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
						funDeleteAllViewMery(LyTmp.getChildAt(i));
					}

				}
			}
		}
	}

	/**
	 * 释放图片资源 （删除BIT内存）
	 * 
	 * @param LyTmp
	 */
	public void funDeleteView(ViewPager LyTmp) {
		if (LyTmp != null) {
			for (int i = 0; i < LyTmp.getChildCount(); i++) {
				if (LyTmp.getChildAt(i) != null
						&& LyTmp.getChildAt(i) instanceof ImageView) {
					ImageView img3 = (ImageView) LyTmp.getChildAt(i);
					clsImageUse cIU3 = new clsImageUse();
					cIU3.funDeleteMery(img3);
				}
			}
		}
	}

	/**
	 * 释放图片资源 （删除BIT内存）
	 * 
	 * @param vTmp
	 */
	public void funDeleteAllViewMery(View vTmp) {
		if (vTmp != null) {

			LinearLayout LyTmp = null;
			ViewPager vpTmp = null;
			RelativeLayout ryTmp = null;
			FrameLayout fyTmp = null;
			ListView lvTmp = null;
			if (vTmp instanceof LinearLayout) {
				LyTmp = (LinearLayout) vTmp;
			} else if (vTmp instanceof ViewPager) {
				vpTmp = (ViewPager) vTmp;
			} else if (vTmp instanceof RelativeLayout) {
				ryTmp = (RelativeLayout) vTmp;
			} else if (vTmp instanceof FrameLayout) {
				fyTmp = (FrameLayout) vTmp;
			} else if (vTmp instanceof ListView) {
				lvTmp = (ListView) vTmp;
			}
			// view 基本的变量 如背景都清除。
			funDeleteViewMery(vTmp);

			if (LyTmp != null || vpTmp != null || ryTmp != null
					|| fyTmp != null || lvTmp != null) {
				if (LyTmp != null) {
					for (int i = 0; i < LyTmp.getChildCount(); i++) {
						if (LyTmp.getChildAt(i) != null) {
							if (LyTmp.getChildAt(i) instanceof ImageView) {
								ImageView img3 = (ImageView) LyTmp
										.getChildAt(i);
								clsImageUse cIU3 = new clsImageUse();
								cIU3.funDeleteMery(img3);
							} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
								funDeleteAllViewMery(LyTmp.getChildAt(i));
							}
							if (LyTmp.getChildAt(i) != null) {
								LyTmp.removeViewAt(i);
								i--;
							}

						}
					}
					LyTmp.removeAllViews();
				} else if (vpTmp != null) {
					for (int i = 0; i < vpTmp.getChildCount(); i++) {
						if (vpTmp.getChildAt(i) != null) {
							if (vpTmp.getChildAt(i) instanceof ImageView) {
								ImageView img3 = (ImageView) vpTmp
										.getChildAt(i);
								clsImageUse cIU3 = new clsImageUse();
								cIU3.funDeleteMery(img3);
							} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
								funDeleteAllViewMery(vpTmp.getChildAt(i));
							}
						}
					}
					vpTmp.removeAllViews();
				} else if (ryTmp != null) {
					for (int i = 0; i < ryTmp.getChildCount(); i++) {
						if (ryTmp.getChildAt(i) != null) {
							if (ryTmp.getChildAt(i) instanceof ImageView) {
								ImageView img3 = (ImageView) ryTmp
										.getChildAt(i);
								clsImageUse cIU3 = new clsImageUse();
								cIU3.funDeleteMery(img3);
							} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
								funDeleteAllViewMery(ryTmp.getChildAt(i));
							}
						}
					}
					ryTmp.removeAllViews();
				} else if (fyTmp != null) {
					for (int i = 0; i < fyTmp.getChildCount(); i++) {
						if (fyTmp.getChildAt(i) != null) {
							if (fyTmp.getChildAt(i) instanceof ImageView) {
								ImageView img3 = (ImageView) fyTmp
										.getChildAt(i);
								clsImageUse cIU3 = new clsImageUse();
								cIU3.funDeleteMery(img3);
							} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
								funDeleteAllViewMery(fyTmp.getChildAt(i));
							}
						}
					}
					fyTmp.removeAllViews();
				} else if (lvTmp != null) {
					for (int i = 0; i < lvTmp.getChildCount(); i++) {
						if (lvTmp.getChildAt(i) != null) {
							if (lvTmp.getChildAt(i) instanceof ImageView) {
								ImageView img3 = (ImageView) lvTmp
										.getChildAt(i);
								clsImageUse cIU3 = new clsImageUse();
								cIU3.funDeleteMery(img3);
							} else {// 如果是View类型的,函数里会判是否是图片（如果是 函数里就直接删除 如果不是就不做额外的处理直接 删除）
								funDeleteAllViewMery(lvTmp.getChildAt(i));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 释放View资源 （删除BIT内存）
	 * 
	 * @param vTmp
	 */
	public void funDeleteViewMery(View vTmp) {
		try {
			try {

				vTmp.setBackgroundDrawable(null);

			} catch (Exception ex) {
				Log.w("内存出错", String.valueOf(ex.getMessage()));
			}
		} catch (Throwable ex) {
			throw ex;
		}
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap readBitMap(Context context, int resId) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * 从数据库读取图片再组装成图片
	 * 
	 * @param ctx
	 * @param sPicLx
	 * @param sTpnm
	 * @return
	 */
	public Bitmap getPicBitmap(Context ctx, String sPicLx, String sTpnm) {
		Bitmap bitmap = null;
		App cPd = (App) ctx.getApplicationContext();
		String sTableName = "Tab_" + cPd.getYhnm() + "_20005_0_1";
		try {
			String sSql = "select C_6 from " + sTableName + " where C_4="
					+ sPicLx + " and C_5=" + sTpnm;
			String sValue = new SQLDatabaseSY().funSelectDataToString(ctx,
					sSql);

			if (!(sValue == null || sValue.equals(""))) {
				// 将图片转为 Bitmap
				bitmap = this.stringtoBitmap(sValue);
			}

		} catch (Exception ex) {

		} catch (Throwable ex1) {
			throw ex1;
		}

		return bitmap;
	}

	/**
	 * 从数据库读取图片的时间
	 * 
	 * @param ctx
	 * @param sPicLx
	 * @param sTpnm
	 * @return
	 */
	public String getPicTime(Context ctx, String sPicLx, String sTpnm) {
		App cPd = (App) ctx.getApplicationContext();
		String sTableName = "Tab_" + cPd.getYhnm() + "_20005_0_1";
		String s = "";
		try {
			String sSql = "select C_3 from " + sTableName + " where C_4="
					+ sPicLx + " and C_5=" + sTpnm;
			String sValue = new SQLDatabaseSY().funSelectDataToString(ctx,
					sSql);
			if (sValue == null) {
				s = "";
			} else if (sValue.equals("")) {
				s = "";
			} else {
				s = sValue;
			}

		} catch (Exception ex) {

		}catch (Throwable ex) {
			throw ex;
		}

		return s;

	}

	/**
	 * 将 20005 数据中的网络图片地址转为 Base64 图片数据
	 * 
	 * @param sHsnm
	 * @param sReturn
	 * @return
	 */
	public String[] funGetRealBase64Data(String sHsnm, String[] sReturn) {
		if ("20005".equals(sHsnm)) {
			String[] sArrTmpChar4 = clsBase.funSplitBychar(sReturn[1], 4);
			if (sArrTmpChar4.length == 2) {
				String[] sArrTmp = clsBase.funSplitBychar(sArrTmpChar4[0], 1);
				if (sArrTmp.length >= 7) {

					String sStart = sArrTmp[5].length() >= 7 ? sArrTmp[5].substring(0, 7) : "";
					if ("http://".equals(sStart)) {
						// 获取网络的图片
						Bitmap bitmap = this.funGetNetWorkBitmap(sArrTmp[5]);
						String sBase64 = "";
						if (bitmap != null) {
							sBase64 = this.bitmaptoString(bitmap, 100);
						}
						if (sBase64 == null || "".equals(sBase64)) {
							sArrTmp[5] = "";
							sArrTmp[2] = "";
						} else {
							sArrTmp[5] = sBase64;
						}

						String sStrTmp = "";
						for (int i = 0; i < sArrTmp.length; i++) {
							if (i == 0) {
								sStrTmp = sArrTmp[i];
							} else {
								sStrTmp = sStrTmp + '\u0001' + sArrTmp[i];
							}
						}
						sReturn[1] = sStrTmp + "\u0004" + sArrTmpChar4[1];
					}

				}
			}
		}
		return sReturn;
	}

	/**
	 * 获取网络上的图片
	 * 
	 * @param sUrlStr
	 * @return
	 */
	public Bitmap funGetNetWorkBitmap(String sUrlStr) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(sUrlStr);

			HttpURLConnection urlConn = (HttpURLConnection) imgUrl
					.openConnection();

			urlConn.setDoInput(true);

			urlConn.connect();

			InputStream is = urlConn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogTool.d("图片的Http地址1", sUrlStr);
		} catch (IOException e) {
			e.printStackTrace();
			LogTool.d("图片的Http地址2", sUrlStr);
		} catch (Exception e) {
			e.printStackTrace();
			LogTool.d("图片的Http地址3", sUrlStr);
		}
		return bitmap;
	}

	/**
	 * 通过路径返回图片
	 * 
	 * @param srcPath
	 * @param nCompare
	 * @return
	 */
	public static Bitmap funGetBitmapByPath(String srcPath, int nCompare)
			throws Exception {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280f;// 这里设置高度为1280f
		float ww = 720f;// 这里设置宽度为720f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		if (nCompare == 0) {
			// 压缩好比例大小后再进行质量压缩
			bitmap = funCompressImage(bitmap);
		}
		return bitmap;
	}

	/**
	 * 质量压缩图片，直到小于100KB
	 * 
	 * @param image
	 */

	public static Bitmap funCompressImage(Bitmap image) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片大于100kb则继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

	public static String funConvertBitmapToString(Bitmap bitmap)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		byte[] buffer = baos.toByteArray();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	public class MD5 {

		public String getMD5(String content) {
			try {
				MessageDigest digest = MessageDigest
						.getInstance("MD5");
				digest.update(content.getBytes());
				return getHashString(digest);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return null;
		}

		private String getHashString(MessageDigest digest) {

			StringBuilder builder = new StringBuilder();

			for (byte b : digest.digest()) {
				builder.append(Integer.toHexString((b >> 4) & 0xf));
				builder.append(Integer.toHexString(b & 0xf));
			}

			return builder.toString();

		}

	}
}
