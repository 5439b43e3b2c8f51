/*
 * Hosts fragments, a lifecycle registry and a search controller inside a launcher overlay pane, so
 * the pane can act like an activity for them. The launcher's start, pause and stop callbacks are
 * forwarded only while visible is true. onOpened sets the flag and setSystemUiFlags clears it.
 * Forwarding runs the fragment controller, then the lifecycle registry, then the search
 * controller. Resume is driven separately by dispatchResume. Subclasses supply the content in
 * setupContent, and the controller, registry and store fields must be set before any lifecycle
 * callback arrives, because they are used without null checks.
 */
package app.overlay2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;

import com.bumptech.glide.MergedListener;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.overlay.DelegateActivity;
import com.miui.launcher.overlay.server.pane.SlidingWindow;

import activity.task.DeepLinkController;
import app.dialog.SearchPageAction;
import app.dialog.UiController;
import app.dispatch2.StringBuilderUtil;
import app.host.ActivityHost;
import app.permission2.PermissionHost;
import app.permission2.PermissionRequester;
import app.startup.StartupTracer;
import overlay.DelegateOverlayController;

public abstract class LifecycleOverlayWindow extends SlidingWindow implements ActivityHost, PermissionHost {
    public DelegateOverlayController searchController;
    public LifecycleRegistry lifecycleRegistry;
    /**
     * True only between the end of dispatchResume and the next dispatchPause or setSystemUiFlags;
     * dispatchStop leaves it unchanged.
     */
    public boolean resumed;
    public boolean visible;

    public PermissionRequester savedStateRegistry;

    public FragmentController fragmentController;

    public ViewModelStore viewModelStore;

    protected LifecycleOverlayWindow() {
        super(null);
    }

    public abstract void setupContent();

    @Override
    public final UiController getDataHost() {
        return this.searchController;
    }

    @Override
    public void onAttach(Bundle bundle) {
        super.onAttach(bundle);
        setTheme(R.style.Theme_QuickSearchBox);
        setupContent();
    }

    @Override
    public void onOpened() {
        // The pane has settled open: the launcher's start, pause and stop are forwarded from now
        // until setSystemUiFlags hides the overlay.
        this.visible = true;
    }

    @Override
    public final void onTouchableLost() {
        Log.d("LauncherOverlay.Window", "onPause");
        StringBuilderUtil.logBooleanAppend(new StringBuilder("MiuiHome onPause: "), "LifecycleOverlayWindow", this.visible);
        if (this.visible) {
            dispatchPause();
        }
    }

    @Override
    public final void onActiveStarted() {
        Log.d("LauncherOverlay.Window", "onStart");
        StringBuilderUtil.logBooleanAppend(new StringBuilder("MiuiHome onStart: "), "LifecycleOverlayWindow", this.visible);
        if (this.visible) {
            Log.d("LifecycleOverlayWindow", "Window --> onStart");
            this.fragmentController.dispatchStart();
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            DelegateOverlayController searchController = this.searchController;
            MergedListener.getOverlayState().pageController = searchController;
        }
    }

    @Override
    public final void onActiveStopped() {
        Log.d("LauncherOverlay.Window", "onStop");
        StringBuilderUtil.logBooleanAppend(new StringBuilder("MiuiHome onStop: "), "LifecycleOverlayWindow", this.visible);
        if (this.visible) {
            dispatchStop();
        }
    }

    /**
     * Fragment or registry errors are printed rather than thrown, so the controller still pauses
     * and resumed is still cleared.
     */
    public final void dispatchPause() {
        Log.d("LifecycleOverlayWindow", "Window --> onPause");
        try {
            this.fragmentController.dispatchPause();
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.searchController.onPause();
        this.resumed = false;
    }

    /**
     * Nothing here is guarded by try, so an exception part way through leaves resumed false.
     */
    public final void dispatchResume() {
        Log.d("LifecycleOverlayWindow", "Window --> onResume");

        DelegateOverlayController controller = this.searchController;
        // The controller is unpaused and its UI is set up before the registry reaches RESUMED and
        // before fragments resume.
        controller.setPaused(false);

        StartupTracer.recordColdStart(new SearchPageAction(controller, 0), "activity_resume", DeepLinkController.class.getSimpleName());

        controller.onSetupUi();

        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        this.fragmentController.dispatchResume();

        this.resumed = true;
    }

    public final void dispatchStop() {
        Log.d("LifecycleOverlayWindow", "Window --> onStop");
        // As in pause, errors here do not stop the controller's onStop.
        try {
            this.fragmentController.dispatchStop();
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.searchController.onStop();
    }

    @Override
    public void setSystemUiFlags(int flags) {
        this.visible = false;
        this.resumed = false;
        super.setSystemUiFlags(flags);
    }

    public final void startDelegateActivity() {
        super.startActivity(new Intent(this, DelegateActivity.class));
    }

    /**
     * Reports DelegateActivity under this package, so code that asks for the host's component sees
     * the delegate activity.
     */
    public final ComponentName getComponentName() {
        return new ComponentName(getPackageName(), DelegateActivity.class.getName());
    }

    @Override
    public final Intent getIntent() {
        return null;
    }

    @Override
    public final boolean isFinishing() {
        return false;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @Override
    public final PermissionRequester getChecker() {
        return this.savedStateRegistry;
    }
}
