/*
 * Carries one request's inputs from clsChildThread into the clsMyThread it queues. These are the
 * context, UI handler, page name, function number, parameters (array or single string), access
 * type and an optional view. Setters store references without checks or copies. The SOAP action,
 * return data and return-change flag are not set by clsChildThread.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;

public class clsConnectBean {
	private Context ctx;
    private String sYmnm;
	private String sSoapAction;
	private String []sArrParam;
	private String sParam;
	private String []sReturnArrData;
	private String sFunNm;
	private boolean sReturnChangeType;
	/**
	 * clsChildThread sets values 1 to 4 here; an unset bean reads 0.
	 */
	private int nAccessType;
	private Handler mUIHandler;

    /**
     * This stays "1" when a request is built through setsParam only, because no array index 1 is
     * copied in.
     */
    private String sTableGroup = "1";
    /**
     * Declared as Object so it can hold either the ImageView or the TextView; readers must cast it
     * to the right type.
     */
    private Object objViw;

    public Object getObjView() {
        return objViw;
    }

    public void setObjView(Object ObjView) {
        this.objViw = ObjView;
    }

    public String getsYmnm() {
        return sYmnm;
    }

    public void setsYmnm(String sYmnm) {
        this.sYmnm = sYmnm;
    }

    public int getnAccessType() {
        return nAccessType;
    }

    public void setnAccessType(int nAccessType) {
        this.nAccessType = nAccessType;
    }

    public String getsTableGroup() {
        return sTableGroup;
    }

    public void setsTableGroup(String sTableGroup) {
        this.sTableGroup = sTableGroup;
    }

    public Handler getmUIHandler() {
		return mUIHandler;
	}

	public void setmUIHandler(Handler mUIHandler) {
		this.mUIHandler = mUIHandler;
	}

    public String getsFunNm() {
		return sFunNm;
	}

	public void setsFunNm(String sFunNm) {
		this.sFunNm = sFunNm;
	}

	public String getsSoapAction() {
		return sSoapAction;
	}
	
	public String[] getsArrParam() {
		return sArrParam;
	}
	/**
	 * Only the reference is kept, so later changes to the caller's array show up here.
	 */
	public void setsArrParam(String []sArrParam) {
		this.sArrParam = sArrParam;
	}

    public void setsSoapAction(String sSoapAction) {
		this.sSoapAction = sSoapAction;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public boolean issReturnChangeType() {
		return sReturnChangeType;
	}

	public void setsReturnChangeType(boolean sReturnChangeType) {
		this.sReturnChangeType = sReturnChangeType;
	}

	public String getsParam() 
	{
		return sParam;
	}
	public String[] getsReturnArrData() {
		return sReturnArrData;
	}

	public void setsReturnArrData(String []sReturnArrData) {
		this.sReturnArrData = sReturnArrData;
	}

	public void setsParam(String sParam)
	{
		this.sParam = sParam;
	}
}
