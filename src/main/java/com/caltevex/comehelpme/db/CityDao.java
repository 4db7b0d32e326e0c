/*
 * Reads and writes the listCity table through the AddressDbHelper singleton, which the constructor
 * stores in a static field used by every static method, so an instance must be created first.
 * getContactList groups cities by the province codes in listProvince, getCityArray lists names
 * only, getCode looks up a code by name, and isEmpty tests a province for cities. saveContactList
 * refills the table unless isExistsData already reports the expected row count.
 */
package com.caltevex.comehelpme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.comehelpme.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityDao {
	 public static AddressDbHelper dbHelper;
	 public static List<City> list;

	 public static final String CITY_TABLE_NAME = "listCity";
	 public static final String CITY_COLUMN_NAME_ID = "id";
	 public static final String CITY_COLUMN_NAME_NAME = "name";
	 public static final String CITY_COLUMN_NAME_CODE = "code";
	 public static final String CITY_COLUMN_NAME_PROVINCECODE = "provincecode";
	 /**
	  * Maps province code to that province's cities; replaced by a new map on each getContactList
	  * call.
	  */
	 public static HashMap<String, List<City>> areaMap;
	 public static List<String> proList=new ArrayList<String>();
	 
	  public CityDao(Context context) {
	  dbHelper = AddressDbHelper.getInstance(context);
	 }
	  /**
	   * For each distinct code in listProvince, collects the listCity rows whose provincecode
	   * matches. Columns are read by position (id, name, code, provincecode, as created in
	   * AddressDbHelper), and a province with no cities maps to an empty list.
	   */
	  public static HashMap<String, List<City>> getContactList(){
			 SQLiteDatabase db = dbHelper.getWritableDatabase();
			 areaMap=new HashMap<String, List<City>>();
			 if(db.isOpen()){
				  String sql = "select distinct code from listProvince";
				  Cursor cursor = db.rawQuery(sql, null);

				     while (cursor.moveToNext()) {
				         proList.add(cursor.getString(0));
				     }

				     cursor.close();

				     for(int i=0;i<proList.size();i++){
				    	 String msql = "select * from listCity where provincecode=?";
				    	 list = new ArrayList<City>();
				    	 Cursor mcur = db.rawQuery(msql, new String[]{proList.get(i)});
				    	 while (mcur.moveToNext()) {
				             City city = new City();
				             int id = mcur.getInt(0);
				             String name = mcur.getString(1);
				             String code = mcur.getString(2);
				             String provincecode = mcur.getString(3);
				             city.setCode(code);
				             city.setName(name);
				             city.setId(id);
				             city.setProvincecode(provincecode);
				             list.add(city);
				         }
				    	 mcur.close();
					     areaMap.put(proList.get(i), list);
				     }
				     db.close();
				
			 }
			 return areaMap;
			 
		 }
	 	
		/**
		 * Returns one City per listCity row with only the name set; id, code and provincecode keep
		 * their defaults.
		 */
		public static List<City> getCityArray(){
	 		List<City> cityArray=new ArrayList<City>();
	 		SQLiteDatabase db = dbHelper.getWritableDatabase();
	 		 if(db.isOpen()){
	 			String sql="select * from listCity";
	 			Cursor cursor=db.rawQuery(sql, null);
	 			while(cursor.moveToNext()){
	 				String name = cursor.getString(cursor.getColumnIndex(CITY_COLUMN_NAME_NAME));
	 				City city=new City();
	 				city.setName(name);
	 				cityArray.add(city);
	 			}
	 			cursor.close();
	 		 }
	 		db.close();
	 		return cityArray;
	 	}
	 	
	 	/**
	 	 * Returns the code of the last row, in cursor order, whose name equals txt exactly, or
	 	 * null when none matches. For example, two rows named txt with codes a then b give b.
	 	 */
	 	public static String getCode(String txt){
	 		String codes=null;
	 		SQLiteDatabase db = dbHelper.getWritableDatabase();
	 		 if(db.isOpen()){
	 			String sql="select * from listCity where name =?";
	 			Cursor cursor=db.rawQuery(sql, new String[]{txt});
	 			while(cursor.moveToNext()){
	 				String code = cursor.getString(cursor.getColumnIndex(CITY_COLUMN_NAME_CODE));
	 				codes=code;
	 			}
	 			cursor.close();
	 		 }
	 		 return codes;
	 	}
	 	
	 	public void saveContactList(final List<City> contactList) {
	 		// Skips the whole save when listCity already holds exactly the expected row count.
	 		// Otherwise the table is cleared and refilled here (run, not start: StartDbService
	 		// reads the table back right after), and the connection is closed.
	 		if (!dbHelper.isExistsData(CITY_TABLE_NAME)) {
	 			final SQLiteDatabase db = dbHelper.getWritableDatabase();

	 	        if(db.isOpen()){
	 	            db.delete(CITY_TABLE_NAME, null, null);
	 	                  new Thread(){
	 	                    public void run() { 
	 	                	db.beginTransaction();
	 	                    for(City city:contactList){
	 	                        ContentValues values = new ContentValues();
	 	                        values.put(CITY_COLUMN_NAME_ID, city.getId());
	 	                        values.put(CITY_COLUMN_NAME_NAME, city.getName());
	 	                        values.put(CITY_COLUMN_NAME_CODE, city.getCode());
	 	                        values.put(CITY_COLUMN_NAME_PROVINCECODE, city.getProvincecode());
	 	                        db.insert(CITY_TABLE_NAME, null, values);
	 	                    }
	 	                    db.setTransactionSuccessful();
	 	                    db.endTransaction();
	 	                    db.close();
	 	                    };
	 	                }.run();
	 	        }
			}
	        
		}
	 	
	 	/**
	 	 * Returns true when no listCity row has the given provincecode.
	 	 */
	 	public static boolean isEmpty(String code){
			boolean isEmpty=true;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql="select * from 'listCity' where provincecode=?";
			Cursor mcur = db.rawQuery(sql, new String[]{code});
			while (mcur.moveToNext()) {
				isEmpty=false;
			}
			mcur.close();
			return isEmpty;
			
		}

}
