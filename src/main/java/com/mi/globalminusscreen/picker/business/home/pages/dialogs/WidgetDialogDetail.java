package com.mi.globalminusscreen.picker.business.home.pages.dialogs;

/**
 * Immutable value type; equality and hashing use all six components. The two deeplinks are the
 * popup's stub button and body targets (MainWidgetCenterActivity); the built-in detail has none.
 */
public record WidgetDialogDetail(String widgetId, String lightPreviewUrl, String darkPreviewUrl, int span,
                                 String stubDeeplink, String openDeeplink) {

    public WidgetDialogDetail(String widgetId, String lightPreviewUrl, String darkPreviewUrl, int span) {
        this(widgetId, lightPreviewUrl, darkPreviewUrl, span, null, null);
    }
}
