/*
 * Decides whether picker detail items and MAML widgets can be edited, and opens the custom MAML
 * edit page. isSupportEdit checks the detail's package against a fixed allow-list.
 * isEditableMamlWithCustomUri checks that the MAML's custom edit URI parses into an Intent that
 * some app can resolve. openMamlCustomEditPage opens that URI as a view intent, first rewriting it
 * through createLink unless the URI opts out. Each public method pairs MethodRecorder.i and
 * MethodRecorder.o with the same number on every return path, and the object holds only constant
 * state.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util7.AppUtils
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.JvmStatic
import app.util4.Logger2

object PickerDetailCustomEditUtil {
    private const val TAG = "PickerDetailCustomEditUtil"

    // 链接中该参数为 "true" 时直接使用原链接，否则补充详情中的参数
    private const val NEED_OTHER_INFO_FROM_DETAIL = "need_other_info_from_detail"
    /**
     * Package names are matched by exact string equality. For example, "com.miui.gallery" passes
     * and "com.miui.gallery2" does not.
     */
    private val SUPPORT_PICKER_DETAIL_EDIT = arrayListOf("com.mi.globalminusscreen", "com.miui.gallery")

    /**
     * 判断 appPackage 是否在支持编辑的列表中，appPackage 为空时按 com.mi.globalminusscreen 处理
     */
    @JvmStatic
    fun isSupportEdit(response: PickerDetailResponse?): Boolean {
        MethodRecorder.i(7339)
        if (response == null) {
            MethodRecorder.o(7339)
            return false
        }
        val packageName = response.appPackage
        // The fallback package is itself in the list, so an empty or null appPackage always
        // returns true.
        if (packageName.isNullOrEmpty()) {
            val ret = SUPPORT_PICKER_DETAIL_EDIT.contains("com.mi.globalminusscreen")
            MethodRecorder.o(7339)
            return ret
        }

        val ret = SUPPORT_PICKER_DETAIL_EDIT.contains(packageName.toString())
        MethodRecorder.o(7339)
        return ret
    }

    /**
     * 检查是否支持通过自定义URI编辑的MAML组件
     *
     * @param context 上下文
     * @param maml MAML数据
     * @return 是否支持编辑
     */
    @JvmStatic
    fun isEditableMamlWithCustomUri(context: Context, maml: PickerDetailResponseMaml?): Boolean {
        MethodRecorder.i(7340)
        if (maml == null) {
            MethodRecorder.o(7340)
            return false
        }
        // 检查自定义URI是否有效且有应用支持
        val customUri = maml.customEditUri
        if (customUri.isNullOrEmpty()) {
            MethodRecorder.o(7340)
            return false
        }
        try {
            // A malformed URI makes parseUri throw, which turns into false. The finally block
            // still records the exit after the return inside try.
            val intent = Intent.parseUri(customUri, 0)
            return AppUtils.canResolveIntentAsUser(context, intent, false)
        } catch (e: Exception) {
            return false
        } finally {
            MethodRecorder.o(7340)
        }
    }

    /**
     * 创建URI链接
     */
    private fun createLink(
        id: String?,
        type: String?,
        resourcePath: String? = null,
        configPath: String? = null,
        uri: Uri? = null
    ): Uri {
        MethodRecorder.i(7342)
        val baseUri = uri ?: Uri.Builder().scheme("pa").authority("com.miui.personalassistant").path("/editmaml").build()
        val builder = baseUri
            .buildUpon()
            .clearQuery()
        // Each null argument is skipped and only logged, so the link simply lacks that parameter.
        if (type == null || builder.appendQueryParameter("type", type) == null) {
            Logger2.debug(TAG, "createLink type null")
        }
        if (id == null || builder.appendQueryParameter("id", id) == null) {
            Logger2.debug(TAG, "createLink, id invalid")
        }
        if (resourcePath == null || builder.appendQueryParameter(
                "resourcePath",
                resourcePath
            ) == null
        ) {
            Logger2.debug(TAG, "createLink resourcePath null")
        }
        if (configPath == null || builder.appendQueryParameter(
                "configPath",
                configPath
            ) == null
        ) {
            Logger2.debug(TAG, "createLink resourcePath null")
        }

        // 保留原链接中的查询参数
        val queryParameterNames = baseUri.queryParameterNames
        if (queryParameterNames != null) {
            for (key in queryParameterNames) {
                baseUri.getQueryParameters(key)?.forEach {
                    builder.appendQueryParameter(key, it)
                }
            }
        }

        val build = builder.build()
        MethodRecorder.o(7342)
        return build
    }

    /**
     * 打开MAML自定义编辑页面
     *
     * @param context 上下文
     * @param maml MAML数据
     * @return 是否成功打开
     */
    @JvmStatic
    fun openMamlCustomEditPage(context: Context, maml: PickerDetailResponseMaml?): Boolean {
        MethodRecorder.i(7341)
        maml ?: run {
            MethodRecorder.o(7341)
            return false
        }

        // 检查MAML编辑状态，必须可编辑并且使用自定义编辑链接
        if (maml.canEdit != 1 || maml.customEditLink != 1) {
            Logger2.debug(TAG, "MAML不可编辑或没有自定义编辑链接")
            MethodRecorder.o(7341)
            return false
        }

        try {
            // 尝试打开自定义编辑链接
            val customEditUrl = maml.customEditUri
            if (customEditUrl.isNullOrEmpty()) {
                Logger2.debug(TAG, "无法获取或构建自定义编辑URI")
                MethodRecorder.o(7341)
                return false
            }

            Logger2.debug(TAG, "打开MAML自定义编辑页面: $customEditUrl")
            var uri = Uri.parse(customEditUrl)

            // Only the exact lowercase string "true" keeps the link unchanged. A missing
            // parameter, "TRUE" or "1" all cause the rebuild.
            if (uri.getQueryParameter(NEED_OTHER_INFO_FROM_DETAIL) != "true") {
                uri = createLink(
                    maml.productId,
                    maml.mamlSize,
                    maml.mamlResPath,
                    maml.mamlConfigPath,
                    uri
                )
            }
            val webIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                // A Context that is not an Activity can only start an activity with
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(webIntent)
            MethodRecorder.o(7341)
            return true

        } catch (e: Exception) {
            Logger2.debugWithThrowable(TAG, "打开MAML自定义编辑页面失败", e)
        }

        MethodRecorder.o(7341)
        return false
    }
}
