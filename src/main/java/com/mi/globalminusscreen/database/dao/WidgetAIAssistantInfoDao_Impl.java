/*
 * Stores and loads rows of the SQLite table t_ai_entity_widget_info through Room, turning each row
 * into a WidgetInfoAIEntity with 30 columns and turning entities back into bound statement
 * parameters. Every overriding DAO method runs its work through DBUtil.performBlocking on the one
 * RoomDatabase it was built with. Reads run read-only outside a transaction, while deletes,
 * inserts and updates run writable inside one. Writes go through two adapters created once in the
 * constructor; each adapter's bind fills the positional parameters of its createQuery SQL in
 * column order. Several statements also live in public static methods that take a
 * SQLiteConnection, and the instance methods call them inside performBlocking. Each query prepares
 * its statement, resolves column indexes by name, steps through the rows and closes the statement
 * in a finally block.
 */
package com.mi.globalminusscreen.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no row data of its own: its three fields are final and set once in the constructor, so
 * everything a caller reads or writes lives in the database behind __db.
 */
public final class WidgetAIAssistantInfoDao_Impl implements WidgetAIAssistantInfoDao {
    /**
     * The database each instance method hands to DBUtil.performBlocking. The static helpers never
     * touch it and work only on the connection passed to them, so they can run wherever a caller
     * already holds a connection.
     */
    private final RoomDatabase __db;
    /**
     * Insert side, used only by storeOne. It pairs the INSERT OR REPLACE text from createQuery
     * with a bind that fills all 30 parameters from one entity.
     */
    private final EntityInsertAdapter<WidgetInfoAIEntity> __insertAdapterOfWidgetInfoAIEntity;
    /**
     * Update side, used by updateOne and updateMany. Although the adapter type can also express
     * deletes, only an UPDATE statement is produced here, keyed on id.
     */
    private final EntityDeleteOrUpdateAdapter<WidgetInfoAIEntity> __updateAdapterOfWidgetInfoAIEntity;

