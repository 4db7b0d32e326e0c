/*
 * Reads and writes the listArea table through the shared AddressDbHelper, which the constructor
 * stores in a static field that the static methods then use. getContactList groups areas by the
 * city codes found in listCity, saveContactList replaces the table's rows, and isEmpty tests
 * whether a city has any areas. A constructor call must come before any static method, since
 * dbHelper is null until then.
 */
package com.caltevex.comehelpme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.comehelpme.entity.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaDao {
	 public static AddressDbHelper dbHelper;
	 public static List<Area> list;

	 public static final String AREA_TABLE_NAME = "listArea";
	 public static final String AREA_COLUMN_NAME_ID = "id";
	 public static final String AREA_COLUMN_NAME_NAME = "name";
	 public static final String AREA_COLUMN_NAME_CODE = "code";
	 public static final String AREA_COLUMN_NAME_CITYCODE = "citycode";
	 public static HashMap<String, List<Area>> areaMap;
	 public static List<String> proList=new ArrayList<String>();
	 
	  public AreaDao(Context context) {
	  dbHelper = AddressDbHelper.getInstance(context);
	 }
	  /**
	   * Builds a new map from each distinct city code in listCity to the listArea rows with that
	   * citycode; a city with no areas maps to an empty list. Columns are read by position, so the
	   * id, name, code, citycode order from AddressDbHelper's CREATE statement must hold.
	   */
	  public static HashMap<String, List<Area>> getContactList(){
			 SQLiteDatabase db = dbHelper.getWritableDatabase();
			 areaMap=new HashMap<String, List<Area>>();
			 if(db.isOpen()){
				  String sql = "select distinct code from listCity";
				  Cursor cursor = db.rawQuery(sql, null);

				     while (cursor.moveToNext()) {
				         proList.add(cursor.getString(0));
				     }

				     cursor.close();

				     for(int i=0;i<proList.size();i++){
				    	 String msql = "select * from listArea where citycode=?";
				    	 list = new ArrayList<Area>();
				    	 Cursor mcur = db.rawQuery(msql, new String[]{proList.get(i)});
				    	 while (mcur.moveToNext()) {
				             Area area = new Area();
				             int id = mcur.getInt(0);
				             String name = mcur.getString(1);
				             String code = mcur.getString(2);
				             String citycode = mcur.getString(3);
				             area.setCode(code);
				             area.setName(name);
				             area.setId(id);
				             area.setCitycode(citycode);
				             list.add(area);
				         }
						 if (mcur != null) {
							 mcur.close();
						 }
					     areaMap.put(proList.get(i), list);
				     }
				     // The connection is closed before returning, so only the map leaves this
				     // method.
				     db.close();
				
			 }
			 
			 return areaMap;
			 
		 }
	 	/**
	 	 * Rows are deleted, then reinserted in one transaction, on the calling thread (run, not
	 	 * start: StartDbService reads the table back right after), and the connection is closed.
	 	 */
	 	public void saveContactList(final List<Area> contactList) {
	        final SQLiteDatabase db = dbHelper.getWritableDatabase();
	        if(db.isOpen()){
	            db.delete(AREA_TABLE_NAME, null, null);
	                  new Thread(){
	                    public void run() { 
	                	db.beginTransaction();
	                    for(Area area:contactList){
	                        ContentValues values = new ContentValues();
	                        values.put(AREA_COLUMN_NAME_ID, area.getId());
	                        values.put(AREA_COLUMN_NAME_NAME, area.getName());
	                        values.put(AREA_COLUMN_NAME_CODE, area.getCode());
	                        values.put(AREA_COLUMN_NAME_CITYCODE, area.getCitycode());
	                        db.insert(AREA_TABLE_NAME, null, values);
	                    }
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();

	                    };
	                }.run();
	        }
		}
	 	/**
	 	 * Returns true when no listArea row has citycode equal to code; a single matching row is
	 	 * enough to flip the flag.
	 	 */
	 	public static boolean isEmpty(String code){
			boolean isEmpty=true;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql="select * from listArea where citycode=?";
			Cursor mcur = db.rawQuery(sql, new String[]{code});
	    	 while (mcur.moveToNext()) {
	    		 isEmpty=false;
	    	 }
	    	 mcur.close();
			return isEmpty;
			
		}

}
