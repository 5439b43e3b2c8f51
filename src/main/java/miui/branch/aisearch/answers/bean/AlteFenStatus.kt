package miui.branch.aisearch.answers.bean

/**
 * Status machine
 */
internal enum class AlteFenStatus {
    /**
     * Displays the waiting status when the search button is clicked
     */
    WAITING,
    /**
     * Displays the input status before the content is typed
     */
    TYPING,
    /**
     * Displays the stop state during typing
     */
    STOP,
    /**
     * Displays the error status
     */
    ERROR,
    /**
     * Displays the error status of the network
     */
    NETWORK_ERROR
}
