/*
 * A Consumer whose behaviour is fixed by the type given at construction. Types 0 and 1 store the
 * stored value in AppUtils.sourceCache under the tournament's slug. Any other type counts a match
 * item whose key equals the stored value.
 */
package app.util;

import com.mi.globalminusscreen.service.cricket.pojo.Tournament;

import app.search.impl.BaseMatchItem;

import java.util.function.Consumer;

public final class TournamentConsumer implements Consumer {
    public final int type;
    public final String value;


    public TournamentConsumer(String str, int type) {
        this.type = type;
        this.value = str;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                // Passing an object of the wrong class for the type throws ClassCastException at
                // these casts.
                Tournament tournament = (Tournament) obj;
                AppUtils.sourceCache.put(tournament.getTournamentSlug(), this.value);
                return;
            case 1:
                Tournament tournament2 = (Tournament) obj;
                AppUtils.sourceCache.put(tournament2.getTournamentSlug(), this.value);
                return;
            default:
                BaseMatchItem item = (BaseMatchItem) obj;
                String str = item.key;
                // hitCount grows by one for each accepted item whose key matches, so accepting the
                // same item twice counts it twice; other items are left unchanged.
                if (str.equals(this.value)) {
                    item.hitCount++;
                    return;
                }
                return;
        }
    }
}
