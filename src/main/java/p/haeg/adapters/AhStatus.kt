/*
 * Models a displayable status: three fixed states carry a string resource, Other carries free
 * text, and of maps true to Enabled and false to Disabled.
 */
package p.haeg.adapters

import com.mibefen.sdk.R

sealed class AhStatus(
    val state: DisplayValue,
) {

    object Enabled : AhStatus(
        DisplayValue.StringResValue(R.string.ah_enabled)
    )

    object Disabled : AhStatus(
        DisplayValue.StringResValue(R.string.ah_disabled)
    )

    object Integrated : AhStatus(
        DisplayValue.StringResValue(R.string.ah_integrated)
    )

    data class Other(val other: String) : AhStatus(
        DisplayValue.TextValue(other)
    )

    companion object {
        fun of(boolean: Boolean): AhStatus =
            if(boolean) Enabled else Disabled
    }
}
