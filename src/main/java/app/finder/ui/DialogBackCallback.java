/*
 * Back-invoked callback that forwards system back events to a CommonDialog2's backPressListener.
 */
package app.finder.ui;

import android.window.OnBackInvokedCallback;

import java.lang.ref.WeakReference;

public final class DialogBackCallback implements OnBackInvokedCallback {
   /**
    * Weak, so the registered callback does not keep the dialog reachable; once it is collected,
    * back events are ignored.
    */
   public final WeakReference dialogRef;

   public DialogBackCallback(CommonDialog2 dialog) {
    dialogRef = new WeakReference(dialog);
   }

   public void onBackInvoked() {
      CommonDialog2 dialog = (CommonDialog2) dialogRef.get();
      if (dialog != null) {
         if (dialog.backPressListener != null) {
            dialog.backPressListener.onBackPressed();
         }
      }

   }
}
