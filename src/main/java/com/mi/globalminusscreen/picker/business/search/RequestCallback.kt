/*
 * Routes a request's result or failure by the kind given at construction: kind 0 passes search
 * hints to SearchBarHintManager, and any other kind only logs.
 */
package com.mi.globalminusscreen.picker.business.search

import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.picker.repository.response.SearchHintsInfo
import com.miui.ixnefen.block.core.MethodRecorder

import logging.Logger

class RequestCallback(kind:Int):BaseRequestCallback(){
    private val kind = kind
    override fun x(result: Any?) {
        when(kind){
            0->{
                // A result of another type throws ClassCastException here, while null passes
                // through and updateSearchHints ignores it.
                val tmpResponse = result as SearchHintsInfo?
                MethodRecorder.i(7643)
                Logger.e("SearchBarHintManager", "onSuccessCallBack :${Thread.currentThread().name} $tmpResponse")
                SearchBarHintManager.updateSearchHints(tmpResponse)
                MethodRecorder.o(7643)
            }
            else->{
                // Any non-zero kind expects a nullable String and only logs it.
                val tmpResponse = result as String?
                MethodRecorder.i(14194)
                Logger.d("BaseRequestManager", "get onResponse : $tmpResponse")
                MethodRecorder.o(14194)
            }
        }

    }

    /**
     * Failures only log, so the hints SearchBarHintManager already holds stay unchanged.
     */
    override fun w(t: Throwable) {
        when(kind){
            0->{
                MethodRecorder.i(7644)
                Logger.e("SearchBarHintManager", "onFailCallBack : ${t?.message}")
                MethodRecorder.o(7644)
            }
            else->{
                MethodRecorder.i(14195)
                Logger.e("BaseRequestManager", "get onFailure")
                MethodRecorder.o(14195)
            }
        }
    }
}