    /**
     * Keeps the database and builds both adapters once, so every later write reuses the same
     * adapter objects instead of creating new ones per call.
     */
    public WidgetAIAssistantInfoDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Parameter n of this adapter's bind fills the n-th column named in createQuery.
        // Reordering either side without the other would write values into the wrong columns
        // without any error, because most columns are plain integers or text.
        this.__insertAdapterOfWidgetInfoAIEntity = new EntityInsertAdapter<WidgetInfoAIEntity>() { // from class: com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl.1
            @Override // androidx.room.EntityInsertAdapter
            public void bind(@NonNull SQLiteStatement sqliteStatement, WidgetInfoAIEntity widgetInfoAIEntity) {
                // Paired MethodRecorder i and o calls that carry the same number open and close
                // this body. Every method of the class does the same, apart from the static
                // connection helpers.
                MethodRecorder.i(10194);
                // id fills parameter 1, which the SQL wraps in nullif(?, 0). A zero id is
                // therefore stored as NULL and SQLite chooses the key: an entity with id 0 becomes
                // a new row, while an entity with id 12 writes to, or replaces, the row keyed 12.
                sqliteStatement.bindLong(1, widgetInfoAIEntity.id);
                sqliteStatement.bindLong(2, widgetInfoAIEntity.originWidgetId);
                String implUniqueCode = widgetInfoAIEntity.implUniqueCode;
                // Each nullable string is checked before binding because bindText takes a non-null
                // value. A null field is written as SQL NULL, and the read paths below turn it
                // back into null.
                if (implUniqueCode == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindText(3, implUniqueCode);
                }
                // The grid position and span values are ints widened to long for bindLong. Every
                // query narrows them back with an int cast, so only values in the int range return
                // unchanged.
                sqliteStatement.bindLong(4, widgetInfoAIEntity.cellX);
                sqliteStatement.bindLong(5, widgetInfoAIEntity.cellY);
                sqliteStatement.bindLong(6, widgetInfoAIEntity.spanX);
                sqliteStatement.bindLong(7, widgetInfoAIEntity.spanY);
                String lightPreviewUrl = widgetInfoAIEntity.lightPreviewUrl;
                if (lightPreviewUrl == null) {
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindText(8, lightPreviewUrl);
                }
                String darkPreviewUrl = widgetInfoAIEntity.darkPreviewUrl;
                if (darkPreviewUrl == null) {
                    sqliteStatement.bindNull(9);
                } else {
                    sqliteStatement.bindText(9, darkPreviewUrl);
                }
                String title = widgetInfoAIEntity.title;
                if (title == null) {
                    sqliteStatement.bindNull(10);
                } else {
                    sqliteStatement.bindText(10, title);
                }
                String appDownloadUrl = widgetInfoAIEntity.appDownloadUrl;
                if (appDownloadUrl == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindText(11, appDownloadUrl);
                }
                // itemType and status return through an int cast when read. user is read back as a
                // full long with no cast, so large user values survive a write and read unchanged.
                sqliteStatement.bindLong(12, widgetInfoAIEntity.itemType);
                sqliteStatement.bindLong(13, widgetInfoAIEntity.status);
                sqliteStatement.bindLong(14, widgetInfoAIEntity.user);
                String appPackageName = widgetInfoAIEntity.appPackageName;
                if (appPackageName == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindText(15, appPackageName);
                }
                String appName = widgetInfoAIEntity.appName;
                if (appName == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindText(16, appName);
                }
                // appVersionCode is an int-range value: it is bound as long here and read back
                // through an int cast.
                sqliteStatement.bindLong(17, widgetInfoAIEntity.appVersionCode);
                String appIconUrl = widgetInfoAIEntity.appIconUrl;
                if (appIconUrl == null) {
                    sqliteStatement.bindNull(18);
                } else {
                    sqliteStatement.bindText(18, appIconUrl);
                }
                // appWidgetId is the column that getOneByAppWidgetId and getManyByAppWidgetIds
                // filter on, so the value bound here decides which lookups find this row.
                sqliteStatement.bindLong(19, widgetInfoAIEntity.appWidgetId);
                String provider = widgetInfoAIEntity.provider;
                if (provider == null) {
                    sqliteStatement.bindNull(20);
                } else {
                    sqliteStatement.bindText(20, provider);
                }
                String maMlTag = widgetInfoAIEntity.maMlTag;
                if (maMlTag == null) {
                    sqliteStatement.bindNull(21);
                } else {
                    sqliteStatement.bindText(21, maMlTag);
                }
                String productId = widgetInfoAIEntity.productId;
                if (productId == null) {
                    sqliteStatement.bindNull(22);
                } else {
                    sqliteStatement.bindText(22, productId);
                }
                // versionCode and mtzSizeInKb sit side by side in the column list but are read
                // differently. versionCode is narrowed to int when read back, while mtzSizeInKb
                // keeps its full long value.
                sqliteStatement.bindLong(23, widgetInfoAIEntity.versionCode);
                sqliteStatement.bindLong(24, widgetInfoAIEntity.mtzSizeInKb);
                String maMlDownloadUrl = widgetInfoAIEntity.maMlDownloadUrl;
                if (maMlDownloadUrl == null) {
                    sqliteStatement.bindNull(25);
                } else {
                    sqliteStatement.bindText(25, maMlDownloadUrl);
                }
                // defaultSource is an int-range value, bound and read like versionCode.
                sqliteStatement.bindLong(26, widgetInfoAIEntity.defaultSource);
                String extension = widgetInfoAIEntity.extension;
                if (extension == null) {
                    sqliteStatement.bindNull(27);
                } else {
                    sqliteStatement.bindText(27, extension);
                }
                // The three stack columns fill the last parameters, 28 to 30. stackId is the value
                // that deleteStack and getAllWidgetWithStackId match on. Adding a column means
                // extending the SQL list, every bind in both adapters and every read loop below.
                sqliteStatement.bindLong(28, widgetInfoAIEntity.stackId);
                sqliteStatement.bindLong(29, widgetInfoAIEntity.orderInStack);
                sqliteStatement.bindLong(30, widgetInfoAIEntity.stackSource);
                MethodRecorder.o(10194);
            }

            @Override // androidx.room.EntityInsertAdapter
            @NonNull
            public String createQuery() {
                // Room prepares this SQL and then calls bind for each entity. Because of OR
                // REPLACE, an insert that collides with an existing key or unique index deletes
                // the old row and writes the new one, so storeOne also acts as an upsert.
                MethodRecorder.i(10193);
                MethodRecorder.o(10193);
                // Thirty column names are matched by thirty placeholders, and only the first
                // placeholder is wrapped in nullif. This wrapping is what lets a zero id mean
                // "assign a new key".
                return "INSERT OR REPLACE INTO `t_ai_entity_widget_info` (`id`,`originWidgetId`,`implUniqueCode`,`cellX`,`cellY`,`spanX`,`spanY`,`lightPreviewUrl`,`darkPreviewUrl`,`title`,`appDownloadUrl`,`itemType`,`status`,`user`,`appPackageName`,`appName`,`appVersionCode`,`appIconUrl`,`appWidgetId`,`provider`,`maMlTag`,`productId`,`versionCode`,`mtzSizeInKb`,`maMlDownloadUrl`,`defaultSource`,`extension`,`stackId`,`orderInStack`,`stackSource`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 30 columns in the same order as the insert adapter, then the id once more
        // for the WHERE clause. That gives 31 parameters in total.
        this.__updateAdapterOfWidgetInfoAIEntity = new EntityDeleteOrUpdateAdapter<WidgetInfoAIEntity>() { // from class: com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl.2
            @Override // androidx.room.EntityDeleteOrUpdateAdapter
            public void bind(@NonNull SQLiteStatement sqliteStatement, WidgetInfoAIEntity widgetInfoAIEntity) {
                MethodRecorder.i(10218);
                // Parameter 1 rewrites id itself. Because the same entity also supplies parameter
                // 31, the row keeps its id: an entity with id 5 runs SET id = 5 ... WHERE id = 5.
                sqliteStatement.bindLong(1, widgetInfoAIEntity.id);
                sqliteStatement.bindLong(2, widgetInfoAIEntity.originWidgetId);
                String implUniqueCode = widgetInfoAIEntity.implUniqueCode;
                if (implUniqueCode == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindText(3, implUniqueCode);
                }
                sqliteStatement.bindLong(4, widgetInfoAIEntity.cellX);
                sqliteStatement.bindLong(5, widgetInfoAIEntity.cellY);
                sqliteStatement.bindLong(6, widgetInfoAIEntity.spanX);
                sqliteStatement.bindLong(7, widgetInfoAIEntity.spanY);
                String lightPreviewUrl = widgetInfoAIEntity.lightPreviewUrl;
                if (lightPreviewUrl == null) {
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindText(8, lightPreviewUrl);
                }
                String darkPreviewUrl = widgetInfoAIEntity.darkPreviewUrl;
                if (darkPreviewUrl == null) {
                    sqliteStatement.bindNull(9);
                } else {
                    sqliteStatement.bindText(9, darkPreviewUrl);
                }
                String title = widgetInfoAIEntity.title;
                if (title == null) {
                    sqliteStatement.bindNull(10);
                } else {
                    sqliteStatement.bindText(10, title);
                }
                String appDownloadUrl = widgetInfoAIEntity.appDownloadUrl;
                if (appDownloadUrl == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindText(11, appDownloadUrl);
                }
                sqliteStatement.bindLong(12, widgetInfoAIEntity.itemType);
                sqliteStatement.bindLong(13, widgetInfoAIEntity.status);
                sqliteStatement.bindLong(14, widgetInfoAIEntity.user);
                String appPackageName = widgetInfoAIEntity.appPackageName;
                if (appPackageName == null) {
                    sqliteStatement.bindNull(15);
                } else {
                    sqliteStatement.bindText(15, appPackageName);
                }
                String appName = widgetInfoAIEntity.appName;
                if (appName == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindText(16, appName);
                }
                sqliteStatement.bindLong(17, widgetInfoAIEntity.appVersionCode);
                String appIconUrl = widgetInfoAIEntity.appIconUrl;
                if (appIconUrl == null) {
                    sqliteStatement.bindNull(18);
                } else {
                    sqliteStatement.bindText(18, appIconUrl);
                }
                sqliteStatement.bindLong(19, widgetInfoAIEntity.appWidgetId);
                String provider = widgetInfoAIEntity.provider;
                if (provider == null) {
                    sqliteStatement.bindNull(20);
                } else {
                    sqliteStatement.bindText(20, provider);
                }
                String maMlTag = widgetInfoAIEntity.maMlTag;
                if (maMlTag == null) {
                    sqliteStatement.bindNull(21);
                } else {
                    sqliteStatement.bindText(21, maMlTag);
                }
                String productId = widgetInfoAIEntity.productId;
                if (productId == null) {
                    sqliteStatement.bindNull(22);
                } else {
                    sqliteStatement.bindText(22, productId);
                }
                sqliteStatement.bindLong(23, widgetInfoAIEntity.versionCode);
                sqliteStatement.bindLong(24, widgetInfoAIEntity.mtzSizeInKb);
                String maMlDownloadUrl = widgetInfoAIEntity.maMlDownloadUrl;
                if (maMlDownloadUrl == null) {
                    sqliteStatement.bindNull(25);
                } else {
                    sqliteStatement.bindText(25, maMlDownloadUrl);
                }
                sqliteStatement.bindLong(26, widgetInfoAIEntity.defaultSource);
                String extension = widgetInfoAIEntity.extension;
                if (extension == null) {
                    sqliteStatement.bindNull(27);
                } else {
                    sqliteStatement.bindText(27, extension);
                }
                sqliteStatement.bindLong(28, widgetInfoAIEntity.stackId);
                sqliteStatement.bindLong(29, widgetInfoAIEntity.orderInStack);
                sqliteStatement.bindLong(30, widgetInfoAIEntity.stackSource);
                // Parameter 31 selects the row to change. An entity whose id matches no row
                // changes nothing, and the adapter's handle then reports 0.
                sqliteStatement.bindLong(31, widgetInfoAIEntity.id);
                MethodRecorder.o(10218);
            }

            @Override // androidx.room.EntityDeleteOrUpdateAdapter
            @NonNull
            public String createQuery() {
                // The numbers here differ from the ones in bind, so each method of the adapter is
                // bracketed separately.
                MethodRecorder.i(10217);
                MethodRecorder.o(10217);
                // UPDATE OR REPLACE means that if the new values clash with a unique constraint
                // held by another row, SQLite deletes that other row instead of failing the
                // update. Every column is rewritten, so fields left unset on the entity overwrite
                // stored values.
                return "UPDATE OR REPLACE `t_ai_entity_widget_info` SET `id` = ?,`originWidgetId` = ?,`implUniqueCode` = ?,`cellX` = ?,`cellY` = ?,`spanX` = ?,`spanY` = ?,`lightPreviewUrl` = ?,`darkPreviewUrl` = ?,`title` = ?,`appDownloadUrl` = ?,`itemType` = ?,`status` = ?,`user` = ?,`appPackageName` = ?,`appName` = ?,`appVersionCode` = ?,`appIconUrl` = ?,`appWidgetId` = ?,`provider` = ?,`maMlTag` = ?,`productId` = ?,`versionCode` = ?,`mtzSizeInKb` = ?,`maMlDownloadUrl` = ?,`defaultSource` = ?,`extension` = ?,`stackId` = ?,`orderInStack` = ?,`stackSource` = ? WHERE `id` = ?";
            }
        };
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public void clearDb() {
        MethodRecorder.i(10207);
        // The arguments false and true request a writable connection inside a transaction. Every
        // write method here uses this pair, and the reads use true and false instead.
        DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
            // The statement has no WHERE clause, so it removes rows of every stack and every
            // appWidgetId alike.
            final SQLiteStatement _stmt = _connection.prepare("delete from t_ai_entity_widget_info");
            try {
                // A DELETE yields no result rows, so step is called once for its side effect and
                // its boolean result is ignored.
                _stmt.step();
            } finally {
                // Closing in finally releases the prepared statement even when step throws. The
                // exception still leaves performBlocking, and the open transaction is then not
                // committed.
                _stmt.close();
            }
            // The block returns null because clearDb reports nothing to its caller.
            return null;
        });
        MethodRecorder.o(10207);
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public void deleteById(long id) {
        MethodRecorder.i(10206);
        // The lambda only forwards to the static helper, so this method and the helper always run
        // the same SQL.
        DBUtil.performBlocking(this.__db, false, true, (_connection) -> deleteRowById(id, _connection));
        MethodRecorder.o(10206);
    }

    /**
     * The statement of deleteById, on the given connection; the search page's
     * DaoQueryAction (kind 3) runs it too.
     */
    public static Object deleteRowById(long id, SQLiteConnection _connection) {
        // The helper opens no transaction of its own: it prepares, binds, steps and closes on
        // whatever connection it gets. That connection must be writable, and whether the delete
        // joins a transaction is up to the caller.
        final SQLiteStatement _stmt = _connection.prepare("delete from t_ai_entity_widget_info where t_ai_entity_widget_info.id=?");
        try {
            // SQLite parameters are 1-based, so the single placeholder takes index 1.
            _stmt.bindLong(1, id);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        // The return type is Object and the value is null, so the method can serve directly as the
        // result of a performBlocking block.
        return null;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public void deleteStack(int stackId) {
        MethodRecorder.i(10208);
        // The delete runs inside a write transaction opened by performBlocking, unlike direct
        // calls to the helper.
        DBUtil.performBlocking(this.__db, false, true, (_connection) -> deleteRowsByStackId(stackId, _connection));
        MethodRecorder.o(10208);
    }

    /**
     * The statement of deleteStack, on the given connection; the zero page's
     * DaoQueryFunction (kind 5) runs it too.
     */
    public static Object deleteRowsByStackId(int stackId, SQLiteConnection _connection) {
        // The stackId comparison is the only filter, so rows with a different stackId always
        // survive.
        final SQLiteStatement _stmt = _connection.prepare("delete from t_ai_entity_widget_info where t_ai_entity_widget_info.stackId=?");
        try {
            // The int stackId is widened to long for bindLong. The stored column value is compared
            // as an integer.
            _stmt.bindLong(1, stackId);
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public List<WidgetInfoAIEntity> getAll() {
        MethodRecorder.i(10200);
        // The arguments true and false select a read-only connection with no transaction, the
        // pattern shared by every read here.
        List<WidgetInfoAIEntity> list = DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("select * from t_ai_entity_widget_info");
            try {
                // Column indexes are resolved by name once, before any row is read.
                // getColumnIndexOrThrow throws when a name is absent from the result, so a table
                // missing one of these 30 columns fails here rather than halfway through a row.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfOriginWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originWidgetId");
                final int _columnIndexOfImplUniqueCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "implUniqueCode");
                final int _columnIndexOfCellX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellX");
                final int _columnIndexOfCellY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellY");
                final int _columnIndexOfSpanX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanX");
                final int _columnIndexOfSpanY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanY");
                final int _columnIndexOfLightPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lightPreviewUrl");
                final int _columnIndexOfDarkPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "darkPreviewUrl");
                final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _columnIndexOfAppDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appDownloadUrl");
                final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
                final int _columnIndexOfAppPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appPackageName");
                final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
                final int _columnIndexOfAppVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersionCode");
                final int _columnIndexOfAppIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appIconUrl");
                final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appWidgetId");
                final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                final int _columnIndexOfMaMlTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlTag");
                final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
                final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
                final int _columnIndexOfMtzSizeInKb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtzSizeInKb");
                final int _columnIndexOfMaMlDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlDownloadUrl");
                final int _columnIndexOfDefaultSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultSource");
                final int _columnIndexOfExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
                final int _columnIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackId");
                final int _columnIndexOfOrderInStack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInStack");
                final int _columnIndexOfStackSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackSource");
                // The list starts empty, so an empty table gives an empty list, never null.
                final List<WidgetInfoAIEntity> _result = new ArrayList<>();
                // step advances to the next row and returns false after the last one, which ends
                // the loop.
                while (_stmt.step()) {
                    final WidgetInfoAIEntity widgetInfoAIEntity = new WidgetInfoAIEntity();
                    // id is assigned straight from getLong with no cast, so the full 64-bit key
                    // survives.
                    widgetInfoAIEntity.id = _stmt.getLong(_columnIndexOfId);
                    // Columns behind int fields are narrowed with a cast that keeps only the low
                    // 32 bits. A stored 4294967301 (2^32 + 5) would read back as 5.
                    widgetInfoAIEntity.originWidgetId = (int) _stmt.getLong(_columnIndexOfOriginWidgetId);
                    // isNull is checked first, so a SQL NULL becomes Java null and getText is
                    // never called on it.
                    if (_stmt.isNull(_columnIndexOfImplUniqueCode)) {
                        widgetInfoAIEntity.implUniqueCode = null;
                    } else {
                        widgetInfoAIEntity.implUniqueCode = _stmt.getText(_columnIndexOfImplUniqueCode);
                    }
                    widgetInfoAIEntity.cellX = (int) _stmt.getLong(_columnIndexOfCellX);
                    widgetInfoAIEntity.cellY = (int) _stmt.getLong(_columnIndexOfCellY);
                    widgetInfoAIEntity.spanX = (int) _stmt.getLong(_columnIndexOfSpanX);
                    widgetInfoAIEntity.spanY = (int) _stmt.getLong(_columnIndexOfSpanY);
                    if (_stmt.isNull(_columnIndexOfLightPreviewUrl)) {
                        widgetInfoAIEntity.lightPreviewUrl = null;
                    } else {
                        widgetInfoAIEntity.lightPreviewUrl = _stmt.getText(_columnIndexOfLightPreviewUrl);
                    }
                    if (_stmt.isNull(_columnIndexOfDarkPreviewUrl)) {
                        widgetInfoAIEntity.darkPreviewUrl = null;
                    } else {
                        widgetInfoAIEntity.darkPreviewUrl = _stmt.getText(_columnIndexOfDarkPreviewUrl);
                    }
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        widgetInfoAIEntity.title = null;
                    } else {
                        widgetInfoAIEntity.title = _stmt.getText(_columnIndexOfTitle);
                    }
                    if (_stmt.isNull(_columnIndexOfAppDownloadUrl)) {
                        widgetInfoAIEntity.appDownloadUrl = null;
                    } else {
                        widgetInfoAIEntity.appDownloadUrl = _stmt.getText(_columnIndexOfAppDownloadUrl);
                    }
                    widgetInfoAIEntity.itemType = (int) _stmt.getLong(_columnIndexOfItemType);
                    widgetInfoAIEntity.status = (int) _stmt.getLong(_columnIndexOfStatus);
                    // user is copied as a long, matching how bind wrote it.
                    widgetInfoAIEntity.user = _stmt.getLong(_columnIndexOfUser);
                    if (_stmt.isNull(_columnIndexOfAppPackageName)) {
                        widgetInfoAIEntity.appPackageName = null;
                    } else {
                        widgetInfoAIEntity.appPackageName = _stmt.getText(_columnIndexOfAppPackageName);
                    }
                    if (_stmt.isNull(_columnIndexOfAppName)) {
                        widgetInfoAIEntity.appName = null;
                    } else {
                        widgetInfoAIEntity.appName = _stmt.getText(_columnIndexOfAppName);
                    }
                    widgetInfoAIEntity.appVersionCode = (int) _stmt.getLong(_columnIndexOfAppVersionCode);
                    if (_stmt.isNull(_columnIndexOfAppIconUrl)) {
                        widgetInfoAIEntity.appIconUrl = null;
                    } else {
                        widgetInfoAIEntity.appIconUrl = _stmt.getText(_columnIndexOfAppIconUrl);
                    }
                    widgetInfoAIEntity.appWidgetId = (int) _stmt.getLong(_columnIndexOfAppWidgetId);
                    if (_stmt.isNull(_columnIndexOfProvider)) {
                        widgetInfoAIEntity.provider = null;
                    } else {
                        widgetInfoAIEntity.provider = _stmt.getText(_columnIndexOfProvider);
                    }
                    if (_stmt.isNull(_columnIndexOfMaMlTag)) {
                        widgetInfoAIEntity.maMlTag = null;
                    } else {
                        widgetInfoAIEntity.maMlTag = _stmt.getText(_columnIndexOfMaMlTag);
                    }
                    if (_stmt.isNull(_columnIndexOfProductId)) {
                        widgetInfoAIEntity.productId = null;
                    } else {
                        widgetInfoAIEntity.productId = _stmt.getText(_columnIndexOfProductId);
                    }
                    widgetInfoAIEntity.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
                    // mtzSizeInKb is also copied without narrowing, unlike versionCode just above.
                    widgetInfoAIEntity.mtzSizeInKb = _stmt.getLong(_columnIndexOfMtzSizeInKb);
                    if (_stmt.isNull(_columnIndexOfMaMlDownloadUrl)) {
                        widgetInfoAIEntity.maMlDownloadUrl = null;
                    } else {
                        widgetInfoAIEntity.maMlDownloadUrl = _stmt.getText(_columnIndexOfMaMlDownloadUrl);
                    }
                    widgetInfoAIEntity.defaultSource = (int) _stmt.getLong(_columnIndexOfDefaultSource);
                    if (_stmt.isNull(_columnIndexOfExtension)) {
                        widgetInfoAIEntity.extension = null;
                    } else {
                        widgetInfoAIEntity.extension = _stmt.getText(_columnIndexOfExtension);
                    }
                    widgetInfoAIEntity.stackId = (int) _stmt.getLong(_columnIndexOfStackId);
                    widgetInfoAIEntity.orderInStack = (int) _stmt.getLong(_columnIndexOfOrderInStack);
                    widgetInfoAIEntity.stackSource = (int) _stmt.getLong(_columnIndexOfStackSource);
                    // A fresh entity is created for each row, so the list holds no shared objects
                    // between rows.
                    _result.add(widgetInfoAIEntity);
                }
                return _result;
            } finally {
                // The statement is closed in finally whether the loop ends normally or a getter
                // throws.
                _stmt.close();
            }
        });
        MethodRecorder.o(10200);
        return list;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public List<WidgetInfoAIEntity> getAllWidgetWithStackId(int stackId) {
        MethodRecorder.i(10205);
        // The read-only block only forwards to the static helper, so the two paths cannot drift
        // apart.
        List<WidgetInfoAIEntity> list = DBUtil.performBlocking(this.__db, true, false, (_connection) -> queryAllByStackId(stackId, _connection));
        MethodRecorder.o(10205);
        return list;
    }

    /**
     * The statement of getAllWidgetWithStackId, on the given connection; the zero page's
     * DaoQueryFunction (kind 6) runs it too.
     */
    public static List<WidgetInfoAIEntity> queryAllByStackId(int stackId, SQLiteConnection _connection) {
        // The query selects only on stackId, so rows from every user and every appWidgetId in that
        // stack are returned together.
        final SQLiteStatement _stmt = _connection.prepare("select * from t_ai_entity_widget_info where t_ai_entity_widget_info.stackId=?");
        // The try opens right after prepare, so a failing bind or column lookup still reaches the
        // close in finally.
        try {
            // Binding happens before the column lookups. The lookups read only the result's column
            // names and do not step the statement.
            _stmt.bindLong(1, stackId);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOriginWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originWidgetId");
            final int _columnIndexOfImplUniqueCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "implUniqueCode");
            final int _columnIndexOfCellX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellX");
            final int _columnIndexOfCellY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellY");
            final int _columnIndexOfSpanX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanX");
            final int _columnIndexOfSpanY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanY");
            final int _columnIndexOfLightPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lightPreviewUrl");
            final int _columnIndexOfDarkPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "darkPreviewUrl");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfAppDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appDownloadUrl");
            final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
            final int _columnIndexOfAppPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appPackageName");
            final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
            final int _columnIndexOfAppVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersionCode");
            final int _columnIndexOfAppIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appIconUrl");
            final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appWidgetId");
            final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
            final int _columnIndexOfMaMlTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlTag");
            final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
            final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
            final int _columnIndexOfMtzSizeInKb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtzSizeInKb");
            final int _columnIndexOfMaMlDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlDownloadUrl");
            final int _columnIndexOfDefaultSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultSource");
            final int _columnIndexOfExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
            final int _columnIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackId");
            final int _columnIndexOfOrderInStack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInStack");
            final int _columnIndexOfStackSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackSource");
            // Starts empty, so a stackId with no rows returns an empty list rather than null.
            final List<WidgetInfoAIEntity> _result = new ArrayList<>();
            // Each step yields one matching row. Rows are mapped in the order SQLite returns them,
            // with no sorting added.
            while (_stmt.step()) {
                final WidgetInfoAIEntity widgetInfoAIEntity = new WidgetInfoAIEntity();
                widgetInfoAIEntity.id = _stmt.getLong(_columnIndexOfId);
                widgetInfoAIEntity.originWidgetId = (int) _stmt.getLong(_columnIndexOfOriginWidgetId);
                if (_stmt.isNull(_columnIndexOfImplUniqueCode)) {
                    widgetInfoAIEntity.implUniqueCode = null;
                } else {
                    widgetInfoAIEntity.implUniqueCode = _stmt.getText(_columnIndexOfImplUniqueCode);
                }
                widgetInfoAIEntity.cellX = (int) _stmt.getLong(_columnIndexOfCellX);
                widgetInfoAIEntity.cellY = (int) _stmt.getLong(_columnIndexOfCellY);
                widgetInfoAIEntity.spanX = (int) _stmt.getLong(_columnIndexOfSpanX);
                widgetInfoAIEntity.spanY = (int) _stmt.getLong(_columnIndexOfSpanY);
                if (_stmt.isNull(_columnIndexOfLightPreviewUrl)) {
                    widgetInfoAIEntity.lightPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.lightPreviewUrl = _stmt.getText(_columnIndexOfLightPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfDarkPreviewUrl)) {
                    widgetInfoAIEntity.darkPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.darkPreviewUrl = _stmt.getText(_columnIndexOfDarkPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    widgetInfoAIEntity.title = null;
                } else {
                    widgetInfoAIEntity.title = _stmt.getText(_columnIndexOfTitle);
                }
                if (_stmt.isNull(_columnIndexOfAppDownloadUrl)) {
                    widgetInfoAIEntity.appDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.appDownloadUrl = _stmt.getText(_columnIndexOfAppDownloadUrl);
                }
                widgetInfoAIEntity.itemType = (int) _stmt.getLong(_columnIndexOfItemType);
                widgetInfoAIEntity.status = (int) _stmt.getLong(_columnIndexOfStatus);
                widgetInfoAIEntity.user = _stmt.getLong(_columnIndexOfUser);
                if (_stmt.isNull(_columnIndexOfAppPackageName)) {
                    widgetInfoAIEntity.appPackageName = null;
                } else {
                    widgetInfoAIEntity.appPackageName = _stmt.getText(_columnIndexOfAppPackageName);
                }
                if (_stmt.isNull(_columnIndexOfAppName)) {
                    widgetInfoAIEntity.appName = null;
                } else {
                    widgetInfoAIEntity.appName = _stmt.getText(_columnIndexOfAppName);
                }
                widgetInfoAIEntity.appVersionCode = (int) _stmt.getLong(_columnIndexOfAppVersionCode);
                if (_stmt.isNull(_columnIndexOfAppIconUrl)) {
                    widgetInfoAIEntity.appIconUrl = null;
                } else {
                    widgetInfoAIEntity.appIconUrl = _stmt.getText(_columnIndexOfAppIconUrl);
                }
                widgetInfoAIEntity.appWidgetId = (int) _stmt.getLong(_columnIndexOfAppWidgetId);
                if (_stmt.isNull(_columnIndexOfProvider)) {
                    widgetInfoAIEntity.provider = null;
                } else {
                    widgetInfoAIEntity.provider = _stmt.getText(_columnIndexOfProvider);
                }
                if (_stmt.isNull(_columnIndexOfMaMlTag)) {
                    widgetInfoAIEntity.maMlTag = null;
                } else {
                    widgetInfoAIEntity.maMlTag = _stmt.getText(_columnIndexOfMaMlTag);
                }
                if (_stmt.isNull(_columnIndexOfProductId)) {
                    widgetInfoAIEntity.productId = null;
                } else {
                    widgetInfoAIEntity.productId = _stmt.getText(_columnIndexOfProductId);
                }
                widgetInfoAIEntity.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
                widgetInfoAIEntity.mtzSizeInKb = _stmt.getLong(_columnIndexOfMtzSizeInKb);
                if (_stmt.isNull(_columnIndexOfMaMlDownloadUrl)) {
                    widgetInfoAIEntity.maMlDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.maMlDownloadUrl = _stmt.getText(_columnIndexOfMaMlDownloadUrl);
                }
                widgetInfoAIEntity.defaultSource = (int) _stmt.getLong(_columnIndexOfDefaultSource);
                if (_stmt.isNull(_columnIndexOfExtension)) {
                    widgetInfoAIEntity.extension = null;
                } else {
                    widgetInfoAIEntity.extension = _stmt.getText(_columnIndexOfExtension);
                }
                widgetInfoAIEntity.stackId = (int) _stmt.getLong(_columnIndexOfStackId);
                widgetInfoAIEntity.orderInStack = (int) _stmt.getLong(_columnIndexOfOrderInStack);
                // After stackSource is set the entity is complete, because all 30 columns have
                // been copied.
                widgetInfoAIEntity.stackSource = (int) _stmt.getLong(_columnIndexOfStackSource);
                _result.add(widgetInfoAIEntity);
            }
            return _result;
        } finally {
            // Closing here leaves the connection itself open, since that belongs to the caller.
            _stmt.close();
        }
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public List<WidgetInfoAIEntity> getManyByAppWidgetIds(List<Integer> list) {
        MethodRecorder.i(10203);
        StringBuilder builder = new StringBuilder();
        // This is the fixed part of the query. The placeholders and the closing parenthesis are
        // appended after it.
        builder.append("select * from t_ai_entity_widget_info where t_ai_entity_widget_info.appWidgetId in (");
        // one placeholder per id, a single one for a null list
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        // An empty list appends no placeholders, giving "in ()", and the helper then binds
        // nothing. The finished string is captured by the lambda so the helper binds exactly as
        // many values as it holds placeholders.
        final String sql = builder.append(")").toString();
        // Runs read-only without a transaction, like the other lookups.
        List<WidgetInfoAIEntity> result = DBUtil.performBlocking(this.__db, true, false,
                (_connection) -> queryManyByAppWidgetIds(sql, list, _connection));
        MethodRecorder.o(10203);
        return result;
    }

    /**
     * Runs the IN query that getManyByAppWidgetIds built; sql must hold one placeholder per id of
     * list (one for a null list). Also reached through WidgetInfoStringListTask.
     */
    public static List<WidgetInfoAIEntity> queryManyByAppWidgetIds(final String sql, final List<Integer> list,
            final SQLiteConnection _connection) {
        // sql must be the string built by getManyByAppWidgetIds for this same list, or the
        // placeholder count and the binds will not line up.
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            // The counter starts at 1 because SQLite parameters are 1-based, and it advances once
            // per list element.
            int _argIndex = 1;
            // A null list fills its single placeholder with NULL. Since NULL never equals anything
            // in SQL, no row matches and an empty list comes back.
            if (list == null) {
                _stmt.bindNull(_argIndex);
            } else {
                for (Integer _item : list) {
                    // A null element also binds NULL and matches nothing, but it still uses up its
                    // placeholder so later ids stay aligned. For example, [4, null, 9] binds 4,
                    // NULL and 9 to parameters 1 to 3.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        // The Integer is unboxed and widened to long. Duplicate ids bind the same
                        // value twice, but each matching row appears only once, because IN tests
                        // membership.
                        _stmt.bindLong(_argIndex, _item.intValue());
                    }
                    // The increment sits outside the null check, so every element advances the
                    // index whether or not it is null.
                    _argIndex++;
                }
            }
            // The lookups run after all binds. Binding does not change the column names the result
            // reports.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOriginWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originWidgetId");
            final int _columnIndexOfImplUniqueCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "implUniqueCode");
            final int _columnIndexOfCellX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellX");
            final int _columnIndexOfCellY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellY");
            final int _columnIndexOfSpanX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanX");
            final int _columnIndexOfSpanY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanY");
            final int _columnIndexOfLightPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lightPreviewUrl");
            final int _columnIndexOfDarkPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "darkPreviewUrl");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfAppDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appDownloadUrl");
            final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
            final int _columnIndexOfAppPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appPackageName");
            final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
            final int _columnIndexOfAppVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersionCode");
            final int _columnIndexOfAppIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appIconUrl");
            final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appWidgetId");
            final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
            final int _columnIndexOfMaMlTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlTag");
            final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
            final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
            final int _columnIndexOfMtzSizeInKb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtzSizeInKb");
            final int _columnIndexOfMaMlDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlDownloadUrl");
            final int _columnIndexOfDefaultSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultSource");
            final int _columnIndexOfExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
            final int _columnIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackId");
            final int _columnIndexOfOrderInStack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInStack");
            final int _columnIndexOfStackSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackSource");
            // Starts empty, so an IN list that matches nothing yields an empty list.
            final List<WidgetInfoAIEntity> _result = new ArrayList<>();
            // One entity is produced per matching row, not per requested id. An id with no row
            // adds nothing, and an id shared by several rows adds them all.
            while (_stmt.step()) {
                final WidgetInfoAIEntity widgetInfoAIEntity = new WidgetInfoAIEntity();
                widgetInfoAIEntity.id = _stmt.getLong(_columnIndexOfId);
                widgetInfoAIEntity.originWidgetId = (int) _stmt.getLong(_columnIndexOfOriginWidgetId);
                if (_stmt.isNull(_columnIndexOfImplUniqueCode)) {
                    widgetInfoAIEntity.implUniqueCode = null;
                } else {
                    widgetInfoAIEntity.implUniqueCode = _stmt.getText(_columnIndexOfImplUniqueCode);
                }
                widgetInfoAIEntity.cellX = (int) _stmt.getLong(_columnIndexOfCellX);
                widgetInfoAIEntity.cellY = (int) _stmt.getLong(_columnIndexOfCellY);
                widgetInfoAIEntity.spanX = (int) _stmt.getLong(_columnIndexOfSpanX);
                widgetInfoAIEntity.spanY = (int) _stmt.getLong(_columnIndexOfSpanY);
                if (_stmt.isNull(_columnIndexOfLightPreviewUrl)) {
                    widgetInfoAIEntity.lightPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.lightPreviewUrl = _stmt.getText(_columnIndexOfLightPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfDarkPreviewUrl)) {
                    widgetInfoAIEntity.darkPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.darkPreviewUrl = _stmt.getText(_columnIndexOfDarkPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    widgetInfoAIEntity.title = null;
                } else {
                    widgetInfoAIEntity.title = _stmt.getText(_columnIndexOfTitle);
                }
                if (_stmt.isNull(_columnIndexOfAppDownloadUrl)) {
                    widgetInfoAIEntity.appDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.appDownloadUrl = _stmt.getText(_columnIndexOfAppDownloadUrl);
                }
                widgetInfoAIEntity.itemType = (int) _stmt.getLong(_columnIndexOfItemType);
                widgetInfoAIEntity.status = (int) _stmt.getLong(_columnIndexOfStatus);
                widgetInfoAIEntity.user = _stmt.getLong(_columnIndexOfUser);
                if (_stmt.isNull(_columnIndexOfAppPackageName)) {
                    widgetInfoAIEntity.appPackageName = null;
                } else {
                    widgetInfoAIEntity.appPackageName = _stmt.getText(_columnIndexOfAppPackageName);
                }
                if (_stmt.isNull(_columnIndexOfAppName)) {
                    widgetInfoAIEntity.appName = null;
                } else {
                    widgetInfoAIEntity.appName = _stmt.getText(_columnIndexOfAppName);
                }
                widgetInfoAIEntity.appVersionCode = (int) _stmt.getLong(_columnIndexOfAppVersionCode);
                if (_stmt.isNull(_columnIndexOfAppIconUrl)) {
                    widgetInfoAIEntity.appIconUrl = null;
                } else {
                    widgetInfoAIEntity.appIconUrl = _stmt.getText(_columnIndexOfAppIconUrl);
                }
                widgetInfoAIEntity.appWidgetId = (int) _stmt.getLong(_columnIndexOfAppWidgetId);
                if (_stmt.isNull(_columnIndexOfProvider)) {
                    widgetInfoAIEntity.provider = null;
                } else {
                    widgetInfoAIEntity.provider = _stmt.getText(_columnIndexOfProvider);
                }
                if (_stmt.isNull(_columnIndexOfMaMlTag)) {
                    widgetInfoAIEntity.maMlTag = null;
                } else {
                    widgetInfoAIEntity.maMlTag = _stmt.getText(_columnIndexOfMaMlTag);
                }
                if (_stmt.isNull(_columnIndexOfProductId)) {
                    widgetInfoAIEntity.productId = null;
                } else {
                    widgetInfoAIEntity.productId = _stmt.getText(_columnIndexOfProductId);
                }
                widgetInfoAIEntity.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
                widgetInfoAIEntity.mtzSizeInKb = _stmt.getLong(_columnIndexOfMtzSizeInKb);
                if (_stmt.isNull(_columnIndexOfMaMlDownloadUrl)) {
                    widgetInfoAIEntity.maMlDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.maMlDownloadUrl = _stmt.getText(_columnIndexOfMaMlDownloadUrl);
                }
                widgetInfoAIEntity.defaultSource = (int) _stmt.getLong(_columnIndexOfDefaultSource);
                if (_stmt.isNull(_columnIndexOfExtension)) {
                    widgetInfoAIEntity.extension = null;
                } else {
                    widgetInfoAIEntity.extension = _stmt.getText(_columnIndexOfExtension);
                }
                widgetInfoAIEntity.stackId = (int) _stmt.getLong(_columnIndexOfStackId);
                widgetInfoAIEntity.orderInStack = (int) _stmt.getLong(_columnIndexOfOrderInStack);
                widgetInfoAIEntity.stackSource = (int) _stmt.getLong(_columnIndexOfStackSource);
                // Results are not reordered to follow the input list.
                _result.add(widgetInfoAIEntity);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public WidgetInfoAIEntity getOneByAppWidgetId(int appWidgetId) {
        MethodRecorder.i(10202);
        // Forwards to the static helper inside a read-only block, so direct calls to the helper
        // behave the same way.
        WidgetInfoAIEntity entity = DBUtil.performBlocking(this.__db, true, false, (_connection) -> queryOneByAppWidgetId(appWidgetId, _connection));
        MethodRecorder.o(10202);
        return entity;
    }

    /**
     * The statement of getOneByAppWidgetId, on the given connection; the zero page's
     * DaoQueryFunction (kind 4) runs it too.
     */
    public static WidgetInfoAIEntity queryOneByAppWidgetId(int appWidgetId, SQLiteConnection _connection) {
        // This lookup compares with =, so an int argument always binds a concrete value and never
        // NULL.
        final SQLiteStatement _stmt = _connection.prepare("select * from t_ai_entity_widget_info where t_ai_entity_widget_info.appWidgetId = ?");
        try {
            _stmt.bindLong(1, appWidgetId);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfOriginWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originWidgetId");
            final int _columnIndexOfImplUniqueCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "implUniqueCode");
            final int _columnIndexOfCellX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellX");
            final int _columnIndexOfCellY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellY");
            final int _columnIndexOfSpanX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanX");
            final int _columnIndexOfSpanY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanY");
            final int _columnIndexOfLightPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lightPreviewUrl");
            final int _columnIndexOfDarkPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "darkPreviewUrl");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfAppDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appDownloadUrl");
            final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
            final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
            final int _columnIndexOfAppPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appPackageName");
            final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
            final int _columnIndexOfAppVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersionCode");
            final int _columnIndexOfAppIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appIconUrl");
            final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appWidgetId");
            final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
            final int _columnIndexOfMaMlTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlTag");
            final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
            final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
            final int _columnIndexOfMtzSizeInKb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtzSizeInKb");
            final int _columnIndexOfMaMlDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlDownloadUrl");
            final int _columnIndexOfDefaultSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultSource");
            final int _columnIndexOfExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
            final int _columnIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackId");
            final int _columnIndexOfOrderInStack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInStack");
            final int _columnIndexOfStackSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackSource");
            final WidgetInfoAIEntity widgetInfoAIEntity;
            // step is called at most once, so only the first matching row is read. If several rows
            // share the appWidgetId, the others are ignored, and which one comes first is up to
            // SQLite.
            if (_stmt.step()) {
                widgetInfoAIEntity = new WidgetInfoAIEntity();
                widgetInfoAIEntity.id = _stmt.getLong(_columnIndexOfId);
                widgetInfoAIEntity.originWidgetId = (int) _stmt.getLong(_columnIndexOfOriginWidgetId);
                if (_stmt.isNull(_columnIndexOfImplUniqueCode)) {
                    widgetInfoAIEntity.implUniqueCode = null;
                } else {
                    widgetInfoAIEntity.implUniqueCode = _stmt.getText(_columnIndexOfImplUniqueCode);
                }
                widgetInfoAIEntity.cellX = (int) _stmt.getLong(_columnIndexOfCellX);
                widgetInfoAIEntity.cellY = (int) _stmt.getLong(_columnIndexOfCellY);
                widgetInfoAIEntity.spanX = (int) _stmt.getLong(_columnIndexOfSpanX);
                widgetInfoAIEntity.spanY = (int) _stmt.getLong(_columnIndexOfSpanY);
                if (_stmt.isNull(_columnIndexOfLightPreviewUrl)) {
                    widgetInfoAIEntity.lightPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.lightPreviewUrl = _stmt.getText(_columnIndexOfLightPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfDarkPreviewUrl)) {
                    widgetInfoAIEntity.darkPreviewUrl = null;
                } else {
                    widgetInfoAIEntity.darkPreviewUrl = _stmt.getText(_columnIndexOfDarkPreviewUrl);
                }
                if (_stmt.isNull(_columnIndexOfTitle)) {
                    widgetInfoAIEntity.title = null;
                } else {
                    widgetInfoAIEntity.title = _stmt.getText(_columnIndexOfTitle);
                }
                if (_stmt.isNull(_columnIndexOfAppDownloadUrl)) {
                    widgetInfoAIEntity.appDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.appDownloadUrl = _stmt.getText(_columnIndexOfAppDownloadUrl);
                }
                widgetInfoAIEntity.itemType = (int) _stmt.getLong(_columnIndexOfItemType);
                widgetInfoAIEntity.status = (int) _stmt.getLong(_columnIndexOfStatus);
                widgetInfoAIEntity.user = _stmt.getLong(_columnIndexOfUser);
                if (_stmt.isNull(_columnIndexOfAppPackageName)) {
                    widgetInfoAIEntity.appPackageName = null;
                } else {
                    widgetInfoAIEntity.appPackageName = _stmt.getText(_columnIndexOfAppPackageName);
                }
                if (_stmt.isNull(_columnIndexOfAppName)) {
                    widgetInfoAIEntity.appName = null;
                } else {
                    widgetInfoAIEntity.appName = _stmt.getText(_columnIndexOfAppName);
                }
                widgetInfoAIEntity.appVersionCode = (int) _stmt.getLong(_columnIndexOfAppVersionCode);
                if (_stmt.isNull(_columnIndexOfAppIconUrl)) {
                    widgetInfoAIEntity.appIconUrl = null;
                } else {
                    widgetInfoAIEntity.appIconUrl = _stmt.getText(_columnIndexOfAppIconUrl);
                }
                // The appWidgetId copied here always equals the argument, since that is the
                // filter.
                widgetInfoAIEntity.appWidgetId = (int) _stmt.getLong(_columnIndexOfAppWidgetId);
                if (_stmt.isNull(_columnIndexOfProvider)) {
                    widgetInfoAIEntity.provider = null;
                } else {
                    widgetInfoAIEntity.provider = _stmt.getText(_columnIndexOfProvider);
                }
                if (_stmt.isNull(_columnIndexOfMaMlTag)) {
                    widgetInfoAIEntity.maMlTag = null;
                } else {
                    widgetInfoAIEntity.maMlTag = _stmt.getText(_columnIndexOfMaMlTag);
                }
                if (_stmt.isNull(_columnIndexOfProductId)) {
                    widgetInfoAIEntity.productId = null;
                } else {
                    widgetInfoAIEntity.productId = _stmt.getText(_columnIndexOfProductId);
                }
                widgetInfoAIEntity.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
                widgetInfoAIEntity.mtzSizeInKb = _stmt.getLong(_columnIndexOfMtzSizeInKb);
                if (_stmt.isNull(_columnIndexOfMaMlDownloadUrl)) {
                    widgetInfoAIEntity.maMlDownloadUrl = null;
                } else {
                    widgetInfoAIEntity.maMlDownloadUrl = _stmt.getText(_columnIndexOfMaMlDownloadUrl);
                }
                widgetInfoAIEntity.defaultSource = (int) _stmt.getLong(_columnIndexOfDefaultSource);
                if (_stmt.isNull(_columnIndexOfExtension)) {
                    widgetInfoAIEntity.extension = null;
                } else {
                    widgetInfoAIEntity.extension = _stmt.getText(_columnIndexOfExtension);
                }
                widgetInfoAIEntity.stackId = (int) _stmt.getLong(_columnIndexOfStackId);
                widgetInfoAIEntity.orderInStack = (int) _stmt.getLong(_columnIndexOfOrderInStack);
                widgetInfoAIEntity.stackSource = (int) _stmt.getLong(_columnIndexOfStackSource);
            } else {
                // No matching row leaves the entity null, and that null is what the method
                // returns.
                widgetInfoAIEntity = null;
            }
            return widgetInfoAIEntity;
        } finally {
            // The close in finally runs before the single entity, or null, is handed back.
            _stmt.close();
        }
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public WidgetInfoAIEntity getOneByProductId(String productId) {
        MethodRecorder.i(10204);
        // This is the only single-row lookup that keeps its SQL inside the lambda rather than in a
        // static helper.
        WidgetInfoAIEntity entity = DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("select * from t_ai_entity_widget_info where t_ai_entity_widget_info.productId = ?");
            try {
                // Null is bound explicitly because bindText takes a non-null value.
                if (productId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, productId);
                }
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfOriginWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originWidgetId");
                final int _columnIndexOfImplUniqueCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "implUniqueCode");
                final int _columnIndexOfCellX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellX");
                final int _columnIndexOfCellY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cellY");
                final int _columnIndexOfSpanX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanX");
                final int _columnIndexOfSpanY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "spanY");
                final int _columnIndexOfLightPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lightPreviewUrl");
                final int _columnIndexOfDarkPreviewUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "darkPreviewUrl");
                final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _columnIndexOfAppDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appDownloadUrl");
                final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "itemType");
                final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
                final int _columnIndexOfAppPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appPackageName");
                final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
                final int _columnIndexOfAppVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersionCode");
                final int _columnIndexOfAppIconUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appIconUrl");
                final int _columnIndexOfAppWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appWidgetId");
                final int _columnIndexOfProvider = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
                final int _columnIndexOfMaMlTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlTag");
                final int _columnIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "productId");
                final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
                final int _columnIndexOfMtzSizeInKb = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mtzSizeInKb");
                final int _columnIndexOfMaMlDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maMlDownloadUrl");
                final int _columnIndexOfDefaultSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "defaultSource");
                final int _columnIndexOfExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extension");
                final int _columnIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackId");
                final int _columnIndexOfOrderInStack = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderInStack");
                final int _columnIndexOfStackSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackSource");
                final WidgetInfoAIEntity widgetInfoAIEntity;
                // Only the first row is read. If several rows share the productId, the result
                // depends on the order SQLite returns them in.
                if (_stmt.step()) {
                    widgetInfoAIEntity = new WidgetInfoAIEntity();
                    widgetInfoAIEntity.id = _stmt.getLong(_columnIndexOfId);
                    widgetInfoAIEntity.originWidgetId = (int) _stmt.getLong(_columnIndexOfOriginWidgetId);
                    if (_stmt.isNull(_columnIndexOfImplUniqueCode)) {
                        widgetInfoAIEntity.implUniqueCode = null;
                    } else {
                        widgetInfoAIEntity.implUniqueCode = _stmt.getText(_columnIndexOfImplUniqueCode);
                    }
                    widgetInfoAIEntity.cellX = (int) _stmt.getLong(_columnIndexOfCellX);
                    widgetInfoAIEntity.cellY = (int) _stmt.getLong(_columnIndexOfCellY);
                    widgetInfoAIEntity.spanX = (int) _stmt.getLong(_columnIndexOfSpanX);
                    widgetInfoAIEntity.spanY = (int) _stmt.getLong(_columnIndexOfSpanY);
                    if (_stmt.isNull(_columnIndexOfLightPreviewUrl)) {
                        widgetInfoAIEntity.lightPreviewUrl = null;
                    } else {
                        widgetInfoAIEntity.lightPreviewUrl = _stmt.getText(_columnIndexOfLightPreviewUrl);
                    }
                    if (_stmt.isNull(_columnIndexOfDarkPreviewUrl)) {
                        widgetInfoAIEntity.darkPreviewUrl = null;
                    } else {
                        widgetInfoAIEntity.darkPreviewUrl = _stmt.getText(_columnIndexOfDarkPreviewUrl);
                    }
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        widgetInfoAIEntity.title = null;
                    } else {
                        widgetInfoAIEntity.title = _stmt.getText(_columnIndexOfTitle);
                    }
                    if (_stmt.isNull(_columnIndexOfAppDownloadUrl)) {
                        widgetInfoAIEntity.appDownloadUrl = null;
                    } else {
                        widgetInfoAIEntity.appDownloadUrl = _stmt.getText(_columnIndexOfAppDownloadUrl);
                    }
                    widgetInfoAIEntity.itemType = (int) _stmt.getLong(_columnIndexOfItemType);
                    widgetInfoAIEntity.status = (int) _stmt.getLong(_columnIndexOfStatus);
                    widgetInfoAIEntity.user = _stmt.getLong(_columnIndexOfUser);
                    if (_stmt.isNull(_columnIndexOfAppPackageName)) {
                        widgetInfoAIEntity.appPackageName = null;
                    } else {
                        widgetInfoAIEntity.appPackageName = _stmt.getText(_columnIndexOfAppPackageName);
                    }
                    if (_stmt.isNull(_columnIndexOfAppName)) {
                        widgetInfoAIEntity.appName = null;
                    } else {
                        widgetInfoAIEntity.appName = _stmt.getText(_columnIndexOfAppName);
                    }
                    widgetInfoAIEntity.appVersionCode = (int) _stmt.getLong(_columnIndexOfAppVersionCode);
                    if (_stmt.isNull(_columnIndexOfAppIconUrl)) {
                        widgetInfoAIEntity.appIconUrl = null;
                    } else {
                        widgetInfoAIEntity.appIconUrl = _stmt.getText(_columnIndexOfAppIconUrl);
                    }
                    widgetInfoAIEntity.appWidgetId = (int) _stmt.getLong(_columnIndexOfAppWidgetId);
                    if (_stmt.isNull(_columnIndexOfProvider)) {
                        widgetInfoAIEntity.provider = null;
                    } else {
                        widgetInfoAIEntity.provider = _stmt.getText(_columnIndexOfProvider);
                    }
                    if (_stmt.isNull(_columnIndexOfMaMlTag)) {
                        widgetInfoAIEntity.maMlTag = null;
                    } else {
                        widgetInfoAIEntity.maMlTag = _stmt.getText(_columnIndexOfMaMlTag);
                    }
                    if (_stmt.isNull(_columnIndexOfProductId)) {
                        widgetInfoAIEntity.productId = null;
                    } else {
                        // productId is copied from the row, so a match always repeats the
                        // argument.
                        widgetInfoAIEntity.productId = _stmt.getText(_columnIndexOfProductId);
                    }
                    widgetInfoAIEntity.versionCode = (int) _stmt.getLong(_columnIndexOfVersionCode);
                    widgetInfoAIEntity.mtzSizeInKb = _stmt.getLong(_columnIndexOfMtzSizeInKb);
                    if (_stmt.isNull(_columnIndexOfMaMlDownloadUrl)) {
                        widgetInfoAIEntity.maMlDownloadUrl = null;
                    } else {
                        widgetInfoAIEntity.maMlDownloadUrl = _stmt.getText(_columnIndexOfMaMlDownloadUrl);
                    }
                    widgetInfoAIEntity.defaultSource = (int) _stmt.getLong(_columnIndexOfDefaultSource);
                    if (_stmt.isNull(_columnIndexOfExtension)) {
                        widgetInfoAIEntity.extension = null;
                    } else {
                        widgetInfoAIEntity.extension = _stmt.getText(_columnIndexOfExtension);
                    }
                    widgetInfoAIEntity.stackId = (int) _stmt.getLong(_columnIndexOfStackId);
                    widgetInfoAIEntity.orderInStack = (int) _stmt.getLong(_columnIndexOfOrderInStack);
                    widgetInfoAIEntity.stackSource = (int) _stmt.getLong(_columnIndexOfStackSource);
                } else {
                    // With no matching row the entity stays null, and that null becomes the
                    // method's result.
                    widgetInfoAIEntity = null;
                }
                return widgetInfoAIEntity;
            } finally {
                _stmt.close();
            }
        });
        MethodRecorder.o(10204);
        return entity;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public long getSize() {
        MethodRecorder.i(10201);
        // The block's boxed Long is unboxed into size. The block always returns a value, so the
        // unboxing cannot meet null.
        long size = DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("select COUNT(*) from t_ai_entity_widget_info");
            try {
                // COUNT(*) always yields one row, even for an empty table, so the 0L branch only
                // guards the case of step returning false. Column 0 is read by position because
                // the count column has no mapped name.
                return _stmt.step() ? _stmt.getLong(0) : 0L;
            } finally {
                _stmt.close();
            }
        });
        MethodRecorder.o(10201);
        return size;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public long storeOne(WidgetInfoAIEntity widgetInfoAIEntity) {
        MethodRecorder.i(10197);
        // The insert runs in its own write transaction, so it is committed before storeOne
        // returns.
        long insertAndReturnId = DBUtil.performBlocking(this.__db, false, true, (_connection) ->
                this.__insertAdapterOfWidgetInfoAIEntity.insertAndReturnId(_connection, widgetInfoAIEntity));
        MethodRecorder.o(10197);
        return insertAndReturnId;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public int updateMany(List<WidgetInfoAIEntity> list) {
        MethodRecorder.i(10199);
        // handleMultiple reuses the update adapter's single SQL for every element and sums the
        // per-row change counts.
        int handleMultiple = DBUtil.performBlocking(this.__db, false, true, (_connection) ->
                this.__updateAdapterOfWidgetInfoAIEntity.handleMultiple(_connection, list));
        MethodRecorder.o(10199);
        return handleMultiple;
    }

    @Override // com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
    public int updateOne(WidgetInfoAIEntity widgetInfoAIEntity) {
        MethodRecorder.i(10198);
        // The update runs in its own write transaction on a writable connection.
        int handle = DBUtil.performBlocking(this.__db, false, true, (_connection) ->
                this.__updateAdapterOfWidgetInfoAIEntity.handle(_connection, widgetInfoAIEntity));
        MethodRecorder.o(10198);
        return handle;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(10209);
        // The method returns the shared immutable empty list from Collections, which callers
        // cannot add to.
        List<Class<?>> emptyList = Collections.emptyList();
        MethodRecorder.o(10209);
        return emptyList;
    }
}
