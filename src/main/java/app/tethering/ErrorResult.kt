/*
 * Wraps a failure message as a ToggleResult; toString prints it as Error(errorMessage=...).
 */
package app.tethering


/**
 * 控制操作失败结果
 * @param errorMessage 错误信息（例如权限不足或系统方法不存在）
 */
data class ErrorResult(val errorMessage: String) : ToggleResult() {

    override fun toString(): String = "Error(errorMessage=$errorMessage)"
}
