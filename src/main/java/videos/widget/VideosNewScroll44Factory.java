/*
 * Supplies layout ids, dimensions, first index and log tag for two 4x4 scrolling video widget
 * layouts. A final style field selects them: 0 picks one set and every other value picks the bar
 * set. No getter throws, so any int is accepted. Only the constructor treats style 1 separately,
 * and only for item padding.
 */
package videos.widget;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util3.AppUtils;

/**
 * Style 0 is the 4x4 new scroll layout, any other style the 4x4 new scroll bar layout.
 * Style 1 keeps the default item padding.
 */
public class VideosNewScroll44Factory extends AbstractVideosFactory {
    /**
     * 0 selects the new scroll layout; any other value selects the bar layout.
     */
    private final int style;

    public VideosNewScroll44Factory(@NonNull PAApplication context, @NonNull Intent intent, int style) {
        super(context, intent);
        this.style = style;
        // Style 1 keeps the itemPadding from AbstractVideosFactory; every other style, including
        // 0, gets dp_2, and getPlaceholderHeight returns that value.
        switch (style) {
            case 1:
                break;
            default:
                itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
                break;
        }

    }

    @NonNull
    @Override
    public String getLogTag() {
        switch (style){
            case 0: {
                MethodRecorder.i(4213);
                MethodRecorder.o(4213);
                return "Videos-Factory-NewScroll44";
            }
            default:
                MethodRecorder.i(4204);
                MethodRecorder.o(4204);
                return "Videos-Factory-NewScroll44Bar";
        }
    }

    /**
     * 21 for style 0 and 211 for every other style.
     */
    @Override
    public int getFirstIndex() {
        switch (style){
            case 0: {
                MethodRecorder.i(4217);
                MethodRecorder.o(4217);
                return 21;
            }
            default:
                MethodRecorder.i(4208);
                MethodRecorder.o(4208);
                return 211;
        }
    }

    /**
     * Style 0 takes its width from the videos_item_new_4x4_img_height_184 dimension and other
     * styles from videos_layout_size0_width; the recorder number goes to
     * AppUtils.getDimensionOffset.
     */
    @Override
    public int getPlaceholderWidth() {
        switch (style){
            case 0: {
                MethodRecorder.i(4216);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_item_new_4x4_img_height_184, 4216);
            }
            default:
                MethodRecorder.i(4207);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_layout_size0_width, 4207);
        }
    }

    /**
     * Final; both branches return itemPadding, so the height differs between styles only through
     * the constructor.
     */
    @Override
    public final int getPlaceholderHeight() {
        switch (style) {
            case 0:
                MethodRecorder.i(4214);
                MethodRecorder.o(4214);
                return itemPadding;
            default: {
                MethodRecorder.i(4205);
                MethodRecorder.o(4205);
                return itemPadding;
            }
        }
    }

    /**
     * Uses videos_dp50 for style 0 and videos_layout_size_width otherwise.
     */
    @Override
    public int getImageWidth() {
        switch (style) {
            case 0:
                MethodRecorder.i(4215);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_dp50, 4215);
            default: {
                MethodRecorder.i(4206);
                return AppUtils.getDimensionOffset(context, R.dimen.videos_layout_size_width, 4206);
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        switch (style) {
            case 0:
                MethodRecorder.i(4210);
                MethodRecorder.o(4210);
                return R.layout.videos_layout_item_4_4_new_scroll;
            default: {
                MethodRecorder.i(4201);
                MethodRecorder.o(4201);
                return R.layout.videos_layout_item_4_4_new_scroll_bar;
            }
        }
    }

    @Override
    public int getTipsLayoutId() {
        switch (style) {
            case 0:
                MethodRecorder.i(4211);
                MethodRecorder.o(4211);
                return R.layout.videos_layout_tip_4_4_new_scroll;
            default: {
                MethodRecorder.i(4202);
                MethodRecorder.o(4202);
                return R.layout.videos_layout_tip_4_4_new_scroll_bar;
            }
        }
    }

    @Override
    public int getLoadingLayoutId() {
        switch (style) {
            case 0:
                MethodRecorder.i(4212);
                MethodRecorder.o(4212);
                return R.layout.videos_layout_loading_4_4_new_scroll;
            default: {
                MethodRecorder.i(4203);
                MethodRecorder.o(4203);
                return R.layout.videos_layout_loading_4_4_new_scroll_bar;
            }
        }
    }

    /**
     * Does no image preparation in either branch.
     */
    @Override
    public void prepareImages() {
        switch (style) {
            case 0:
                MethodRecorder.i(4218);
                MethodRecorder.o(4218);
                return;
            default: {
                MethodRecorder.i(4209);
                MethodRecorder.o(4209);
                return;
            }
        }
    }
}
