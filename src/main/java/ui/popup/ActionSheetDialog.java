/*
 * Shows an action sheet as a full-window dialog. Its views, dim layer, insets handling and show
 * animation live in an ActionSheetController built in the constructor. onCreate sets up the window
 * from the host activity's state: flags, cutout mode and system bars. onAttachedToWindow then
 * installs the insets callbacks, and onStart runs or skips the show animation. dismiss() and g()
 * follow the same rule: while the controller is animating they only set pendingDismiss and do not
 * close.
 */
package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.w0_2;

import device.BlurUtils;
import device.DeviceFlags;
import app.dispatch.TaskHolder;
import app.sdk.host.ServiceHolder;
import app.dispatch4.DispatchRunnable;
import miuix.core.util.DisplayUtils;

import miuix.animation.Folme;
import miuix.appcompat.R;
import miuix.appcompat.app.m_2;
import miuix.internal.widget.ActionSheet;
import miuix.internal.widget.ActionSheetRootView;
import miuix.view.HapticCompat;

public final class ActionSheetDialog extends m_2 {

	/**
	 * Holds every sheet view and its state; the lifecycle methods below read and write its fields
	 * directly.
	 */
	public final ActionSheetController controller;
	public final Context context;

	/**
	 * Pixel sizes are read once from resources in the constructor; because the fields are final,
	 * later configuration changes do not update them.
	 */
	public final int dialogMarginWidth;
	public final int freeformBottomHeightPhone;
	public final int freeformBottomHeightTablet;
	public final int maxFixedWidth;
	public final int smallMarginWidth;
	/**
	 * True only when the device flag allows blur and blur is also enabled for this context.
	 */
	public final boolean useBlur;

	public boolean dismissOnBack;
	public boolean keepAlive;
	// Whether the side margin is added outside a display cutout (read by the content controller, b_2 kind 7).
	public boolean paddingOutsideCutout;

