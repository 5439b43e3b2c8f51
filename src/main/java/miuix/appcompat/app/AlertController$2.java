/*
 * Tracks the dialog's show animation by setting the controller's isShowAnimating flag on start and
 * end and forwarding both events to an optional listener. A dismissal requested during the
 * animation is carried out once it completes.
 */
package miuix.appcompat.app;

class AlertController$2 implements AlertDialog.OnDialogShowAnimListener {
    final AlertController this$0;

    public AlertController$2(AlertController alerController) {
        this.this$0 = alerController;
    }

    @Override
    public void onShowAnimComplete() {
        this.this$0.isShowAnimating = false;
        if (this.this$0.showAnimListener != null) {
            this.this$0.showAnimListener.onShowAnimComplete();
        }
        if (this.this$0.dismissAfterShow && this.this$0.dialog != null && this.this$0.window != null) {
            // Posting to the decor view defers dismiss until after this completion callback has
            // returned.
            this.this$0.window.getDecorView().post(() -> {
                this.this$0.dialog.dismiss();
            });
        }
    }

    @Override
    public void onShowAnimStart() {
        this.this$0.isShowAnimating = true;
        if (this.this$0.showAnimListener != null) {
            this.this$0.showAnimListener.onShowAnimStart();
        }
    }
}
