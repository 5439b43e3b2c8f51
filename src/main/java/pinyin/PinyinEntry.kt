package pinyin

/** One reading of a Han character in [PinyinDictionary]. */
data class PinyinEntry(val pinyin: String)
