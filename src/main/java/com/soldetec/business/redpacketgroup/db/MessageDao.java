/*
 * Stores and reads red-packet group chat messages, one row per message keyed by account, in the
 * rp_group_message table created by RedPacketDbHelper. Every method takes the shared database from
 * the helper with openDatabase and returns it with closeDatabase in a finally block, so the
 * helper's open count stays balanced even when a call fails. Inserts and updates run inside a
 * transaction. Every exception is printed and swallowed, so callers get no failure signal: writes
 * just return, and loadMessages returns the rows read before the failure, possibly none.
 * saveMessages and updateMessage are synchronized on this instance, while loadMessages and
 * deleteMessages rely only on the helper's synchronized open and close.
 */
package com.soldetec.business.redpacketgroup.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    /**
     * The shared helper singleton; its open count is what keeps the database open across
     * concurrent callers.
     */
    private RedPacketDbHelper dbHelper;
    private static volatile MessageDao instance;

    private MessageDao(Context context) {
        dbHelper = RedPacketDbHelper.getInstance(context);
    }

    /**
     * Double-checked locking on a volatile field builds one instance. Only the first caller's
     * context is used, reduced to the application context, and later arguments are ignored.
     */
    public static MessageDao getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * All rows are inserted in one transaction. If the loop throws, for example on a null list
     * element, endTransaction runs without the success mark and rolls back every insert from this
     * call. A null or empty list returns before the database is opened.
     */
    public synchronized void saveMessages(String userAccid, List<MessageInfo> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase database = dbHelper.openDatabase();

            database.beginTransaction(); // 开始事务
            try {
            for (MessageInfo messageInfo : messageList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("userAccid", userAccid);
                contentValues.put("msgType", messageInfo.getMsgType());
                contentValues.put("nickname", messageInfo.getNickname());
                contentValues.put("figureurl", messageInfo.getFigureurl());
                contentValues.put("msgContent", messageInfo.getMsgContent());
                contentValues.put("redPacketId", messageInfo.getRedPacketId());
                contentValues.put("redPacketCoin", messageInfo.getRedPacketCoin());
                contentValues.put("msgTimeMs", messageInfo.getMsgTimeMs());
                // SQLite has no boolean type, so self is stored as 1 or 0, and loadMessages maps
                // it back by comparing with 1.
                contentValues.put("self", messageInfo.isSelf() ? 1 : 0);
                database.insert("rp_group_message", null, contentValues);
            }
            database.setTransactionSuccessful(); // 事务提交
            } finally {
                database.endTransaction(); // 关闭事务
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Rewrites every column of each row whose account and redPacketId both match. Two such rows
     * would both be overwritten. If none match, nothing is inserted and the call ends quietly.
     */
    public synchronized void updateMessage(String userAccid, MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        try {
            SQLiteDatabase database = dbHelper.openDatabase();

            database.beginTransaction(); // 开始事务
            try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("userAccid", userAccid);
            contentValues.put("msgType", messageInfo.getMsgType());
            contentValues.put("nickname", messageInfo.getNickname());
            contentValues.put("figureurl", messageInfo.getFigureurl());
            contentValues.put("msgContent", messageInfo.getMsgContent());
            contentValues.put("redPacketId", messageInfo.getRedPacketId());
            contentValues.put("redPacketCoin", messageInfo.getRedPacketCoin());
            contentValues.put("msgTimeMs", messageInfo.getMsgTimeMs());
            contentValues.put("self", messageInfo.isSelf() ? 1 : 0);
            String whereClause = "userAccid=? and redPacketId=?  ";
            String[] whereArgs = new String[]{
                    userAccid, String.valueOf(messageInfo.getRedPacketId())
            };
            database.update("rp_group_message", contentValues, whereClause, whereArgs);


            database.setTransactionSuccessful(); // 事务提交
            } finally {
                database.endTransaction(); // 关闭事务
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }


    /**
     * Returns a new list holding every row for the account. No orderBy is passed, so rows come in
     * whatever order SQLite returns them, not sorted by msgTimeMs.
     */
    public List<MessageInfo> loadMessages(String userAccid) {
        List<MessageInfo> messageInfoList = new ArrayList<>();

        Cursor cursor = null;

        // 设置查询条件
        String selection = "userAccid=? ";
        String[] selectionArgs = new String[]{
                userAccid
        };


        try {
            SQLiteDatabase database = dbHelper.openDatabase();

            cursor = database.query("rp_group_message", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setSelf(false);
                messageInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                messageInfo.setFigureurl(cursor.getString(cursor.getColumnIndex("figureurl")));
                messageInfo.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
                messageInfo.setRedPacketId(cursor.getString(cursor.getColumnIndex("redPacketId")));
                messageInfo.setRedPacketCoin(cursor.getInt(cursor.getColumnIndex("redPacketCoin")));
                messageInfo.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
                // msgTimeMs is a text column, so it is read as a string and parsed back to a long.
                messageInfo.setMsgTimeMs(NumberUtils.parseLong(cursor.getString(cursor.getColumnIndex("msgTimeMs"))));
                messageInfo.setSelf(cursor.getInt(cursor.getColumnIndex("self")) == 1);
                messageInfoList.add(messageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed before the database is released, so it is never left open
                // over a closed connection.
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return messageInfoList;
    }

    /**
     * Deletes only the account's rows whose msgType is 32 or whose self flag is 1. Other rows of
     * that account remain.
     */
    public void deleteMessages(String userAccid) {

        // 设置删除条件
        String whereClause = "userAccid=? and (msgType=? or self=? )";
        // The arguments are bound as text ("32", "1"). SQLite applies the columns' integer
        // affinity to them, so they match the stored numbers.
        String[] whereArgs = new String[]{
                userAccid, String.valueOf(32), String.valueOf(1)
        };

        try {
            SQLiteDatabase database = dbHelper.openDatabase();
            database.delete("rp_group_message", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }

    }
}
