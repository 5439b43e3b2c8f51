/*
 * Scans strings, URLs and parsed JSON trees for plain http: URLs whose text contains none of a
 * fixed set of host substrings, and reports each one through logViolation. checkHttpInString
 * parses a string as a JSONObject and walks it with checkJsonObject and checkJsonArray, which call
 * each other for nested containers. If parsing or the walk throws, the whole raw string is
 * reported instead. Reports always go to Logger2.warn, and also appear as a toast when
 * DEBUG_ENABLED, which is read once when the object is first initialised.
 */
package app.util4

import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * HTTP 安全检查工具
 */
object HttpInspector {
    
    // 调试模式标识
    val DEBUG_ENABLED = Logger2.isDebugEnabled()
    
    /**
     * 检查字符串中是否包含未知的HTTP URL
     * @param jsonString JSON 字符串
     * @param keyName 字段名
     */
    @JvmStatic
    fun checkHttpInString(jsonString: String?, keyName: String?) {
        MethodRecorder.i(4976)
        jsonString?.let {
            // Null strings, empty strings and strings with no "http:" anywhere are skipped before
            // any parsing is done.
            if (it.isNotEmpty() && it.contains("http:")) {
                try {
                    // A string that is not a JSON object, including a JSON array string, makes
                    // this constructor throw. The catch then reports the raw string without
                    // checking it against the allowed hosts.
                    val jsonObject = JSONObject(it)
                    checkJsonObject(keyName, jsonObject)
                } catch (e: Exception) {
                    logViolation("Found unknown http in Sting (not JSON | $keyName) ==> $it")
                }
            }
        }
        MethodRecorder.o(4976)
    }
    
    /**
     * 检查URL是否安全
     * @param url URL 字符串
     * @param source 来源标识
     * @return 如果是不安全的 HTTP URL 返回 true
     */
    fun checkUrl(url: Any?, source: String?): Boolean {
        MethodRecorder.i(4975)
        val isUnsafe = url is String && url.isNotEmpty() && 
                       url.startsWith("http:") && !isAllowedUrl(url)
        
        if (isUnsafe) {
            logViolation("Found unknown http in url ($source) ==> $url")
        }
        MethodRecorder.o(4975)
        return isUnsafe
    }
    
    /**
     * 判断 URL 是否在白名单中
     */
    fun isAllowedUrl(url: String): Boolean {
        MethodRecorder.i(4979)
        // URLs that do not start with http: return false, so this result alone cannot tell an
        // https URL from a disallowed http one. Every caller checks the prefix first.
        if (!url.startsWith("http:")) {
            MethodRecorder.o(4979)
            return false
        }
        val allowed = url.contains("market.mi-img.com") || 
               url.contains("market.xiaomi.com") || 
               url.contains("mangatoon.mobi") || 
               url.contains("api.intl.miui.com") || 
               url.contains("api.xiaomi.net") || 
               url.contains("sandbox.api.collect.data.intl.miui.com") || 
               url.contains("esx.bigo.sg")
        MethodRecorder.o(4979)
        return allowed
    }
    
    /**
     * 递归检查 JSONObject 中的 URL
     */
    @Throws(JSONException::class)
    fun checkJsonObject(parentKey: String?, jsonObject: JSONObject) {
        MethodRecorder.i(4977)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            
            // Only JSONObject, JSONArray and String values are inspected. Numbers, booleans and
            // JSONObject.NULL fall through with no action.
            when (value) {
                // 递归检查子对象
                is JSONObject -> checkJsonObject(parentKey, value)
                // 递归检查数组
                is JSONArray -> checkJsonArray(value, parentKey)
                is String -> {
                    when {
                        // 检查字符串是否包含未知的 HTTP URL
                        value.startsWith("http:") && !isAllowedUrl(value) -> {
                            logViolation("Found unknown http in JSONObject (key is $key | $parentKey)==> $value")
                        }
                    }
                }
            }
        }
        MethodRecorder.o(4977)
    }
    
    /**
     * 递归检查 JSONArray 中的 URL
     */
    @Throws(JSONException::class)
    fun checkJsonArray(jsonArray: JSONArray, parentKey: String?) {
        MethodRecorder.i(4978)
        // Iterates by index because JSONArray exposes get(i) and length() rather than an iterator.
        for (i in 0 until jsonArray.length()) {
            val value = jsonArray.get(i)
            when (value) {
                // 递归检查对象
                is JSONObject -> checkJsonObject(parentKey, value)
                // 递归检查嵌套数组
                is JSONArray -> checkJsonArray(value, parentKey)
                is String -> {
                    when {
                        // 检查字符串是否包含未知的 HTTP URL
                        value.startsWith("http:") && !isAllowedUrl(value) -> {
                            logViolation("Found unknown http in JSONArray($parentKey)==> $value")
                        }
                    }
                }
            }
        }
        MethodRecorder.o(4978)
    }
    
    /**
     * 记录违规信息
     */
    fun logViolation(message: String) {
        MethodRecorder.i(4980)
        Logger2.warn("Http-Inspector", message)
        
        // 仅在调试模式下
        if (DEBUG_ENABLED) {
            app.util.ImageUtil.showToast(PAApplication.instance, message)
        }
        MethodRecorder.o(4980)
    }
}
