/*
 * Holds one Room database in a shared field and converts between stored rows and LiveData-backed
 * AlteFenBean objects. initDb must run first: it builds the database on an IO coroutine, and until
 * that finishes every DAO call here stops at the null database, so loadAnswers returns null and
 * saveAnswer writes nothing.
 */
package com.mi.ai.search.business.answers.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenTableBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 使用 Room框架完成数据库相关操作
 *
 */
object AlteFenDialogueDBManager {
    private const val DB_NAME = "altefen.db"

    /**
     * Stays null until the coroutine in initDb assigns it.
     */
    var database: AlteFenDialogueDB? = null

    fun initDb(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            // 只有在实例为空时才创建一个新的 AlteFenDialogueDB
            if (database == null) {
                val roomBuilder: RoomDatabase.Builder<AlteFenDialogueDB> = Room.databaseBuilder(
                    context,
                    AlteFenDialogueDB::class.java,
                    DB_NAME
                )
                // Needed because loadAnswers and saveAnswer query the DAO synchronously on
                // whatever thread calls them.
                roomBuilder.allowMainThreadQueries()
                roomBuilder.addCallback(AlteFenDbCallback())
                database = roomBuilder.build()
            }
        }
    }

    /**
     * 加载数据库
     *
     * @return 对话list实体
     */
    fun loadAnswers(): ArrayList<AlteFenBean>? {
        return toBeanList(database?.dialogueDao()?.query())
    }

    /**
     * 保存对话到数据库
     *
     * @param bean 对话实体
     */
    fun saveAnswer(bean: AlteFenBean) {
        // Beans without a sessionId are not saved.
        bean.sessionId?.let { sessionId ->
            val tableBean = AlteFenTableBean(
                id = 0,
                question = bean.question,
                pickFileBean = bean.pickFileBean,
                result = bean.result.value,
                relatedQuestions = bean.relatedQuestions.value,
                additionalQuestion = bean.additionalQuestion.value,
                source = bean.source.value,
                sessionId = bean.sessionId,
                index = bean.index,
                time = bean.time
            )
            // If existCurrent reports a row for this session and index, removeCurrentItem is
            // called with the same pair before the insert.
            val existCurrent = database?.dialogueDao()?.existCurrent(sessionId, tableBean.index)
            if (existCurrent == true) {
                database?.dialogueDao()?.removeCurrentItem(sessionId, tableBean.index)
            }
            // From index 2 on, removeNextItem also runs with the bean's time and session id; index
            // 1 skips it.
            if (tableBean.index > 1) {
                database?.dialogueDao()?.removeNextItem(bean.time, sessionId)
            }
            database?.dialogueDao()?.insert(tableBean)
        }

    }

    fun toBeanList(list: List<AlteFenTableBean>?): ArrayList<AlteFenBean>? {
        // Null and empty input both yield null, so callers cannot tell a missing database from an
        // empty table.
        if (list.isNullOrEmpty()) {
            return null
        }
        val dialogueBeans = ArrayList<AlteFenBean>(list.size)
        for (item in list) {
            var relatedQuestions = item.relatedQuestions
            // A stored list of exactly [""] becomes an empty list, while ["", "a"] is kept as is.
            if (relatedQuestions?.size == 1 && relatedQuestions[0] == "") {
                relatedQuestions = emptyList()
            }
            val bean = AlteFenBean(
                question = item.question,
                pickFileBean = item.pickFileBean,
                result = MutableLiveData(item.result),
                relatedQuestions = MutableLiveData(relatedQuestions),
                additionalQuestion = MutableLiveData(item.additionalQuestion),
                source = if (item.source == null) MutableLiveData() else MutableLiveData(item.source),
                sessionId = item.sessionId,
                index = item.index,
                time = item.time
            )
            dialogueBeans.add(bean)
        }
        return dialogueBeans
    }
}
