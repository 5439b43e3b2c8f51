package app.finder.ui;

import android.app.Activity;

import com.mi.selletec.ui.view.GeneralFullScreenDialog;

/**
 * Plain holder of dialog settings; Builder reads the layout, style and dim amount, CommonDialog2
 * reads focusListener.
 */
public final class DialogParams2 {
   public int height;
   public int width;
   public Activity activity;
   public float dimAmount;
   public int layoutRes;
   public int styleRes;
   public GeneralFullScreenDialog.DialogWindowFocusChangeListener focusListener;
}
