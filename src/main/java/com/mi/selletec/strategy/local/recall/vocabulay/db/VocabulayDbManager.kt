package com.mi.selletec.strategy.local.recall.vocabulay.db

import app.util4.Logger2

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean
import finder.config.SearchConfig
import app.core.CommonUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.recall.VocabularyRecaller
import java.util.Locale

/**
 * Holds the vocabulary Room database and in-memory indexes built from it; every DAO wrapper
 * returns null or does nothing until initDb has built the database.
 */
object VocabulayDbManager {

    private const val DB_NAME = "vocabulary.db"

    var vocabularyDataBase: VocabularyDataBase? = null
        private set

    private const val PREF_VOCABULARY_MD5 = "vocabulary_md5_"

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite requires a default when adding a NOT NULL column, and existing rows get 0.
            db.execSQL("ALTER TABLE vocabulary ADD COLUMN priority INTEGER NOT NULL DEFAULT 0")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {

            // 1. 删除旧索引（IF EXISTS 防止第一次使用时不存在导致崩溃）
            db.execSQL("DROP INDEX IF EXISTS index_vocabulary_ow")
            // Index names are schema-wide in SQLite, so the old indexes are dropped first;
            // otherwise the CREATE INDEX IF NOT EXISTS below would be skipped and the new table
            // left unindexed.
            db.execSQL("DROP INDEX IF EXISTS index_vocabulary_t")

            // 2. 创建新表（t 为 NOT NULL DEFAULT ''）
            db.execSQL(
                """
            CREATE TABLE IF NOT EXISTS vocabulary_new (
                ow TEXT NOT NULL DEFAULT '',
                t TEXT NOT NULL DEFAULT '',
                rw TEXT DEFAULT '',
                priority INTEGER NOT NULL DEFAULT 0,
                PRIMARY KEY(ow, t)
            )
        """
            )

            // 3. 迁移数据（将可能为 NULL 的 t 转为空字符串）
            db.execSQL(
                """
            INSERT INTO vocabulary_new(ow, t, rw, priority)
            SELECT ow, COALESCE(t, ''), rw, priority FROM vocabulary
        """
            )

            // 4. 创建与新表结构一致的索引
            db.execSQL("CREATE INDEX IF NOT EXISTS index_vocabulary_ow ON vocabulary_new (ow)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_vocabulary_t ON vocabulary_new (t)")

            // 5. 替换旧表
            db.execSQL("DROP TABLE vocabulary")
            // The indexes created on vocabulary_new follow the table through the rename.
            db.execSQL("ALTER TABLE vocabulary_new RENAME TO vocabulary")
        }
    }

    /**
     * Room picks the path by the database's declared version, so from version 2 with a target of 4
     * this runs instead of MIGRATION_2_3.
     */
    val MIGRATION_2_4 = object : Migration(2, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {

            // 1. 删除旧索引
            db.execSQL("DROP INDEX IF EXISTS index_vocabulary_ow")
            db.execSQL("DROP INDEX IF EXISTS index_vocabulary_t")

            // 2. 创建新表
            db.execSQL(
                """
            CREATE TABLE IF NOT EXISTS vocabulary_new (
                ow TEXT NOT NULL DEFAULT '',
                t TEXT NOT NULL DEFAULT '',
                rw TEXT DEFAULT '',
                priority INTEGER NOT NULL DEFAULT 0,
                PRIMARY KEY(ow, t)
            )
        """
            )

            // 3. 迁移数据（OR IGNORE 跳过违反主键约束的行）
            db.execSQL(
                """
            INSERT OR IGNORE INTO vocabulary_new(ow, t, rw, priority)
            SELECT ow, COALESCE(t, ''), rw, priority FROM vocabulary
        """
            )

            // 4. 创建索引
            db.execSQL("CREATE INDEX IF NOT EXISTS index_vocabulary_ow ON vocabulary_new (ow)")
            db.execSQL("CREATE INDEX IF NOT EXISTS index_vocabulary_t ON vocabulary_new (t)")

            // 5. 替换旧表
            db.execSQL("DROP TABLE vocabulary")
            db.execSQL("ALTER TABLE vocabulary_new RENAME TO vocabulary")
        }
    }

    fun initDb(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            if (vocabularyDataBase == null) {
                vocabularyDataBase = Room.databaseBuilder(
                    context, VocabularyDataBase::class.java, DB_NAME
                )
                    .allowMainThreadQueries()
                    .apply {
                        addMigrations(MIGRATION_1_2)
                        addMigrations(MIGRATION_2_3)
                        addMigrations(MIGRATION_2_4)
                    }.fallbackToDestructiveMigration(true).addCallback(object :
                        RoomDatabase.Callback() {
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            super.onDestructiveMigration(db)
                            if (AppCache.cache.get(SearchConfigSource::class.java) != null) {
                                // These keys are PREF_VOCABULARY_MD5 plus "common" and "category",
                                // cleared because the tables they describe were just dropped.
                                SearchConfig.getPrefs().putString(
                                    "vocabulary_md5_common",
                                    ""
                                )

                                SearchConfig.getPrefs().putString(
                                    "vocabulary_md5_category",
                                    ""
                                )

                                Logger2.d(
                                    "VocabulayDbManager", "onDestructiveMigration: reset vocabulary md5"
                                )
                            }
                        }


                    }).build()
            }

            delay(300)
            // 初始化内存倒排索引
            val allVocabulary = getAllVocabulary()
            synchronized(this@VocabulayDbManager) {
            allVocabulary?.forEach {
                val type = it.type
                val ow = it.originWord.lowercase(Locale.getDefault())
                val rwString = it.rewrittenWord?.lowercase(Locale.getDefault())
                // Rows without rw are skipped entirely, so a widget row with null rw also gets no
                // priority entry.
                if (rwString != null) {
                    val rwSet = rwString.split(VocabularyRecaller.COMMA_REGEX).toSet()

                    if (type == "category") {
                        // Pieces here keep their case, while the inverted index keys below are
                        // lowercased.
                        categoryValueCache[ow] = rwSet
                    } else if (type == "widget") {
                        widgetPriorityCache[ow] = it.priority
                    }
                    // Builds type -> piece -> original words, e.g. a widget row ow "Weather" whose
                    // rw splits into "climate" adds "weather" to widget["climate"]; types outside
                    // the five map keys are ignored.
                    rwSet.forEach { value ->
                        (vocabularyInvertedMaps[type]?.getOrPut(value.lowercase(Locale.getDefault()))
                        { mutableSetOf() } as? LinkedHashSet<String>)?.add(ow)
                    }
                }
            }
            }
        }
    }


    /**
     * Retrieves all vocabulary items related to a common type from the database.
     *
     * @return A list of vocabulary items with the common type, or null if the database is not initialized.
     */
    fun getCommonVocabulary(type: String): List<VocabularyBean>? {
        return vocabularyDataBase?.vocabularyDao()?.getCommonVocabulary(type)
    }

    fun getAllVocabulary(): List<VocabularyBean>? {
        return vocabularyDataBase?.vocabularyDao()?.getAllVocabulary()
    }


    /**
     * Retrieves all vocabulary items with a specific type and original word from the database.
     *
     * @param type The type of vocabulary items to retrieve.
     * @param ow   The original word of the vocabulary item to retrieve.
     * @return A list of vocabulary items with the specified type and original word,
     * or null if the database is not initialized.
     */
    fun getVocabulary(type: String, ow: String): List<VocabularyBean>? {
        return vocabularyDataBase?.vocabularyDao()?.getVocabulary(type, ow)
    }

    fun deleteItems(vocabularyBeans: List<VocabularyBean>) {
        vocabularyDataBase?.vocabularyDao()?.deleteItems(vocabularyBeans)

    }

    /**
     * Inserts a list of vocabulary items into the database.
     *
     * @param vocabularyBeans The list of vocabulary items to insert.
     */
    fun insertVocabulary(vocabularyBeans: List<VocabularyBean>) {
        vocabularyDataBase?.vocabularyDao()?.insertVocabulary(vocabularyBeans)

    }

    //--------------------内存缓存----------------------
    private val categoryValueCache = hashMapOf<String, Set<String>>()
    // widget 词的优先级缓存（ow -> priority），不持久化
    private val widgetPriorityCache = hashMapOf<String, Int>()

    // 全局内存倒排索引：type -> Map< word, Set<ow> >
    private val vocabularyInvertedMaps =
        hashMapOf<String, HashMap<String, Set<String>>>(
            Pair("common", hashMapOf()),
            Pair("category", hashMapOf()),
            Pair("multi_lang", hashMapOf()),
            Pair("widget", hashMapOf()),
            Pair("toggle", hashMapOf())
        )

    //--------------------------------切换词----------------------------------------------
    fun getToggleRw(
        ow: String
    ): Set<String> {
        // Despite the name, the lowercased word is matched against split rw pieces and the
        // original words mapped to it are returned.
        val key = ow.lowercase(Locale.getDefault())
        return synchronized(this) { vocabularyInvertedMaps["toggle"]?.get(key)?.toSet() } ?: emptySet()//取出映射词

    }

    //--------------------------------小组件分类----------------------------------------------
    fun getWidgetRw(
        ow: String
    ): Map<String, Set<String>> {
        val key = ow.lowercase(Locale.getDefault())
        val map = vocabularyInvertedMaps["widget"]
        if (map != null) synchronized(this) {
            // Matches by prefix, so an empty query matches every key.
            val cateValuesContained =
                map.filter { (k, _) -> k.startsWith(key) }
            // Index sets are never empty, since each is created by getOrPut just before an add, so
            // minWidgetPriority cannot throw here. Ties keep the first entry in map order, and a
            // word with no priority counts as 0.
            val minEntry =
                cateValuesContained.minByOrNull {
                    minWidgetPriority(it.value)
                } ?: return emptyMap()
            // 计算该特定命中的 key 对应的 values 集合中【最小的优先级】
            // 比如 cI 命中 climate，我们把 [climate, weather,...] 里面权重最小的取出来
            val bestRw = minEntry.value.minBy {
                widgetPriorityCache[it] ?: 0
            }

            // Example: widget {"climate": {"weather", "air"}, "clock": {"time"}} with priorities
            // weather=2, air=1, time=3; query "Cl" gives {"climate": {"air"}}.
            return mapOf(minEntry.key to setOf(bestRw))
        }
        return emptyMap()
    }

    // 取出 values 中最小的 widget 优先级，values 为空时抛出 NoSuchElementException
    private fun minWidgetPriority(values: Set<String>): Int {
        return values.minOf { widgetPriorityCache[it] ?: 0 }
    }

