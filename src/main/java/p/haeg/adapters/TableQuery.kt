package p.haeg.adapters

import android.content.ContentValues

/**
 * One read, write or delete on a table of the SDK's database. Each column is compared with the
 * argument at the same index; a column given twice in a row bounds a range (first <= value <=
 * second). values are the row a write stores.
 */
class TableQuery(
    val table: String,
    val columns: Array<String>,
    val args: Array<String>,
    val comparison: Comparison = Comparison.EQUAL,
    val sortOrder: SortOrder? = null,
    val orderBy: String? = null,
    val limit: Int? = null,
    val values: ContentValues? = null,
) {
    constructor(table: String, columns: Array<String>, args: Array<String>, values: ContentValues) :
        this(table, columns, args, Comparison.EQUAL, null, null, null, values)

    enum class Comparison(val sql: String) { EQUAL("="), NOT_EQUAL("!=") }

    enum class SortOrder(val sql: String) { ASCENDING("ASC"), DESCENDING("DESC") }

    fun selection(): String {
        val parts = ArrayList<String>()
        var i = 0
        while (i < columns.size) {
            if (i + 1 < columns.size && columns[i + 1] == columns[i]) {
                parts.add("${columns[i]} >= ? AND ${columns[i]} <= ?")
                i += 2
            } else {
                parts.add("${columns[i]} ${comparison.sql} ?")
                i++
            }
        }
        return parts.joinToString(" AND ")
    }

    fun order(): String? = orderBy?.let { "$it ${(sortOrder ?: SortOrder.ASCENDING).sql}" }
}
