package com.xiaomi.downloader.client

import android.text.TextUtils

/**
 * Returns the URL without its query string.
 */
fun getDigest(urlString: String): String {
    // Empty input gives the text "null" so the log line is never blank.
    if(TextUtils.isEmpty(urlString)){
        return "null"
    }
    val index = urlString.indexOf("?")
    return if(index>-1){
        urlString.substring(0,index)
    }else{
        urlString
    }
}
