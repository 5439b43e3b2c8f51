package io.branch.search.sesame_lite.internal

/**
 * Compares two shortcuts by their rank in [ranks].
 */
internal class ShortcutRankComparator(private val ranks: HashMap<String, Int>) :
    (ShortcutEntity, ShortcutEntity) -> Int {

    /**
     * Both shortcuts must have an entry in ranks, or the !! throws; the lower rank sorts first.
     */
    override fun invoke(a: ShortcutEntity, b: ShortcutEntity) =
        ranks[a.idHash]!!.compareTo(ranks[b.idHash]!!)
}
