/*
 * Runs one of fifteen task bodies on a thread chosen by whoever posts it, picked by the final kind
 * value set at construction. Each case reads target and payload as the types it expects, so a
 * caller must pair kind with objects of matching classes or the cast fails with
 * ClassCastException. The bodies cover closing a floating activity, wiring spinner and drop-down
 * preference listeners, highlighting a searched preference row, forwarding fonts and failures,
 * logging and scheduling work specs, showing toasts and loading a tournament list. Case 12 hands
 * its result to case 11 by posting a new instance on the UI thread, and case 11 posts a
 * TaskDispatcher once per activity.
 */
package miuix.appcompat.app.floatingactivity.helper;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.a0_2;
import androidx.work.impl.constraints.k_2;

import app.picker2.TaskDispatcher;
import app.util5.AppLogger;

import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresManager;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.globalminusscreen.service.cricket.settings.CricketTournamentAdapter;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.zeus.monitor.crash.CrashMonitorService;

import java.lang.ref.WeakReference;
import java.util.List;

import k0.l_2;

import kotlin.Result;

import kotlinx.coroutines.y1;

import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.floatingactivity.FloatingCallback;
import miuix.appcompat.widget.Spinner;
import miuix.flexible.view.HyperCellLayout;
import miuix.preference.DropDownPreference;
import miuix.preference.HighlightItemTouchListener;
import miuix.preference.HighlightPreferenceAdapter;
import miuix.preference.HighlightScrollListener;
import miuix.preference.HighlightTouchListener;
import miuix.preference.PreferenceSelectionHandler;

import tournaments.TournamentLoadCallback;

// Runs one of several task bodies, selected by kind.
public final class DispatchRunnable implements Runnable {
   /**
    * Receiver of the task; its type depends on kind, and cases 0 and 8 through 14 read it as the
    * object acted on.
    */
   public Object target;
   /**
    * Argument of the task; its type also depends on kind, and it may be a weak reference, a
    * listener, a string, a list or a runnable.
    */
   public Object payload;
   /**
    * Fixed at construction and checked once per run; any value outside 0 to 14 falls to the
    * default branch.
    */
   public final int kind;

