package chart

data class PromptInfo(
    val mainText: String,
    val subText: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore the position.
     */
    var positionX = 0F
    var positionY = 0F
}
