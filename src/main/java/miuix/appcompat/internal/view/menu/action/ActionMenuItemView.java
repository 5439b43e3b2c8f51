/*
 * Shows a single action-bar menu item as a button whose icon and title live in child views owned
 * by an ActionMenuItem helper. The constructor decides whether large-font text sizing applies
 * before building that helper. `initialize` copies a MenuItemImpl's title, icon, checkable,
 * checked and enabled state onto the view and sets its content description. Clicks go to any
 * ordinary click listener first and otherwise to the invoker supplied through `setItemInvoker`.
 */
package miuix.appcompat.internal.view.menu.action;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import menu2.MenuItemImpl;
import menu2.MenuItemSelectListener;
import menu2.MenuItemView;
import miuix.appcompat.R;
import miuix.core.util.DisplayUtils;

public class ActionMenuItemView extends LinearLayout implements MenuItemView {

    public MenuItemImpl itemData;
    public MenuItemSelectListener invoker;
    public boolean checkable;
    public final ActionMenuItem viewHolder;

    public ActionMenuItemView(Context context) {
        this(context, null, 0);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ActionMenuItemView,
                R.attr.actionButtonStyle,
                0
        );
        // Large-font sizing applies only when the attribute (default true) is on and DisplayUtils
        // reports font level 2.
        boolean largeFontAdaptationEnabled = a.getBoolean(R.styleable.ActionMenuItemView_largeFontAdaptationEnabled, true)
                && (DisplayUtils.getFontLevel(context) == 2);
        // The styled attributes are recycled as soon as the single boolean has been read.
        a.recycle();

        // The helper is created after the attribute lookup so it receives the computed size flag
        // straight away.
        viewHolder = new ActionMenuItem(this);
        viewHolder.updateTextSize(largeFontAdaptationEnabled);
    }

    @Override
    public final void initialize(MenuItemImpl itemData) {
        this.itemData = itemData;
        // Selection is cleared first so a reused view does not keep a previous item's checked look
        // when the new item is not checkable.
        setSelected(false);
        setTitle(itemData.title);
        setIcon(itemData.getIcon());
        // Must run before `setChecked`, which ignores its argument unless `checkable` is already
        // true.
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        setClickable(true);

        // Fall back to the visible title when no content description is set
        CharSequence contentDescription = itemData.contentDescription;
        // An item with a null or empty description gets its displayed title as the description,
        // for example "Share".
        if (contentDescription != null && !TextUtils.isEmpty(contentDescription)) {
            ((LinearLayout) viewHolder.layout).setContentDescription(contentDescription);
        } else {
            ((LinearLayout) viewHolder.layout).setContentDescription(((TextView) viewHolder.text).getText());
        }
    }

    @Override
    public MenuItemImpl getItemData() {
        return itemData;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        viewHolder.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean performClick() {
        // A true result means an attached click listener handled the click, so the invoker is not
        // consulted.
        if (super.performClick()) {
            return true;
        }
        MenuItemSelectListener menuItemSelectListener = this.invoker;
        // The click sound plays only when the invoker reports that it handled the item.
        if (menuItemSelectListener != null && menuItemSelectListener.onMenuItemSelected(this.itemData, 0)) {
            playSoundEffect(0);
            return true;
        }
        return false;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setChecked(boolean checked) {
        // For non-checkable items the selected state is left unchanged.
        if (this.checkable) {
            setSelected(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled state is pushed to the icon and title so their state-dependent appearance
        // follows the button.
        super.setEnabled(enabled);
        ((ImageView) viewHolder.icon).setEnabled(enabled);
        ((TextView) viewHolder.text).setEnabled(enabled);
    }

    public void setIcon(Drawable icon) {
        ImageView imageView = (ImageView) viewHolder.icon;
        // Compares by identity, so setting the same drawable again is skipped.
        if (imageView.getDrawable() != icon) {
            imageView.setImageDrawable(icon);
        }
    }

    @Override
    public void setItemInvoker(MenuItemSelectListener invoker) {
        this.invoker = invoker;
    }

    /**
     * Does nothing; shortcut keys are not displayed.
     */
    public void setShortcut(boolean showShortcut, char shortcutKey) {
    }

    public void setTitle(CharSequence title) {
        ((TextView) viewHolder.text).setText(title);
    }
}
