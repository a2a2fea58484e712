/*
 * Keeps a table of click and show limits per ad position, with the times of the last click and
 * show, and checks which positions already have a row from today. recordEvent opens the shared
 * database, starts a fresh row when the position has none from today, then stamps the click or
 * show time. removeRecorded drops slot items whose position already has a row from today, and
 * scheduleSync queues syncStrategies to match stored rows to the current slot list. Methods that
 * open the database close it in a finally block, and the synchronized methods take turns on the
 * single instance.
 */
package com.ralvivo.aaa.e.mediation.optimize.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.biz.config.BizConfig;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ads.mediation.config.SlotItem;
import com.ads.mediation.optimize.OptimizeStrategy;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.ITimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizeDao {

    public static final String tagName = StringDecryptor.decrypt("");
    private static OptimizeDao instance;
    private static final String tableName = StringDecryptor.decrypt("");
    private static final String posIdColumn = StringDecryptor.decrypt("");
    private static final String clickLimitColumn = StringDecryptor.decrypt("");
    private static final String clickTimeColumn = StringDecryptor.decrypt("");
    private static final String showLimitColumn = StringDecryptor.decrypt("");
    private static final String showTimeColumn = StringDecryptor.decrypt("");
    /**
     * Holds the row's creation time in milliseconds. insertStrategy writes it, and getTodayPosIds
     * and hasTodayRecord compare it with today.
     */
    private static final String timeColumn = StringDecryptor.decrypt("");
    /**
     * Shared singleton helper whose open/close counter lets several users share one connection.
     */
    private OptimizeDbHelper dbHelper;

    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);
    private ITimeUtils timeUtils = CM.use(ITimeUtils.class);

    private OptimizeDao(Context context) {
        this.dbHelper = OptimizeDbHelper.getInstance(context);
    }

    /**
     * Returns the position ids of rows whose stored time falls on today. Any failure, including a
     * non-numeric time, stops the scan and returns the ids collected so far, possibly none.
     */
    private synchronized List<String> getTodayPosIds() {
        List<String> posIds = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = StringDecryptor.decrypt("");
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String time = cursor.getString(cursor.getColumnIndex(OptimizeDao.timeColumn));
                String posId = cursor.getString(cursor.getColumnIndex(OptimizeDao.posIdColumn));
                long timestamp = Long.parseLong(time);
                if (timeUtils.isToday(timestamp))
                    posIds.add(posId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when openDatabase threw, which keeps the counter balanced because
            // openDatabase increments it before opening.
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
        return posIds;
    }

    /**
     * Matches stored rows to the given slot list: rows whose position is not in it are gathered
     * for one statement, and rows whose stored limits differ from the item are rewritten. A null
     * or empty list leaves the table untouched.
     */
    private synchronized void syncStrategies(List<SlotItem> slotItems) {
        if (slotItems == null || slotItems.isEmpty())
            return;
        Map<String, SlotItem> slotItemsMap = new HashMap<>();
        // Keyed by unitId, so with duplicate unitIds the last item wins.
        for (SlotItem slotItem : slotItems)
            slotItemsMap.put(slotItem.unitId, slotItem);
        StringBuilder excludePosIdsSql = new StringBuilder();
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            String sql = StringDecryptor.decrypt("");
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String posId = cursor.getString(cursor.getColumnIndex(OptimizeDao.posIdColumn));
                // Each missing id is wrapped in the configured text and added to one growing list.
                if (!slotItemsMap.containsKey(posId)) {
                    excludePosIdsSql.append(StringDecryptor.decrypt(""));
                    excludePosIdsSql.append(posId);
                    excludePosIdsSql.append(StringDecryptor.decrypt(""));
                } else {
                    String cursorClickLimit = cursor.getString(cursor.getColumnIndex(OptimizeDao.clickLimitColumn));
                    String cursorShowLimit = cursor.getString(cursor.getColumnIndex(OptimizeDao.showLimitColumn));
                    int clickLimit = Integer.parseInt(cursorClickLimit);
                    int showLimit = Integer.parseInt(cursorShowLimit);
                    SlotItem slotItem = slotItemsMap.get(posId);
                    if (slotItem == null) continue;
                    // Example: stored limits 3 and 5 against requestNum 3 and timeoutMs 8 differ
                    // in the second value, so the row gets 3 and 8 as bind arguments. Equal pairs
                    // cause no write.
                    if (clickLimit != slotItem.requestNum || showLimit != slotItem.timeoutMs)
                        db.execSQL(StringDecryptor.decrypt("") + posId + StringDecryptor.decrypt(""), new Integer[]{slotItem.requestNum, slotItem.timeoutMs});
                }
            }
            if (excludePosIdsSql.length() != 0) {
                // The last character of the built list is trimmed before the list is embedded. The
                // statement runs only when at least one stored position was missing from the slot
                // list.
                excludePosIdsSql.deleteCharAt(excludePosIdsSql.length() - 1);
                db.execSQL(StringDecryptor.decrypt("") + excludePosIdsSql + StringDecryptor.decrypt(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
    }

    /**
     * Builds the single instance from the core application context on the first call; later calls
     * return the same object.
     */
    public static OptimizeDao getInstance() {
        if (instance == null) {
            synchronized (OptimizeDao.class) {
                if (instance == null) {
                    Context context = CoreShadow.getInstance().getContext().getApplicationContext();
                    instance = new OptimizeDao(context);
                }
            }
        }
        return instance;
    }

    // True when the position has records and all of them are from today (also on error).
    public boolean hasTodayRecord(SQLiteDatabase db, String posId) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = StringDecryptor.decrypt("") + posId + StringDecryptor.decrypt("");
            cursor = db.rawQuery(sql, null);
            // No rows gives false, so recordEvent inserts a fresh row.
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
                while (cursor.moveToNext()) {
                    String time = cursor.getString(cursor.getColumnIndex(timeColumn));
                    long timestamp = Long.parseLong(time);
                    // One row from an earlier day is enough to report false, which makes
                    // recordEvent write a new row with both event times reset to 0.
                    if (!timeUtils.isToday(timestamp)) {
                        result = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On failure recordEvent skips inserting and goes straight to stamping the time.
            result = true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Runs syncStrategies later on the shared task queue at immediate priority rather than on the
     * caller's thread; the list is read when the task runs.
     */
    public void scheduleSync(final List<SlotItem> slotItems) {
        taskQueue.enqueue(new ITask() {
            public String name() {
                return StringDecryptor.decrypt("");
            }

            public Priority priority() {
                return Priority.IMMEDIATE;
            }

            public void run() {
                syncStrategies(slotItems);
            }
        });
    }

    public void updateTime(SQLiteDatabase db, String posId, String columnName) {
        long time = System.currentTimeMillis();
        // Only the time is a bind argument. The column name and posId are joined into the
        // statement text, and recordEvent picks the column as either the click or the show time
        // column.
        db.execSQL(StringDecryptor.decrypt("") + columnName
                + StringDecryptor.decrypt("") + columnName + StringDecryptor.decrypt("") + posIdColumn + StringDecryptor.decrypt("") + posId + StringDecryptor.decrypt(""), new Long[]{time});
    }

    /**
     * Writes a row with the strategy's limits, both event times set to 0 and the current time.
     * replace swaps out a row that conflicts under the table's constraints instead of failing.
     */
    public void insertStrategy(SQLiteDatabase db, OptimizeStrategy strategy) {
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(posIdColumn, strategy.getPosId());
        values.put(clickLimitColumn, strategy.getDayClickLimit());
        values.put(clickTimeColumn, 0);
        values.put(showLimitColumn, strategy.getDayShowLimit());
        values.put(showTimeColumn, 0);
        values.put(timeColumn, time);
        db.replace(tableName, null, values);
    }

    public synchronized void recordEvent(OptimizeStrategy strategy, boolean isClick) {
        if (strategy == null)
            return;
        // Both limits being 0 means there is nothing to track, so no row is written.
        if (strategy.getDayClickLimit() == 0 && strategy.getDayShowLimit() == 0)
            return;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // Checked first so the following update has a current row to change; an update with no
            // matching row changes nothing.
            if (!hasTodayRecord(db, strategy.getPosId()))
                insertStrategy(db, strategy);
            String columnName = isClick ? OptimizeDao.clickTimeColumn : OptimizeDao.showTimeColumn;
            updateTime(db, strategy.getPosId(), columnName);
            BizConfig bizConfig = CM.use(BizConfig.class);
            // Dumps the rows only when debug is enabled, reusing the open connection before it is
            // closed.
            if (bizConfig.isDebugEnabled())
                logRecords(db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.closeDatabase();
        }
    }

    /**
     * Removes, in place, every slot item whose unitId has a row from today; a null list is
     * ignored.
     */
    public void removeRecorded(List<SlotItem> slotItems) {
        if (slotItems == null) return;
        List<String> posIds = getTodayPosIds();
        // The index advances only when nothing is removed, because removal shifts the next item
        // into the same slot. For [a, b, c] with b recorded, a is kept, b removed, then c is
        // checked at index 1.
        for (int i = 0; i < slotItems.size(); ) {
            if (!posIds.contains(slotItems.get(i).unitId))
                i++;
            else
                slotItems.remove(i);
        }
    }

    /**
     * Logs every row along with the cursor's row count. Errors are swallowed so logging cannot
     * break recordEvent.
     */
    public void logRecords(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(StringDecryptor.decrypt(""), null);
            while (cursor.moveToNext()) {
                String posId = cursor.getString(cursor.getColumnIndex(OptimizeDao.posIdColumn));
                String clickLimit = cursor.getString(cursor.getColumnIndex(OptimizeDao.clickLimitColumn));
                String clickTime = cursor.getString(cursor.getColumnIndex(OptimizeDao.clickTimeColumn));
                String showLimit = cursor.getString(cursor.getColumnIndex(OptimizeDao.showLimitColumn));
                String showTime = cursor.getString(cursor.getColumnIndex(OptimizeDao.showTimeColumn));
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cursor.getCount() + StringDecryptor.decrypt("") + posId + StringDecryptor.decrypt("") + clickLimit + StringDecryptor.decrypt("") + clickTime + StringDecryptor.decrypt("") + showLimit + StringDecryptor.decrypt("") + showTime);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
