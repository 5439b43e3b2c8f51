/*
 * Builds and drives the header bar above a scrolling container. The constructor inflates the
 * header into the parent, offsets it below the status bar, and wires the picker, AI switch and
 * menu icons to onClick. Lifecycle callbacks refresh the blur style and the AI icon, reset or
 * report header exposure, and close the menu popup. Scroll callbacks shift the header through
 * translationY and report exposure once 0.1 of it is visible. The menu popup and the home-key
 * receiver live together: the receiver is registered when the popup is shown and unregistered by
 * dismissPopup.
 */
package app.homeheader;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.core.impl.utils.executor.i;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.json.CardManager;
import app.config2.RemoteConfigManager;
import app.core.CommonUtils;
import app.layout.ScreenDimens;
import app.util3.AppUtils;
import overlay2.AssistantOverlayWindow;
import app.picker4.PickerNavigator;
import immersion.ImmersionPopupMenu;
import app.ads.Strings;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.AnimationUtil;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.StatusBarUtil;
import app.widget.LifecycleCallbacks;
import app.widget.RecorderUtils;

import com.mi.ai.search.business.answers.view.ShadowOutlineProvider;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.cell.view.CellHost;
import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresItem;
import com.mi.globalminusscreen.service.top.AssistantReceiver.IUpdateListener;
import com.mi.globalminusscreen.service.top.display.view.SearchCardView;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.kotlin.collections.SearchHelpers;

import miuix.core.util.k_2;
import miuix.core.view.ViewCompatOnScrollChangeListener;
import miuix.core.widget.NestedScrollView;
import miuix.springback.view.SpringBackLayout;

public final class SearchHeaderView implements View.OnClickListener, LifecycleCallbacks, ViewCompatOnScrollChangeListener, NestedScrollView.OnScrollChangeListener, IUpdateListener {
    public final ImageView aiSwitchIcon;
    public final View headerView;
    public final Context owner;
    public final ImageView pickerIcon;
    public final CellHost scrollContainer;
    /**
     * trackHeaderExposure sets this flag after sending the two show events, and onEnter and
     * onLeave clear it. So each enter reports at most once.
     */
    public boolean hasValidExposure = false;
    /**
     * refreshBlurStyle recomputes this on every call; when true, the picker icon is hidden.
     */
    public boolean blurEnabled = false;
    public final SearchCardView searchCard;

    /**
     * Gets the close-system-dialogs broadcast while the menu popup is open, and closes the popup
     * through dismissPopup.
     */
    public final KeyDispatchHelper homeKeyReceiver = new KeyDispatchHelper(keyCode -> dismissPopup());
    public final ImageView menuIcon;
    /**
     * Created lazily on a menu click and set back to null by dismissPopup, so a later click builds
     * a new popup.
     */
    public AllScoresItem popup;

