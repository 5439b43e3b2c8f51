package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo

/**
 * The subclass keeps the full List<FileInfo> type available to Gson despite erasure.
 */
class FileInfoListTypeToken : TypeToken<List<FileInfo>>()
