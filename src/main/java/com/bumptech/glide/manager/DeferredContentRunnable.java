package com.bumptech.glide.manager;

import com.mi.globalminusscreen.service.sticker.view.StickerActivity;

/**
 * The app's own runnables (R8 put them in this library package;
 * Glide has no such class), by kind. Kind 3 is StickerActivity's new-intent reload, as the picker
 * detail pages' PickerDetailOnNewIntentFunction: once the content view is inflated it runs the
 * activity's content task (a new StickerFragment); until then it reposts itself on the decor view
 * every 50 ms. retryPosted is true while a retry is queued (onNewIntent then does not run it, onDestroy
 * removes it); target is the activity.
 */
public final class DeferredContentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public boolean retryPosted;

    public DeferredContentRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                StickerActivity activity = (StickerActivity) target;
                if (StickerActivity.isContentViewReady(activity)) {
                    activity.getContentInitTask().run();
                    retryPosted = false;
                } else {
                    retryPosted = activity.getWindow().getDecorView().postDelayed(this, 50L);
                }
                break;
            }
            default:
                break;
        }
    }
}
