/*
 * Captures the generic type List<FileInfo?>? so Gson can handle such lists.
 */
package com.mi.ai.search.business.answers.database

import com.google.gson.reflect.TypeToken
import com.mi.ai.search.business.answers.bean.FileInfo

class FileInfoListTypeToken : TypeToken<List<FileInfo?>?>()
