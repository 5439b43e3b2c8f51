/*
 * Open base for detail fragments whose view model is a DetailChartViewModel.
 */
package com.mi.globalminusscreen.service.screentime.ui

open class AbsScreenTimeDetailFragment<VM : DetailChartViewModel> : AbsDetailFragment<VM>()