   /**
    * Leaves kind at 0 and both fields null, so run only works once target and payload have been
    * filled with the two weak references case 0 reads.
    */
   public DispatchRunnable() {
      this.kind = 0;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
         {
            // Both objects are held weakly, so this task does not keep the helper or activity
            // alive; either may already be collected and come back null.
            final FloatingActivityHelper helper = ((WeakReference<FloatingActivityHelper>) this.payload).get();
            final AppCompatActivity activity = ((WeakReference<AppCompatActivity>) this.target).get();
            if (helper != null) {
               // Without a floating window the activity is finished at once; with one, the
               // animated exit runs unless an exit is already in progress, so a second post does
               // nothing.
               if (!helper.hasFloatingWindow()) {
                  if (activity != null) {
                     activity.realFinish();
                  }
               } else if (!helper.exiting) {
                  // Exit preparation and the callback's onExit both run before performExit starts
                  // the exit itself.
                  helper.prepareExit();
                  FloatingCallback callback = helper.callback;
                  if (callback != null) {
                     callback.onExit();
                  }

                  helper.performExit(3, true);
               }
            }
            break;
         }
         case 1:
         {
            // Installs the payload listener only when none is set, so an existing listener is
            // never replaced.
            if (((Spinner)this.target).getOnItemSelectedListener() == null) {
               ((Spinner)this.target).setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this.payload);
            }
            break;
         }
         case 2:
         {
            final PreferenceSelectionHandler handler = (PreferenceSelectionHandler) this.target;
            final String key2 = handler.preference.value;
            final String selValue = (String)this.payload;
            // The value is stored only if it differs and the change listener accepts it; for
            // example, current "on" and selected "off" calls callChangeListener("off") and, on
            // true, setValue("off").
            if (!selValue.equals(key2) && handler.preference.callChangeListener(selValue)) {
               handler.preference.setValue(selValue);
            }
            break;
         }
         case 3:
         {
            final DropDownPreference preference = (DropDownPreference) this.target;
            final PreferenceViewHolder holder = (PreferenceViewHolder) this.payload;
            if (holder != null) {
               View itemView = holder.itemView;
               // The summary text in android.R.id.text1 is refreshed only for a HyperCellLayout
               // row with cell summary enabled.
               if (itemView != null && itemView instanceof HyperCellLayout && preference.cellSummaryEnabled) {
                  TextView view = (TextView) itemView.findViewById(android.R.id.text1);
                  if (view != null) {
                     view.setText((CharSequence) preference.spinner.getSelectedItem());
                  }
               }
            }
            // Runs even when holder is null, so the spinner always ends up with the preference's
            // own listener.
            preference.spinner.setOnItemSelectedListener(preference.itemSelectedListener);
            break;
         }
         case 4:
         {
            final RecyclerView recyclerView = ((SettingSearchContentFragment) this.target).recyclerView;
            final HighlightPreferenceAdapter adapter = ((SettingSearchContentFragment) this.target).preferenceAdapter;
            // Skips the work when the fragment has no adapter or list, or when a row is already
            // highlighted (highlightPosition other than -1).
            if (adapter == null || adapter.highlightPosition != -1 || recyclerView == null) {
               break;
            }
            final String s = (String) this.payload;
            if (TextUtils.isEmpty((CharSequence)s)) {
               break;
            }
            int i = 0;
            int n = -1;
            // Linear search for the first preference whose key field r equals the payload; with
            // keys "a", "b", "c" and payload "b", n becomes 1.
            while (i < adapter.preferences.size()) {
               if (TextUtils.equals(s, ((Preference)adapter.preferences.get(i)).r)) {
                  n = i;
                  break;
               }
               ++i;
            }
            if (n < 0) {
               break;
            }
            int n2;
            checkVisible: {
               // Touch listeners are created lazily once per adapter and reused on later runs.
               if (adapter.touchListener == null) {
                  adapter.touchListener = new HighlightTouchListener(adapter);
               }
               if (adapter.itemTouchListener == null) {
                  adapter.itemTouchListener = new HighlightItemTouchListener(adapter);
               }
               recyclerView.setOnTouchListener(adapter.touchListener);
               recyclerView.addOnItemTouchListener(adapter.itemTouchListener);
               final View view2 = recyclerView.getLayoutManager().findViewByPosition(n);
               if (view2 != null) {
                  final Rect rect = new Rect();
                  view2.getGlobalVisibleRect(rect);
                  // A row counts as fully visible only if its on-screen visible rect is at least
                  // its full height; a partly clipped or off-screen row sets n2 to 0.
                  if (rect.height() >= view2.getHeight()) {
                     n2 = 1;
                     break checkVisible;
                  }
               }
               n2 = 0;
            }
            // A visible row is highlighted and rebound at once; otherwise the list scrolls there
            // and a HighlightScrollListener carries the position to finish the highlight.
            if (n2 != 0) {
               if (n >= 0) {
                  adapter.highlightPosition = n;
                  adapter.notifyItemChanged(adapter.highlightPosition);
               }
            } else {
               recyclerView.smoothScrollToPosition(n);
               final int postion = n;
               recyclerView.addOnScrollListener(new HighlightScrollListener(adapter, postion));
            }
            break;
         }
         case 5:
         {
            final l_2 pendingResult = (l_2) this.payload;
            if (pendingResult.a != null) {
               // The typeface is forwarded only when the pending result still has a callback.
               pendingResult.a.onFontRetrieved((Typeface) this.target);
            }
            break;
         }
         case 6:
         {
            ((o0.d_2) this.payload).accept(this.target);
            break;
         }
         case 7:
         {
            final q2.b_2 current2 = (q2.b_2) this.target;
            // When flag j is set, any network access on this thread kills the process under the
            // StrictMode death penalty.
            if (current2.j) {
               StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
            }

            // Every throwable from the payload is caught here, so a failing request never reaches
            // the thread; it is logged only when the tag allows ERROR level (6).
            try {
               ((Runnable)this.payload).run();
            }
            catch (Throwable t) {
               if (Log.isLoggable("GlideExecutor", 6)) {
                  Log.e("GlideExecutor", "Request threw uncaught throwable", t);
               }
            }

            break;
         }
         case 8:
         {
            // Resumes the coroutine through its interceptor with a failed Result wrapping the
            // target exception, so the suspended caller sees that exception thrown.
            kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted((kotlin.coroutines.Continuation) this.payload).resumeWith(kotlin.ResultKt.createFailure((Exception) this.target));
            break;
         }

