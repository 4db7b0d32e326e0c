package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.caltevex.comehelpme.app.App;

/**
 *
 *
 * 连接服务器的 登录
 *
 */

public class clsLoginNewFrame extends FragmentActivity {

    private Context ctx;
    private boolean bLoginStatus;
    private volatile boolean bFenliuStatus;
    private String sFpData;
    private String[] sArr;
    private String sParam;

    /**
     * 说明：检查表名是否存在，不存在新建表sTableName
     * @param ctx
     * @param sTableName
     * @return
     */
    public boolean createTable(Context ctx,String sTableName) {
        boolean flag = false;
        String sTabName = sTableName;
        String sSql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + sTabName + "';";
        String ret = new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
        if (ret.equals("0")) { // 如果个数为0，说明没有表，就新建这个表。
            sSql = "create table " + sTableName + " (C_1 PRIMARY KEY,C_2)";
            if (new SQLDatabaseSY().funRunasCommand(ctx, sSql)) flag = true;
        }
        return flag;
    }

    public boolean funloginContinSystem(Context ctx, String sLoginType, String sAccout,
                                        String sPwd, App app) {
        boolean bReturn = false;
        int nBcbz = 1;
        this.ctx = ctx;
        String sSql = "";
        new SQLDatabaseSY().funCreateDataBase(ctx);
        createTable(ctx,"RedPackage_Table"); // 建表：创建用户红包标记表：RedPackage_Table
        createTable(ctx,"RedPackageMoney_Table"); // 建表：创建用户红包金额表：RedPackageMoney_Table
        String sParam = "";
        funWriteLocalUrl();
        if ("1".equals(sLoginType)) {
            sParam = sLoginType + '\u0001' + sAccout + '\u0001' + sPwd;
        } else {
            if ("0".equals(sLoginType)) {
                String s = "";
                String sJssj = "";
                sSql = "select C_1,C_2,C_5 from A_A1_001 where C_3=1";
                String sValue = new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
                if (sValue != null) {
                    if (sValue.trim().equals(""))
                        return bReturn;
                    String[] sArrValue = sValue.split('\u0001' + "");
                    if (sArrValue != null) {
                        if (sArrValue.length == 3) {
                            s = sArrValue[0];
                            sJssj = sArrValue[1];
                        }
                    }
                    sParam = sLoginType + '\u0001' + sJssj;
                }
            }
        }
        this.sParam = sParam;
        new Thread(new LoginRunnable()).start();
        bLoginStatus = false;
        int i = 0;
        while (true) {
            if (bLoginStatus) {
                break;
            }
            String sTime = clsBase.getNowTimeStr(0);
            if (sArr != null) {
                if ("1".equals(sArr[0])) {
                    bReturn = funloginCont(sArr, nBcbz, app);
                }
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            if (i >= 8)
                bLoginStatus = true;
        }
        return bReturn;
    }

    protected boolean funloginCont(String[] sArrLogin, int nBcbz, App app) {
        boolean bReturn = false;
        String sSql = "";
        try {
            if (sArrLogin[0].equals("1")) {
                String[] ss = sArrLogin[1].split('\u0001' + "");
                sSql = "delete from A_A1_001 where C_3=1";
                if (new SQLDatabaseSY().funRunasCommand(ctx, sSql)) {
                    String sNow = Long.toString(new clsBase().getNowTimeLong());
                    sSql = "insert into A_A1_001(C_1,C_2,C_3,C_4,C_5) values ";
                    // 单引号转义，防止SQL注入
                    sSql += "('" + ss[2].replace("'", "''") + "'," + "'" + ss[1].replace("'", "''") + "',"
                            + nBcbz + "," + "'" + sNow + "'," + "'"
                            + ss[3].replace("'", "''") + "'" + ")";
                    if (new SQLDatabaseSY().funRunasCommand(ctx, sSql)) {

                        app.setYhlsnm(ss[1]);
                        app.setYhnm(ss[2]);
                        app.setsUserNickName(ss[3]);

                        bReturn = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("funloginCont", String.valueOf(e.getMessage()));
        }
        return bReturn;
    }

    private void funWriteLocalUrl() {
        new Thread(new FenliuThread()).start();
        bFenliuStatus = false;
        // 一直循环，直到分流线程结束或超过8秒
        int i = 0;
        while (true) {
            if (bFenliuStatus) {
                break;
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
                if (i >= 8)
                    bFenliuStatus = true;
            }
        }
    }

    /**
     * 得到WEBSERVICE资源信息的线程
     *
     */
    public class FenliuThread extends Thread {

        private static final String TAG = "My Thread ===> ";


        @Override
        public void run() {
            SharedPreferences sp = ctx.getSharedPreferences("Sp_Fenliu", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            try {
                String s1 = sp.getString("Fenliu_URL", "");
                String sTime = sp.getString("FenLiu_DateTime", "");
                String sDay = new clsDataBase().funJstimeDiff(3, sTime,
                        clsBase.getNowTimeStr(0));
                if (sDay == null)
                    sTime = "";
                if (sDay != null) {

                    if (App.isTiaoShi) { // 如果是调试模式
                        if (Integer.parseInt(sDay) > 0.001
                                || Integer.parseInt(sDay) < 0)
                            sTime = "";
                    } else { // 如果非本地调试模式
                        if (Integer.parseInt(sDay) > 7
                                || Integer.parseInt(sDay) < 0)
                            sTime = "";
                    }
                }
                if (s1.equals("") || sTime.equals("")) {
                    String sCorrelation = "0";
                    String sType = "";
                    String s = new ConnectWebservice().fungetWebserviceInfo(
                            ctx, sCorrelation, sType, null);
                    if (!"".equals(s)) {
                        String sSplitFlag, sInfo = s;
                        sSplitFlag = '\u0001' + "";
                        String[] sValue = sInfo.split(sSplitFlag);
                        if (sValue.length != 6) {
                            editor.clear();
                        } else {
                            editor.putString("Fenliu_URL", sValue[0]);
                            editor.putString("Fenliu_Vcode", sValue[1]);
                            editor.putString("Fenliu_IIsAdmin", sValue[2]);
                            editor.putString("Fenliu_IIsPwd", DesClass.LocalJiamiZifuInfo(sValue[3]));
                            editor.putString("Fenliu_WebAdmin", sValue[4]);
                            editor.putString("Fenliu_WebPwd", DesClass.LocalJiamiZifuInfo(sValue[5]));
                            editor.putString("FenLiu_DateTime", clsBase.getNowTimeStr(0));
                            if (clsBase.getIMEI(ctx) == null) {
                                editor.putString("local_RandomId", DesClass.LocalJiamiZifuInfo(
                                        Long.toString(new clsBase().getNowTimeLong()) + Integer.toString(new clsBase().funGetRandom(10000000))));
                            }
                            editor.commit();
                        }
                    } else {
                        editor.clear();
                    }
                }
            } catch (Exception e) {
            } finally {
                bFenliuStatus = true;
            }
        }
    }

    /**
     * <b> 发送登录信息的线程 </b>
     *
     */
    public class LoginRunnable implements Runnable {

        private static final String TAG = "My Runnable ===> ";

        @Override
        public void run() {
            Log.d(TAG, "run");
            sArr = new clsDataBase().funGetConnetJssj(ctx, "1", sParam);
        }

    }

}
