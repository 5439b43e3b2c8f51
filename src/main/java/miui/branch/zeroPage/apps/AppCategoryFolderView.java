/*
 * Popup folder view that shows a category's apps in a four-column grid and fades in and out with
 * two 200 ms animators. setAppCategory copies a category's items into appItems, the same list
 * handed to the adapter at construction. It then sizes the list to at most three rows and shows a
 * scrollbar only beyond twelve items. A touch outside the content panel calls hideFolder. That
 * call runs only while isOpen is true and the show animation is idle, and it sets isDismissing so
 * repeated outside taps don't restart it. Folder width follows the shorter screen side and is
 * recomputed on every configuration change.
 */
package miui.branch.zeroPage.apps;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.d_2;
import androidx.constraintlayout.motion.widget.a0_2;
import androidx.media3.ui.i_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import common.CrashLogger;
import common.DisplayHolder;
import graphics.DrawableTintUtils;
import miui.browser.branch.R;

/**
 * 应用文件夹的总布局
 */
public class AppCategoryFolderView extends LinearLayout {

    public final FrameLayout folderBackground;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final i_2 adapter;
    public final LinearLayout folderContent;
    /**
     * Screen coordinates of the centre of the last clicked view, set by setClickLocation; a null
     * view leaves the previous values in place.
     */
    public int clickCenterX, clickCenterY;
    public final Context context;
    public final FrameLayout folderParent;
    public FrameLayout rootLayout;

    public final static int defaultZero = 0;

    public AppCategoryFolderView(Context context) {
        this(context, null);
    }

