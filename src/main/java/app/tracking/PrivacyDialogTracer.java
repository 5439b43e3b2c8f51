/*
 * Privacy-dialog event named branch_privacy_dialog with source fixed at 1; its reports run as
 * PrivacyDialogTrackTask on the serial executor.
 */
package app.tracking;

import executor.AppExecutors;

public final class PrivacyDialogTracer extends BaseEventTracer {
    public final int source;

    public final void reportDialogClick(int dialogValue) {
        AppExecutors.serialExecutor.execute(new PrivacyDialogTrackTask(this, dialogValue, 1));
    }

    public PrivacyDialogTracer() {
        super("branch_privacy_dialog");
        source = 1;
    }

}
