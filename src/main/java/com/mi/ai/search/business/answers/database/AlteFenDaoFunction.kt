/*
 * Reads and deletes rows of a Room-managed SQLite database by hand, and also matches an app
 * configuration by package name, all through one function object whose behaviour is fixed when it
 * is built. The index string is the key for every branch: a session id for type 0, a history
 * keyword for types 9 and 10, and a package name for every other type. Each database branch
 * prepares its own statement, binds index as its single parameter, and closes the statement in a
 * finally block whether the branch returns or throws. Callers must pass the input kind that
 * matches the type, since each branch casts it without checking.
 */
package com.mi.ai.search.business.answers.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AiAnswerSource
import com.mi.ai.search.business.answers.bean.AlteFenResult
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.selletec.ui.globalsearch.searchable.SearchableSourceManager
import com.mi.selletec.ui.globalsearch.zeroPage.history.History

// One-argument function shared by several callers; type selects which body runs on the string argument.
class AlteFenDaoFunction(@JvmField val index: String, @JvmField val type: Int) : (Any?) -> Any? {

    /**
     * The decoder argument is neither stored nor used; this constructor always builds a type 0
     * instance, which loads the answers of the session named by index.
     */
    constructor(alteFenDao: ImageParserDecoder, index: String) : this(index, 0)

