/*
 * Click handler that, on every click of any view it is attached to, calls
 * NeedDownloadCardView.replaceIfNotDownloading with the card passed to its constructor.
 */
package com.mi.globalminusscreen.widget.download;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final NeedDownloadCardView cardView;

    public DownloadClickListener(NeedDownloadCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View v) {
        NeedDownloadCardView.replaceIfNotDownloading(cardView);
    }
}
