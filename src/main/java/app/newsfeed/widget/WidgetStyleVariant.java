/*
 * Supplies size, layout and drawable choices for a news feed remote views factory in two styles
 * selected by variant. A value of 0 selects one set, and every other value falls through to the
 * default set. Each getter switches on the same final field, so a factory keeps one style for its
 * whole lifetime. Only getHeaderLayoutId hands non-zero variants back to the superclass.
 */
package app.newsfeed.widget;

import android.content.Context;
import android.content.Intent;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import com.mi.globalminusscreen.R;

public final class WidgetStyleVariant extends AbsNewsFeedRemoteViewsFactory {
	/**
	 * Fixed at construction; 0 is the only value with its own branch, so 1, 2 or -1 all give
	 * identical results.
	 */
	public final int variant;

	public WidgetStyleVariant(Context context, Intent intent, int variant) {
		super(context, intent);
		this.variant = variant;
	}

	@Override
	public final boolean hasHeader() {
		// Only variant 0 reports a header, and it is also the only variant with its own header
		// layout in getHeaderLayoutId.
		switch (variant) {
			case 0:
				MethodRecorder.i(3373);
				MethodRecorder.o(3373);
				return true;
			default:
				MethodRecorder.i(3382);
				MethodRecorder.o(3382);
				return false;
		}
	}

	@Override
	public final int getRowHeight() {
		switch (variant) {
			case 0: {
				MethodRecorder.i(3381);
				int height = DeviceUtils2.dpToPx(context, 120f);
				MethodRecorder.o(3381);
				return height;
			}
			default: {
				MethodRecorder.i(3389);
				int height = DeviceUtils2.dpToPx(context, 36f);
				MethodRecorder.o(3389);
				return height;
			}
		}
	}

	@Override
	public final int getColumnCount() {
		switch (variant) {
			case 0: {
				MethodRecorder.i(3379);
				// Returns a pixel offset read from a dimension resource rather than a computed
				// count; getDimensionPixelOffset truncates the scaled value to an int.
				int offset = context.getResources().getDimensionPixelOffset(R.dimen.dp_18);
				MethodRecorder.o(3379);
				return offset;
			}
			default: {
				MethodRecorder.i(3387);
				int offset = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
				MethodRecorder.o(3387);
				return offset;
			}
		}
	}

	@Override
	public final int getImageHeight() {
		switch (variant) {
			case 0: {
				MethodRecorder.i(3380);
				int height = DeviceUtils2.dpToPx(context, 344f);
				MethodRecorder.o(3380);
				return height;
			}
			default: {
				MethodRecorder.i(3388);
				int height = DeviceUtils2.dpToPx(context, 54f);
				MethodRecorder.o(3388);
				return height;
			}
		}
	}

	@Override
	public final int getItemLayoutId() {
		// Item, loading and bottom layouts are chosen separately in their own getters, so changing
		// one style means editing that style's branch in each getter.
		switch (variant) {
			case 0:
				MethodRecorder.i(3374);
				MethodRecorder.o(3374);
				return R.layout.item_newsfeed_layout_a;
			default:
				MethodRecorder.i(3383);
				MethodRecorder.o(3383);
				return R.layout.item_newsfeed_layout_b;
		}
	}

	@Override
	public final int getLoadingImageId() {
		switch (variant) {
			case 0:
				MethodRecorder.i(3376);
				MethodRecorder.o(3376);
				return R.drawable.widget_style_variant_art_0a0d;
			default:
				MethodRecorder.i(3385);
				MethodRecorder.o(3385);
				return R.drawable.widget_style_variant_art_0a11;
		}
	}

	@Override
	public final int getLoadingLayoutId() {
		switch (variant) {
			case 0:
				MethodRecorder.i(3377);
				MethodRecorder.o(3377);
				return R.layout.pa_loading_layout_black;
			default:
				MethodRecorder.i(3386);
				MethodRecorder.o(3386);
				return R.layout.card_view_newsfeed_loading_layout;
		}
	}

	@Override
	public int getHeaderLayoutId() {
		switch (variant) {
			case 0:
				MethodRecorder.i(3378);
				MethodRecorder.o(3378);
				return R.layout.item_newsfeed_layout_a_logo;
			default:
				// Non-zero variants take the superclass header layout and, unlike the other
				// getters, record no MethodRecorder entry.
				return super.getHeaderLayoutId();
		}
	}

	@Override
	public final int getMoreLayoutId() {
		switch (variant) {
			case 0:
				MethodRecorder.i(3375);
				MethodRecorder.o(3375);
				return R.layout.item_newsfeed_style_scrollable_listview_bottom_black;
			default:
				MethodRecorder.i(3384);
				MethodRecorder.o(3384);
				return R.layout.item_newsfeed_style_scrollable_listview_bottom;
		}
	}
}
