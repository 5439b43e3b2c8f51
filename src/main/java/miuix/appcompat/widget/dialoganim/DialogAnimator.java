/*
 * Contract for dialog animations: show and hide act on the content panel and dim view, and
 * cancelAnimation stops a running one.
 */
package miuix.appcompat.widget.dialoganim;

import android.view.View;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.DismissCallback;

public interface DialogAnimator {
   void show(View contentPanel, View dimView, DismissCallback callback);

   void hide(View contentPanel, View dimView, boolean isReverse, AlertDialog.OnDialogShowAnimListener listener);

   void cancelAnimation();
}
