/*
 * Forwards a dialog's dismiss event to an optional wrapped listener, then detaches the owning
 * builder from this listener and from its component callbacks. Both public fields are set from
 * outside after construction, and either may be null, in which case its step is skipped.
 */
package com.mi.globalminusscreen.homepage.dialog;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import app.utils.CommonUtils;

class AdaptDarkModeDialogBuilder$CustomOnDismissListener
  implements DialogInterface.OnDismissListener
{
  public DialogInterface.OnDismissListener dismissListener;
  public AdaptDarkModeDialogBuilder dialogBuilder;
  
  public AdaptDarkModeDialogBuilder$CustomOnDismissListener() {}
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    AppLog.logDebug("AdaptDarkModeDialogBuilder", CommonUtils.newStringBuilder(14691, "onDismiss() mOnDismissListener=").append(this.dismissListener).append("&&mAdaptDarkModeDialogBuilder=").append(this.dialogBuilder).toString());
    AdaptDarkModeDialogBuilder builder = this.dialogBuilder;
    if (this.dismissListener != null) {
      this.dismissListener.onDismiss(paramDialogInterface);
    }
    if (builder != null) {
      // unregister the builder's component callbacks once the dialog is gone
      AppLog.logDebug("AdaptDarkModeDialogBuilder", CommonUtils.newStringBuilder(14713, "unRegisterComponentCallbacks() mComponentCallbacks=").append(builder.componentCallbacks).toString());
      // Clears the builder's link to this listener so a later dialog from the same builder does
      // not reuse it.
      builder.customOnDismissListener = null;
      if (builder.componentCallbacks == null) {
        MethodRecorder.o(14713);
      } else {
        builder.b().unregisterComponentCallbacks(builder.componentCallbacks);
        // Nulling the field makes a repeated dismiss skip the unregister call.
        builder.componentCallbacks = null;
        MethodRecorder.o(14713);
      }
    }
    MethodRecorder.o(14691);
  }
}
