/*
 * Maps WidgetInfoEntity objects to and from rows of the SQLite table t_entity_widget_info. It
 * gives callers blocking calls to insert, update, delete and count rows, and to look rows up by
 * id, stack id, app widget id or product id. Each interface method wraps its work in a callback
 * and runs it through Room's DBUtil.performBlocking, which supplies the SQLiteConnection the
 * workers use. Writes go through two adapters built once in the constructor. Reads prepare a
 * SELECT, find each column's index by name, then copy every row into a new entity, so column names
 * must match but column order in the table does not.
 */
package com.mi.globalminusscreen.database.dao;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.SQLiteStatementUtil;

import com.mi.ai.search.business.answers.database.DbQueryFunction;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.DaoQueryAction;
import com.mi.selletec.ui.globalsearch.zeroPage.DaoQueryFunction;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.miui.ixnefen.block.core.MethodRecorder;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for table t_entity_widget_info. Each interface method hands a callback to
 * androidx.room.util.DBUtil.performBlocking along with db. The SQL itself lives in the workers below, which run on
 * whatever SQLiteConnection connection they are given and never begin or commit a transaction
 * themselves.
 */
public final class WidgetInfoDao_Impl implements WidgetInfoDao {
    /**
     * The database every call runs against. It is set once in the constructor and passed to each
     * performBlocking call, which opens the connection the workers receive.
     */
    private final RoomDatabase db;
    /**
     * Builds and binds the INSERT OR REPLACE statement that storeOne uses. It is created once and
     * reused for every insert, so its SQL text and its bind order must stay in step with each
     * other.
     */
    private final EntityInsertAdapter insertAdapter;

