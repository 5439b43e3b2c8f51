/*
 * Holds constant int resource IDs of the id type. An ID like these can serve wherever Android
 * expects an ID, for example as a key for View.setTag(int, Object) and View.getTag(int). That
 * method requires keys that are application resource IDs, and it rejects arbitrary integers with
 * an IllegalArgumentException.
 */
package miuix.dynamicoverscroller;

public final class R$id {
    public static final int folme_tag_animator = 2131428272;
    public static final int miuix_animation_tag_foreground_color = 2131428929;
    public static final int miuix_animation_tag_hover_set_translation_x = 2131428930;
    public static final int miuix_animation_tag_init_layout = 2131428931;
    public static final int miuix_animation_tag_is_dragging = 2131428932;
    public static final int miuix_animation_tag_listview_pos = 2131428934;
    public static final int miuix_animation_tag_set_height = 2131428935;
    public static final int miuix_animation_tag_set_width = 2131428936;
    public static final int miuix_animation_tag_touch_listener = 2131428937;
    public static final int miuix_animation_tag_view_hover_corners = 2131428938;
    public static final int miuix_animation_tag_view_touch_corners = 2131428939;
    public static final int miuix_animation_tag_view_touch_padding_rect = 2131428940;
    public static final int miuix_animation_tag_view_touch_rect = 2131428941;
    public static final int miuix_animation_tag_view_touch_rect_gravity = 2131428942;
    public static final int miuix_animation_tag_view_touch_rect_location_mode = 2131428943;
    public static final int miuix_animation_tag_view_touch_rect_offset_x = 2131428944;
    public static final int miuix_animation_tag_view_touch_rect_offset_y = 2131428945;

    /**
     * The private constructor stops instantiation, so the class only groups the constants.
     */
    private R$id() {}
}
