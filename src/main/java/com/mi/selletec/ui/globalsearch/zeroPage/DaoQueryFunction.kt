/*
 * Acts as a one-argument function whose behaviour is picked by type, with arg as the fixed second
 * operand. Types 0 and 1 are predicates, types 2 to 9 pass arg and a SQLiteConnection to generated
 * DAO helpers, and type 10 always throws. Type 11 reads one day's step_detail rows, and any other
 * type deletes step_detail rows. p1 must be the class the chosen type casts it to, or the cast
 * throws.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.room.util.getColumnIndexOrThrow
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao_Impl
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl
import com.mi.globalminusscreen.service.health.steps.StepDetail
import androidx.sqlite.SQLiteConnection

class DaoQueryFunction(private val arg:Int, private val type:Int) :
    (Any?)->Any? {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                // True when p1 is at least arg: with arg 5, p1 of 3 gives false and p1 of 5 gives
                // true.
                return ((p1 as Int) >= arg)

            }
            1 -> {
                p1 as BranchMaskListItem<*>
                // Matches items whose itemType equals arg; the star projection leaves the item's
                // type argument unchecked.
                return p1.itemType == arg
            }
            2 -> {
                // Types 2 to 9 return whatever their DAO helper returns, so the caller must know
                // the result type for each type value.
                return StackLocalCacheDao_Impl.deleteLocalRecordCacheByIdTask(arg, p1 as SQLiteConnection)
            }
            3 -> {
                return StackLocalCacheDao_Impl.getLocalRecordCacheByIdTask(arg, p1 as SQLiteConnection)

            }
            4 -> {
                return WidgetAIAssistantInfoDao_Impl.queryOneByAppWidgetId(arg, p1 as SQLiteConnection)

            }
            5 -> {
                return WidgetAIAssistantInfoDao_Impl.deleteRowsByStackId(arg, p1 as SQLiteConnection)

            }
            6 -> {
                return WidgetAIAssistantInfoDao_Impl.queryAllByStackId(arg, p1 as SQLiteConnection)
            }
            7 -> {
                return WidgetInfoDao_Impl.runGetAllWidgetWithStackId(arg, p1 as SQLiteConnection)

            }
            8 -> {
                return WidgetInfoDao_Impl.runDeleteStack(arg, p1 as SQLiteConnection)

            }
            9 -> {
                return WidgetInfoDao_Impl.runGetOneByAppWidgetId(arg, p1 as SQLiteConnection)

            }
            10 -> {
                p1 as Int
                // p1 is cast only to enforce its type, and the exception names arg as the missing
                // index whatever p1 holds.
                throw IndexOutOfBoundsException("Collection doesn't contain element at index $arg.")
            }
            11 -> {
                p1 as SQLiteConnection
                // The day is bound as a parameter, not spliced into the SQL, and rows come back in
                // ascending beginTime order.
                val _statement = p1.prepare("SELECT * FROM step_detail WHERE julianDay = ? ORDER BY beginTime ASC")
                val _result = mutableListOf<StepDetail>()
                try {
                    var _argIndex = 1
                    _statement.bindLong(_argIndex, arg.toLong())
                    // Column positions are looked up once before the loop, and each lookup throws
                    // if its column is missing from the result.
                    val _columnIndexOfBeginTime = getColumnIndexOrThrow(_statement, "beginTime")
                    val _columnIndexOfEndTime = getColumnIndexOrThrow(_statement, "endTime")
                    val _columnIndexOfJulianDay = getColumnIndexOrThrow(_statement, "julianDay")
                    val _columnIndexOfMode = getColumnIndexOrThrow(_statement, "mode")
                    val _columnIndexOfSteps = getColumnIndexOrThrow(_statement, "steps")
                    val _columnIndexOfDistance = getColumnIndexOrThrow(_statement, "distance")
                    val _columnIndexOfSpeed = getColumnIndexOrThrow(_statement, "speed")
                    val _columnIndexOfConsumption = getColumnIndexOrThrow(_statement, "consumption")
                    while (_statement.step()) {
                        val _item: StepDetail = StepDetail()
                        val _tmpBeginTime: Long
                        _tmpBeginTime = _statement.getLong(_columnIndexOfBeginTime)
                        _item.setBeginTime(_tmpBeginTime)
                        val _tmpEndTime: Long
                        _tmpEndTime = _statement.getLong(_columnIndexOfEndTime)
                        _item.setEndTime(_tmpEndTime)
                        val _tmpJulianDay: Int
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits.
                        _tmpJulianDay = _statement.getLong(_columnIndexOfJulianDay).toInt()
_item.setJulianDay(_tmpJulianDay)
val _tmpMode: Int
_tmpMode = _statement.getLong(_columnIndexOfMode).toInt()
_item.setMode(_tmpMode)
val _tmpSteps: Int
_tmpSteps = _statement.getLong(_columnIndexOfSteps).toInt()
_item.setSteps(_tmpSteps)
val _tmpDistance: Float
// Real columns are read as Double and narrowed to Float, which loses precision beyond about seven
// significant digits.
_tmpDistance = _statement.getDouble(_columnIndexOfDistance).toFloat()
_item.setDistance(_tmpDistance)
val _tmpSpeed: Float
_tmpSpeed = _statement.getDouble(_columnIndexOfSpeed).toFloat()
_item.setSpeed(_tmpSpeed)
val _tmpConsumption: Float
_tmpConsumption = _statement.getDouble(_columnIndexOfConsumption).toFloat()
_item.setConsumption(_tmpConsumption)
_result.add(_item)
}
// An empty result set yields an empty list, never null.
return _result
} finally {
 // Closing in finally releases the statement even when a column lookup or a read throws.
 _statement.close()
}
                }
            else -> {
                p1 as SQLiteConnection
                // Deletes every day before arg: the lower bound 0 is inclusive and arg is
                // exclusive, so an arg of 5 removes julianDay 0 to 4.
                val _stmt = p1.prepare("DELETE FROM step_detail WHERE julianDay >= ? AND julianDay < ?")
                try {
                    var _argIndex = 1
                    _stmt.bindLong(_argIndex, 0.toLong())
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, arg.toLong())
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
        }

        // Only the delete branch reaches this line, since every other branch returns or throws.
        return null
            }



}
