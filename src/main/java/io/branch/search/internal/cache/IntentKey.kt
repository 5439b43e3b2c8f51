package io.branch.search.internal.cache

import android.net.Uri

/**
 * A key made of the parts of an intent.
 */
internal data class IntentKey(
    val action: String? = null,
    val category: String? = null,
    val packageName: String? = null,
    val data: Uri? = null,
    val type: String? = null,
    val className: String? = null,
    val uri: String? = null
)
