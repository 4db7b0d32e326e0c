/*
 * Reads and writes the listProvince table through the AddressDbHelper singleton that the
 * constructor stores in a static field. getContactList returns the stored provinces and also keeps
 * them in the static list field. saveContactList replaces every row.
 */
package com.caltevex.comehelpme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.comehelpme.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {
	 public static AddressDbHelper dbHelper;
	 public static List<Province> list;

	 public static final String PRO_TABLE_NAME = "listProvince";
	 public static final String PRO_COLUMN_NAME_ID = "id";
	 public static final String PRO_COLUMN_NAME_NAME = "name";
	 public static final String PRO_COLUMN_NAME_CODE = "code";
	  public ProvinceDao(Context context) {
	  dbHelper = AddressDbHelper.getInstance(context);
	 }
	  /**
	   * Builds a fresh list on each call and skips rows with id 0 or a null or empty code or name.
	   * Such rows stay in the table but are never returned; for example, a row with id 0 and a
	   * valid name is dropped.
	   */
	  public List<Province> getContactList(){
				list = new ArrayList<Province>();
	        	SQLiteDatabase	db = dbHelper.getWritableDatabase();

			 if(db.isOpen()){
				 Cursor cursor = db.rawQuery("select * from "+PRO_TABLE_NAME, null);
		         while (cursor.moveToNext()) {
		             Province province = new Province();
		             int id = cursor.getInt(cursor.getColumnIndex(PRO_COLUMN_NAME_ID));
		             String name = cursor.getString(cursor.getColumnIndex(PRO_COLUMN_NAME_NAME));
		             String code = cursor.getString(cursor.getColumnIndex(PRO_COLUMN_NAME_CODE));
		             if(id==0||code==null||name==null||code.equals("")||name.equals("")){
		            	continue;
		             }
		             province.setCode(code);
		             province.setName(name);
		             province.setId(id);
		             list.add(province);
		         }
		         cursor.close();
		         // The connection is closed after reading, so callers get only the list.
		         db.close();
			 }
			 
			 return list;
			 
		 }
	 	/**
	 	 * Deletes, then inserts all provinces in one transaction, on the calling thread (run, not
	 	 * start: StartDbService reads the table back right after), and closes the connection.
	 	 */
	 	public void saveContactList(final List<Province> contactList) {
	        final SQLiteDatabase	db = dbHelper.getWritableDatabase();

	        if(db.isOpen()){
	            db.delete(PRO_TABLE_NAME, null, null);
	                  new Thread(){
	                    public void run() { 
	                	db.beginTransaction();
	                    for(Province province:contactList){
	                        ContentValues values = new ContentValues();
	                        values.put(PRO_COLUMN_NAME_ID, province.getId());
	                        values.put(PRO_COLUMN_NAME_NAME, province.getName());
	                        values.put(PRO_COLUMN_NAME_CODE, province.getCode());
	                        db.insert(PRO_TABLE_NAME, null, values);
	                    }
	                    db.setTransactionSuccessful();
	                    db.endTransaction();
	                    db.close();
	                    };
	                }.run();
	        }
		}

}