    public SearchHeaderView(AssistContentView parent, CellHost sv) {
        Context context = parent.getContext();
        this.owner = context;
        this.scrollContainer = sv;
        // The container reports its scrolls to this object, which turns them into header
        // translation in onScrollChange.
        sv.setScrollChangeListener(this);
        // Inflated with attachToRoot false, so its layout params come from the parent. The cast
        // below needs FrameLayout.LayoutParams, or it throws ClassCastException.
        View headerView = LayoutInflater.from(context).inflate(R.layout.theme_assistant_header_view_4_4, parent, false);
        this.headerView = headerView;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        // Pushes the header below the status bar. The start and end margins both come from
        // ScreenDimens.sideMargin.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        int baseSize = ScreenDimens.columnCount;
        MethodRecorder.i(17860);
        int marginStart = ScreenDimens.sideMargin;
        MethodRecorder.o(17860);
        layoutParams.setMarginStart(marginStart);
        MethodRecorder.i(17860);
        int marginEnd = ScreenDimens.sideMargin;
        MethodRecorder.o(17860);
        layoutParams.setMarginEnd(marginEnd);
        headerView.setLayoutParams(layoutParams);
        parent.addView(headerView);
        ConstraintLayout homeHeaderLayout = headerView.findViewById(R.id.home_header_root);
        ImageView pickerIcon = headerView.findViewById(R.id.picker_launcher);
        this.pickerIcon = pickerIcon;
        // On a native Android UI the picker is hidden and gets no click listener. refreshBlurStyle
        // applies the same hiding rule again later.
        if (DeviceUtils2.isNativeAndroidUi()) {
            pickerIcon.setVisibility(View.GONE);
        } else {
            AnimationUtil.setTouchFeedbackSelf(pickerIcon);
            pickerIcon.setOnClickListener(this);
        }
        pickerIcon.setClipToOutline(true);
        pickerIcon.setOutlineProvider(new ShadowOutlineProvider(2));
        ImageView aiSwitchIcon = headerView.findViewById(R.id.ai_switch_icon);
        this.aiSwitchIcon = aiSwitchIcon;
        AnimationUtil.setTouchFeedbackSelf(aiSwitchIcon);
        aiSwitchIcon.setOnClickListener(this);
        // Runs before searchCard and menuIcon are assigned, which works because it only touches
        // aiSwitchIcon, already set.
        refreshAiSwitchIcon();
        ImageView menuIcon = headerView.findViewById(R.id.controller_menu_icon);
        this.menuIcon = menuIcon;
        menuIcon.setOnClickListener(this);
        menuIcon.setClipToOutline(true);
        menuIcon.setOutlineProvider(new ShadowOutlineProvider(3));
        menuIcon.setVisibility(View.VISIBLE);
        this.searchCard = headerView.findViewById(R.id.search_card_view);
        // iconSize is still 0 in every constructor call, so the size is always read from the
        // dimension resource here.
        if (this.iconSize == 0) {
            this.iconSize = context.getResources().getDimensionPixelOffset(R.dimen.search_card_header_icon_size_4_4);
        }
        int size = this.iconSize;
        MethodRecorder.i(5214);
        i.postWithDefaults(pickerIcon, size, 50);
        MethodRecorder.o(5214);
    }

    public final void trackHeaderExposure() {
        MethodRecorder.i(17462);
        AssetTextReader.init();
        // No exposure is reported while the assistant is disabled or the privacy flow is pending.
        // hasValidExposure stays false, so a later call can still report.
        if (!AssistStateManager.getInstance().isEnabled() || PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("ic.b", "trackHeaderShow return ");
            MethodRecorder.o(17462);
            return;
        }
        RecorderUtils.logBuilder(new StringBuilder("trackHeaderShow : mHasValidExposure = "), "ic.b", this.hasValidExposure);
        // The show events for setting and picker fire once until onEnter or onLeave resets the
        // flag.
        if (!this.hasValidExposure) {
            TrackReporter.trackElementShow("setting");
            TrackReporter.trackElementShow("picker");
            this.hasValidExposure = true;
        }
        MethodRecorder.o(17462);
    }

