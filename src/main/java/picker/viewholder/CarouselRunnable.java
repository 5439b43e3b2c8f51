package picker.viewholder;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mi.globalminusscreen.R;

import app.util.ImageUtil;

/**
 * The carousel card's two jobs. Kind 0 is the auto-scroll timer (posted on the main thread): it
 * turns to the next page, wrapping after the last, and marks the page as turned rather than
 * swiped. The page-change listener then reports the page and posts the next turn. Kind 1 runs in
 * the background and builds the cover, the wallpaper masked by the card's maskBitmap, which the
 * cells use as their background (the same job WidgetIconCombineView's loader does for its view).
 */
public final class CarouselRunnable implements Runnable {
    public final PickerCarouselViewHolder holder;
    public final int kind;

    public CarouselRunnable(PickerCarouselViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            int count = holder.getItemList().size();
            if (count > 0) {
                holder.setStateFlag(true);
                holder.viewPager.setCurrentItem((holder.viewPager.getCurrentItem() + 1) % count, true);
            }
            return;
        }
        Bitmap wallpaper = null;
        Bitmap mask = null;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(holder.itemView.getContext());
            Drawable drawable = manager != null ? manager.getDrawable() : null;
            // Without a wallpaper drawable the cover stays as it was.
            if (drawable != null) {
                wallpaper = ImageUtil.drawableToBitmap(drawable);
                mask = ImageUtil.drawableToBitmap(
                        holder.itemView.getResources().getDrawable(R.drawable.wallpaper_preview, null));
                Bitmap cover = holder.maskBitmap(wallpaper, mask);
                if (cover != null) {
                    holder.setCover(new BitmapDrawable(holder.itemView.getResources(), cover));
                }
            }
        } catch (Throwable ignored) {
            // A failed load leaves the cover unset; the cells keep their own background.
        } finally {
            // The masked bitmap is kept as the cover; only the two sources are released.
            if (wallpaper != null) {
                wallpaper.recycle();
            }
            if (mask != null) {
                mask.recycle();
            }
        }
    }
}
