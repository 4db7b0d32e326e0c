package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class clsDataBase {
	private String sValue;
	private String sTabTmpNm;
	private String sTabName;
	private String sSql;
	private String sSql1;
	private String sReturn;
	private String sParam;
	private App app;
	String[] sArr;
	private ArrayList<String> sArrlist;  //用于保存查询到的一列数据
	private ArrayList<String[][]> sArrlist2; //用于保存查询到的一行数据
	private int nTableLen;  //查询到的有几个表格
	/***
	 *
	 * funGetServiceData功能：通用方法
	 * 传入参数：
	 * Context ctx:参数主要是用来操作数据库
	 * String sHsnm:查询指令对应的代号
	 * String sTableGroup：查询语句中需要的参数
	 * String sQtParam:发送给服务器的其他参数
	 * 返回参数：boolean型，是否成功，true为成功，否则为失败
	 */
	public boolean funGetServiceData(Context ctx,String sHsnm,String sTableGroup,String sQtParam){
		boolean bResult=false;
		try {
			if(sHsnm==null || sTableGroup==null)
				return false;
			if (sHsnm.equals(""))
				return false;
			if(sTableGroup==null || "".equals(sTableGroup.trim()))
			{
				sTableGroup="1"; //默认值设置为1
			}
			app=((App)ctx.getApplicationContext());

			if(app.equals(null)){
				sTabTmpNm="Tab_0_"+sHsnm+"_"+sTableGroup;
			}else{
				if(TextUtils.isEmpty(app.getYhnm())){
					sTabTmpNm="Tab_0_"+sHsnm+"_"+sTableGroup;
				}else{
					sTabTmpNm="Tab_"+app.getYhnm()+"_"+sHsnm+"_"+sTableGroup;
				}
			}
			///根据Tab_000获取时间查询字符串
			sSql="select C_2 from Tab_000" +
					" where C_1='"+sTabTmpNm+"'";
			//查询出该属性的时间
			sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
   			sParam=sValue+Character.toString((char) 0x01)+sValue+"\u0004"+sQtParam;
   			sReturn = new ConnectWebservice().fungetWebserviceInfo(ctx, "1", sHsnm, sParam);
			if(sReturn==null || "".equals(sReturn)) return false;
			//去掉状态的值
			if(sReturn.indexOf((char) 0x01)<0) return false;
			String sSuss=sReturn.substring(0, sReturn.indexOf((char) 0x01));
			if( !"".equals(sSuss))
			{
				if(!"1".equals(sSuss))
				{
					return false;
				}
			}else
				return false;

			sReturn=sReturn.substring(sReturn.indexOf((char) 0x01)+1, sReturn.length());
			//对消息进行转码
			try {
				sReturn = URLDecoder.decode(sReturn,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				return false;
			}
			//获取一次数据操作时间
			String sCzDate=sReturn.substring(0,sReturn.indexOf((char) 0x02));
			sReturn=sReturn.substring(sReturn.indexOf((char) 0x02)+1, sReturn.length());
			//获取操作状态
			String sStatus=sReturn.substring(0,sReturn.indexOf((char) 0x01));
			//判断是否查询成功
			if( "0".equals(sStatus))
			{
				return false;
			}
			//获取后面的值
			sReturn=sReturn.substring(sReturn.indexOf((char) 0x01)+1, sReturn.length());
			sReturn=" "+(char) 0x02+sReturn+(char) 0x02+" ";
			//将返回的值分组，每第一组为服务器的最新获取时间
			String[] sReArr=sReturn.split(String.valueOf((char) 0x02));
			if(sReArr.length<3) return false;

            if(sHsnm.equals("20005")){
                LogTool.d("handeler1", "进入之前:"+sHsnm+"_"+sParam);
            }

            synchronized (clsDataBase.class){
                if(sHsnm.equals("20005")){
                    LogTool.d("handeler2", "已进入:"+sHsnm+"_"+sQtParam);
                }
			//处理图片数据
			sReArr=new clsImageUse().funGetRealBase64Data(sHsnm, sReArr);
			for(int i=1;i<sReArr.length;i++)
			{
				if(!sReArr[i].equals("\u0004") && !sReArr[i].equals(" ") && !sReArr[i].equals(""))
				{
					sTabName=sTabTmpNm+"_"+Integer.toString(i);
					if(!funCreateDataInsert(ctx,sReArr[i],sTabName))
					{
                        LogTool.d("handeler03", "出错SQL结束执行:"+sQtParam+"_"+sSql);
						return false;
					}
				}
			}
				sSql="delete from Tab_000 where C_1='"+sTabTmpNm+"'";
				if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql)) return false;
				sSql="insert into Tab_000 (C_1,C_2) values ('"+funSqlText(sTabTmpNm)+"','"+funSqlText(sCzDate)+"')";
				if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql))
				{
                    LogTool.d("handeler01", "出错SQL结束执行:"+sQtParam+"_"+sSql);
					return false;
				}

                if(sHsnm.equals("20005")){
                    LogTool.d("handeler3", "执行结束:"+sQtParam);
                }
            }
                //判断该表是否有过变化
            String sTmpChar4="\u0004";
            for(int i=1;i<sReArr.length-1;i++)
            {
                if(!sTmpChar4.equals(sReArr[i])){
                    bResult=true;
                    if(sHsnm.equals("20005")){
                        Log.w("handeler10", "530数据删除了变化了"+sQtParam+bResult);
                    }
                    return bResult;
                }
            }
			bResult=false;
			return bResult;


		} catch (Exception e) {
			bResult=false;
			Log.w("读取服务器数据出错", String.valueOf(e.getMessage()));
		}
		finally{
			sSql=null;sValue=null;sTabName=null;sReturn=null;sParam=null;sSql1=null;
		}
		return bResult;
	}

    /**
     * 图片更新
     * @param nNm
     */
	public void funGxPictrue(Context ctx,int nNm)
	{
    	//查询条件，tab名称
		String sTable="table1";
		//要查询的图片名称
		String sRow1=Integer.toString(nNm);
		///获取图片的最近一次同步时间
		sSql="select max(K2) as mm from "+sTable +" where F2="+nNm;
		//查询出该属性的时间
		sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
		//拼装参数，参数格式为：图片名称\u0001下面获取的时间
		String sParam=sRow1;
		if(sValue==null) sValue="";
		if(!sValue.equals(""))
		{
			sParam+=(char) 0x01+clsBase.getLongformatDate(Long.parseLong(sValue), 0)+(char) 0x01+"\u0004";
		}else
		{
			sParam+=(char) 0x01+""+(char) 0x01+"\u0004";
		}
		String sReturn = new ConnectWebservice().fungetWebserviceInfo(ctx, "1", "1", sParam);
		if(sReturn.equals("")) return ;
	}

	/**保存从服务器中获取的数据
	 *
	 * @param ctx
	 * @param sData 获取的数据
	 * @param sTableName 在数据库存储的表名
	 * @return
	 */
	private boolean funCreateDataInsert(Context ctx,String sData,String sTableName)
	{
		boolean bResult=false;
		if(sData.trim().equals("")) return true;
		sData+="\u0004 ";
		//拆分各组数据
		String[] sArrTmp=sData.split(String.valueOf((char) 0x04));
		if(sArrTmp.length!=3) return true;  //各组数据不为3时，异常数据不做处理
		//比较两表字段数是不是一样，如果不一样则重新建表

		if(!sArrTmp[0].trim().equals(""))  //如果更新字段不为空，则代表要更新该表，如果为空则代表该数据没有更新
		{
			//将第一个组的内容进行拆分，拆分出要更新的行
			String[] sArrData=(sArrTmp[0]+"\u0007 ").split(String.valueOf((char) 0x07));
    		for(int i=sArrData.length-1;i>=0;i--) //由于删除是后插入，所以要循环的需要从后面开始
    		{
				if(!funCreateData(ctx,sTableName, (sArrData[i]+(char) 0x01+" ").split(String.valueOf((char) 0x01)).length-1)) return false;
				//插入新数据，先删除，再插入新的
				if(!funUpdateData(ctx,sArrData[i], sTableName)) return false;
    		}
		}else //如果为空则代表，数据没有更新，还是删除这条数据，插入新的
		{
			//判断表是否存在，如果有则不新建不存在则新建，否则不新建
	    	sSql="SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"+sTableName+"';";
			//查询该表是否存在
			sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
			//如果查询到的数据为0则建表，否则不创建，查询到的数字大于0 则代表该表存在
			if(sValue.equals("0"))
			{
				if(!funCreateData(ctx,sTableName, 2)) return false;  //判断表有掉id和一个字段。
			}
		}
		if(!sArrTmp[1].equals(""))
		{
			//删除的图片，将第二组的对应的图片删除
			String[] sArrData=sArrTmp[1].split(String.valueOf((char) 0x07));
    		for(int i=0;i<sArrData.length;i++)
    		{
    			if(!sArrData[i].equals(""))
    			{
    				String[] sRow=sArrData[i].split(String.valueOf((char) 0x01));
    				if(sRow.length<2) return false;
    				if(!funDeletePictrue(ctx,sRow[1], sTableName)) return false;
    			}
    		}
		}
			bResult=true;
		return bResult;
	}

	/**
	 *	创建或更新数据表
	 * @param ctx
	 * @param sTableName 表名
	 * @param nLen 表的列数，即拆分的字段数
	 * @return
	 */
	private boolean funCreateData(Context ctx,String sTableName,int nLen)
	{
		boolean bResult=true;
		if(nLen>1){
			//判断表是否存在，如果有则不新建不存在则新建，否则不新建
			sTabName=sTableName;
			sSql="SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"+sTabName+"';";
			//查询该表是否存在
			sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
			//如果查询到的数据为0则创建表，否则先查询表的字段数，根据字段数，判断是否需要更新表
			if(sValue.equals("0"))
			{
				sSql1=funGetSqlData(nLen);
				if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql1)) return false;

			}else{
				sSql="select * from "+sTabName + " limit 1";
				//获取到的字段数多一，因为该表的第一列为id
				int nColumn=new SQLDatabaseSY().funGetColumnCount(ctx, sSql);
				if(nColumn-1!=nLen)
				{
					sSql="drop table "+sTabName;
					if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql)) return false;
					sSql1=funGetSqlData(nLen);
					if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql1))
					{
						bResult=false;
					}
				}else
				{
					bResult=true;
				}
			}
		}
		return bResult;
	}

	/**
	 * 根据传入的数，创建sql语句
	 * @param nLen 字段数
	 * @return
	 *
	 */
	private String funGetSqlData(int nLen)
	{
		sSql1="";
		for(int i=1;i<nLen+1;i++)
		{
			if(sSql1.equals(""))
			{
				sSql1="create table " +sTabName+" (Px integer PRIMARY KEY,"+"C_"+Integer.toString(1)+" Text";
			}else
			{
				sSql1+=",C_"+Integer.toString(i)+" Text ";
			}
			if(i==nLen)
			{
				sSql1+=")";
			}
		}
		return sSql1;
	}

	/**根据主键，删除一张表中的数据
	 *
	 * @param ctx
	 * @param sKey 要删除的主键，
	 * @param sTabName 要查询的表名
	 * @return
	 */
	private boolean funDeletePictrue(Context ctx,String sKey,String sTabName)
	{
		boolean bResult=false;
		if(!sKey.equals(""))
		{
			sSql="delete from "+sTabName+" where C_2='"+funSqlText(sKey)+"'";
			if(new SQLDatabaseSY().funRunasCommand(ctx, sSql)) bResult=true;
		}
		return bResult;
	}

	private static String funSqlText(String sText)
	{
		return sText==null ? null : sText.replace("'", "''");
	}


	/**
	 *  更新 功能描述
	 * @param ctx
	 * @param sArr 更新的字符串
	 * @param sTabName1 要更新的表名
	 * @return
	 */
	private boolean funUpdateData(Context ctx,String sArr,String sTabName1)
	{
		boolean bResult=true;
		//首先获取表名和需要更新的值
		if(!sArr.trim().equals(""))
		{
			sTabName=sTabName1;
			String[] sRowArr=(sArr+(char) 0x01+" ").split(String.valueOf((char) 0x01));
			int nMax;
				///查询该条数据是否已存在，是先删除，否则插入新的记录
				sSql="select Px from "+sTabName+" where C_2='"+funSqlText(sRowArr[1])+"'";
				sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
				if(TextUtils.isEmpty(sValue))
				{
					nMax=0;
				}else
				{
					nMax=Integer.parseInt(sValue);
				}
				sSql="delete from "+sTabName+" where C_2='"+funSqlText(sRowArr[1])+"'";
				if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql))
				{
					bResult=false;
				}else
				{
					if(nMax==0)
					{
						sSql="select max(Px) from "+sTabName;
						sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
						if(sValue==null) sValue="0";
						nMax=Integer.parseInt(sValue)+1;
					}
					for(int i=1;i<sRowArr.length;i++)
					{
						if(i==1)
						{
							sSql="(Px,C_"+Integer.toString(i);
							sSql1="("+nMax+",\'"+funSqlText(sRowArr[i-1])+"\'";
						}else
						{
							sSql+=",C_"+Integer.toString(i);
							sSql1+=",\'"+funSqlText(sRowArr[i-1])+"\'";
						}
						if(i==sRowArr.length-1)
						{
							sSql+=")";
							sSql1+=")";
						}
					}
					sSql="insert into "+sTabName+sSql+" values "+sSql1;
					if(!new SQLDatabaseSY().funRunasCommand(ctx, sSql))
					{
						bResult=false;
					}
				}
		}
		return bResult;	
	}
	
	/**
	 * 根据图片名称，获取图片
	 * @param ctx
	 * @param nPicNm
	 * @return
	 */
	public Bitmap funGetBitmapByDB(Context ctx,int nPicNm){
		Bitmap bitmap =  null;	
		try {
			sValue=null;
			sSql=null;
			//通过图片名称查询图片
			sSql="select F6 from table1 where F2="+nPicNm;
			sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
			if (!sValue.equals("")) {
				bitmap=new clsImageUse().stringtoBitmap(sValue);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/***功能：连接访问服务器功能搜索无表结果
	 * 传入参数：
	 * 1、sHsnm：访问指令
	 * 2、sParam：访问其他参数
	 * 返回参数：String[],各个返回值
	 */
	public String[] funGetConnetJssj(Context ctx,String sHsnm,String sParam){
		String sRequest="\u0001"+"\u0004"+sParam;
		String sValue=new ConnectWebservice().fungetWebserviceInfo(ctx, "1", sHsnm, sRequest);
		//判断是否获取成功
		if(sValue!=null && !"".equals(sValue))
		{
			//去掉状态的值
			if(sValue.indexOf((char) 0x01)<0)
			{
				sArr=new String[1]; sArr[0]="网络连接失败";
				return sArr;
			}
			String sSuss=sValue.substring(0, sValue.indexOf((char) 0x01));
			//判断是否查询成功
			if( !"1".equals(sSuss))
			{
				String s1=sValue.substring(sValue.indexOf((char) 0x01)+1, sValue.length());
				try {
					sValue=URLDecoder.decode(s1,"UTF-8");
					//对消息进行转码
					int n1=sValue.lastIndexOf((char) 0x01);
					//获取消息
					String sMsg=sValue.substring(n1+1, sValue.length());
					sArr=new String[1];
					//获取失败
					sArr[0]=sMsg;
				} catch (UnsupportedEncodingException e) {
					sArr=new String[1]; sArr[0]="网络连接失败";
					return sArr;
				}
			}else{
				String s1=sValue.substring(sValue.indexOf((char) 0x01)+1, sValue.length());
				//对消息进行转码
				try {
					sValue=URLDecoder.decode(s1,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					sArr=new String[1]; sArr[0]="网络连接失败";
					return sArr;
				}
				//获取一次数据操作时间
				String sCzDate=sValue.substring(0,sValue.indexOf((char) 0x02));
   				sValue=sValue.substring(sValue.indexOf((char) 0x02)+1, sValue.length());
				//获取操作状态
   				String sStatus=sValue.substring(0,sValue.indexOf((char) 0x01));
				if( "0".equals(sStatus))
				{
					sArr=new String[1];
					sValue=sValue.substring(sValue.indexOf((char) 0x01)+1, sValue.length());
					sArr[0]=sValue;
				}else{
					if(sValue=="")
					{
						sArr=new String[1];
						sArr[0]="服务器返回数据结构不对";
						return sArr;
					}
					
					String sSucType=sValue.substring(0,sValue.indexOf((char) 0x01));
					sValue=sValue.substring(sValue.indexOf((char) 0x01)+1, sValue.length());
					//将返回的值分组，每第一组为服务器的最新获取时间
	   				sValue+=Character.toString((char) 0x02)+" ";
					String[] sArrValue1=sValue.split(String.valueOf((char) 0x02));
					if(sArrValue1.length<2)
					{
						sArr=new String[1];
						sArr[0]="服务器返回数据不正确";
						return sArr;
					}
					sArr=new String[sArrValue1.length];
					for(int i=0;i<sArrValue1.length;i++)
					{
						if(i==0)
						{
							sArr[0]=sSucType;
						}else
						{
							sArr[i]=sArrValue1[i-1]; //data 
						}
					}
				}				
			}
		}else
		{
			sArr=new String[1]; sArr[0]="网络连接失败";
		}
		return sArr;
	}
	
	
	/***功能：连接访问服务器功能搜索表格结果
	 * 传入参数：
	 * 1、sHsnm：访问指令
	 * 2、sParam：访问其他参数
	 * 返回参数：String[],各个返回值
	 */
	public String[] funGetConnetJssjTable(Context ctx,String sHsnm,String sParam){
		String sRequest="\u0001"+"\u0004"+sParam;
		String sValue=new ConnectWebservice().fungetWebserviceInfo(ctx, "1", sHsnm, sRequest);
		//判断是否获取成功
		if(new ConnectWebservice().funErrorJc(sValue)){
			return new String[]{sValue};
		}
		//判断是否获取成功
		if(sValue==null){
			return new String[]{"服务器返回数据为空"};
		}else{
			if(sValue=="")
			{
				return new String[]{"服务器返回数据结构不对"};
			}
			sValue+=Character.toString((char) 0x02)+" ";
			String[] sArrValue=sValue.split(String.valueOf((char) 0x02));
			//操作失败
			if(sArrValue.length!=3){
				return new String[]{"服务器返回数据不正确"};
			}else{ //返回正确
				return sArrValue;
			}
		}
	}
	
	 /***功能：获取某个业务规则
     * 传入参数：
     * 1、sGnqqh：某个功能代号
     * 2、sTableGroup：传递的第二个参数（默认为1）
     * 3、sSffh：规则代号
     * 4、sYmcs：页面参数
     * 5、sYmbt：页面标题
     * 返回值：一列数据（当有一行或多行数据数据会拼装成一个字符串进行返回）
     *   格式为：1、每个数据之间用\u0001进行分割
     *         2、之后根据字段数进行判断有无字段（即没有对应的变量为null或空字符串）
     */
    public ArrayList<String> funGetCshsj(Context ctx,String sGnqqh,String sTableGroup,String sSffh,String sYmcs,String sYmbt){
        try {
        	// 1、获取到当前的用户信息
            app=(App)ctx.getApplicationContext();
            //查询条件，tab名称以功能（模块）名称开头
            if(app.getYhnm()==null)
            {
                sTabName="tab\\_0\\_"+sGnqqh+"\\_"+sTableGroup;
            }else if(app.getYhnm().equals(""))
            {
                sTabName="tab\\_0\\_"+sGnqqh+"\\_"+sTableGroup;

            }else
            {
                sTabName="tab\\_"+app.getYhnm()+"\\_"+sGnqqh+"\\_"+sTableGroup;
            }

            sSql="select count(*) as mm from sqlite_master where type='table' and name like '"+sTabName+"\\_%' escape '\\'";
            //查询出符合条件的表的数量
            sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
            if(sValue==null) return null;
             nTableLen=Integer.parseInt(sValue); //方法运行后查询到有几个表格
            if(nTableLen<=0) return null;
            sArrlist = new ArrayList<String>();
            sTabName=sTabName.replace(String.valueOf("\\"),"");//sql语句中不能出现\\，因此需要将\\进行删除再拼接
            for(int i=1;i<nTableLen+1;i++)
            {
            	//依次查询每个表的数据
                String sTabTmp1=sTabName+"_"+Integer.toString(i);
                //sql语句中不能有"\"
                //查询px数据最大
                sSql="select * from '"+sTabTmp1+"' order by px desc";
                sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
                sArrlist.add(sValue);
            }
            return sArrlist;
        } catch (Exception e) {
            return null;
        }
        finally {
            sValue=null;app=null;sTabName=null;sArrlist=null;
        }
    }

    /***功能：获取某个业务规则
     * 传入参数：
     * 1、sGnqqh：某个功能代号
     * 2、sTableGroup：传递的第二个参数（默认为1）
     * 3、sSffh：规则代号
     * 4、sYmcs：页面参数
     * 5、sYmbt：页面标题
     * 返回值：每个表对应的二维数组
     */
    public ArrayList<String[][]> funGetCshsjArr(Context ctx,String sGnqqh,String sTableGroup,String sSffh,String sYmcs,String sYmbt){
        // read under the lock that funGetServiceData writes under, so a table is never seen between its creation and its rows
        synchronized (clsDataBase.class) {
        try {
            String[][] sTableData=null;
            // 1、获取到当前的用户信息
            app=(App)ctx.getApplicationContext();
            //查询条件，tab名称以功能（模块）名称开头
            if(app.getYhnm()==null)
            {
                sTabName="tab\\_0\\_"+sGnqqh+"\\_"+sTableGroup;
            }else if(app.getYhnm().equals(""))
            {
                sTabName="tab\\_0\\_"+sGnqqh+"\\_"+sTableGroup;

            }else
            {
                sTabName="tab\\_"+app.getYhnm()+"\\_"+sGnqqh+"\\_"+sTableGroup;
            }

            sSql="select count(*) as mm from sqlite_master where type='table' and name like '"+sTabName+"\\_%' escape '\\'";
            //查询出符合条件的表的数量
            sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
            if(sValue==null) return null;
            nTableLen=Integer.parseInt(sValue); //方法运行后查询到有几个表格
            if(nTableLen<=0) return null;
            sArrlist2=new ArrayList<String[][]>();
            sTabName=sTabName.replace(String.valueOf("\\"),"");//sql语句中不能出现\\，因此需要将\\进行删除再拼接
            for(int i=1;i<nTableLen+1;i++)
            {
            	sTableData=null;
                //依次查询每个表的数据
                String sTabTmp1=sTabName+"_"+Integer.toString(i);
                //sql语句中不能有"\"
                //查询px数据最大
                sSql="select * from '"+sTabTmp1+"' order by px desc";
                sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
                if(sValue!=null){
                	 String[] sArrRow=clsBase.funSplitBychar(sValue,(char) 0x07); //拆分组
                     for(int j=0;j<sArrRow.length;j++){
                     	 String[] sArrCell=clsBase.funSplitBychar(sArrRow[j], (char) 0x01); //拆分行
                     	 for(int k=1;k<sArrCell.length;k++){
                     		 //获取行数和列数 行数：sArrRow.length  列数：sArrCell.length-1.
                     		if(j==0 && k==1){
                     			sTableData=(String[][]) Array.newInstance(String.class,sArrRow.length,sArrCell.length-1);
                     		}
                     		sTableData[j][k-1]=sArrCell[k];
                     	 }
                     }
                } 	
                sArrlist2.add(sTableData);
            }
            return sArrlist2;
        } catch (Exception e) {
            return null;
        }
        finally {
            sValue=null;app=null;sTabName=null;sArrlist=null;
        }
        }
    }
    
	/***功能：从一个字符串中获取某个数据
	 * 传入参数：字符串
	 * 返回参数：一个数据
	 */
	public String funGetStrToGroup(String sGroup,int nRow,int nCell){
		try {
			if(sGroup.trim().equals("")) return null;
			//将第一个组的内容进行拆分，拆分出要更新的行
			String[] sArrStr=sGroup.split(String.valueOf((char) 0x07)); //拆分行
			if(sArrStr.length<=0) return null;
			if(nRow>sArrStr.length || nRow<0) return null;
			String[] sArrCell=sArrStr[nRow].split(String.valueOf((char) 0x01)); //拆分单元格，获取每个单独的字段
			if(sArrCell.length<=0) return null;
			if(nCell>sArrCell.length || nCell<0) return null;
			
			return sArrCell[nCell];
		} catch (Exception e) {
			return null;
		}
		finally{
			sValue=null;
		}
	}
	
	/***功能：从一个字符串中获取每一行的某一列数据
	 * 传入参数：nCell:需要获取的列
	 * 返回参数：每行中该列的数据
	 */
	 public String[] funGetRowArrToGroup(String sGroup,int nCell)
	  {
	    try {
		   if(sGroup.trim().equals("")) return null;
		   //将第一个组的内容进行拆分，拆分出要更新的行
		   String[] sArrStr=(sGroup+(char)0x07+" ").split(String.valueOf((char) 0x07));
		   if(sArrStr.length<=1) return null;
		   String[] sArrCell=new String[sArrStr.length-1];
		   String[] sTempCell;
		   for(int i=0;i < sArrStr.length-1;i++)
		   {
		       sTempCell=(sArrStr[i]+(char)0x01+" ").split(String.valueOf((char) 0x01));
		       //校验获取某列的正确性
		       if(nCell>sTempCell.length-1||nCell<0){
		           sArrCell[i]=null;
		       }else{
		       sArrCell[i]=sTempCell[nCell];
		       }
		       if((sArrStr.length-2)==i)
		       {
		          return sArrCell;
		       }
		   }
		   return sArrCell;
		} catch (Exception e) {
			return null;
		}
		finally{
			sValue=null;
		} 
	 }
	
	/***功能：从一个字符串中获取一行的各个字段
	 * 传入参数：nRow:需要获取的行
	 * 返回参数：该行的各个字段
	 */
	 public String[] funGetCellArrToGroup(String sGroup,int nRow)
	  {
	    try {
		   if(sGroup.trim().equals("")) return null;
		   //将第一个组的内容进行拆分，拆分出要更新的行
		   String[] sArrStr=sGroup.split(String.valueOf((char) 0x07)); //拆分行
		   if(sArrStr.length<=0) return null;
		   if(nRow>sArrStr.length || nRow<0) return null;
		   return sArrStr[nRow].split(String.valueOf((char) 0x01)); //拆分单元格，获取每个单独的字段
		} catch (Exception e) {
			return null;
		}
		finally{
			sValue=null;
		} 
	 }

	/***功能：将两个一维数组组合成一个数组
	 * 传入参数：第一个数组，第二个数组
	 * 返回参数：一个数组
	 */
	public String[] funGetArrAdd(String[] sArrOld,String[] sArrNew){
		if(sArrOld==null && sArrNew==null)
			return null;
		if(sArrOld!=null && sArrNew==null)
			return sArrOld;
		if(sArrOld==null && sArrNew!=null)
			return sArrNew;
		String[] sArr=new String[sArrOld.length+sArrNew.length];
		try {
			for(int i=0;i<sArrOld.length;i++){
				sArr[i]=sArrOld[i];
			}
			for(int i=sArrOld.length;i<sArr.length;i++){
				sArr[i]=sArrNew[i-sArrOld.length];
			}
			return sArr;
		} catch (Exception e) {
			return null;
		}
	}




    public void funLoadImage(Context picCtx,ImageView ImgView,Handler mUIHandler,String sYmnm,String Kjid, String sPicLx,String sPicNm){
            String[] sArrDataTmp=new String[6];
            try {
                App app = ((App) picCtx.getApplicationContext());
                String sTimePic = new clsImageUse().getPicTime(picCtx, sPicLx, sPicNm);
                sArrDataTmp[0] = "20005";
                sArrDataTmp[1] = "0";
                sArrDataTmp[2] = Kjid;
                sArrDataTmp[3] = sPicLx + Character.toString((char) 0x01) + sPicNm + Character.toString((char) 0x01) + sTimePic;  //图片操作时间（从本地中获取）
                sArrDataTmp[5] = "1";
            funLoadPicView(picCtx,ImgView,sPicLx,sPicNm);
            LogTool.d("新框架日志","页面："+sYmnm+" 开启图片线程之前1");
            //开启一个线程
            new clsChildThread().funLocalImageThreadStart(picCtx, mUIHandler, app, ImgView, sYmnm, sArrDataTmp[0], sArrDataTmp);
            } catch (Exception ex) {
                LogTool.d("新框架日志","页面："+sYmnm+" 中的图片显示出错。错误日志为："+ex);
            }
    }

    /***
     * 功能：从本地获取图片，并显示在imgview上
     * @param picCtx
     * @param ImgView
     * @param sPicLx
     * @param sTpnm
     */
    public void funLoadPicView(Context picCtx,ImageView ImgView,String sPicLx,String sTpnm) {
        String sKey=sPicLx+","+sTpnm; //用于查找图片对象
        try {
            if(ImgView==null){
                LogTool.d("20005显示图片", "Key值为："+"["+sKey+"]"+"的ImgView不存在");
            }else{
                //加载图片到内存中
                Bitmap sPicBitmap;
                if(clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(sKey)==null){  //如果要显示的图片不在内存中，则将其加入内存
                    sPicBitmap = new clsImageUse().getPicBitmap(picCtx, sPicLx, sTpnm);
                    if(sPicBitmap!=null){
                        clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(sKey,sPicBitmap);
                    }
                }
                //从内存中获取图片
                sPicBitmap = clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(sKey);
                LogTool.d("20005显示图片","Key值为："+sKey);
                if(sPicBitmap!=null){
                    LogTool.d("20005显示图片", "Key值"+"["+sKey+"]"+"对应Bigmap存在");
                    ImgView.setImageBitmap(sPicBitmap);
                }else{  //本地不存在则取出默认，并将默认图片添加到内存中
                    String sDefaultImgLx = "-1";  //图片类型 默认为-1
                    String sDefaultImgNm = "-1";  //图片名称 默认为-1
                    sKey=sDefaultImgLx+","+sDefaultImgNm; //用于查找图片对象
                    sPicBitmap = clsVisbleImage.getmVisbleImg().getBitmapFromMemCache(sKey);
                    if(sPicBitmap==null)
                    {
                        sPicBitmap=BitmapFactory.decodeResource(picCtx.getResources(), R.drawable.default_rectangle);
                        clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(sKey,sPicBitmap);
                    }
                    ImgView.setImageBitmap(sPicBitmap);
                    LogTool.d("20005显示图片","Key值"+"["+sKey+"]"+"对应Bigmap不存在");
                }
            }
        }catch (Exception e){
        }
    }

	public String funJstimeDiff(int nType,String sStartTime,String sEndTime)
	{
		int nDiff=0;
		String sResult=null;
			try {  
				
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = df.parse(sStartTime);
				Date now = df.parse(sEndTime);
				if(now!=null && date!=null)
				{
					//毫秒ms  
					long l=now.getTime()-date.getTime();  
					long day=l/(24*60*60*1000);  
					long hour=(l/(60*60*1000)-day*24);  
					long min=((l/(60*1000))-day*24*60-hour*60);  
					long nSeconds=(l/1000-day*24*60*60-hour*60*60-min*60);
					if(nType==0) nDiff=(int) ((day*24*60*60)+(hour*60*60)+(min*60)+nSeconds);
					else if(nType==1) nDiff=(int) ((day*24*60)+(hour*60)+min);
					else if(nType==2) nDiff=(int) (day*24+hour);
					else if(nType==3) nDiff=(int) day;
					sResult=Integer.toString(nDiff);
				}
			} catch (Exception e) {
				
			}
	
		return sResult;	
	}
	
	/***
	 * 功能：获取登录人员的属性信息
	 * 返回参数：如果获取不到则返回null，否则返回相应的值
	 * 参数：
	 * nType=0:获取登录人编号；nType=1:账号； nType=2:姓名；nType=3:状态 ；nType=4:项目；nType=5:格口
	 */
	public String funGetYhInfo(Context ctx,int nType){
		String sResult=null;
		app=(App)ctx.getApplicationContext();
		if(app==null) return sResult;
		if(app.getYhnm()==null) return sResult;
		String sWhere="";
		
		try {
			sSql=null;
			if(nType==0)
			{
				//查询条件，登录人自定义编号
				sWhere=" C_6 ";
			}else if(nType==1)
			{
				//查询条件：账号
				sWhere=" C_7 ";
			}else if(nType==2)
			{
				//查询条件：姓名
				sWhere=" C_8 ";
			}else if(nType==3)
			{
				//查询条件：状态
				sWhere=" C_9 ";
			}else if(nType==4)
			{
				//查询条件：项目编号
				sWhere=" C_10 ";
			}else if(nType==5)
			{
				//查询条件：格口编号
				sWhere=" C_11 ";
			}
			
			//2.查询条件, 登录标志符
			sSql="select " + sWhere +
				 " from A_A1_001" +
	             " where c_1="+app.getYhnm();
			sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
			if(sValue.equals("")) return sResult;
			return sValue;
		} catch (Exception e) {
			
		}
		return sResult;
	}
	
	/***
	 * 功能：安全退出，删除登录表的登录信息
	 * 返回参数：true:成功  false：失败
	 * 参数：
	 */
	public boolean funSafeExit(Context ctx){
		boolean bResult=false;
		
		app=(App)ctx.getApplicationContext();
		if(app==null) return bResult;
		try {
			//删除登录表的登录信息
			sSql="delete from A_A1_001" +
	             " where C_1="+app.getYhnm(); 
			bResult=new SQLDatabaseSY().funRunasCommand(ctx, sSql);
		} catch (Exception e) {
			
		}
		return bResult;
	}

	/***功能：连接访问服务器功能搜索无表结果
	 * 传入参数：
	 * 1、sHsnm：访问指令
	 * 2、sParam：访问其他参数
	 * 返回参数：String[],各个返回值
	 */
	public String[] funGetConnetJssjList(Context ctx,String sHsnm,String sParam){
		String sRequest="\u0001"+"\u0004"+sParam;
		String sValue=new ConnectWebservice().fungetWebserviceInfo(ctx, "1", sHsnm, sRequest);
		//判断是否获取成功
		if(new ConnectWebservice().funErrorJc(sValue)){
			String[] sArr=new String[]{sValue};
			Log.w("已经入","网络连接失败"+sArr[0]);
			return sArr;
		}
		//判断是否获取成功
		if(sValue==null){
			return new String[]{"服务器返回数据为空"};
		}else{
			if(sValue=="")
			{
				return new String[]{"服务器返回数据结构不对"};
			}
			sValue+=Character.toString((char) 0x02)+" ";
			String[] sArrValue=sValue.split(String.valueOf((char) 0x02));
			//操作失败
			if(sArrValue.length<3){
				Log.w("已经入","错误数据0_"+sArrValue[0]);
				Log.w("已经入","错误数据1_"+sArrValue[1]);
				return new String[]{"服务器返回数据不正确"};
			}else{ //返回正确
				String[] sArr=new String[sArrValue.length-2];
				for(int i=0;i<sArrValue.length-2;i++){
					sArr[i]=sArrValue[i+1];
				}
				return sArr;
			}
		}
	}


    /**
     * 将本地图片加载到内存缓存中
     * @return
     * ok ｜ TRUE
     * failed ｜ FALSE
     */
    public boolean funSetMerrayBitmap(Context ctx,String sTplx,String sTpnm) {
        String sKey = sTplx + "," + sTpnm; //用于查找图片对象
        boolean bResult=false;
        Bitmap sPicBitmap;
        try {
                sPicBitmap = new clsImageUse().getPicBitmap(ctx, sTplx, sTpnm);
                if (sPicBitmap != null) {
                    clsVisbleImage.getmVisbleImg().funAddBitmapToMemoryCache(sKey, sPicBitmap);
                }
                bResult=true;
        }catch (Exception e){

        }
        return bResult;
    }

    public void funLoadText(Context TextCtx,TextView Textview,Handler mUIHandler,String sYmnm,String sTextTag, String sTextLx,String sTextNm){
        String[] sArrDataTmp=new String[6];

        try {
        App app = ((App) TextCtx.getApplicationContext());
        String sTimeText = this.getLocalTextTime(TextCtx, sTextLx, sTextNm);
        sArrDataTmp[0] = "20006";
        sArrDataTmp[1] = "0";
        sArrDataTmp[2] = sTextTag;
        sArrDataTmp[3] = sTextLx + Character.toString((char) 0x01) + sTextNm + Character.toString((char) 0x01) + sTimeText;  //文本操作时间（从本地中获取）
        sArrDataTmp[5] = "1";
        funLoadTextView(TextCtx,Textview,sTextLx,sTextNm);
        //开启一个线程
        new clsChildThread().funLocalTextThreadStart(TextCtx, mUIHandler, app, Textview, sYmnm, sArrDataTmp[0], sArrDataTmp);
        } catch (Exception e) {
        }
    }

    public void funLoadTextView(Context TextCtx,TextView Textview,String sTextLx,String sTextNm) {
        String sStr = getLocalTextValue(TextCtx, sTextLx, sTextNm);
        if (Textview != null) {
            Textview.setText(sStr);
        }

    }


    //一个文型和文码为主键一个文本框
    public String getLocalTextValue(Context ctx,String sTextLx,String sTextNm){
        App app=(App)ctx.getApplicationContext();
        String sTableName="Tab_"+app.getYhnm()+"_20006_0_1";
        String sResult="";
        try {
            String sSql="select C_6 from "+sTableName+" where C_4="+sTextLx+" and C_5="+sTextNm;
            String sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
            if(sValue==null) sValue="";
            sResult = sValue;
        }catch (Exception e){

        }
        return sResult;
    }

    public String[] getLocalTextArr(Context ctx,String sTextLx,String sTextNm){
        String sStr = getLocalTextValue(ctx, sTextLx, sTextNm);
        if(sStr==null) return  null;
        return clsBase.funSplitByString(sStr, "^");
    }

    public String getLocalTextTime(Context ctx,String sTextLx,String sTextNm){
        App app=(App)ctx.getApplicationContext();
        String sTableName="Tab_"+app.getYhnm()+"_20006_0_1";
        String sResult="";
        try {
            //获取最后一次更新的日期+时间
            String sSql="select C_3 from "+sTableName+" where C_4="+sTextLx+" and C_5="+sTextNm;
            String sValue=new SQLDatabaseSY().funSelectDataToString(ctx, sSql);
            if(sValue==null) sValue="";
            sResult = sValue;
        }catch (Exception e){

        }
        return sResult;
    }

}
