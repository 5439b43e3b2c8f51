/*
 * Acts as a one-argument function whose behaviour is picked by the integer kind fixed at
 * construction, so one class serves many unrelated call sites. Most bodies take a SQLiteConnection
 * or SQLiteStatement and follow one pattern: prepare SQL, look up column indices by name, step
 * through rows building beans, and close the statement in a finally block so it is released even
 * when reading throws. Other bodies hand the connection to static DAO task methods, read a video
 * thumbnail, turn a value into text, or test a Channel. Kind is the only state the instance holds
 * between calls.
 */
package androidx.camera.lifecycle

import app.util4.Logger2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.ai.search.business.answers.database.ImageParserDecoder
import com.mi.selletec.settings.bean.SettingsBean
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabularyDao_Impl
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao_Impl
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.history.History
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao_Impl
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao_Impl
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.database.AlteFenTypeConverter
import app.media.model.VideoItem2
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Each body chosen by kind casts o to its own type, so passing an argument of the wrong type for the
 * selected body throws ClassCastException.
 */
class MultiFunction1 : (Any?) -> Any? {
    // Selects which of the bundled bodies invoke runs.
    @JvmField
    val kind: Int

    /**
     * Any int is accepted; a value with no matching branch in invoke runs the picker-stream query.
     */
    constructor(type: Int) {
        kind = type
    }

    /**
     * Fixes kind to 4, the ai_answers query; the decoder argument is neither stored nor read.
     */
    constructor(decoder: ImageParserDecoder) {
        kind = 4
    }