    /**
     * If the receiver is not registered, unregisterReceiver throws IllegalArgumentException. The
     * catch only logs it, so repeated calls just add log lines.
     */
    public final void unregisterHomeKeyReceiver() {
        MethodRecorder.i(17466);
        try {
            KeyDispatchHelper homeKeyReceiver = this.homeKeyReceiver;
            if (homeKeyReceiver != null) {
                this.owner.unregisterReceiver(homeKeyReceiver);
            }
        } catch (Exception e) {
            AppUtils.logException(e, new StringBuilder("unregisterHomeKeyReceiver e"), "ic.b");
        }
        MethodRecorder.o(17466);
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(17456);
        int id = view.getId();
        Context context = this.owner;
        if (id == R.id.controller_menu_icon) {
            // Reuses an existing popup. dismissPopup nulls it, so a fresh popup is built after
            // each dismissal.
            if (this.popup == null) {
                this.popup = new AllScoresItem(context, this.menuIcon);
            }
            // A click while the popup is already showing neither shows it again nor registers the
            // receiver twice, but it still tracks the setting click.
            if (!this.popup.isPopupShowing()) {
                this.popup.showMenu(context.getResources().getDimensionPixelOffset(R.dimen.search_card_menu_y_offset));
                MethodRecorder.i(17465);
                try {
                    // CLOSE_SYSTEM_DIALOGS is sent by the system, for example when the home key is
                    // pressed, so pressing home closes the popup.
                    IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    AbstractTrackingDecoder.registerExportedReceiver(context, this.homeKeyReceiver, intentFilter);
                } catch (Exception e) {
                    AppUtils.logException(e, new StringBuilder("registerHomeKeyReceiver e"), "ic.b");
                }
                MethodRecorder.o(17465);
            }
            TrackReporter.trackElementClick("setting");
        } else if (view.getId() == R.id.picker_launcher) {
            PickerNavigator.startHome(1, context);
            TrackReporter.trackElementClick("picker");
        } else if (view.getId() == R.id.ai_switch_icon) {
            SearchHelpers.onAiSwitchIconClick();
        }
        MethodRecorder.o(17456);
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(17446);
        // Cleared before the visibility check, so each enter can report exposure again when 0.1 of
        // the header is visible.
        this.hasValidExposure = false;
        refreshBlurStyle();
        MethodRecorder.i(17453);
        if (RequestHelper.isCardVisible(0.1f, this.headerView)) {
            trackHeaderExposure();
        }
        MethodRecorder.o(17453);
        MethodRecorder.i(17464);
        SearchCardView searchCardView = this.searchCard;
        if (searchCardView != null) {
            searchCardView.updateSearchConfig();
        }
        MethodRecorder.o(17464);
        // The AI icon is refreshed last, after the blur style and the search config.
        refreshAiSwitchIcon();
        MethodRecorder.o(17446);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(17451);
        // Leaving clears exposure, so the next onEnter reports again.
        this.hasValidExposure = false;
        dismissPopup();
        MethodRecorder.o(17451);
    }

    @Override
    public final void onPause() {
        MethodRecorder.i(17450);
        dismissPopup();
        MethodRecorder.o(17450);
    }

    @Override
    public final void onResume() {
        MethodRecorder.i(17449);
        // Unlike onEnter, resume keeps hasValidExposure, so it reports only if nothing was
        // reported since the last enter or leave.
        refreshBlurStyle();
        MethodRecorder.i(17453);
        if (RequestHelper.isCardVisible(0.1f, this.headerView)) {
            trackHeaderExposure();
        }
        MethodRecorder.o(17453);
        MethodRecorder.o(17449);
    }

    @Override
    public final void onScrollStart() {
        MethodRecorder.i(17452);
        dismissPopup();
        MethodRecorder.o(17452);
    }

    @Override
    public final void onScrollingChanged(boolean enabled) {
        MethodRecorder.i(17457);
        MethodRecorder.o(17457);
    }

    @Override
    public final void onScrollChange(androidx.core.widget.NestedScrollView v, int scrollX, int scrollY,
                                     int oldScrollX, int oldScrollY) {
        MethodRecorder.i(17459);
        // Uses v.getScrollY() rather than the scrollY argument. For example, a scroll of 120 gives
        // translationY -120, which moves the header up with the content.
        this.headerView.setTranslationY((float) (-v.getScrollY()));
        if (RequestHelper.isCardVisible(0.1f, this.headerView)) {
            Logger2.debug("ic.b", "trackHeaderShow onValidExposure > 0.1 ");
            trackHeaderExposure();
        }
        MethodRecorder.o(17459);
    }

    @Override
    public final void onBrowserIconChanged() {
        MethodRecorder.i(17454);
        MethodRecorder.i(17463);
        SearchCardView searchCardView = this.searchCard;
        if (searchCardView != null) {
            searchCardView.updateSearchIcon();
        }
        MethodRecorder.o(17463);
        MethodRecorder.o(17454);
    }

