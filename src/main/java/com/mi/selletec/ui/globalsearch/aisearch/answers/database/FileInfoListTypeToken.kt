/*
 * Gson type token that carries the full List<FileInfo> type, including the element type.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo

class FileInfoListTypeToken: TypeToken<List<FileInfo>>()
