/*
 * Exposes two replaceable function values: one builds a database from a context and name, and the
 * other reports free bytes on the data partition.
 */
package io.branch.search.sesame_lite.internal

import android.content.Context
import android.os.Environment
import android.os.StatFs
import common.DatabaseFactory

/**
 * The result is typed Any, so callers must cast it to the builder's real type.
 */
internal val dbBuilderFactory: (context: Context, databaseName: String) -> Any = { context, dbName ->
    DatabaseFactory.newBuilder()
        .context(context)
        .name(dbName)
        .build()
}

/**
 * StatFs availableBytes counts only the bytes usable by apps, not blocks reserved by the system.
 */
internal val storageProvider: () -> Long = {
    val availableBytes = StatFs(Environment.getDataDirectory().path).availableBytes
    availableBytes
}
