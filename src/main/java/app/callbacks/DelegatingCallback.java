package app.callbacks;

import dramerex.jy0;

import android.os.SystemClock;
import android.view.View;

import app.ads.EventCallback;
import app.bridge.ListenerAdapter;
import app.callbacks2.DispatchCallback;
import app.finder.core.AdLoadListener;
import selletec.core.TypedWrapper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import miui.branch.searchBar.DirectedSearchTypeView;
import miui.branch.searchBar.SearchBar;
import com.mi.selletec.ui.globalsearch.zeroPage.AdViewBinder;
import com.mi.globalminusscreen.valvalor.database.FragmentDao;

import io.branch.search.internal.BranchDeepViewFragment;
import io.branch.search.internal.h0_2$a_2$a;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

// One callback object for many listener types; kind selects what each method does with target.
public final class DelegatingCallback implements AdLoadListener, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, androidx.camera.core.impl.utils.futures.AsyncFunction, EventCallback, OnUserEarnedRewardListener, DirectedSearchTypeView.OnFocusChangeListener, io.branch.search.internal.z_2.g_2, io.branch.search.internal.analytics.j_2.f_2, Deferred.DeferredHandler, Continuation, SuccessContinuation {
    /**
     * kind selects the branch in every method that switches on it, and an unlisted value falls to
     * that method's default branch. Methods that don't switch ignore kind and cast target
     * directly, so a target of the wrong type fails with ClassCastException only when the callback
     * fires.
     */
    public final int kind;
    public final Object target;

    /**
     * No check is made that target has the type the chosen kind's branch casts to.
     */
    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(TypedWrapper input) {
        List ads = (List) input.payload;
        // Only a non-empty list is forwarded, so null or empty results are dropped without notice.
        if (ads != null && !ads.isEmpty()) {
            ((AdViewBinder) target).onResult(input);
        }
    }

    @Override
    public final void handle(Provider event) {
        // Only kind 21 goes to the native-component proxy. Every other kind goes to the
        // remote-config proxy.
        if (kind != 21) {
            RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener)target, event);
        } else {
            CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy)target, event);
        }
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer result) {
    switch (kind) {
            case 5: {
                FragmentDao dao = (FragmentDao) target;
                dao.getClass();
                // The fetch is handed to executor A(). The returned text carries uptime millis, so
                // calls made at different moments differ.
                com.bumptech.glide.g_2.A().execute(new DispatchTask(24, dao, result));
                return dao + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            default: {
                // Completes result immediately. target must be a ListenerAdapter that wraps an
                // m_2.
                result.setException(((androidx.javascriptengine.m_2) ((ListenerAdapter) target).target).a());
                return "evaluateJavascript Future";
            }
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        jy0.a((jy0)this.target, item);
    }

    @Override
    public void a(io.branch.search.internal.analytics.j_2.e_2 record) {
        h0_2$a_2$a.a((JSONObject) target, record);
    }

    @Override
    public ListenableFuture apply(Object reports) {
        return (ListenableFuture) ((DispatchCallback) target).invoke(reports);
    }

    @Override
    public Task then(final Object data) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse)target, (ConfigContainer) data);
    }

    @Override
    public void a(boolean success, JSONObject result) {
        BranchDeepViewFragment.a((io.branch.search.internal.n_2) target, success, result);
    }

    @Override
    public Object then(Task task) {
        // Kinds 23 to 26 are listed. Any other kind needs target to be a Task.
        return switch (kind) {
            case 23 -> SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
            case 24 -> Utils.a((CountDownLatch) target, task);
            case 25 -> CrashlyticsWorker.d((Runnable) target, task);
            case 26 -> CrashlyticsWorker.e((SuccessContinuation) target, task);
            default -> FirebaseRemoteConfig.d((Task) target, task);
        };
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        final SearchBar searchBar = (SearchBar) target;
        // The logic is inverted relative to the event: losing focus requests focus on input, and
        // gaining focus clears it.
        if (!hasFocus) {
            View search = searchBar.input;
            search.requestFocus();
        } else {
            View search = searchBar.input;
            search.clearFocus();
        }
    }


}
