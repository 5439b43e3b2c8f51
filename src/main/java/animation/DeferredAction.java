/*
 * Runs one deferred UI step on its target, picked by type: type 0 applies a memory value to a
 * CleanView's progress ring, types 4 and 5 auto-scroll a cell layout one pixel per tick during a
 * drag, type 6 switches the cricket tournament shown in an activity, and types 7 and 8 set an
 * EasyRefreshLayout header offset through a FlingScroller. Any other type does nothing. The target
 * must be the class its type expects, or the cast throws ClassCastException.
 */
package animation;

import com.mi.selletec.ui.globalsearch.view.CircleProgressView;
import com.mi.selletec.ui.globalsearch.view.CleanView;
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout;
import com.mi.globalminusscreen.homepage.cell.view.CellAILayout;
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout;
import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.finder.refresh.FlingScroller;


public final class DeferredAction implements Runnable {
    public final Object target;
    public final int value;
    public final int type;

    public DeferredAction(Object target, int value, int mode) {
        this.type = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        Object target = this.target;
        switch (this.type) {
            case 0:
                CleanView cleanView = (CleanView) target;
                cleanView.usedMemory = value;
                if (cleanView.getMOnProgressChangedListener() != null) {
                    CircleProgressView.OnProgressChangedListener mOnProgressChangedListener = cleanView.getMOnProgressChangedListener();
                    if (mOnProgressChangedListener != null) {
                        // The percentage uses integer division, so usedMemory 3 of totalMemory 8
                        // gives 37; totalMemory must be nonzero or this throws
                        // ArithmeticException.
                        mOnProgressChangedListener.onProgressChanged((cleanView.usedMemory * 100) / cleanView.totalMemory);
                    }
                }
                int percent = (cleanView.usedMemory * 100) / cleanView.totalMemory;
                cleanView.progressPercent = percent;
                cleanView.setProgress(percent);
                cleanView.scheduleRefresh();
                // Drops the view's handle on this task once its update has been applied.
                cleanView.cacheProgressTask = null;
                return;
            case 4:
                // Each MethodRecorder.i id is matched by an o call with the same id on every
                // return path of its branch.
                MethodRecorder.i(17581);
                CellAILayout cellAILayout = (CellAILayout) target;
                // Once the drag flag clears, returning without reposting ends the scroll loop.
                if (!cellAILayout.isDragScrolling) {
                    MethodRecorder.o(17581);
                    return;
                }
                // 33 scrolls up, anything else scrolls down
                cellAILayout.scrollBy(0, value != 33 ? 1 : -1);
                // Reposts this same instance, so scrolling continues at one pixel per 5 ms, about
                // 200 pixels per second, until the drag stops.
                cellAILayout.postDelayed(this, 5L);
                MethodRecorder.o(17581);
                return;
            case 5:
                MethodRecorder.i(17761);
                ScrollCellLayout scrollCellLayout = (ScrollCellLayout) target;
                // Same loop as type 4, but the drag state comes from isDragScrolling().
                if (!scrollCellLayout.isDragScrolling()) {
                    MethodRecorder.o(17761);
                    return;
                }
                scrollCellLayout.scrollBy(0, value != 33 ? 1 : -1);
                scrollCellLayout.postDelayed(this, 5L);
                MethodRecorder.o(17761);
                return;
            case 6:
                MethodRecorder.i(13776);
                CricketCardAllScoresActivity cricketCardAllScoresActivity = (CricketCardAllScoresActivity) target;
                // A finishing or destroyed activity, or one without its spinner, is left
                // untouched.
                if (cricketCardAllScoresActivity.isFinishing() || cricketCardAllScoresActivity.isDestroyed() || cricketCardAllScoresActivity.sportSpinner == null) {
                    MethodRecorder.o(13776);
                    return;
                }
                // value is the selected index into tournaments and must be in range; reselecting
                // the current position or selecting while a load runs requests nothing, and
                // isLoading is set before the request so repeat selections are ignored until it is
                // cleared.
                if (!cricketCardAllScoresActivity.isLoading && cricketCardAllScoresActivity.selectedPosition != value) {
                    cricketCardAllScoresActivity.selectedPosition = value;
                    cricketCardAllScoresActivity.seriesKey = ((Tournament) cricketCardAllScoresActivity.tournaments.get(value)).getTournamentSlug();
                    cricketCardAllScoresActivity.scheduleBannerTask(true);
                    cricketCardAllScoresActivity.isLoading = true;
                    cricketCardAllScoresActivity.presenter.requestMatchList(cricketCardAllScoresActivity.getApplicationContext(), cricketCardAllScoresActivity.seriesKey);
                }
                // When skipFollowTrack is set, this selection is not reported and the flag is
                // reset, so only one selection is skipped.
                if (!cricketCardAllScoresActivity.skipFollowTrack) {
                    TrackReporter.trackEventByName("cm_follow_click");
                    app.util.AppUtils.Companion.recordAdPreloadClickTime();
                    MethodRecorder.o(13776);
                    return;
                } else {
                    cricketCardAllScoresActivity.skipFollowTrack = false;
                    MethodRecorder.o(13776);
                    return;
                }
            case 7:
                // The FlingScroller's target field holds the layout whose header moves.
                EasyRefreshLayout easyRefreshLayout = (EasyRefreshLayout) ((FlingScroller) target).target;
                int refreshFlag = EasyRefreshLayout.REFRESH_FLAG;
                easyRefreshLayout.setHeaderOffset(value);
                // A nonzero offset during a refresh ends it: the flag clears, state becomes 2, the
                // listener is told, then the state is reset; an offset of 0 only moves the header.
                if (value != 0 && easyRefreshLayout.refreshing) {
                    easyRefreshLayout.refreshing = false;
                    easyRefreshLayout.state = 2;
                    EasyRefreshLayout.OnRefreshListener onRefreshListener = easyRefreshLayout.refreshListener;
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                    easyRefreshLayout.resetState();
                    return;
                }
                return;
            case 8:
                MethodRecorder.i(12025);
                FlingScroller scroller = (FlingScroller) target;
                EasyRefreshLayout newsRefreshLayout =
                        (EasyRefreshLayout) scroller.target;
                int newsRefreshFlag = EasyRefreshLayout.REFRESH_FLAG;
                newsRefreshLayout.setHeaderOffset(value);
                // Any nonzero offset also turns loading-more off.
                if (value != 0) {
                    EasyRefreshLayout.setLoadingMore(
                            (EasyRefreshLayout) scroller.target, false);
                }
                MethodRecorder.o(12025);
                return;
        }
    }
}
