/*
 * Saves, updates, lists and deletes received friend and group requests as rows of one table,
 * getting the database from UserDao.DbOpenHelper.getInstance(context) on every call. saveMessage
 * writes a message and stores the new row id on it, updateMessage changes columns of a row found
 * by that id, getMessagesList rebuilds InviteMessage objects from every row, and deleteMessage
 * removes rows by sender.
 */
package com.caltevex.comehelpme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.comehelpme.easemob.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend and group requests received over chat, in the "new_friends_msgs" table of the signed-in
 * chat account's database. The status is stored as the InviteMesageStatus ordinal.
 */
public class InviteMessgeDao {
    /**
     * Table and column names used by every query in this class.
     */
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";
    static final String COLUMN_NAME_GROUP_ID = "groupid";
    static final String COLUMN_NAME_GROUP_NAME = "groupname";
    static final String COLUMN_NAME_REASON = "reason";
    static final String COLUMN_NAME_STATUS = "status";
    static final String COLUMN_NAME_TIME = "time";

    /**
     * Kept only to reach the database helper on each call.
     */
    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /** Stores a received request; its row id is set on the message. */
    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
        values.put(COLUMN_NAME_REASON, message.getReason());
        // The status is stored as its enum position, so getMessagesList reads it back correctly
        // only while the enum constants keep their order.
        values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        values.put(COLUMN_NAME_TIME, message.getTime());
        // insert returns the new row id, or -1 when the insert fails, in which case the message's
        // id becomes -1.
        message.setId((int) UserDao.DbOpenHelper.getInstance(context).getWritableDatabase().insert(TABLE_NAME, null, values));
    }

    /** Changes the given columns (such as "status") of one request. */
    public void updateMessage(int msgId, ContentValues values) {
        // Only the columns present in values change, in the single row whose id matches msgId,
        // passed as a bound argument.
        UserDao.DbOpenHelper.getInstance(context).getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?",
                new String[]{String.valueOf(msgId)});
    }

    /** All requests, newest first. */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        SQLiteDatabase db = UserDao.DbOpenHelper.getInstance(context).getReadableDatabase();
        // Ordered by id descending, so the row with the highest id comes first.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_ID + " DESC");
        try {
            // The enum values are fetched once and each stored ordinal indexes into them.
            InviteMessage.InviteMesageStatus[] statuses = InviteMessage.InviteMesageStatus.values();
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
                msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                msg.setStatus(statuses[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
                msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
                msgs.add(msg);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always closed.
            cursor.close();
        }
        return msgs;
    }

    /** Removes every request from that account. */
    public void deleteMessage(String from) {
        // Deletes every row whose username equals from, whether that is none, one or several.
        UserDao.DbOpenHelper.getInstance(context).getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }
}
