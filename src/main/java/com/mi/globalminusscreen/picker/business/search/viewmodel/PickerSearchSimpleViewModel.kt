/*
 * Holds no state or methods of its own; it only passes the Application to BaseViewModel.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel

import android.app.Application

import com.mi.globalminusscreen.base.BaseViewModel

class PickerSearchSimpleViewModel(application: Application) : BaseViewModel(application)