    // Follows the spring-back overscroll; pulling down moves the header at a third of the distance.
    @Override
    public final void onSpringBackScrolled(SpringBackLayout springBackLayout, int scrollX, int oldScrollX) {
        MethodRecorder.i(17458);
        // At the top of the content the header follows the spring-back scrollY. Positive values
        // move it one to one, while zero or negative values are divided by 3. For example, -90
        // becomes -30, which gives translationY +30.
        if (this.scrollContainer.getChildScrollY() == 0) {
            float EPS = springBackLayout.getScrollY();
            if (!(EPS > 0.0f)) {
                EPS /= 3.0f;
            }
            this.headerView.setTranslationY(0.0f - EPS);
        } else if (this.scrollContainer.getChildScrollY() > 0) {
            this.headerView.setTranslationY(this.headerView.getTranslationY() - ((float) (scrollX - oldScrollX)));
        }
        MethodRecorder.o(17458);
    }

    public final void dismissPopup() {
        MethodRecorder.i(17467);
        // A showing popup is dismissed; any existing popup reference is dropped and the receiver
        // unregistered.
        if (this.popup != null) {
            if (this.popup.isPopupShowing()) {
                ((ImmersionPopupMenu) this.popup.getCached()).dismiss();
            }
            this.popup = null;
            // The receiver is unregistered only when a popup exists, which mirrors onClick
            // registering it only after the popup is created.
            unregisterHomeKeyReceiver();
        }
        MethodRecorder.o(17467);
    }

    /**
     * Only the constructor reads this field; it starts at 0 there and is loaded from
     * R.dimen.search_card_header_icon_size_4_4.
     */
    public int iconSize;

    public final void refreshAiSwitchIcon() {
        MethodRecorder.i(17447);
        Logger2.debug("ic.b", "refreshAiSwitchIcon");
        MethodRecorder.i(8998);
        Integer assistantEntryType = AssistAiOptionsUtil.assistantEntryType;
        MethodRecorder.i(5336);
        MethodRecorder.o(5336);
        MethodRecorder.o(8998);
        Logger2.debug("ic.b", "refreshAiSwitchIcon, hide icon");
        // The icon is set to GONE on every call, whatever assistantEntryType holds.
        this.aiSwitchIcon.setVisibility(View.GONE);
        MethodRecorder.o(17447);
    }

