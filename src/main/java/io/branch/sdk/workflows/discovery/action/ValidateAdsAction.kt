/*
 * Validates a list of ads as a workflow step. It reads ads, report_invalid and request from the
 * WorkflowContext and passes them to AdsValidationDelegate.doValidateAds, returning that result
 * unchanged.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.AdsValidationDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep
import app.metrics2.ResultSource

internal class ValidateAdsAction (
    private val adsDelegate: AdsValidationDelegate
) : WorkflowStep {

    override val name: String
        get() = "ValidateAdsAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        return validateAds(context)
    }

    /**
     * All three arguments are required. A missing or wrongly typed one throws
     * IllegalArgumentException before the delegate is called.
     */
    private suspend fun validateAds(context: WorkflowContext): Any? {
        val adList = context.resolve("ads") as? List<*>
            ?: throw IllegalArgumentException("Required argument 'ads' returned null")
        val reportInvalidAds = context.resolve("report_invalid") as? Boolean
            ?: throw IllegalArgumentException("Required argument 'report_invalid' returned null")
        val request = context.resolve("request") as? ResultSource
            ?: throw IllegalArgumentException("Required argument 'request' returned null")

        // This cast is unchecked at runtime, so element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        return adsDelegate.doValidateAds(
            adList as List<Map<String, Any>>,
            reportInvalidAds,
            request
            )
    }

}
