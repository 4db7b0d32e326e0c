package com.caltevex.comehelpme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.caltevex.comehelpme.easemob.HXSDKHelper;
import com.caltevex.comehelpme.entity.User;

/**
 * Chat (Easemob) contacts kept on the device: account, nick, avatar and index letter, one row per
 * account in the "uers" table of the signed-in chat account's database.
 */
public class UserDao {
    static final String TABLE_NAME = "uers";
    static final String COLUMN_NAME_ID = "username";
    static final String COLUMN_NAME_NICK = "nick";
    static final String COLUMN_NAME_AVATAR = "avatar";
    static final String COLUMN_NAME_HEADER = "header";

    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /** The stored contact of a chat account, or null when there is none. */
    public User getUser(String username) {
        SQLiteDatabase db = DbOpenHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAME_ID + " = ?", new String[]{username}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setUsername(username);
            user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
            user.setHeader(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER)));
            return user;
        } finally {
            cursor.close();
        }
    }

    /** 1 when the account is a stored contact, 0 when not. */
    public int getContact(String username) {
        SQLiteDatabase db = DbOpenHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ?",
                new String[]{username});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores a contact, replacing the row of the same account. */
    public void saveContact(User user) {
        DbOpenHelper.getInstance(context).getWritableDatabase().replace(TABLE_NAME, null, toValues(user));
    }

    /** Updates a contact's row; an account not stored yet is added. */
    public void updateContact(User user) {
        SQLiteDatabase db = DbOpenHelper.getInstance(context).getWritableDatabase();
        int rows = db.update(TABLE_NAME, toValues(user), COLUMN_NAME_ID + " = ?", new String[]{user.getUsername()});
        if (rows == 0) {
            db.insert(TABLE_NAME, null, toValues(user));
        }
    }

    private static ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        values.put(COLUMN_NAME_HEADER, user.getHeader());
        return values;
    }

    /**
     * One database per chat account (chat_ACCOUNT.db): the contacts table and the friend request table
     * (InviteMessgeDao).
     */
    static class DbOpenHelper extends SQLiteOpenHelper {
        private static DbOpenHelper instance;
        private final String hxId;

        private DbOpenHelper(Context context, String hxId) {
            super(context, "chat_" + hxId + ".db", null, 1);
            this.hxId = hxId;
        }

        /** The database of the chat helper's current account; another account's is closed. */
        static synchronized DbOpenHelper getInstance(Context context) {
            String hxId = HXSDKHelper.getInstance().getHXId();
            if (instance == null || !TextUtils.equals(instance.hxId, hxId)) {
                if (instance != null) {
                    instance.close();
                }
                instance = new DbOpenHelper(context.getApplicationContext(), hxId);
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_AVATAR + " TEXT, " + COLUMN_NAME_HEADER + " TEXT)");
            db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                    + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
                    + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
