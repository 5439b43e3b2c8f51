package app.countlimit;

import com.mi.globalminusscreen.homepage.cell.view.CellHost;

import androidx.work.impl.model.c_2;

import app.config.PickerWidgetRepository;
import app.config2.RemoteConfigManager;
import app.dependency.TaskRunnable2;
import app.dispatch5.ColdLaunchBaseHelper;
import app.search10.BranchSearchTask;
import app.search10.GlobalSearchAlgorithm;
import app.wrapper.ObjectHolder;

import selletec.core.TypedWrapper;

import java.util.ArrayList;

/**
 * Runs one small deferred action on target with arg, selected by kind. Only the kinds whose work
 * their callers show are here: 7 (the cold-launch helper's held onEnter, run once its widgets are
 * restored), 12 (a global search result, which ObjectHolder posts on the search's handler: shown and
 * collected for the best match by TaskRunnable2 kind 20), 21 (the widget search's preload of a
 * widget's MaMl, through its repository), 24
 * (RemoteConfigManager.init again with its runnable once Firebase is ready) and 25 (the manager's
 * fetch, whose completion c_2 reports to arg, the fetcher's DelegatingListener). Any other kind does
 * nothing.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public MultiTaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((ColdLaunchBaseHelper) this.target).onEnter((CellHost) this.arg);
                return;
            case 12:
                BranchSearchTask task = (BranchSearchTask) ((ObjectHolder) this.target).target;
                GlobalSearchAlgorithm algorithm = task.getSearchRef().get();
                // A result without a list (a failed search) shows as an empty one.
                Object containers = ((TypedWrapper) this.arg).payload;
                if (algorithm != null) {
                    new TaskRunnable2(20, task.query, algorithm, containers != null ? containers : new ArrayList(),
                            task.getSearchParams()).run();
                }
                return;
            case 21:
                ((PickerWidgetRepository) this.target).preloadWidget((String) this.arg);
                return;
            case 24:
                ((RemoteConfigManager) this.target).init((Runnable) this.arg);
                return;
            case 25:
                RemoteConfigManager manager = (RemoteConfigManager) this.target;
                if (manager.remoteConfig != null) {
                    manager.remoteConfig.fetchAndActivate().addOnCompleteListener(new c_2(0, manager, this.arg));
                }
                return;
            default:
                return;
        }
    }
}