    public AppCategoryFolderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCategoryFolderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.app_category_folder_dialog, this);
        getResources().getDimensionPixelSize(R.dimen.app_category_folder_item_radius);
        folderBackground = view.findViewById(R.id.folder_background);
        folderParent = view.findViewById(R.id.folder_parent);
        titleView = view.findViewById(R.id.app_category_folder_title);
        titleView.setOnTouchListener(new a0_2(1));
        folderContent = (LinearLayout) view.findViewById(R.id.linear_folder);
        recyclerView = view.findViewById(R.id.rv_folder);
        // appItems is already non-null here because field initializers run right after super(), so
        // the adapter holds the same list that setAppCategory later clears and refills.
        adapter = new i_2(this, context, appItems);

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.getItemAnimator().setMoveDuration(250L);
        recyclerView.getItemAnimator().setRemoveDuration(120L);

        // The show animator runs 0 to 1 and the hide animator runs 1 to 0, both 200 ms and
        // decelerating; their update listeners differ only in the second argument, 0 or 1.
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(200L);
        showAnimator.setTarget(this);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addUpdateListener(new AnimUpdateListener(this, 0));

        hideAnimator = ValueAnimator.ofFloat(1f, 0);
        hideAnimator.setDuration(200L);
        hideAnimator.setTarget(this);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addUpdateListener(new AnimUpdateListener(this, 1));
        hideAnimator.addListener(new d_2(this, 4));
    }

    /**
     * hideFolder proceeds only while this is true and clears it before the hide animation
     * finishes.
     */
    public boolean isOpen = false;

    public boolean isDismissing = false;//是否正在关闭文件夹

    /**
     * Does nothing while the show animation is still running, when the folder is not open, or when
     * the view is detached, so a half-shown folder is never reversed mid-animation.
     */
    public final void hideFolder() {
        if (!showAnimator.isRunning() && isOpen && getParent() != null) {
            isDismissing = true;
            hideAnimator.start();
            isOpen = false;
        }
    }

    public String categoryName;
    public int screenMinSize;
    /**
     * Uses the smaller display side so the width stays the same after rotation; for example,
     * 1080x2340 pixels with a 40 px margin gives 1080 - 80 = 1000 px.
     */
    public final void updateFolderWidth() {
        DisplayMetrics dp = DisplayHolder.displayMetrics;
        screenMinSize = Math.min(dp.widthPixels, dp.heightPixels);
        int margin = getResources().getDimensionPixelOffset(R.dimen.app_category_folder_margin);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) folderContent.getLayoutParams();
        layoutParams.width = screenMinSize - 2 * margin;
        folderContent.setLayoutParams(layoutParams);
    }

    public boolean isNightMode;

    public void setClickLocation(View clickView) {
        if(clickView != null){
            int[] location = new int[2];
            clickView.getLocationOnScreen(location);
            clickCenterX = location[0] + clickView.getWidth() / 2;
            clickCenterY = location[1] + clickView.getHeight() / 2;
        }
    }


    final public ArrayList appItems = new ArrayList<>();


    public final ValueAnimator showAnimator;

    public final ValueAnimator hideAnimator;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The title colour and adapter refresh happen first. After them, reflection reaches View's
     * scroll cache and tints its vertical scrollbar thumb. If any reflective step throws, the
     * exception is logged and only the thumb keeps its old colour.
     */
    public final void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        titleView.setTextColor(isNightMode ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
        adapter.notifyDataSetChanged();
        try {
            Method getScrollCache = View.class.getDeclaredMethod("getScrollCache");
            getScrollCache.setAccessible(true);
            Object scrollCache = getScrollCache.invoke(recyclerView);
            Field scrollBarField = scrollCache.getClass().getField("scrollBar");
            Object scrollBar = scrollBarField.get(scrollCache);
            //修改scrollbar的颜色
            Field mVerticalThumb = scrollBar.getClass().getDeclaredField("mVerticalThumb");
            mVerticalThumb.setAccessible(true);

            Drawable defaultScrollerThumb = (Drawable) mVerticalThumb.get(scrollBar);
            if (isNightMode) {
                DrawableTintUtils.setTint(defaultScrollerThumb,context.getResources().getColor(R.color.app_library_folder_scroll_bar_night));
            }else{
                DrawableTintUtils.setTint(defaultScrollerThumb,context.getResources().getColor(R.color.app_library_folder_scroll_bar));
            }
            mVerticalThumb.set(scrollBar, defaultScrollerThumb);
        } catch (Exception e) {
            CrashLogger.log(e);
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size may have changed, so the folder width is recomputed from the current display
        // metrics.
        updateFolderWidth();
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // A press outside the content panel is consumed even while already dismissing, so it
            // never reaches views underneath.
            if (x < folderContent.getLeft()
                    || x > folderContent.getRight()
                    || y < folderContent.getTop()
                    || y > folderContent.getBottom()) {//x代表folder直线的左右位置，y代表区域的上下位置
                if (!isDismissing) {//如果正在消失的话，就不重复的让它消失
                    hideFolder();
                }
                return true;//不在合理范围内，那么就消费掉这个事件
            }

            // The gap between the list's bottom and the panel's bottom, which appears when fewer
            // than three rows are filled, swallows the press; presses elsewhere inside the panel
            // fall through to the default handling.
            int folderLastAppTop = recyclerView.getBottom();//列表底部的坐标

            if (y > folderLastAppTop && y < folderContent.getBottom()) {//如果在folder中点击一个空的位置，那么folderView 自己直接消费就好,其它的区域点击，直接放行，执行到其它的子view处
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * A null category, or one with a null or empty item list, returns early and leaves the
     * previously shown items, name and sizing untouched.
     */
    public void setAppCategory(AppLibraryManager.AppCategory appCategory) {
        if (appCategory == null) {
            return;
        }

        if (appCategory.getAppItems() != null && appCategory.getAppItems().size() > 0) {
            appItems.clear();
            appItems.addAll(appCategory.getAppItems());
            categoryName = appCategory.getCategoryName();

            //最多三行
            float rows = (int) Math.ceil((float) appItems.size() / 4 * 1.0f);//向上取最接近的
            if (rows >= 3) {
                rows = 3f;
            }
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Height is rows item heights plus (rows - 1) gaps; with an 80 px item and a 10 px top
            // margin, 2 rows give 160 + 10 = 170 px.
            layoutParams.height = (int) (getResources().getDimension(R.dimen.app_category_folder_item_height) * rows) + (int) (((float) rows - 1) * getResources().getDimension(R.dimen.app_category_folder_item_margin_top));
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            titleView.setText(appCategory.getCategoryNameRes());
            int itemCount = ((ArrayList) adapter.i).size();
            // More than 12 items means more than three full rows of four, which is the only case
            // where the capped height forces scrolling; exactly 12 shows no scrollbar.
            recyclerView.setVerticalScrollBarEnabled(itemCount > 12 ? true :false);//子view超过3行的情况才需要显示滚动条
        }
    }

}
