/*
 * Builds a popup menu from a layout and attaches six widget actions to it, from edit and replace
 * through the stack edits to remove. The container is clipped to rounded corners and padded by a
 * margin that is not clipped, so the scale animation can draw into that space. hide() animates the
 * container to zero scale and alpha, removing the menu at once if it was not fully shown, and it
 * also runs on any click on the menu and on every configuration change. A UI mode change first
 * reapplies each item's theme through ActionConsumer(0), then the stored configuration is updated.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.impl.utils.executor.postWithDefaults
import app.animation.MultiStateTransitionListener
import com.mi.globalminusscreen.R
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.RoundRectOutlineProvider
import app.finder.widgetmenu.ReplaceMenuItem
import app.finder.widgetmenu.WidgetMenuEditItem
import app.finder.widgetmenu.WidgetMenuItem
import app.landavex.StackEditMenuItem
import app.landavex.StackRemoveMenuItem

/**
 * Popup menu with the actions for a widget.
 */
class WidgetMenu(context: Context, view: View) : FrameLayout(context), View.OnClickListener {

    @JvmField var anchorView: View? = null
    /**
     * The constructor's view must be a ViewGroup, or construction fails with a ClassCastException.
     */
    val parentView: ViewGroup = view as ViewGroup

    val itemContainer: MenuItemContainer

    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so the
     * layout is inflated and itemContainer found before menuItems is built and before the second
     * init block styles the container.
     */
    init {
        val inflater = LayoutInflater.from(context)
        // With a non-null root this inflate call attaches the layout's views directly to this
        // menu.
        inflater.inflate(R.layout.handy_widget_editor_menu, this)

        itemContainer = findViewById(R.id.option_menu)
    }

    /**
     * The capacity of 6 matches the six entries. Only the last three get a minimum label width and
     * start gravity.
     */
    @JvmField val menuItems = ArrayList<WidgetMenuItem>(6).apply {
        this += WidgetMenuEditItem(this@WidgetMenu, R.string.action_edit_widget, R.drawable.ic_menuitem_edit, 0)
        this += ReplaceMenuItem(this@WidgetMenu, R.string.action_replace_widget, R.drawable.ic_menuitem_replace)
            .also {
                it.replaceUri = Uri.parse("widget://filter/replace?openSource=1&pickerTipSource=20")
            }
        this += WidgetMenuEditItem(this@WidgetMenu, R.string.action_stack_edit_widget, R.drawable.ic_menuitem_stack_edit, 2)
        this += StackEditMenuItem(this@WidgetMenu, R.string.action_stack_item_edit, R.drawable.ic_menuitem_edit, 0)
            .also {
                it.label.apply {
                    minWidth = resources.getDimensionPixelSize(R.dimen.widget_editor_menuitem_minwidth)
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    postWithDefaults(this, 0)
                }
            }
        this += StackRemoveMenuItem(this@WidgetMenu, R.string.action_stack_item_remove, R.drawable.ic_menuitem_stack_remove, 1)
            .also {
                it.label.apply {
                    minWidth = resources.getDimensionPixelSize(R.dimen.widget_editor_menuitem_minwidth)
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    postWithDefaults(this, 0)
                }
            }
        this += WidgetMenuEditItem(this@WidgetMenu, R.string.action_remove_widget, R.drawable.ic_menuitem_remove, 1)
            .also {
                it.label.apply {
                    minWidth = resources.getDimensionPixelSize(R.dimen.widget_editor_menuitem_minwidth)
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    postWithDefaults(this, 0)
                }
            }
    }

    @JvmField val contentOffset: Int
    /**
     * The configuration is copied so that later changes to the context's configuration don't alter
     * it; it is updated in place after each change.
     */
    val lastConfiguration: Configuration

    var state: Int

    init {
        val res = resources
        contentOffset = res.getDimensionPixelOffset(R.dimen.widget_editor_menu_margin_start)

        val margin = res.getDimensionPixelSize(R.dimen.widget_editor_menu_margin)
        setPadding(margin, margin, margin, margin)
        // clipToPadding false lets children draw into the padding, such as the container while it
        // scales.
        clipToPadding = false

        itemContainer.clipToOutline = true
        // The outline together with clipToOutline clips the items to the container's rounded
        // corners.
        itemContainer.outlineProvider = RoundRectOutlineProvider(res.getDimensionPixelSize(R.dimen.widget_editor_menu_corner).toFloat())

        lastConfiguration = Configuration(context.resources.configuration)
        state = DeviceUtils2.uiMode

        // Clicking the menu outside any item hides it.
        setOnClickListener(this)
    }

    fun hide() {
        // A menu that is not attached to parentView ignores hide().
        if (!isAttachedToParent) {
            return
        }

        Folme.useAt(itemContainer).state()
                .setup("hide")
                .add(ViewProperty.SCALE_X, 0.0f)
                .add(ViewProperty.SCALE_Y, 0.0f)
                .add(ViewProperty.ALPHA, 0.0f)
                .to("hide", AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.15f))
                    .addListeners(MultiStateTransitionListener(this, 7))
                )

        // Drop the menu at once when it is not fully shown
        if (itemContainer.alpha < 1.0f && isAttachedToParent) {
            // The alpha is checked right after the animation starts: a container that was fully
            // opaque stays attached while it animates, while one caught mid-show (alpha 0.4, say)
            // is removed at once.
            removeSelf()
        }

        // anchorView is cleared even when the menu stays attached for the animation.
        anchorView = null
    }

    fun removeSelf() {
        // The container's tag is cleared before the menu is detached from parentView.
        itemContainer.tag = null
        parentView.removeView(this)
    }

    val isAttachedToParent: Boolean
        get() = parent === parentView

    override fun onClick(v: View?) {
        hide()
    }

    public override fun onConfigurationChanged(configuration: Configuration) {
        Logger2.debug("WidgetMenu", "onConfigurationChanged() mConfiguration=" + lastConfiguration)

        val diff = configuration.diff(lastConfiguration)
        // Only a UI mode change, such as switching night mode, reapplies the themes; any other
        // change skips straight to storing the configuration and hiding.
        if (diff and ActivityInfo.CONFIG_UI_MODE != 0) {
            menuItems.forEach(ActionConsumer(0))
        }
        lastConfiguration.setTo(configuration)

        hide()
    }

    @JvmField var touchDownX = 0f
    @JvmField var touchDownY = 0f

    companion object {
        const val NO_STATE = 0
    }
}
