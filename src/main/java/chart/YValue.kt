/*
 * Pairs the values at one chart point with a list of colours for each value.
 */
package chart

data class YValue(
    val values: List<Long>,
    val valueColors: List<List<Int>>
) {
    /**
     * The no-argument form gives two zero values, each with two zero colours.
     */
    constructor(): this(
        listOf(0L, 0L), listOf(
            listOf(0, 0), listOf(
                0, 0
            )
        )
    )
}