//--------------------------------多模词----------------------------------------------

    /**
     * Returns the original words mapped to the given word in the in-memory inverted index of a type.
     *
     * @param type The vocabulary type whose inverted index is used.
     * @param ow   The word to look up.
     * @return The mapped original words, or an empty set if there are none.
     */
    fun getVocabularyRw(
        type: String, ow: String
    ): Set<String> {
        val key = ow.lowercase(Locale.getDefault())
        return synchronized(this) { vocabularyInvertedMaps[type]?.get(key)?.toSet() } ?: emptySet()//取出映射词

    }

    /**
     * 仅查询标签，不获取详细信息
     * key -> rw
     */
    fun searchCategoryWithKey(
        query: String
    ): Set<String> {
        val key = query.lowercase(Locale.getDefault())
        return (synchronized(this) { categoryValueCache[key] } ?: emptySet())

    }


    /**
     * 仅查询标签，不获取详细信息
     * value扩展
     * values -> keys -> values
     */
    fun searchCategoryWithValues(
        query: String
    ): Set<String> {

        val map = vocabularyInvertedMaps["category"] ?: emptyMap()
        // Every ow in the category index came from a row that also set categoryValueCache[ow], so
        // the lookup is non-null. Example: a category row "music" whose rw splits into "song" and
        // "audio" makes query "Song" return {"song", "audio"}.
        return synchronized(this) { map[query.lowercase(Locale.getDefault())]?.associateWith {
            categoryValueCache[it]!!
        }?.values?.flatMap { it }?.toSet() ?: emptySet() }
    }

    fun clearDB(type: String) {
        vocabularyDataBase?.vocabularyDao()?.clearDB(type)
    }


}
