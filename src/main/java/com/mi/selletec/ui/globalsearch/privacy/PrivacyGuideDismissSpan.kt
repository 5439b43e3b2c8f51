package com.mi.selletec.ui.globalsearch.privacy

import android.text.style.ClickableSpan
import android.view.View
import app.picker.search.BaseSearchDelegate
import app.report.ResultPageI1
import guide.PrivacyGuideDialogHelper
import jsonbuilder.ActivityStarter

/**
 * Shows the disagree dialog over the guide activity and logs the close click. The helper's context
 * must be a PrivacyGuideActivity.
 */
class PrivacyGuideDismissSpan(private val guideDialog: PrivacyGuideDialogHelper) : ClickableSpan() {
    override fun onClick(view: View) {
        ActivityStarter.showDisagreeDialog(guideDialog.context as PrivacyGuideActivity, true)
        BaseSearchDelegate.postTrack(ResultPageI1("s_privacy_close_click"), false, false, 3)
    }
}
