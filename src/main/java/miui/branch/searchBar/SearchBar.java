/*
 * A search-bar frame that, once inflated, finds its child views and wires the directed-type chip,
 * the clear/menu button and the rotating hint. It also decides whether the image-search entry and
 * its red dot are shown. The input field and clear button are reached through the inner drawer
 * layout, so getInput and getClear work only after inflation. Hint changes either go straight to
 * the carousel or are queued on it behind an exit animation.
 */
package miui.branch.searchBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.MultiClickListener;

import com.airbnb.lottie.LottieAnimationView;

import app.bridge.CommonUtils;
import com.mi.selletec.ui.globalsearch.searchBar.hint.CarouselHint;
import app.common3.SystemUtil2;
import finder.config.SearchConfig;


import com.mi.ai.search.business.imageSearch.View.ExtendedEditText;
import miui.browser.branch.R;
import miui.utils.PrefsUtils;

public class SearchBar extends FrameLayout {

    public LottieAnimationView aiButton;
    public AppCompatImageView clearButton;
    public DirectedSearchTypeView directedType;
    public SearchBarDrawerLayout drawerLayout;
    public ExtendedEditText input;
    public View imageSearch;
    public View imageSearchRedDot;
    public CarouselHint carouselHint;
    public TextView completeTextView;
    public View surveyRedDot;

    public SearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hiding the chip also clears its selection, through the chip's own setVisibility. The input
     * hint is then reset to the generic text.
     */
    public final void hideDirectedType() {
        if (directedType != null) {
            directedType.setVisibility(View.GONE);
        }
        getInput().setHint(R.string.search_for_anything);
    }

    public final boolean isDirectedTypeVisible() {
        return directedType != null && directedType.getVisibility() == View.VISIBLE;
    }

    public LottieAnimationView getAiButton() {
        return this.aiButton;
    }

    public AppCompatImageView getClear() {
        return drawerLayout.getClear();
    }

    public DirectedSearchTypeView getDirectedType() {
        return this.directedType;
    }

    public View getImageSearch() {
        return this.imageSearch;
    }

    public View getImageSearchRedDot() {
        return this.imageSearchRedDot;
    }

    public ExtendedEditText getInput() {
        return drawerLayout.getInput();
    }

    /**
     * With anim the current hint slides out first and the carousel applies the new one when the
     * slide ends (CarouselHint.onAnimationEnd); without it the hint is replaced at once.
     */
    public void setHint(CharSequence hint, boolean anim, Bitmap icon) {
        if (anim) {
            carouselHint.pendingHint = hint;
            carouselHint.pendingIcon = icon;
            carouselHint.hintText.startAnimation(carouselHint.hintOutAnim);
        } else {
            carouselHint.updateHint(hint, icon);
        }
    }

    public void setHintVisible(boolean visible) {
        carouselHint.setHintVisible(visible);
    }

    /**
     * Reads the hint held by the carousel's view, not the one on the input field.
     */
    public CharSequence getHintText() {
        return carouselHint.hintText.getHint();
    }

