/*
 * Gson type token that keeps the nullable List<FileInfo> type for deserialization.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo

class ToFileInfoListType : TypeToken<List<FileInfo>?>()
