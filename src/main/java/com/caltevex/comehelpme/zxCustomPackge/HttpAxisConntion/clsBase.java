package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class clsBase {
    public static void funMsgBox(Context context,String sTsInfo)
    {
        Toast toast = Toast.makeText(context, sTsInfo,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	
	public int funGetRandom(int nCount)
	{
		Random ran = new Random() ; 
		@SuppressWarnings("unused")
		int num = ran.nextInt(1000);
		return ran.nextInt(1000);
	}

    public String funGetYmnm(String Mknm) {
        String returnYmnm = "";
        try {
            returnYmnm = Long.toString(System.currentTimeMillis());
            returnYmnm = Mknm+"_"+returnYmnm+funGetRandom(1000);
        } catch (Exception ex) {
            returnYmnm = "";
        } finally {
            return returnYmnm;
        }
    }

    public static String funGetRenInfo(Context cTx) {
        String sTsInfo = "";
        try {
            String macSerial = getMacAddress(cTx);//获取MAC地址
            if (macSerial==null) {
                macSerial = "";
            }
            String sImei = getIMEI(cTx);
            if (sImei==null) {
                sImei = "";
            }
            if ("000000000000000".equals(sImei)) {
                sImei = "";
            }

            sTsInfo =sImei+'\u0001'+macSerial ;

        } catch (Exception ex) {
        } finally {
            return sTsInfo;
        }
    }
    public static String getMacAddress(Context ctx) {
        String sMac = "";
        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            sMac = info.getMacAddress();
        } catch (Exception ex) {
            sMac = "";
        } finally {
            return sMac;
        }
    }

    public static String getIMEI(Context ctx) {
        String sImei = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int permissionCheck = ctx.getPackageManager().checkPermission(android.Manifest.permission.READ_PHONE_STATE, ctx.getPackageName());
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (tm.getDeviceId()!=null) {
                    sImei =tm.getDeviceId();
                } else {
                    SharedPreferences sp_fenliu = ctx.getSharedPreferences("Sp_Fenliu", Context.MODE_PRIVATE);
                    sImei = sp_fenliu.getString("local_RandomId", "0");
                    sImei = DesClass.LocalJiemiZifuInfo(sImei);
                    if (TextUtils.isEmpty(sImei)) {
                        sImei = null;
                    }
                }
            }
        } catch (Exception ex) {
            sImei = "";
        } finally {
            return sImei;
        }
    }

    public boolean isWifiConnected(Context context) {
		if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public boolean funJcConnetReturnStr(String sReturn)
	{
		boolean returnBool = true;
		String sCompare="分流地址不存在";
		if (sReturn.equals(sCompare)){
			returnBool = false;
		}
		return returnBool;
	}

    public static String funGetNowTime() {
        Time t = new Time("GMT+8");
        t.setToNow();
        int mYear = t.year;
        int mMonth = t.month + 1;
        int mDay = t.monthDay;
        int mMinute = t.minute;
        int mHour = t.hour;
        int mSecond = t.second;

        return "当前时间为：" + mYear + "年 " + mMonth + "月 " + mDay + "日 " + mHour + "时 " + mMinute + "分 " + mSecond +"秒";

    }

    /**
     * 时间格式转换
     */
    public static String getLongformatDate(long x, int style) {
        String time = "";
        if(style == 0){
            time = android.text.format.DateFormat.format(
                    "yyyy-MM-dd kk:mm:ss", x).toString();
        }else if(style == 1){
            time = android.text.format.DateFormat.format(
                    "yyyy-MM-dd", x).toString();
        }else if(style == 2){
            time = android.text.format.DateFormat.format(
                    "kk:mm:ss", x).toString();
        }else if(style == 3){
            time = android.text.format.DateFormat.format(
                    "hh:mm:ss", x).toString();
        }else if(style == 4){
            time = android.text.format.DateFormat.format(
                    "yyyy年MM月dd日  kk:mm:ss", x).toString();
        }else if(style==5){
            time = android.text.format.DateFormat.format(
                    "yyyy年MM月dd日 ", x).toString();
        }
        return time;
    }

    /**
     * 获取当前时间
     *
     * @return the time
     */
    public long getNowTimeLong() {
        return System.currentTimeMillis();
    }

    public String funGetDateByStr(String sTime,int style){
        String sSj = "";
        try {
            Long lngTime = funGetLongByStr(sTime);
            sSj = getLongformatDate(lngTime,style);
        } catch (Exception ex) {
            sSj = "";
        } finally {
            return sSj;
        }
    }


    public static String getNowTimeStr(int style) {
        long lNowTime = System.currentTimeMillis();
        return getLongformatDate(lNowTime, style);
    }


    public static Long funGetLongByStr(String sDate) {
        Long longDate = null;
        if (!sDate.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date dt2 = null;
            try {
                dt2 = sdf.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dt2 != null) {
                longDate = dt2.getTime();
            }
        }
        return longDate;
    }

    public static int funStrToint(String sT) {
        int i = 0;
        try {
            i = Integer.parseInt(sT);
        } catch (Exception ex) {

        }
        return i;
    }

    public static long funStrToLong(String sT) {
        long l = 0;
        try {
            l = Long.parseLong(sT);
        } catch (Exception ex) {

        }
        return l;
    }


    public static int getWordCount(String s) {
        int length = 0;
        length = s.replaceAll("[^\\x00-\\xff]", "**").length();
        return length;
    }


    public static String funGetDoubleTwo(Double dMoney) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(dMoney).toString();
    }


    /**
     * 格式化金额
     *
     * @param money
     * @return
     */
    public static String moneyFormat(String money) {
        StringBuffer sb = new StringBuffer();
        if (money == null) {
            return "0.00";
        }

        int index = money.indexOf(".");

        if (index == -1) {
            return money + ".00";
        } else {
            String integer = money.substring(0, index);
            String decimal = money.substring(index + 1);
            if (decimal.length() == 1) {
                decimal = decimal + "0";
            } else if (decimal.length() > 2) {
                decimal = decimal.substring(0, 2);
            }

            sb.append(integer).append(".").append(decimal);
        }
        return sb.toString();
    }

    /**
     * 判断当前用户是否拥有指定类型的权限
     */
    public boolean funGetPower(Context ctx, int nType) {
        String sYhsf = "";
        sYhsf = new clsDataBase().funGetYhInfo(ctx, 0);
        boolean blnHaveQx = false;
        try {
            if (!TextUtils.isEmpty(sYhsf)) {
                int nYhqx = Integer.parseInt(sYhsf);
                if (nType == 0) {
                    blnHaveQx = true;
                } else if (nType == nYhqx) {
                    blnHaveQx = true;
                } else if (nYhqx == 3) {
                    blnHaveQx = true;
                }
            }
        } catch (Exception ex) {

        } finally {
            return blnHaveQx;
        }
    }
    public static String[] funSplitBychar(String sOriString,int nSplitNum)
    {
        String sTmp = sOriString+(char) nSplitNum +"a";
        String[] arySplit  = sTmp.split(String.valueOf((char) nSplitNum));
        int nlength = arySplit.length;
        String[] aryReturn = new String[nlength-1];
        for (int i=0;i<arySplit.length-1;i++)
        {
            aryReturn[i] = arySplit[i];
        }
        return aryReturn;
    }
    public static String[] funSplitByString_(String sOriString)
    {
        String[] aryReturn = null;
        if ("".equals(sOriString)) {

        }else {
            String sTmp = sOriString + "_" + "a";
            String[] arySplit = sTmp.split("_");
            int nlength = arySplit.length;
            aryReturn = new String[nlength-1];
            for (int i=0;i<arySplit.length-1;i++)
            {
                aryReturn[i] = arySplit[i];
            }
        }
        return aryReturn;
    }
    public static String[] funSplitByString(String sOriString,String sPlit)
    {
        String[] aryReturn = null;
        if ("".equals(sOriString)) {

        } else {
            String sTmp = sOriString + sPlit + "a";
            String[] arySplit = null;
            switch (sPlit) {
                case "^":
                    sPlit = "\\^";
                    break;
                case ".":
                    sPlit = "\\.";
                    break;
                case "|":
                    sPlit = "\\|";
                    break;
            }
            arySplit = sTmp.split(sPlit);
            int nlength = arySplit.length;
            aryReturn = new String[nlength - 1];
            for (int i = 0; i < arySplit.length - 1; i++) {
                aryReturn[i] = arySplit[i];
            }
        }
        return aryReturn;
    }
    public static String funGetVersionName(Context context)
    {
        String sVersionName = "0";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            sVersionName = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {

        }
        return (sVersionName);
    }
    public static boolean funisInteger(String sStr){
        Pattern p = Pattern.compile("^[+-]?[0-9]+$");
        Matcher mer = p.matcher(sStr);
        return mer.find();
    }


    public static SpannableString funReplaceIntColor(String sValue,String sColor)
    {
        SpannableString sSt = null;
        if (sValue!=null&&!"".equals(sValue)) {
            if (sColor == null || "".equals(sColor)) {
                sColor = "#000000";
            }
            sSt = new SpannableString(sValue);
            for (int i = 0; i < sValue.length(); i++) {
                if (funisInteger(sValue.substring(i, i + 1))) {
                    sSt.setSpan(new ForegroundColorSpan(Color.parseColor(sColor)), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        else
        {
            sSt = new SpannableString("");
        }
        return sSt;
    }

    public static String[][] funConvertNetData(String sValue)  throws Exception{
        String[][] sTableData = null;
        if (sValue != null&&!"".equals(sValue)) {

        }
        else
        {
            return sTableData;
        }
        if (sValue != null){
            // rows are separated by char 7, cells by char 1
            String[] sArrRow = funSplitBychar(sValue,7);
            for(int j=0;j<sArrRow.length;j++)
            {
                String[] sArrCell = funSplitBychar(sArrRow[j],1);
                for(int k=0;k<sArrCell.length;k++)
                {
                    if (j==0&&k==0){
                        sTableData = new  String[sArrRow.length][sArrCell.length];
                    }
                    sTableData[j][k] = sArrCell[k];
                }
            }
        }
        return sTableData;
    }

    public static ArrayList<String> funCovertArrayListByArrOne(String[] sArr){
        ArrayList<String> list =null;
        if (sArr==null) {
            return list;
        }
        else {
            list = new ArrayList<String>();
            for(int i=0;i<sArr.length;i++){
                list.add(sArr[i]);
            }

        }
        return  list;
    }
    public static ArrayList<ArrayList<String>> funCovertArrayListByArrTwo(String[][] sArr){
        ArrayList<ArrayList<String>> list =null;
        if (sArr==null) {
            return list;
        }
        else {
            list = new ArrayList<ArrayList<String>>();
            for(int i=0;i<sArr.length;i++){
                ArrayList<String> listSub = new ArrayList<>();
                for(int j=0;j<sArr[i].length;j++){
                    listSub.add(sArr[i][j]);
                }
                list.add(listSub);
            }

        }
        return  list;
    }

}
