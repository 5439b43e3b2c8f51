/*
 * Supplies a ViewPager2 with one picture fragment per image URL, pairing each page with the icon
 * URL at the same index. The page count follows only the image list, so the icon list may be
 * shorter. Both lists are stored as given and are read again whenever the pager asks for a count
 * or a page.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class AlteFenPagerAdapter extends FragmentStateAdapter {
    public final ArrayList items;
    public final ArrayList extras;

    public AlteFenPagerAdapter(AlteFenMixoutDetailActivity fragment, ArrayList items, ArrayList extras) {
        super(fragment);
        this.items = items;
        this.extras = extras;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * One picture page per image URL, with the icon URL of the same position; a position past the
     * shorter icon list gets "".
     */
    @Override
    public Fragment createFragment(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("image_url", (String) this.items.get(position));
        // For example, with three images and two icons, page 2 gets an empty icon_url rather than
        // an IndexOutOfBoundsException.
        arguments.putString("icon_url", position < this.extras.size() ? (String) this.extras.get(position) : "");
        AlteFenMixOutPicFragment fragment = new AlteFenMixOutPicFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
