/*
 * Holds one lazily built Room database and turns stored table rows into answer beans whose fields
 * are wrapped in LiveData. initDb builds the database on an IO coroutine and returns at once, so
 * database stays null until that work finishes and callers must expect null right after calling
 * it. toAnswerBeans does not use the database; it only maps lists, and it returns null rather than
 * an empty list for null or empty input.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.mi.ai.search.business.answers.database.AlteFenDatabaseCallback
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AlteFenDialogueDBManager {
    var database: AlteFenDialogueDB? = null
    fun initDb(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            if (database == null) {
                val builder = Room.databaseBuilder(
                    context,
                    AlteFenDialogueDB::class.java, "altefen.db"
                )
                // allowMainThreadQueries lets DAO calls be made from the main thread without Room
                // throwing.
                builder.allowMainThreadQueries()
                builder.addCallback(AlteFenDatabaseCallback(1))
                database = builder.build()
            }
        }
    }

    fun toAnswerBeans(list: List<AlteFenTableBean>?): ArrayList<AlteFenBean>? {
        if(list.isNullOrEmpty()) return null
        val result = ArrayList<AlteFenBean>(list.size)
        list.forEach {
            // A list holding exactly one empty string is read as no related questions, so [""]
            // becomes an empty list, while null stays null.
            val relateQ = it.relatedQuestions?.run {
                if (size == 1 && this[0] == "") emptyList() else this
            }
            result.add(
                AlteFenBean(
                    it.question, it.pickFileBean, result = MutableLiveData(it.result),
                    relatedQuestions = MutableLiveData(relateQ),
                    additionalQuestion = MutableLiveData(it.additionalQuestion),
                    source = if(it.source == null) MutableLiveData() else MutableLiveData(it.source),
                    sessionId = it.sessionId, time = it.time, index = it.index
                )
            )
        }
        return result
    }
}
