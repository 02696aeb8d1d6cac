package androidx.appcompat.widget;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import app.core.GsonUtilsKt;
import app.login.VerifyCodeCountdown;
import app.map.MapSelectLocationRecorder;
import kotlin.Pair;

/**
 * Background jobs chosen by kind. 10 loads the map-select location records, newest first, and
 * hands them to the recorder on the main thread; 12 saves when a verify-code button took its lock.
 */
public final class z0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public z0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                loadRecords((MapSelectLocationRecorder) target);
                return;
            case 12:
                saveLock((VerifyCodeCountdown) target);
                return;
            default:
                throw new IllegalStateException("Unknown kind: " + kind);
        }
    }

    /** Stores the lock's start time under the countdown's tag; nothing after stop. */
    private static void saveLock(VerifyCodeCountdown countdown) {
        SharedPreferences prefs = countdown.getPrefs();
        if (prefs != null) {
            prefs.edit().putLong(countdown.getTag(), System.currentTimeMillis()).apply();
        }
    }

    private static void loadRecords(MapSelectLocationRecorder recorder) {
        List<Pair<PoiItem, String>> items = new ArrayList<>();
        SQLiteDatabase database = recorder.getDatabase();
        if (database != null) {
            recorder.openCount++;
            try (Cursor cursor = database.query(recorder.tableName, new String[]{"json", "details"},
                    null, null, null, null, "time DESC")) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    // Rows without a stored POI are skipped.
                    if (json == null || json.isEmpty()) {
                        continue;
                    }
                    PoiItem item = GsonUtilsKt.fromJson2(json, PoiItem.class);
                    String details = cursor.isNull(1) ? "" : cursor.getString(1);
                    items.add(new Pair<>(item, details));
                }
            } catch (Exception e) {
                m_2.H("MapSelectLocationRecorder", "loadRecords: " + e.getMessage());
            } finally {
                recorder.openCount--;
                // After close() the database is closed once the last job has finished.
                if (recorder.context == null) {
                    recorder.closeDatabase();
                }
            }
        }
        Handler handler = recorder.handler;
        if (handler != null) {
            handler.post(() -> recorder.deliverResult(items));
        }
    }
}
