package com.mi.selletec.ui.globalsearch.privacy

import android.content.DialogInterface
import android.widget.CompoundButton
import miuix.appcompat.app.m_2

/**
 * Holds the privacy guide dialog that UiController builds, so that it can be shown again and
 * dismissed later (UiController.dismissDialogs, SearchOverlayWindow). It also listens to the
 * dialog's collect-word box: as on the privacy guide screen, the agree button stays enabled only
 * while the box is checked.
 */
class PrivacyDialogHolder : CompoundButton.OnCheckedChangeListener {
    @JvmField var h: m_2? = null

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        h?.i(DialogInterface.BUTTON_POSITIVE)?.isEnabled = isChecked
    }
}
