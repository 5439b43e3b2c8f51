/*
 * Supplies spinner dropdown rows that show an icon with a title and a summary, each read from
 * three parallel arrays indexed by position. Only primaryTexts sets the item count and the item
 * values. secondaryTexts and icons may be shorter or null, and a missing entry just hides its
 * view. getDropDownView reuses a row only when it carries a DropDownViewHolder under
 * doubleLineTagKey. Otherwise it inflates the double-line layout with inflater, which must be set
 * by then.
 */
package dropdown;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import miuix.appcompat.R;

/**
 * An adapter for spinner to display text as title and summary with icon.
 */
public abstract class DoubleLineSpinnerAdapter extends ArrayAdapter {
    public static final int doubleLineTagKey = R.id.tag_spinner_dropdown_view_double_line;
    public Drawable[] icons;
    /**
     * For primary text.
     */
    public CharSequence[] primaryTexts;
    /**
     * For secondary text.
     */
    public CharSequence[] secondaryTexts;
    /**
     * Whether the texts are hidden and the primary text describes the icon instead.
     */
    public boolean iconsAsDescription;
    public LayoutInflater inflater;


    @Override
    public final int getCount() {
        // A null primaryTexts gives an empty list, not an error.
        if (primaryTexts == null)
            return 0;
        return primaryTexts.length;
    }
    
    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        // A recycled view without the holder tag cannot be bound, so a fresh row is inflated in
        // its place.
        if (view == null || view.getTag(doubleLineTagKey) == null) {
            view = inflater.inflate(R.layout.miuix_appcompat_spiner_dropdown_view_double_line, parent, false);
    
            DropDownViewHolder vh = new DropDownViewHolder();
            vh.icon = (ImageView) view.findViewById(android.R.id.icon);
            vh.title = (TextView) view.findViewById(android.R.id.title);
            vh.summary = (TextView) view.findViewById(android.R.id.summary);
    
            view.setTag(doubleLineTagKey, vh);
        }
        
        CharSequence primaryText = null;
        // These bounds checks let the arrays differ in length. Positions past the end of an array
        // read as null.
        if (primaryTexts != null && position < primaryTexts.length)
            primaryText = primaryTexts[position];
        
        CharSequence secondaryText = null;
        if (secondaryTexts != null && position < secondaryTexts.length)
            secondaryText = secondaryTexts[position];
        
        Drawable icon = null;
        if (icons != null && position < icons.length)
            icon = icons[position];
    
        Object tag = view.getTag(doubleLineTagKey);
    
        if (tag != null) {
            DropDownViewHolder vh = (DropDownViewHolder) tag;
    
            // When iconsAsDescription is set, both texts are hidden even if present. Clearing the
            // text keeps a recycled row from showing an old value.
            if (!TextUtils.isEmpty(primaryText) && !iconsAsDescription) {
                vh.title.setText(primaryText);
                vh.title.setVisibility(View.VISIBLE);
            } else {
                vh.title.setText("");
                vh.title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(secondaryText) && !iconsAsDescription) {
                vh.summary.setText(secondaryText);
                vh.summary.setVisibility(View.VISIBLE);
            } else {
                vh.summary.setText("");
                vh.summary.setVisibility(View.GONE);
            }
    
            if (icon != null) {
                vh.icon.setImageDrawable(icon);
                vh.icon.setVisibility(View.VISIBLE);
                // In description mode the title text becomes the icon's content description. For
                // example, an entry with the text "Share" and an icon shows only the icon,
                // described as "Share".
                if (!TextUtils.isEmpty(primaryText) && iconsAsDescription)
                    vh.icon.setContentDescription(primaryText);
            } else {
                vh.icon.setVisibility(View.GONE);
            }
        }
        return view;
    }
    
    
    @Override
    public final Object getItem(int position) {
        // Unlike getDropDownView, this also rejects negative positions, returning null.
        if (primaryTexts == null || position < 0 || position >= primaryTexts.length)
            return null;
        return primaryTexts[position];
    }
    
    @Override
    public final long getItemId(int position) {
        // Ids are the positions themselves, and hasStableIds below reports true for them.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    
    public DoubleLineSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }
}
