/*
 * Wraps optional screen time details for a detail page.
 */
package screentime2

data class DetailPageModel (
    val screenTimeDetails: ScreenTimeDetails?
)
