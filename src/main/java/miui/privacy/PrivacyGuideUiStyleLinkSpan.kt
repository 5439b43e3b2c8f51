package miui.privacy

import android.text.style.URLSpan
import android.view.View
import guide.PrivacyGuideUiStyle
import miui.utils.BrowserUtils

class PrivacyGuideUiStyleLinkSpan(
    val uiStyle: PrivacyGuideUiStyle,
    url: String,
) : URLSpan(url) {

    /**
     * uiStyle.activity must be a PrivacyGuideActivity, or the cast throws.
     */
    override fun onClick(widget: View) {
        BrowserUtils.open(uiStyle.activity as PrivacyGuideActivity, url)
    }
}
