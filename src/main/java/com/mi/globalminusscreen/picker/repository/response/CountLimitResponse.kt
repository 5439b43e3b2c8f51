/*
 * Holds two optional sets of widget counts, one for warning and one for limit. Each set has
 * per-kind counts, a total and a content string, and toString prints both sets.
 */
package com.mi.globalminusscreen.picker.repository.response

class CountLimitResponse {
    /**
     * Stays null until assigned, and toString then prints null for it.
     */
    var numWarnInfo: CountLimitInfo? = null
    var numLimitInfo: CountLimitInfo? = null

    override fun toString(): String {
        return "CountLimitResponse(" +
            "numWarnInfo=$numWarnInfo, numLimitInfo=$numLimitInfo)"
    }

    /**
     * Its counts start at zero and content starts empty.
     */
    class CountLimitInfo {
        var independentWidgetNum: Int = 0
        var nonIndependentWidgetNum: Int = 0
        var mamlNum: Int = 0
        var totalNum: Int = 0
        var content: String = ""

        override fun toString(): String {
            return "CountLimitInfo(independentWidgetNum=$independentWidgetNum," +
                " nonIndependentWidgetNum=$nonIndependentWidgetNum," +
                " mamlNum=$mamlNum, totalNum=$totalNum, content='$content')"
        }
    }
}
