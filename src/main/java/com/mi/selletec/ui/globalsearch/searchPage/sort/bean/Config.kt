/*
 * One config entry: a group name, an MD5 string and a file name.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Config(
    val group: String,
    val md5: String,
    val file: String
)
