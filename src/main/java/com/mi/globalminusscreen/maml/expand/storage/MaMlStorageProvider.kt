/*
 * Lets a widget write and read typed values in preferences through two query paths, set_value and
 * get_value. Each request first resolves the URI to a widget record, then reads type, key and (for
 * writes) value from the query parameters. It builds the preference key from the widget's
 * productId plus the given key, so values are kept apart per product. Writes check that value
 * parses as the requested type, reads fall back to a per-type default, and both successes and
 * errors come back as cursors.
 */
package com.mi.globalminusscreen.maml.expand.storage

import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import logging.WidgetLog
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.miui.ixnefen.block.core.MethodRecorder

class MaMlStorageProvider : BaseMaMlProvider() {

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        uriMatcher.addURI("com.mi.globalminusscreen.maml.expand.storage", "set_value", 1)
        uriMatcher.addURI("com.mi.globalminusscreen.maml.expand.storage", "get_value", 2)
    }

    override fun queryData(uri: Uri): Cursor {
        MethodRecorder.i(5878)
        // The widget record is looked up before the path is matched. So a URI with an unknown path
        // and no widget record gets "not found maml info" rather than "match nothing!".
        val localPair = resolveLocalPair(uri) ?: return createErrorCursor("not found maml info").apply {
            MethodRecorder.o(5878)
        }
        val widgetInfoEntity = localPair.first
        return when (uriMatcher.match(uri)) {
            1 -> {
                val type = uri.getQueryParameter("type")
                val key = uri.getQueryParameter("key")
                val value = uri.getQueryParameter("value")
                if (WidgetLog.isDebugEnabled()) WidgetLog.debug(
                    "MaMlEx:StorageProvider",
                    "[set_value] type:$type, key:$key, value:$value"
                )
                // Both paths require a non-empty key and a non-empty implUniqueCode on the record,
                // even though the stored key itself is built from productId.
                if (key.isNullOrEmpty()) {
                    return createErrorCursor("key can't be null!").apply {
                        MethodRecorder.o(5878)
                    }
                }
                val uniqueId = widgetInfoEntity.implUniqueCode
                if (uniqueId.isNullOrEmpty()) {
                    return createErrorCursor("can't find info entity!").apply {
                        MethodRecorder.o(5878)
                    }
                }
                // Storage keys are namespaced by the widget's product id.
                val expandKey = MamlWidgetCompat.getStorageKey(widgetInfoEntity.productId, key)
                WidgetLog.debug("MaMlEx:StorageProvider", "set_value: expand key = $expandKey")
                // Unlike the other types, the "string" branch does not return on its own. Its
                // cursor becomes the value of the outer when and reaches the shared
                // MethodRecorder.o at the end. It stores value as given, with no parse check.
                when (type) {
                    "string" -> {
                        PrefHelpers.putString(expandKey, value)
                        createResultCursor(value, "success")
                    }
                    "int" -> {
                        // The value must parse as an Int: "42" is stored, while "4x" or
                        // "2147483648" (beyond Int range) yields the error cursor. The int, long
                        // and boolean branches return directly and close the recorder entry
                        // themselves.
                        return if (!value.isNullOrEmpty() && value.toIntOrNull() != null) {
                            PrefHelpers.putInt(expandKey, value.toInt())
                            createResultCursor(value, "success")
                        } else {
                            createErrorCursor("value [$value] should be int, can't be null!")
                        }.apply {
                            MethodRecorder.o(5878)
                        }
                    }
                    "long" -> {
                        // Same check widened to Long, so "2147483648", rejected by the int branch,
                        // is accepted here.
                        return if (!value.isNullOrEmpty() && value.toLongOrNull() != null) {
                            PrefHelpers.putLong(expandKey, value.toLong())
                            createResultCursor(value, "success")
                        } else {
                            createErrorCursor("value [$value] should be long, can't be null!")
                        }.apply {
                            MethodRecorder.o(5878)
                        }
                    }
                    "boolean" -> {
                        // toBooleanStrictOrNull accepts only the exact strings "true" and "false",
                        // so "1" or "TRUE" is rejected before anything is written.
                        return if (!value.isNullOrEmpty() && value.toBooleanStrictOrNull() != null) {
                            PrefHelpers.putBoolean(expandKey, value.toBoolean())
                            createResultCursor(value, "success")
                        } else {
                            createErrorCursor("value [$value] should be boolean, can't be null!")
                        }.apply {
                            MethodRecorder.o(5878)
                        }
                    }
                    else -> createErrorCursor("error type: $type")
                }
            }
            2 -> {
                val type = uri.getQueryParameter("type")
                val key = uri.getQueryParameter("key")
                if (WidgetLog.isDebugEnabled()) WidgetLog.debug(
                    "MaMlEx:StorageProvider",
                    "[get_value] type:$type, key:$key"
                )
                if (key.isNullOrEmpty()) {
                    return createErrorCursor("key can't be null!").apply {
                        MethodRecorder.o(5878)
                    }
                }
                val uniqueId = widgetInfoEntity.implUniqueCode
                if (uniqueId.isNullOrEmpty()) {
                    return createErrorCursor("can't find info entity!").apply {
                        MethodRecorder.o(5878)
                    }
                }
                val expandKey = MamlWidgetCompat.getStorageKey(widgetInfoEntity.productId, key)
                WidgetLog.debug("MaMlEx:StorageProvider", "get_value: expand key = $expandKey")
                // Reads do not fail on a missing key: the getters default to an empty string, 0,
                // 0L or false, so a stored value equal to that default looks the same as an absent
                // one. An unknown or missing type gives an "error type" cursor.
                when (type) {
                    "string" -> {
                        createResultCursor(PrefHelpers.getString(expandKey, ""), "success")
                    }
                    "int" -> {
                        createResultCursor(PrefHelpers.getInt(expandKey, 0), "success")
                    }
                    "long" -> {
                        createResultCursor(PrefHelpers.getLong(expandKey, 0L), "success")
                    }
                    "boolean" -> {
                        createResultCursor(PrefHelpers.getBoolean(expandKey, false), "success")
                    }
                    else -> createErrorCursor("error type: $type")
                }
            }
            else -> createErrorCursor("match nothing!")
        }.apply {
            MethodRecorder.o(5878)
        }
    }

}
