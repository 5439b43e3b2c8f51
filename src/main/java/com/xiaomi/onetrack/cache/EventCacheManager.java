/*
 * Keeps analytics events in a local SQLite table as encrypted blobs, so they can later be read
 * back in batches and deleted. A lazily created singleton opens the database, loads the row count
 * into eventCount, measures the file into dbSize and posts a delayed restore to DbExecutor.
 * addEvent, restoreEvents, deleteEvents and the oversize remover all lock on the one static
 * DatabaseHelper, and they share the two atomic counters through static getters. When dbSize
 * passes the device base size, a message on the main-looper CacheHandler later posts an
 * ExceededEventsRemover to DbExecutor. That remover trims the oldest rows and re-arms the check
 * through deleteEvents and checkDatabaseSize.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.db.DbExecutor;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;
import com.xiaomi.onetrack.util.QualityEventFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class EventCacheManager {
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
    private static final String TAG = "CacheRunnableManager";
    /**
     * Byte cap (5242880) compared against the running sum of data_size values in restoreEvents;
     * the row that crosses it is still included in the batch.
     */
    private static final int MAX_BATCH_BYTES = 5 * 1024 * 1024; // 5MB的最大批次字节数
    /**
     * Row limit for one restoreEvents query; a result of exactly this many rows tells
     * restoreEvents that more rows may remain.
     */
    private static final int MAX_QUERY_COUNT = 300; // 最大查询条数
    /**
     * 31457280 bytes above deviceBaseSize is where scheduleOversizeCheck switches from the normal
     * delay to the urgent delay.
     */
    private static final int MAX_DB_SIZE = 30 * 1024 * 1024; // 数据库单位最大是30MB
    private static volatile EventCacheManager instance;
    private static final int MSG_CHECK_OVERSIZE = 1; // 检查数据库大小的消息
    private static final long DELAY_NORMAL_MS = 5 * 60 * 1000; // 5分钟延迟 - 超过设备基础大小
    private static final long DELAY_URGENT_MS = 2 * 60 * 1000; // 2分钟延迟 - 超过设备基础大小 + 30MB
    /**
     * Limit in bytes for each encrypted blob, checked separately for data and for dataMap in
     * addEvent.
     */
    public static final int MAX_BLOB_SIZE = 300 * 1024; // 300KB 单条blob最大大小
    /**
     * handler and databaseHelper are static but assigned only in the private constructor, so the
     * static methods that use them need the singleton to exist first.
     */
    private static CacheHandler handler;
    private static DatabaseHelper databaseHelper;
    private static final int RETRY_LIMIT = 7;
    /**
     * Cached row count: set from a COUNT query at startup (-1 if that query fails), incremented
     * per insert, lowered by deleted rows and reset to 0 when the table is cleared.
     */
    private static final AtomicLong eventCount = new AtomicLong(0);

    /**
     * Approximate database size in bytes: set from the file length at startup, after deletes and
     * after a clear, and raised by each insert's blob bytes in between.
     */
    private static final AtomicLong dbSize = new AtomicLong(0);
    private static final long deviceBaseSize;

    static {
        // Read once when the class loads; the size thresholds in addEvent, isNearCapacity,
        // scheduleOversizeCheck and ExceededEventsRemover are all derived from it.
        deviceBaseSize = DeviceUtil.getDbBaseSize();
    }

    /**
     * The first check is unsynchronized; initialize repeats it under the class lock, and the
     * volatile field makes the finished instance visible to other threads.
     */
    public static EventCacheManager getInstance() {
        if (instance == null) {
            initialize(AppContext.getContext());
        }
        return instance;
    }
    /**
     * The context argument is not read; the constructor takes its context from AppContext instead.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventCacheManager.class) {
                if (instance == null) {
                    instance = new EventCacheManager();
                }
            }
        }
    }

    /**
     * Runs once: the restore is posted on DbExecutor with a one-second delay, while refreshDbSize
     * runs here and may queue the first oversize message.
     */
    private EventCacheManager() {
        Context context = AppContext.getContext();
        // Bound to the main looper, so MSG_CHECK_OVERSIZE is handled on the main thread, which
        // only posts the actual trimming to DbExecutor.
        handler = new CacheHandler(Looper.getMainLooper());
        databaseHelper = new DatabaseHelper(context);

        long count = queryEventCount();
        eventCount.set(count);
        scheduleRestoreEvents();// 恢复之前的数据
        refreshDbSize();
    }
    public static class CacheHandler extends Handler {
        private CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_OVERSIZE) {
                handleOversizeCheck();
            }
        }
    }

    /**
     * Static access to the private count query, used by ExceededEventsRemover to reload the
     * counter when it reads zero.
     */
    public static long countEvents(EventCacheManager eventCacheManager) {
        return eventCacheManager.queryEventCount();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String DB_NAME = "ot_cache_runnable";
        public static final String TABLE_NAME = "events";
        // 表结构定义
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_METHOD_TYPE = "method_type";
        public static final String COLUMN_APP_ID = "appid";
        public static final String COLUMN_PLUGIN_ID = "plugin_id";
        public static final String COLUMN_EVENT_NAME = "event_name";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_DATA_MAP = "dataMap";
        public static final String COLUMN_DATA_SIZE = "data_size";
        public static final String COLUMN_CONFIG = "config";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        /**
         * data and dataMap hold encrypted bytes and data_size their combined byte length.
         * timestamp is the insert time in milliseconds, which both readers sort by to take the
         * oldest rows first.
         */
        private static final String CREATE_TABLE_SQL =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        COLUMN_METHOD_TYPE + " TEXT, " +
                        COLUMN_APP_ID + " TEXT," +
                        COLUMN_PLUGIN_ID + " TEXT," +
                        COLUMN_EVENT_NAME + " TEXT," +
                        COLUMN_DATA + " BLOB," +
                        COLUMN_DATA_MAP + " BLOB," +
                        COLUMN_DATA_SIZE + " INTEGER," +
                        COLUMN_CONFIG + " TEXT," +
                        COLUMN_TIMESTAMP + " INTEGER)";
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 版本升级不做处理
        }
    }

    public static DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static AtomicLong getEventCounter() {
        return eventCount;
    }

    public static AtomicLong getDbSizeCounter() {
        return dbSize;
    }

    /**
     * Returns the on-disk length of the helper's database file, or 0 when the file is absent or
     * the lookup throws; deleteEvents, clearEvents and refreshDbSize reset dbSize from it.
     */
    public static long getDatabaseFileSize() {
        try {
            File dbFile = AppContext.getContext().getDatabasePath(databaseHelper.getDatabaseName());
            if (dbFile != null && dbFile.exists()) {
                return dbFile.length();
            }
        } catch (Exception e) {
            LogAndPrefShortcuts.A(e, new StringBuilder("getDatabaseFileSize error: "), TAG);
        }
        return 0;
    }

    /**
     * Resolves the path from DB_NAME directly, so it does not touch databaseHelper; an empty file
     * counts as missing.
     */
    public static boolean isDatabaseFileExists() {
        try {
            File dbFile = AppContext.getContext().getDatabasePath(DatabaseHelper.DB_NAME);
            String dbPath = dbFile.getAbsolutePath();
            File file = new File(dbPath);
            return file.exists() && file.isFile() && file.length() > 0;
        } catch (Throwable e) {
            LogAndPrefShortcuts.w(new StringBuilder("isDatabaseFileExists failed with "), e, TAG);
            return false;
        }
    }

    public boolean addEvent(EventTask eventTask) {
        // Hard cap: once dbSize is over deviceBaseSize + 32505856 bytes, new events are refused
        // and a trim check is queued instead.
        if(dbSize.get() > deviceBaseSize + 31 * 1024 * 1024) {
            Logger2.warn(TAG, "Database exceeds the maximum size of 31MB, discard event "+eventTask.getEventName());
            // 数据库超过最大容量，直接丢弃新的事件
            scheduleOversizeCheck(); // 检查并处理数据库大小超限情况
            return false;
        }
        EventInfo eventInfo;
        byte[] data;
        byte[] dataMap;
        int curDataSizeKb = 0;
        int curDataMapSizeKb = 0;
        boolean result = false;
        try {
            eventInfo = eventTask.getEventInfo();
            // An empty payload becomes null rather than an encrypted empty string, so a null
            // column means nothing was recorded.
            data = TextUtils.isEmpty(eventTask.getData()) ? null : DigestUtils.encrypt(eventTask.getData());
            String dataString = (eventTask.getDataMap()==null|| eventTask.getDataMap().isEmpty()) ? null : QualityEventFilter.toJson(eventTask.getDataMap(),true).toString();
            dataMap = TextUtils.isEmpty(dataString) ? null : DigestUtils.encrypt(dataString);
            // At least one payload must be present, matching restoreEvents, which skips rows where
            // both decrypt to empty.
            if (data == null && dataMap == null) {
                Logger2.error(TAG, "encrypted data is null");
                return result;
            }
            if (data != null) {
                // Holds the encrypted length in bytes, which is what MAX_BLOB_SIZE is compared
                // against.
                curDataSizeKb = data.length;
                if (curDataSizeKb > MAX_BLOB_SIZE) {
                    Logger2.error(TAG, "encrypted data is too large blob ***");
                    return result;
                }
            }
            if (dataMap != null) {
                curDataMapSizeKb = dataMap.length;
                if (curDataMapSizeKb > MAX_BLOB_SIZE) {
                    Logger2.error(TAG, "encrypted data is too large blob ***");
                    return result;
                }
            }
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_METHOD_TYPE, eventInfo.getType().name());
            // appid stores the category, plugin_id the label and event_name the page;
            // restoreEvents reads them back as appId, pluginId and eventName.
            values.put(DatabaseHelper.COLUMN_APP_ID, eventInfo.getCategory());
            values.put(DatabaseHelper.COLUMN_PLUGIN_ID, eventInfo.getLabel());
            values.put(DatabaseHelper.COLUMN_EVENT_NAME, eventInfo.getPage());
            values.put(DatabaseHelper.COLUMN_DATA, data);
            values.put(DatabaseHelper.COLUMN_DATA_MAP, dataMap);
            // Example: a 1000-byte data blob and a 200-byte dataMap blob store 1200, which
            // restoreEvents later adds toward MAX_BATCH_BYTES.
            values.put(DatabaseHelper.COLUMN_DATA_SIZE, curDataSizeKb + curDataMapSizeKb);
            values.put(DatabaseHelper.COLUMN_CONFIG, Configuration.partConfigToJson(eventInfo.getConfiguration()));
            values.put(DatabaseHelper.COLUMN_TIMESTAMP, System.currentTimeMillis());
            // The insert and both counter updates happen under the helper lock, so they stay in
            // step with restoreEvents and deleteEvents.
            synchronized (databaseHelper) {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                long row = db.insertOrThrow(DatabaseHelper.TABLE_NAME, null, values);
                Logger2.debug(TAG, "addRunnable , row="+row);
                if (row != -1) {
                    long count = eventCount.incrementAndGet();
                    Logger2.debug(TAG, "添加后，DB 中事件个数为 " + count);
                    // Adds only blob bytes, so dbSize drifts from the real file length until the
                    // next delete or clear re-reads the file.
                    dbSize.addAndGet(curDataSizeKb+curDataMapSizeKb); // 更新数据库大小计数器
                    result = true;
                }
            }
            return result;
        } catch (Exception e) {
            Logger2.error(TAG, "addEvent error, e: ", e);
            return result;
        }
    }

    /**
     * Deletes the rows whose _id is in ids and returns how many went; null, empty or a failed
     * delete returns 0.
     */
    public static int deleteEvents(ArrayList<Long> ids) {
        int count;
        synchronized (databaseHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                int prefixSize = 16;
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                // Capacity is a guess from the first id's digit count, and longer ids make the
                // builder grow. For ids [5, 12, 130] it is (1+1)*3+16 = 22, and the clause becomes
                // _id in (5,12,130).
                int len = (Long.toString(ids.get(0)).length() + 1) * ids.size() + prefixSize;
                StringBuilder sb = new StringBuilder(len);
                sb.append(DatabaseHelper.COLUMN_ID).append(" in (").append(ids.get(0));
                for (int i = 1, size = ids.size(); i < size; i++) {
                    sb.append(",").append(ids.get(i));
                }
                sb.append(")");
                count = db.delete(DatabaseHelper.TABLE_NAME, sb.toString(), null);
                Logger2.debug(TAG, "check db size,*** *** deleted events count " + count);
                if(count>0){
                    // Lowered by the rows actually deleted, not by ids.size(), so ids that are
                    // already gone do not skew the count.
                    long successCount = eventCount.addAndGet(-count);
                    Logger2.debug(TAG, "after delete events success, remains="+successCount);
                    //数据库文件大小发生了变化，重新获取
                    long dbFileSize = getDatabaseFileSize();
                    // dbSize is re-read from the file, and scheduleOversizeCheck then decides from
                    // that value whether another trim is queued or the pending one is cancelled.
                    dbSize.set(dbFileSize);
                    scheduleOversizeCheck();
                } else {
                    Logger2.debug(TAG, "check db size,after delete events failed, remains="+eventCount.get());
                }
            } catch (Exception e) {
                Logger2.error(TAG, "deleteEventsSync error, e: ", e);
                return 0;
            }
        }
        return count;
    }

    /**
     * Returns -1 when the count fails, and the constructor stores that as the counter value.
     */
    private long queryEventCount() {
        try {
            return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), DatabaseHelper.TABLE_NAME);
        } catch (Exception e) {
            LogAndPrefShortcuts.A(e, new StringBuilder("getTotalEventsNumberSync failed with "), TAG);
        }
        return -1;
    }
    /*
      检查数据库大小是否超过限制
      如果超过限制，则发送消息到Handler进行处理
     */
    public static void checkDatabaseSize() {
        scheduleOversizeCheck();
    }
    /*
      获取设备基础大小
     */
    public static long getDeviceBaseSize() {
        return deviceBaseSize;
    }

    /**
     * Takes no lock itself; its only caller, restoreEvents, already holds the helper lock.
     */
    private void clearEvents() {
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete(DatabaseHelper.TABLE_NAME, null, null);
            eventCount.set(0);
            dbSize.set(getDatabaseFileSize());
            Logger2.debug(TAG, "delete table " + DatabaseHelper.TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getEventCount() {
        return eventCount.get();
    }

    /**
     * True once dbSize passes 30% of deviceBaseSize; for example, with a 10485760-byte base this
     * means above 3145728 bytes.
     */
    public boolean isNearCapacity() {
        return dbSize.get() > deviceBaseSize * 0.3;
    }

    /**
     * Reads the oldest rows into one batch without deleting anything; the ids in the batch are
     * what deleteEvents takes. Returns null when no row qualifies or reading fails.
     */
    public CacheBatch restoreEvents() {
        CacheBatch result = null;
        ArrayList<EventInfo> events = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();
        long processedBytes = 0;
        int processedCount = 0;
        synchronized (databaseHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = databaseHelper.getReadableDatabase();
                // 首先按时间戳升序和最大查询条数限制查询
                cursor = db.query(
                        DatabaseHelper.TABLE_NAME,
                        null,
                        null,
                        null, // selectionArgs
                        null, // groupBy
                        null, // having
                        DatabaseHelper.COLUMN_TIMESTAMP + " ASC",
                        String.valueOf(MAX_QUERY_COUNT)
                );

                // 获取列索引
                int idIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID);
                int methodTypeIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_METHOD_TYPE);
                int appIdIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_APP_ID);
                int pluginIdIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_PLUGIN_ID);
                int eventNameIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_EVENT_NAME);
                int dataIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DATA);
                int dataMapIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DATA_MAP);
                int dataSizeIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DATA_SIZE);
                int configIdx = cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_CONFIG);

                // 处理查询结果
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIdx);
                    String methodTypeStr = cursor.getString(methodTypeIdx);
                    String appId = cursor.getString(appIdIdx);
                    String pluginId = cursor.getString(pluginIdIdx);
                    String eventName = cursor.getString(eventNameIdx);
                    byte[] encryptedData = cursor.getBlob(dataIdx);
                    byte[] encryptedDataMap = cursor.getBlob(dataMapIdx);
                    long dataLen = cursor.getLong(dataSizeIdx);
                    String encryptedConfigJson = cursor.getString(configIdx);

                    // 解密 data 字段
                    String data = null;
                    if (encryptedData != null && encryptedData.length > 0) {
                        data = DigestUtils.decrypt(encryptedData);
                    }
                    String dataMap = null;
                    if (encryptedDataMap != null && encryptedDataMap.length > 0) {
                        dataMap = DigestUtils.decrypt(encryptedDataMap);
                    }
                    // Rows with no readable payload are skipped and left out of both events and
                    // ids.
                    if (TextUtils.isEmpty(data) && TextUtils.isEmpty(dataMap)) {
                        continue;
                    }
                    // 构建EventInfo对象
                    EventInfo event = new EventInfo();
                    event.setType(EventInfo.EventType.fromString(methodTypeStr));
                    event.setAppId(appId);
                    event.setPluginId(pluginId);
                    event.setEventName(eventName);
                    event.setData(data);
                    if (!TextUtils.isEmpty(dataMap)) {
                        // A dataMap that is not valid JSON throws here, and the generic catch then
                        // returns null for the whole call.
                        event.setDataMap(QualityEventFilter.toMap(new JSONObject(dataMap)));
                    }
                    event.setDataSize(dataLen);

                    // 反序列化配置
                    if (TextUtils.isEmpty(encryptedConfigJson)){
                        continue;
                    }
                    Configuration config = Configuration.partConfigFromJson(encryptedConfigJson);
                    event.setConfiguration(config);

                    events.add(event);
                    ids.add(id);
                    processedCount++;
                    processedBytes += dataLen;

                    // 检查是否达到5MB最大批次限制
                    if (processedBytes >= MAX_BATCH_BYTES) {
                        Logger2.debug(TAG, "reached max len: " + processedBytes);
                        break;
                    }
                }

                if (!ids.isEmpty()) {
                    boolean isEnd = false; // 初始化为 false
                    boolean isAfterLast = cursor.isAfterLast(); // 获取 cursor 是否已经读完

                    // isEnd is true only when the cursor ran out before 300 rows were read. A
                    // byte-limit break leaves the cursor inside the results, so isEnd stays false.
                    if (isAfterLast) {
                        // 如果 cursor 已经读完，进一步判断 processedCount 是否等于查询限制
                        if (cursor.getCount() == MAX_QUERY_COUNT) {
                            Logger2.debug(TAG, "Reached max query limit");
                            isEnd = false; // 达到查询限制，isEnd 为 false
                        } else {
                            Logger2.debug(TAG, "cursor isAfterLast");
                            isEnd = true; // 没有达到查询限制，isEnd 为 true
                        }
                    }

                    result = new CacheBatch(events, processedCount, ids, isEnd);
                }
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(TAG, "Blob too big in restoreEvents", e);
                // A row too large for the cursor window ends with every cached row deleted and the
                // counters reset, with no retry.
                clearEvents();
                result = null;
            } catch (Exception e) {
                Logger2.error(TAG, "restoreEvents error", e);
                result = null;
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            return result;
        }
    }

    public void scheduleRestoreEvents() {
        DbExecutor.postDelayed(new RestoreEventsRunnable(this), 1000);
    }

    /**
     * Resets dbSize to the real file length and lets scheduleOversizeCheck decide whether a trim
     * is needed.
     */
    private void refreshDbSize(){
        try {
            long size = getDatabaseFileSize();
            Logger2.debug(TAG, "check db size,checkDatabaseSize->DB size is " + size + " bytes");
            dbSize.set(size);
            scheduleOversizeCheck();
        } catch (Exception e) {
            Logger2.error(TAG, "checkDatabaseSize error", e);
        }
    }

    /**
     * The delay depends on dbSize: above deviceBaseSize + 30 MB it is 2 minutes, above
     * deviceBaseSize it is 5 minutes, and otherwise any pending check is cancelled. For example, a
     * 10 MB base and a 12 MB dbSize give 5 minutes.
     */
    private static void scheduleOversizeCheck() {
        try {
            long size = dbSize.get();
            long curDelayMs = -1;
            if (size > MAX_DB_SIZE + deviceBaseSize) { // 超过设备基础大小 + 30MB
                curDelayMs = DELAY_URGENT_MS;
            } else if (dbSize.get() > deviceBaseSize) { // 超过设备基础大小
                curDelayMs = DELAY_NORMAL_MS;
            }
            if(curDelayMs != -1){
                // An already queued message is kept as it is, so a later urgent result does not
                // shorten a pending 5-minute delay.
                if (!handler.hasMessages(MSG_CHECK_OVERSIZE)) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_OVERSIZE, curDelayMs);
                    Logger2.debug(TAG, "check db size,start MESSAGE_CHECK_OVERSIZE");
                }
            } else {
                if (handler.hasMessages(MSG_CHECK_OVERSIZE)) {
                    handler.removeMessages(MSG_CHECK_OVERSIZE);
                    Logger2.debug(TAG, "check db size,stop MESSAGE_CHECK_OVERSIZE");
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "checkDatabaseSize error", e);
        }
    }

    /**
     * 删除超限事件
     * 处理数据库大小超过限制的情况
     * 如果数据库文件大小超过设备基础大小，则删除超出部分的事件
     */
    public static void handleOversizeCheck() {
        // When reached from CacheHandler this runs on the main thread; posting moves the database
        // work to DbExecutor.
        postRemoveExceeded();
        return;
    }

    private static void postRemoveExceeded() {
        DbExecutor.post(new ExceededEventsRemover());
    }
}
