/*
 * Two int resource identifiers, both compile-time constants inlined wherever they are referenced.
 */
package miuix.search.common;

public final class R$integer {
    public static final int miuix_theme_use_third_party_theme = 0x7f0c004e;

    public static final int status_bar_notification_info_maxnum = 0x7f0c0070;

    private R$integer() {}
}
