/*
 * Wraps one string as a finder entity that is empty when the string is.
 */
package app.search3

import com.mi.selletec.common.bean.IFinderEntity

data class BrowserBean(val data: String): IFinderEntity {
    override fun isEmpty() = data.isEmpty()
}
