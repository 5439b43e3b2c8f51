/*
 * Maps item names to the letters and strings used to index and order the picker list.
 * getFirstLetter gives one uppercase index letter and getPinYin gives a whole spelling. Both send
 * only the characters that isZh accepts to the PinyinDictionary and take the first entry it
 * returns. indexLetters is read from resources once, when the object is first used, and the list
 * sorting code shares it. Each public method pairs MethodRecorder.i with an o call of the same id
 * before every return.
 */
package com.mi.globalminusscreen.picker.business.list

import android.text.TextUtils
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import pinyin.PinyinDictionary
import pinyin.PinyinEntry
import java.util.ArrayList
import java.util.Locale

object PickerIndexerPinYinUtils {

    /**
     * 获取索引字母
     */
    val indexLetters: Array<String> = PAApplication.instance.resources.getStringArray(R.array.picker_index_letters)


    /**
     * 取得第一个字母的 String
     */
    fun getFirstLetter(item: String): String {
        MethodRecorder.i(6585)
        if (TextUtils.isEmpty(item)) {
            MethodRecorder.o(6585)
            return ""
        }
        val firstCharOfItem: Char = item[0]
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PickerIndexerPinYinUtils", "firstCharOfItem:$firstCharOfItem")
        }
        // A first character that is not Chinese is returned in this uppercase form, e.g. "apple"
        // gives "A".
        var firstString: String = firstCharOfItem.toString().uppercase(Locale.ROOT)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PickerIndexerPinYinUtils", "firstString:$firstString")
        }
        if (!isZh(firstCharOfItem)) {
            MethodRecorder.o(6585)
            return firstString
        }
        val database: PinyinDictionary = PinyinDictionary.getInstance(PAApplication.instance)
        // 获取第一个汉字的拼音
        val get: ArrayList<PinyinEntry> = database.lookup(firstCharOfItem.toString())
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PickerIndexerPinYinUtils", "get:$get")
        }
        // If the dictionary has no entry or gives an empty spelling, firstString stays the
        // uppercased Chinese character itself.
        if (get.isNotEmpty()) {
            val pinyinOfFirstChar = get.first().pinyin
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("PickerIndexerPinYinUtils", "pinyinOfFirstChar:$pinyinOfFirstChar")
            }
            if (!TextUtils.isEmpty(pinyinOfFirstChar)) {
                firstString = pinyinOfFirstChar!!.first().toString().uppercase(Locale.getDefault())
            }
        }
        MethodRecorder.o(6585)
        return firstString
    }

    /**
     * 取得全拼的 String
     *
     * @param item item
     */
    fun getPinYin(item: String): String {
        MethodRecorder.i(6586)
        if (TextUtils.isEmpty(item)) {
            MethodRecorder.o(6586)
            return ""
        }
        val stringBuilder = StringBuilder()
        // 转成字符集合
        val characterItem: CharArray = item.toCharArray()
        val pinYinDatabase: PinyinDictionary = PinyinDictionary.getInstance(PAApplication.instance)
        for (c in characterItem) {
            // Chinese characters with no dictionary entry add nothing, while every other character
            // is copied unchanged, so mixed text keeps its Latin letters and digits in place.
            if (isZh(c)) {
                val get: ArrayList<PinyinEntry> = pinYinDatabase.lookup(c.toString())
                if (get.isNotEmpty()) {
                    stringBuilder.append(get.first().pinyin)
                }
            } else {
                stringBuilder.append(c)
            }
        }
        val pinyin = stringBuilder.toString()
        Logger2.debug("PickerIndexerPinYinUtils", "getPinYin: $pinyin")
        MethodRecorder.o(6586)
        // Falls back to the raw item when nothing was appended, e.g. a name made only of Chinese
        // characters that the dictionary lacks.
        return if (!TextUtils.isEmpty(pinyin)) {
            pinyin
        } else item
    }

    private fun isZh(ic: Char): Boolean {
        MethodRecorder.i(6587)
        // Only the CJK unified ideograph range from U+4E00 to U+9FA5 counts, so Chinese
        // punctuation and characters outside this range are treated as non-Chinese.
        val zhChar = ic in '\u4e00'..'\u9fa5'
        MethodRecorder.o(6587)
        return zhChar
    }
}
