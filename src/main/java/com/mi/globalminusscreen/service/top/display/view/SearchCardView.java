/*
 * A search entry card that inflates its layout, offers a blur for its container through a material
 * token, and shows the search engine's title and icon. updateSearchConfig takes a
 * DefaultSearchConfig from remote config, else local config, else defaults. It keeps that config
 * in a static field shared by every card, schedules an icon refresh off the main thread and sets
 * the title. loadSearchIcon copies engine name and icon bytes from a content provider into the
 * card and posts a SearchCardTask to the UI thread for each row. A tap on the container stores the
 * time and runs a SearchCardTask in the background.
 */
package com.mi.globalminusscreen.service.top.display.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.PrefHelpers;
import com.mi.ai.search.business.answers.view.ShadowOutlineProvider;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cloudsync.DefaultSearchConfig;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.mi.globalminusscreen.utiltools.util.BrowserConstants;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.theme.BlendPalette;
import app.theme.SpringPresets;

import java.util.WeakHashMap;

import app.util4.TaskExecutor;
import app.util4.Logger2;

import miuix.core.util.k_2;
import miuix.core.util.r_2;
import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

import app.wrapper.ObjectHolder;

import app.config2.RemoteConfigManager;

import app.search8.SearchCardTask;
import app.dependency.TaskRunnable;

