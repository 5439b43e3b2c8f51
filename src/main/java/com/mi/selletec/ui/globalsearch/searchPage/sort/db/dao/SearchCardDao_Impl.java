/*
 * Implements SearchCardDao over the search_cards table of a RoomDatabase. Each public DAO method
 * wraps its work in an action object and runs it through DBUtil.performBlocking. Reads are run
 * read-only with no transaction, and writes are run inside a transaction. The static ...Task entry
 * points forward to private ...Body methods, which prepare, bind, step and close SQLite
 * statements. Bean inserts, deletes and updates go through three adapters built once in the
 * constructor, while the aggregate and lookup queries prepare their SQL inline; the database and
 * those adapters are the only state shared across calls.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.mi.ai.search.business.answers.database.DbQueryFunction;
import com.mi.selletec.strategy.local.recall.vocabulay.db.DaoQueryDispatcher;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SearchCardDao_Impl implements SearchCardDao {
    /**
     * Database every public method runs its statement against through DBUtil.performBlocking.
     */
    private final RoomDatabase db;
    /**
     * Writes whole beans with INSERT OR REPLACE; used by both insertOrUpdate overloads.
     */
    private final EntityInsertAdapter insertAdapter;
    /**
     * Deletes beans matched on source and query; used by deleteSearchCards.
     */
    private final EntityDeleteOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites every column of rows matched on source and query; used by both update overloads.
     */
    private final EntityDeleteOrUpdateAdapter updateAdapter;

    public SearchCardDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertAdapter = new EntityInsertAdapter<SearchCardBean>() {
            @Override
            public void bind(@NonNull SQLiteStatement statement, SearchCardBean searchCardBean) {
                // Bind indexes are 1-based and must follow the column order in createQuery; a null
                // source is stored as SQL NULL.
                String source = searchCardBean.source;
                if (source == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, source);
                }
                String query = searchCardBean.query;
                if (query == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, query);
                }
                // Integer fields bind as long; gci is the only floating-point column.
                statement.bindLong(3, searchCardBean.exposureCount);
                statement.bindLong(4, searchCardBean.exposureTime);
                statement.bindLong(5, searchCardBean.clickCount);
                statement.bindLong(6, searchCardBean.clickTime);
                statement.bindDouble(7, searchCardBean.gci);
                statement.bindLong(8, searchCardBean.intentType);
            }

            @Override
            @NonNull
            public String createQuery() {
                // On a key conflict the old row is removed and the new one inserted, so
                // insertOrUpdate overwrites the stored counters and times instead of adding to
                // them.
                return "INSERT OR REPLACE INTO `search_cards` (`source`,`query`,`exposureCount`,`exposureTime`,`clickCount`,`clickTime`,`gci`,`intentType`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<SearchCardBean>() {
            @Override
            public void bind(@NonNull SQLiteStatement statement, SearchCardBean searchCardBean) {
                // Only the two key columns are bound; a null key binds NULL, and since `source =
                // NULL` is never true in SQL, such a bean deletes nothing.
                String source = searchCardBean.source;
                if (source == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, source);
                }
                String query = searchCardBean.query;
                if (query == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, query);
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `search_cards` WHERE `source` = ? AND `query` = ?";
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<SearchCardBean>() {
            @Override
            public void bind(@NonNull SQLiteStatement statement, SearchCardBean searchCardBean) {
                String source = searchCardBean.source;
                if (source == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, source);
                }
                String query = searchCardBean.query;
                if (query == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, query);
                }
                statement.bindLong(3, searchCardBean.exposureCount);
                statement.bindLong(4, searchCardBean.exposureTime);
                statement.bindLong(5, searchCardBean.clickCount);
                statement.bindLong(6, searchCardBean.clickTime);
                statement.bindDouble(7, searchCardBean.gci);
                statement.bindLong(8, searchCardBean.intentType);
                // Parameters 9 and 10 rebind the bean's own source and query for the WHERE clause,
                // so the key columns are set to their current values and only counts, times, gci
                // and intentType change; a bean whose key matches no row updates nothing.
                String whereSource = searchCardBean.source;
                if (whereSource == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, whereSource);
                }
                String whereQuery = searchCardBean.query;
                if (whereQuery == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, whereQuery);
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement instead of replacing
                // or ignoring rows.
                return "UPDATE OR ABORT `search_cards` SET `source` = ?,`query` = ?,`exposureCount` = ?,`exposureTime` = ?,`clickCount` = ?,`clickTime` = ?,`gci` = ?,`intentType` = ? WHERE `source` = ? AND `query` = ?";
            }
        };
    }

    // Entry points called by the shared dispatch objects passed to DBUtil.performBlocking.
    public static Object clearDBTask(SQLiteConnection database) throws Exception {
        return clearDBBody(database);
    }

    public static QueryClickResult getClickCountsTask(String source, String query, SQLiteConnection database) {
        return getClickCountsBody(source, query, database);
    }

    public static List getAllSearchCardsTask(SQLiteConnection database) throws Exception {
        return getAllSearchCardsBody(database);
    }

    public static SumOfClickCounts queryAllClickCountTask(SQLiteConnection database) throws Exception {
        return queryAllClickCountBody(database);
    }

    public static SumOfExposureCounts queryAllExposureCountTask(SQLiteConnection database) throws Exception {
        return queryAllExposureCountBody(database);
    }

    public static SumOfClickCounts queryClickCountByQueryTask(String queryDb, SQLiteConnection database) throws Exception {
        return queryClickCountByQueryBody(queryDb, database);
    }

    public static SumOfClickCounts queryClickCountByTypeTask(String source, SQLiteConnection database) throws Exception {
        return queryClickCountByTypeBody(source, database);
    }

    public static SumOfExposureCounts queryExposureCountByTypeTask(String source, SQLiteConnection database) throws Exception {
        return queryExposureCountByTypeBody(source, database);
    }

    public static SearchCardBean queryItemTask(String source, String query, SQLiteConnection database) {
        return queryItemBody(source, query, database);
    }

    public static MaxExposureCounts queryMaxExposureCountTask(String queryDb, SQLiteConnection database) throws Exception {
        return queryMaxExposureCountBody(queryDb, database);
    }

    public static Object deleteExpiredTask(long currentTime, SQLiteConnection database) {
        return deleteExpiredBody(currentTime, database);
    }

    /**
     * Write tasks also take the DAO instance because the adapters they use are instance fields;
     * read tasks need only their arguments and the connection.
     */
    public static Object deleteSearchCardsTask(SearchCardDao_Impl searchCardDao_Impl, List list, SQLiteConnection database) {
        return searchCardDao_Impl.deleteSearchCardsBody(list, database);
    }

    public static Object insertOrUpdateSingleTask(SearchCardDao_Impl searchCardDao_Impl, SearchCardBean searchCardBean, SQLiteConnection database) {
        return searchCardDao_Impl.insertOrUpdateSingleBody(searchCardBean, database);
    }

    public static Object insertOrUpdateBatchTask(SearchCardDao_Impl searchCardDao_Impl, List list, SQLiteConnection database) {
        return searchCardDao_Impl.insertOrUpdateBatchBody(list, database);
    }

    public static Object updateBatchTask(SearchCardDao_Impl searchCardDao_Impl, List list, SQLiteConnection database) {
        return searchCardDao_Impl.updateBatchBody(list, database);
    }

    public static Object updateSingleTask(SearchCardDao_Impl searchCardDao_Impl, SearchCardBean searchCardBean, SQLiteConnection database) {
        return searchCardDao_Impl.updateSingleBody(searchCardBean, database);
    }

    private static Object clearDBBody(SQLiteConnection database) throws Exception {
        // One step executes the DELETE. Null is returned because the block handed to
        // performBlocking must yield a value, and the finally clause closes the statement even
        // when step throws.
        SQLiteStatement statement = database.prepare("DELETE FROM search_cards");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private static Object deleteExpiredBody(long currentTime, SQLiteConnection database) {
        // A row goes if either timestamp is older than the cutoff: with currentTime 1000, a row
        // with clickTime 1200 and exposureTime 900 is deleted.
        SQLiteStatement statement = database.prepare("DELETE FROM search_cards WHERE clickTime < ? OR exposureTime < ?");
        try {
            statement.bindLong(1, currentTime);
            statement.bindLong(2, currentTime);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    private Object deleteSearchCardsBody(List list, SQLiteConnection database) {
        // Runs the keyed DELETE once per bean in the list; beans with a null source or query match
        // no row.
        this.deleteAdapter.handleMultiple(database, list);
        return null;
    }

    private static QueryClickResult getClickCountsBody(String source, String query, SQLiteConnection database) {
        try {
            // Sums clicks for one query across all sources, and separately for the given source.
            // For example, rows (A, q, 3 clicks) and (B, q, 5 clicks) with source A give total 8
            // and source 3.
            SQLiteStatement statement = database.prepare("SELECT SUM(clickCount) as totalClickCount, SUM(CASE WHEN source = ? THEN clickCount ELSE 0 END) as sourceClickCount FROM search_cards WHERE `query` = ?");
            try {
                // No throws clause here, so any failure is caught below and rethrown through
                // sneakyThrow.
                if (source == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, source);
                }
                if (query == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, query);
                }
                QueryClickResult queryClickResult = null;
                // An aggregate without GROUP BY always yields one row, so a result object is built
                // even when nothing matches; the NULL sums then read back as 0.
                if (statement.step()) {
                    QueryClickResult result = new QueryClickResult();
                    // The long sums are narrowed to int, so totals beyond Integer.MAX_VALUE wrap.
                    result.totalClickCount = (int) statement.getLong(0);
                    result.sourceClickCount = (int) statement.getLong(1);
                    queryClickResult = result;
                }
                return queryClickResult;
            } finally {
                statement.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static List getAllSearchCardsBody(SQLiteConnection database) throws Exception {
        SQLiteStatement statement = database.prepare("SELECT * FROM search_cards");
        try {
            // Column positions are looked up once, before the row loop; a missing column throws
            // here rather than yielding default fields.
            int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
            int queryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "query");
            int exposureCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "exposureCount");
            int exposureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "exposureTime");
            int clickCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clickCount");
            int clickTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clickTime");
            int gciIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gci");
            int intentTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intentType");
            // Stays empty when the table has no rows; the method never returns null.
            ArrayList list = new ArrayList();
            while (statement.step()) {
                SearchCardBean searchCardBean = new SearchCardBean();
                // The isNull check keeps a NULL text column as Java null instead of reading it as
                // text.
                if (statement.isNull(sourceIndex)) {
                    searchCardBean.source = null;
                } else {
                    searchCardBean.source = statement.getText(sourceIndex);
                }
                if (statement.isNull(queryIndex)) {
                    searchCardBean.query = null;
                } else {
                    searchCardBean.query = statement.getText(queryIndex);
                }
                // Counts and intentType are narrowed to int, timestamps stay long.
                searchCardBean.exposureCount = (int) statement.getLong(exposureCountIndex);
                searchCardBean.exposureTime = statement.getLong(exposureTimeIndex);
                searchCardBean.clickCount = (int) statement.getLong(clickCountIndex);
                searchCardBean.clickTime = statement.getLong(clickTimeIndex);
                searchCardBean.gci = statement.getDouble(gciIndex);
                searchCardBean.intentType = (int) statement.getLong(intentTypeIndex);
                list.add(searchCardBean);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    private Object insertOrUpdateSingleBody(SearchCardBean searchCardBean, SQLiteConnection database) {
        // A single-bean insert through the REPLACE adapter; it returns null only to satisfy the
        // block's return type.
        this.insertAdapter.insert(database, searchCardBean);
        return null;
    }

    private Object insertOrUpdateBatchBody(List list, SQLiteConnection database) {
        // Passes the whole list to the adapter, which binds and steps each bean in turn inside the
        // caller's transaction.
        this.insertAdapter.insert(database, list);
        return null;
    }

    private static SumOfClickCounts queryAllClickCountBody(SQLiteConnection database) throws Exception {
        // Over an empty table SUM gives NULL, which reads back as 0, so the caller gets
        // totalClicks 0 rather than null.
        SQLiteStatement statement = database.prepare("SELECT SUM(clickCount) as totalClicks FROM search_cards");
        try {
            if (statement.step()) {
                SumOfClickCounts sumOfClickCounts = new SumOfClickCounts();
                sumOfClickCounts.totalClicks = (int) statement.getLong(0);
                return sumOfClickCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private static SumOfExposureCounts queryAllExposureCountBody(SQLiteConnection database) throws Exception {
        SQLiteStatement statement = database.prepare("SELECT SUM(exposureCount) as totalExposures FROM search_cards");
        try {
            if (statement.step()) {
                SumOfExposureCounts sumOfExposureCounts = new SumOfExposureCounts();
                sumOfExposureCounts.totalExposures = (int) statement.getLong(0);
                return sumOfExposureCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private static SumOfClickCounts queryClickCountByQueryBody(String queryDb, SQLiteConnection database) throws Exception {
        // A null queryDb binds NULL, which matches no row, so the sum comes back as 0.
        SQLiteStatement statement = database.prepare("SELECT SUM(clickCount) as totalClicks FROM search_cards WHERE `query` = ?");
        try {
            if (queryDb == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, queryDb);
            }
            if (statement.step()) {
                SumOfClickCounts sumOfClickCounts = new SumOfClickCounts();
                sumOfClickCounts.totalClicks = (int) statement.getLong(0);
                return sumOfClickCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private static SumOfClickCounts queryClickCountByTypeBody(String source, SQLiteConnection database) throws Exception {
        // Same as the per-query sum but filtered on source.
        SQLiteStatement statement = database.prepare("SELECT SUM(clickCount) as totalClicks FROM search_cards WHERE source = ?");
        try {
            if (source == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, source);
            }
            if (statement.step()) {
                SumOfClickCounts sumOfClickCounts = new SumOfClickCounts();
                sumOfClickCounts.totalClicks = (int) statement.getLong(0);
                return sumOfClickCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private static SumOfExposureCounts queryExposureCountByTypeBody(String source, SQLiteConnection database) throws Exception {
        // Exposure counterpart of the per-source click sum; no matching rows yields totalExposures
        // 0.
        SQLiteStatement statement = database.prepare("SELECT SUM(exposureCount) as totalExposures FROM search_cards WHERE source = ?");
        try {
            if (source == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, source);
            }
            if (statement.step()) {
                SumOfExposureCounts sumOfExposureCounts = new SumOfExposureCounts();
                sumOfExposureCounts.totalExposures = (int) statement.getLong(0);
                return sumOfExposureCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private static SearchCardBean queryItemBody(String source, String query, SQLiteConnection database) {
        try {
            SearchCardBean searchCardBean;
            // Returns the first row for the source and query pair, or null when none matches or
            // either key is null.
            SQLiteStatement statement = database.prepare("SELECT * FROM search_cards WHERE source = ? AND `query` = ?");
            try {
                if (source == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, source);
                }
                if (query == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, query);
                }
                int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
                int queryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "query");
                int exposureCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "exposureCount");
                int exposureTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "exposureTime");
                int clickCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clickCount");
                int clickTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "clickTime");
                int gciIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gci");
                int intentTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intentType");
                // Only one step is taken, so any rows beyond the first are ignored.
                if (statement.step()) {
                    SearchCardBean result = new SearchCardBean();
                    if (statement.isNull(sourceIndex)) {
                        result.source = null;
                    } else {
                        result.source = statement.getText(sourceIndex);
                    }
                    if (statement.isNull(queryIndex)) {
                        result.query = null;
                    } else {
                        result.query = statement.getText(queryIndex);
                    }
                    result.exposureCount = (int) statement.getLong(exposureCountIndex);
                    result.exposureTime = statement.getLong(exposureTimeIndex);
                    result.clickCount = (int) statement.getLong(clickCountIndex);
                    result.clickTime = statement.getLong(clickTimeIndex);
                    result.gci = statement.getDouble(gciIndex);
                    result.intentType = (int) statement.getLong(intentTypeIndex);
                    searchCardBean = result;
                } else {
                    searchCardBean = null;
                }
                return searchCardBean;
            } finally {
                statement.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static MaxExposureCounts queryMaxExposureCountBody(String queryDb, SQLiteConnection database) throws Exception {
        // Sums exposures per source for the query, then takes the largest sum. For example, source
        // A rows with 2 and 4 and source B with 5 give A 6 and B 5, so 6.
        SQLiteStatement statement = database.prepare("SELECT MAX(totalExposure) as maxExposureCount FROM ( SELECT SUM(exposureCount) as totalExposure FROM search_cards WHERE `query` = ? GROUP BY source )");
        try {
            if (queryDb == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, queryDb);
            }
            // With no rows for the query the inner result is empty and MAX gives one NULL row,
            // which reads back as 0.
            if (statement.step()) {
                MaxExposureCounts maxExposureCounts = new MaxExposureCounts();
                maxExposureCounts.maxExposureCount = (int) statement.getLong(0);
                return maxExposureCounts;
            }
            return null;
        } finally {
            statement.close();
        }
    }

    private Object updateBatchBody(List list, SQLiteConnection database) {
        // Applies the keyed UPDATE to each bean; beans whose key matches no row change nothing.
        this.updateAdapter.handleMultiple(database, list);
        return null;
    }

    private Object updateSingleBody(SearchCardBean searchCardBean, SQLiteConnection database) {
        // Updates one bean through the same keyed UPDATE as the batch form.
        this.updateAdapter.handle(database, searchCardBean);
        return null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged
        // whether checked or not; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    @Override
    public void clearDB() {
        // Writes run with read-only false and inside a transaction, so a failure rolls back the
        // whole delete.
        DBUtil.performBlocking(this.db, false, true, new MultiFunction1(13));
    }

    @Override
    public void deleteExpired(long currentTime) {
        DBUtil.performBlocking(this.db, false, true, new DaoQueryAction(currentTime, 1));
    }

    @Override
    public void deleteSearchCards(List<SearchCardBean> list) {
        // Deletes every listed bean in one transaction.
        DBUtil.performBlocking(this.db, false, true, new SearchCardListAction(this, list, 0));
    }

    @Override
    public List<SearchCardBean> getAllSearchCards() {
        // Reads run read-only and outside a transaction; the block's Object result is cast to the
        // list type.
        return (List) DBUtil.performBlocking(this.db, true, false, new MultiFunction1(11));
    }

    @Override
    public void insertOrUpdate(SearchCardBean searchCardBean) {
        DBUtil.performBlocking(this.db, false, true, new SearchCardBeanAction(this, searchCardBean, 0));
    }

    @Override
    public void insertOrUpdate(List<SearchCardBean> list) {
        DBUtil.performBlocking(this.db, false, true, new SearchCardListAction(this, list, 1));
    }

    @Override
    public QueryClickResult getClickCounts(String queryDb, String source) {
        // The interface receives queryDb first but passes source first to the dispatcher, matching
        // the (source, query) order of getClickCountsTask.
        return (QueryClickResult) DBUtil.performBlocking(this.db, true, false, new DaoQueryDispatcher(source, queryDb, 2));
    }

    @Override
    public SumOfClickCounts queryAllClickCount() {
        return (SumOfClickCounts) DBUtil.performBlocking(this.db, true, false, new MultiFunction1(12));
    }

    @Override
    public SumOfExposureCounts queryAllExposureCount() {
        return (SumOfExposureCounts) DBUtil.performBlocking(this.db, true, false, new MultiFunction1(10));
    }

    @Override
    public SumOfClickCounts queryClickCountByQuery(String queryDb) {
        return (SumOfClickCounts) DBUtil.performBlocking(this.db, true, false, new DbQueryFunction(queryDb, 6));
    }

    @Override
    public SumOfClickCounts queryClickCountByType(String source) {
        return (SumOfClickCounts) DBUtil.performBlocking(this.db, true, false, new DbQueryFunction(source, 5));
    }

    @Override
    public SumOfExposureCounts queryExposureCountByType(String source) {
        return (SumOfExposureCounts) DBUtil.performBlocking(this.db, true, false, new DbQueryFunction(source, 4));
    }

    @Override
    public SearchCardBean queryItem(String source, String query) {
        // Source and query are both needed to find one row; see queryItemBody for the null-key
        // case.
        return (SearchCardBean) DBUtil.performBlocking(this.db, true, false, new DaoQueryDispatcher(source, query, 1));
    }

    @Override
    public MaxExposureCounts queryMaxExposureCount(String queryDb) {
        return (MaxExposureCounts) DBUtil.performBlocking(this.db, true, false, new DbQueryFunction(queryDb, 3));
    }

    @Override
    public void update(SearchCardBean searchCardBean) {
        // A single-bean update, wrapped in its own transaction.
        DBUtil.performBlocking(this.db, false, true, new SearchCardBeanAction(this, searchCardBean, 1));
    }

    @Override
    public void update(List<SearchCardBean> list) {
        // Updates the whole list in one transaction.
        DBUtil.performBlocking(this.db, false, true, new SearchCardListAction(this, list, 2));
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column is text, integer or double, so no type converters are needed.
        return Collections.emptyList();
    }
}