    /**
     * Any kind outside 1 to 7, 9 to 13, 18 to 22 and 26 to 28 falls to the last branch, which treats o as a SQLiteConnection.
     */
    override fun invoke(o: Any?): Any? {
        // Each branch returns its own result type, typed as Any?; the delete bodies for kinds 6
        // and 19 return null.
        return when (kind) {
            // Advances the statement one row and returns the Boolean from step, which is true when
            // a row is available.
            1 -> (o as SQLiteStatement).step()
            2 -> {
                val statement = o as SQLiteStatement
                // Reads the first column of each remaining row as an Int, and the set drops
                // repeats, so rows 3, 3, 5 give a set of 3 and 5.
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            3 -> (o as VideoItem2).thumb
            4 -> {
                // Only rows whose index column equals 1 are loaded; the column is quoted with
                // backticks because INDEX is an SQL keyword.
                val statement = (o as SQLiteConnection).prepare("SELECT * FROM ai_answers where `index` = 1")
                val answers = ArrayList<AlteFenTableBean>()
                try {
                    // Indices are resolved by name once before the loop, and getColumnIndexOrThrow
                    // fails at once if the result lacks any listed column.
                    val cursorId = androidx.room.util.getColumnIndexOrThrow(statement, "id")
                    val cursorQuestion = androidx.room.util.getColumnIndexOrThrow(statement, "question")
                    val cursorResult = androidx.room.util.getColumnIndexOrThrow(statement, "result")
                    val cursorRelatedQuestions = androidx.room.util.getColumnIndexOrThrow(statement, "related_questions")
                    val cursorAdditionalQuestion = androidx.room.util.getColumnIndexOrThrow(statement, "additionalQuestion")
                    val cursorLike = androidx.room.util.getColumnIndexOrThrow(statement, "like")
                    val cursorNotLike = androidx.room.util.getColumnIndexOrThrow(statement, "notLike")
                    val cursorSource = androidx.room.util.getColumnIndexOrThrow(statement, "source")
                    val cursorIsReported = androidx.room.util.getColumnIndexOrThrow(statement, "isReported")
                    val cursorStartReadTime = androidx.room.util.getColumnIndexOrThrow(statement, "startReadTime")
                    val cursorSessionId = androidx.room.util.getColumnIndexOrThrow(statement, "sessionId")
                    val cursorIndex = androidx.room.util.getColumnIndexOrThrow(statement, "index")
                    val cursorTime = androidx.room.util.getColumnIndexOrThrow(statement, "time")
                    val cursorFileList = androidx.room.util.getColumnIndexOrThrow(statement, "fileList")
                    val cursorFileType = androidx.room.util.getColumnIndexOrThrow(statement, "fileType")
                    // Each step moves to the next row and the loop ends when step returns false,
                    // so an empty result yields an empty list.
                    while (statement.step()) {
                        val id = statement.getLong(cursorId).toInt()
                        val question = if (statement.isNull(cursorQuestion)) null else statement.getText(cursorQuestion)
                        val resultJson = if (statement.isNull(cursorResult)) null else statement.getText(cursorResult)
                        // Gson returns null for a null JSON string, so a NULL result column gives
                        // a null result.
                        val result = Gson().fromJson(resultJson, AlteFenResult::class.java)
                        val relatedJson: String?
                        if (statement.isNull(cursorRelatedQuestions)) {
                            relatedJson = null
                        } else {
                            relatedJson = statement.getText(cursorRelatedQuestions)
                        }
                        val relatedQuestions: List<String>?
                        if (relatedJson != null) {
                            // The TypeToken keeps the List<String> element type, which a plain
                            // class literal would lose to erasure.
                            val listType = object : TypeToken<List<String>>() {}.type
                            relatedQuestions = Gson().fromJson<List<String>>(relatedJson, listType)
                        } else {
                            relatedQuestions = null
                        }
                        val additionalQuestion =
                            if (statement.isNull(cursorAdditionalQuestion)) null else statement.getText(cursorAdditionalQuestion)
                        // Integer flags are read as booleans: any non-zero value is true and 0 is
                        // false.
                        val like = statement.getLong(cursorLike).toInt() != 0
                        val notLike = statement.getLong(cursorNotLike).toInt() != 0
                        val sourceJson = if (statement.isNull(cursorSource)) null else statement.getText(cursorSource)
                        val source = Gson().fromJson(sourceJson, AiAnswerSource::class.java)
                        val isReported = statement.getLong(cursorIsReported).toInt() != 0
                        val startReadTime = statement.getLong(cursorStartReadTime)
                        val sessionId = if (statement.isNull(cursorSessionId)) null else statement.getText(cursorSessionId)
                        val index = statement.getLong(cursorIndex).toInt()
                        val time = statement.getLong(cursorTime)
                        val fileInfo: PickFileBean?
                        if (statement.isNull(cursorFileList) && statement.isNull(cursorFileType)) {
                            fileInfo = null
                        } else {
                            val fileList = AlteFenTypeConverter().toFileInfoList(
                                if (statement.isNull(cursorFileList)) null else statement.getText(cursorFileList)
                            ) as MutableList<FileInfo>
                            val fileTypeName: String?
                            if (statement.isNull(cursorFileType)) {
                                fileTypeName = null
                            } else {
                                fileTypeName = statement.getText(cursorFileType)
                            }
                            var fileType: PickFileType? = null
                            if (fileTypeName != null) {
                                // valueOf needs the stored text to match a PickFileType constant
                                // name exactly, otherwise it throws IllegalArgumentException.
                                fileType = PickFileType.valueOf(fileTypeName)
                            }
                            // Requires fileType to be set whenever this branch runs; a row with
                            // fileList but a NULL fileType throws NullPointerException here.
                            fileInfo = PickFileBean(fileList, fileType!!)
                        }
                        // question must be non-null, so a row with a NULL question throws before
                        // anything is added for it.
                        answers.add(
                            AlteFenTableBean(
                                id,
                                question!!,
                                fileInfo,
                                result,
                                relatedQuestions,
                                additionalQuestion,
                                like,
                                notLike,
                                source,
                                isReported,
                                startReadTime,
                                sessionId,
                                index,
                                time
                            )
                        )
                    }
                } finally {
                    // Closing in finally releases the statement even when a column lookup, JSON
                    // parse or null check throws.
                    statement.close()
                }
                answers
            }
            // Returns the string form of o, or the text "null" when o is null.
            5 -> o?.toString() ?: "null"
            6 -> {
                // Removes every row from settings and returns null; a single step runs the
                // statement.
                val statement = (o as SQLiteConnection).prepare("DELETE FROM settings")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                null
            }
            7 -> {
                // Loads all settings rows in whatever order SQLite returns them, since there is no
                // ORDER BY.
                val statement = (o as SQLiteConnection).prepare("SELECT * FROM settings ")
                val settings = ArrayList<SettingsBean>()
                try {
                    val cursorId = androidx.room.util.getColumnIndexOrThrow(statement, "id")
                    val cursorTitle = androidx.room.util.getColumnIndexOrThrow(statement, "title")
                    val cursorPath = androidx.room.util.getColumnIndexOrThrow(statement, "path")
                    val cursorResource = androidx.room.util.getColumnIndexOrThrow(statement, "resource")
                    val cursorIntent = androidx.room.util.getColumnIndexOrThrow(statement, "intent")
                    while (statement.step()) {
                        val title = if (statement.isNull(cursorTitle)) null else statement.getText(cursorTitle)
                        val path = if (statement.isNull(cursorPath)) null else statement.getText(cursorPath)
                        val resource = if (statement.isNull(cursorResource)) null else statement.getText(cursorResource)
                        var intent: String? = null
                        if (!statement.isNull(cursorIntent)) {
                            intent = statement.getText(cursorIntent)
                        }
                        val bean = SettingsBean(title, path, resource, intent)
                        // The id is not a constructor argument, so it is assigned after the bean
                        // is built.
                        bean.id = statement.getLong(cursorId).toInt()
                        settings.add(bean)
                    }
                } finally {
                    statement.close()
                }
                settings
            }
            // Kinds 9 to 13 hand the connection to static DAO task methods and return whatever
            // those return.
            9 -> VocabularyDao_Impl.getAllVocabularyTask(o as SQLiteConnection)
            10 -> SearchCardDao_Impl.queryAllExposureCountTask(o as SQLiteConnection)
            11 -> SearchCardDao_Impl.getAllSearchCardsTask(o as SQLiteConnection)
            12 -> SearchCardDao_Impl.queryAllClickCountTask(o as SQLiteConnection)
            13 -> SearchCardDao_Impl.clearDBTask(o as SQLiteConnection)
            18 -> {
                // Fetches the ten most recent history entries, newest first; the limit is bound as
                // a parameter rather than written into the SQL.
                val statement = (o as SQLiteConnection).prepare("SELECT * FROM history_info ORDER BY time DESC LIMIT ?")
                val histories = ArrayList<History>()
                try {
                    // Binds 10 to the only ? placeholder; parameter indices start at 1.
                    statement.bindLong(1, 10L)
                    val cursorId = androidx.room.util.getColumnIndexOrThrow(statement, "_id")
                    val cursorKeyword = androidx.room.util.getColumnIndexOrThrow(statement, "keyword")
                    val cursorTime = androidx.room.util.getColumnIndexOrThrow(statement, "time")
                    while (statement.step()) {
                        // NULL columns map to null fields in History instead of 0 or empty values.
                        val historyId = if (statement.isNull(cursorId)) null else statement.getLong(cursorId).toInt()
                        val keyword = if (statement.isNull(cursorKeyword)) null else statement.getText(cursorKeyword)
                        var time: Long? = null
                        if (!statement.isNull(cursorTime)) {
                            time = statement.getLong(cursorTime)
                        }
                        histories.add(History(historyId, keyword, time))
                    }
                } finally {
                    statement.close()
                }
                histories
            }
            19 -> {
                // Clears every row from history_info and returns null.
                val statement = (o as SQLiteConnection).prepare("DELETE FROM history_info")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                null
            }
            20 -> {
                // Uses the same query and mapping as kind 18 and returns up to ten of the newest
                // history entries.
                val statement = (o as SQLiteConnection).prepare("SELECT * FROM history_info ORDER BY time DESC LIMIT ?")
                val histories = ArrayList<History>()
                try {
                    statement.bindLong(1, 10L)
                    val cursorId = androidx.room.util.getColumnIndexOrThrow(statement, "_id")
                    val cursorKeyword = androidx.room.util.getColumnIndexOrThrow(statement, "keyword")
                    val cursorTime = androidx.room.util.getColumnIndexOrThrow(statement, "time")
                    while (statement.step()) {
                        val historyId = if (statement.isNull(cursorId)) null else statement.getLong(cursorId).toInt()
                        val keyword = if (statement.isNull(cursorKeyword)) null else statement.getText(cursorKeyword)
                        var time: Long? = null
                        if (!statement.isNull(cursorTime)) {
                            time = statement.getLong(cursorTime)
                        }
                        histories.add(History(historyId, keyword, time))
                    }
                } finally {
                    statement.close()
                }
                histories
            }
            21 -> {
                val channel = o as Channel
                val name = channel.name
                // Returns false only when both name and id are non-empty; otherwise it logs the
                // channel name and returns true.
                if (!name.isNullOrEmpty() && !channel.id.isNullOrEmpty()) {
                    false
                } else {
                    Logger2.i("NewsChannelManager", "remove channel: " + channel.name)
                    true
                }
            }
            // Kinds 22 and 26 to 28 also delegate to static DAO tasks and return their results.
            22 -> StackLocalCacheDao_Impl.getAllLocalRecordCacheTask(o as SQLiteConnection)
            26 -> WidgetInfoDao_Impl.runGetAll(o as SQLiteConnection)
            27 -> WidgetInfoDao_Impl.runClearDb(o as SQLiteConnection)
            28 -> WidgetInfoDao_Impl.runGetSize(o as SQLiteConnection)
            else -> PickerStreamDao_Impl.runQueryPickerStream(o as SQLiteConnection)
        }
    }
}
