/*
 * Holds one app's title, a usage count and an optional icon. Equality compares title, usage, icon
 * and dataType. hashCode and toString also fold in fixed values for slots this class has no field
 * for: three false flags and two null slots.
 */
package football.data

import android.graphics.drawable.Drawable
import app.ui2.ColorPairProvider
import app.ui2.ColorProvider

class AppItem(
    val title: String,
    val usage: Long,
    val icon: Drawable?
) {
    /**
     * Every instance gets the same ColorPairProvider.DEFAULT, and no constructor argument can
     * change it.
     */
    val dataType: ColorProvider = ColorPairProvider.DEFAULT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppItem) return false
        if (title != other.title) return false
        if (usage != other.usage) return false
        if (icon != other.icon) return false
        return dataType == other.dataType
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + usage.hashCode()
        // the always-null icon slot hashes as 0
        result = result * 31
        result = result * 31 + (icon?.hashCode() ?: 0)
        // false.hashCode() is the JVM's fixed 1237, so each false slot adds a constant.
        result = result * 31 + false.hashCode()
        result = result * 31 + false.hashCode()
        result = result * 31 + dataType.hashCode()
        result = result * 31 + false.hashCode()
        // the always-null keywords slot hashes as 0
        result = result * 31
        return result
    }

    override fun toString(): String {
        return "AppItem(title=$title, usage=$usage, icon=null, drawable=$icon, isLimit=false, isSystem=false, " +
            "dataType=$dataType, asTitle=false, keywords=null)"
    }
}