    public final void refreshBlurStyle() {
        MethodRecorder.i(17448);
        MethodRecorder.i(9867);
        boolean isOverlayWindow = CardManager.getOverlay() instanceof AssistantOverlayWindow;
        MethodRecorder.o(9867);
        // The picker is hidden for an AssistantOverlayWindow card that can show the tab.
        this.blurEnabled = isOverlayWindow && CommonUtils.canShowTab();
        // The menu icon is made visible on every refresh, whatever its earlier state.
        if (this.menuIcon.getVisibility() != View.VISIBLE) {
            this.menuIcon.setVisibility(View.VISIBLE);
        }
        // On every refresh the picker gets the setting shape drawable, a 47 dp width and zero
        // padding, before its visibility is decided.
        Drawable settingDrawable = this.owner.getDrawable(R.drawable.theme_assistant_header_setting_shape);
        ImageView pickerLauncher = this.pickerIcon;
        pickerLauncher.setImageDrawable(settingDrawable);
        ViewGroup.LayoutParams layoutParams = pickerLauncher.getLayoutParams();
        layoutParams.width = DeviceUtils2.dpToPx(this.owner, 47.0f);
        pickerLauncher.setLayoutParams(layoutParams);
        pickerLauncher.setPaddingRelative(0, 0, 0, 0);
        // Hidden on a native Android UI or when blurEnabled is true. For example, an
        // AssistantOverlayWindow overlay with canShowTab true hides it.
        if (DeviceUtils2.isNativeAndroidUi() || this.blurEnabled) {
            pickerLauncher.setVisibility(View.GONE);
        } else {
            pickerLauncher.setVisibility(View.VISIBLE);
        }
        this.menuIcon.setImageDrawable(this.owner.getDrawable(R.drawable.theme_assistant_header_setting_icon));
        this.menuIcon.setBackground(this.owner.getDrawable(R.drawable.theme_assistant_header_setting_background));
        this.aiSwitchIcon.setImageDrawable(this.owner.getDrawable(R.drawable.theme_search_assistant_header_icon));
        MethodRecorder.i(17469);
        boolean isBlurModeSupport = DeviceUtils2.isBlurAvailable(this.owner);
        boolean isAfterOS3 = DeviceUtils2.isLevelAtLeastThree();
        boolean isOverlay = CardManager.getOverlay() instanceof AssistantOverlayWindow;
        boolean isBlurSwitchOpen = RemoteConfigManager.getInstance().isBlurEnabled();
        MethodRecorder.i(249);
        boolean isSupportBlur = DeviceUtils2.blurSupported;
        MethodRecorder.o(249);
        boolean isBlurOpen = DeviceUtils2.isBlurOpen(this.owner);
        if (Logger2.isDebugEnabled()) {
            // The message is built only when debug logging is on. allPass logs the same four-way
            // condition that is tested below.
            StringBuilder builder = Strings.newBuilderBooleans("[AdvancedMaterial] enableSearchBarBlur called | openBlurIfCan=", isBlurModeSupport, " | isSupportBlur=", isSupportBlur, " | isBlurOpen=");
            Strings.appendBooleans(builder, isBlurOpen, " | isAfterOS3=", isAfterOS3, " | isOverlay=");
            Strings.appendBooleans(builder, isOverlay, " | isBlurSwitchOpen=", isBlurSwitchOpen, " | allPass=");
            RecorderUtils.logBuilder(builder, "ic.b", isBlurModeSupport && isAfterOS3 && isOverlay && isBlurSwitchOpen);
        }
        SearchCardView searchCardView = this.searchCard;
        // Blur is applied only when all four checks pass: blur available, level at least three, an
        // AssistantOverlayWindow overlay and the remote blur switch on. isSupportBlur and
        // isBlurOpen are only logged.
        if (isBlurModeSupport && isAfterOS3 && isOverlay && isBlurSwitchOpen) {
            Logger2.debug("ic.b", "[AdvancedMaterial] Applying blur to SearchCardView");
            searchCardView.setViewBlur();
            searchCardView.setViewBlur(this.menuIcon);
            searchCardView.setViewBlur(this.pickerIcon);
            // Once blur is set on the icons their backgrounds are removed. The container gets its
            // drawable only when useDarkBackground is true, and null otherwise.
            this.menuIcon.setBackground(null);
            this.pickerIcon.setBackground(null);
            MethodRecorder.i(15143);
            searchCardView.containerView.setBackground(searchCardView.useDarkBackground ? searchCardView.getContext().getDrawable(R.drawable.search_card_container_background) : null);
            MethodRecorder.o(15143);
        } else {
            Logger2.debug("ic.b", "[AdvancedMaterial] SearchCardView blur NOT applied, fallback to drawable");
            // Below level three the k_2.a calls with null are skipped. Either way both icons get
            // the setting background and the card container gets its own background.
            if (isAfterOS3) {
                MethodRecorder.i(15146);
                LinearLayout containerView = searchCardView.containerView;
                MethodRecorder.i(15147);
                k_2.a(containerView, null);
                MethodRecorder.o(15147);
                MethodRecorder.o(15146);
                MethodRecorder.i(15147);
                k_2.a(this.menuIcon, null);
                MethodRecorder.o(15147);
                MethodRecorder.i(15147);
                k_2.a(this.pickerIcon, null);
                MethodRecorder.o(15147);
            }
            this.menuIcon.setBackground(this.owner.getDrawable(R.drawable.theme_assistant_header_setting_background));
            this.pickerIcon.setBackground(this.owner.getDrawable(R.drawable.theme_assistant_header_setting_background));
            searchCardView.setSearchCardContainerBackground();
        }
        MethodRecorder.o(17469);
        MethodRecorder.o(17448);
    }
}
