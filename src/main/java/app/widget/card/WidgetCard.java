/*
 * Defines the contract a widget card implements on top of LifecycleCallbacks: identity, edit entry
 * points, visibility and exposure callbacks, background loading, snapshot hooks and corner
 * clipping. Only getItemInfo, getWidgetId and getWidgetType must be implemented. Every other
 * method has a default that does nothing or returns a neutral value, so a card overrides only the
 * hooks it needs.
 */
package app.widget.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.layout.ScreenDimens;
import app.widget.LifecycleCallbacks;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

public interface WidgetCard extends LifecycleCallbacks {
    /** The background load's flag that leaves the card's label out (WidgetMenuEditItem's stack check). */
    int FLAG_HIDE_LABEL = 1;

    /**
     * The default card has no event, so callers must handle null.
     */
    default WidgetEvent getWidgetEvent() {
        return null;
    }

    ItemInfo getItemInfo();

    int getWidgetId();

    /**
     * The default edit URI is an empty string, not null, while the default edit intent below is
     * null.
     */
    default String getEditUri() {
        return "";
    }

    default Intent getEditIntent() {
        return null;
    }

    int getWidgetType();

    default void onAdd() {
    }

    default void onAppDataCleared(String packageName) {
    }

    default void onDelete() {
    }

    default void onInvalidExposure() {
    }

    default void onInvisible() {
    }

    default void onValidExposure(boolean isRefresh) {
    }

    default void onVisible(boolean isRefresh) {
    }

    default boolean performLongClick(boolean fromUser) {
        return false;
    }

    /**
     * The default discards the id, so getWidgetId is unaffected unless a card overrides both
     * methods.
     */
    default void setWidgetId(int widgetId) {
    }

    default void setup(ViewGroup.LayoutParams layoutParams, ItemInfo itemInfo) {
    }

    /**
     * By default a card reports not visible and not entered until it overrides these.
     */
    default boolean isVisible() {
        return false;
    }

    default boolean isEntered() {
        return false;
    }

    default void exitPreStack() {
    }

    /**
     * The flags argument can carry FLAG_HIDE_LABEL; the default ignores all flags.
     */
    default void loadInBackground(int flags) {
    }

    default boolean isStackInnerCard() {
        return false;
    }

    default void setSkipNextAutoLayoutAnimation(boolean skip) {
    }

    default Bitmap getPreview() {
        return null;
    }

    default void startDrawSnapShot() {
    }

    default void endDrawSnapShot() {
    }

    default boolean isPlaceHolder() {
        return false;
    }

    /**
     * Corner clipping is on by default, and the radius comes from ScreenDimens instead of a
     * per-card value.
     */
    default boolean clipRoundCorner() {
        return true;
    }

    default float getClipRoundCornerRadius() {
        return ScreenDimens.getCornerRadiusValue();
    }
}
