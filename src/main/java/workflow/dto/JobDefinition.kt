package workflow.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * 单个Job定义
 *
 * @param use 指定job类型
 * @param if 非必填, 执行条件
 * @param needs 非必填 直接依赖上游Job, 表示执行job前需要先执行完的job
 * @param inputs 非必填, 可为空
 * @param allowFailure 非必填 是否允许失败
 */
@Serializable
data class JobDefinition(
    val use: String,
    @SerialName("if")
    val `if`: String? = null,
    val needs: Set<String>? = null,
    val inputs: Map<String, JsonElement>? = null,
    val output: String?=null,
    val inspection: String? = null,
    val allowFailure: JsonPrimitive? = null,

)
