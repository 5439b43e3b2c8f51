/*
 * Extension on HotAdAppManager that passes its receiver to HotAdAppManager.loadConfig.
 */
package miui.branch.zeroPage.local

internal fun HotAdAppManager.preloadConfig() {
    HotAdAppManager.loadConfig(this)
}
