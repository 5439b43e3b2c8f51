/*
 * Gson exclusion strategy that leaves out any field named exactly url, filePath or tempFilePath,
 * whatever class declares it; whole classes are never skipped.
 */
package com.mi.globalminusscreen.picker.preadd

import android.text.TextUtils

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 过滤不转换成json的字段：URL、filePath、tempFilePath、
 */
class ImgBeanExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(fa: FieldAttributes): Boolean {
        MethodRecorder.i(4391)
        // The match is case-sensitive and by simple name only, so fields called Url or file_path
        // are still kept.
        val need_skip_field =
            TextUtils.equals(fa.name, "url") || TextUtils.equals(
                fa.name,
                "filePath"
            ) || TextUtils.equals(fa.name, "tempFilePath")
        MethodRecorder.o(4391)
        return need_skip_field
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        MethodRecorder.i(4392)
        MethodRecorder.o(4392)
        return false
    }
}
