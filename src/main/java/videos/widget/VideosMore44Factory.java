/*
 * Supplies the per-style sizes, counts and layout resources for three 4x4 video widget styles. The
 * style value is passed to the constructor and held in a final field. Each override switches on
 * that one field, so a factory instance answers the same way for its whole life. Styles 521 and
 * 541 share image width, placeholder width and all three layouts, and differ in page size, items
 * per row and start index, while 531 uses its own layouts and dimensions. The constructor accepts
 * any int, so an unsupported style only fails later, when one of the getters that ends in a throw
 * is called.
 */
package videos.widget;

import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * More 4x4 styles A, B and C: 521, 531, 541
 */
public final class VideosMore44Factory extends AbstractVideosFactory {
    /**
     * Must be 521, 531 or 541 for the throwing getters to return; it never changes after
     * construction.
     */
    private final int style;

    public VideosMore44Factory(@NonNull PAApplication context, @NonNull Intent intent, int style) {
        super(context, intent);
        this.style = style;
        // Overwrites the inherited itemPadding with the dp_6 dimension; getPlaceholderHeight
        // returns this same value.
        itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    /**
     * Items per page are 8 for 521, 6 for 531 and 4 for 541. Page size divided by getItemsPerRow
     * is 2 in each style, e.g. 6 / 3 for 531.
     */
    @Override
    public final int getPageSize() {
        MethodRecorder.i(4238);
        int result;
        switch (style) {
            case 521: {
                result = 8;
                MethodRecorder.o(4238);
                return result;
            }
            case 531: {
                result = 6;
                MethodRecorder.o(4238);
                return result;
            }
            case 541: {
                result = 4;
                MethodRecorder.o(4238);
                return result;
            }
        }
        // Reached only for a style outside the three cases; the thrown object comes from
        // LogAndPrefShortcuts.illegalArgument, and the matching MethodRecorder.o call is skipped
        // on this path.
        throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4238, "style is not support");
    }

