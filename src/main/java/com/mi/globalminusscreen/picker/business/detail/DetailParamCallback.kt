/*
 * One-method callback passing a possibly null value of type T.
 */
package com.mi.globalminusscreen.picker.business.detail

interface DetailParamCallback<T> {
    fun onCallback(t: T?)
}
