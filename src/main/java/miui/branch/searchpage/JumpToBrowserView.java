/*
 * A row that offers to repeat the search in a browser. After inflation it finds its text and icon,
 * and attaches a ClickHandler to the whole row. It shows the browser app's icon when a browser app
 * with an intent is known, and a bundled launcher drawable otherwise. The label is filled later
 * through setJumpToBrowserText, which must run after inflation.
 */
package miui.branch.searchpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import image.IntentImage;

import io.sentry.config.SystemHelpers;

import miui.browser.branch.R;
import miui.utils.DarkModeUtils;

import result.ClickHandler;

public class JumpToBrowserView extends RelativeLayout {

    public ImageView icon;
    public int iconSize;
    public String jumpText;
    public TextView text;

    public JumpToBrowserView(Context context) {
        super(context);
    }

    public JumpToBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpToBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        text = findViewById(R.id.search_in_browser_tv);
        icon = findViewById(R.id.branch_jump_browser_icon);
        // The icon size is read in pixels from the dp44 dimension and passed below for both size
        // arguments.
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp44);
        // If there is no browser app or it has no intent, the bundled drawable is set directly and
        // nothing is loaded.
        if (DarkModeUtils.browserApp == null || DarkModeUtils.browserApp.intent == null) {
            icon.setImageResource(R.drawable.selletec_ui_ic_search_launcher);
        } else {
            IntentImage iconModel = new IntentImage(DarkModeUtils.browserApp.intent);
            ImageView imageView = icon;
            int size = iconSize;
            int ic_search_launcher = R.drawable.selletec_ui_ic_search_launcher;
            SystemHelpers.n(imageView.getContext(), iconModel, imageView, size, size,
                    ic_search_launcher, null, ic_search_launcher, null, 10, null, null);
        }
        setOnClickListener(new ClickHandler(this, 0));
    }

    public void setJumpToBrowserText(@NonNull String text2) {
        this.jumpText = text2;
        // Keeps the raw name and inserts it into the formatted string resource shown in the text
        // view.
        this.text.setText(getContext().getString(R.string.branch_search_in_browser, text2));
    }
}
