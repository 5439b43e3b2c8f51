/*
 * Models an integration check as one of three stages (init, impression, time limit) crossed with
 * three outcomes (waiting, success, failure). Each value maps to a display icon, a stage label and
 * an outcome text.
 */
package p.haeg.adapters

import androidx.annotation.DrawableRes
import com.mibefen.sdk.R

enum class IntegrationStatus {

    WAITING_INIT,
    WAITING_IMPRESSION,
    WAITING_TIME_LIMIT,
    SUCCESS_INIT,
    SUCCESS_IMPRESSION,
    SUCCESS_TIME_LIMIT,
    FAILURE_INIT,
    FAILURE_IMPRESSION,
    FAILURE_TIME_LIMIT;

    @DrawableRes
    fun getIconRes(): Int {
        return when (this) {
            WAITING_INIT,
            WAITING_IMPRESSION,
            WAITING_TIME_LIMIT -> R.drawable.ah_ic_warning

            SUCCESS_INIT,
            SUCCESS_IMPRESSION,
            SUCCESS_TIME_LIMIT -> R.drawable.ah_ic_check

            FAILURE_INIT,
            FAILURE_IMPRESSION,
            FAILURE_TIME_LIMIT -> R.drawable.ah_ic_error
        }
    }

    /**
     * The headline depends only on the stage, never on the outcome.
     */
    fun getStatusText(): DisplayValue {
        return DisplayValue.StringResValue(
            when (this) {
                WAITING_INIT,
                SUCCESS_INIT,
                FAILURE_INIT -> R.string.ah_integration_status

                WAITING_IMPRESSION,
                SUCCESS_IMPRESSION,
                FAILURE_IMPRESSION -> R.string.ah_impression_recorded

                WAITING_TIME_LIMIT,
                SUCCESS_TIME_LIMIT,
                FAILURE_TIME_LIMIT -> R.string.ah_time_limit_status
            }
        )
    }

    /**
     * Success and failure share one text across all stages, while each waiting value has its own
     * message about what is awaited.
     */
    fun getDetailText(): DisplayValue {
        return DisplayValue.StringResValue(
            when (this) {
                WAITING_INIT -> R.string.ah_waiting_for_ad_load

                SUCCESS_INIT,
                SUCCESS_IMPRESSION,
                SUCCESS_TIME_LIMIT -> R.string.ah_successful

                FAILURE_INIT,
                FAILURE_IMPRESSION,
                FAILURE_TIME_LIMIT -> R.string.ah_failure

                WAITING_IMPRESSION -> R.string.ah_waiting_for_an_impression
                WAITING_TIME_LIMIT -> R.string.ah_waiting_for_display
            }
        )
    }
}
