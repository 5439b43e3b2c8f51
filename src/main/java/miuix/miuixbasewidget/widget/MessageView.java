/*
 * Builds a horizontal message bar in code. The constructor reads the text, text colour, close icon
 * and closability from styled attributes, adds a weighted TextView and then, if closable, a close
 * ImageView after it. A click on that button goes through MessageCloseClickListener, which hides
 * the bar and calls closeListener. Folme touch and hover effects are attached to the bar and to
 * the close button.
 */
package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import miuix.animation.Folme;
import miuix.animation.IHoverStyle;
import miuix.miuixbasewidget.R;
import app.util.AppUtils;

/**
 * The MessageView has a {@link TextView} and close view.
 */
public class MessageView extends LinearLayout {

    /**
     * Created in the constructor with id text1, and always the first child.
     */
    public final TextView textView;
    /**
     * Resolved once in the constructor and reused whenever setClosable creates the close button
     * again.
     */
    public final Drawable closeIcon;

    /**
     * Read by MessageCloseClickListener on each click; when it is null, closing gives no callback.
     */
    public OnMessageViewCloseListener closeListener;

    /**
     * A callback will be called when the MessageView is closed.
     */
    public interface OnMessageViewCloseListener {

        /**
         * Called when the close view is clicked in this MessageView.
         */
        void onClose();

    }

    public MessageView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values missing from the XML and the theme fall back to the Widget_MessageView style.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageView, defStyle, R.style.Widget_MessageView);

        String message = array.getString(R.styleable.MessageView_android_text);
        // When no textColor is given, the light message colour resource is used.
        ColorStateList messageColor = ContextCompat.getColorStateList(context, array.getResourceId(R.styleable.MessageView_android_textColor, R.color.miuix_appcompat_message_view_text_color_light));
        closeIcon = AppUtils.getDrawable(context, array.getResourceId(R.styleable.MessageView_closeBackground, R.drawable.miuix_appcompat_ic_message_view_close_guide_light));
        boolean closable = array.getBoolean(R.styleable.MessageView_closable, true);
        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        array.recycle();

        textView = new TextView(getContext());
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A weight of 1 lets the text fill the remaining width, leaving the close button at its
        // wrapped size.
        textViewLayoutParams.weight = 1;
        textView.setId(android.R.id.text1);
        textView.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_message_view_text_padding_start), 0, 0, 0);
        textView.setText(message);
        textView.setTextColor(messageColor);
        // The dimension is already in pixels, so the PX unit stops it from being scaled again as
        // sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_message_view_text_size));
        textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        addView(textView, textViewLayoutParams);

        // Called after the text view has been added, so a close button ends up after the text.
        setClosable(closable);

        setGravity(Gravity.CENTER_VERTICAL);

        Folme.useAt(MessageView.this).touch()
            .setTintMode(0)
            .setScale(1f)
            .handleTouchOf(MessageView.this);
        Folme.useAt(MessageView.this).hover()
            .setEffect(IHoverStyle.HoverEffect.FLOATED)
            .handleHoverOf(MessageView.this);
    }

    /**
     * Set the MessageView is closable or not.
     *
     * @param closable True means this MessageView can be closed, false otherwise.
     */
    public void setClosable(boolean closable) {
        // Looking the button up by id makes repeated calls with true add no second button.
        View secondChild = findViewById(R.id.close);
        if (closable) {
            if (secondChild == null) {
                secondChild = new ImageView(getContext());
                LayoutParams closeViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The start margin separates the button from the text.
                closeViewLayoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_message_view_text_margin_right));
                secondChild.setId(R.id.close);
                secondChild.setBackground(closeIcon);
                // Gives the icon-only button a spoken label for accessibility.
                secondChild.setContentDescription(getContext().getResources().getString(R.string.close));
                secondChild.setOnClickListener(new MessageCloseClickListener(this));
                addView(secondChild, closeViewLayoutParams);
                Folme.useAt(secondChild).touch().handleTouchOf(secondChild);
            }
        } else if (secondChild != null) {
            // A later setClosable(true) builds a new button with the same closeIcon.
            removeView(secondChild);
        }
    }

    /**
     * Set the text of the MessageView
     *
     * @param message The text showed in MessageView
     */
    public void setMessage(CharSequence message) {
        // Changes only the text; closability and listeners are untouched.
        textView.setText(message);
    }

    /**
     * Set a listener that will be invoked when the MessageView is closed.
     *
     * @param listener The listener to call when this MessageView is closed.
     */
    public void setOnMessageViewCloseListener(OnMessageViewCloseListener listener) {
        closeListener = listener;
    }
}
