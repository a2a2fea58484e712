/*
 * Owns the SQLite file holding the red-packet message table and shares one connection through a
 * reference count. openDatabase opens the database only for the first holder, and closeDatabase
 * closes it only when the last holder releases it. For example, two overlapping callers push the
 * count to 2. The first close drops it to 1 and leaves the database open. The second close reaches
 * 0 and closes it. A later open starts again at 1 and calls getWritableDatabase afresh.
 */
package com.soldetec.business.redpacketgroup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class RedPacketDbHelper extends SQLiteOpenHelper {

    /**
     * The number of callers currently holding the database. It changes only inside the
     * synchronized open and close methods.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;
    private static volatile RedPacketDbHelper instance;

    public RedPacketDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static RedPacketDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RedPacketDbHelper.class) {
                if (instance == null) {
                    // The singleton uses the private constructor, fixing the file name to
                    // rp_group_message.db and the version to 1.
                    instance = new RedPacketDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Reference counted: the first caller opens the database, later callers share it.
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    // The database is closed only when the last caller releases it.
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    private RedPacketDbHelper(Context context) {
        this(context, "rp_group_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nine columns with no primary key or index. msgTimeMs is declared text, which is why
        // MessageDao parses it back to a long.
        db.execSQL("create table " + "rp_group_message" + "(" +
                "userAccid " + " text," +
                "msgType " + " integer," +
                "nickname " + "text," +
                "figureurl " + "text," +
                "msgContent " + "text," +
                "redPacketId " + "text," +
                "redPacketCoin " + "integer," +
                "self " + "integer," +
                "msgTimeMs " + "text" + ")");
    }

    /**
     * Does nothing, so passing a higher version would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
