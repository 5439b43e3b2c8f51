package app.search2;

import android.content.Context;
import android.content.IntentFilter;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.BaseWidgetCardView;
import com.mi.globalminusscreen.maml.permission.WeatherDialogActivity;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.MultiStateTransitionListener;
import app.boom.BoomAnimator;
import app.finder.NativeAppSearcher;
import app.finder.SearchHolder;
import app.permission.WeatherDialogClickListener;
import app.picker.search2.PickerSearchResultView;
import app.toggle.state.ToggleStateManager;
import widget.WidgetActionRunnable;

import miuix.animation.Folme;
import miuix.appcompat.app.AlertDialog;

/**
 * Runs one small deferred action on target, selected by kind. Only the kinds whose work their
 * callers show are here: 1 (a list's layout failed), 2 (a card's removal burst is over), 7 (drag
 * end), 8 (picker search results shown), 11 (weather location dialog), 17 (toggle receivers), 19
 * (GIF icon), 22 (user profiles changed) and 23 (app loading done). Any other kind does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // The layout that threw (an adapter changed under it) runs again once the change
                // has reached the list.
                ((RecyclerView.LayoutManager) this.target).requestLayout();
                return;
            case 2:
                // 500 ms after the burst began (its own animator runs 450 ms) the burst ends: the
                // listeners of its value animation hear the cancel, which stops the drawing and
                // removes the card.
                Folme.useValue(((BoomAnimator) ((MultiStateTransitionListener) this.target).getTarget()).valueKey).cancel();
                return;
            case 7:
                // The dragged card takes accessibility focus again once the drag has ended.
                ((BaseWidgetCardView) this.target).reFocusAccessibility();
                return;
            case 8: {
                // Items shown by the new results are reported as the scroll listener does.
                PickerSearchResultView view = (PickerSearchResultView) this.target;
                view.trackExposure(view.mResultList);
                return;
            }
            case 11: {
                // WeatherDialogActivity's location dialog: ok opens the app's settings page, cancel
                // the activity's extra intent; both read the check box and finish the activity. The
                // time shown is what the activity reads as "shown today".
                WeatherDialogActivity activity = (WeatherDialogActivity) this.target;
                com.bumptech.glide.PrefHelpers.putLong("weather_dialog_last_shown_time", System.currentTimeMillis());
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.time_and_weather_guide_title)
                        .setMessage(R.string.time_and_weather_guide_message)
                        .setCheckBox(false, activity.getString(R.string.time_and_weather_guide_never_show))
                        .setPositiveButton(android.R.string.ok, new WeatherDialogClickListener(activity, 0))
                        .setNegativeButton(android.R.string.cancel, new WeatherDialogClickListener(activity, 1))
                        .show();
                return;
            }
            case 17: {
                // The receivers that SearchActivity unregisters, each on its own action.
                ToggleStateManager manager = (ToggleStateManager) this.target;
                Context context = manager.context;
                context.registerReceiver(manager.wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
                context.registerReceiver(manager.wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
                context.registerReceiver(manager.bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                return;
            }
            case 19:
                // GIFs play only while the minus screen is active (AppRecommendCardView stops them
                // otherwise); this one is stopped after its first 1.5 s.
                ((GifDrawable) this.target).stop();
                return;
            case 22:
                // A work profile was added or removed: the app model loads the apps again.
                ((androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel) this.target).reload();
                return;
            case 23: {
                // Loading is done: searches run again, and a query parked while loading runs now.
                NativeAppSearcher searcher = ((SearchHolder) this.target).search;
                searcher.nativeDataLoading = false;
                WidgetActionRunnable pending = searcher.pendingSearch;
                if (pending != null) {
                    searcher.pendingSearch = null;
                    pending.run();
                }
                return;
            }
            default:
                return;
        }
    }
}
