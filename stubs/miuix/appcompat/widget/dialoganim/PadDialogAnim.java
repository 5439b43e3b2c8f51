// Stand-in for the maker's miuix pad dialog animation listeners, written from their caller (PadDialogAnimator): each keeps the dialog (or its show listener) and the panel by weak reference, with an id from miuix's IdGenerator. The show listener reports the enter transition's begin and end to the dialog's show listener; the dismiss listener only holds its references (DismissCallback has no members to call).
package miuix.appcompat.widget.dialoganim;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

import miuix.animation.listener.TransitionListener;
import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.app.DismissCallback;

public final class PadDialogAnim {

    public static final class WeakRefDismissListener extends AnimatorListenerAdapter {
        public WeakReference<DismissCallback> dialogRef;
        public WeakReference<View> viewRef;
        public int id;
    }

    public static final class WeakRefShowListener extends TransitionListener {
        public WeakReference<AlertDialog.OnDialogShowAnimListener> dialogRef;
        public WeakReference<View> viewRef;
        public int id;

        @Override
        public void onBegin(Object toTag) {
            AlertDialog.OnDialogShowAnimListener listener = dialogRef == null ? null : dialogRef.get();
            if (listener != null) {
                listener.onShowAnimStart();
            }
        }

        @Override
        public void onComplete(Object toTag) {
            AlertDialog.OnDialogShowAnimListener listener = dialogRef == null ? null : dialogRef.get();
            if (listener != null) {
                listener.onShowAnimComplete();
            }
        }
    }
}
