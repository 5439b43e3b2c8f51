/*
 * Shows a comment text in the row's content view. Its vertical margins depend on whether the
 * theme's card style is in effect. The constructor reads the text, then re-reads the clickable,
 * card and touch flags with false defaults. This replaces the true defaults that
 * BasePreference.initAttributes set just before, while accessibilityEnable keeps its inherited
 * value.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DeviceCapabilityUtils;

public class CommentPreference extends BasePreference {
    public CharSequence commentText = "";

    public CommentPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses commentPreferenceStyle as the default style attribute.
        this(context, attrs, R.attr.commentPreferenceStyle);
    }

    public CommentPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles, R.style.Miuix_Preference_CommentPreference);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CommentPreference, defStyles, R.style.Miuix_Preference_CommentPreference);

        // A string resource is resolved through getString; otherwise the literal text is read,
        // which is null when the attribute is absent.
        int res = a.getResourceId(R.styleable.CommentPreference_android_text, 0);
        if (res != 0) {
            commentText = context.getString(res);
        } else {
            commentText = a.getText(R.styleable.CommentPreference_android_text);
        }

        a.recycle();
        final TypedArray b = context.obtainStyledAttributes(
                attrs, R.styleable.BasePreference, defStyles, R.style.Miuix_Preference_CommentPreference);
        // Unlike BasePreference, these flags default to false unless XML or the style sets them to
        // true.
        clickable = b.getBoolean(R.styleable.BasePreference_clickable, false);
        cardEnable = b.getBoolean(R.styleable.BasePreference_cardEnable, false);
        touchAnimationEnable = b.getBoolean(R.styleable.BasePreference_touchAnimationEnable, false);
        b.recycle();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.content);
        if (textView != null) {
            int comment_margin_vertical;
            // The cast requires the content view to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();

            // Card mode comes from the theme on every bind, by the same rule as initAttributes,
            // not from this preference's cardEnable field.
            TypedArray cardStyle = getContext().obtainStyledAttributes(
                    new int[]{R.attr.preferenceCardStyleEnable});
            int defaultCardState = cardStyle.getInt(0, 1);
            cardStyle.recycle();
            if (defaultCardState == 2 || (DeviceCapabilityUtils.getCapabilityLevel() > 1 && defaultCardState == 1)) {
                comment_margin_vertical = R.dimen.miuix_preference_comment_margin_vertical_card;
            } else {
                comment_margin_vertical = R.dimen.miuix_preference_comment_margin_vertical_traditional;
            }
            int verticalMargin = getContext().getResources().getDimensionPixelSize(comment_margin_vertical);

            // The margins are changed in place on the existing params, and left and right are set
            // to 0.
            layoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
            textView.setText(commentText);
        }
    }
}