    /**
     * Builds and binds the UPDATE OR REPLACE statement. Both updateOne and updateMany go through
     * this one adapter, so a change to its SQL or bind order affects single and batch updates
     * alike.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    /**
     * Only stores the database and builds the two adapters. No statement is prepared here; each
     * adapter prepares its SQL only when it is handed a connection inside a write.
     */
    public WidgetInfoDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new EntityInsertAdapter<WidgetInfoEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                // Each MethodRecorder.i call in this class is paired with a MethodRecorder.o call
                // carrying the same number, placed just before the method returns.
                MethodRecorder.i(10191);
                // nullif(?, 0) turns an id of 0 into SQL NULL before it reaches the id column,
                // while any other id is written as given. For example, a new entity with id 0 is
                // inserted with NULL, and for an auto-assigned integer key SQLite then picks the
                // next value. An entity with id 12 keeps 12. Because of OR REPLACE, a row that
                // clashes on a unique key is deleted and the new row is written in its place,
                // rather than the insert failing.
                String str =
                        "INSERT OR REPLACE INTO `t_entity_widget_info` (`id`,`originWidgetId`,`implUniqueCode`,`cellX`,`cellY`,`spanX`,`spanY`,`lightPreviewUrl`,`darkPreviewUrl`,`title`,`appDownloadUrl`,`itemType`,`status`,`user`,`appPackageName`,`appName`,`appVersionCode`,`appIconUrl`,`appWidgetId`,`provider`,`maMlTag`,`productId`,`versionCode`,`mtzSizeInKb`,`maMlDownloadUrl`,`defaultSource`,`extension`,`stackId`,`orderInStack`,`stackSource`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                MethodRecorder.o(10191);
                return str;
            }

            // Fills the thirty placeholders in exactly the column order named in createQuery. If a
            // position here and a column in the SQL drift apart, values are written into the wrong
            // columns with no error raised, since most columns accept either type.
            @Override
            public void bind(@NonNull SQLiteStatement statement, @NonNull WidgetInfoEntity widgetInfo) {
                MethodRecorder.i(10192);
                // The raw id is bound even when it is 0. It is the nullif in the SQL, not this
                // binder, that maps 0 to NULL.
                statement.bindLong(1, widgetInfo.id);
                statement.bindLong(2, widgetInfo.originWidgetId);
                String implUniqueCode = widgetInfo.implUniqueCode;
                // Nullable text columns are bound as SQL NULL when the field is null, and every
                // reader checks isNull before getText, so a null field comes back as null. The
                // integer fields have no such branch: this class always binds them as plain
                // numbers, never as NULL.
                if (implUniqueCode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, implUniqueCode);
                }
                // The grid position and span values are bound as plain longs with no range check.
                // Zero or negative values are stored exactly as the entity holds them.
                statement.bindLong(4, widgetInfo.cellX);
                statement.bindLong(5, widgetInfo.cellY);
                statement.bindLong(6, widgetInfo.spanX);
                statement.bindLong(7, widgetInfo.spanY);
                String lightPreviewUrl = widgetInfo.lightPreviewUrl;
                if (lightPreviewUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, lightPreviewUrl);
                }
                String darkPreviewUrl = widgetInfo.darkPreviewUrl;
                if (darkPreviewUrl == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, darkPreviewUrl);
                }
                String title = widgetInfo.title;
                if (title == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, title);
                }
                String appDownloadUrl = widgetInfo.appDownloadUrl;
                if (appDownloadUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, appDownloadUrl);
                }
                // itemType and status go in as numbers with no validation. The readers cast them
                // back to int, so any value that fits an int survives the round trip unchanged.
                statement.bindLong(12, widgetInfo.itemType);
                statement.bindLong(13, widgetInfo.status);
                // user is bound from a field that the readers fill with getLong and no int cast.
                // It therefore keeps its full 64-bit value when stored and read back.
                statement.bindLong(14, widgetInfo.user);
                String appPackageName = widgetInfo.appPackageName;
                if (appPackageName == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, appPackageName);
                }
                String appName = widgetInfo.appName;
                if (appName == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, appName);
                }
                statement.bindLong(17, widgetInfo.appVersionCode);
                String appIconUrl = widgetInfo.appIconUrl;
                if (appIconUrl == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, appIconUrl);
                }
                // appWidgetId is the column that getOneByAppWidgetId and getManyByAppWidgetIds
                // match against. Storing the same appWidgetId on several rows makes the single-row
                // lookup return only one of them.
                statement.bindLong(19, widgetInfo.appWidgetId);
                String provider = widgetInfo.provider;
                if (provider == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, provider);
                }
                String maMlTag = widgetInfo.maMlTag;
                if (maMlTag == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, maMlTag);
                }
                // A null productId is stored as SQL NULL. getOneByProductId can never find such a
                // row, because an equality test against NULL is never true in SQL.
                String productId = widgetInfo.productId;
                if (productId == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, productId);
                }
                statement.bindLong(23, widgetInfo.versionCode);
                // mtzSizeInKb, like user, is read back with getLong and no cast. Values beyond the
                // int range therefore survive the round trip.
                statement.bindLong(24, widgetInfo.mtzSizeInKb);
                String maMlDownloadUrl = widgetInfo.maMlDownloadUrl;
                if (maMlDownloadUrl == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, maMlDownloadUrl);
                }
                statement.bindLong(26, widgetInfo.defaultSource);
                String extension = widgetInfo.extension;
                if (extension == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, extension);
                }
                // stackId is the column that deleteStack and getAllWidgetWithStackId filter on.
                // orderInStack and stackSource are stored as given; nothing here keeps order
                // values unique or contiguous within a stack.
                statement.bindLong(28, widgetInfo.stackId);
                statement.bindLong(29, widgetInfo.orderInStack);
                statement.bindLong(30, widgetInfo.stackSource);
                MethodRecorder.o(10192);
            }
        };
        // The update adapter shares the insert adapter's column list and bind order, and adds one
        // more parameter for the key. A column added to one adapter needs the same change in the
        // other and in every reader below.
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<WidgetInfoEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(10170);
                // There are thirty SET placeholders, followed by a 31st in the WHERE clause that
                // selects the row by id. If no row has that id, nothing changes and the count for
                // that entity is 0; an update never inserts a row. OR REPLACE means that if the
                // new values would break a uniqueness constraint on another row, SQLite deletes
                // that other row instead of failing the statement.
                String str =
                        "UPDATE OR REPLACE `t_entity_widget_info` SET `id` = ?,`originWidgetId` = ?,`implUniqueCode` = ?,`cellX` = ?,`cellY` = ?,`spanX` = ?,`spanY` = ?,`lightPreviewUrl` = ?,`darkPreviewUrl` = ?,`title` = ?,`appDownloadUrl` = ?,`itemType` = ?,`status` = ?,`user` = ?,`appPackageName` = ?,`appName` = ?,`appVersionCode` = ?,`appIconUrl` = ?,`appWidgetId` = ?,`provider` = ?,`maMlTag` = ?,`productId` = ?,`versionCode` = ?,`mtzSizeInKb` = ?,`maMlDownloadUrl` = ?,`defaultSource` = ?,`extension` = ?,`stackId` = ?,`orderInStack` = ?,`stackSource` = ? WHERE `id` = ?";
                MethodRecorder.o(10170);
                return str;
            }

            // Binds the same thirty values in the same positions as the insert binder, then binds
            // the key again at position 31. Keep both binders aligned with their SQL when a column
            // changes.
            @Override
            public void bind(@NonNull SQLiteStatement statement, @NonNull WidgetInfoEntity widgetInfo) {
                MethodRecorder.i(10171);
                // Unlike the insert, this id is not passed through nullif. An entity with id 0
                // therefore updates only a row whose id is literally 0, which normally does not
                // exist, so the count comes back as 0.
                statement.bindLong(1, widgetInfo.id);
                statement.bindLong(2, widgetInfo.originWidgetId);
                String implUniqueCode = widgetInfo.implUniqueCode;
                if (implUniqueCode == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, implUniqueCode);
                }
                statement.bindLong(4, widgetInfo.cellX);
                statement.bindLong(5, widgetInfo.cellY);
                statement.bindLong(6, widgetInfo.spanX);
                statement.bindLong(7, widgetInfo.spanY);
                String lightPreviewUrl = widgetInfo.lightPreviewUrl;
                if (lightPreviewUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, lightPreviewUrl);
                }
                String darkPreviewUrl = widgetInfo.darkPreviewUrl;
                if (darkPreviewUrl == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, darkPreviewUrl);
                }
                String title = widgetInfo.title;
                if (title == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, title);
                }
                String appDownloadUrl = widgetInfo.appDownloadUrl;
                if (appDownloadUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, appDownloadUrl);
                }
                statement.bindLong(12, widgetInfo.itemType);
                statement.bindLong(13, widgetInfo.status);
                statement.bindLong(14, widgetInfo.user);
                String appPackageName = widgetInfo.appPackageName;
                if (appPackageName == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, appPackageName);
                }
                String appName = widgetInfo.appName;
                if (appName == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, appName);
                }
                statement.bindLong(17, widgetInfo.appVersionCode);
                String appIconUrl = widgetInfo.appIconUrl;
                if (appIconUrl == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, appIconUrl);
                }
                statement.bindLong(19, widgetInfo.appWidgetId);
                String provider = widgetInfo.provider;
                if (provider == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, provider);
                }
                String maMlTag = widgetInfo.maMlTag;
                if (maMlTag == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, maMlTag);
                }
                String productId = widgetInfo.productId;
                if (productId == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, productId);
                }
                statement.bindLong(23, widgetInfo.versionCode);
                statement.bindLong(24, widgetInfo.mtzSizeInKb);
                String maMlDownloadUrl = widgetInfo.maMlDownloadUrl;
                if (maMlDownloadUrl == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, maMlDownloadUrl);
                }
                statement.bindLong(26, widgetInfo.defaultSource);
                String extension = widgetInfo.extension;
                if (extension == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, extension);
                }
                statement.bindLong(28, widgetInfo.stackId);
                statement.bindLong(29, widgetInfo.orderInStack);
                statement.bindLong(30, widgetInfo.stackSource);
                // Binding the same id at positions 1 and 31 leaves the key unchanged. For example,
                // an entity with id 7 produces SET id = 7 ... WHERE id = 7, which rewrites every
                // other column of row 7.
                statement.bindLong(31, widgetInfo.id);
                MethodRecorder.o(10171);
            }
        };
    }

    /**
     * Removes every row with one unconditional DELETE. It returns null so that it can serve
     * directly as an Object-typed callback result, and it does not report how many rows were
     * removed.
     */
    private static Object clearDbInTransaction(SQLiteConnection connection) throws Exception {
        SQLiteStatement compileStatement = connection.prepare("delete from t_entity_widget_info");
        try {
            // A DELETE yields no result rows, so a single step runs it to completion. The boolean
            // step returns is not needed here.
            compileStatement.step();
            return null;
        } finally {
            // Closing in finally releases the prepared statement even when prepare succeeded but
            // step threw, so a failed delete does not leave an open statement on the connection.
            compileStatement.close();
        }
    }

    /**
     * Deletes the row whose id matches. An id that matches no row deletes nothing and raises no
     * error, and the caller gets no indication of which case happened.
     */
    private static Object deleteByIdInTransaction(long id, SQLiteConnection connection) {
        SQLiteStatement compileStatement = connection.prepare(
                "delete from t_entity_widget_info where t_entity_widget_info.id=?");
        try {
            // The id is bound as a long, so it matches exactly the value stored through the insert
            // adapter, including the key SQLite assigned when 0 was mapped to NULL.
            compileStatement.bindLong(1, id);
            compileStatement.step();
            return null;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Deletes every row that shares the given stack id, removing a whole stack in one statement. A
     * stack id with no rows is a no-op.
     */
    private static Object deleteStackInTransaction(int stackId, SQLiteConnection connection) throws Exception {
        SQLiteStatement compileStatement = connection.prepare(
                "delete from t_entity_widget_info where t_entity_widget_info.stackId=?");
        try {
            compileStatement.bindLong(1, stackId);
            compileStatement.step();
            return null;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Reads every row of the table into new entities. There is no ORDER BY, so the list order is
     * whatever SQLite yields and callers should not depend on it. An empty table gives an empty
     * list, never null.
     */
    private static List<WidgetInfoEntity> getAllInTransaction(SQLiteConnection connection) throws Exception {
        SQLiteStatement compileStatement = connection.prepare("select * from t_entity_widget_info");
        try {
            // Every column index is looked up once, by name, before the first step.
            // getColumnIndexOrThrow throws if a named column is missing from the result, so a
            // renamed or dropped column fails here before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int originWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "originWidgetId");
            int implUniqueCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "implUniqueCode");
            int cellXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellX");
            int cellYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellY");
            int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanX");
            int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanY");
            int lightPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "lightPreviewUrl");
            int darkPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "darkPreviewUrl");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "title");
            int appDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appDownloadUrl");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "itemType");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            int userIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "user");
            int appPackageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appPackageName");
            int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appName");
            int appVersionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appVersionCode");
            int appIconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appIconUrl");
            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appWidgetId");
            int providerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "provider");
            int maMlTagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlTag");
            int productIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "productId");
            int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "versionCode");
            int mtzSizeInKbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "mtzSizeInKb");
            int maMlDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlDownloadUrl");
            int defaultSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "defaultSource");
            int extensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "extension");
            int stackIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackId");
            int orderInStackIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "orderInStack");
            int stackSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackSource");
            // The list is filled and returned as is, and a new list is created on each call, so
            // callers can change it without affecting later reads.
            ArrayList arrayList = new ArrayList();
            // step returns true while another row is available. A new entity is built on every
            // pass, so no two list elements share state.
            while (compileStatement.step()) {
                WidgetInfoEntity widgetInfo = new WidgetInfoEntity();
                widgetInfo.id = compileStatement.getLong(idIndex);
                // The int cast keeps only the low 32 bits of the stored value. For example, a
                // stored 4294967301 would read back as 5. Values written from an int field never
                // exceed that range, so the normal round trip is exact.
                widgetInfo.originWidgetId = (int) compileStatement.getLong(originWidgetIdIndex);
                // isNull is checked before getText so that a SQL NULL becomes a Java null. This
                // mirrors the binder, which writes NULL for a null string field.
                if (compileStatement.isNull(implUniqueCodeIndex)) {
                    widgetInfo.implUniqueCode = null;
                } else {
                    widgetInfo.implUniqueCode = compileStatement.getText(implUniqueCodeIndex);
                }
                widgetInfo.cellX = (int) compileStatement.getLong(cellXIndex);
                widgetInfo.cellY = (int) compileStatement.getLong(cellYIndex);
                widgetInfo.spanX = (int) compileStatement.getLong(spanXIndex);
                widgetInfo.spanY = (int) compileStatement.getLong(spanYIndex);
                if (compileStatement.isNull(lightPreviewUrlIndex)) {
                    widgetInfo.lightPreviewUrl = null;
                } else {
                    widgetInfo.lightPreviewUrl = compileStatement.getText(lightPreviewUrlIndex);
                }
                if (compileStatement.isNull(darkPreviewUrlIndex)) {
                    widgetInfo.darkPreviewUrl = null;
                } else {
                    widgetInfo.darkPreviewUrl = compileStatement.getText(darkPreviewUrlIndex);
                }
                if (compileStatement.isNull(titleIndex)) {
                    widgetInfo.title = null;
                } else {
                    widgetInfo.title = compileStatement.getText(titleIndex);
                }
                if (compileStatement.isNull(appDownloadUrlIndex)) {
                    widgetInfo.appDownloadUrl = null;
                } else {
                    widgetInfo.appDownloadUrl = compileStatement.getText(appDownloadUrlIndex);
                }
                widgetInfo.itemType = (int) compileStatement.getLong(itemTypeIndex);
                widgetInfo.status = (int) compileStatement.getLong(statusIndex);
                // user is assigned straight from getLong with no cast, matching how the binder
                // wrote it.
                widgetInfo.user = compileStatement.getLong(userIndex);
                if (compileStatement.isNull(appPackageNameIndex)) {
                    widgetInfo.appPackageName = null;
                } else {
                    widgetInfo.appPackageName = compileStatement.getText(appPackageNameIndex);
                }
                if (compileStatement.isNull(appNameIndex)) {
                    widgetInfo.appName = null;
                } else {
                    widgetInfo.appName = compileStatement.getText(appNameIndex);
                }
                widgetInfo.appVersionCode = (int) compileStatement.getLong(appVersionCodeIndex);
                if (compileStatement.isNull(appIconUrlIndex)) {
                    widgetInfo.appIconUrl = null;
                } else {
                    widgetInfo.appIconUrl = compileStatement.getText(appIconUrlIndex);
                }
                widgetInfo.appWidgetId = (int) compileStatement.getLong(appWidgetIdIndex);
                if (compileStatement.isNull(providerIndex)) {
                    widgetInfo.provider = null;
                } else {
                    widgetInfo.provider = compileStatement.getText(providerIndex);
                }
                if (compileStatement.isNull(maMlTagIndex)) {
                    widgetInfo.maMlTag = null;
                } else {
                    widgetInfo.maMlTag = compileStatement.getText(maMlTagIndex);
                }
                if (compileStatement.isNull(productIdIndex)) {
                    widgetInfo.productId = null;
                } else {
                    widgetInfo.productId = compileStatement.getText(productIdIndex);
                }
                widgetInfo.versionCode = (int) compileStatement.getLong(versionCodeIndex);
                // mtzSizeInKb is also read as a full long, unlike the neighbouring version fields
                // that are cast to int.
                widgetInfo.mtzSizeInKb = compileStatement.getLong(mtzSizeInKbIndex);
                if (compileStatement.isNull(maMlDownloadUrlIndex)) {
                    widgetInfo.maMlDownloadUrl = null;
                } else {
                    widgetInfo.maMlDownloadUrl = compileStatement.getText(maMlDownloadUrlIndex);
                }
                widgetInfo.defaultSource = (int) compileStatement.getLong(defaultSourceIndex);
                if (compileStatement.isNull(extensionIndex)) {
                    widgetInfo.extension = null;
                } else {
                    widgetInfo.extension = compileStatement.getText(extensionIndex);
                }
                // The stack fields are copied back exactly as stored. Any grouping or ordering by
                // stack is left to the caller.
                widgetInfo.stackId = (int) compileStatement.getLong(stackIdIndex);
                widgetInfo.orderInStack = (int) compileStatement.getLong(orderInStackIndex);
                widgetInfo.stackSource = (int) compileStatement.getLong(stackSourceIndex);
                arrayList.add(widgetInfo);
            }
            return arrayList;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Reads the rows of one stack, using the same column-to-field mapping as getAll. There is no
     * ORDER BY, so the rows are not sorted by orderInStack; a caller that needs stack order must
     * sort the list itself. An unknown stack id gives an empty list.
     */
    private static List<WidgetInfoEntity> getAllWidgetWithStackIdInTransaction(int stackId,
            SQLiteConnection connection) throws Exception {
        SQLiteStatement compileStatement = connection.prepare(
                "select * from t_entity_widget_info where t_entity_widget_info.stackId=?");
        try {
            // The stack id is bound before the column lookups. Column indexes depend only on the
            // SELECT's result shape, not on the bound value, so either order works.
            compileStatement.bindLong(1, stackId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int originWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "originWidgetId");
            int implUniqueCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "implUniqueCode");
            int cellXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellX");
            int cellYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellY");
            int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanX");
            int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanY");
            int lightPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "lightPreviewUrl");
            int darkPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "darkPreviewUrl");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "title");
            int appDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appDownloadUrl");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "itemType");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            int userIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "user");
            int appPackageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appPackageName");
            int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appName");
            int appVersionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appVersionCode");
            int appIconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appIconUrl");
            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appWidgetId");
            int providerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "provider");
            int maMlTagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlTag");
            int productIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "productId");
            int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "versionCode");
            int mtzSizeInKbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "mtzSizeInKb");
            int maMlDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlDownloadUrl");
            int defaultSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "defaultSource");
            int extensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "extension");
            int stackIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackId");
            int orderInStackIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "orderInStack");
            int stackSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackSource");
            ArrayList arrayList = new ArrayList();
            // Each row becomes a new entity, in the same field order as the getAll reader. Keep
            // the four readers identical when a column is added.
            while (compileStatement.step()) {
                WidgetInfoEntity widgetInfo = new WidgetInfoEntity();
                widgetInfo.id = compileStatement.getLong(idIndex);
                widgetInfo.originWidgetId = (int) compileStatement.getLong(originWidgetIdIndex);
                if (compileStatement.isNull(implUniqueCodeIndex)) {
                    widgetInfo.implUniqueCode = null;
                } else {
                    widgetInfo.implUniqueCode = compileStatement.getText(implUniqueCodeIndex);
                }
                widgetInfo.cellX = (int) compileStatement.getLong(cellXIndex);
                widgetInfo.cellY = (int) compileStatement.getLong(cellYIndex);
                widgetInfo.spanX = (int) compileStatement.getLong(spanXIndex);
                widgetInfo.spanY = (int) compileStatement.getLong(spanYIndex);
                if (compileStatement.isNull(lightPreviewUrlIndex)) {
                    widgetInfo.lightPreviewUrl = null;
                } else {
                    widgetInfo.lightPreviewUrl = compileStatement.getText(lightPreviewUrlIndex);
                }
                if (compileStatement.isNull(darkPreviewUrlIndex)) {
                    widgetInfo.darkPreviewUrl = null;
                } else {
                    widgetInfo.darkPreviewUrl = compileStatement.getText(darkPreviewUrlIndex);
                }
                if (compileStatement.isNull(titleIndex)) {
                    widgetInfo.title = null;
                } else {
                    widgetInfo.title = compileStatement.getText(titleIndex);
                }
                if (compileStatement.isNull(appDownloadUrlIndex)) {
                    widgetInfo.appDownloadUrl = null;
                } else {
                    widgetInfo.appDownloadUrl = compileStatement.getText(appDownloadUrlIndex);
                }
                widgetInfo.itemType = (int) compileStatement.getLong(itemTypeIndex);
                widgetInfo.status = (int) compileStatement.getLong(statusIndex);
                widgetInfo.user = compileStatement.getLong(userIndex);
                if (compileStatement.isNull(appPackageNameIndex)) {
                    widgetInfo.appPackageName = null;
                } else {
                    widgetInfo.appPackageName = compileStatement.getText(appPackageNameIndex);
                }
                if (compileStatement.isNull(appNameIndex)) {
                    widgetInfo.appName = null;
                } else {
                    widgetInfo.appName = compileStatement.getText(appNameIndex);
                }
                widgetInfo.appVersionCode = (int) compileStatement.getLong(appVersionCodeIndex);
                if (compileStatement.isNull(appIconUrlIndex)) {
                    widgetInfo.appIconUrl = null;
                } else {
                    widgetInfo.appIconUrl = compileStatement.getText(appIconUrlIndex);
                }
                widgetInfo.appWidgetId = (int) compileStatement.getLong(appWidgetIdIndex);
                if (compileStatement.isNull(providerIndex)) {
                    widgetInfo.provider = null;
                } else {
                    widgetInfo.provider = compileStatement.getText(providerIndex);
                }
                if (compileStatement.isNull(maMlTagIndex)) {
                    widgetInfo.maMlTag = null;
                } else {
                    widgetInfo.maMlTag = compileStatement.getText(maMlTagIndex);
                }
                if (compileStatement.isNull(productIdIndex)) {
                    widgetInfo.productId = null;
                } else {
                    widgetInfo.productId = compileStatement.getText(productIdIndex);
                }
                widgetInfo.versionCode = (int) compileStatement.getLong(versionCodeIndex);
                widgetInfo.mtzSizeInKb = compileStatement.getLong(mtzSizeInKbIndex);
                if (compileStatement.isNull(maMlDownloadUrlIndex)) {
                    widgetInfo.maMlDownloadUrl = null;
                } else {
                    widgetInfo.maMlDownloadUrl = compileStatement.getText(maMlDownloadUrlIndex);
                }
                widgetInfo.defaultSource = (int) compileStatement.getLong(defaultSourceIndex);
                if (compileStatement.isNull(extensionIndex)) {
                    widgetInfo.extension = null;
                } else {
                    widgetInfo.extension = compileStatement.getText(extensionIndex);
                }
                widgetInfo.stackId = (int) compileStatement.getLong(stackIdIndex);
                widgetInfo.orderInStack = (int) compileStatement.getLong(orderInStackIndex);
                widgetInfo.stackSource = (int) compileStatement.getLong(stackSourceIndex);
                arrayList.add(widgetInfo);
            }
            return arrayList;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Runs an IN query whose SQL text the caller built with one placeholder per list entry, or a
     * single placeholder when the list is null. Entries are bound left to right starting at
     * position 1, so the placeholder count in sql and the list size must agree, which
     * getManyByAppWidgetIds arranges.
     */
    private static List<WidgetInfoEntity> getManyByAppWidgetIdsInTransaction(String sql,
            List<Integer> list, SQLiteConnection connection) {
        SQLiteStatement compileStatement = connection.prepare(sql);
        try {
            // With a null list, the SQL has exactly one placeholder, and it is bound to NULL here.
            // appWidgetId IN (NULL) is never true, so the result is an empty list rather than an
            // error.
            if (list == null) {
                compileStatement.bindNull(1);
            } else {
                int i = 1;
                // For example, the list [3, null, 7] comes with the SQL "in (?,?,?)" and is bound
                // as 1 = 3, 2 = NULL, 3 = 7. The NULL matches nothing, so only rows with
                // appWidgetId 3 or 7 return. A list with duplicates such as [3, 3] still returns
                // each matching row once, because IN only tests membership.
                for (Integer num : list) {
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        // The Integer is unboxed and widened to long for binding, so it compares
                        // equal to the int values the insert binder stored.
                        compileStatement.bindLong(i, num.intValue());
                    }
                    // The position advances for null entries too, which keeps each entry at its
                    // list index plus one and keeps later values in their own placeholders.
                    i++;
                }
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int originWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "originWidgetId");
            int implUniqueCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "implUniqueCode");
            int cellXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellX");
            int cellYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellY");
            int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanX");
            int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanY");
            int lightPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "lightPreviewUrl");
            int darkPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "darkPreviewUrl");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "title");
            int appDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appDownloadUrl");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "itemType");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            int userIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "user");
            int appPackageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appPackageName");
            int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appName");
            int appVersionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appVersionCode");
            int appIconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appIconUrl");
            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appWidgetId");
            int providerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "provider");
            int maMlTagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlTag");
            int productIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "productId");
            int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "versionCode");
            int mtzSizeInKbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "mtzSizeInKb");
            int maMlDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlDownloadUrl");
            int defaultSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "defaultSource");
            int extensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "extension");
            int stackIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackId");
            int orderInStackIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "orderInStack");
            int stackSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackSource");
            ArrayList arrayList = new ArrayList();
            // The rows are collected in SQLite's order, not in the order of the requested ids. A
            // requested id with no row simply contributes nothing.
            while (compileStatement.step()) {
                WidgetInfoEntity widgetInfo = new WidgetInfoEntity();
                widgetInfo.id = compileStatement.getLong(idIndex);
                widgetInfo.originWidgetId = (int) compileStatement.getLong(originWidgetIdIndex);
                if (compileStatement.isNull(implUniqueCodeIndex)) {
                    widgetInfo.implUniqueCode = null;
                } else {
                    widgetInfo.implUniqueCode = compileStatement.getText(implUniqueCodeIndex);
                }
                widgetInfo.cellX = (int) compileStatement.getLong(cellXIndex);
                widgetInfo.cellY = (int) compileStatement.getLong(cellYIndex);
                widgetInfo.spanX = (int) compileStatement.getLong(spanXIndex);
                widgetInfo.spanY = (int) compileStatement.getLong(spanYIndex);
                if (compileStatement.isNull(lightPreviewUrlIndex)) {
                    widgetInfo.lightPreviewUrl = null;
                } else {
                    widgetInfo.lightPreviewUrl = compileStatement.getText(lightPreviewUrlIndex);
                }
                if (compileStatement.isNull(darkPreviewUrlIndex)) {
                    widgetInfo.darkPreviewUrl = null;
                } else {
                    widgetInfo.darkPreviewUrl = compileStatement.getText(darkPreviewUrlIndex);
                }
                if (compileStatement.isNull(titleIndex)) {
                    widgetInfo.title = null;
                } else {
                    widgetInfo.title = compileStatement.getText(titleIndex);
                }
                if (compileStatement.isNull(appDownloadUrlIndex)) {
                    widgetInfo.appDownloadUrl = null;
                } else {
                    widgetInfo.appDownloadUrl = compileStatement.getText(appDownloadUrlIndex);
                }
                widgetInfo.itemType = (int) compileStatement.getLong(itemTypeIndex);
                widgetInfo.status = (int) compileStatement.getLong(statusIndex);
                widgetInfo.user = compileStatement.getLong(userIndex);
                if (compileStatement.isNull(appPackageNameIndex)) {
                    widgetInfo.appPackageName = null;
                } else {
                    widgetInfo.appPackageName = compileStatement.getText(appPackageNameIndex);
                }
                if (compileStatement.isNull(appNameIndex)) {
                    widgetInfo.appName = null;
                } else {
                    widgetInfo.appName = compileStatement.getText(appNameIndex);
                }
                widgetInfo.appVersionCode = (int) compileStatement.getLong(appVersionCodeIndex);
                if (compileStatement.isNull(appIconUrlIndex)) {
                    widgetInfo.appIconUrl = null;
                } else {
                    widgetInfo.appIconUrl = compileStatement.getText(appIconUrlIndex);
                }
                widgetInfo.appWidgetId = (int) compileStatement.getLong(appWidgetIdIndex);
                if (compileStatement.isNull(providerIndex)) {
                    widgetInfo.provider = null;
                } else {
                    widgetInfo.provider = compileStatement.getText(providerIndex);
                }
                if (compileStatement.isNull(maMlTagIndex)) {
                    widgetInfo.maMlTag = null;
                } else {
                    widgetInfo.maMlTag = compileStatement.getText(maMlTagIndex);
                }
                if (compileStatement.isNull(productIdIndex)) {
                    widgetInfo.productId = null;
                } else {
                    widgetInfo.productId = compileStatement.getText(productIdIndex);
                }
                widgetInfo.versionCode = (int) compileStatement.getLong(versionCodeIndex);
                widgetInfo.mtzSizeInKb = compileStatement.getLong(mtzSizeInKbIndex);
                if (compileStatement.isNull(maMlDownloadUrlIndex)) {
                    widgetInfo.maMlDownloadUrl = null;
                } else {
                    widgetInfo.maMlDownloadUrl = compileStatement.getText(maMlDownloadUrlIndex);
                }
                widgetInfo.defaultSource = (int) compileStatement.getLong(defaultSourceIndex);
                if (compileStatement.isNull(extensionIndex)) {
                    widgetInfo.extension = null;
                } else {
                    widgetInfo.extension = compileStatement.getText(extensionIndex);
                }
                widgetInfo.stackId = (int) compileStatement.getLong(stackIdIndex);
                widgetInfo.orderInStack = (int) compileStatement.getLong(orderInStackIndex);
                widgetInfo.stackSource = (int) compileStatement.getLong(stackSourceIndex);
                arrayList.add(widgetInfo);
            }
            return arrayList;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Returns the first row whose appWidgetId matches, or null when none does. If several rows
     * share the id, only the row from the first step is read and the rest are skipped. The SQL has
     * no ORDER BY, so which of them comes first is not fixed.
     */
    private static WidgetInfoEntity getOneByAppWidgetIdInTransaction(int appWidgetId, SQLiteConnection connection)
            throws Exception {
        WidgetInfoEntity widgetInfo;
        SQLiteStatement compileStatement = connection.prepare(
                "select * from t_entity_widget_info where t_entity_widget_info.appWidgetId = ?");
        try {
            // The int is widened to long for binding, matching how appWidgetId was bound on
            // insert.
            compileStatement.bindLong(1, appWidgetId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int originWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "originWidgetId");
            int implUniqueCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "implUniqueCode");
            int cellXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellX");
            int cellYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellY");
            int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanX");
            int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanY");
            int lightPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "lightPreviewUrl");
            int darkPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "darkPreviewUrl");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "title");
            int appDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appDownloadUrl");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "itemType");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            int userIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "user");
            int appPackageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appPackageName");
            int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appName");
            int appVersionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appVersionCode");
            int appIconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appIconUrl");
            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appWidgetId");
            int providerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "provider");
            int maMlTagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlTag");
            int productIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "productId");
            int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "versionCode");
            int mtzSizeInKbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "mtzSizeInKb");
            int maMlDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlDownloadUrl");
            int defaultSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "defaultSource");
            int extensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "extension");
            int stackIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackId");
            int orderInStackIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "orderInStack");
            int stackSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackSource");
            // A single step is taken instead of a loop, because the method only returns one
            // entity.
            if (compileStatement.step()) {
                widgetInfo = new WidgetInfoEntity();
                widgetInfo.id = compileStatement.getLong(idIndex);
                widgetInfo.originWidgetId = (int) compileStatement.getLong(originWidgetIdIndex);
                if (compileStatement.isNull(implUniqueCodeIndex)) {
                    widgetInfo.implUniqueCode = null;
                } else {
                    widgetInfo.implUniqueCode = compileStatement.getText(implUniqueCodeIndex);
                }
                widgetInfo.cellX = (int) compileStatement.getLong(cellXIndex);
                widgetInfo.cellY = (int) compileStatement.getLong(cellYIndex);
                widgetInfo.spanX = (int) compileStatement.getLong(spanXIndex);
                widgetInfo.spanY = (int) compileStatement.getLong(spanYIndex);
                if (compileStatement.isNull(lightPreviewUrlIndex)) {
                    widgetInfo.lightPreviewUrl = null;
                } else {
                    widgetInfo.lightPreviewUrl = compileStatement.getText(lightPreviewUrlIndex);
                }
                if (compileStatement.isNull(darkPreviewUrlIndex)) {
                    widgetInfo.darkPreviewUrl = null;
                } else {
                    widgetInfo.darkPreviewUrl = compileStatement.getText(darkPreviewUrlIndex);
                }
                if (compileStatement.isNull(titleIndex)) {
                    widgetInfo.title = null;
                } else {
                    widgetInfo.title = compileStatement.getText(titleIndex);
                }
                if (compileStatement.isNull(appDownloadUrlIndex)) {
                    widgetInfo.appDownloadUrl = null;
                } else {
                    widgetInfo.appDownloadUrl = compileStatement.getText(appDownloadUrlIndex);
                }
                widgetInfo.itemType = (int) compileStatement.getLong(itemTypeIndex);
                widgetInfo.status = (int) compileStatement.getLong(statusIndex);
                widgetInfo.user = compileStatement.getLong(userIndex);
                if (compileStatement.isNull(appPackageNameIndex)) {
                    widgetInfo.appPackageName = null;
                } else {
                    widgetInfo.appPackageName = compileStatement.getText(appPackageNameIndex);
                }
                if (compileStatement.isNull(appNameIndex)) {
                    widgetInfo.appName = null;
                } else {
                    widgetInfo.appName = compileStatement.getText(appNameIndex);
                }
                widgetInfo.appVersionCode = (int) compileStatement.getLong(appVersionCodeIndex);
                if (compileStatement.isNull(appIconUrlIndex)) {
                    widgetInfo.appIconUrl = null;
                } else {
                    widgetInfo.appIconUrl = compileStatement.getText(appIconUrlIndex);
                }
                widgetInfo.appWidgetId = (int) compileStatement.getLong(appWidgetIdIndex);
                if (compileStatement.isNull(providerIndex)) {
                    widgetInfo.provider = null;
                } else {
                    widgetInfo.provider = compileStatement.getText(providerIndex);
                }
                if (compileStatement.isNull(maMlTagIndex)) {
                    widgetInfo.maMlTag = null;
                } else {
                    widgetInfo.maMlTag = compileStatement.getText(maMlTagIndex);
                }
                if (compileStatement.isNull(productIdIndex)) {
                    widgetInfo.productId = null;
                } else {
                    widgetInfo.productId = compileStatement.getText(productIdIndex);
                }
                widgetInfo.versionCode = (int) compileStatement.getLong(versionCodeIndex);
                widgetInfo.mtzSizeInKb = compileStatement.getLong(mtzSizeInKbIndex);
                if (compileStatement.isNull(maMlDownloadUrlIndex)) {
                    widgetInfo.maMlDownloadUrl = null;
                } else {
                    widgetInfo.maMlDownloadUrl = compileStatement.getText(maMlDownloadUrlIndex);
                }
                widgetInfo.defaultSource = (int) compileStatement.getLong(defaultSourceIndex);
                if (compileStatement.isNull(extensionIndex)) {
                    widgetInfo.extension = null;
                } else {
                    widgetInfo.extension = compileStatement.getText(extensionIndex);
                }
                widgetInfo.stackId = (int) compileStatement.getLong(stackIdIndex);
                widgetInfo.orderInStack = (int) compileStatement.getLong(orderInStackIndex);
                widgetInfo.stackSource = (int) compileStatement.getLong(stackSourceIndex);
            } else {
                // No matching row gives null. Callers must handle null here, unlike the list
                // queries, which return an empty list.
                widgetInfo = null;
            }
            return widgetInfo;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Looks up one row by productId, with the same first-row and null-when-absent rules as the app
     * widget id lookup.
     */
    private static WidgetInfoEntity getOneByProductIdInTransaction(String productId, SQLiteConnection connection)
            throws Exception {
        WidgetInfoEntity widgetInfo;
        SQLiteStatement compileStatement = connection.prepare(
                "select * from t_entity_widget_info where t_entity_widget_info.productId = ?");
        try {
            // A null productId binds NULL, and productId = NULL is never true in SQL. The method
            // then returns null even when rows with a NULL productId exist.
            if (productId == null) {
                compileStatement.bindNull(1);
            } else {
                compileStatement.bindText(1, productId);
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int originWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "originWidgetId");
            int implUniqueCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "implUniqueCode");
            int cellXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellX");
            int cellYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "cellY");
            int spanXIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanX");
            int spanYIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "spanY");
            int lightPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "lightPreviewUrl");
            int darkPreviewUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "darkPreviewUrl");
            int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "title");
            int appDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appDownloadUrl");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "itemType");
            int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "status");
            int userIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "user");
            int appPackageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appPackageName");
            int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appName");
            int appVersionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appVersionCode");
            int appIconUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appIconUrl");
            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "appWidgetId");
            int providerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "provider");
            int maMlTagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlTag");
            int productIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "productId");
            int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "versionCode");
            int mtzSizeInKbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "mtzSizeInKb");
            int maMlDownloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "maMlDownloadUrl");
            int defaultSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "defaultSource");
            int extensionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "extension");
            int stackIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackId");
            int orderInStackIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "orderInStack");
            int stackSourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "stackSource");
            // Only the first matching row is mapped. Duplicate product ids beyond it are ignored.
            if (compileStatement.step()) {
                widgetInfo = new WidgetInfoEntity();
                widgetInfo.id = compileStatement.getLong(idIndex);
                widgetInfo.originWidgetId = (int) compileStatement.getLong(originWidgetIdIndex);
                if (compileStatement.isNull(implUniqueCodeIndex)) {
                    widgetInfo.implUniqueCode = null;
                } else {
                    widgetInfo.implUniqueCode = compileStatement.getText(implUniqueCodeIndex);
                }
                widgetInfo.cellX = (int) compileStatement.getLong(cellXIndex);
                widgetInfo.cellY = (int) compileStatement.getLong(cellYIndex);
                widgetInfo.spanX = (int) compileStatement.getLong(spanXIndex);
                widgetInfo.spanY = (int) compileStatement.getLong(spanYIndex);
                if (compileStatement.isNull(lightPreviewUrlIndex)) {
                    widgetInfo.lightPreviewUrl = null;
                } else {
                    widgetInfo.lightPreviewUrl = compileStatement.getText(lightPreviewUrlIndex);
                }
                if (compileStatement.isNull(darkPreviewUrlIndex)) {
                    widgetInfo.darkPreviewUrl = null;
                } else {
                    widgetInfo.darkPreviewUrl = compileStatement.getText(darkPreviewUrlIndex);
                }
                if (compileStatement.isNull(titleIndex)) {
                    widgetInfo.title = null;
                } else {
                    widgetInfo.title = compileStatement.getText(titleIndex);
                }
                if (compileStatement.isNull(appDownloadUrlIndex)) {
                    widgetInfo.appDownloadUrl = null;
                } else {
                    widgetInfo.appDownloadUrl = compileStatement.getText(appDownloadUrlIndex);
                }
                widgetInfo.itemType = (int) compileStatement.getLong(itemTypeIndex);
                widgetInfo.status = (int) compileStatement.getLong(statusIndex);
                widgetInfo.user = compileStatement.getLong(userIndex);
                if (compileStatement.isNull(appPackageNameIndex)) {
                    widgetInfo.appPackageName = null;
                } else {
                    widgetInfo.appPackageName = compileStatement.getText(appPackageNameIndex);
                }
                if (compileStatement.isNull(appNameIndex)) {
                    widgetInfo.appName = null;
                } else {
                    widgetInfo.appName = compileStatement.getText(appNameIndex);
                }
                widgetInfo.appVersionCode = (int) compileStatement.getLong(appVersionCodeIndex);
                if (compileStatement.isNull(appIconUrlIndex)) {
                    widgetInfo.appIconUrl = null;
                } else {
                    widgetInfo.appIconUrl = compileStatement.getText(appIconUrlIndex);
                }
                widgetInfo.appWidgetId = (int) compileStatement.getLong(appWidgetIdIndex);
                if (compileStatement.isNull(providerIndex)) {
                    widgetInfo.provider = null;
                } else {
                    widgetInfo.provider = compileStatement.getText(providerIndex);
                }
                if (compileStatement.isNull(maMlTagIndex)) {
                    widgetInfo.maMlTag = null;
                } else {
                    widgetInfo.maMlTag = compileStatement.getText(maMlTagIndex);
                }
                if (compileStatement.isNull(productIdIndex)) {
                    widgetInfo.productId = null;
                } else {
                    widgetInfo.productId = compileStatement.getText(productIdIndex);
                }
                widgetInfo.versionCode = (int) compileStatement.getLong(versionCodeIndex);
                widgetInfo.mtzSizeInKb = compileStatement.getLong(mtzSizeInKbIndex);
                if (compileStatement.isNull(maMlDownloadUrlIndex)) {
                    widgetInfo.maMlDownloadUrl = null;
                } else {
                    widgetInfo.maMlDownloadUrl = compileStatement.getText(maMlDownloadUrlIndex);
                }
                widgetInfo.defaultSource = (int) compileStatement.getLong(defaultSourceIndex);
                if (compileStatement.isNull(extensionIndex)) {
                    widgetInfo.extension = null;
                } else {
                    widgetInfo.extension = compileStatement.getText(extensionIndex);
                }
                widgetInfo.stackId = (int) compileStatement.getLong(stackIdIndex);
                widgetInfo.orderInStack = (int) compileStatement.getLong(orderInStackIndex);
                widgetInfo.stackSource = (int) compileStatement.getLong(stackSourceIndex);
            } else {
                widgetInfo = null;
            }
            return widgetInfo;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Counts the rows in the table. COUNT(*) always yields exactly one row, so step normally
     * returns true and getLong(0) reads the count, which is 0 for an empty table. The 0L branch
     * covers the case where no row is produced at all.
     */
    private static Long getSizeInTransaction(SQLiteConnection connection) throws Exception {
        SQLiteStatement compileStatement = connection.prepare(
                "select COUNT(*) from t_entity_widget_info");
        try {
            // Column 0 is the only column the COUNT query returns.
            return compileStatement.step() ? compileStatement.getLong(0) : 0L;
        } finally {
            compileStatement.close();
        }
    }

    // Static entry points invoked by the callbacks handed to the database runner.
    public static Integer runUpdateMany(WidgetInfoDao_Impl widgetInfoDao_Impl,
            List list, SQLiteConnection connection) {
        // Passes the dao instance in explicitly so that a static callback can reach the instance's
        // updateAdapter. All the work happens on the connection the caller supplies.
        return widgetInfoDao_Impl.updateManyInTransaction(list, connection);
    }

    public static Integer runUpdateOne(WidgetInfoDao_Impl widgetInfoDao_Impl,
            WidgetInfoEntity widgetInfo, SQLiteConnection connection) {
        // Same pattern as runUpdateMany, for a single entity.
        return widgetInfoDao_Impl.updateOneInTransaction(widgetInfo, connection);
    }

    /**
     * handleMultiple runs the prepared UPDATE once per entity on this connection and returns the
     * total number of rows changed. For example, three entities of which only two ids exist give
     * 2, and an empty list gives 0.
     */
    private Integer updateManyInTransaction(List<WidgetInfoEntity> list,
            SQLiteConnection connection) {
        return this.updateAdapter.handleMultiple(connection, list);
    }

    /**
     * handle runs the UPDATE for one entity and returns the rows it changed: 1 when a row with
     * that id exists and 0 when none does.
     */
    private Integer updateOneInTransaction(WidgetInfoEntity widgetInfo, SQLiteConnection connection) {
        return this.updateAdapter.handle(connection, widgetInfo);
    }

    public static Long runStoreOne(WidgetInfoDao_Impl widgetInfoDao_Impl, WidgetInfoEntity widgetInfo,
            SQLiteConnection connection) {
        // Static bridge to the insert, following the same pattern as the update bridges.
        return widgetInfoDao_Impl.storeOneInTransaction(widgetInfo, connection);
    }

    private Long storeOneInTransaction(WidgetInfoEntity widgetInfo, SQLiteConnection connection) {
        // insertAndReturnId runs the INSERT and returns the new row's id. An entity with id 0 gets
        // back the key SQLite assigned, while one with an explicit id gets that id back after any
        // replacement. The entity object itself is not updated with the returned id.
        return this.insertAdapter.insertAndReturnId(connection, widgetInfo);
    }

    public static Object runClearDb(SQLiteConnection connection) throws Exception {
        // Static bridge so that clearDb's callback can run the delete on the connection it is
        // handed.
        return clearDbInTransaction(connection);
    }

    public static WidgetInfoEntity runGetOneByProductId(String productId, SQLiteConnection connection)
            throws Exception {
        // A null productId flows through unchanged and is bound as NULL inside the worker.
        return getOneByProductIdInTransaction(productId, connection);
    }

    public static Long runGetSize(SQLiteConnection connection) throws Exception {
        // Returns the boxed count, which getSize unboxes to a primitive long.
        return getSizeInTransaction(connection);
    }

    public static WidgetInfoEntity runGetOneByAppWidgetId(int appWidgetId, SQLiteConnection connection)
            throws Exception {
        // Static bridge for the single app widget id lookup, which may return null.
        return getOneByAppWidgetIdInTransaction(appWidgetId, connection);
    }

    public static List<WidgetInfoEntity> runGetManyByAppWidgetIds(String sql,
            List<Integer> list, SQLiteConnection connection) {
        // The sql string must have been built for this very list. Passing a list of another size
        // breaks the one-placeholder-per-entry rule the worker relies on.
        return getManyByAppWidgetIdsInTransaction(sql, list, connection);
    }

    /**
     * Reports the type converters this table needs. None are needed, because every field is stored
     * directly as a long or as text.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(10190);
        // Collections.emptyList is immutable, so a caller that tries to add to the returned list
        // gets an UnsupportedOperationException.
        List emptyList = Collections.emptyList();
        MethodRecorder.o(10190);
        return emptyList;
    }

    public static List<WidgetInfoEntity> runGetAll(SQLiteConnection connection) throws Exception {
        // Static bridge for reading the whole table.
        return getAllInTransaction(connection);
    }

    public static Object runDeleteStack(int stackId, SQLiteConnection connection) throws Exception {
        // Static bridge for deleting a whole stack.
        return deleteStackInTransaction(stackId, connection);
    }

    public static Object runDeleteById(long id, SQLiteConnection connection) {
        // Static bridge for deleting by id. Unlike most bridges here it declares no checked
        // exception, matching its worker.
        return deleteByIdInTransaction(id, connection);
    }

    public static List<WidgetInfoEntity> runGetAllWidgetWithStackId(int stackId,
            SQLiteConnection connection) throws Exception {
        // Static bridge for the per-stack read.
        return getAllWidgetWithStackIdInTransaction(stackId, connection);
    }

    /**
     * Deletes every row. In performBlocking the second argument is isReadOnly and the third is
     * inTransaction, so this write runs inside a transaction. If it throws, the transaction is
     * rolled back and the table keeps its rows.
     */
    @Override
    public void clearDb() {
        MethodRecorder.i(10188);
        // Every mutating method in this class passes (false, true) to DBUtil.performBlocking, and every query
        // passes (true, false). A new method should follow the same split as its neighbours.
        androidx.room.util.DBUtil.performBlocking(this.db, false, true, new MultiFunction1(27));
        MethodRecorder.o(10188);
    }

    /**
     * Deletes one row by id inside a write transaction. Nothing is returned, so a caller cannot
     * tell whether a row was actually removed.
     */
    @Override
    public void deleteById(long id) {
        MethodRecorder.i(10187);
        androidx.room.util.DBUtil.performBlocking(this.db, false, true, new DaoQueryAction(id, 4));
        MethodRecorder.o(10187);
    }

    /**
     * Deletes all rows of one stack in a single transaction, so the stack is either removed
     * completely or not at all.
     */
    @Override
    public void deleteStack(int stackId) {
        MethodRecorder.i(10189);
        androidx.room.util.DBUtil.performBlocking(this.db, false, true, new DaoQueryFunction(stackId, 8));
        MethodRecorder.o(10189);
    }

    /**
     * Reads every row on a read-only path with no transaction. The callback's result is cast to
     * List without a check, so its element type rests on the callback returning entities.
     */
    @Override
    public List<WidgetInfoEntity> getAll() {
        MethodRecorder.i(10181);
        List<WidgetInfoEntity> list = (List) androidx.room.util.DBUtil.performBlocking(this.db, true, false,
                new MultiFunction1(26));
        MethodRecorder.o(10181);
        return list;
    }

    /**
     * Reads the rows of one stack on the read-only path. As with getAll, the list comes back in
     * SQLite's order, not sorted by orderInStack.
     */
    @Override
    public List<WidgetInfoEntity> getAllWidgetWithStackId(int stackId) {
        MethodRecorder.i(10186);
        List<WidgetInfoEntity> list = (List) androidx.room.util.DBUtil.performBlocking(this.db, true, false,
                new DaoQueryFunction(stackId, 7));
        MethodRecorder.o(10186);
        return list;
    }

    /**
     * Builds the IN query here, because its placeholder count depends on the list. For example,
     * the list [4, 9] gives "... appWidgetId in (?,?)". The SQL text and the list travel together
     * in one callback, so the binding step sees a matching count.
     */
    @Override
    public List<WidgetInfoEntity> getManyByAppWidgetIds(List<Integer> list) {
        MethodRecorder.i(10184);
        StringBuilder builder = new StringBuilder();
        builder.append(
                "select * from t_entity_widget_info where t_entity_widget_info.appWidgetId in (");
        // A null list still gets one placeholder so that the SQL stays valid. The worker binds
        // that placeholder to NULL, which yields no rows.
        androidx.room.util.StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(")");
        List<WidgetInfoEntity> result = (List) androidx.room.util.DBUtil.performBlocking(this.db, true, false,
                new WidgetInfoStringListTask(1, builder.toString(), list));
        MethodRecorder.o(10184);
        return result;
    }

    /**
     * Single-row lookup on the read-only path. It returns null when no row has this appWidgetId.
     */
    @Override
    public WidgetInfoEntity getOneByAppWidgetId(int appWidgetId) {
        MethodRecorder.i(10183);
        WidgetInfoEntity oneByAppWidgetId = (WidgetInfoEntity) androidx.room.util.DBUtil.performBlocking(this.db,
                true, false, new DaoQueryFunction(appWidgetId, 9));
        MethodRecorder.o(10183);
        return oneByAppWidgetId;
    }

    /**
     * Single-row lookup by productId on the read-only path. Both a null argument and an unknown id
     * give null.
     */
    @Override
    public WidgetInfoEntity getOneByProductId(String productId) {
        MethodRecorder.i(10185);
        WidgetInfoEntity oneByProductId = (WidgetInfoEntity) androidx.room.util.DBUtil.performBlocking(this.db,
                true, false, new DbQueryFunction(productId, 12));
        MethodRecorder.o(10185);
        return oneByProductId;
    }

    /**
     * Counts the rows on the read-only path. The Long the callback returns is unboxed into a
     * primitive long here.
     */
    @Override
    public long getSize() {
        MethodRecorder.i(10182);
        // The cast and unboxing assume the callback returns a non-null Long.
        long longValue = (Long) androidx.room.util.DBUtil.performBlocking(this.db, true, false,
                new MultiFunction1(28));
        MethodRecorder.o(10182);
        return longValue;
    }

    /**
     * Inserts one entity inside a write transaction and returns its row id. With an id of 0 this
     * is the key SQLite assigned, which the caller needs if it wants to refer to the row later.
     */
    @Override
    public long storeOne(WidgetInfoEntity widgetInfo) {
        MethodRecorder.i(10178);
        long longValue = (Long) androidx.room.util.DBUtil.performBlocking(this.db, false, true,
                new WidgetInfoEntityTask(this, widgetInfo, 1));
        MethodRecorder.o(10178);
        return longValue;
    }

    /**
     * Updates a whole list in one write transaction. If any single update throws, the transaction
     * rolls back and none of the list's changes remain. The returned count is the sum over all
     * entities of the rows each one changed.
     */
    @Override
    public int updateMany(List<WidgetInfoEntity> list) {
        MethodRecorder.i(10180);
        // The lambda passes this dao into runUpdateMany, whose Integer result is unboxed to int on
        // assignment.
        int intValue = androidx.room.util.DBUtil.performBlocking(this.db, false, true,
                (kotlin.jvm.functions.Function1<SQLiteConnection, Integer>) connection -> runUpdateMany(this, list, connection));
        MethodRecorder.o(10180);
        return intValue;
    }

    /**
     * Updates one entity inside a write transaction. The result is 1 when a row with the entity's
     * id exists and 0 otherwise.
     */
    @Override
    public int updateOne(WidgetInfoEntity widgetInfo) {
        MethodRecorder.i(10179);
        // The Integer the callback returns is cast and unboxed to the int returned to the caller.
        int intValue = (Integer) androidx.room.util.DBUtil.performBlocking(this.db, false, true,
                new WidgetInfoEntityTask(this, widgetInfo, 0));
        MethodRecorder.o(10179);
        return intValue;
    }
}
