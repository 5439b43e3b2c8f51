/*
 * Root layout of the answers screen. On inflate it finds the header buttons, inflates the home
 * stub and sets up the suggestion list. It then routes clicks on back, refresh, retry and the
 * title menu to the view model. Back handling works outward: an open bottom sheet closes first,
 * then history selection mode ends, then the view model's state stack pops, and the activity
 * finishes when one state remains. Any touch first sends the window token through AlteFenUtils and
 * clears the loading flag. viewModel, controller, dialogManager and dataHolder are not assigned in
 * this class, and onClick and handleBack read viewModel without a null check, so it must be set
 * before the first click or back press.
 */
package com.mi.ai.search.business.answers;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.ai.search.R;
import com.mi.ai.search.business.answers.view.GradientView;
import com.mi.ai.search.business.answers.view.TopSpacingItemDecoration;

import app.layout.ScreenDimens;
import app.history.AnswersHistoryView;
import app.registry.ConfigProvider;
import app.registry.ServiceLocator;
import app.tracking2.AiSearchTracker;
import app.altefen.util.AlteFenUtils;

import java.util.HashMap;

public class AlteFenContainer extends ConstraintLayout implements View.OnClickListener {
    public static final int noFlags;
    /**
     * Found in onFinishInflate but not inflated by this class.
     */
    public ViewStub resultStub;
    public ImageView backButton;
    public ImageView titleMenuButton;
    public View homeView;
    public RecyclerView interestedRecycler;
    public View refreshLayout;
    public View suggestionRefreshIcon;
    public View headContainer;
    public AlteFenViewModel viewModel;
    public AnswersResultScroller controller;
    public AnswersHistoryView dialogManager;
    /** The suggested-questions adapter of the home view, set by AlteFenActivity. */
    public QuestionAdapter dataHolder;
    public ConfigProvider config;
    public LinearLayout titleLayout;
    public GradientView loadingBackground;
    /**
     * Read from resources as each instance is built. onFinishInflate uses it as the top spacing of
     * every suggestion item, in pixels.
     */
    public final int itemSpace = getResources().getDimensionPixelSize(R.dimen.lib_ai_search_answers_question_item_space);
    public boolean isPendingRefresh = false;

    static {
        noFlags = 0;
    }

    public AlteFenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlteFenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Closes an open bottom sheet or leaves the history's selection mode first, then leaves the
    // current page
    public final void handleBack() {
        AnswersResultScroller resultController = this.controller;
        if (resultController != null) {
            AnswersAdapter adapter = resultController.controller;
            if (adapter != null) {
                AnswersBottomSheetManager bottomSheetManager = adapter.bottomSheetManager;
                if (bottomSheetManager.visible) {
                    bottomSheetManager.hide();
                    return;
                }
            }
        }
        AnswersHistoryView historyView = this.dialogManager;
        // dialogManager is read without a null check, so it must be set before any back press
        // reaches this method.
        if (historyView.getSelectionMode()) {
            historyView.exitSelectionMode();
            return;
        }
        // With one state left there is nothing to pop, so the hosting activity is closed.
        // getContext() must be an Activity here or the cast fails.
        if (viewModel.actionStack.size() == 1) {
            ((Activity) getContext()).finish();
            return;
        }
        viewModel.popState();
    }

    /**
     * Told on create whether the user stopped the last answer. Nothing on this screen follows that
     * state (no other view or controller reads it), so it changes nothing.
     */
    public final void onSuggestionStateChanged(boolean stopped) {
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before normal dispatch on every touch. postValue delivers false to the loading flag
        // later on the main thread, so observers see it after this event is handled.
        AlteFenUtils.sendBinderMessage(getContext(), getWindowToken());
        viewModel.isLoadingLiveData.postValue(Boolean.FALSE);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ai_answers_back) {
            handleBack();
            return;
        }
        if (id == R.id.ai_answers_refresh_layout) {
            // The refresh icon spins with a linear interpolator so the rotation keeps an even
            // speed.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.lib_ai_search_answers_refresh_animation);
            animation.setInterpolator(new LinearInterpolator());
            suggestionRefreshIcon.startAnimation(animation);
            // A new suggestion request is made only when the suggestion state is known and not 1.
            // A null state or 1 skips the request, but the spin and the tracking event still
            // happen.
            if (this.viewModel.suggestionStateLiveData.getValue() != null
                    && this.viewModel.suggestionStateLiveData.getValue().intValue() != 1) {
                this.viewModel.generateSuggestionQuestion(2, null, null, 3);
            }
            ArrayMap map = new ArrayMap<>();
            map.put("type", "2");
            map.put("action", "2");
            ConfigProvider config = this.config;
            // Guarded because config is only set in onFinishInflate and the locator's result is
            // not checked there.
            if (config != null) {
                // Without a provider the gemini_config key is left out.
                map.put("gemini_config", String.valueOf(config.getConfig().geminiConfig));
            }
            AiSearchTracker.trackEvent("ai_input_suggestion", map);
            return;
        }
        if (id == R.id.btn_error_retry) {
            // Retry asks for suggestions without checking the suggestion state, unlike the refresh
            // button.
            this.viewModel.generateSuggestionQuestion(2, null, null, 3);
            return;
        }
        if (id == R.id.ai_answers_title_menu) {
            Integer state = this.viewModel.stateLiveData.getValue();
            // History opens only from state null, 1 or 2; in any other state the click does
            // nothing. isPendingStop is cleared unless a second read returns 3, and then state 4
            // is set.
            if (state == null || state.intValue() == 1 || state.intValue() == 2) {
                AlteFenViewModel viewModel = this.viewModel;
                Integer currentState = viewModel.stateLiveData.getValue();
                if (currentState == null || currentState.intValue() != 3) {
                    viewModel.isPendingStop = false;
                }
                viewModel.setState(4);
                AiSearchTracker.trackEvent("ai_answer_history_click", new HashMap<>());
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Fetched again from the locator for this instance. onClick guards against it being null.
        config = (ConfigProvider) ServiceLocator.getService();
        this.resultStub = (ViewStub) findViewById(R.id.ai_answers_result_stub);
        headContainer = findViewById(R.id.head_container);
        (backButton = (ImageView) findViewById(R.id.ai_answers_back)).setOnClickListener(this);
        if (AlteFenUtils.isRtlLayout()) {
            // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
            // way.
            backButton.setRotation(180.0F);
        }
        (titleMenuButton = (ImageView) findViewById(R.id.ai_answers_title_menu)).setOnClickListener(this);
        // The home stub is inflated only once. Every lookup below through homeView depends on this
        // inflation having happened.
        if (homeView == null) {
            homeView = ((ViewStub) findViewById(R.id.ai_answers_home_stub)).inflate();
        }
        loadingBackground = (GradientView) findViewById(R.id.loading_background);
        this.interestedRecycler = (RecyclerView) homeView.findViewById(R.id.ai_answers_interested_recycler);
        refreshLayout = homeView.findViewById(R.id.ai_answers_refresh_layout);
        suggestionRefreshIcon = homeView.findViewById(R.id.ai_answers_refresh_icon);
        titleLayout = (LinearLayout) homeView.findViewById(R.id.ai_answers_title);
        refreshLayout.setOnClickListener(this);
        ScreenDimens.initialize(getContext());
        AlteFenUtils.isRtlLayout();
        RecyclerView recyclerView = this.interestedRecycler;
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView decoratedRecyclerView = this.interestedRecycler;
        int space = this.itemSpace;
        decoratedRecyclerView.addItemDecoration(new TopSpacingItemDecoration(space));
    }
}
