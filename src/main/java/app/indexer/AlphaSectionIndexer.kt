package app.indexer

import android.widget.SectionIndexer

/**
 * Sections of a list sorted by first letter: counts[i] items fall under sections[i], in the order
 * of the list. An empty section starts where the next one does.
 */
class AlphaSectionIndexer(private val sections: Array<String>, private val counts: IntArray) : SectionIndexer {

    override fun getSections(): Array<Any> = arrayOf(*sections)

    override fun getPositionForSection(sectionIndex: Int): Int {
        var position = 0
        for (i in 0 until minOf(sectionIndex, counts.size)) {
            position += counts[i]
        }
        return position
    }

    override fun getSectionForPosition(position: Int): Int {
        var end = 0
        for (i in counts.indices) {
            end += counts[i]
            if (position < end) {
                return i
            }
        }
        return counts.size - 1
    }
}
