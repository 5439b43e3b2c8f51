/*
 * Handles uncaught coroutine errors for the sticker fragment. On every error it logs the
 * throwable. Before logging, if the fragment is still added and has a context, it posts a task
 * onto the fragment's wallpaper view.
 */
package com.mi.globalminusscreen.service.sticker.view;

import android.content.Context;
import android.view.View;

import app.dispatch.TaskRunner;
import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class StickerCoroutineExceptionHandler
        extends kotlin.coroutines.AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    public final StickerFragment fragment;

    public StickerCoroutineExceptionHandler(final StickerFragment stickerFragment) {
        // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find
        // this element as its exception handler.
        super(CoroutineExceptionHandler.Key);
        this.fragment = stickerFragment;
    }

    @Override
    public final void handleException(final CoroutineContext context, final Throwable throwable) {
        MethodRecorder.i(3823);
        StickerFragment stickerFragment = this.fragment;
        // Posting is skipped when the fragment is not added, has no context or has no wallpaper
        // view. A failure while posting is printed and swallowed, so the error below is still
        // logged.
        if (stickerFragment.isAdded()) {
            Context context2 = stickerFragment.getContext();
            if (context2 != null) {
                try {
                    View wallpaperView = stickerFragment.wallpaperView;
                    if (wallpaperView != null) {
                        wallpaperView.post(new TaskRunner(stickerFragment, 14, context2, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.errorWithThrowable("StickerFragment", "Coroutine error", throwable);
        MethodRecorder.o(3823);
    }
}
