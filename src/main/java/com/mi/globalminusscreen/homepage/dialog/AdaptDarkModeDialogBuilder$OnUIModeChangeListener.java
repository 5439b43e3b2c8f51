package com.mi.globalminusscreen.homepage.dialog;

/**
 * It declares no methods, so implementing it adds no behaviour.
 */
public abstract interface AdaptDarkModeDialogBuilder$OnUIModeChangeListener {}
