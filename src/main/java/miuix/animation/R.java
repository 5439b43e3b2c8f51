package miuix.animation;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int miuix_animation_tag_foreground_color = 0x7f0b0619;
        public static final int miuix_animation_tag_init_layout = 0x7f0b061b;
        public static final int miuix_animation_tag_set_height = 0x7f0b061f;
        public static final int miuix_animation_tag_set_width = 0x7f0b0620;
        public static final int miuix_animation_tag_view_hover_corners = 0x7f0b0622;
        public static final int miuix_animation_tag_view_touch_corners = 0x7f0b0623;
        public static final int miuix_animation_tag_view_touch_padding_rect = 0x7f0b0624;
        public static final int miuix_animation_tag_view_touch_rect = 0x7f0b0625;
        public static final int miuix_animation_tag_view_touch_rect_gravity = 0x7f0b0626;
        public static final int miuix_animation_tag_view_touch_rect_location_mode = 0x7f0b0627;
        public static final int miuix_animation_tag_view_touch_rect_offset_x = 0x7f0b0628;
        public static final int miuix_animation_tag_view_touch_rect_offset_y = 0x7f0b0629;

        private id() {
        }
    }
}
