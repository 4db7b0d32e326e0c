package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.os.Message;

import com.caltevex.comehelpme.utils.LogTool;

public class clsMyThread extends Thread {
    private clsConnectBean clsCb;
    private String sThreadName;
    private int nPriority;
    private long lLevel;
    private Thread mThread;


    /**
     * 要执行的代码
     */
    public Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {

            boolean bDaChange = false;

            String[] sArrReturn = null;
            String[] sArrParam = new String[6];

            if (clsCb.getsArrParam() != null)
                sArrParam = clsCb.getsArrParam();

            try {

                if (nPriority == 3) {
                    // 进行数据表单操作
                    sArrReturn = new clsDataBase()
                            .funGetConnetJssj(clsCb.getCtx(), clsCb.getsFunNm(),
                                    clsCb.getsParam());
                    bDaChange = true;
                } else if (nPriority == 1) {

                    // 进行数据表单操作
                    bDaChange = new clsDataBase().funGetServiceData(
                            clsCb.getCtx(), clsCb.getsFunNm(),
                            clsCb.getsTableGroup(), sArrParam[3]);

                } else if (nPriority == 2) {
                    LogTool.d("新框架日志", "子线程执行页面：" + clsCb.getsYmnm() + " 的PageFragment中的函数：" + clsCb.getsFunNm());
                    bDaChange = new clsDataBase().funGetServiceData(
                            clsCb.getCtx(), clsCb.getsFunNm(),
                            clsCb.getsTableGroup(), sArrParam[3]);

                    if (clsCb.getnAccessType() == 2) {
                        String[] sArrTmp1 = sArrParam[3].split('\u0001' + "", 3);
                        if (bDaChange && clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(
                                sArrTmp1[0] + "," + sArrTmp1[1]) == null) bDaChange = true;
                        if (bDaChange && !new clsDataBase().funSetMerrayBitmap(clsCb.getCtx(), sArrTmp1[0], sArrTmp1[1])) {
                            bDaChange = false;
                        }
                        sArrReturn = sArrParam;
                    }
                }

            } catch (Exception e) {
                bDaChange = false;
            } finally {

                if (clsCb.getmUIHandler() != null) {
                    Message message = clsCb.getmUIHandler().obtainMessage();
                    clsCb.setsReturnChangeType(bDaChange);
                    clsCb.setsReturnArrData(sArrReturn);
                    message.obj = clsCb;
                    clsCb.getmUIHandler().sendMessage(message);
                }

                //由于发送了消息到主线程，所以重要属性可以置为NULL
                synchronized (clsQueueThread.class) {
                    clsQueueThread.nCurrentThread -- ;
                }
                clsQueueThread.mMap.remove(sThreadName);
                mThread = null;
                sThreadName = null;
                clsCb = null;
                mBackgroundRunnable = null;

            }

        }
    };

    public clsConnectBean getClsCb() {
        return clsCb;
    }

    public void setClsCb(clsConnectBean clsCb) {
        this.clsCb = clsCb;
    }

    public long getlLevel() {
        return lLevel;
    }

    public void setlLevel(long lLevel) {
        this.lLevel = lLevel;
    }

    public void clsChildThreadStart() {
        mThread = new Thread(mBackgroundRunnable);
        mThread.start();
    }

    public void setsThreadName(String sThreadName) {
        this.sThreadName = sThreadName;
    }

    public int getnPriority() {
        return nPriority;
    }

    public void setnPriority(int nPriority) {
        this.nPriority = nPriority;
    }
}
