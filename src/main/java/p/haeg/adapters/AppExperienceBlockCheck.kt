/*
 * hasAppExperienceBlock is true when any reason is the force-close or clicks-threshold
 * app-experience block. A null or empty array gives false.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason

object AppExperienceBlockCheck {
    fun hasAppExperienceBlock(reasons: Array<AdBlockReason>?): Boolean {
        if (reasons == null) return false
        return reasons.any {
            it == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD ||
                it == AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD
        }
    }
}
