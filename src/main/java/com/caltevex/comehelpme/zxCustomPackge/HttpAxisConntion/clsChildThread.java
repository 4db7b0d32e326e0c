/*
 * Builds one background request per call and hands it to the application's thread queue instead of
 * running it. Each method fills a new clsConnectBean with the caller's context, UI handler, page
 * name, function number and parameters. It wraps the bean in a new clsMyThread with a priority and
 * a name, then passes it to cPd.getClsQthread().addThreadQueue. The methods differ in the access
 * type they set (1 to 4), the view they attach and whether parameters arrive as an array or as one
 * string.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.Random;

public class clsChildThread {
    /**
     * Cache request with priority 1. ArrData must hold at least four entries: index 1 becomes the
     * table group, and indexes 0 and 3 feed the thread name. A shorter array throws
     * ArrayIndexOutOfBoundsException before anything is queued.
     */
    public void funLocalCacheThreadStart(Context cTx, Handler mUIHandler, App cPd, String sYmnm, String sFunNumber, String[] ArrData) {
        clsMyThread myThread = new clsMyThread();
        clsConnectBean clsCb = new clsConnectBean();
        clsCb.setCtx(cTx);
        clsCb.setmUIHandler(mUIHandler);
        clsCb.setsFunNm(sFunNumber);
        clsCb.setsArrParam(ArrData);
        clsCb.setsTableGroup(ArrData[1]);

        clsCb.setsYmnm(sYmnm);
        // Parameters 0 and 3 are joined with an underscore and passed through DesClass. For
        // ArrData {"a","1","x","b"} the input is "a_b", and its result follows "Thread #<page>#"
        // in the name.
        String sJmNm = DesClass.FLJiamiZifuInfo(clsCb.getsArrParam()[0]+"_" + clsCb.getsArrParam()[3]);
        String sThreadName = "Thread #" + sYmnm + "#"
                + sJmNm;
        // Function number "20005" gets access type 2, the same as funLocalImageThreadStart; every
        // other number gets type 1.
        if("20005".equals(sFunNumber)){
            clsCb.setnAccessType(2);
            LogTool.d("新框架日志", "页面："+sYmnm+" 开启图片线程");
        }else {
            clsCb.setnAccessType(1);
            LogTool.d("新框架日志", "页面："+sYmnm+" 开启函数线程");
        }
        // 线程优先级
        Random   ran   =new   Random(); 		
        int num = ran.nextInt(3)+1;
        myThread.setnPriority(1);
        myThread.setClsCb(clsCb);
        myThread.setName(sThreadName);

        // The thread is only queued here, so when it runs is up to the queue.
        cPd.getClsQthread().addThreadQueue(myThread);

    }

    /**
     * Image request: the ImageView is stored as the bean's view object, with access type 2 and
     * priority 2. It has the same four-entry requirement on ArrData.
     */
    public void funLocalImageThreadStart(Context cTx, Handler mUIHandler, App cPd, ImageView imgView, String sYmnm, String sFunNumber, String[] ArrData) {
        clsMyThread myThread = new clsMyThread();
        clsConnectBean clsCb = new clsConnectBean();
        clsCb.setCtx(cTx);
        clsCb.setmUIHandler(mUIHandler);
        clsCb.setsFunNm(sFunNumber);
        clsCb.setsArrParam(ArrData);
        clsCb.setsTableGroup(ArrData[1]);
        clsCb.setsYmnm(sYmnm);
        clsCb.setObjView(imgView);
        String sJmNm = DesClass.FLJiamiZifuInfo(clsCb.getsArrParam()[0]+"_" + clsCb.getsArrParam()[3]);
        String sThreadName = "Thread #" + sYmnm + "#"
                + sJmNm;

        clsCb.setnAccessType(2);


        LogTool.d("新框架日志", "页面："+sYmnm+" 开启图片线程");


        // 线程优先级
        myThread.setnPriority(2);
        // 对象
        myThread.setClsCb(clsCb);
        // 线程名称
        myThread.setName(sThreadName);

        cPd.getClsQthread().addThreadQueue(myThread);

    }

    /**
     * Current-data request: it takes one parameter string and no array, so the bean's table group
     * keeps its default "1". It uses access type 3, priority 3, and a name built from the function
     * number and sParam.
     */
    public void funCurrentDataThreadStart(Context cTx, Handler mUIHandler, App cPd, String sYmnm, String sFunNumber, String sParam) {
        clsMyThread myThread = new clsMyThread();
        clsConnectBean clsCb = new clsConnectBean();
        clsCb.setCtx(cTx);
        clsCb.setmUIHandler(mUIHandler);
        clsCb.setsFunNm(sFunNumber);
        clsCb.setsParam(sParam);
        clsCb.setnAccessType(3);

        clsCb.setsYmnm(sYmnm);
        String sJmNm = DesClass.FLJiamiZifuInfo(sFunNumber+"_" + sParam);
        String sThreadName = "Thread #" + sYmnm + "#"
                + sJmNm;

        // 线程优先级
        myThread.setnPriority(3);
        // 对象
        myThread.setClsCb(clsCb);
        // 线程名称
        myThread.setName(sThreadName);
        cPd.getClsQthread().addThreadQueue(myThread);

    }
    /**
     * Text request: the TextView is stored as the view object, with access type 4 and priority 2.
     * Unlike the other array methods, the function number comes before parameters 0 and 3 in the
     * DesClass input for the name.
     */
    public void funLocalTextThreadStart(Context cTx, Handler mUIHandler, App cPd, TextView textView, String sYmnm, String sFunNumber, String[] ArrData) {
        clsMyThread myThread = new clsMyThread();
        clsConnectBean clsCb = new clsConnectBean();
        clsCb.setCtx(cTx);
        clsCb.setmUIHandler(mUIHandler);
        clsCb.setsFunNm(sFunNumber);
        clsCb.setsArrParam(ArrData);
        clsCb.setsTableGroup(ArrData[1]);
        clsCb.setsYmnm(sYmnm);
        clsCb.setObjView(textView);
        String sJmNm = DesClass.FLJiamiZifuInfo(sFunNumber+"_" +clsCb.getsArrParam()[0]+"_" + clsCb.getsArrParam()[3]);
        String sThreadName = "Thread #" + sYmnm + "#"
                + sJmNm;

        clsCb.setnAccessType(4);


        Random   ran   =new   Random();
        int num = ran.nextInt(3)+1;
        myThread.setnPriority(2);
        myThread.setClsCb(clsCb);
        myThread.setName(sThreadName);




        cPd.getClsQthread().addThreadQueue(myThread);

    }
}
