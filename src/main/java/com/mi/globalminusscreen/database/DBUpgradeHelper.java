/*
 * Rewrites the extension column of t_entity_widget_info, mapping old add-source and add-way pairs
 * to new ones. migrate2_3 queries every row and parses each extension as an intent URI through
 * safePareUri. It reads the pair back through ItemInfo and, for five matching pairs, writes a new
 * URI through updateExtension. All updates share one transaction. The "app_has_migrate_db_2_3" key
 * that isMigrated2_3 passes along is written as true only after that transaction is marked
 * successful.
 */
package com.mi.globalminusscreen.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.net.URISyntaxException;

import app.util4.Logger2;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DBUpgradeHelper {

    private static final String TAG = "DBUpgradeHelper";
    /**
     * Shared by the SELECT in migrate2_3 and the UPDATE in updateExtension, so both work on the
     * same table.
     */
    private static final String TABLE_ENTITY_WIDGET_INFO = "t_entity_widget_info";

    /**
     * 当前是否已升级2_3
     *
     * @return true: 当前已升级2to3
     */
    public static boolean isMigrated2_3() {
        // return true -> 不需要执行2.3业务逻辑
        // return false -> 需要执行2.3业务逻辑
        return LogAndPrefShortcuts.x(10219, 10219, "app_has_migrate_db_2_3", false);
    }

    /**
     * 数据库升级2_3：迁移extension字段中的添加来源与添加方式
     *
     * @param db: SupportSQLiteDatabase
     */
    @SuppressLint("Range")
    public static void migrate2_3(@NonNull SupportSQLiteDatabase db) {
        MethodRecorder.i(10220);
        if (isMigrated2_3()) {
            MethodRecorder.o(10220);
            return;
        }

        // 查询表队
        String sql = "SELECT * FROM " + TABLE_ENTITY_WIDGET_INFO;
        Cursor cursor = null;
        // Tracks whether beginTransaction ran, so finally calls endTransaction only for a
        // transaction that was opened; the null-cursor return and a throwing query both leave it
        // false.
        boolean transactionStarted = false;
        try {
            cursor = db.query(sql);
            // Returning here leaves PrefHelpers.putBoolean uncalled. Only a pass that reaches
            // setTransactionSuccessful calls it.
            if (cursor == null) {
                Logger2.info(TAG, "migrate2_3: cursor is null.");
                return;
            }
            Logger2.info(TAG, "migrate2_3: begin.");
            // The transaction starts after the query, so every update below commits or rolls back
            // together. If any row throws, endTransaction runs in finally without
            // setTransactionSuccessful, and all updates made earlier in this pass are undone.
            db.beginTransaction();
            transactionStarted = true;
            // 遍历读取，更新表字段
            while (cursor.moveToNext()) {
                // id
                int id = cursor.getInt(cursor.getColumnIndex("id"));

                // extension
                String extension = cursor.getString(cursor.getColumnIndex("extension"));

                // defaultSource
                int defaultSource = cursor.getInt(cursor.getColumnIndex("defaultSource"));

                // implUniqueCode
                String implUniqueCode = cursor.getString(cursor.getColumnIndex("implUniqueCode"));

                // provider
                String provider = cursor.getString(cursor.getColumnIndex("provider"));

                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "\n\n" + "[" + "id = " + id + ", \n" + "provider = " + provider + ", \n"
                            + "implUniqueCode = " + implUniqueCode + ", \n" + "extension = " + extension + ", \n"
                            + "defaultSource = " + defaultSource + "]\n");
                }

                // parse uri
                Intent intent = safePareUri(extension);
                // Null comes from an empty, missing or unparseable extension; such a row keeps its
                // value, and the pass can still reach the success flag.
                if (intent == null) {
                    Logger2.error(TAG, "parse extension error." + extension);
                    continue;
                }

                // get add way and add source
                int addWay = ItemInfo.readAddWayFromExtension(intent, defaultSource);
                // Both values come from the same parsed intent, with defaultSource passed to each
                // reader.
                int addSource = ItemInfo.readAddSourceFromExtension(intent, defaultSource);

                Logger2.debug(TAG, "addWay: " + addWay + ", addSource: " + addSource);
                // Branches are tried in order and a row matches at most one. Example: addSource
                // 998 and addWay 1001 with an empty implUniqueCode takes update 2 and gets (997,
                // 1001). The same pair with a non-empty code takes update 3 and gets (998, 1015).
                // addSource 0 and addWay 1001 with a non-empty code matches no branch and keeps
                // its extension.
                if (addSource == 1010 && addWay == 1010) {
                    // update 1.1
                    String uri = ItemInfo.writeToExtension(998, 1014).toUri(Intent.URI_INTENT_SCHEME);
                    // updateExtension is called while the debug message is built, so the write
                    // runs whenever the branch matches, whatever the log level; wrapping these
                    // lines in a debug check would skip the writes.
                    Logger2.debug(TAG, "update 1.1: [" + implUniqueCode + "], [" + uri + "], [" + updateExtension(db, id, uri) + "]");
                } else if (addSource == 1008 && addWay == 1008) {
                    // update 1.2
                    String uri = ItemInfo.writeToExtension(998, 1008).toUri(Intent.URI_INTENT_SCHEME);
                    Logger2.debug(TAG, "update 1.2: [" + implUniqueCode + "], [" + uri + "], [" + updateExtension(db, id, uri) + "]");
                } else if ((addSource == 0 || addSource == 998) && addWay == 1001 && TextUtils.isEmpty(implUniqueCode)) {
                    // update 2
                    String uri = ItemInfo.writeToExtension(997, 1001).toUri(Intent.URI_INTENT_SCHEME);
                    Logger2.debug(TAG, "update 2: [" + implUniqueCode + "], [" + uri + "], [" + updateExtension(db, id, uri) + "]");
                } else if (addSource == 998 && addWay == 1001
                        && !TextUtils.isEmpty(implUniqueCode)) {
                    // update 3
                    String uri = ItemInfo.writeToExtension(998, 1015).toUri(Intent.URI_INTENT_SCHEME);
                    Logger2.debug(TAG, "update 3: [" + implUniqueCode + "], [" + uri + "], [" + updateExtension(db, id, uri) + "]");
                } else if ((addSource == 0 || addSource == 998) && addWay == 1012) {
                    // update 4
                    String uri = ItemInfo.writeToExtension(997, 1012).toUri(Intent.URI_INTENT_SCHEME);
                    Logger2.debug(TAG, "update 4: [" + implUniqueCode + "], [" + uri + "], [" + updateExtension(db, id, uri) + "]");
                }
            }

            // 标记任务成功
            Logger2.info(TAG, "migrate2_3: success.");
            db.setTransactionSuccessful();

            // 标记执行成功
            PrefHelpers.putBoolean("app_has_migrate_db_2_3", true);

        } catch (Throwable throwable) {
            // Errors are logged and reported, not rethrown, and PrefHelpers.putBoolean is not reached. The caller
            // gets no signal of failure.
            Logger2.errorWithThrowable(TAG, "migrate2_3: error.", throwable);
            AnalyticsTracker.recordException2(throwable);
        } finally {
            // The cursor is closed before the transaction ends; both checks cover a query that
            // returned null or threw before the variables were set.
            if (cursor != null) {
                cursor.close();
            }
            if (transactionStarted) {
                db.endTransaction();
            }
            MethodRecorder.o(10220);
        }
    }

    /**
     * safe parse uri2intent
     *
     * @param uri uri string
     * @return {@link Intent}
     */
    private static Intent safePareUri(String uri) {
        MethodRecorder.i(10221);
        Intent intent = null;
        // TextUtils.isEmpty is true for both null and "", so neither reaches parseUri and both
        // give null.
        if (!TextUtils.isEmpty(uri)) {
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                MethodRecorder.o(10221);
                return null;
            }
        }
        MethodRecorder.o(10221);
        return intent;
    }

    /**
     * 更新extension数据库字段
     *
     * @param db  database
     * @param id  数据库 id
     * @param uri 新extension数据
     * @return 更新结果
     */
    private static int updateExtension(@NonNull SupportSQLiteDatabase db, int id, String uri) {
        MethodRecorder.i(10222);
        ContentValues cv = new ContentValues();
        cv.put("extension", uri);
        // The second argument is the conflict algorithm, and the row is matched by id alone. The
        // returned count of changed rows is only logged by the caller.
        int update = db.update(TABLE_ENTITY_WIDGET_INFO, 5, cv, "id=?",
                new Object[]{id});
        MethodRecorder.o(10222);
        return update;
    }

}
