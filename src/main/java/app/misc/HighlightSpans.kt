/*
 * Turns a name and search key into text with the matched characters in white bold spans. It first
 * tries a case-insensitive substring match. Failing that, it splits the name into words at capital
 * letters and matches the key against the word initials, marking the first character of each
 * matched word. With no match, the plain name comes back unchanged.
 */
package app.misc

import app.util4.Logger2
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import miui.common.utils.BoldTypefaceSpan
import java.util.ArrayList
import java.util.Locale

/**
 * <p>
 * 高亮显示辅助类
 * </p>
 */
object HighlightSpans {

    const val INITIAL_INDEX = 0

    private val fcNameSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))

    private val fcBoldSpan = BoldTypefaceSpan()

    /**
     * <p>
     * <span style="color: #169bd5;">对搜索结果中的文本添加高亮颜色(大小写不敏感)</span>
     * </p>
     * @param name  待搜索文本
     * @param key   需要高亮显示的文本
     */
    fun highlightMatch(name: String, key: String): CharSequence {
        val lowcaseText = name.lowercase(Locale.getDefault())
        val lowcaseKey = key.lowercase(Locale.getDefault())
        val spanStr: SpannableString = SpannableString(name)
        val initialStartIndex: Int = INITIAL_INDEX

        // Both strings are already lowercased, so this is a case-insensitive search from the
        // start; e.g. name "PhotoEditor" with key "edit" gives 5.
        val startIndex = lowcaseText.indexOf(lowcaseKey, initialStartIndex, false)
        // 如果名字全拼中不包含欲匹配的字符串，则采用取每个首字缩写匹配
        if (startIndex == -1) {
            val namePartArray = ArrayList<String>()
            namePartArray.addAll(
                "(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])".toRegex().split(name)
            )
            var initialsName = ""
            for (s in namePartArray) {
                if (s.isNotEmpty()) {
                    initialsName += s.substring(0, 1)
                }
            }
            val pair = Pair(initialsName, namePartArray)
            val initialsNames = pair.first
            val nameParts = pair.second
            // A single initial is never tried; e.g. initials "PE" with key "pe" match at 0 here,
            // ignoring case.
            if (initialsNames.length > 1) {
                val indexStart = initialsNames.indexOf(lowcaseKey, initialStartIndex, true)
                if (indexStart != -1) {
                    var count = 0
                    for (i in key.indices) {
                        @Suppress("UNUSED_VARIABLE")
                        val ch = key[i]
                        val namePart = nameParts[indexStart + count]
                        // Finds the first place the matched word occurs in the name and marks only
                        // its first character, e.g. "Editor" at 5 marks 5 to 6.
                        val subIdex = lowcaseText.indexOf(namePart, initialStartIndex, true)
                        if (subIdex != -1) {
                            // New span objects for each character, since setting the same span
                            // instance again moves it rather than adding a second one.
                            val pairSpan = Pair(
                                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                                BoldTypefaceSpan()
                            )
                            try {
                                spanStr.setSpan(pairSpan.first, subIdex, subIdex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spanStr.setSpan(pairSpan.second, subIdex, subIdex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } catch (e: Exception) {
                                Logger2.e("ColorSpanUtils", "", e)
                            }
                        }
                        ++count
                    }
                    return spanStr
                }
            }

            // Neither a substring nor an initials match was found, so the name is returned with no
            // spans.
            return name
        } else {
            val endIndex = startIndex + lowcaseKey.length
            val fcSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
            val fbSpan = BoldTypefaceSpan()
            try {
                spanStr.setSpan(fcSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanStr.setSpan(fbSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                Logger2.e("ColorSpanUtils", "", e)
            }
        }

        return spanStr
    }
}
