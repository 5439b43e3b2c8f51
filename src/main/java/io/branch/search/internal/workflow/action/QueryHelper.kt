/*
 * Shared helpers for both query actions: a binding resolver backed by a map of names to values,
 * and a row mapper that turns each cursor row into a map keyed by column name.
 */
package io.branch.search.internal.workflow.action

import android.database.Cursor
import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.ResultMapper

object QueryHelper {
	/**
	 * Names missing from the map and names mapped to null both resolve to null.
	 */
	fun createBindArgs(bindMap: Map<String, String?>) = object : BindingResolver() {
		override fun resolve(bindingName: String) = bindMap[bindingName]
	}

	val rowMapper: ResultMapper<Map<String, Any?>, List<Map<String, Any?>>> =
		object : ResultMapper<Map<String, Any?>, List<Map<String, Any?>>> {
		override fun readRow(cur: Cursor): Map<String, Any?> {
			// If two result columns share a name, the later column overwrites the earlier one in
			// the map.
			val row = HashMap<String, Any?>()
			for (i in 0 until cur.columnCount) {
				val name = cur.getColumnName(i)
				// Values keep their SQLite storage type. INTEGER becomes Long, FLOAT becomes
				// Double, TEXT becomes String, NULL becomes null, and anything else is read as a
				// blob.
				row[name] = when (cur.getType(i)) {
					Cursor.FIELD_TYPE_NULL -> null
					Cursor.FIELD_TYPE_INTEGER -> cur.getLong(i)
					Cursor.FIELD_TYPE_FLOAT -> cur.getDouble(i)
					Cursor.FIELD_TYPE_STRING -> cur.getString(i)
					else -> cur.getBlob(i)
				}
			}
			return row
		}

		// Rows are returned unchanged, in cursor order.
		override fun postProcess(queryResults: List<Map<String, Any?>>) = queryResults
	}
}
