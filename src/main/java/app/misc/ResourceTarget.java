/*
 * A Glide CustomTarget whose behaviour is chosen by an integer kind set at construction, together
 * with a payload whose expected type depends on that kind. When the image is ready, kind 0 uses
 * the bitmap's size to pick an app-card type for a search result page, and kind 1 fills a banner
 * view holder. Every other kind sets the drawable as the background of the payload's view. When a
 * load is cleared, no view is changed.
 */
package app.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.camera.core.impl.PendingAppCard;

import app.dispatch6.HolderWrapper;
import app.image.view.BlurBackgroundListener;
import app.image.view.RoundedDrawableListener;
import app.image.view.ViewLayoutListener;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage;
import com.miui.ixnefen.block.core.MethodRecorder;

import picker.viewholder.DalveLinViewHolder;


public final class ResourceTarget extends CustomTarget {
    /**
     * Chooses the branch in both callbacks. Negative values and values above 4 take the default
     * branch.
     */
    public final int kind;
    /**
     * Must match kind: PendingAppCard for 0, HolderWrapper for 1, ViewLayoutListener for 2 and 4,
     * BlurBackgroundListener for 3, and RoundedDrawableListener otherwise. A mismatch fails with
     * ClassCastException once the resource arrives.
     */
    public final Object payload;

    public ResourceTarget(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    private final void setDrawable(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // Kind 0 does nothing here. The other kinds only make a paired MethodRecorder.i/o call
        // with one number.
        switch (kind){
            case 0:
                break;
            case 1: {
                MethodRecorder.i(16578);
                MethodRecorder.o(16578);
                return;
            }
            case 2: {
                MethodRecorder.i(10063);
                MethodRecorder.o(10063);
                return;
            }
            case 3: {
                MethodRecorder.i(10055);
                MethodRecorder.o(10055);
                return;
            }
            case 4: {
                MethodRecorder.i(10067);
                MethodRecorder.o(10067);
                return;
            }
            default:
            {
                MethodRecorder.i(10065);
                MethodRecorder.o(10065);
                return;
            }
        }
    }

    @Override
    public final void onResourceReady(Object obj, Transition cVar) {
        Object obj2 = payload;
        switch (kind) {
            // Kind 0 expects a Bitmap resource and a PendingAppCard payload. The card type is chosen from
            // the bitmap's shape.
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                Pair pair = new Pair(Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight()));
                PendingAppCard callback = (PendingAppCard) obj2;
                SearchResultPage searchResultPage = (SearchResultPage) callback.page;
                // The pending entry for this component is removed before the card is added,
                // whatever card type follows.
                searchResultPage.pendingMap.remove((String) callback.componentName);
                // A zero width or height selects type 41 and keeps a zero height out of the ratio
                // below.
                if (((Integer) pair.first).intValue() == 0 || ((Integer) pair.second).intValue() == 0) {
                    searchResultPage.addAppCard((FinderContainer) callback.container, 41, false);
                    return;
                } else if ((float) ((Integer) pair.first).intValue() / ((Integer) pair.second).intValue() > 1.0F) {
                    searchResultPage.addAppCard((FinderContainer) callback.container, 42, false);
                    return;
                } else {
                    searchResultPage.addAppCard((FinderContainer) callback.container, 43, false);
                    return;
                }
            }
            // Kind 1 shows the banner image and the close button.
            case 1: {
                Drawable resource = (Drawable) obj;
                MethodRecorder.i(16577);
                HolderWrapper hVar = (HolderWrapper) obj2;
                DalveLinViewHolder ePFDalveLinShowcardViewHolder = (DalveLinViewHolder) hVar.holder;
                ePFDalveLinShowcardViewHolder.bannerImage.setImageDrawable(resource);
                // The close button becomes visible only after the banner image has loaded.
                ePFDalveLinShowcardViewHolder.closeButton.setVisibility(View.VISIBLE);
                // The impression itself is recorded by DalveLinHelper.logShow, which the home page calls
                // when it decides to insert the banner row.
                MethodRecorder.o(16577);
                return;
            }
            // Kinds 2 and 4 both set the background of a ViewLayoutListener's view. They differ
            // only in the recorder number.
            case 2: {
                Drawable resource = (Drawable) obj;
                MethodRecorder.i(10062);
                ((ViewLayoutListener) obj2).view.setBackground(resource);
                MethodRecorder.o(10062);
                return;
            }
            case 3: {
                Drawable resource = (Drawable) obj;
                MethodRecorder.i(10054);
                ((BlurBackgroundListener) obj2).view.setBackground(resource);
                MethodRecorder.o(10054);
                return;
            }
            case 4: {
                Drawable resource = (Drawable) obj;
                MethodRecorder.i(10066);
                ((ViewLayoutListener) obj2).view.setBackground(resource);
                MethodRecorder.o(10066);
                return;
            }
            default: {
                Drawable resource = (Drawable) obj;
                MethodRecorder.i(10064);
                ((RoundedDrawableListener) obj2).view.setBackground(resource);
                MethodRecorder.o(10064);
                return;
            }
        }
    }
}
