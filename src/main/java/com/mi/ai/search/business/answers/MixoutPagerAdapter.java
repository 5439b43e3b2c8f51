/*
 * Page adapter for the mix-out detail screen, hosted by AlteFenMixoutDetailActivity. The page
 * count comes from items alone, and secondaryItems is only stored.
 */
package com.mi.ai.search.business.answers;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class MixoutPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<String> items;
    public final ArrayList<String> secondaryItems;

    public MixoutPagerAdapter(AlteFenMixoutDetailActivity alteFenMixoutDetailActivity, ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        super(alteFenMixoutDetailActivity);
        this.items = arrayList;
        this.secondaryItems = arrayList2;
    }

    @Override
    public final int getItemCount() {
        // An empty items list shows no pages.
        return this.items.size();
    }
}
