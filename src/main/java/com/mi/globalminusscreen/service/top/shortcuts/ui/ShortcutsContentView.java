/*
 * Contract for a shortcuts content view: data binding, show tracking, the track bundle and
 * night-mode refresh are required. Every lifecycle hook has an empty default, so implementers
 * override only the hooks they need.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.os.Bundle;

import app.widget.LifecycleCallbacks;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;

import java.util.List;

interface ShortcutsContentView extends LifecycleCallbacks {

    void setData(List<FunctionLaunch> data);

    /**
     * Optional hook that does nothing unless an implementer overrides it.
     */
    default void setIsAppSuggestOpen(boolean isAppSuggest) {}

    void trackShortCutsShow();

    void trackShortCutsElementsShow();

    Bundle getTrackBundle();

    void onNightModeChanged();

    @Override
    default void onDestroy() {}

    @Override
    default void onEnter() {}

    @Override
    default void onLeave() {}

    @Override
    default void onPause() {}

    @Override
    default void onResume() {}

    default void onScrollEnd() {}

    @Override
    default void onScrollStart() {}

    @Override
    default void onStart() {}

    @Override
    default void onStop() {}
}
