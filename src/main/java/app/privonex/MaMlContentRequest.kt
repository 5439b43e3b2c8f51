/*
 * Posts a content request for maml cards and returns the response parsed as a JsonObject. The
 * request map is serialized with Gson as the body, and the query parameters are built separately.
 * client_info is added only when PrivacyConsent.needsPrivacyFlow() returns false; the shared base
 * parameters are always added. The instance's creation time is the second argument to
 * encryptWithKey, goes to getClientInfo and the base parameters, and is the time value passed to
 * HttpUtils.post.
 */
package app.privonex

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import app.ai.RequestParamUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.util3.AppUtils
import app.util4.Logger2
import network.BsrBaseRequest
import network.HttpUtils
import java.util.HashMap

/**
 * 拉取maml卡片的网络请求
 */
class MaMlContentRequest : BsrBaseRequest() {

    /**
     * Fixed when the object is built, so every call on the same instance reuses this timestamp.
     */
    val startTime: Long = System.currentTimeMillis()

    fun requestContent(
        personalId: String?,
        request: HashMap<String, Any?>
    ): JsonObject? {
        MethodRecorder.i(6237)
        val paramMap: HashMap<String, String?> = HashMap()
        val context = PAApplication.instance
        val isGdprAllow =
            PrivacyConsent.needsPrivacyFlow()
        val currentTime = startTime
        if (!isGdprAllow) {
            MethodRecorder.i(6238)
            if (Logger2.isEnabled()) {
                AppUtils.log("personalId = ", personalId, "MaMlEx:CloudRequest")
            }
            // A null or empty personalId, or the word gaid in any letter case with surrounding
            // spaces trimmed, selects the encrypted getGaid value. For example " GAID " counts,
            // while any other value uses getClientInfo.
            val shouldUseGaid =
                TextUtils.isEmpty(personalId) || "gaid".equals(
                    personalId?.trim(), ignoreCase = true
                )
            MethodRecorder.o(6238)
            val clientInfo: String? = if (shouldUseGaid) {
                EncryptUtils.getInstance(context)
                EncryptUtils.encryptWithKey(
                    RequestParamUtils.getGaid(context),
                    currentTime.toString()
                )
            } else {
                if (Logger2.isEnabled()) AppUtils.log(
                    "client info is uuid = ", getClientInfo(
                        context,
                        currentTime
                    ), "MaMlEx:CloudRequest"
                )
                getClientInfo(context, currentTime)
            }
            paramMap["client_info"] = clientInfo
        }
        // Runs on both branches, so the base parameters are present even when client_info is left
        // out.
        addBaseRequestParamsWithoutClientInfo(context, paramMap, currentTime)
        val result = HttpUtils.post(
            BsrBaseRequest.BASE_URL + "/browser/app/vault/maml/getContent",
            Gson().toJson(request.toMap()),
            paramMap,
            "",
            startTime,
            JsonObject::class.java
        ) as JsonObject?
        MethodRecorder.o(6237)
        return result
    }
}
