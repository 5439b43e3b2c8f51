/*
 * The input container of the search bar. After inflation it looks up the leading icon, the input
 * field and the clear button, tints the icon with the accent colour, applies the input's text and
 * hint colours and its own background, and sends icon clicks to a ClickDispatcher. The parent
 * SearchBar reaches the input and clear button only through these getters, so they return null
 * until inflation completes.
 */
package miui.branch.searchBar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.content.ContextCompat;

import app.ads.ClickDispatcher;
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText;
import miui.browser.branch.R;
import miui.utils.DarkModeUtils;

public class SearchBarDrawerLayout extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;

    public final Context context;
    public AppCompatImageView clear;
    public ImageView icon;
    public ExtendedEditText input;
    public int inputMode;
    public long lastActionTime;

    public SearchBarDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AppCompatImageView getClear() {
        return this.clear;
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public ExtendedEditText getInput() {
        return this.input;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.search_bar_input_icon);
        input = findViewById(R.id.search_bar_input);
        clear = findViewById(R.id.search_bar_input_clear);

        DarkModeUtils.isDarkMode();
        // The icon tint is a colour state list, so it can follow the icon's state. The text and
        // hint colours are single colours read once here.
        icon.setImageTintList(ContextCompat.getColorStateList(context, R.color.colorAccent));
        input.setTextColor(ContextCompat.getColor(getContext(), R.color.search_bar_input_text_color));
        input.setHintTextColor(ContextCompat.getColor(getContext(), R.color.search_bar_input_hint_color));

        // The same background drawable is also set on this layout by SearchBar after inflation.
        setBackgroundResource(R.drawable.bg_search_bar_input);
        icon.setOnClickListener(new ClickDispatcher(this, 4));
    }

    @Override
    public final boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
