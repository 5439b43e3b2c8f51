package miui.branch.searchpage.bean

/**
 * Drives which views AiChatCardViewHolder shows; WAITING is the initial state.
 */
enum class AIStatus {

    WAITING, // 等待AI相应，最初状态
    TYPING,  // AI打字的状态
    STOP, // 打字完成 或 停止打字
    ERROR, // 错误状态
    NETWORK_ERROR,   // 网络异常
}
