/*
 * Receives the Glide load callbacks for one PendingDrawable and moves their drawables into it. The
 * start placeholder, a failure drawable and the final resource each go to setResult, after any
 * empty bounds are set to the drawable's intrinsic size. A cleared load detaches the held result
 * and drops it. On failure and on success the target first removes its holder from the owner's
 * pending map, and acts only if the entry was still there, so a cancelled request changes nothing.
 */
package placeholder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.c_2;

import imageload.PendingDrawable;
import transition.ResourceTransition;

public final class PlaceholderTarget extends c_2 {
    public final PlaceholderLoader owner;

    public final PendingDrawable drawableHolder;

    public PlaceholderTarget(PlaceholderLoader owner, PendingDrawable drawableHolder) {
        this.owner = owner;
        this.drawableHolder = drawableHolder;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        PendingDrawable holder = this.drawableHolder;
        // There is nothing to undo when the holder has no callback or holds no result.
        if (holder.getCallback() == null || holder.result == null) {
            return;
        }
        holder.result.setCallback(null);
        holder.result = null;
        holder.setBounds(0, 0, 0, 0);
    }

    @Override
    public final void onLoadFailed(Drawable placeholder) {
        PendingDrawable holder = this.drawableHolder;
        if (this.owner.pendingTargets.remove(holder) == null || placeholder == null || holder.getCallback() == null) {
            return;
        }
        Rect bounds = placeholder.getBounds();
        // A drawable with empty bounds would draw nothing. For example, a 48 by 32 drawable with
        // bounds 0,0,0,0 gets bounds 0,0,48,32.
        if (bounds.isEmpty()) {
            Rect drawableBounds = new Rect(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            placeholder.setBounds(drawableBounds);
        }
        holder.setResult(placeholder);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // The start placeholder leaves the pending map alone, so the entry stays until success or
        // failure.
        if (placeholder == null) {
            return;
        }
        PendingDrawable holder = this.drawableHolder;
        if (holder.getCallback() == null) {
            return;
        }
        Rect bounds = placeholder.getBounds();
        if (bounds.isEmpty()) {
            Rect drawableBounds = new Rect(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            placeholder.setBounds(drawableBounds);
        }
        holder.setResult(placeholder);
    }

    @Override
    public final void onResourceReady(Object resource, ResourceTransition transition) {
        Drawable resource2 = (Drawable) resource;
        PendingDrawable holder = this.drawableHolder;
        if (this.owner.pendingTargets.remove(holder) == null || holder.getCallback() == null) {
            return;
        }
        Rect bounds = resource2.getBounds();
        if (bounds.isEmpty()) {
            Rect drawableBounds = new Rect(0, 0, resource2.getIntrinsicWidth(), resource2.getIntrinsicHeight());
            resource2.setBounds(drawableBounds);
        }
        holder.setResult(resource2);
    }
}
