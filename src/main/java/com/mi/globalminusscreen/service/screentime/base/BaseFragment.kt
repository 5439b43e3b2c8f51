/*
 * Base fragment whose subclasses must supply a layout resource id.
 */
package com.mi.globalminusscreen.service.screentime.base

import miuix.appcompat.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutResId(): Int
}
