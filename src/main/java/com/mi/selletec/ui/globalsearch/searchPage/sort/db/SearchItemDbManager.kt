/*
 * Keeps click and exposure counts for search results in a Room database: one table per item, one
 * per card and one per query prefix. The database is built in the background by initDB and held in
 * one nullable field. Every wrapper reaches it through safe calls, so until initDB's task has
 * built it, reads return null, zero or an empty map, and writes are dropped without notice.
 * Counter updates run as queued coroutines that share one mutex, so their read-increment-write
 * steps never overlap. The four insertSearch functions at the end are the entry points for show
 * and click events, and they only log errors thrown synchronously.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db

import app.util4.Logger2

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mi.selletec.common.bean.ISort
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentFrom
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.GlobalIntentItemBean
import app.index.ComponentIndex
import app.index.IntentItemFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.search.ui2.SearchContainerHolder

/**
 * @Desc 搜索项数据库管理
 */
object SearchItemDbManager {
    const val TAG = "SearchItemDbManager"
    private const val DB_NAME = "search_items.db"
    /**
     * Stays null until the task queued by initDB has built the database; nothing in this object
     * resets it.
     */
    private var searchItemsDb: SearchItemDataBase? = null

    /**
     * Both ALTER statements give existing search_items rows zero exposure values. The new
     * search_cards table is keyed by (source, query), the same pair SearchCardDao.queryItem looks
     * up, so each card has at most one row per query text.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE search_items ADD COLUMN exposureCount INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE search_items ADD COLUMN exposureTime INTEGER NOT NULL DEFAULT 0")
            db.execSQL(
                "CREATE TABLE search_cards (" +
                        "source TEXT NOT NULL default ''," +
                        "query TEXT NOT NULL default ''," +
                        "exposureCount INTEGER NOT NULL DEFAULT 0," +
                        "exposureTime INTEGER NOT NULL DEFAULT 0," +
                        "clickCount INTEGER NOT NULL DEFAULT 0," +
                        "clickTime INTEGER NOT NULL DEFAULT 0," +
                        "gci REAL NOT NULL DEFAULT 0.0," +
                        "intentType INTEGER NOT NULL DEFAULT 0," +
                        "PRIMARY KEY(source, query)" +
                        ")"
            )
            // These indexes are created with IF NOT EXISTS, unlike the table above, so only the
            // CREATE TABLE step fails if search_cards is already present.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_search_cards_source ON search_cards(source)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_search_cards_query ON search_cards(query)")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // NOT NULL columns added by ALTER TABLE need a default, so every existing intent row
            // receives 0.0 for gid and gil.
            db.execSQL("ALTER TABLE intent_items ADD COLUMN gid REAL NOT NULL DEFAULT 0.0")
            db.execSQL("ALTER TABLE intent_items ADD COLUMN gil REAL NOT NULL DEFAULT 0.0")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The composite key (uniqueId, query, intentFrom) allows one row per item, per query
            // text and per origin, which lets insertForClick keep a separate row for each prefix
            // of the typed query.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS intent_items (" +
                        "uniqueId TEXT NOT NULL default ''," +
                        "query TEXT NOT NULL default ''," +
                        "source TEXT DEFAULT ''," +
                        "clickCount INTEGER NOT NULL DEFAULT 0," +
                        "lastUpdateTime INTEGER NOT NULL DEFAULT 0," +
                        "intentType INTEGER NOT NULL DEFAULT 0," +
                        "intentFrom INTEGER NOT NULL DEFAULT 0," +
                        "PRIMARY KEY(uniqueId, query, intentFrom))"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS index_intent_items_query ON intent_items(query)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_intent_items_uniqueId ON intent_items(uniqueId)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_intent_items_source ON intent_items(source)")
        }
    }

    // 迁移 1->2：添加 hotScore 列
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val columnName = "hotScore"
            val tableName = "search_items"

            // 1. 检查列是否存在
            var columnExists = false
            val cursor = database.query("PRAGMA table_info($tableName)")
            try {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    if (name.equals(columnName, ignoreCase = true)) {
                        columnExists = true
                        break
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even when
                // getColumnIndexOrThrow throws.
                cursor.close()
            }

            // 2. 如果不存在则添加
            if (!columnExists) {
                database.execSQL("ALTER TABLE $tableName ADD COLUMN $columnName REAL NOT NULL DEFAULT 0.0")
                Logger2.d(TAG, "Added $columnName column")
            } else {
                Logger2.d(TAG, "$columnName column already exists, skipping")
            }
        }
    }

    /**
     * Only forwards to the base class; it is registered in initDB and is the place to add create
     * or open hooks.
     */
    class CallBack : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
        }
    }

    /**
     * Shared by every task from executeCoroutineTask. For example, two quick clicks on the same
     * card each read, increment and save in turn, so the count goes from 3 to 5 rather than both
     * writing 4.
     */
    private val taskMutex = Mutex()

    /**
     * 协程任务执行
     */
    private fun executeCoroutineTask(block: suspend CoroutineScope.() -> Unit) {
        // Work is launched on GlobalScope, so it is not cancelled with any screen and runs after
        // the caller returns. Tasks run one at a time.
        GlobalScope.launch(Dispatchers.Default) { taskMutex.withLock { block() } }
    }

    /**
     * 初始化数据库
     */
    fun initDB(context: Context) {
        // The build runs inside a queued task, so initDB returns before the database exists. Until
        // this task finishes, callers see null from every wrapper.
        executeCoroutineTask {
            val builder =
                Room.databaseBuilder(context, SearchItemDataBase::class.java, DB_NAME)
            // Because main-thread queries are allowed, the synchronous wrappers below do not throw
            // when called on the UI thread.
            builder.allowMainThreadQueries()
            val callBack = CallBack()
            builder.addCallback(callBack)
            // The four migrations chain versions 1 to 5 step by step. For any version change they
            // do not cover, the destructive fallback lets Room recreate the tables, and all stored
            // counts are lost.
            builder.addMigrations(MIGRATION_1_2) // 添加 1->2 迁移
            builder.addMigrations(MIGRATION_2_3)
            builder.addMigrations(MIGRATION_3_4)
            builder.addMigrations(MIGRATION_4_5)
            builder.fallbackToDestructiveMigration(true)
            searchItemsDb = builder.build()
            // The expiry cleanup is wrapped in runCatching, so a failing delete does not undo the
            // database that was just assigned.
            runCatching {
                val expiredDays = 30
                // The cutoff is now minus 30 × 86,400,000 ms, which is 2,592,000,000 ms. Each of
                // the three tables removes rows whose timestamps its DAO treats as older than
                // that.
                val time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(expiredDays.toLong())
                searchItemsDb?.searchItemDao()?.deleteExpired(time)
                searchItemsDb?.intentItemDao()?.deleteExpired(time)
                searchItemsDb?.searchCardDao()?.deleteExpired(time)
            }
        }
    }

    /**
     * 用于全局搜索意图相关的数据操作
     */
    object IntentItemDao {
        @WorkerThread
        fun queryItem(
            query: String,
            unique: String,
            source: String = "APP",
            intentFromValue: Int = IntentFrom.Global.value
        ): IntentItemBean? {
            // Only the source "APP" is looked up; any other source returns null without touching
            // the database.
            if (isValidSource(source)) {
                return searchItemsDb?.intentItemDao()
                    ?.queryItem(query, unique, source, intentFromValue)
            }
            return null
        }

        /**
         * Builds every leading prefix of the query. For example, "abc" gives ["a", "ab", "abc"],
         * and an empty query gives an empty list because 1..0 is an empty range.
         */
        fun createLinkQuerys(query: String): List<String> {
            return query.run {
                val links = arrayListOf<String>()
                (1..length).forEach { index -> links.add(substring(0, index)) }
                return@run links
            }
        }

        @WorkerThread
        fun queryClickCountBySource(source: String, intentFrom: IntentFrom = IntentFrom.User): Int {
            // Returns 0 both for a source other than "APP" and when the database is not built yet.
            if (isValidSource(source)) {
                return searchItemsDb?.intentItemDao()
                    ?.queryClickCountBySource(source, intentFrom.value) ?: 0
            }
            return 0
        }

        @WorkerThread
        fun queryLinkClickCounts(
            querys: List<String>,
            source: String,
            intentFrom: IntentFrom = IntentFrom.User
        ): Int =
            if (isValidSource(source)) {
                // The whole prefix list is handed to the DAO in one call, for example the output
                // of createLinkQuerys.
                searchItemsDb?.intentItemDao()?.queryLinkClickCount(querys, source, intentFrom.value)
                    ?: 0
            } else {
                0
            }

        @WorkerThread
        fun queryClickCountsMap(
            uniqueIds: List<String>,
            source: String,
            intentFrom: IntentFrom = IntentFrom.User
        ): Map<String, Int?>? {
            if (isValidSource(source)) {
                val list =
                    searchItemsDb?.intentItemDao()?.queryClickCountsMap(uniqueIds, source, intentFrom.value)
                // associate keeps the last row when a uniqueId repeats. The code shown returns an
                // empty map, never null, despite the nullable return type.
                return list?.associate {
                    it.uniqueId to it.clickCount
                } ?: emptyMap()
            }
            return emptyMap()
        }

        @WorkerThread
        fun getGlobalIntentScore(
            query: String,
            unique: String,
            source: String = "APP"
        ): GlobalIntentItemBean? {
            if (isValidSource(source)) {
                return searchItemsDb?.intentItemDao()?.getGidGil(query, unique, source)
            }
            return null
        }

        /**
         * The check is exact and case-sensitive, so "app" is rejected.
         */
        private fun isValidSource(source: String): Boolean {
            return source == "APP"
        }

        fun insertItems(items: List<IntentItemBean>) {
            // Runs on the caller's thread with no source check. insertForClick calls it from
            // inside a queued task.
            searchItemsDb?.intentItemDao()?.insertOrUpdate(items)
        }

        fun insertForClick(source: String, sort: ISort?) {
            if (isValidSource(source).not()) {
                return
            }
            // The query text is read on the caller's thread before launching, so the task records
            // the text as it was at click time.
            val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
            executeCoroutineTask {
                val querys = createLinkQuerys(query)

                // One lookup fetches the existing User-origin rows for all prefixes. A null sort
                // passes a null uniqueString here, but an empty string to the factory below.
                val intentItems =
                    searchItemsDb?.intentItemDao()
                        ?.queryItem(querys, sort?.uniqueString, source, IntentFrom.User.value)

                // Maps each prefix to its stored row, or to null. TextUtils.equals also handles a
                // null query on the row.
                val queryIntens = querys.associateWith { query ->
                    intentItems?.find { TextUtils.equals(query, it.query) }
                }

                // Prefixes without a stored row get a new bean from IntentItemFactory, so every
                // prefix ends up with exactly one bean to save.
                val beans = queryIntens.map {
                    return@map it.value ?: IntentItemFactory.createUserIntent(
                        source, sort?.uniqueString ?: "", it.key
                    )
                }

                // Every prefix is incremented. For example, typing "ab" when the row for "a" has
                // clickCount 2 leaves "a" at 3, and "ab" at one more than the factory's starting
                // count.
                beans.forEach {
                    it.clickCount += 1
                    it.lastUpdateTime = System.currentTimeMillis()
                }

                insertItems(beans)
            }
        }
    }

    /**
     * 用于统计卡片点击量、曝光量的DB操作
     */
    object SearchCardDao {
        /**
         * This and the other wrappers in this object run synchronously on the caller's thread and
         * return null, or do nothing, before initDB has built the database.
         */
        fun queryItem(source: String, query: String): SearchCardBean? {
            return searchItemsDb?.searchCardDao()?.queryItem(source, query)
        }

        fun insertOrUpdate(searchCard: SearchCardBean) {
            searchItemsDb?.searchCardDao()?.insertOrUpdate(searchCard)
        }

        fun update(searchCard: SearchCardBean) {
            searchItemsDb?.searchCardDao()?.update(searchCard)
        }

        fun insertOrUpdate(searchCards: List<SearchCardBean>) {
            searchItemsDb?.searchCardDao()?.insertOrUpdate(searchCards)
        }

        fun update(searchCards: List<SearchCardBean>) {
            searchItemsDb?.searchCardDao()?.update(searchCards)
        }

        fun getExposureCountByType(source: String): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.SumOfExposureCounts? {
            return searchItemsDb?.searchCardDao()?.queryExposureCountByType(source)
        }

        fun getExposureCountByQuery(query: String): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.MaxExposureCounts? {
            return searchItemsDb?.searchCardDao()?.queryMaxExposureCount(query)
        }

        fun getClickCountByType(
            source: String
        ): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.SumOfClickCounts? {
            return searchItemsDb?.searchCardDao()?.queryClickCountByType(source)
        }

        fun getClickCountByQuery(
            query: String
        ): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.SumOfClickCounts? {
            return searchItemsDb?.searchCardDao()?.queryClickCountByQuery(query)
        }

        fun getAllExposureCount(): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.SumOfExposureCounts? {
            return searchItemsDb?.searchCardDao()?.queryAllExposureCount()
        }

        fun getAllClickCount(): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.SumOfClickCounts? {
            return searchItemsDb?.searchCardDao()?.queryAllClickCount()
        }

        fun queryClickResult(
            query: String,
            source: String
        ): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao.QueryClickResult? {
            return searchItemsDb?.searchCardDao()?.getClickCounts(query, source)
        }

        fun insertForClick(source: String, query: String) {
            executeCoroutineTask {
                // The queryItem and insertOrUpdate calls here are this object's wrappers, run
                // inside the mutex, so concurrent clicks and shows on the same card are applied
                // one after another.
                val item = queryItem(source, query)
                item?.let {
                    it.clickCount += 1
                    it.clickTime = System.currentTimeMillis()
                    insertOrUpdate(item)
                } ?: run {
                    // A card first seen through a click starts with clickCount 1 and no exposure.
                    val cardBean = SearchCardBean().apply {
                        this.source = source
                        this.query = query
                        this.exposureCount = 0
                        this.exposureTime = 0
                        this.clickCount = 1
                        this.clickTime = System.currentTimeMillis()
                        this.gci = 0.0
                        this.intentType = 0
                    }
                    insertOrUpdate(cardBean)
                }
            }
        }

        fun insertForShow(source: String, query: String) {
            executeCoroutineTask {
                // The show path mirrors insertForClick: it increments the exposure fields of an
                // existing row or creates one with exposureCount 1.
                val item = queryItem(source, query)
                item?.let {
                    it.exposureCount += 1
                    it.exposureTime = System.currentTimeMillis()
                    insertOrUpdate(item)
                } ?: run {
                    val cardBean = SearchCardBean().apply {
                        this.source = source
                        this.query = query
                        this.exposureCount = 1
                        this.exposureTime = System.currentTimeMillis()
                        this.clickCount = 0
                        this.clickTime = 0
                        this.gci = 0.0
                        this.intentType = 0
                    }
                    insertOrUpdate(cardBean)
                }
            }
        }
    }

    /**
     * 用于统计搜索项点击量、曝光量的DB操作
     */
    object SearchItemDao {
        /**
         * Synchronous wrappers like those in SearchCardDao; the counter updates below use the same
         * mutex-guarded tasks.
         */
        fun queryItem(unique: String, source: String): SearchItemBean? {
            return searchItemsDb?.searchItemDao()?.queryItem(unique, source)
        }

        fun insertOrUpdate(item: SearchItemBean) {
            searchItemsDb?.searchItemDao()?.insertOrUpdate(item)
        }

        fun update(item: SearchItemBean) {
            searchItemsDb?.searchItemDao()?.update(item)
        }

        fun insertItems(items: List<SearchItemBean>) {
            searchItemsDb?.searchItemDao()?.insertOrUpdate(items)
        }

        fun getQueryExposureTotalCount(source: String): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao.SumOfExposureCounts? {
            return searchItemsDb?.searchItemDao()?.querySUMExposureCountByType(source)
        }

        fun getQueryClickTotalCount(source: String): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao.SumOfClickCounts? {
            return searchItemsDb?.searchItemDao()?.querySUMClickCountByType(source)
        }

        fun getAllExposureTotalCount(): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao.SumOfExposureCounts? {
            return searchItemsDb?.searchItemDao()?.queryAllSUMExposureCount()
        }

        fun getAllClickTotalCount(): com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao.SumOfClickCounts? {
            return searchItemsDb?.searchItemDao()?.queryAllSUMClickCount()
        }

        fun insertForClick(source: String, sort: ISort?) {
            // For "APP" only, the clicked item is moved to the front of ComponentIndex.entries on
            // the caller's thread, before the task is queued. Removing an earlier entry first
            // keeps at most one copy, and a null sort puts "" at the front.
            if (source == "APP") {
                ComponentIndex.entries.run {
                    if (contains(sort?.uniqueString ?: "")) remove(sort?.uniqueString ?: "")
                    add(0, sort?.uniqueString ?: "")
                }
            }
            executeCoroutineTask {
                var bean = searchItemsDb?.searchItemDao()?.queryItem(sort?.uniqueString, source)
                bean?.run {
                    // Here the query text is read when the task runs, not when the click happened.
                    // The hit value adds to clickQueryCount only when the target does not contain
                    // that text.
                    clickCount++
                    val hit: Int =
                        if ((sort?.target ?: "").contains(
                                SearchContainerHolder.getSearchBarController()?.query ?: "",
                                ignoreCase = true
                            )
                        ) 0 else 1
                    clickQueryCount += hit
                } ?: run {
                    val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
                    val target = sort?.target ?: ""

                    //命中搜索时不计入点击量
                    val hit: Int =
                        if (target.contains(query, ignoreCase = true)) 0 else 1

                    bean = SearchItemBean().apply {
                        // When sort is null, the key falls back to the current time in
                        // milliseconds, so each such click creates a separate row.
                        unique = sort?.uniqueString ?: System.currentTimeMillis().toString()
                        clickCount = 1
                        clickQueryCount += hit
                        this.source = source
                        // A row first created by a click starts with exposureCount 1, as if it had
                        // also been shown once.
                        exposureCount = 1
                    }
                }
                // clickTime is set in both branches, whether the row already existed or was just
                // created.
                bean?.clickTime = System.currentTimeMillis()
                bean?.run { insertOrUpdate(this) }
            }
        }

        fun insertForShow(source: String, sort: ISort?) {
            executeCoroutineTask {
                // A null sort uses the empty string as the key, so all such shows add up in one
                // row.
                val bean = searchItemsDb?.searchItemDao()?.queryItem(sort?.uniqueString, source)
                    ?: SearchItemBean().apply {
                        unique = sort?.uniqueString ?: ""
                        clickCount = 0
                        clickQueryCount = 0
                        this.source = source
                        hotScore = 0.0
                        exposureCount = 0
                    }
                // A new bean starts at 0, so after this step a first show is stored with
                // exposureCount 1.
                bean.exposureCount++
                bean.exposureTime = System.currentTimeMillis()
                bean.run { insertOrUpdate(this) }
            }
        }
    }

    /**
     * 用于通过query与uniqueId查询意图项的操作
     */
    object CategoryIntent {
        @WorkerThread
        fun queryItem(
            query: String,
            unique: String,
            source: String = "APP",
            intentFromValue: Int = IntentFrom.Global.value
        ): IntentItemBean? {
            // Same lookup as IntentItemDao.queryItem but without the "APP" check, so any source is
            // queried.
            return searchItemsDb?.intentItemDao()?.queryItem(query, unique, source, intentFromValue)
        }
    }

    fun insertSearchItemForShow(source: String, sort: ISort?) {
        // The try only covers queuing the task. An exception thrown later inside the coroutine is
        // not caught or logged here, and "item show" is logged once the task is queued, before the
        // write.
        try {
            SearchItemDao.insertForShow(source, sort)
            Logger2.d(TAG, "item show")
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }.onFailure {
            Logger2.d(
                TAG,
                it.message ?: "insertSearchItemForShow error"
            )
        }
    }

    fun insertSearchItemForClick(source: String, sort: ISort?) {
        try {
            // If the item update throws synchronously, for example while changing
            // ComponentIndex.entries, the intent update on the next line is skipped.
            SearchItemDao.insertForClick(source, sort)
            IntentItemDao.insertForClick(source, sort)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }.onFailure {
            Logger2.d(
                TAG,
                it.message ?: "insertSearchItemForClick error"
            )
        }
    }


    fun insertSearchCardForShow(source: String, query: String) {
        try {
            // As with the item functions, "card exposure" is logged once the task is queued,
            // before the row is written.
            SearchCardDao.insertForShow(source, query)
            Logger2.d(TAG, "card exposure")
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }.onFailure {
            Logger2.d(
                TAG,
                it.message ?: "insertSearchCardForShow error"
            )
        }
    }


    fun insertSearchCardForClick(source: String, query: String) {
        try {
            // Only errors raised while queuing the card click task reach the handler below.
            SearchCardDao.insertForClick(source, query)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }.onFailure {
            Logger2.d(
                TAG,
                it.message ?: "insertSearchCardForClick error"
            )
        }
    }
}
