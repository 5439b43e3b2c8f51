/*
 * Row that offers to search the current text in the browser. After inflation it finds its text and
 * icon views, sets the launcher icon and routes clicks through a ClickDispatcher.
 * setJumpToBrowserText stores the text and shows it inside a formatted string resource.
 */
package com.mi.selletec.ui.globalsearch.searchPage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.ClickDispatcher;

import com.mi.selletec.ui.R;

public class JumpToBrowserView extends RelativeLayout {
    public TextView textView;

    public ImageView icon;

    public String jumpToBrowserText;
    public static final int DEFAULT_VALUE = 0;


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
        textView = (TextView) this.findViewById(R.id.search_in_browser_tv);
        icon = this.findViewById(R.id.branch_jump_browser_icon);

        getContext().getResources().getDimensionPixelSize(R.dimen.dp44);
        icon.setImageResource(R.drawable.selletec_ui_ic_search_launcher);
        this.setOnClickListener(new ClickDispatcher(this, 23));
    }

    /**
     * Needs inflation first, since textView is null until onFinishInflate. For example, the text
     * cats fills the branch_search_in_browser format argument with cats.
     */
    public void setJumpToBrowserText(@NonNull String text) {
        jumpToBrowserText = text;
        textView.setText(getContext().getString(R.string.branch_search_in_browser, text));
    }

}
