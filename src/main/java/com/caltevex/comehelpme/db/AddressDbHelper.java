/*
 * Keeps a local SQLite file at Config.PATH plus address.db with three flat address tables,
 * listProvince, listCity and listArea, which the DAOs fill and read. getWritableDatabase is
 * overridden to open that file directly, creating it and the tables on first use. It returns null
 * if the file cannot be created. One instance is shared through getInstance, and isExistsData
 * compares a table's row count with a fixed expected value.
 */
package com.caltevex.comehelpme.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.utils.LogTool;

import java.io.File;
import java.io.IOException;

public class AddressDbHelper extends SQLiteOpenHelper{
	 private static final int DATABASE_VERSION = 1;
	 private static AddressDbHelper instance;
	 public static final String DB_NAME = Config.PATH + "address.db";// 路径
	 private static final String CREATE_PROVINCE_TABLE = "CREATE TABLE listProvince"
	       + "(" + "id" + " INTEGER," + "name" + " TEXT," + "code" + " TEXT"+ ");";
	 
	 private static final String CREATE_CITY_TABLE = "CREATE TABLE listCity"
		       + "(" + "id" + " INTEGER," + "name" + " TEXT," + "code" + " TEXT"+","+"provincecode"+" TEXT"+ ");";
	 
	 private static final String CREATE_AREA_TABLE = "CREATE TABLE listArea"
		       + "(" + "id" + " INTEGER," + "name" + " TEXT," + "code" + " TEXT"+","+"citycode"+" TEXT"+ ");";
	 public static final String DROPPROVINCE= "DROP TABLE IF "+" EXISTS 'listProvince' ";
	 public static final String DROPCITY= "DROP TABLE IF " +" EXISTS 'listCity' ";
	 public static final String DROPAREA= "DROP TABLE IF "+" EXISTS 'listArea' ";
	 private File dbf=null;
	 
	 public AddressDbHelper(Context context) {
	  super(context, DB_NAME, null, DATABASE_VERSION);
	 }
	 /**
	  * Lazily built around the application context, so the shared instance does not keep an
	  * Activity alive.
	  */
	 public static AddressDbHelper getInstance(Context context) {
	  if (instance == null) {
	   instance = new AddressDbHelper(context.getApplicationContext());
	  }
	  return instance;
	 }
	 @Override
	 public void onCreate(SQLiteDatabase db) {
	  db.execSQL(CREATE_PROVINCE_TABLE);
	  db.execSQL(CREATE_CITY_TABLE);
	  db.execSQL(CREATE_AREA_TABLE);
	 }
	 /**
	  * Drops all three tables and recreates them empty, so saved address rows are gone until the
	  * DAOs refill them.
	  */
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 db.execSQL(DROPPROVINCE);
		 db.execSQL(DROPCITY );
		 db.execSQL(DROPAREA);
		 onCreate(db);
	 }
	 
	 /**
	  * Skips the helper's own open path. A missing file is created, and each table is made on its
	  * own short-lived connection. An existing file is opened as is, with no check that the tables
	  * exist. Returns null when createNewFile returns false or throws, so callers must handle
	  * null.
	  */
	 @Override
	 public synchronized SQLiteDatabase getWritableDatabase() {
	     SQLiteDatabase db_write = null;
	     // 创建数据库文件
	     dbf = new File(DB_NAME);
	     // 判断数据库文件是否存在，若不存在则创建文件并建表，否则直接打开数据库
	     boolean isFileCreateSuccess = false;

	     if (!dbf.exists()) {
	         try {
	             isFileCreateSuccess = dbf.createNewFile();
	             if (isFileCreateSuccess) {
		             db_write=SQLiteDatabase.openOrCreateDatabase(dbf, null);
		             db_write.execSQL(CREATE_PROVINCE_TABLE);
		             db_write.close();
		             db_write=SQLiteDatabase.openOrCreateDatabase(dbf, null);
		             db_write.execSQL(CREATE_CITY_TABLE);
		             db_write.close();
		             db_write=SQLiteDatabase.openOrCreateDatabase(dbf, null);
		             db_write.execSQL(CREATE_AREA_TABLE);
		             db_write.close();
	             }
	         } catch (IOException e) {
	             e.printStackTrace();
	         }
	         
	     } else {
	         isFileCreateSuccess = true;
	     }
	     if (isFileCreateSuccess) {
	         db_write=SQLiteDatabase.openOrCreateDatabase(dbf, null);
	     }
	     return db_write;
	 }
	 
	 
	 /**
	  * Needs dbf, which getWritableDatabase sets. Opens a fresh connection to the file and closes
	  * it at once.
	  */
	 @Override
	 public void close() {
	  if (dbf.exists()) {
	   SQLiteDatabase.openOrCreateDatabase(dbf, null).close();
	  }
	 }
	 /**
	  * 判断本地数据库表的数据条数是否与预期数量一致
	  *
	  */
	 public boolean isExistsData(String tablName) {
		 // Returns true only when tablName is one of the three tables and its row count equals
		 // that table's constant (34, 340 or 3144). Any other name or count gives false, and so
		 // does a null database.
		 boolean result=false;
		 // The count is aliased as code so that getColumnIndex("code") below finds it.
		 String sql="select count(*) as code from "+tablName;
		 SQLiteDatabase db=getWritableDatabase();
		 if (db == null) {
			 return result;
		 }
		 
		 Cursor cursor = db.rawQuery(sql, null);
		 if (cursor!=null) {
			try {
				while (cursor.moveToNext()) {
					if (cursor.getCount()>0) {
						if (tablName.equals("listProvince")) {
							if (cursor.getInt(cursor.getColumnIndex("code"))==34) {
								result=true;
								LogTool.i("true" + tablName);
							}
							else {
								LogTool.i("false"+tablName);
							}
						}
						if (tablName.equals("listCity")) {
							if (cursor.getInt(cursor.getColumnIndex("code"))==340) {
								result=true;
								LogTool.i("true" + tablName);
							}
							else {
								LogTool.i("false"+tablName);
							}
						}
						if (tablName.equals("listArea")) {
							if (cursor.getInt(cursor.getColumnIndex("code"))==3144) {
								result=true;
								LogTool.i("true" + tablName);
							}
							else {
								LogTool.i("false"+tablName);
							}
						}
						
					}
				}
			} catch (Exception  e) {
				if (cursor != null) {
					cursor.close();
				}
				if (db.isOpen()) {
					db.close();
				}
			
			}finally {
				// The connection from getWritableDatabase is closed here as well, so callers are
				// left with no open handle from this check.
				if (cursor != null) {
					cursor.close();
				}
				if (db.isOpen()) {
					db.close();
				}
			}
			
		}
		 return result;
	 }
}
