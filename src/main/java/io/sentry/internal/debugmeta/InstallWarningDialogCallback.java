package io.sentry.internal.debugmeta;

import app.picker4.DialogCallback;

/**
 * The answer to the app-install warning dialog that the "install_widget" call shows (TaskRunnable
 * kind 5; an R8 placement, no Sentry code). Its sure step is the one that the call runs at once when
 * no warning is asked for, and that step (the app download start) is empty in this build, so sure and
 * cancel both just close the dialog.
 */
public final class InstallWarningDialogCallback implements DialogCallback {

    public InstallWarningDialogCallback(Object provider, String downloadUrl, boolean showWarn) {
    }

    @Override
    public void onSure() {
    }

    @Override
    public void onCancel() {
    }
}
