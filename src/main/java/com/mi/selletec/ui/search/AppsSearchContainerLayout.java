package com.mi.selletec.ui.search;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import finder.DelayedSearchHandler;
import finder.FinderViewController;

import com.mi.selletec.ui.FinderActivity;
import com.mi.selletec.ui.R;

import app.ui.input.EditTextProvider;

import searchbar.FocusRunnable;
import searchbar.SearchController;
import searchbar.SearchStateBinder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.AppLog;

/**
 * Acts as its own EditTextProvider. The search wiring is done in bindActivity, not in the constructor.
 */
public class AppsSearchContainerLayout extends AppCompatEditText implements EditTextProvider {
   public static final int DEFAULT_FLAG = 0;

   public final int verticalMargin;
   public final boolean isRtl;

   public SearchController searchWatcher;
   public final DelayedSearchHandler delayedSearch;
   public final SearchStateBinder searchBinder;

   public FinderViewController searchResults;
   public WeakReference activityRef;

   public boolean searchActive;
   public boolean pendingFocus;

   public AppsSearchContainerLayout(Context context) {
       this(context, null);
   }

   public AppsSearchContainerLayout(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
   }

   public AppsSearchContainerLayout(Context context, @Nullable AttributeSet set, int defStyleAttr) {
       super(context, set, defStyleAttr);
       searchActive = false;
       pendingFocus = false;
       FinderActivity activity;
       // The context must be a FinderActivity or a ContextWrapper whose base context is one;
       // anything else throws ClassCastException.
       if (context instanceof FinderActivity) {
           activity = (FinderActivity) context;
       } else {
           activity = (FinderActivity) ((ContextWrapper) context).getBaseContext();
       }
       // Held weakly so this view does not keep the activity alive. bindActivity does nothing once
       // the activity is collected.
       activityRef = new WeakReference<>(activity);

       Selection.setSelection(new SpannableStringBuilder(), 0);
       verticalMargin = getResources().getDimensionPixelSize(R.dimen.search_bar_margin_vertical);
       delayedSearch = new DelayedSearchHandler();
       searchBinder = new SearchStateBinder(this);
       // searchResults is still null at this point, so the reference wraps null until bindActivity
       // replaces it.
       searchBinder.resultsRef = new WeakReference<>(searchResults);
       isRtl = getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
   }

   public void setSearchText(String text) {
       setText(text);
       Editable editable = getText();
       if(editable == null) {
           return;
       }
       // Puts the cursor after the new text.
       setSelection(editable.length());
   }

   public void setFocusedResultTitle(@Nullable CharSequence str) {

   }

   /**
    * Acts only when clear is true and a results controller exists. searchWatcher must be non-null
    * by then, because it is used unchecked.
    */
   public final void resetSearch(boolean clear) {
       if (clear) {
           FinderViewController listPopupController = searchResults;
           if (listPopupController != null) {
               ArrayList results = listPopupController.results;
               if (results == null || results.isEmpty()) {
                   SearchController watcher = searchWatcher;
                   // With no results and an empty query, the pending delayed search is cancelled
                   // and a search for the empty query runs at once.
                   if (TextUtils.isEmpty(watcher.queryText)) {
                       DelayedSearchHandler delayed = watcher.delayedSearch;
                       delayed.cancelled = true;
                       delayed.pending = null;
                       delayed.handler.removeCallbacksAndMessages(null);
                       watcher.delayedSearch.search(watcher.queryText, watcher.stateBinder);
                   }
               } else {
                   // Re-shows the cached results and cancels any pending delayed search so it
                   // cannot replace them.
                   listPopupController.showResults(null, listPopupController.results, listPopupController.resultExtra);
                   DelayedSearchHandler delayed = searchWatcher.delayedSearch;
                   delayed.cancelled = true;
                   delayed.pending = null;
                   delayed.handler.removeCallbacksAndMessages(null);
               }
           }
       }
   }

   public final void bindActivity() {
       Reference activityReference = activityRef;
       if (activityReference != null && activityReference.get() != null) {
           FinderActivity activity = (FinderActivity) activityRef.get();
           searchResults = activity.finderViewController;

           int span = activity.gridSpan;
           DelayedSearchHandler handler = delayedSearch;
           handler.gridSpan = span;
           SearchController watcher = searchWatcher;
           SearchStateBinder binder = searchBinder;
           if (watcher != null) {
               // Removed before being re-added so that repeated binds never register the watcher
               // twice.
               removeTextChangedListener(watcher);
               searchWatcher.stateBinder = binder;
               searchWatcher.activity = activity;
               searchWatcher.searchLayout = this;
               addTextChangedListener(searchWatcher);
               searchWatcher.searchLayout.setOnFocusChangeListener(searchWatcher);
               // The watcher shares this view's handler, and ensureBound tests this field to
               // decide whether binding is needed.
               searchWatcher.delayedSearch = handler;
               Resources res = activity.getResources();
               searchWatcher.isRtl = res.getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
               searchWatcher.clearDrawable = res.getDrawable(R.drawable.ic_search_clear_go, activity.getTheme());
               searchWatcher.searchDrawable = activity.getDrawable(R.drawable.ic_union_search_go);
           }

           if (binder != null) {
               FinderViewController finderViewController = searchResults;
               binder.resultsRef = new WeakReference<>(finderViewController);
           }
       }
   }

   /**
    * Binds only when force is true and the watcher has no handler yet. searchWatcher must be
    * non-null.
    */
   public final void ensureBound(boolean force) {
       if (force) {
           if (searchWatcher.delayedSearch != null) {
               return;
           }
           bindActivity();
       }

   }

   @Override
   @Nullable
   public EditText getEditText() {
       return this;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
       if(event.getAction() == MotionEvent.ACTION_UP) {
           float x = event.getX();
           // An ACTION_UP on the clear drawable clears the text and consumes the event. In RTL the
           // drawable is on the left (index 0) within the left compound padding; otherwise it is
           // on the right (index 2).
           if(isRtl ?
                   (getCompoundDrawables()[0] != null && x > 0 && x < getCompoundPaddingLeft())
                   : (getCompoundDrawables()[2] != null && x <= getWidth() && x >= getWidth() - getCompoundPaddingRight())) {
               setText(null);
               return true;
           }
       }
       return super.onTouchEvent(event);
   }

   @Override
   public final void onDetachedFromWindow() {
       super.onDetachedFromWindow();
   }

   @Override
   public final void onLayout(boolean z, int left, int top, int right, int bottom) {
       super.onLayout(z, left, top, right, bottom);
       // Runs after super so the layout does not overwrite it. It shifts the view up by
       // verticalMargin pixels.
       offsetTopAndBottom(-verticalMargin);

       // While pendingFocus stays true, every layout pass posts another FocusRunnable.
       if(pendingFocus) {
           post(new FocusRunnable(this, 0));
       }
       AppLog.d("AppsSearchContainerLayout", "onLayout()");
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
