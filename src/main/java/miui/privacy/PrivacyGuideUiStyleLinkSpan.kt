/*
 * Link span for privacy guide text. On tap, it opens its URL as a deep link from the owning
 * activity instead of using default URL handling. uiStyle.activity must be a PrivacyGuideActivity,
 * or the cast throws.
 */
package miui.privacy

import android.text.style.URLSpan
import android.view.View
import guide.PrivacyGuideUiStyle
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils

class PrivacyGuideUiStyleLinkSpan(
    val uiStyle: PrivacyGuideUiStyle,
    url: String,
) : URLSpan(url) {

    override fun onClick(widget: View) {
        SystemUiUtils.openDeepLink(uiStyle.activity as PrivacyGuideActivity, url)
    }
}
