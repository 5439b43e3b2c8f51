package pinyin

import android.content.Context
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** The Han character -> pinyin dictionary of the picker's index, read from pinyin4j's table. */
class PinyinDictionary private constructor() {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** The readings of the first character of [text], without tones and without repeats. */
    fun lookup(text: String): ArrayList<PinyinEntry> {
        val entries = ArrayList<PinyinEntry>()
        if (text.isEmpty()) return entries
        val readings = PinyinHelper.toHanyuPinyinStringArray(text[0], format) ?: return entries
        readings.distinct().mapTo(entries) { PinyinEntry(it) }
        return entries
    }

    companion object {
        @Volatile
        private var instance: PinyinDictionary? = null

        @JvmStatic
        fun getInstance(context: Context?): PinyinDictionary =
            instance ?: synchronized(this) { instance ?: PinyinDictionary().also { instance = it } }
    }
}
