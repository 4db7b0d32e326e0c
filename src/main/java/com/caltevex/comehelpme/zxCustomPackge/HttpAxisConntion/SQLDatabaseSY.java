/*
 * Runs SQL text against one SQLiteDatabase handle that is held in a static field, so every
 * instance shares it, and returns the rows in one of three forms: JSON strings per row, strings
 * joined with char 1 between columns and char 7 between rows, or counts. The constructor opens the
 * handle only while it is null. funCreateDataBase closes and clears the handle, so the next
 * constructed instance reopens it from the path that method stored. The query methods run their
 * reads inside a transaction that is ended without being marked successful.
 */
package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLDatabaseSY {

	// 定义一个SQLiteDatabase数据库对象
	private static SQLiteDatabase db =null;

	// 这个是本应用在你手机上安装的默认的数据库文件的完整路径
	private static String sDBfullPath;

	static{
		// Default location only; funCreateDataBase replaces it with the path the Context reports
		// for DatabaseHelper.DB_NAME.
		sDBfullPath = "/data/data/com.caltevex.comehelpme/databases/comehelpme.db";
	}

	private DatabaseHelper database = null;

	public SQLDatabaseSY() {
		// If opening fails, db stays null and the next instance tries again; meanwhile commands
		// return false, counts 0 and queries null.
		if (db == null)
			try {
				db = SQLiteDatabase.openDatabase(sDBfullPath, null,SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
			}
	}

	public void funCreateDataBase(Context ctx) {
		database = new DatabaseHelper(ctx);
		sDBfullPath = ctx.getDatabasePath(DatabaseHelper.DB_NAME).getPath();
		// The handle is opened only to be closed again; leaving db null makes the next constructor
		// reopen it at the path stored above.
		db = database.getReadableDatabase();
		db.close();
		database.close();
		database = null;
		db = null;
	}



	// 以下是用于数据修改的动作
	public boolean funRunasCommand(Context ctx, String Sql) {
		boolean bStauts = false;
		String sError = "";
		try {
			Log.w("执行SQL语句", Sql);
			// The statement is committed only if execSQL returns and setTransactionSuccessful
			// runs. A null db throws inside the try, and the method returns false.
			db.beginTransaction();
			db.execSQL(Sql);
			db.setTransactionSuccessful();
			bStauts= true;
		} catch (Exception e) {
			sError = String.valueOf(e.getMessage()) ;
			Log.w("下载图片1", sError);
		} finally {
			if (db != null && db.inTransaction()){
				db.endTransaction();
			}
		}
		return bStauts ;
	}

	//返回记录数执行的SQL语句
	public long getCount(Context ctx, String Sql) {
		long count = 0;
		try {
			Log.w("执行SQL语句", Sql);
			db.beginTransaction();
			Cursor cursor = db.rawQuery(Sql, null);
			try {
				cursor.moveToFirst();
				// Reads the first column of the first row, e.g. 5 for "select count(*)" over five
				// rows. An empty result makes getLong throw, which is caught, so the method
				// returns 0.
				count = cursor.getLong(0);
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
		} finally {
			if (db != null && db.inTransaction()){
				db.endTransaction();
			}
		}
		return count;
	}
	//以下是用于数据查询的动作
	//返回结果集 内部有json字符串
	public ArrayList<String> funSelectDataToList(Context ctx, String Sql) {
		ArrayList<String> array = null;
		// One JSONObject is reused for every row; toString takes a snapshot per row, and each
		// later put overwrites the same keys. With org.json, putting a null column value removes
		// that key.
		JSONObject temp_json = new JSONObject();
		ArrayList<String> arrayList = new ArrayList<String>();
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		Cursor cursor = null;
		try {
			Log.w("执行SQL语句", Sql);
			cursor = db.rawQuery(Sql, null);
			int nRow = cursor.getCount();
			if(nRow>0){
				String[] sArrColomName = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					int nCloumCount = cursor.getColumnCount();
					for(int i = 0;i<nCloumCount;i++ ){
						try {
							temp_json.put(sArrColomName[i].toString(), cursor.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					arrayList.add(temp_json.toString());
				}
			}
			// A query with no rows yields an empty list; null means no handle or a failed query.
			array = arrayList ;
		} catch (Exception e) {
			array = null;
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
			if (db.inTransaction()){
				db.endTransaction();
			}
		}
		return array;
	}

	//从一个结果集取出字符串
	public String funGetDataListString(ArrayList<String> ArrList,int nRow,String ColomName){
		String sValue=null;
		if (ArrList == null) {
			return null;
		}
		String[] sArr = ArrList.toArray(new String[ArrList.size()]);
		JSONObject jasonObj = null;
		String sColom =null;
		try {
			// An out-of-range nRow returns null. A missing column makes getString throw
			// JSONException, which also leaves null.
			sColom = sArr[nRow] ;
		} catch (Exception e) {
			return sValue;
		}

		try {
			jasonObj = new JSONObject(sColom);
			sValue = jasonObj.getString(ColomName);
		} catch (JSONException e) {}
		return sValue;
	}


	//返回 多行和多列的集合
	public String funSelectDataToString(Context ctx, String sSql) {
		String sTmp = "";
		String sRe = "" ;
		Cursor cursor = null;
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		try {
			Log.w("执行SQL语句", sSql);
			cursor = db.rawQuery(sSql, null);
			int nRow = cursor.getCount();
			if (nRow > 0) {
				while (cursor.moveToNext()) {
					sTmp="";
					int nCloumCount = cursor.getColumnCount();
					for (int i = 0; i < nCloumCount; i++) {
						if (i == 0){
							sTmp = cursor.getString(i);
						}
						else{
							sTmp = sTmp + (char) 1 + cursor.getString(i);
						}
					}
					if (sRe.equals("") ){
						sRe = sTmp;
					}
					else{
						// Rows (1,a) and (2,b) become "1"+char1+"a"+char7+"2"+char1+"b". No rows
						// gives "", and an exception gives null.
						sRe = sRe + (char) 7 + sTmp;
					}
				}
			}
		} catch (Exception e) {
			sRe = null ;
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
			if (db.inTransaction()){
				db.endTransaction();
			}
		}
		return sRe;
	}



	  public int funGetColumnCount(Context ctx , String sSql) //返回列
	    {
	        int nColumn = 0 ;
	        Cursor cursor  =null;
	        try {
	            Log.w("执行SQL语句", sSql);
				// Unlike the list queries, this runs without a transaction. It reports the column
				// count even when there are no rows, and returns 0 if db is null.
				cursor = db.rawQuery(sSql, null);
				nColumn = cursor.getColumnCount();
				return nColumn;
			}
			catch (Exception err){
				return 0;
			}finally {
				if (null!=cursor && !cursor.isClosed()){
					cursor.close();
				}
			}

	  }


	public ArrayList<String> funSelectChatToList(Context ctx, String Sql) {
		ArrayList<String> array = null;
		String sValue ="";
		ArrayList<String> arrayList = new ArrayList<String>();
		if (db == null) {
			return null;
		}
		db.beginTransaction();
		Cursor cursor = null;
		try {
			Log.w("执行SQL语句", Sql);
			cursor = db.rawQuery(Sql, null);
			int nRow = cursor.getCount();
			if(nRow>0){
				while (cursor.moveToNext()) {
					sValue="";
					int nCloumCount = cursor.getColumnCount();
					for(int i = 0;i<nCloumCount;i++ ){
						if(i==0)
							sValue = cursor.getString(i);
						else
							sValue +=(char) 1+  cursor.getString(i);
					}
					arrayList.add(sValue);
				}
			}
			array = arrayList ;
		} catch (Exception e) {
			array = null;
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
			if (db.inTransaction()){
				db.endTransaction();
			}
		}
		return array;
	}

	//传剧SQL语句 返回数值
		public int funGetRowCount(Context ctx, String sSql ) {
			Cursor cursor = null;
				try {
					Log.w("执行SQL语句", sSql);
					cursor = db.rawQuery(sSql, null);
		            // Returns the number of result rows, not a count value read from the result;
		            // any failure, including a null db, gives 0.
		            return cursor.getCount();
				}
				catch (Exception err){
					return 0;
				}finally {
					if (null!=cursor && !cursor.isClosed()){
						cursor.close();
					}
				}
		}
}
