/*
 * Wraps two callbacks in one (Any) -> Any? function, with type choosing how the argument and the
 * three held values are cast; type 0 returns Unit, and any other type returns the DAO query's
 * result.
 */
package com.mi.ai.search.business.answers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.bean.AlteFenStatus
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl
import androidx.sqlite.SQLiteConnection

class AnswersCallback2(val first: Any, val type: Int, val second: Any, val third: Any) : (Any) -> Any? {
    override fun invoke(data: Any): Any? {
        when(type){
            0->{
                val newData = data as List<String>
                if (newData.isNotEmpty()) {
                    (first as QuestionAdapter).setNewData(newData)
                    // The list becomes visible only once the answer has stopped; an empty list
                    // changes nothing, not even visibility.
                    if ((second as AlteFenBean).result.value?.status == AlteFenStatus.STOP) {
                        (third as RecyclerView).visibility = View.VISIBLE
                    }

                }
            }
            else->{
                val sqliteDatabase = data as SQLiteConnection
               return IntentItemDao_Impl.getGidGilTx(first as String,second as String,third as String,sqliteDatabase)
            }
        }
       return Unit
    }
}
