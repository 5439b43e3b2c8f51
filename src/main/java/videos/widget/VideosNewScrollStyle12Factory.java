/*
 * Adds two 4x2 scroll styles on top of VideosMoreFactory, selected by this class's own style2
 * field. The parent is always built through its two-argument constructor, so the parent's style is
 * 1 and its itemPadding is dp_2. Log tag, first index and item layout split on 0 versus other
 * values. Placeholder width, image width, tips and loading layouts split on 1 versus other values
 * and otherwise defer to the parent's style 1 branch. So a style2 of 2 gets the Style13 tag and
 * index but the parent's sizes and layouts.
 */
package videos.widget;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;

/**
 * Style 0 is new scroll style 12, any other style new scroll style 13.
 */
public final class VideosNewScrollStyle12Factory extends VideosMoreFactory {
    /**
     * Separate from the parent's private style field, which this class cannot read and which is
     * fixed at 1.
     */
    private final int style2;

    /**
     * The style argument goes only to style2; the parent constructor does not receive it.
     */
    public VideosNewScrollStyle12Factory(@NonNull PAApplication context, @NonNull Intent intent, int style) {
        super(context, intent);
        this.style2 = style;
    }

    @NonNull
    @Override
    public final String getLogTag() {
        switch (style2) {
            case 0: {
                MethodRecorder.i(4261);
                MethodRecorder.o(4261);
                return "Videos-Factory-NewScroll42Style12";
            }
            default: {
                MethodRecorder.i(4242);
                MethodRecorder.o(4242);
                return "Videos-Factory-NewScroll42Style13";
            }
        }
    }

    @Override
    public final int getFirstIndex() {
        switch (style2) {
            case 0: {
                MethodRecorder.i(4262);
                MethodRecorder.o(4262);
                return 12;
            }
            default: {
                MethodRecorder.i(4243);
                MethodRecorder.o(4243);
                return 13;
            }
        }
    }

    /**
     * style2 of 1 uses videos_dp47; 0 and other values get the parent's style 1 width,
     * videos_dp50_5.
     */
    @Override
    public int getPlaceholderWidth() {
        switch (style2) {
            case 1: {
                MethodRecorder.i(4245);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp47, 4245);
            }
            default:
                return super.getPlaceholderWidth();
        }
    }

    /**
     * For style2 of 1 this returns videos_dp48_5, the same dimension the parent returns for its
     * style 1, so both paths give the same width.
     */
    @Override
    public int getImageWidth() {
        switch (style2) {
            case 1: {
                MethodRecorder.i(4244);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp48_5, 4244);
            }
            default: {
                int imageWidth = super.getImageWidth();
                return imageWidth;
            }
        }
    }

    @Override
    public final int getItemLayoutId() {
        switch (style2) {
            case 0: {
                MethodRecorder.i(4260);
                MethodRecorder.o(4260);
                return R.layout.videos_layout_item_4_2_new_scroll_style_12;
            }
            default: {
                MethodRecorder.i(4239);
                MethodRecorder.o(4239);
                return R.layout.videos_layout_item_4_2_new_scroll_style_13;
            }
        }
    }

    /**
     * Only style2 of 1 has its own tips layout; other values get the parent's style 1 new scroll
     * tip layout.
     */
    @Override
    public int getTipsLayoutId() {
        switch (style2) {
            case 1: {
                MethodRecorder.i(4240);
                MethodRecorder.o(4240);
                return R.layout.videos_layout_tip_4_2_new_scroll_style_13;
            }
            default:
                return super.getTipsLayoutId();
        }
    }

    /**
     * The same split applies to loading: style2 of 1 has its own layout, and other values get the
     * parent's style 1 loading layout.
     */
    @Override
    public int getLoadingLayoutId() {
        switch (style2) {
            case 1: {
                MethodRecorder.i(4241);
                MethodRecorder.o(4241);
                return R.layout.videos_layout_loading_4_2_new_scroll_style_13;
            }
            default: {
                int loadingLayoutId = super.getLoadingLayoutId();
                return loadingLayoutId;
            }
        }
    }
}
