/*
 * Converts app names to pinyin strings and first letters through a pinyin dictionary, and exposes
 * the index letter list read from resources. Only characters in the range U+4E00 to U+9FA5 are
 * looked up, and both conversions use the first dictionary entry. Other characters pass through
 * unchanged or uppercased.
 */
package com.mi.globalminusscreen.picker.business.list

import android.text.TextUtils
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Locale
import pinyin.PinyinDictionary
import pinyin.PinyinEntry
import util.AppLog

object PickerPinyinUtils {

    /**
     * Read once when the object is first accessed, so PAApplication.instance must already be set.
     * getIndexLetters returns this same array on every call.
     */
    private val indexLetters =
        PAApplication.instance.resources.getStringArray(R.array.picker_list_indexer_letters)

    fun getIndexLetters(): Array<String> {
        MethodRecorder.i(5382)
        MethodRecorder.o(5382)
        return indexLetters
    }

    fun toFirstLetter(item: String): String {
        MethodRecorder.i(5383)
        if (TextUtils.isEmpty(item)) {
            MethodRecorder.o(5383)
            return ""
        }

        val firstCharOfItem = item.first()
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("PickerIndexerPinYinUtils", "firstCharOfItem:$firstCharOfItem")
        }

        // uppercase() without an argument follows the default locale. This value is also the
        // result when the dictionary has no usable pinyin for a Han character.
        var firstString = firstCharOfItem.toString().uppercase()
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("PickerIndexerPinYinUtils", "firstString:$firstString")
        }

        // 非汉字直接返回大写的首字符
        if (firstCharOfItem !in '\u4E00'..'\u9FA5') {
            MethodRecorder.o(5383)
            return firstString
        }

        val get = PinyinDictionary.getInstance(PAApplication.getInstance2()) as PinyinDictionary
        val pinyinList = get.lookup(firstCharOfItem.toString())

        if (AppLog.isDebugEnabled()) {
            LogUtils2.logInfoList("get:", "PickerIndexerPinYinUtils", pinyinList)
        }

        if (pinyinList.isNotEmpty()) {
            val pinyinOfFirstChar = (pinyinList.first() as PinyinEntry).pinyin
            if (AppLog.isDebugEnabled()) {
                LogUtils2.logInfo("pinyinOfFirstChar:", pinyinOfFirstChar, "PickerIndexerPinYinUtils")
            }
            if (!TextUtils.isEmpty(pinyinOfFirstChar)) {
                // For example, a Han character whose first entry has the pinyin "wei" yields "W".
                firstString = pinyinOfFirstChar!!.first().toString().uppercase(Locale.getDefault())
            }
        }
        MethodRecorder.o(5383)
        return firstString

    }

    fun toPinyin(item: String): String {
        MethodRecorder.i(5384)
        if (TextUtils.isEmpty(item)) {
            MethodRecorder.o(5384)
            return ""
        }

        val sb = StringBuilder()
        val dictionary = PinyinDictionary.getInstance(PAApplication.getInstance2()) as PinyinDictionary

        for (c in item) {
            // Non-Han characters keep their case, and Han characters with no dictionary entry are
            // dropped from the result.
            if (c !in '\u4E00'..'\u9FA5') {
                sb.append(c)
                continue
            }

            var get = dictionary.lookup(c.toString())
            if (get.isNotEmpty()) {
                val readAsPY = (get.first() as PinyinEntry).pinyin
                sb.append(readAsPY)
            }

        }


        val pinyinOfString = sb.toString()
        AppLog.logDebug("PickerIndexerPinYinUtils", "getPinYin: $pinyinOfString")
        // If every character was dropped the builder is empty, and the original item is returned
        // instead.
        if (!TextUtils.isEmpty(pinyinOfString)) {
            MethodRecorder.o(5384)
            return pinyinOfString
        }
        MethodRecorder.o(5384)
        return item
    }

}
