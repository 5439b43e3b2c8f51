package com.mi.globalminusscreen.widget.download;

import android.view.View;

/**
 * Sends every click to NeedDownloadCardView.replaceIfNotDownloading for the card passed at construction.
 */
public final class NeedDownloadClickListener implements View.OnClickListener {
    public final NeedDownloadCardView cardView;

    public NeedDownloadClickListener(NeedDownloadCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View view) {
        NeedDownloadCardView.replaceIfNotDownloading(this.cardView);
    }
}
