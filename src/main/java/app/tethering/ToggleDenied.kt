package app.tethering

/**
 * 控制操作被拒绝结果：缺少运行时权限，开关未被调用
 */
class ToggleDenied : ToggleResult()
