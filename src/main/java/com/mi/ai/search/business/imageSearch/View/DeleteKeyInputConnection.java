/*
 * Wraps an InputConnection so that a delete listener can intercept deleteSurroundingText. A
 * listener returning true consumes the deletion; otherwise, or with no listener, the call goes to
 * the wrapped connection.
 */
package com.mi.ai.search.business.imageSearch.View;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public final class DeleteKeyInputConnection extends InputConnectionWrapper {

   /**
    * Set by ExtendedEditText when a connection is created and whenever its delete listener
    * changes.
    */
   public ExtendedEditText.OnDeleteKeyListener deleteListener;

   @Override
   public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
      ExtendedEditText.OnDeleteKeyListener listener = this.deleteListener;
      if(listener != null && listener.onDeleteKey()) {
         return true;
      } else {
         return super.deleteSurroundingText(beforeLength, afterLength);
      }
   }

   public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
      super(target, mutable);
   }
}
