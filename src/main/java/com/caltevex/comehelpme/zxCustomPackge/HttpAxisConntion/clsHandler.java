package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class clsHandler {
	protected clsHandler Hanlder;
	protected Context ctx;
	protected String[] sArrDataTmp;
	protected HandlderCallBack hCallBack;

	public interface HandlderCallBack {
		public abstract void funThreadNoticNowData(String sFunNm, boolean bSuccess, String[] sArrData);

		public abstract void funThreadNoticThreadEnd( clsConnectBean clsCb);

		public abstract void funThreadNoticTextview( TextView tView, String sKey,
				String sPath, String sName);

		public abstract void funThreadNoticImagview(String sKey, String sPath,
				String sName);

		public abstract void funThreadNoticeLoadView(String sFunNm);

	}

	public clsHandler(Context ctx) {
		this.ctx = ctx;
		Hanlder = this;
	}

	public clsHandler(Context ctx, HandlderCallBack mCallBack) {
		this.ctx = ctx;
		Hanlder = this;
		hCallBack = mCallBack;
	}

	public clsHandler getHanlder() {
		return Hanlder;
	}

	public Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				clsConnectBean clsCb = (clsConnectBean) msg.obj;
				if (clsCb.issReturnChangeType()) {
					if (clsCb.getnAccessType() == 1) {
						sArrDataTmp = clsCb.getsArrParam();
						if (sArrDataTmp.length == 6) {
							if ((TextUtils.isEmpty(sArrDataTmp[5]) || sArrDataTmp[5].equals("0")) && hCallBack!=null) {
								hCallBack.funThreadNoticeLoadView(clsCb.getsFunNm());
							}
						}
					}else if (clsCb.getnAccessType() == 2) {
						sArrDataTmp = clsCb.getsArrParam();
						if (sArrDataTmp.length == 6) {
							// append a trailing field so split keeps empty parts separated by \u0001
							sArrDataTmp[3] += (char) 1 + " ";
							String[] sArrTpnm = sArrDataTmp[3].split(String.valueOf((char) 1));
							if(sArrTpnm.length == 4){
								if(clsCb.getObjView() instanceof ImageView){
									ImageView ImgView = (ImageView) clsCb.getObjView();
									new clsDataBase().funLoadPicView(ctx,ImgView,sArrTpnm[0],sArrTpnm[1]);
								}
								if (hCallBack != null) {
									hCallBack.funThreadNoticImagview(sArrDataTmp[2], sArrTpnm[0], sArrTpnm[1]);
								}
							}
						}
					}else if (clsCb.getnAccessType() == 3) {
						sArrDataTmp = clsCb.getsReturnArrData();
						if (sArrDataTmp == null) {
							sArrDataTmp = new String[1];
							sArrDataTmp[0] = "服务器无数据返回";
							if (hCallBack != null) {
								hCallBack.funThreadNoticNowData(clsCb.getsFunNm(), false,sArrDataTmp);
							}
						} else if (sArrDataTmp.length == 1) {
							if (hCallBack != null) {
								hCallBack.funThreadNoticNowData(clsCb.getsFunNm(), false,sArrDataTmp);
							}
						} else {
							if ("1".equals(sArrDataTmp[0])) {
								if (hCallBack != null) {
									hCallBack.funThreadNoticNowData(clsCb.getsFunNm(), true,sArrDataTmp);
								}
							} else {
								if (hCallBack != null) {
									hCallBack.funThreadNoticNowData(clsCb.getsFunNm(), false,sArrDataTmp);
								}
							}
						}
					}else if (clsCb.getnAccessType() == 4) {
						sArrDataTmp = clsCb.getsArrParam();
						if (sArrDataTmp.length == 6) {
							sArrDataTmp[3] += (char) 1 + " ";
							String[] sArrTxtnm = sArrDataTmp[3].split(String.valueOf((char) 1));
							if(sArrTxtnm.length == 4){
								if(clsCb.getObjView() instanceof TextView){
									TextView textView = (TextView) clsCb.getObjView();
									new clsDataBase().funLoadTextView(ctx,textView,sArrTxtnm[0],sArrTxtnm[1]);
								}else{
									if (hCallBack != null) {
										hCallBack.funThreadNoticTextview(null, sArrDataTmp[2], sArrTxtnm[0], sArrTxtnm[1]);
									}
								}
								
							}
						}
					}
				} else {
					if (hCallBack != null) {
						hCallBack.funThreadNoticThreadEnd(clsCb);
					}
				}

			}
		}
	};

}
