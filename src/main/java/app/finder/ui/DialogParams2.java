package app.finder.ui;

import android.app.Activity;

import com.mi.selletec.ui.view.GeneralFullScreenDialog;

/**
 * Plain holder of dialog settings; CommonDialog2 reads only focusListener.
 */
public final class DialogParams2 {
   public int height;
   public int width;
   public Activity activity;
   public float dimAmount;
   public GeneralFullScreenDialog.DialogWindowFocusChangeListener focusListener;
}
