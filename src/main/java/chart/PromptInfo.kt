/*
 * Pairs a prompt's main and sub text with position and width fields that start at 0; declared in
 * the body, they stay out of equals and copy.
 */
package chart

data class PromptInfo(
    val mainText: String,
    val subText: String
) {
    var positionX = 0F
    var positionY = 0F
    var titleWidth = 0F
    var valueWidth = 0F
}
