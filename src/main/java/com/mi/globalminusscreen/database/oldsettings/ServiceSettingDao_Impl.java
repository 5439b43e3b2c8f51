/*
 * Implements ServiceSettingDao over one RoomDatabase. The writes storeOne, updateStatus and delete
 * run through DBUtil.performBlocking on a writable connection inside a transaction. Two adapters,
 * built once in the constructor, hold the INSERT OR REPLACE and UPDATE SQL and bind entity fields
 * to positional parameters. List reads run read-only without a transaction: they prepare a
 * statement, resolve column indexes by name, map each stepped row into a new EntityServiceSetting
 * and close the statement in finally. The two ForProvider methods skip that path and hand back a
 * Cursor from RoomDatabase.query.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.RoomSQLiteQuery;

import com.mi.globalminusscreen.database.oldsettings.model.EntityServiceSetting;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSettingStatusSync;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ServiceSettingDao_Impl implements ServiceSettingDao {
    /**
     * Database whose connections every DAO call uses, through both performBlocking and the direct
     * query path.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused for every storeOne call; holds the insert SQL and the
     * field-to-parameter binding.
     */
    private final EntityInsertAdapter<EntityServiceSetting> __insertAdapterOfEntityServiceSetting;
    /**
     * Update adapter that writes a ServiceSettingStatusSync into the entity's table; used only by
     * updateStatus.
     */
    private final EntityDeleteOrUpdateAdapter<ServiceSettingStatusSync> __updateAdapterOfServiceSettingStatusSyncAsEntityServiceSetting;

    /**
     * Reports that no type converters are needed, because every column here is bound and read
     * directly as a long or as text.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(10112);
        List<Class<?>> emptyList = Collections.emptyList();
        MethodRecorder.o(10112);
        return emptyList;
    }

    /**
     * Only stores the database and builds the two adapters; no SQL runs until a DAO method is
     * called.
     */
    public ServiceSettingDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Pairs the SQL from createQuery with bind: the statement is prepared on the given
        // connection, bind fills its parameters, then it is executed.
        this.__insertAdapterOfEntityServiceSetting = new EntityInsertAdapter<EntityServiceSetting>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(10131);
                // nullif(?, 0) binds an id of 0 as NULL, which lets the database generate the id:
                // storing an entity with id 0 adds a new row, while one with id 5 replaces the row
                // whose id is 5.
                String str = "INSERT OR REPLACE INTO `t_entity_service_setting` (`id`,`serviceId`,`serviceKey`,`serviceType`,`title`,`desp`,`detail`,`detailIconUrl`,`iconUrl`,`previewUrl`,`status`,`sync`,`online`,`cpCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
                MethodRecorder.o(10131);
                return str;
            }

            @Override
            public void bind(@NonNull SQLiteStatement supportSQLiteStatement, EntityServiceSetting settingEntity) {
                MethodRecorder.i(10132);
                supportSQLiteStatement.bindLong(1, settingEntity.id);
                supportSQLiteStatement.bindLong(2, settingEntity.serviceId);
                // A null serviceKey is stored as SQL NULL rather than skipped, so all 14
                // parameters are always bound.
                if (settingEntity.serviceKey == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindText(3, settingEntity.serviceKey);
                }
                supportSQLiteStatement.bindLong(4, settingEntity.serviceType);
                if (settingEntity.title == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindText(5, settingEntity.title);
                }
                if (settingEntity.desp == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindText(6, settingEntity.desp);
                }
                if (settingEntity.detail == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindText(7, settingEntity.detail);
                }
                if (settingEntity.detailIconUrl == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindText(8, settingEntity.detailIconUrl);
                }
                if (settingEntity.iconUrl == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindText(9, settingEntity.iconUrl);
                }
                if (settingEntity.previewUrl == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindText(10, settingEntity.previewUrl);
                }
                // Number fields are bound without a null check, so they are never stored as NULL.
                supportSQLiteStatement.bindLong(11, settingEntity.status);
                supportSQLiteStatement.bindLong(12, settingEntity.sync);
                supportSQLiteStatement.bindLong(13, settingEntity.online);
                if (settingEntity.cpCode == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindText(14, settingEntity.cpCode);
                }
                MethodRecorder.o(10132);
            }
        };
        // Targets the entity's table but binds only the ServiceSettingStatusSync fields id, status
        // and sync; all other columns of the row keep their values.
        this.__updateAdapterOfServiceSettingStatusSyncAsEntityServiceSetting = new EntityDeleteOrUpdateAdapter<ServiceSettingStatusSync>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(10113);
                // id is both set and matched with the same value, so it never changes; only status
                // and sync are rewritten. OR ABORT stops the statement on a constraint violation.
                String str = "UPDATE OR ABORT `t_entity_service_setting` SET `id` = ?,`status` = ?,`sync` = ? WHERE `id` = ?";
                MethodRecorder.o(10113);
                return str;
            }

            @Override
            public void bind(@NonNull SQLiteStatement supportSQLiteStatement, ServiceSettingStatusSync serviceSettingStatusSync) {
                MethodRecorder.i(10114);
                // Parameters 1 and 4 both take id: 1 feeds SET id and 4 feeds WHERE id. For id 7,
                // status 1 and sync 0, the row with id 7 gets status 1 and sync 0.
                supportSQLiteStatement.bindLong(1, serviceSettingStatusSync.id);
                supportSQLiteStatement.bindLong(2, serviceSettingStatusSync.status);
                supportSQLiteStatement.bindLong(3, serviceSettingStatusSync.sync);
                supportSQLiteStatement.bindLong(4, serviceSettingStatusSync.id);
                MethodRecorder.o(10114);
            }
        };
    }

    /**
     * Called from the storeOne block, so the insert uses that block's connection and transaction;
     * returns the id of the inserted row.
     */
    private Long insertAndReturnId(EntityServiceSetting entityServiceSetting, SQLiteConnection database) {
        return this.__insertAdapterOfEntityServiceSetting.insertAndReturnId(database, entityServiceSetting);
    }

    /**
     * Returns the count of rows the update changed, which is 0 when no row has the given id.
     */
    private Integer handleUpdate(ServiceSettingStatusSync serviceSettingStatusSync, SQLiteConnection database) {
        return this.__updateAdapterOfServiceSettingStatusSyncAsEntityServiceSetting.handle(database, serviceSettingStatusSync);
    }

    /**
     * Inserts or replaces the whole row and returns its id; with id 0 the returned value is the
     * newly generated id.
     */
    @Override
    public Long storeOne(final EntityServiceSetting entityServiceSetting) {
        MethodRecorder.i(10104);
        // false, true asks for a writable connection and a transaction, so the insert is committed
        // as one unit before the id is returned.
        Long valueOf = DBUtil.performBlocking(this.__db, false, true,
                (database) -> insertAndReturnId(entityServiceSetting, database));
        MethodRecorder.o(10104);
        return valueOf;
    }

    /**
     * Changes status and sync of the row with the same id and returns how many rows changed.
     */
    @Override
    public int updateStatus(final ServiceSettingStatusSync serviceSettingStatusSync) {
        MethodRecorder.i(10105);
        // Same write path as storeOne; the boxed count from handleUpdate is unboxed to int.
        int intValue = DBUtil.performBlocking(this.__db, false, true,
                (database) -> handleUpdate(serviceSettingStatusSync, database)).intValue();
        MethodRecorder.o(10105);
        return intValue;
    }

    /**
     * Returns every row mapped to entities; the work happens in readAll.
     */
    @Override
    public List<EntityServiceSetting> getAll() {
        MethodRecorder.i(10106);
        // true, false opens a read-only connection with no transaction, which is enough for a
        // single SELECT.
        List list = (List) DBUtil.performBlocking(this.__db, true, false, (database) -> readAll(database));
        MethodRecorder.o(10106);
        return list;
    }

    /**
     * Resolves each column index once before stepping, so every row is read by position;
     * getColumnIndexOrThrow fails fast if the result lacks an expected column. An empty table
     * gives an empty list, not null.
     */
    private static List<EntityServiceSetting> readAll(SQLiteConnection database) {
        SQLiteStatement prepare = database.prepare("SELECT * FROM t_entity_service_setting");
        try {
            // 按列名查找各列下标
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int indexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceId");
            int indexOfServiceKey = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceKey");
            int indexOfServiceType = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceType");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "title");
            int indexOfDesp = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "desp");
            int indexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detail");
            int indexOfDetailIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detailIconUrl");
            int indexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "iconUrl");
            int indexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "previewUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "status");
            int indexOfSync = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "sync");
            int indexOfOnline = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "online");
            int indexOfCpCode = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "cpCode");
            List<EntityServiceSetting> arrayList = new ArrayList<>();
            // step returns false after the last row, ending the loop; rows come in no guaranteed
            // order because the SELECT has no ORDER BY.
            while (prepare.step()) {
                EntityServiceSetting entityServiceSetting = new EntityServiceSetting();
                // id, serviceType, status, sync and online are read as long and narrowed to int;
                // serviceId stays long.
                entityServiceSetting.id = (int) prepare.getLong(indexOfId);
                entityServiceSetting.serviceId = prepare.getLong(indexOfServiceId);
                // Text columns are checked with isNull first, so a stored NULL becomes a null
                // field.
                if (prepare.isNull(indexOfServiceKey)) {
                    entityServiceSetting.serviceKey = null;
                } else {
                    entityServiceSetting.serviceKey = prepare.getText(indexOfServiceKey);
                }
                entityServiceSetting.serviceType = (int) prepare.getLong(indexOfServiceType);
                if (prepare.isNull(indexOfTitle)) {
                    entityServiceSetting.title = null;
                } else {
                    entityServiceSetting.title = prepare.getText(indexOfTitle);
                }
                if (prepare.isNull(indexOfDesp)) {
                    entityServiceSetting.desp = null;
                } else {
                    entityServiceSetting.desp = prepare.getText(indexOfDesp);
                }
                if (prepare.isNull(indexOfDetail)) {
                    entityServiceSetting.detail = null;
                } else {
                    entityServiceSetting.detail = prepare.getText(indexOfDetail);
                }
                if (prepare.isNull(indexOfDetailIconUrl)) {
                    entityServiceSetting.detailIconUrl = null;
                } else {
                    entityServiceSetting.detailIconUrl = prepare.getText(indexOfDetailIconUrl);
                }
                if (prepare.isNull(indexOfIconUrl)) {
                    entityServiceSetting.iconUrl = null;
                } else {
                    entityServiceSetting.iconUrl = prepare.getText(indexOfIconUrl);
                }
                if (prepare.isNull(indexOfPreviewUrl)) {
                    entityServiceSetting.previewUrl = null;
                } else {
                    entityServiceSetting.previewUrl = prepare.getText(indexOfPreviewUrl);
                }
                entityServiceSetting.status = (int) prepare.getLong(indexOfStatus);
                entityServiceSetting.sync = (int) prepare.getLong(indexOfSync);
                entityServiceSetting.online = (int) prepare.getLong(indexOfOnline);
                if (prepare.isNull(indexOfCpCode)) {
                    entityServiceSetting.cpCode = null;
                } else {
                    entityServiceSetting.cpCode = prepare.getText(indexOfCpCode);
                }
                arrayList.add(entityServiceSetting);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the prepared statement even when a column lookup or a read
            // throws.
            prepare.close();
        }
    }

    /**
     * Provider variant of getAll that returns the raw rows as a Cursor instead of entities.
     */
    @Override
    public Cursor getAllForProvider() {
        MethodRecorder.i(10107);
        // 0 is the number of bind arguments for this SQL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_entity_service_setting", 0);
        // Runs on the caller's thread outside performBlocking; the returned Cursor stays open, and
        // the caller has to close it.
        Cursor query = this.__db.query(acquire);
        MethodRecorder.o(10107);
        return query;
    }

    @Override
    public List<EntityServiceSetting> selectByKey(final String serviceKey) {
        MethodRecorder.i(10108);
        // Read-only with no transaction; because of LIMIT 1 the list holds at most one entity, and
        // it is empty when no row matches.
        List list = (List) DBUtil.performBlocking(this.__db, true, false, (database) -> readByKey(serviceKey, database));
        MethodRecorder.o(10108);
        return list;
    }

    private static List<EntityServiceSetting> readByKey(String serviceKey, SQLiteConnection database) {
        // Same column mapping as readAll; the key is bound before the column lookup and stepping.
        SQLiteStatement prepare = database.prepare("SELECT * FROM t_entity_service_setting where serviceKey = ? LIMIT 1");
        try {
            // A null key binds NULL, and serviceKey = NULL is never true in SQL, so a null key
            // yields an empty list.
            if (serviceKey == null) {
                prepare.bindNull(1);
            } else {
                prepare.bindText(1, serviceKey);
            }
            // 按列名查找各列下标
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int indexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceId");
            int indexOfServiceKey = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceKey");
            int indexOfServiceType = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceType");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "title");
            int indexOfDesp = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "desp");
            int indexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detail");
            int indexOfDetailIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detailIconUrl");
            int indexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "iconUrl");
            int indexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "previewUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "status");
            int indexOfSync = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "sync");
            int indexOfOnline = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "online");
            int indexOfCpCode = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "cpCode");
            List<EntityServiceSetting> arrayList = new ArrayList<>();
            // With LIMIT 1 this loop runs at most once.
            while (prepare.step()) {
                EntityServiceSetting entityServiceSetting = new EntityServiceSetting();
                entityServiceSetting.id = (int) prepare.getLong(indexOfId);
                entityServiceSetting.serviceId = prepare.getLong(indexOfServiceId);
                if (prepare.isNull(indexOfServiceKey)) {
                    entityServiceSetting.serviceKey = null;
                } else {
                    entityServiceSetting.serviceKey = prepare.getText(indexOfServiceKey);
                }
                entityServiceSetting.serviceType = (int) prepare.getLong(indexOfServiceType);
                if (prepare.isNull(indexOfTitle)) {
                    entityServiceSetting.title = null;
                } else {
                    entityServiceSetting.title = prepare.getText(indexOfTitle);
                }
                if (prepare.isNull(indexOfDesp)) {
                    entityServiceSetting.desp = null;
                } else {
                    entityServiceSetting.desp = prepare.getText(indexOfDesp);
                }
                if (prepare.isNull(indexOfDetail)) {
                    entityServiceSetting.detail = null;
                } else {
                    entityServiceSetting.detail = prepare.getText(indexOfDetail);
                }
                if (prepare.isNull(indexOfDetailIconUrl)) {
                    entityServiceSetting.detailIconUrl = null;
                } else {
                    entityServiceSetting.detailIconUrl = prepare.getText(indexOfDetailIconUrl);
                }
                if (prepare.isNull(indexOfIconUrl)) {
                    entityServiceSetting.iconUrl = null;
                } else {
                    entityServiceSetting.iconUrl = prepare.getText(indexOfIconUrl);
                }
                if (prepare.isNull(indexOfPreviewUrl)) {
                    entityServiceSetting.previewUrl = null;
                } else {
                    entityServiceSetting.previewUrl = prepare.getText(indexOfPreviewUrl);
                }
                entityServiceSetting.status = (int) prepare.getLong(indexOfStatus);
                entityServiceSetting.sync = (int) prepare.getLong(indexOfSync);
                entityServiceSetting.online = (int) prepare.getLong(indexOfOnline);
                if (prepare.isNull(indexOfCpCode)) {
                    entityServiceSetting.cpCode = null;
                } else {
                    entityServiceSetting.cpCode = prepare.getText(indexOfCpCode);
                }
                arrayList.add(entityServiceSetting);
            }
            return arrayList;
        } finally {
            prepare.close();
        }
    }

    /**
     * Provider variant of selectByKey; the Cursor holds at most one row.
     */
    @Override
    public Cursor selectByKeyForProvider(String serviceKey) {
        MethodRecorder.i(10110);
        // 1 is the number of bind arguments, matching the single ? placeholder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_entity_service_setting where serviceKey = ? LIMIT 1", 1);
        // Same null handling as readByKey: a null key gives a Cursor with no rows.
        if (serviceKey == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, serviceKey);
        }
        Cursor query = this.__db.query(acquire);
        MethodRecorder.o(10110);
        return query;
    }

    @Override
    public List<EntityServiceSetting> selectByKeys(final Set<String> set) {
        MethodRecorder.i(10109);
        StringBuilder newStringBuilder = new StringBuilder();
        newStringBuilder.append("SELECT * FROM t_entity_service_setting where serviceKey IN(");
        // A null set still gets one placeholder, later bound to NULL, which matches no row and
        // gives an empty list.
        int size = set == null ? 1 : set.size();
        // 按集合大小追加 ? 占位符
        androidx.room.util.StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // Example: keys {a, b, c} give serviceKey IN(?,?,?), with a, b and c bound to positions 1
        // to 3 in the set's iteration order.
        String sql = newStringBuilder.toString();
        // The set must not change between here and the binding in readByKeys, or the bound count
        // no longer matches the placeholders.
        List list = (List) DBUtil.performBlocking(this.__db, true, false, (database) -> readByKeys(sql, set, database));
        MethodRecorder.o(10109);
        return list;
    }

    /**
     * Shares the row mapping of readAll; only the SQL and the bindings differ.
     */
    private static List<EntityServiceSetting> readByKeys(String sql, Set<String> set, SQLiteConnection database) {
        SQLiteStatement prepare = database.prepare(sql);
        try {
            if (set == null) {
                prepare.bindNull(1);
            } else {
                // Bind positions start at 1 and advance once per element, so the last key lands on
                // the position equal to the set size.
                int i = 1;
                for (String key : set) {
                    // A null element binds NULL, which matches no row, while the other keys still
                    // match.
                    if (key == null) {
                        prepare.bindNull(i);
                    } else {
                        prepare.bindText(i, key);
                    }
                    i++;
                }
            }
            // 按列名查找各列下标
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int indexOfServiceId = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceId");
            int indexOfServiceKey = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceKey");
            int indexOfServiceType = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "serviceType");
            int indexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "title");
            int indexOfDesp = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "desp");
            int indexOfDetail = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detail");
            int indexOfDetailIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "detailIconUrl");
            int indexOfIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "iconUrl");
            int indexOfPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "previewUrl");
            int indexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "status");
            int indexOfSync = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "sync");
            int indexOfOnline = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "online");
            int indexOfCpCode = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "cpCode");
            ArrayList<EntityServiceSetting> arrayList = new ArrayList<>();
            // Keys with no matching row simply contribute nothing to the list.
            while (prepare.step()) {
                EntityServiceSetting entityServiceSetting = new EntityServiceSetting();
                entityServiceSetting.id = (int) prepare.getLong(indexOfId);
                entityServiceSetting.serviceId = prepare.getLong(indexOfServiceId);
                if (prepare.isNull(indexOfServiceKey)) {
                    entityServiceSetting.serviceKey = null;
                } else {
                    entityServiceSetting.serviceKey = prepare.getText(indexOfServiceKey);
                }
                entityServiceSetting.serviceType = (int) prepare.getLong(indexOfServiceType);
                if (prepare.isNull(indexOfTitle)) {
                    entityServiceSetting.title = null;
                } else {
                    entityServiceSetting.title = prepare.getText(indexOfTitle);
                }
                if (prepare.isNull(indexOfDesp)) {
                    entityServiceSetting.desp = null;
                } else {
                    entityServiceSetting.desp = prepare.getText(indexOfDesp);
                }
                if (prepare.isNull(indexOfDetail)) {
                    entityServiceSetting.detail = null;
                } else {
                    entityServiceSetting.detail = prepare.getText(indexOfDetail);
                }
                if (prepare.isNull(indexOfDetailIconUrl)) {
                    entityServiceSetting.detailIconUrl = null;
                } else {
                    entityServiceSetting.detailIconUrl = prepare.getText(indexOfDetailIconUrl);
                }
                if (prepare.isNull(indexOfIconUrl)) {
                    entityServiceSetting.iconUrl = null;
                } else {
                    entityServiceSetting.iconUrl = prepare.getText(indexOfIconUrl);
                }
                if (prepare.isNull(indexOfPreviewUrl)) {
                    entityServiceSetting.previewUrl = null;
                } else {
                    entityServiceSetting.previewUrl = prepare.getText(indexOfPreviewUrl);
                }
                entityServiceSetting.status = (int) prepare.getLong(indexOfStatus);
                entityServiceSetting.sync = (int) prepare.getLong(indexOfSync);
                entityServiceSetting.online = (int) prepare.getLong(indexOfOnline);
                if (prepare.isNull(indexOfCpCode)) {
                    entityServiceSetting.cpCode = null;
                } else {
                    entityServiceSetting.cpCode = prepare.getText(indexOfCpCode);
                }
                arrayList.add(entityServiceSetting);
            }
            return arrayList;
        } finally {
            prepare.close();
        }
    }

    /**
     * Runs on a writable connection inside a transaction and reports nothing back, so the number
     * of deleted rows is not returned.
     */
    @Override
    public void delete(final String serviceKey) {
        MethodRecorder.i(10111);
        DBUtil.performBlocking(this.__db, false, true, (database) -> {
            SQLiteStatement compileStatement = database.prepare("DELETE FROM t_entity_service_setting WHERE serviceKey = ?");
            try {
                // A null key binds NULL and deletes no row.
                if (serviceKey == null) {
                    compileStatement.bindNull(1);
                } else {
                    compileStatement.bindText(1, serviceKey);
                }
                // One step executes the DELETE; every row with that serviceKey is removed, not
                // just the first.
                compileStatement.step();
            } finally {
                compileStatement.close();
            }
            // The block has to return a value; null is returned because delete has no result.
            return null;
        });
        MethodRecorder.o(10111);
    }
}
