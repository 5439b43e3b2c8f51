/*
 * Int identifiers for style and theme resources, all literal-initialized static finals inlined
 * wherever they are referenced. Declaration order does not match value order here, so nothing may
 * assume the list is sorted by number.
 */
package miuix.search.common;

public final class R$style {
    /**
     * These four MiuixSearch_ values, 0x7f150237 to 0x7f15023a, are higher than the Miuix_HyperOs_
     * block declared after them, which starts at 0x7f150209. Look a style up by its field, not by
     * its position in this list.
     */
    public static final int MiuixSearch_EditText_Clearable = 0x7f150237;

    public static final int MiuixSearch_ListItem_Delete = 0x7f150238;

    public static final int MiuixSearch_Widget_EditText = 0x7f150239;

    public static final int MiuixSearch_Widget_Recommendation_Title = 0x7f15023a;

    public static final int Miuix_HyperOs_TextAppearance = 0x7f150209;

    public static final int Miuix_HyperOs_TextAppearance_Body1 = 0x7f15020a;

    public static final int Miuix_HyperOs_TextAppearance_Body2 = 0x7f15020b;

    public static final int Miuix_HyperOs_TextAppearance_Button = 0x7f15020c;

    public static final int Miuix_HyperOs_TextAppearance_Footnote1 = 0x7f15020d;

    public static final int Miuix_HyperOs_TextAppearance_Footnote2 = 0x7f15020e;

    public static final int Miuix_HyperOs_TextAppearance_Footnote3 = 0x7f15020f;

    public static final int Miuix_HyperOs_TextAppearance_Headline1 = 0x7f150210;

    public static final int Miuix_HyperOs_TextAppearance_Headline2 = 0x7f150211;

    public static final int Miuix_HyperOs_TextAppearance_Subtitle = 0x7f150212;

    public static final int Miuix_HyperOs_TextAppearance_Subtitle2 = 0x7f150213;

    public static final int Miuix_HyperOs_TextAppearance_Subtitle3 = 0x7f150214;

    public static final int Miuix_HyperOs_TextAppearance_Title1 = 0x7f150215;

    public static final int Miuix_HyperOs_TextAppearance_Title2 = 0x7f150216;

    public static final int Miuix_HyperOs_TextAppearance_Title3 = 0x7f150217;

    public static final int Miuix_HyperOs_TextAppearance_Title4 = 0x7f150218;

    public static final int Miuix_Spring_TextAppearance = 0x7f150231;

    public static final int Miuix_Spring_TextAppearance_indicator = 0x7f150232;

    public static final int Miuix_Spring_TextAppearance_trigger = 0x7f150233;

    /**
     * The TextAppearance_Compat_Notification values skip numbers (0x7f150366, then 0x7f150368,
     * 0x7f15036b and 0x7f15036d), so the values between them belong to no field of this class.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f150365;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f150366;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f150368;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f15036b;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f15036d;

    /**
     * The three Theme_MiuixSearch variants are consecutive, at 0x7f150459 to 0x7f15045b. Each is a
     * separate identifier that has to be chosen explicitly.
     */
    public static final int Theme_MiuixSearch_Dark = 0x7f150459;

    public static final int Theme_MiuixSearch_DayNight = 0x7f15045a;

    public static final int Theme_MiuixSearch_Light = 0x7f15045b;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f150590;

    public static final int Widget_Compat_NotificationActionText = 0x7f150591;

    private R$style() {}
}