	/**
	 * Passes theme 0 to the superclass. The controller runs in alert mode and is handed
	 * getWindow(), so the window must already exist during construction.
	 */
	public ActionSheetDialog(Context context) {
		super(context, 0);
		this.context = context;
		this.controller = new ActionSheetController(context, this, this.getWindow(), ActionSheet.ActionSheetMode.ALERT_MODE);
		// Replaces the controller's content controller with a kind-7 callback bound to this
		// dialog; onCreate later hands it to the root view.
		this.controller.contentController = new android.support.v4.media.MultiRoleCallback(this, 7);
		this.smallMarginWidth = this.context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_small_margin);
		this.dialogMarginWidth = this.context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_margin);
		this.maxFixedWidth = this.context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_alert_max_fixed_width);
		this.freeformBottomHeightPhone = this.context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_phone_t);
		this.freeformBottomHeightTablet = this.context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_tablet_t);
		this.useBlur = DeviceFlags.blurSupported && BlurUtils.isBlurEnabled(this.context);
	}

	/**
	 * Passes field j to controller.bindContent on the view's own looper thread. It binds directly
	 * when already on that thread and otherwise posts a kind-4 runnable. The view must have a
	 * handler, so it must be attached.
	 */
	@Override
	public final void e(View view) {
		if (Thread.currentThread() == view.getHandler().getLooper().getThread()) {
			this.controller.bindContent(this.j);
		} else {
			view.post(new DispatchRunnable(this, 4));
		}
	}

	@Override
	public final void dismiss() {
		View decorView = this.getWindow().getDecorView();
		ActionSheetController controller = this.controller;
		// While the controller reports an animation, the close is only recorded in pendingDismiss;
		// the normal path resets the flag to false.
		if (controller.isAnimating()) {
			controller.pendingDismiss = true;
		} else {
			controller.pendingDismiss = false;
			if (miuix.autodensity.g_2.c(decorView.getContext()) != null) {
				miuix.core.util.h_2.k(decorView.getContext());
			}

			Activity activity = this.h();
			// A finishing host activity takes the d path; any other case, including no activity,
			// takes the f path.
			if (activity != null && activity.isFinishing()) {
				this.d(decorView);
			} else {
				this.f(decorView);
			}
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// the menu key is swallowed while the sheet is shown
		if (event.getKeyCode() == 82) {
			return true;
		} else {
			return this.m(event);
		}
	}

	/**
	 * Does nothing once the decor view is detached. Otherwise it applies the same pendingDismiss
	 * rule as dismiss(), then calls n() instead of choosing between d and f.
	 */
	@Override
	public final void g() {
		View decorView = this.getWindow().getDecorView();
		if (!this.getWindow().getDecorView().isAttachedToWindow()) {
			return;
		}

		ActionSheetController controller = this.controller;
		if (controller.isAnimating()) {
			controller.pendingDismiss = true;
		} else {
			controller.pendingDismiss = false;
			if (miuix.autodensity.g_2.c(decorView.getContext()) != null) {
				miuix.core.util.h_2.k(decorView.getContext());
			}

			this.n();
		}
	}

	/**
	 * Exposes the controller's title view rather than a view owned by the dialog.
	 */
	@Override
	public final TextView j() {
		return controller.titleView;
	}

	/**
	 * Calls p() first, then sets up keyboard and insets handling on the controller's window;
	 * controller.attached becomes true only after both callbacks are installed.
	 */
	@Override
	public final void onAttachedToWindow() {
		this.p();
		View decorView = this.getWindow().getDecorView();
		ActionSheetController controller = this.controller;
		if (controller.hapticEnabled) {
			HapticCompat.performHapticFeedbackAsync(decorView, miuix.view.HapticFeedbackConstants.POPUP_OPEN, miuix.view.HapticFeedbackConstants.POPUP_OPEN_FALLBACK);
		}

		Window window = controller.window;
		// Keeps the state bits (mask 15) of the current soft input mode and sets the adjust bits
		// to 48, SOFT_INPUT_ADJUST_NOTHING. The window is then not resized for the keyboard, and
		// keyboard movement reaches the sheet through the insets callbacks set next.
		window.setSoftInputMode(window.getAttributes().softInputMode & 15 | 48);
		InsetsAnimationCallback animationCallback = new InsetsAnimationCallback(controller);
		window.getDecorView().setWindowInsetsAnimationCallback(animationCallback);
		AppDispatchers insetsListener = new AppDispatchers(controller);
		window.getDecorView().setOnApplyWindowInsetsListener(insetsListener);
		controller.attached = true;
		if (decorView == null) {
			return;
		}

		w0_2.m(decorView, this.i);
	}

	/**
	 * setContentView must come before the findViewById calls. The window attributes are written
	 * after initViews, and the method ends with refreshLayout(false).
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		if (m_2.l()) {
			TaskHolder taskHolder = this.h;
			if (taskHolder != null) {
				taskHolder.attachDelegate();
			}
		}

		this.getWindow().setWindowAnimations(0);
		this.q(savedInstanceState);
		ActionSheetController controller = this.controller;
		boolean restored;
		// Any non-null saved state counts as a restore; onStart reads restoredFromState to skip
		// the show animation after a recreate.
		if (savedInstanceState != null) {
			restored = true;
		} else {
			restored = false;
		}
		controller.restoredFromState = restored;
		Context context = controller.context;
		// freeformMode is computed once here and decides the status-bar and navigation-bar
		// handling further down.
		controller.freeformMode = miuix.core.util.h_2.g(context);
		controller.dialog.setContentView(controller.layoutResId);
		controller.rootView = (ActionSheetRootView) controller.window.findViewById(R.id.action_sheet_root_view);
		controller.rootView.setConfigurationChangedCallback(new ServiceHolder(controller));
		controller.rootView.setContentController(controller.contentController);
		controller.dimView = controller.window.findViewById(R.id.action_sheet_dim_bg);
		controller.dimView.setOnClickListener(new Analytics(controller, 0));
		View dimView = controller.dimView;
		// Dim opacity is 0.6 in night mode and 0.3 otherwise; onStart sets the same values when it
		// skips the animation.
		float dimAlpha;
		if (context.getResources().getConfiguration().isNightModeActive()) {
			dimAlpha = 0.6F;
		} else {
			dimAlpha = 0.3F;
		}

		dimView.setAlpha(dimAlpha);
		controller.initViews();
		Window window = controller.window;
		// -1, -1 is MATCH_PARENT on both axes. The window covers the screen and the sheet draws
		// its own dim view, so the system dim amount is set to 0.
		window.setLayout(-1, -1);
		window.setBackgroundDrawableResource(R.color.miuix_color_transparent);
		window.setDimAmount(0.0F);
		window.setWindowAnimations(R.style.Animation_Dialog_NoAnimation);
		// Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, FLAG_FORCE_NOT_FULLSCREEN and
		// FLAG_LAYOUT_IN_SCREEN (0x80000000 | 0x800 | 0x100).
		window.addFlags(-2147481344);
		// 131072 is FLAG_ALT_FOCUSABLE_IM, set through the mask of the same value.
		window.setFlags(131072, 131072);
		ActionSheet.ActionSheetMode mode = controller.mode;
		// The cutout mode is written only on API 31 and above.
		if (Build.VERSION.SDK_INT > 30) {
			Activity hostActivity;
			if (mode == ActionSheet.ActionSheetMode.ALERT_MODE) {
				hostActivity = controller.dialog.h();
			} else {
				hostActivity = controller.dialog.h();
			}

			// follow the host activity's cutout mode, falling back on the orientation
			int cutoutMode = 2;
			if (hostActivity != null) {
				WindowManager.LayoutParams attributes = window.getAttributes();
				int orientation = controller.getOrientation();
				int activityCutoutMode = hostActivity.getWindow().getAttributes().layoutInDisplayCutoutMode;
				// Examples: host mode 0 with orientation 1 gives 1 (short edges), and host mode 0
				// with orientation 2 keeps 2 (never). A host mode of 3 is copied as 3.
				if (activityCutoutMode == 0) {
					if (orientation != 2) {
						cutoutMode = 1;
					}
				} else {
					cutoutMode = activityCutoutMode;
				}

				attributes.layoutInDisplayCutoutMode = cutoutMode;
			} else {
				// Without a host activity, any orientation other than 2 gives 3; otherwise the
				// mode stays 2.
				int fallbackMode = controller.getOrientation() != 2 ? 3 : cutoutMode;
				window.getAttributes().layoutInDisplayCutoutMode = fallbackMode;
			}
		}

		ActionSheetController.setupDecorView(window.getDecorView());
		WindowManager.LayoutParams attributes = window.getAttributes();
		// With no sides fitted, the window's layout is not inset by the system bars.
		attributes.setFitInsetsSides(0);
		Activity activity;
		if (mode == ActionSheet.ActionSheetMode.ALERT_MODE) {
			activity = controller.dialog.h();
		} else {
			activity = controller.dialog.h();
		}

		boolean statusBarsVisible;
		// Status bars count as visible when there is no activity, window, decor view or root
		// insets to ask; the navigation-bar check below uses the same fallback.
		if (activity != null && activity.getWindow() != null) {
			WindowInsets statusInsets = null;
			View activityDecorView = activity.getWindow().getDecorView();
			if (activityDecorView != null) {
				statusInsets = activityDecorView.getRootWindowInsets();
			}

			if (statusInsets != null) {
				statusBarsVisible = statusInsets.isVisible(WindowInsets.Type.statusBars());
			} else {
				statusBarsVisible = true;
			}
		} else {
			statusBarsVisible = true;
		}

		// 1024 is FLAG_FULLSCREEN. It is cleared on the sheet only when a host activity exists and
		// is not itself fullscreen, and it either shows its status bars or the sheet is in
		// freeform mode.
		if (activity != null && (activity.getWindow().getAttributes().flags & 1024) != 1024 && (statusBarsVisible || controller.freeformMode)) {
			window.clearFlags(1024);
		}

		boolean navigationBarsVisible;
		if (activity != null && activity.getWindow() != null) {
			WindowInsets navigationInsets = null;
			View activityDecorView = activity.getWindow().getDecorView();
			if (activityDecorView != null) {
				navigationInsets = activityDecorView.getRootWindowInsets();
			}

			if (navigationInsets != null) {
				navigationBarsVisible = navigationInsets.isVisible(WindowInsets.Type.navigationBars());
			} else {
				navigationBarsVisible = true;
			}
		} else {
			navigationBarsVisible = true;
		}

		// When the host hides its navigation bar outside freeform mode, the sheet hides it too
		// with sticky immersive flags and records this in navigationHidden.
		if (!navigationBarsVisible && !controller.freeformMode) {
			View sheetDecorView = window.getDecorView();
			if (sheetDecorView != null) {
				sheetDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				controller.navigationHidden = true;
			}
		}

		controller.refreshLayout(false);
	}

	/**
	 * After r(), stops pending animations on the panel and dim views and puts the panel back at
	 * translationY 0. A later show then does not start from a leftover offset.
	 */
	@Override
	public final void onDetachedFromWindow() {
		this.r();
		ActionSheetController controller = this.controller;
		Folme.clean(new View[]{controller.panelView, controller.dimView});
		ViewGroup panel = controller.panelView;
		if (panel == null) {
			return;
		}

		panel.animate().cancel();
		controller.panelView.setTranslationY(0.0F);
	}

	/**
	 * Runs s() first, then clears any leftover bottom margin on the dim view and refreshes the
	 * views. It then either animates the sheet in or just sets the dim opacity.
	 */
	@Override
	public final void onStart() {
		this.s();
		ActionSheetController controller = this.controller;
		View dimView = controller.dimView;
		boolean arrowAnimation = false;
		boolean arrowMode;
		if (dimView != null) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dimView.getLayoutParams();
			// A layout pass is requested only when the margin actually changes.
			if (layoutParams.bottomMargin != 0) {
				layoutParams.bottomMargin = 0;
				controller.dimView.requestLayout();
			}
		}

		controller.updateViews();
		// Animates only a fresh, non-restored dialog with animateOnShow set. The arrow variant is
		// used only if the device flag allows it and the mode is ARROW_MODE.
		if (!controller.restoredFromState && controller.animateOnShow) {
			ViewGroup panel = controller.panelView;
			View dim = controller.dimView;
			if (DeviceFlags.arrowAnimationEnabled) {
				if (controller.mode == ActionSheet.ActionSheetMode.ARROW_MODE) {
					arrowMode = true;
				} else {
					arrowMode = false;
				}

				arrowAnimation = arrowMode;
			}

			boolean withArrow = arrowAnimation;
			boolean animationFlag = controller.animationFlag;
			controller.animator.animateShow(panel, dim, withArrow, false, animationFlag);
		} else {
			View dim = controller.dimView;
			if (dim != null) {
				dim.setAlpha(DisplayUtils.isNightMode(controller.context) ? 0.6F : 0.3F);
			}
		}

	}

	/**
	 * With a null holder h, neither delegate call happens; releaseDelegate precedes t() and
	 * detachDelegate follows it.
	 */
	@Override
	public final void onStop() {
		// m_2.l() is checked again after t, while detachDelegate uses the holder read before t.
		boolean recording = m_2.l();
		TaskHolder taskHolder = this.h;
		if (recording && taskHolder != null) {
			taskHolder.releaseDelegate();
		}

		this.t();
		if (m_2.l() && taskHolder != null) {
			taskHolder.detachDelegate();
		}

	}

	/**
	 * Only recorded on the controller's field; the superclass setter is not called.
	 */
	@Override
	public final void setCanceledOnTouchOutside(boolean cancel) {
		this.controller.canceledOnTouchOutside = cancel;
	}

	/**
	 * Delegates to u() without calling super.show().
	 */
	@Override
	public final void show() {
		this.u();
	}
}
