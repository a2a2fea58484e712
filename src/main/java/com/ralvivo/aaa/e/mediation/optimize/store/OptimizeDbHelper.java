/*
 * Singleton SQLite helper that owns one database file at version 1 and shares one connection
 * through a reference count. openDatabase opens it for the first user and closeDatabase closes it
 * when the last user leaves. onCreate builds the table with one statement.
 */
package com.ralvivo.aaa.e.mediation.optimize.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ads.core.sdk.keys.StringDecryptor;

import java.util.concurrent.atomic.AtomicInteger;

public class OptimizeDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = StringDecryptor.decrypt("");
    private static OptimizeDbHelper instance;
    private static final int DB_VERSION = 1;
    /**
     * Number of current users of the database, changed only inside the synchronized open and close
     * methods.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    private OptimizeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private OptimizeDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private OptimizeDbHelper(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    private OptimizeDbHelper(Context context) {
        this(context, DB_NAME);
    }

    /**
     * Uses the application context so the helper keeps no shorter-lived context.
     */
    public static OptimizeDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OptimizeDbHelper.class) {
                if (instance == null)
                    instance = new OptimizeDbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: two users open in turn, count 1 opens and count 2 reuses; the first close
        // leaves 1, and the second reaches 0 and closes.
        if (openCount.incrementAndGet() == 1)
            database = getWritableDatabase();
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null)
                database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once, when the database file is first created.
        sqLiteDatabase.execSQL(StringDecryptor.decrypt(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
