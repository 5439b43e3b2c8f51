/*
 * Dialog whose window is made transparent, match-parent and edge to edge on creation. Content from
 * either setContentView overload is wrapped in a match-parent FrameLayout. Back goes to
 * backPressListener through onBackPressed and, on API 33 and above, through a DialogBackCallback
 * registered with the dispatcher; focus changes also go to the focusListener of the DialogParams2
 * given at construction. Exceptions from dismiss are caught and logged with a reason instead of
 * thrown.
 */
package app.finder.ui;

import app.util4.Logger2;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.Api33Calls;
import androidx.camera.core.impl.utils.executor.i;
import androidx.core.view.ViewCompat;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.view.GeneralFullScreenDialog;
import com.miui.maml.util.SwitchDispatchCallback;

import java.util.WeakHashMap;

public final class CommonDialog2 extends Dialog {
   public final DialogParams2 dialogParams;
   public GeneralFullScreenDialog.OnBackPressedListener backPressListener;
   public View contentView;
   public OnBackInvokedDispatcher backDispatcher;

   /**
    * Inflating with no parent drops the layout root's own params; the wrapper in the View overload
    * gives it match-parent params instead.
    */
   public void setContentView(int layoutResID) {
      this.setContentView(LayoutInflater.from(this.getContext()).inflate(layoutResID, null));
   }

   /**
    * Keeps the caller's view in contentView and installs a match-parent FrameLayout as the real
    * content, with the view filling it.
    */
   public void setContentView(View view) {
      contentView = view;
      FrameLayout root = new FrameLayout(this.getContext());
      root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      root.addView(view, params);
      view.measure(-1, -1);
      int measuredWidth = view.getMeasuredWidth();
      int measuredHeight = view.getMeasuredHeight();
      super.setContentView(root);
   }

   public CommonDialog2(Activity activity, int theme, DialogParams2 params) {
      super(activity, theme);
      dialogParams = params;
   }

   /**
    * Any exception from super.dismiss is swallowed. The log names the first matching cause in the
    * order finishing, destroyed, decor detached, or a missing owner activity; a detached dialog
    * window overrides all of them, and only when none applies is the exception itself logged.
    */
   public void dismiss() {
      try {
         super.dismiss();
      } catch(Exception e) {
         Activity activity = getOwnerActivity();
         String emsg = "";
         if (activity != null) {
            if (activity.isFinishing()) {
               emsg = "OwnerActivity isFinishing()!(2)";
            } else if (activity.isDestroyed()) {
               emsg = "OwnerActivity isDestroyed()!(3)";
            } else if (!activity.getWindow().getDecorView().isAttachedToWindow()) {
               emsg = "OwnerActivity is not attached to window!(4)";
            }
         } else {
            emsg = "OwnerActivity == null ";
         }

         if (getWindow() != null && !getWindow().getDecorView().isAttachedToWindow()) {
            emsg = "Dialog is not attached to window!(5)";
         }

         if (!TextUtils.isEmpty(emsg)) {
            String simpleName = CommonDialog2.class.getSimpleName();
            if (TextUtils.isEmpty(simpleName)) {
               simpleName = CommonDialog2.class.getName();
            }

            Logger2.e("CommonDialog", simpleName + " is trying to dismiss when " + emsg);
         } else {
            Logger2.e("CommonDialog", "", e);
         }
      }

   }

   /**
    * Does not call super, so back never dismisses the dialog by itself; with no listener set it
    * does nothing.
    */
   public void onBackPressed() {
      if (backPressListener != null) {
         backPressListener.onBackPressed();
      }

   }

   /**
    * Runs on first show, so content holding R.id.root_view must be set before then; the insets
    * listener is attached to that view.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = getWindow();
      int appearance = 0;
      // A transparent background and match-parent size let the content cover the whole window.
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setLayout(-1, -1);
      int sdkInt = Build.VERSION.SDK_INT;
      // On API 33+ back arrives through the dispatcher, so the callback forwards it to the same
      // listener that onBackPressed uses.
      if (sdkInt >= 33) {
         backDispatcher = getOnBackInvokedDispatcher();
         DialogBackCallback callback = new DialogBackCallback(this);
         Api33Calls.registerDialogBackCallback(backDispatcher, callback);
      }
      View decorView = getWindow().getDecorView();
      int uiVisibility = window.getDecorView().getSystemUiVisibility();
      // draw behind the system bars; the light status/navigation bar flags are cleared or set
      int layoutVisibility = uiVisibility | 0x700;
      int visibility;
      // When isNightMode is true, the light-bar flags are cleared from the layout flags; when it is false,
      // they are set along with them.
      if (i.isNightMode(getContext())) {
         // Example: 0x2710 equals 0x700 | 0x2010, so the other branch sets the same layout bits
         // plus the 0x2010 bits, while this branch keeps the layout bits and masks 0x2010 out.
         visibility = layoutVisibility & ~0x2010;
         window.setNavigationBarColor(0);
         window.setNavigationBarDividerColor(0);
      } else {
         visibility = uiVisibility | 0x2710;
         window.setNavigationBarColor(0);
      }

      window.setStatusBarColor(0);
      window.setNavigationBarColor(0);
      // On API 34+, the same choice is mirrored: appearance 24 is set under mask 24 when isNightMode is
      // false, and cleared when it is true.
      if (sdkInt >= 34) {
         if (!i.isNightMode(getContext())) {
            appearance = 24;
         }
         WindowInsetsController controller = decorView.getWindowInsetsController();
         if (controller != null) {
            controller.setSystemBarsAppearance(appearance, 24);
         }
      }

      decorView.setSystemUiVisibility(visibility);
      View rootView = findViewById(R.id.root_view);
      SwitchDispatchCallback insetsListener = new SwitchDispatchCallback(25);
      ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
   }

   /**
    * Needs the non-null dialogParams from the constructor; the change is forwarded only when
    * focusListener is set.
    */
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      GeneralFullScreenDialog.DialogWindowFocusChangeListener listener = dialogParams.focusListener;
      if (listener != null) {
         listener.onWindowFocusChanged(hasFocus);
      }

   }
}
