/*
 * Runs one of two jobs chosen by kind. Kind 0 refreshes a banner holder. Any other kind requests a
 * tracking URL and logs the result, skipping the request while privacy is not agreed.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import app.util4.Logger2;
import android.util.Log;

import app.brs.BrsApi;
import app.brs.RequestBuilder;

public final class NewsUrlTrackTask implements Runnable {
    public final int kind;
    public final Object payload;

    public NewsUrlTrackTask(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((BannerViewHolder) this.payload).refresh();
                return;
            default: {
                // The payload's type must match the kind, or this cast throws ClassCastException.
                String str = (String) this.payload;
                try {
                    if (!finder.config.SearchConfig.isPrivacyAgreed()) {
                        Logger2.d("NewsUtils", "privacy is not agreed!");
                    } else {
                        Logger2.d("NewsUtils", "track url: " + str + ", result: " + BrsApi.execute(new RequestBuilder(str).build()));
                    }
                } catch (Exception e) {
                    Log.e("NewsUtils", "newsImpTrackOrClickTrack: get request error, " + e.getMessage());
                }
                return;
            }
        }
    }
}