         case 9: {
            androidx.work.Logger logger = androidx.work.Logger.get();
            String tag2 = t1.a_2.e;
            androidx.work.impl.model.WorkSpec workSpec = (androidx.work.impl.model.WorkSpec) this.payload;
            // Logs the spec id before passing the spec on for scheduling.
            logger.debug(tag2, "Scheduling work " + workSpec.id);
            ((t1.a_2) this.target).a.b(workSpec);
            break;
         }
         case 10: {
            MethodRecorder.i(7651);
            StringBuilder sb = new StringBuilder("clear showToast...");
            String str2 = (String) this.payload;
            sb.append(str2);
            AppLogger.info("GadgetClearView", sb.toString());
            GadgetClearView gadgetClearView = (GadgetClearView) this.target;
            // Shows the message as a short toast (0 is LENGTH_SHORT), then clears the clearing
            // flag so another clear can start.
            Toast.makeText(gadgetClearView.context, str2, 0).show();
            gadgetClearView.clearing = false;
            MethodRecorder.o(7651);
            break;
         }
         case 11: {
            MethodRecorder.i(8590);
            CricketSettingActivity cricketSettingActivity = (CricketSettingActivity) this.target;
            // With no list view there is nothing to fill, so the task only logs and stops.
            if (cricketSettingActivity.recyclerView == null) {
                AppLogger.info("Cricket-SettingActivity", " updateListView 1");
                MethodRecorder.o(8590);
                break;
            } else {
                // Hides the empty view (8 is GONE) before the data is shown.
                cricketSettingActivity.emptyView.setVisibility(8);
                List list = (List) this.payload;
                // Reuses the existing adapter with new data, or builds one with the activity's
                // callback and attaches it on the first load.
                if (cricketSettingActivity.tournamentAdapter != null) {
                    AppLogger.info("Cricket-SettingActivity", " updateListView 2");
                    cricketSettingActivity.tournamentAdapter.setNewData(list);
                } else {
                    AppLogger.info("Cricket-SettingActivity", " updateListView 3");
                    CricketTournamentAdapter adapter2 = new CricketTournamentAdapter(list, cricketSettingActivity.adapterCallback);
                    cricketSettingActivity.tournamentAdapter = adapter2;
                    cricketSettingActivity.recyclerView.setAdapter(adapter2);
                }
                // The initialPostDone flag makes the TaskDispatcher post happen only on the first
                // fill of this activity.
                if (!cricketSettingActivity.initialPostDone) {
                    cricketSettingActivity.initialPostDone = true;
                    cricketSettingActivity.recyclerView.post(new TaskDispatcher(this, 13));
                }
                MethodRecorder.o(8590);
                break;
            }
        }
        case 12: {
            MethodRecorder.i(8601);
            TournamentLoadCallback loadCallback = (TournamentLoadCallback) this.target;
            // A finishing or destroyed activity gets no update at all.
            if (!loadCallback.activity.isFinishing() && !loadCallback.activity.isDestroyed()) {
                List list2 = (List) this.payload;
                // A null or empty list, or a tournament list older than a day, causes a new request when
                // online and shows the empty view when offline.
                if (list2 == null || list2.isEmpty() || AllScoresManager.getInstance(PAApplication.getInstance()).isTourNameListExpired()) {
                    if (AppUtils.isNetworkConnected()) {
                        CricketSettingActivity cricketSettingActivity2 = loadCallback.activity;
                        int i2 = CricketSettingActivity.sState;
                        cricketSettingActivity2.requestData();
                    } else {
                        CricketSettingActivity cricketSettingActivity3 = loadCallback.activity;
                        // 0 is VISIBLE; showingEmptyView records that the empty state is showing.
                        cricketSettingActivity3.emptyView.setVisibility(0);
                        cricketSettingActivity3.showingEmptyView = true;
                    }
                } else {
                    CricketSettingActivity cricketSettingActivity4 = loadCallback.activity;
                    cricketSettingActivity4.tournaments = list2;
                    MethodRecorder.i(8610);
                    AppLogger.info("Cricket-SettingActivity", " updateListView ");
                    // The list is stored, then handed to case 11 on the UI thread, which builds or
                    // refreshes the adapter.
                    cricketSettingActivity4.runOnUiThread(new DispatchRunnable(11, cricketSettingActivity4, list2));
                    MethodRecorder.o(8610);
                }
            }
            MethodRecorder.o(8601);
            break;
        }
         case 13:
            final w1.a_2 eventStopCallback = (w1.a_2) this.target;
            final String workSpecId = (String)this.payload;
            androidx.work.impl.d_2 processor = eventStopCallback.h.g;
            y1 job = null;
            androidx.work.impl.model.WorkSpec workSpec = null;
            // The lookup of the spec by id happens under the processor's lock k, and only the spec
            // reference leaves the block.
            synchronized(processor.k) {
               a0_2 token = processor.c(workSpecId);
               if (token != null) {
                  workSpec = token.a;
               }
            }

            // Tracking is added only for a found spec that has constraints; both maps are
            // updated under j so they stay in step.
            if (workSpec != null && workSpec.hasConstraints()) {
               synchronized(eventStopCallback.j) {
                  eventStopCallback.m.put(androidx.work.impl.model.WorkSpecKt.generationalId(workSpec), workSpec);
                  // The returned job is kept under the same generational id as the spec, so both
                  // maps share a key.
                  job = k_2.a(eventStopCallback.o, workSpec, ((x1.b_2) eventStopCallback.i).b, eventStopCallback);
                  eventStopCallback.n.put(androidx.work.impl.model.WorkSpecKt.generationalId(workSpec), job);
               }
            }
            break;
         case 14:
            String ss = (String) this.payload;
            // Shows a long toast (1 is LENGTH_LONG) with the service as its context.
            Toast.makeText((CrashMonitorService) this.target, ss, 1).show();
            break;
         // Any other kind asks the target to invalidate the payload drawable.
         default:
            ((xk.d_2) this.target).invalidateDrawable((Drawable) this.payload);
      }

   }

   /**
    * Main constructor; target and payload must match the types the chosen kind casts to.
    */
   public DispatchRunnable(int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Same result as the three-argument constructor with the arguments in a different order.
    */
   public DispatchRunnable(Object payload, int kind, Object target, boolean ignored) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }
}
