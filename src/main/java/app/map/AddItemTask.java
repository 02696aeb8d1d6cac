/*
 * Saves a chosen point of interest as one row per mid in the recorder's table, inside one
 * transaction. The row found for that mid is updated; otherwise a new row is inserted. Either way
 * the row stores the item as JSON, the details text and the current time in milliseconds.
 * openCount is raised before the work and lowered in finally next to endTransactionSafely, so both
 * run whether or not the save succeeds.
 */
package app.map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.services.core.PoiItem;

import kotlin.jvm.internal.Intrinsics;

import app.core.GsonUtilsKt;
import app.log.CloseableUtils;

public final class AddItemTask implements Runnable {
    public final String $details;
    public final PoiItem item;
    public final String mid;
    public final MapSelectLocationRecorder recorder;

    public AddItemTask(MapSelectLocationRecorder mapSelectLocationRecorder, String str, PoiItem poiItem, String str2) {
        this.recorder = mapSelectLocationRecorder;
        this.mid = str;
        this.item = poiItem;
        this.$details = str2;
    }

    @Override
    public final void run() {
        MapSelectLocationRecorder mapSelectLocationRecorder = this.recorder;
        String str = this.mid;
        PoiItem poiItem = this.item;
        String str2 = this.$details;
        Intrinsics.checkNotNullParameter(mapSelectLocationRecorder, "this$0");
        Intrinsics.checkNotNullParameter(poiItem, "$item");
        SQLiteDatabase database = mapSelectLocationRecorder.getDatabase();
        // A null database skips the whole save and logs nothing.
        if (database != null) {
            try {
                mapSelectLocationRecorder.openCount++;
                database.beginTransaction();
                Cursor cursor = database.rawQuery("SELECT id FROM " + mapSelectLocationRecorder.tableName + " WHERE mid=?",
                        new String[]{String.valueOf(str)});
                // i stays 0 when the cursor is null or empty or has no id column, and a stored id
                // of 0 or less counts the same way, so all these cases take the insert branch.
                int i = 0;
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("id");
                        if (columnIndex != -1) {
                            i = cursor.getInt(columnIndex);
                        }
                    }
                } catch (Throwable th) {
                    // The cursor is closed before the error is rethrown. The outer catch then logs
                    // Exception subclasses, while an Error passes on after the finally block runs.
                    CloseableUtils.closeQuietly(cursor, th);
                    throw th;
                }
                CloseableUtils.closeQuietly(cursor, null);
                ContentValues contentValues = new ContentValues();
                contentValues.put("json", GsonUtilsKt.toJson2(poiItem));
                contentValues.put("details", str2);
                contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
                if (i > 0) {
                    if (database.update(mapSelectLocationRecorder.tableName, contentValues, "id=?", new String[]{String.valueOf(i)}) > 0) {
                        androidx.appcompat.widget.m_2.D("MapSelectLocationRecorder", "addItem: 仅更新记录‘" + str + "’");
                    }
                } else {
                    // mid is written only on insert; an update keeps the row's key and replaces
                    // json, details and time.
                    contentValues.put("mid", str);
                    if (database.insert(mapSelectLocationRecorder.tableName, null, contentValues) != -1L) {
                        androidx.appcompat.widget.m_2.D("MapSelectLocationRecorder", "addItem: 添加记录‘" + str + "’");
                    }
                }
                // Any exception skips this call, so the transaction is left unmarked when
                // endTransactionSafely ends it.
                database.setTransactionSuccessful();
            } catch (Exception th) {
                androidx.appcompat.widget.m_2.H("MapSelectLocationRecorder", "beginTransaction: " + th.getMessage());
            } finally {
                mapSelectLocationRecorder.openCount--;
                mapSelectLocationRecorder.endTransactionSafely(database);
            }
        }
    }
}
