/*
 * Applies a loaded drawable and an optional preview bitmap to a PickerItemHolder when run. Mode 0
 * expects the image view to be bound and always shows it with the drawable. Any other mode
 * tolerates a missing image view and hides it when the drawable is null. Both paths hide the
 * content container and finish through showPreviewImage.
 */
package app.preview;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageSetRunnable implements Runnable {

    public final int mode;
    public final PickerItemHolder target;
    public final Drawable drawable;
    public final BitmapDrawable bitmapDrawable;

    public ImageSetRunnable(PickerItemHolder holder, Drawable drawable, BitmapDrawable bitmapDrawable, int mode) {
        this.mode = mode;
        target = holder;
        this.drawable = drawable;
        this.bitmapDrawable = bitmapDrawable;
    }

    @Override
    public final void run() {
        switch (mode) {
            // No null check on imageView here, so the holder's image view must be bound.
            case 0:
                PickerItemHolder holder = target;
                holder.imageView.setVisibility(View.VISIBLE);
                // The view is flagged as loaded before the drawable is set.
                holder.imageView.setGlideResourceLoadSuccess(true);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imageView.setImageDrawable(drawable);
                if (holder.contentContainer != null) {
                    holder.contentContainer.setVisibility(View.INVISIBLE);
                }
                holder.showPreviewImage(bitmapDrawable);
                break;
            default:
                holder = target;
                if (holder.imageView != null) {
                    if (drawable != null) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.imageView.setGlideResourceLoadSuccess(true);
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.imageView.setImageDrawable(drawable);
                    } else {
                        holder.imageView.setVisibility(View.INVISIBLE);
                        // The load is still flagged as successful even though the view is hidden
                        // for lack of a drawable.
                        holder.imageView.setGlideResourceLoadSuccess(true);
                    }
                }
                if (holder.contentContainer != null) {
                    holder.contentContainer.setVisibility(View.INVISIBLE);
                }
                // A null bitmapDrawable hides the static image; the live preview is hidden either
                // way.
                holder.showPreviewImage(bitmapDrawable);
                break;
        }
    }
}
