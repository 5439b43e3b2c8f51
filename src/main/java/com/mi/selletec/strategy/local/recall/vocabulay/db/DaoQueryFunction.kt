/*
 * Runs one of three operations on its input, chosen by kind and bound to the fixed argument
 * string. Kind 4 looks up a single history row by keyword. Kind 2 loads every AI-answer row for a
 * session and turns its text, JSON and file columns into beans. Every other kind combines an input
 * text with the argument. Both query kinds prepare a statement on the caller's connection, bind
 * argument to its only placeholder, resolve column indexes before stepping, and close the
 * statement in finally.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AiAnswerSource
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean
import com.mi.ai.search.business.answers.bean.FileInfo
import com.mi.ai.search.business.answers.bean.PickFileBean
import com.mi.ai.search.business.answers.bean.PickFileType
import com.mi.selletec.ui.globalsearch.zeroPage.history.History
import com.mi.ai.search.business.answers.database.AlteFenTypeConverter

/**
 * Single-argument function whose work is chosen by [kind]: one of several
 * database queries bound to [argument], or merging a text with [argument].
 */
class DaoQueryFunction(
    @JvmField val argument: String,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * p1 must match the kind: a SQLiteConnection for 2 and 4, a String otherwise. Any other type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
            // Looks up history by keyword and returns only the first matching row as a History, or
            // null when no row matches.
            4 -> {
                val connection = p1 as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM history_info where keyword = ?")
                try {
                    stmt.bindText(1, argument)
                    // Column indexes are resolved once, before stepping, and getColumnIndexOrThrow
                    // throws if the table lacks a named column.
                    val idIndex = getColumnIndexOrThrow(stmt, "_id")
                    val keywordIndex = getColumnIndexOrThrow(stmt, "keyword")
                    val timeIndex = getColumnIndexOrThrow(stmt, "time")
                    // A single step reads only the first row; any further rows with the same
                    // keyword are ignored.
                    if (stmt.step()) {
                        // The 64-bit _id is narrowed with toInt, so only its low 32 bits survive;
                        // a NULL _id stays null.
                        val id = if (stmt.isNull(idIndex)) null else stmt.getLong(idIndex).toInt()
                        val keyword = if (stmt.isNull(keywordIndex)) {
                            null
                        } else {
                            stmt.getText(keywordIndex)
                        }
                        val time = if (stmt.isNull(timeIndex)) {
                            null
                        } else {
                            stmt.getLong(timeIndex)
                        }
                        History(id, keyword, time)
                    } else {
                        null
                    }
                } finally {
                    // Runs whether mapping succeeds or throws, so the prepared statement is
                    // released on every path.
                    stmt.close()
                }
            }
            // Loads all answers whose sessionId equals argument, in the order the query returns
            // them; no match gives an empty list, not null.
            2 -> {
                val connection = p1 as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM ai_answers where sessionId = ?")
                val argument = argument
                try {
                    stmt.bindText(1, argument)
                    // Resolved once for all rows; a missing column throws here, before any row is
                    // read.
                    val idIndex = getColumnIndexOrThrow(stmt, "id")
                    val questionIndex = getColumnIndexOrThrow(stmt, "question")
                    val resultIndex = getColumnIndexOrThrow(stmt, "result")
                    val relatedQuestionsIndex = getColumnIndexOrThrow(stmt, "related_questions")
                    val additionalQuestionIndex = getColumnIndexOrThrow(stmt, "additionalQuestion")
                    val likeIndex = getColumnIndexOrThrow(stmt, "like")
                    val notLikeIndex = getColumnIndexOrThrow(stmt, "notLike")
                    val sourceIndex = getColumnIndexOrThrow(stmt, "source")
                    val isReportedIndex = getColumnIndexOrThrow(stmt, "isReported")
                    val startReadTimeIndex = getColumnIndexOrThrow(stmt, "startReadTime")
                    val sessionIdIndex = getColumnIndexOrThrow(stmt, "sessionId")
                    val indexIndex = getColumnIndexOrThrow(stmt, "index")
                    val timeIndex = getColumnIndexOrThrow(stmt, "time")
                    val fileListIndex = getColumnIndexOrThrow(stmt, "fileList")
                    val fileTypeIndex = getColumnIndexOrThrow(stmt, "fileType")
                    val list = ArrayList<AlteFenTableBean>()
                    // Each step maps one row into one AlteFenTableBean, so the list has exactly
                    // one element per matching row.
                    while (stmt.step()) {
                        // Unlike the text columns, the id, flag, time and index columns are read
                        // without a NULL check.
                        val id = stmt.getLong(idIndex).toInt()
                        val aiQuestion = if (stmt.isNull(questionIndex)) {
                            null
                        } else {
                            stmt.getText(questionIndex)
                        }
                        val aiResultStr = if (stmt.isNull(resultIndex)) {
                            null
                        } else {
                            stmt.getText(resultIndex)
                        }

                        // A NULL result column gives a null JSON string, which Gson turns into a
                        // null aiResult rather than throwing.
                        val aiResult = Gson().fromJson(aiResultStr, AlteFenResult::class.java)

                        val relateQuestionsStr = if (stmt.isNull(relatedQuestionsIndex)) {
                            null
                        } else {
                            stmt.getText(relatedQuestionsIndex)
                        }

                        // Decoded through a TypeToken so Gson builds a List of String, for example
                        // a stored ["a","b"] becomes a two-element list.
                        val relateQuestion = if (relateQuestionsStr != null) {
                            val listType = object : TypeToken<List<String>>() {}.type
                            Gson().fromJson<List<String>>(
                                relateQuestionsStr,
                                listType
                            )
                        } else {
                            null
                        }

                        val addQuestion = if (stmt.isNull(additionalQuestionIndex)) {
                            null
                        } else {
                            stmt.getText(additionalQuestionIndex)
                        }

                        // Any nonzero stored value counts as true, so 1 and 2 both give like =
                        // true and only 0 gives false.
                        val like = stmt.getLong(likeIndex).toInt() != 0

                        val notLike = stmt.getLong(notLikeIndex).toInt() != 0

                        val sourceStr = if (stmt.isNull(sourceIndex)) {
                            null
                        } else {
                            stmt.getText(sourceIndex)
                        }
                        val source = Gson().fromJson(
                            sourceStr,
                            AiAnswerSource::class.java
                        )

                        val isReport = stmt.getLong(isReportedIndex).toInt() != 0

                        // Read as a raw 64-bit value; getLong is called without an isNull check.
                        val startReadTime = stmt.getLong(startReadTimeIndex)

                        val sessionId = if (stmt.isNull(sessionIdIndex)) {
                            null
                        } else {
                            stmt.getText(sessionIdIndex)
                        }

                        val index = stmt.getLong(indexIndex).toInt()

                        val createTime = stmt.getLong(timeIndex)


                        // The bean is null only when both file columns are NULL. If just one is
                        // set, the other throws: PickFileBean holds neither as null.
                        val bean = if (stmt.isNull(fileListIndex) && stmt.isNull(fileTypeIndex)) {
                            null
                        } else {
                            val fileList = if (stmt.isNull(fileListIndex)) {
                                null
                            } else {
                                stmt.getText(fileListIndex)
                            }
                            val fileType = if (stmt.isNull(fileTypeIndex)) {
                                null
                            } else {
                                stmt.getText(fileTypeIndex)
                            }

                            // PickFileType.valueOf needs the stored text to match a constant name
                            // exactly and throws IllegalArgumentException otherwise.
                            PickFileBean(
                                AlteFenTypeConverter().toFileInfoList(fileList) as MutableList<FileInfo>,
                                PickFileType.valueOf(fileType!!)
                            )
                        }

                        // aiQuestion is force-unwrapped, so a row with a NULL question throws
                        // NullPointerException and the whole call fails.
                        val answersBean =
                            AlteFenTableBean(
                                id,
                                aiQuestion!!,
                                bean,
                                aiResult,
                                relateQuestion,
                                addQuestion,
                                like,
                                notLike,
                                source,
                                isReport,
                                startReadTime,
                                sessionId,
                                index,
                                createTime
                            )
                        list.add(answersBean)
                    }
                    // The list is the try block's value, so it is fully built before finally
                    // closes the statement.
                    list
                } finally {
                    stmt.close()
                }
            }
            else -> {
                // Plain-text kinds accept only a String; there is no connection here.
                val text = p1 as String
                // Blank means empty or whitespace-only, so "  " takes this branch just like "".
                if (text.isBlank()) {
                    val argument = argument
                    // Keeps the longer of text and argument, and ties go to text: text "   " with
                    // argument "ab" gives "   ", text "" with argument "ab" gives "ab".
                    if (text.length >= argument.length) text else argument
                } else {
                    // A non-blank text is appended after argument, for example argument "foo" with
                    // text "bar" gives "foobar".
                    argument + text
                }
            }
        }
}
