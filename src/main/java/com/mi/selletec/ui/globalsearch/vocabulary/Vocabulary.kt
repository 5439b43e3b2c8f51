/*
 * Holds one vocabulary entry's download URL, patch, MD5 and type, each of which may be null.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Vocabulary(
    val downloadUrl: String?,
    val patch: String?,
    val md5: String?,
    val type: String?
)
