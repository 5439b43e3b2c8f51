/*
 * Holds integer resource identifiers for color resources in the folme module: blink, hover and
 * touch tints, with dark and light variants and p1 to p3 steps for touch. Every field is a
 * compile-time constant that callers read statically, so the private constructor is the class's
 * only other member.
 */
package miuix.folme;

public final class R$color {
    public static final int miuix_folme_color_blink_tint = 2131102443;
    public static final int miuix_folme_color_hover_tint = 2131102444;
    public static final int miuix_folme_color_hover_tint_dark = 2131102445;
    public static final int miuix_folme_color_hover_tint_light = 2131102446;
    public static final int miuix_folme_color_touch_tint = 2131102447;
    public static final int miuix_folme_color_touch_tint_dark = 2131102448;
    public static final int miuix_folme_color_touch_tint_dark_p1 = 2131102449;
    public static final int miuix_folme_color_touch_tint_dark_p2 = 2131102450;
    public static final int miuix_folme_color_touch_tint_dark_p3 = 2131102451;
    public static final int miuix_folme_color_touch_tint_light = 2131102452;
    public static final int miuix_folme_color_touch_tint_light_p1 = 2131102453;
    public static final int miuix_folme_color_touch_tint_light_p2 = 2131102454;
    public static final int miuix_folme_color_touch_tint_light_p3 = 2131102455;

    /**
     * Private and empty, so no instance can be created and the class serves only as a holder of
     * the static constants above.
     */
    private R$color() {
    }
}
