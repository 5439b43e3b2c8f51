package com.mibefen.sdk.adapter

import android.content.Context
import androidx.annotation.RequiresPermission
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

/**
 * Implementers only have to supply getAdapterVersion; every other member has a default body that
 * forwards to the manager returned by getAdapterManager or to MibeFen.
 */
@Suppress("unused", "DeprecatedCallableAddReplaceWith")
interface CustomMediationAdapter {

    /**
     * Method verifyAd allows to verify ad object according to the CPM value, the mediation callback
     * will be invoked in case that an ad needs to be replaced.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     * @param mediatedCpm - CPM value of ad object. This param can be null.
     *
     * @param adSdk - the name of the mediated SDK.
     * This param can be null.
     *
     * @param mediationNetwork - the name of the mediated network.
     * This param can be null.
     *
     * @param adapterVersion - the name of the mediated SDK adapter version.
     * This param can be null.
     *
     * @param mediationCallback - the [AdQualityListener] callback that will be invoked in case that an ad needs to be replaced.
     *
     * @return [VerificationStatus].
     *
     */
    @Deprecated(
        "This function is deprecated, use AHAdSdkVisitor class instead",
        ReplaceWith("")
    )
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        mediatedCpm: String? = null,
        cpmType: Int,
        adSdk: String? = null,
        mediationNetwork: String? = null,
        placement: String? = null,
        adapterVersion: String? = null,
        impressionExtras: Map<String, Any>? = null,
        mediationCallback: AdQualityListener
    ): VerificationStatus =
        getAdapterManager()?.verifyAd(
            adObject,
            adFormat,
            mediatedCpm,
            cpmType,
            adSdk ?: "",
            mediationNetwork,
            placement,
            adapterVersion,
            impressionExtras,
            mediationCallback
        ) ?: VerificationStatus.DO_NOT_WAIT

    /**
     * Method onDisplayAd allows to flag ad object when is displayed.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     * @param mediatedCpm - CPM value of ad object.This param can be null.
     *
     * @param adSdk - the name of the mediated SDK.
     * This param can be null.
     *
     * @param mediationNetwork - the name of the mediated network.
     * This param can be null.
     *
     * @param adapterVersion - the name of the mediated SDK adapter version.
     * This param can be null.
     *
     * @param adStateChangeListener - the [AdQualityListener] for detecting the status of the ad.
     *
     */
    @Deprecated(
        "This function is deprecated, use AHAdSdkVisitor class instead",
        ReplaceWith("")
    )
    fun onDisplayAd(
        adObject: Any,
        adFormat: AdFormat,
        mediatedCpm: String? = null,
        cpmType: Int,
        adSdk: String? = null,
        mediationNetwork: String? = null,
        placement: String? = null,
        adapterVersion: String? = null,
        impressionExtras: Map<String, Any>? = null,
        adStateChangeListener: AdQualityListener? = null
    ) {
        // Unlike verifyAd, a null adSdk is passed through unchanged.
        getAdapterManager()?.displayingAd(
            adObject,
            adFormat,
            mediatedCpm,
            cpmType,
            adSdk,
            mediationNetwork,
            placement,
            adapterVersion,
            impressionExtras,
            adStateChangeListener
        )
    }

    /**
     * Does nothing when there is no manager, so analyzeListener may never be called.
     */
    fun analyzeAd(parameters: AdAnalysisParameters, analyzeListener: AHAnalyzeListener) {
        getAdapterManager()?.analyzeAd(parameters, analyzeListener)
    }

    /**
     * Method onAdDisplayed allows to flag ad object when is displayed.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     */
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.onAdDisplayed(
            adObject,
            adFormat
        )
    }

    /**
     * Method onAdClicked allows to flag ad object when is clicked.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     */
    fun onAdClicked(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.adClicked(
            adObject,
            adFormat
        )
    }

    /**
     * Method onAdClosed allows to flag ad object when is closed.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     */
    fun onAdClosed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager()?.adClosed(
            adObject,
            adFormat
        )
    }

    /**
     * Method removeAd allows to flag ad object as closed.
     *
     * @param adObject - the mediated ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     */
    fun removeAd(adObject: Any, adFormat: AdFormat) {
        // The manager takes the format first and the ad object second, the reverse of the other
        // forwarding calls.
        getAdapterManager()?.removeAd(adFormat, adObject)
    }

    /**
     * Method getAdState allows to get the ad object state.
     * According to the [AdFormat] @param you will be able to get the state of the ad object.
     *
     * @param adFormat - the [AdFormat] of the intercepted ad.
     *
     * @param instance
     *
     * @return the status of the ad [AdStateResult]
     *
     */
    @Deprecated("This function is deprecated", ReplaceWith(""))
    fun getAdState(adFormat: AdFormat? = null, instance: Any): AdStateResult {
        // Reads the state straight from MibeFen, not from the manager. Only INTERSTITIAL and
        // REWARDED are looked up; a null or any other format gives UNKNOWN.
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> MibeFen.getInterstitialState(instance)
            AdFormat.REWARDED -> MibeFen.getRewardedState(instance)
            else -> AdStateResult.UNKNOWN
        }
    }

    /**
     * Method getAdapterVersion allows to get the adapter version that you are using.
     *
     * @return the adapter version.
     *
     */
    fun getAdapterVersion(): String

    /**
     * Method isMibeFenReady allows to get the MibeFen sdk state.
     *
     * @return true - if the initialization method succeeded.
     *
     */
    fun isMibeFenReady(): Boolean {
        // Reflects MibeFen.isInitialized alone, so it can be true while the forwarding calls
        // still do nothing.
        return MibeFen.isInitialized()
    }

    /**
     * Method setAdapterMismatchInfoListener allows to set listener for get the mediation mismatch value.
     * This listener will be notified when the server version of the mediation adapter is mismatch
     * to the sdk mediation adapter version.
     *
     * @param completion : [AdapterMismatchListener] the listener.
     *
     */
    fun setAdapterMismatchInfoListener(completion: AdapterMismatchListener) {
        // Not registered when there is no manager, so no mismatch will be reported to it.
        getAdapterManager()?.setAdapterMismatchInfoListener(completion)
    }

    /**
     * Method initializeSDK allows to initialize the MibeFen sdk
     *
     * @param context - an application context.
     *
     * @param mibeFenConfiguration - the [AHSdkConfiguration].
     *
     * @param mibeFenInitializationCompleteListener - the [OnMibeFenInitializationCompleteListener]
     * listener that will be called when the initialization is completed.
     *
     */
    @RequiresPermission
    fun initializeSDK(
        context: Context,
        mibeFenConfiguration: AHSdkConfiguration,
        mibeFenInitializationCompleteListener: OnMibeFenInitializationCompleteListener? = null
    ) {
        // If there is no manager, the SDK is not initialized and the completion listener is never
        // called.
        getAdapterManager()?.initializeSDK(
            context,
            mibeFenConfiguration,
            mibeFenInitializationCompleteListener
        )
    }

    /**
     * Can return null. Every forwarding call then does nothing, and any listener passed to it is
     * never invoked.
     */
    private fun getAdapterManager(): AdQualityAdapterManager? =
        MibeFen.useAsDirectMediation()

}
