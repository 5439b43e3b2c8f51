package com.mi.globalminusscreen.picker.business.home.pages.dialogs;

/**
 * Immutable value type; equality and hashing use all four components.
 */
public record WidgetDialogDetail(String widgetId, String lightPreviewUrl, String darkPreviewUrl, int span) {
}
