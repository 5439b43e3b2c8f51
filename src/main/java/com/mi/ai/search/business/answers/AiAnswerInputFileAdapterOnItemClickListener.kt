/*
 * Callbacks for file items: one for a selected file, one for a clicked view whose file may be
 * null.
 */
package com.mi.ai.search.business.answers

import android.view.View
import com.mi.ai.search.business.answers.bean.FileInfo

interface AiAnswerInputFileAdapterOnItemClickListener {
    fun onFileSelected(fileItem: FileInfo)
    fun onItemClick(view: View, fileInfo: FileInfo?)
}
