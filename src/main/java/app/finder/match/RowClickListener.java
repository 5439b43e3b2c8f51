/*
 * Click listener that opens the link held in tag through the target SportsLiveSectionViewHolder.
 * Type 0 and every other type call openLink(tag, false) alike.
 */
package app.finder.match;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final int type;
    public final SportsLiveSectionViewHolder target;
    public final String tag;

    /**
     * The data argument is stored as tag and becomes the link passed to openLink.
     */
    public RowClickListener(SportsLiveSectionViewHolder viewHolder, String data, int type) {
        this.type = type;
        this.target = viewHolder;
        this.tag = data;
    }

    @Override
    public final void onClick(View view) {
        String baseLink = this.tag;
        switch (type) {
            case 0: {
                this.target.openLink(baseLink, false);
                break;
            }
            default: {
                this.target.openLink(baseLink, false);
                break;
            }
        }
    }
}
