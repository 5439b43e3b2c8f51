/*
 * Adds nothing to BaseViewModel and declares no state or methods.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application
import com.mi.globalminusscreen.base.BaseViewModel

class PickerSearchFallbackViewModel(application: Application) :
    BaseViewModel(application) {

}