    /**
     * On the zero page the clear button is the menu entry (settings, survey): it shows the more
     * icon and, while the survey flag is on, the red dot. On the result page it clears the query.
     */
    public void setSurveyEntryVisible(boolean visible) {
        // The red dot needs both a visible entry and the config flag, so hiding the entry always
        // hides the dot.
        getClear().setImageResource(visible ? R.drawable.ic_search_more : R.drawable.ic_search_clear);
        surveyRedDot.setVisibility(visible && SearchConfig.shouldShowSurveyRedDot() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        drawerLayout = findViewById(R.id.search_bar_drawer_layout);
        input = findViewById(R.id.search_bar_input);
        clearButton = findViewById(R.id.search_bar_input_clear);
        directedType = findViewById(R.id.directed_type);

        aiButton = findViewById(R.id.search_bar_input_ai);
        carouselHint = findViewById(R.id.ctv_search_bar_input_hint_carousel);
        completeTextView = findViewById(R.id.search_bar_input_complete);
        surveyRedDot = findViewById(R.id.iv_red_dot);
        // The carousel hides its hint while the input holds text.
        getInput().addTextChangedListener(carouselHint);

        imageSearch = findViewById(R.id.search_bar_image_search_layout);
        imageSearchRedDot = findViewById(R.id.image_search_red_card_dot);
        AppCompatImageView imageSearchIcon = findViewById(R.id.search_bar_image_search);

        // The chip's icon and label are found here and handed to it. The chip needs them before
        // its first toggle or hide.
        AppCompatImageView iv = findViewById(R.id.searchTypeIv);
        AppCompatTextView tv = findViewById(R.id.searchTypeNameTv);
        directedType.icon = iv;
        directedType.label = tv;
        directedType.setOnClickListener(directedType);

        directedType.setOnFocusChangeListener(new app.callbacks.DelegatingCallback(this, 23));
        // The bar starts in its zero-page form, with the more icon visible on the clear button.
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setImageResource(R.drawable.ic_search_more);

        drawerLayout.setBackgroundResource(R.drawable.bg_search_bar_input);

        // An entry-style preference of exactly 2 selects the camera-scan icon. Any other value,
        // including the default 0, uses the standard image-search icon.
        if (PrefsUtils.getInstance().getInt("picture_search_entry_style", 0) == 2) {
            imageSearchIcon.setBackgroundResource(R.drawable.ai_image_search_camera_scan_icon);
        } else {
            imageSearchIcon.setBackgroundResource(R.drawable.image_search_function);
        }

        // The region is read from the system property only while the shared field is empty. Later
        // bars reuse the cached value.
        if (TextUtils.isEmpty(CommonUtils.region)) {
            CommonUtils.region = SystemUtil2.getSystemProperty("ro.miui.build.region", "");
        }

        // Image search is shown only when all three conditions hold: the region is not ru
        // (case-insensitive), the switch preference equals 2, and the chip is not visible at
        // inflation time.
        boolean showImageSearch = !"ru".equalsIgnoreCase(CommonUtils.region)
                //俄罗斯直接隐藏拍照搜图
                &&  PrefsUtils.getInstance().getInt("picture_search_switch", 0) == 2  //云控开启，并且
                && !isDirectedTypeVisible();
        if (showImageSearch) {
            imageSearch.setVisibility(View.VISIBLE);
            // The red dot shows for up to 7 days after its first display, until the feature is clicked
            PrefsUtils prefsUtils = PrefsUtils.getInstance();
            // On the first display the current time is stored and the dot is shown. Later
            // inflations measure against that stored time.
            if (!prefsUtils.prefs.contains("image_search_dot_first_show_time")) {
                PrefsUtils.getInstance().putLong("image_search_dot_first_show_time", System.currentTimeMillis());
                imageSearchRedDot.setVisibility(VISIBLE);
            } else {
                PrefsUtils clickedPrefs = PrefsUtils.getInstance();
                boolean hasEnterAISearch = clickedPrefs.getBoolean("image_search_function_clicked", false);
                // 604800000 ms is 7 × 24 × 3600 × 1000. A dot first shown 8 days ago is hidden.
                // One first shown 6 days ago stays visible unless the clicked flag is set.
                if (hasEnterAISearch ||
                        System.currentTimeMillis() - PrefsUtils.getInstance().getLong("image_search_dot_first_show_time") > 604800000L) {
                    imageSearchRedDot.setVisibility(View.GONE);
                } else {
                    imageSearchRedDot.setVisibility(VISIBLE);
                }
            }
        } else {
            imageSearch.setVisibility(View.GONE);
        }
        // This replaces the self-toggling listener set earlier in this method. Chip clicks go to
        // this MultiClickListener with the bar and code 28 instead of toggling the chip directly.
        directedType.setOnClickListener(new MultiClickListener(this, 28));
    }
}
