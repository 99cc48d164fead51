/*
 * Stores invite records and one unread counter in an SQLite file named after the chat user who is
 * current when the DAO is built. Every method opens a fresh writable database through db(), runs
 * one statement or query, and closes it in finally, so no connection outlives a call. Callers
 * create a new DAO for each use, which picks up the current chat user each time.
 */
package com.dortatix.jieruyixue.easeui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前环信用户的邀请消息（SQLite，每个用户一个库）和未读数
 */
public class InviteMessgeDao {
    private static final String TABLE = "new_friends_msgs";
    private final Context context;
    /**
     * Fixed at construction; a DAO built before a login keeps using the previous user's database.
     */
    private final String user;

    public InviteMessgeDao(Context context) {
        this.context = context.getApplicationContext();
        String current = EMClient.getInstance().getCurrentUser();
        user = current == null ? "" : current;
    }

    private SQLiteDatabase db() {
        // Version 1 with an empty onUpgrade: a schema change needs a new version number and
        // upgrade code here.
        return new SQLiteOpenHelper(context, "invite_" + user + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
                        + "time INTEGER, reason TEXT, status INTEGER, groupid TEXT, groupname TEXT)");
                // unread holds exactly one row, seeded with 0, which the update without a where
                // clause relies on.
                db.execSQL("CREATE TABLE unread (count INTEGER)");
                db.execSQL("INSERT INTO unread VALUES (0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** 保存一条消息，返回其 id */
    public synchronized int saveMessage(InviteMessage message) {
        SQLiteDatabase db = db();
        try {
            ContentValues values = new ContentValues();
            values.put("username", message.getFrom());
            values.put("time", message.getTime());
            values.put("reason", message.getReason());
            // Status goes in as its ordinal; getMessagesList maps it back through values().
            values.put("status", message.getStatus().ordinal());
            values.put("groupid", message.getGroupId());
            values.put("groupname", message.getGroupName());
            // SQLiteDatabase.insert returns -1 on failure, and that value is also set on the
            // message.
            int id = (int) db.insert(TABLE, null, values);
            message.setId(id);
            return id;
        } finally {
            db.close();
        }
    }

    public synchronized void updateStatus(int id, InviteMessage.InviteMesageStatus status) {
        SQLiteDatabase db = db();
        try {
            ContentValues values = new ContentValues();
            values.put("status", status.ordinal());
            db.update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    /** 新的在前 */
    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> list = new ArrayList<>();
        SQLiteDatabase db = db();
        try {
            Cursor c = db.rawQuery("SELECT id, username, time, reason, status, groupid, groupname FROM " + TABLE
                    + " ORDER BY id DESC", null);
            while (c.moveToNext()) {
                InviteMessage m = new InviteMessage();
                m.setId(c.getInt(0));
                m.setFrom(c.getString(1));
                m.setTime(c.getLong(2));
                m.setReason(c.getString(3));
                // An ordinal outside the enum throws ArrayIndexOutOfBoundsException here.
                m.setStatus(InviteMessage.InviteMesageStatus.values()[c.getInt(4)]);
                m.setGroupId(c.getString(5));
                m.setGroupName(c.getString(6));
                list.add(m);
            }
            c.close();
        } finally {
            db.close();
        }
        return list;
    }

    /** 删除来自某用户的全部消息 */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = db();
        try {
            // Matches on username alone, so group records from the same sender are removed as
            // well.
            db.delete(TABLE, "username = ?", new String[]{from});
        } finally {
            db.close();
        }
    }

    public synchronized int getUnreadMessagesCount() {
        SQLiteDatabase db = db();
        try {
            Cursor c = db.rawQuery("SELECT count FROM unread", null);
            // Returns 0 if the unread row is missing.
            int count = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
            return count;
        } finally {
            db.close();
        }
    }

    public synchronized void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = db();
        try {
            ContentValues values = new ContentValues();
            values.put("count", count);
            // No where clause, so this updates the single unread row.
            db.update("unread", values, null, null);
        } finally {
            db.close();
        }
    }
}
