/*
 * Produces on invocation a timing message string that embeds the supplied source and cost time.
 */
package miui.jsEngin.score.calc

internal class CalcSearchableScoreMessage(
    private val source: String, private val costTime: Long,
) : () -> String? {

    override fun invoke(): String? {
        return """类内分数耗时， source: $source,  costTime: $costTime"""
    }
}
