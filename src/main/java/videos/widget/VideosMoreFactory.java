/*
 * Supplies layout ids, sizes, indexes and log tags for three 4x2 video widget styles, keyed by a
 * final style field that is 0, 1 or any other value. Style 0 sets page size and the sublist flag
 * itself, while style 1 and other values take the VideoRemoteViewsFactory results for those two.
 * No getter here throws; a value other than 0 and 1 takes the default branch or the superclass
 * result. The class is not final, and VideosNewScrollStyle12Factory extends it and reaches the
 * style 1 branches through the two-argument constructor.
 */
package videos.widget;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;

/**
 * Style 0 is the 4x2 more layout, style 1 the 4x2 new scroll layout, any other style the 4x2 new scroll bar layout.
 */
public class VideosMoreFactory extends VideoRemoteViewsFactory {

    /**
     * Holds 0, 1 or any other value; it is fixed at construction.
     */
    private final int style;

    /**
     * Stores the given style but leaves the inherited itemPadding untouched, so placeholder height
     * for these instances is whatever the superclass set.
     */
    public VideosMoreFactory(@NonNull PAApplication context, @NonNull Intent intent, int style) {
        super(context, intent);
        this.style = style;
    }

    /**
     * Fixes style to 1 and sets itemPadding to dp_2; only this constructor changes itemPadding.
     */
    public VideosMoreFactory(@NonNull PAApplication context, @NonNull Intent intent) {
        super(context, intent);
        this.style = 1;
        itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
    }

    /**
     * Style 0 shows 4 items per page; style 1 and other values use the superclass page size.
     */
    @Override
    public int getPageSize() {
        if (style != 0) return super.getPageSize();
        MethodRecorder.i(4200);
        MethodRecorder.o(4200);
        return 4;
    }

    @NonNull
    @Override
    public String getLogTag() {
        switch (style) {
            case 1: {
                MethodRecorder.i(4283);
                MethodRecorder.o(4283);
                return "Videos-Factory-NewScroll42";
            }
            case 0: {
                MethodRecorder.i(4193);
                MethodRecorder.o(4193);
                return "Videos-Factory-More42-G5";
            }
            default: {
                MethodRecorder.i(4184);
                MethodRecorder.o(4184);
                return "Videos-Factory-NewScroll42Bar";
            }
        }
    }

    /**
     * Only style 0 forces sublists on; every other style defers to the superclass.
     */
    @Override
    public boolean isSublistEnabled() {
        switch (style) {
            case 0: {
                MethodRecorder.i(4199);
                MethodRecorder.o(4199);
                return true;
            }
            default:
                return super.isSublistEnabled();
        }
    }

    /**
     * Fixed first index per style: 11 for 1, 511 for 0 and 111 for any other value.
     */
    @Override
    public int getFirstIndex() {
        switch (style) {
            case 1:
                MethodRecorder.i(4287);
                MethodRecorder.o(4287);
                return 11;
            case 0 : {
                MethodRecorder.i(4197);
                MethodRecorder.o(4197);
                return 511;
            }
            default: {
                MethodRecorder.i(4188);
                MethodRecorder.o(4188);
                return 111;
            }
        }
    }

    /**
     * Style 1 uses videos_dp50_5, style 0 uses videos_dp64 and other styles use
     * videos_layout_size2_width. The recorder number opened in each branch is passed on to
     * AppUtils.getDimensionOffset together with the resource.
     */
    @Override
    public int getPlaceholderWidth() {
        switch (style) {
            case 1:
                MethodRecorder.i(4286);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp50_5, 4286);
            case 0:
                MethodRecorder.i(4196);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp64, 4196);
            default: {
                MethodRecorder.i(4187);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_layout_size2_width, 4187);
            }
        }
    }

    /**
     * Final, so subclasses keep it; all three branches return itemPadding, which is dp_2 when the
     * object is built through the two-argument constructor.
     */
    @Override
    public final int getPlaceholderHeight() {
        switch (style) {
            case 1:
                MethodRecorder.i(4284);
                MethodRecorder.o(4284);
                return itemPadding;
            case 0:
                MethodRecorder.i(4194);
                MethodRecorder.o(4194);
                return itemPadding;
            default: {
                MethodRecorder.i(4185);
                MethodRecorder.o(4185);
                return itemPadding;
            }
        }
    }

    /**
     * The style 1 image width is videos_dp48_5; style 0 and the default both use videos_dp64.
     */
    @Override
    public int getImageWidth() {
        switch (style) {
            case 1:
                MethodRecorder.i(4285);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp48_5, 4285);
            case 0:
                MethodRecorder.i(4195);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp64, 4195);
            default: {
                MethodRecorder.i(4186);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp64, 4186);
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        switch (style) {
            case 1:
                MethodRecorder.i(4280);
                MethodRecorder.o(4280);
                return R.layout.videos_layout_item_4_2_new_scroll;
            case 0: {
                MethodRecorder.i(4190);
                MethodRecorder.o(4190);
                return R.layout.videos_layout_item_4_2_more;
            }
            default:
                MethodRecorder.i(4181);
                MethodRecorder.o(4181);
                return R.layout.videos_layout_item_4_2_new_scroll_bar;
        }
    }

    /**
     * Style 0 reuses the 4x4 G5 empty layout; the other styles use their own 4x2 tip or no-more
     * layouts.
     */
    @Override
    public int getTipsLayoutId() {
        switch (style) {
            case 1:
                MethodRecorder.i(4281);
                MethodRecorder.o(4281);
                return R.layout.videos_layout_tip_4_2_new_scroll;
            case 0: {
                MethodRecorder.i(4191);
                MethodRecorder.o(4191);
                return R.layout.item_video_style_more_44_g5_empty_1x;
            }
            default:
                MethodRecorder.i(4182);
                MethodRecorder.o(4182);
                return R.layout.item_video_style_scrollable_new_42_scrollbar_no_more;
        }
    }

    /**
     * Style 0 likewise reuses the 4x4 G5 loading layout.
     */
    @Override
    public int getLoadingLayoutId() {
        switch (style) {
            case 1:
                MethodRecorder.i(4282);
                MethodRecorder.o(4282);
                return R.layout.videos_layout_loading_4_2_new_scroll;
            case 0: {
                MethodRecorder.i(4192);
                MethodRecorder.o(4192);
                return R.layout.item_video_style_more_44_g5_loading_1x;
            }
            default: {
                MethodRecorder.i(4183);
                MethodRecorder.o(4183);
                return R.layout.videos_layout_loading_4_2_new_scroll_bar;
            }
        }
    }

    /**
     * Final, and does no work for any style beyond the recorder calls.
     */
    @Override
    public final void prepareImages() {
        switch (style) {
            case 1:
                MethodRecorder.i(4288);
                MethodRecorder.o(4288);
                return;
            case 0: {
                MethodRecorder.i(4198);
                MethodRecorder.o(4198);
                return;
            }
            default: {
                MethodRecorder.i(4189);
                MethodRecorder.o(4189);
                return;
            }
        }
    }
}