    /**
     * Gives a distinct tag per style (A for 521, B for 531, C for 541) and throws for any other
     * style, as getPageSize does.
     */
    @NonNull
    @Override
    public final String getLogTag() {
        MethodRecorder.i(4228);
        String str;
        switch (style) {
            case 521:
                str = "Videos-Factory-More44-G5-A";
                MethodRecorder.o(4228);
                return str;
            case 531:
                str = "Videos-Factory-More44-G5-B";
                MethodRecorder.o(4228);
                return str;
            case 541:
                str = "Videos-Factory-More44-G5-C";
                MethodRecorder.o(4228);
                return str;
        }
        throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4228, "style is not support");
    }

    /**
     * Only 541 starts at index 1; 521, 531 and unknown styles start at 0, and this getter never
     * throws.
     */
    @Override
    public final int getStartIndex() {
        MethodRecorder.i(4237);
        if (style == 541) {
            MethodRecorder.o(4237);
            return 1;
        } else {
            MethodRecorder.o(4237);
            return 0;
        }
    }

    /**
     * The style value itself serves as the first index, so 521, 531 and 541 are each passed
     * through unchanged.
     */
    @Override
    public final int getFirstIndex() {
        MethodRecorder.i(4232);
        MethodRecorder.o(4232);
        return style;
    }

    /**
     * Enabled whatever the style field holds, including unknown values.
     */
    @Override
    public final boolean isSublistEnabled() {
        MethodRecorder.i(4236);
        MethodRecorder.o(4236);
        return true;
    }

    /**
     * Chooses the mark image per position, and every position not listed for a style gets the
     * second mark. An unknown style matches no case and leaves the mark image untouched rather
     * than throwing.
     */
    @Override
    public final void fillExtraViews(RemoteViews view, ServerVideoItems.DocsBean data, int position) {
        MethodRecorder.i(4233);
        MethodRecorder.i(4234);
        switch (style) {
            case 521: {
                // Example for 521: with 8 items per page and 4 per row, positions 0 and 4 are the
                // multiples of 4 on a page, so they get the first mark and positions 1 to 3 and 5
                // to 7 get the second.
                if (position == 0 || position == 4) {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_first);
                } else {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_second);
                }
            } break;
            case 531: {
                // For 531 the first three positions, 0 to 2, match getItemsPerRow of 3; positions
                // 3 to 5 of its 6-item page get the second mark.
                if (position == 0 || position == 1 || position == 2) {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_first);
                } else {
                    view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_second);
                }
            } break;
            // Style 541 never shows the first mark, at any position.
            case 541: {
                view.setImageViewResource(R.id.iv_video_mark, R.drawable.videos_item_mark_second);
            } break;
        }
        // Closed in reverse order of opening, 4234 before 4233.
        MethodRecorder.o(4234);
        MethodRecorder.o(4233);
    }

    /**
     * 521 and 541 share videos_layout_size2_width and 531 uses videos_layout_size0_width; each is
     * read from resources on every call rather than stored.
     */
    @Override
    public final int getPlaceholderWidth() {
        int result;

        MethodRecorder.i(4231);
        switch (style) {
            case 521: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_layout_size2_width);
            } break;
            case 531: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_layout_size0_width);
            } break;
            case 541: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_layout_size2_width);
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4231, "style is not support");
            }
        }
        MethodRecorder.o(4231);
        return result;
    }

    /**
     * Placeholder height equals the dp_6 item padding set in the constructor, whatever the style.
     */
    @Override
    public final int getPlaceholderHeight() {
        MethodRecorder.i(4229);
        MethodRecorder.o(4229);
        return itemPadding;
    }

    /**
     * 521 and 541 use the videos_dp64 width and 531 uses videos_layout_size_width; each is looked
     * up on every call.
     */
    @Override
    public final int getImageWidth() {
        int result;

        MethodRecorder.i(4230);
        switch (style) {
            case 521: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_dp64);
            } break;
            case 531: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_layout_size_width);
            } break;
            case 541: {
                result = context.getResources().getDimensionPixelOffset(R.dimen.videos_dp64);
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4230, "style is not support");
            }
        }
        MethodRecorder.o(4230);
        return result;
    }

    /**
     * 541 reuses the 4x4 A item layout of 521; only 531 has the B item layout.
     */
    @Override
    public final int getItemLayoutId() {
        MethodRecorder.i(4225);
        int result;
        switch (style){
            case 521: {
                result = R.layout.videos_layout_item_4_4_a_more;
            } break;
            case 531: {
                result = R.layout.videos_layout_item_4_4_b_more;
            } break;
            case 541: {
                result = R.layout.videos_layout_item_4_4_a_more;
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4225, "style is not support");
            }
        }
        MethodRecorder.o(4225);
        return result;
    }

    /**
     * As with the item layout, 541 shares the 521 empty-state layout and 531 has its own B tip
     * layout.
     */
    @Override
    public final int getTipsLayoutId() {
        MethodRecorder.i(4226);
        int result;
        switch (style) {
            case 521: {
                result = R.layout.item_video_style_more_44_g5_empty_1x;
            } break;
            case 531: {
                result = R.layout.videos_layout_tip_4_4_b_more;
            } break;
            case 541: {
                result = R.layout.item_video_style_more_44_g5_empty_1x;
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4226, "style is not support");
            }
        }
        MethodRecorder.o(4226);
        return result;
    }

    /**
     * The loading layout follows the same pairing: 521 and 541 share one, and 531 has the B
     * layout.
     */
    @Override
    public final int getLoadingLayoutId() {
        MethodRecorder.i(4227);
        int result;
        switch (style) {
            case 521: {
                result = R.layout.item_video_style_more_44_g5_loading_1x;
            } break;
            case 531: {
                result = R.layout.videos_layout_loading_4_4_b_more;
            } break;
            case 541: {
                result = R.layout.item_video_style_more_44_g5_loading_1x;
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4227, "style is not support");
            }
        }
        MethodRecorder.o(4227);
        return result;
    }

    /**
     * Items per row are 4, 3 and 2 for 521, 531 and 541, each half of that style's page size.
     */
    @Override
    public final int getItemsPerRow() {
        MethodRecorder.i(4224);
        int result;
        switch (style){
            case 521: {
                result = 4;
            } break;
            case 531: {
                result = 3;
            } break;
            case 541: {
                result = 2;
            } break;
            default: {
                throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(4224, "style is not support");
            }
        }
        MethodRecorder.o(4224);
        return result;
    }

    /**
     * Does no image preparation; the body only makes the paired MethodRecorder calls.
     */
    @Override
    public final void prepareImages() {
        MethodRecorder.i(4235);
        MethodRecorder.o(4235);
    }
}
