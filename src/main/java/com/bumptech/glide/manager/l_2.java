package com.bumptech.glide.manager;

import com.mi.globalminusscreen.service.sticker.view.StickerActivity;

/**
 * The app's own runnables that their callers reach as l_2 (R8 put them in this library package;
 * Glide has no such class), by kind. Kind 3 is StickerActivity's new-intent reload, as the picker
 * detail pages' PickerDetailOnNewIntentFunction: once the content view is inflated it runs the
 * activity's content task (a new StickerFragment); until then it reposts itself on the decor view
 * every 50 ms. h is true while a retry is queued (onNewIntent then does not run it, onDestroy
 * removes it); i is the activity.
 */
public final class l_2 implements Runnable {
    public final int kind;
    public final Object i;
    public boolean h;

    public l_2(Object target, int kind) {
        this.i = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                StickerActivity activity = (StickerActivity) i;
                if (StickerActivity.isContentViewReady(activity)) {
                    activity.getContentInitTask().run();
                    h = false;
                } else {
                    h = activity.getWindow().getDecorView().postDelayed(this, 50L);
                }
                break;
            }
            default:
                break;
        }
    }
}
