/*
 * Lists ad markup kinds, each carrying a fixed string in value. When mapping from strings, go by
 * value rather than the constant name: VAST_ENCODED carries "programmatic/vast" while VAST carries
 * "programmatic/vast-vpaid".
 */
package p.haeg.adapters

enum class AdMarkupType(val value: String) {
    UNKNOWN("unknown"),
    MRAID_HTML("programmatic/mraid"),
    MRAID_HTML_URL("programmatic/mraid-url"),
    MRAID_HTML_VIDEO("programmatic/admob-video"),
    MRAID_HTML_ENCODED("programmatic/static-interstitial"),
    VAST_ENCODED("programmatic/vast"),
    VAST("programmatic/vast-vpaid"),
    JSON("comet/campaign"),
    ADMOB_AD_REDIRECTION("programmatic/scar-admob-video"),
    ADMOB_AD_REDIRECTION_2("programmatic/scar-admob-display");
}
