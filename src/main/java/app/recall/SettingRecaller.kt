/*
 * Setting recaller whose extra match accepts a target when a multi-token query has any token
 * inside it, ignoring case.
 */
package app.recall

class SettingRecaller(private val _enabled: Boolean) : BaseRecaller("algorithm_setting", _enabled) {
    private val _name = "algorithm_setting"

    override fun getName(): String {
        return _name
    }

    override fun isEnabled(): Boolean {
        return _enabled
    }

    override fun matchesExtra(query: String, target: String): Boolean {
        val tokens = splitRegex.split(query.trim())

        // Single-token queries never match through this path.
        if (tokens.size <= 1) return false

        // 任意一个 token 命中即可
        for (token in tokens) {
            if (target.contains(token, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
