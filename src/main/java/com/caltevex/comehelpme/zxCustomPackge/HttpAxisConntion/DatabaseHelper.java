package com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the local cache database comehelpme.db of the zx web service, which SQLDatabaseSY then
 * opens by path. Tab_000 holds each cache table's last sync time (C_1 table name, C_2 time);
 * A_A1_001 holds the signed-in user (C_1 user id, C_2 login id, C_3 saved flag, C_4 login time,
 * C_5 nick name, C_6 to C_11 the user's number, account, name, state, project and slot). The
 * cache tables Tab_... and the red packet tables are created by their own code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "comehelpme.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Tab_000 (C_1 Text PRIMARY KEY, C_2 Text)");
        db.execSQL("create table A_A1_001 (C_1 Text, C_2 Text, C_3 Text, C_4 Text, C_5 Text, C_6 Text,"
                + " C_7 Text, C_8 Text, C_9 Text, C_10 Text, C_11 Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
