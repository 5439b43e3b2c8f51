package app.host;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import app.dialog.UiController;
import app.permission2.PermissionResultListener;

/**
 * What the search UI asks of whatever shows it: the search activity or the launcher overlay
 * window.
 */
public interface ActivityHost extends LifecycleOwner, ViewModelStoreOwner {

    Context getContext();

    UiController getDataHost();

    void finish(boolean finishFlag);

    /** Puts the given layout in as the host's content and returns the search container in it. */
    View setUpContentView(int contentViewId);

    Intent getIntent();

    boolean isFinishing();

    Window getWindow();

    void startActivityForResult(Intent intent, int requestCode);

    void requestPermissions(String[] permissions, int requestCode, PermissionResultListener listener);

    ViewModelStoreOwner getViewModelStore2();
}
