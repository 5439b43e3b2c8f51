/*
 * A search EditText hosted by FinderActivity that empties itself through its end-side drawable and
 * feeds typed text into a delayed search. The SearchTextWatcher is supplied from outside.
 * bindActivity connects it to this view, to delayedSearch and to searchBinder, which points at the
 * activity's finderManager. ensureBound runs that wiring lazily, and resetSearch cancels pending
 * searches or restores the full list. searchWatcher must be set before resetSearch or ensureBound
 * runs, because both use it without a null check.
 */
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

import app.finder3.NormalStateController;
import app.finder3.SearchAlgorithm;

import com.mi.selletec.ui.drawer.FinderActivity;
import com.mi.selletec.ui.R;

import app.ui.input.EditTextProvider;

import app.finder.search.FocusSearchTask;
import app.finder.search.SearchTextWatcher;
import app.finder.search.WeakSearchListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.AppLog;

/**
 * Acts as its own EditTextProvider. The search wiring is done in bindActivity, not in the constructor.
 */
public class AppsSearchContainerLayout extends AppCompatEditText implements EditTextProvider {
   public static final int DEFAULT_FLAG = 0;

   /**
    * Read once from search_bar_margin_vertical. onLayout moves the view up by this many pixels
    * after each layout, so a 12px margin puts its top 12px above the slot the parent gave it.
    */
   public final int verticalMargin;
   /**
    * Fixed at construction. It picks which compound drawable onTouchEvent treats as the clear
    * button: index 0 (left) in RTL, index 2 (right) otherwise.
    */
   public final boolean isRtl;

   public SearchTextWatcher searchWatcher;
   /**
    * bindActivity sets its searchDelay from the activity's span, and it becomes the watcher's
    * searchTask.
    */
   public final SearchAlgorithm delayedSearch;
   public final WeakSearchListener searchBinder;

   /**
    * Null until bindActivity copies the activity's finderManager, and resetSearch does nothing
    * while it stays null.
    */
   public NormalStateController stateController;
   public WeakReference activityRef;

   public String searchSessionId;

   public boolean searchActive;
   public boolean keyboardPending;

   public AppsSearchContainerLayout(Context context) {
       this(context, null);
   }

   public AppsSearchContainerLayout(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
   }

   /**
    * The context must be a FinderActivity, or a ContextWrapper whose direct base context is one.
    * Anything else fails the cast and throws ClassCastException.
    */
   public AppsSearchContainerLayout(Context context, @Nullable AttributeSet set, int defStyleAttr) {
       super(context, set, defStyleAttr);
       searchActive = false;
       keyboardPending = false;
       FinderActivity activity;
       if (context instanceof FinderActivity) {
           activity = (FinderActivity) context;
       } else {
           activity = (FinderActivity) ((ContextWrapper) context).getBaseContext();
       }
       activityRef = new WeakReference<>(activity);

       Selection.setSelection(new SpannableStringBuilder(), 0);
       verticalMargin = getResources().getDimensionPixelSize(R.dimen.search_bar_margin_vertical);
       delayedSearch = new SearchAlgorithm();
       searchBinder = new WeakSearchListener(this);
       // stateController is still null at this point, so the reference wraps null until bindActivity
       // replaces it.
       searchBinder.ref = new WeakReference<>(stateController);
       isRtl = getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
   }

   /**
    * Moves the cursor to the end of the new text, so "abc" leaves the selection at 3. It returns
    * early if getText gives null.
    */
   public void setSearchText(String text) {
       setText(text);
       Editable editable = getText();
       if(editable == null) {
           return;
       }
       setSelection(editable.length());
   }

   public void setFocusedResultTitle(@Nullable CharSequence str) {

   }

   /**
    * Acts only when clear is true and a controller is bound. With no items and an empty query, it
    * cancels the pending delayed search and then searches at once with that empty query. With
    * items, it restores the list through updateList and cancels the pending search without
    * rerunning it. The casts require searchTask to be a SearchAlgorithm, as bindActivity sets it.
    */
   public final void resetSearch(boolean clear) {
       if (clear) {
           NormalStateController listPopupController = stateController;
           if (listPopupController != null) {
               ArrayList results = listPopupController.allItems;
               if (results == null || results.isEmpty()) {
                   SearchTextWatcher watcher = searchWatcher;
                   if (TextUtils.isEmpty(watcher.query)) {
                       SearchAlgorithm delayed = (SearchAlgorithm) watcher.searchTask;
                       // Cancelling flags the task, clears its query and removes every pending
                       // callback and message from its handler, since a null token matches them
                       // all.
                       delayed.cancelled = true;
                       delayed.query = null;
                       delayed.handler.removeCallbacksAndMessages(null);
                       watcher.searchTask.search(watcher.query, watcher.owner);
                   }
               } else {
                   listPopupController.updateList(null, listPopupController.allItems, listPopupController.appDataSource);
                   SearchAlgorithm delayed = (SearchAlgorithm) searchWatcher.searchTask;
                   delayed.cancelled = true;
                   delayed.query = null;
                   delayed.handler.removeCallbacksAndMessages(null);
               }
           }
       }
   }

   public final void bindActivity() {
       Reference activityReference = activityRef;
       if (activityReference != null && activityReference.get() != null) {
           FinderActivity activity = (FinderActivity) activityRef.get();
           stateController = activity.finderManager;

           int span = activity.span;
           SearchAlgorithm handler = delayedSearch;
           handler.searchDelay = span;
           SearchTextWatcher watcher = searchWatcher;
           WeakSearchListener binder = searchBinder;
           if (watcher != null) {
               // Removing the watcher first stops it from being registered twice when bindActivity
               // runs again, because TextView keeps every listener that is added.
               removeTextChangedListener(watcher);
               searchWatcher.owner = binder;
               searchWatcher.activity = activity;
               searchWatcher.searchLayout = this;
               addTextChangedListener(searchWatcher);
               searchWatcher.searchLayout.setOnFocusChangeListener(searchWatcher);
               // ensureBound takes a non-null searchTask as proof that binding already happened.
               searchWatcher.searchTask = handler;
               Resources res = activity.getResources();
               searchWatcher.rtl = res.getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
               searchWatcher.clearIcon = res.getDrawable(R.drawable.ic_search_clear_go, activity.getTheme());
               searchWatcher.searchIcon = activity.getDrawable(R.drawable.ic_union_search_go);
           }

           if (binder != null) {
               NormalStateController finderViewController = stateController;
               // Replaces the reference to null set in the constructor with one to the now-bound
               // controller.
               binder.ref = new WeakReference<>(finderViewController);
           }
       }
   }

   /**
    * Binds only when force is true and the watcher has no searchTask yet. With force false, it
    * does nothing.
    */
   public final void ensureBound(boolean force) {
       if (force) {
           if (searchWatcher.searchTask != null) {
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

   /**
    * On ACTION_UP inside the clear drawable's padding strip, the text is emptied and the event
    * consumed. For a 1000px-wide LTR view with 120px of right compound padding, any x from 880 to
    * 1000 clears it. In RTL, x must lie strictly between 0 and the left compound padding.
    */
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
       if(event.getAction() == MotionEvent.ACTION_UP) {
           float x = event.getX();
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
       offsetTopAndBottom(-verticalMargin);

       // While keyboardPending stays true, every layout pass posts another FocusSearchTask.
       if(keyboardPending) {
           post(new FocusSearchTask(this, 0));
       }
       AppLog.d("AppsSearchContainerLayout", "onLayout()");
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