public class SearchCardView
        extends LinearLayout
        implements View.OnClickListener {
    public static final int initialFlag = 0;
    public final WeakHashMap weakCache = new WeakHashMap();
    /**
     * Icon blob from the last row loadSearchIcon read; each row overwrites it.
     */
    public byte[] iconBytes;
    /**
     * Built once in the constructor from a day/night material token; setViewBlur applies b(true)
     * from it to a view.
     */
    public final r_2 blurController;

    public final ImageView iconView;
    /** The search config updateSearchConfig read last; null until then. */
    public static DefaultSearchConfig currentSearchConfig;

    /**
     * Click target and default blur target; the constructor clips it to a ShadowOutlineProvider
     * outline.
     */
    public final LinearLayout containerView;

    public final TextView titleView;

    /**
     * Read from attribute index 0 of R.styleable.SearchCardView, false when absent; only
     * setSearchCardContainerBackground reads it.
     */
    public boolean useDarkBackground = false;

    public String searchKey;
    public String searchName;
    /**
     * Night-mode bits of uiMode (mask 48, i.e. 0x30): 0x21 & 48 = 32 for night and 0x11 & 48 = 16
     * for day. onConfigurationChanged compares new values against this one.
     */
    public int uiMode;

    public SearchCardView(@NonNull Context context) {
        this(context, null);
    }

    public void setViewBlur(View view) {
        MethodRecorder.i(15145);
        k_2.a(view, blurController.b(true));
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("SearchCardView", "[AdvancedMaterial] setViewBlur done for view=" + view);
        }
        MethodRecorder.o(15145);
    }

    public void setViewBlur() {
        MethodRecorder.i(15144);
        LinearLayout linearLayout = containerView;
        // With a null container the call does nothing.
        if (linearLayout != null) {
            setViewBlur(linearLayout);
        }
        MethodRecorder.o(15144);
    }

    public SearchCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // AdvancedMaterial: Initialize blur controller
        ObjectHolder tokenBuilder = new ObjectHolder(30, "button-thick", "light");
        tokenBuilder.applyStyle(BlendPalette.PALETTE_1);
        tokenBuilder.setMode(-1);
        tokenBuilder.setColors(SpringPresets.SPRING_MEDIUM);
        // target is read only after style, mode and colors have been set, and is cast to
        // MaterialToken before being wrapped.
        MaterialToken materialToken = (MaterialToken) tokenBuilder.target;
        blurController = r_2.a(new MaterialDayNightToken(materialToken));
        // Inflation must come before every findViewById below. Whatever layout getLayoutId returns
        // must contain search_card_container, since the next lines and setClipToOutline
        // dereference it without a null check.
        inflate(context, getLayoutId(), this);
        iconView = findViewById(R.id.search_card_icon);
        containerView = findViewById(R.id.search_card_container);
        containerView.setOnClickListener(this);
        MethodRecorder.i(15130);
        // Views built from code pass null attrs, which leaves useDarkBackground false.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchCardView);
            this.useDarkBackground = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        MethodRecorder.o(15130);
        titleView = findViewById(R.id.search_card_title);
        containerView.setClipToOutline(true);
        containerView.setOutlineProvider(new ShadowOutlineProvider(7));
        this.uiMode = context.getResources().getConfiguration().uiMode & 48;
    }

    /**
     * 更新搜索图标
     */
    public static void loadSearchIcon(SearchCardView searchCardView) {
        MethodRecorder.i(15138);
        Logger2.debug("SearchCardView", "updateSearchIconFromContentResolver");
        Cursor cursor = null;
        try {
            // A null projection, selection and sort order ask for every column of every row.
            cursor = searchCardView.getContext().getContentResolver().query(Uri.parse(BrowserConstants.SEARCH_ENGINE_URI), null, null, null, null);
            // A null cursor is turned into an exception, which the catch (Exception) below logs,
            // so the method returns without touching the card.
            if (cursor == null) {
                Exception exc = new Exception("can't find cursor");
                MethodRecorder.o(15138);
                throw exc;
            }
            // Each row overwrites searchName and iconBytes and posts its own task. With two rows,
            // the task posted for the first row may run after the second row's values are already
            // in place.
            while (cursor.moveToNext()) {
                Logger2.debug("SearchCardView", "moveToNext");
                searchCardView.searchName = cursor.getString(cursor.getColumnIndex("name"));
                searchCardView.iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                TaskExecutor.runOnUiThread(new SearchCardTask(searchCardView, 1));
            }
        } catch (Exception exc2) {
            Logger2.debugWithThrowable("SearchCardView", "load icon failed", exc2);
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            MethodRecorder.o(15138);
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        MethodRecorder.o(15138);
    }

    public final void updateSearchConfig() {
        MethodRecorder.i(15133);
        MethodRecorder.i(4537);
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        MethodRecorder.i(12750);
        DefaultSearchConfig searchConfig;
        try {
            // A remote value wins over a local one. When neither exists, or parsing throws, a
            // fresh DefaultSearchConfig is used.
            searchConfig = configManager.hasRemoteValue("search_resource_switch")
                    ? (DefaultSearchConfig) GsonUtil.jsonToBean(DefaultSearchConfig.class,
                    configManager.remoteConfig.getString("search_resource_switch"))
                    : RemoteConfigManager.hasLocalValue("search_resource_switch")
                    ? (DefaultSearchConfig) GsonUtil.jsonToBean(DefaultSearchConfig.class,
                    RemoteConfigManager.getLocalString("search_resource_switch")) : new DefaultSearchConfig();
        } catch (Throwable e) {
            searchConfig = new DefaultSearchConfig();
        }
        MethodRecorder.o(12750);
        // The field is static, so the last card to call this sets the config that every card sees.
        currentSearchConfig = searchConfig;
        MethodRecorder.o(4537);
        updateSearchIcon();
        MethodRecorder.i(15134);
        TextView textView = titleView;
        if (textView != null) {
            // The title is always the same string resource, whichever config was chosen.
            textView.setText(getContext().getString(R.string.search_card_view_title));
        }
        MethodRecorder.o(15134);
        MethodRecorder.o(15133);
    }

    public final void updateSearchIcon() {
        MethodRecorder.i(15135);
        Logger2.debug("SearchCardView", "updateSearchIcon");
        if (this.iconView == null) {
            MethodRecorder.o(15135);
            return;
        }
        // The refresh runs on a background thread, so callers on the UI thread return at once.
        TaskExecutor.runInBackground(new DispatchRunnable(this, 27));
        MethodRecorder.o(15135);
    }

    public static void setSearchIconResource(SearchCardView searchCardView, int i) {
        MethodRecorder.i(15136);
        ImageView imageView = searchCardView.iconView;
        if (imageView == null) {
            MethodRecorder.o(15136);
        } else if (TaskExecutor.isMainThread()) {
            imageView.setImageResource(i);
            MethodRecorder.o(15136);
        } else {
            TaskExecutor.runOnUiThread(new TaskRunnable(searchCardView, i, 18));
            MethodRecorder.o(15136);
        }
    }

    @LayoutRes
    public int getLayoutId() {
        MethodRecorder.i(15131);
        MethodRecorder.o(15131);
        // Called from the constructor before iconView and containerView are assigned. An override
        // therefore must not rely on instance fields of this class or of a subclass.
        return R.layout.search_card_view;
    }

    @Override
    public final void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(15132);
        if (view.getId() == R.id.search_card_container) {
            // Stores the wall-clock time of this tap, in ms, under a preference key before the
            // task starts.
            PrefHelpers.putLong("last_time_item_click_for_ad_preload", System.currentTimeMillis());
            // Runs on a background thread; this call builds SearchCardTask with 0, while
            // loadSearchIcon builds it with 1.
            TaskExecutor.runInBackground(new SearchCardTask(this, 0));
            Logger2.info("SearchCardView", "searchManager.startSearch");
        }
        MethodRecorder.o(15132);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        MethodRecorder.i(15140);
        super.onConfigurationChanged(configuration);
        // Only the night-mode bits are compared. A rotation leaves them equal and the icon
        // untouched; a day-to-night switch turns 16 into 32 and reloads the icon.
        int uMode = configuration.uiMode & 48;
        if (this.uiMode != uMode) {
            this.uiMode = uMode;
            MethodRecorder.i(15141);
            if (getContext() != null) {
                // The default icon is set first, then a fresh load is scheduled.
                iconView.setImageResource(R.drawable.ic_search_card_default);
                updateSearchIcon();
            }
            MethodRecorder.o(15141);
        }
        MethodRecorder.o(15140);
    }

    public void setSearchCardContainerBackground() {
        MethodRecorder.i(15142);
        Drawable drawable;
        // The drawable depends only on the XML flag; the current uiMode plays no part.
        if (useDarkBackground) {
            drawable = getContext().getDrawable(R.drawable.search_google_icon_bg_dark);
        } else {
            drawable = getContext().getDrawable(R.drawable.bg_google_common);
        }
        containerView.setBackground(drawable);
        MethodRecorder.o(15142);
    }
}
