package com.mi.selletec.ui.globalsearch.aisearch.answers;

import java.util.ArrayList;

public final class AlteFenPagerAdapter extends androidx.viewpager2.adapter.f_2 {
    public final ArrayList items;
    public final ArrayList extras;

    public AlteFenPagerAdapter(AlteFenMixoutDetailActivity fragment, ArrayList items, ArrayList extras) {
        super(fragment);
        this.items = items;
        this.extras = extras;
    }

    @Override
    public final int getItemCount() {
        // The page count follows items only; extras does not change it.
        return this.items.size();
    }
}