    /**
     * The input is a SQLiteConnection for types 0 to 10 and an AppConfig for any other type; a
     * mismatched input throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        // Only 0, 9 and 10 have their own branches; types 1 to 8, like any other value, reach the
        // else branch and expect an AppConfig.
        when (type) {
            0 -> {
                // Returns every answer stored for one session, as a list in the order the rows
                // come back.
                val statement = (input as SQLiteConnection).prepare("SELECT * FROM ai_answers where sessionId = ?")
                val sessionId = index
                try {
                    statement.bindText(1, sessionId)
                    // Column positions are looked up once, before the loop; a missing column
                    // throws before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val questionIndex = getColumnIndexOrThrow(statement, "question")
                    val resultIndex = getColumnIndexOrThrow(statement, "result")
                    val relatedQuestionsIndex = getColumnIndexOrThrow(statement, "related_questions")
                    val additionalQuestionIndex = getColumnIndexOrThrow(statement, "additionalQuestion")
                    val likeIndex = getColumnIndexOrThrow(statement, "like")
                    val notLikeIndex = getColumnIndexOrThrow(statement, "notLike")
                    val sourceIndex = getColumnIndexOrThrow(statement, "source")
                    val isReportedIndex = getColumnIndexOrThrow(statement, "isReported")
                    val startReadTimeIndex = getColumnIndexOrThrow(statement, "startReadTime")
                    val sessionIdIndex = getColumnIndexOrThrow(statement, "sessionId")
                    val answerIndexIndex = getColumnIndexOrThrow(statement, "index")
                    val timeIndex = getColumnIndexOrThrow(statement, "time")
                    val fileListIndex = getColumnIndexOrThrow(statement, "fileList")
                    val fileTypeIndex = getColumnIndexOrThrow(statement, "fileType")
                    val list = ArrayList<AlteFenTableBean>()
                    while (statement.step()) {
                        // The id is read as a 64-bit integer and narrowed to Int.
                        val id = statement.getLong(idIndex).toInt()
                        val question = if (statement.isNull(questionIndex)) null else statement.getText(questionIndex)
                        val resultJson = if (statement.isNull(resultIndex)) null else statement.getText(resultIndex)
                        // A null result column gives a null JSON string, which Gson turns into a
                        // null result rather than failing.
                        val result = Gson().fromJson(resultJson, AlteFenResult::class.java)
                        val relatedQuestionsJson =
                            if (statement.isNull(relatedQuestionsIndex)) null else statement.getText(relatedQuestionsIndex)
                        val relatedQuestions: List<String>? = if (relatedQuestionsJson != null) {
                            // Gson needs a full Type rather than a class to build a List<String>,
                            // so the element type is supplied here.
                            val listType = StringListTypeToken().type
                            Gson().fromJson<List<String>>(relatedQuestionsJson, listType)
                        } else {
                            null
                        }
                        val additionalQuestion =
                            if (statement.isNull(additionalQuestionIndex)) null else statement.getText(additionalQuestionIndex)
                        // Flags are stored as integers: 0 maps to false and any other value, such
                        // as 1 or 2, maps to true.
                        val like = statement.getLong(likeIndex).toInt() != 0
                        val notLike = statement.getLong(notLikeIndex).toInt() != 0
                        val sourceJson = if (statement.isNull(sourceIndex)) null else statement.getText(sourceIndex)
                        val source = Gson().fromJson(sourceJson, AiAnswerSource::class.java)
                        val isReported = statement.getLong(isReportedIndex).toInt() != 0
                        val startReadTime = statement.getLong(startReadTimeIndex)
                        val answerSessionId =
                            if (statement.isNull(sessionIdIndex)) null else statement.getText(sessionIdIndex)
                        val answerIndex = statement.getLong(answerIndexIndex).toInt()
                        val time = statement.getLong(timeIndex)
                        val pickFileBean: PickFileBean?
                        if (statement.isNull(fileListIndex) && statement.isNull(fileTypeIndex)) {
                            pickFileBean = null
                        } else {
                            val fileListJson =
                                if (statement.isNull(fileListIndex)) null else statement.getText(fileListIndex)
                            // The database's own converter (AlteFenTypeConverter), which wrote the column.
                            val fileList = AlteFenTypeConverter().toFileInfoList(fileListJson)
                            val fileTypeName =
                                if (statement.isNull(fileTypeIndex)) null else statement.getText(fileTypeIndex)
                            var fileType: PickFileType? = null
                            if (fileTypeName != null) {
                                // valueOf needs the exact name of an enum constant and throws
                                // IllegalArgumentException for any other text.
                                fileType = PickFileType.valueOf(fileTypeName)
                            }
                            // PickFileBean's fields are non-null: a row with only one of the two
                            // columns set throws here.
                            pickFileBean = PickFileBean(fileList as MutableList<FileInfo>, fileType!!)
                        }
                        // The question column must be non-null; a row without one throws here and
                        // ends the whole query.
                        list.add(
                            AlteFenTableBean(
                                id, question!!, pickFileBean, result, relatedQuestions, additionalQuestion, like,
                                notLike, source, isReported, startReadTime, answerSessionId, answerIndex, time
                            )
                        )
                    }
                    // A session id with no matching rows yields an empty list, not null.
                    return list
                } finally {
                    statement.close()
                }
            }
            9 -> {
                // Removes every history row whose keyword equals index; the branch returns
                // nothing.
                val statement = (input as SQLiteConnection).prepare("DELETE FROM history_info where keyword = ?")
                val keyword = index
                try {
                    if (keyword == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, keyword)
                    }
                    // A DELETE produces no result rows, so a single step runs it to completion.
                    statement.step()
                } finally {
                    statement.close()
                }
                return null
            }
            10 -> {
                // Looks up one history entry by keyword and returns null when none matches.
                val statement = (input as SQLiteConnection).prepare("SELECT * FROM history_info where keyword = ?")
                val keyword = index
                var history: History? = null
                try {
                    statement.bindText(1, keyword)
                    val idIndex = getColumnIndexOrThrow(statement, "_id")
                    val keywordIndex = getColumnIndexOrThrow(statement, "keyword")
                    val timeIndex = getColumnIndexOrThrow(statement, "time")
                    // Only the first matching row is read; any later rows with the same keyword
                    // are ignored.
                    if (statement.step()) {
                        // Each column may be null and is passed into History as null.
                        val id = if (statement.isNull(idIndex)) null else statement.getLong(idIndex).toInt()
                        val keywordValue = if (statement.isNull(keywordIndex)) null else statement.getText(keywordIndex)
                        val time = if (statement.isNull(timeIndex)) null else statement.getLong(timeIndex)
                        history = History(id, keywordValue, time)
                    }
                } finally {
                    statement.close()
                }
                return history
            }
            else -> {
                // Returns a Boolean, true only when the config's package name equals index
                // exactly.
                return (input as SearchableSourceManager.AppConfig).packageName == index
            }
        }
    }
}
