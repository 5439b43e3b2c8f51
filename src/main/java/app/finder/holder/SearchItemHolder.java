/*
 * Binds a search result row in one of two layouts, chosen by the viewType given at construction.
 * Both paths clear the icon, set the title and the ad tag, load the image and report the view for
 * tracking. Type 0 may turn the subtitle into an app rating. Every other type shows the
 * description and, for BranchFinderEntity items, a hero-ad body text in extraView. A null entity
 * leaves the row unchanged.
 */
package app.finder.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.finder3.FinderSdkManager;
import app.search.branch.BranchFinderEntity;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.drawer.view.RoundedImageView;
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.SearchItemAccessibilityDelegate;

import io.branch.search.ui.BranchEntity;

public final class SearchItemHolder extends BaseEntityHolder {

    /**
     * The view type is fixed per holder, so an instance always binds through the same path; the
     * tracking calls use getItemViewType instead.
     */
    public final int viewType;
    public View extraView;
    public TextView titleView;
    public TextView subtitleView;
    public RoundedImageView iconView;

    public SearchItemHolder(@NonNull View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }


    @Override
    public void bind(Object object) {
        switch (viewType) {
            case 0:
                FinderEntity entity = (FinderEntity) object;
                if (entity != null) {
                    RoundedImageView rm = this.iconView;
                    rm.setImageDrawable(null);
                    titleView.setText(entity.title);
                    // Only BranchFinderEntity items of type 33 rewrite the subtitle. The rating
                    // stays the boxed float 0.0 unless branchEntity is an AppStore, so a null or
                    // other entity shows 0.0. All other items keep the subtitle text from an
                    // earlier bind.
                    if (entity instanceof BranchFinderEntity && entity.type == 33) {
                        BranchFinderEntity branchFinderEntity = (BranchFinderEntity) entity;
                        Object rating = 0.0F;
                        if (branchFinderEntity.branchEntity == null) {
                            rating = 0.0F;
                        } else if (branchFinderEntity.branchEntity instanceof BranchEntity.AppStore) {
                            rating = ((BranchEntity.AppStore) branchFinderEntity.branchEntity).getRating();
                        }
                        String string = String.valueOf(rating);
                        subtitleView.setText(string);
                    }

                    rm.setShowAdTag(entity.isAd());
                    FinderSdkManager.loadEntityImage(rm,entity);
                    // In this layout the tracked view is extraView, not the whole row.
                    FinderSdkManager.trackEntityView(getItemViewType(), extraView, entity);
                }
                break;
            default:
                FinderEntity finderEntity = (FinderEntity) object;
                if (finderEntity != null) {
                    iconView.setImageDrawable(null);
                    titleView.setText(finderEntity.title);
                    iconView.setShowAdTag(finderEntity.isAd());
                    // The subtitle is hidden when the description is null or empty, and shown
                    // otherwise.
                    subtitleView.setVisibility(TextUtils.isEmpty(finderEntity.description)? View.GONE:View.VISIBLE);
                    subtitleView.setText(finderEntity.description);
                    if (finderEntity instanceof BranchFinderEntity) {
                        BranchEntity branchEntity = ((BranchFinderEntity) finderEntity).branchEntity;
                        // A null branchEntity yields an empty string, and any entity other than
                        // HeroAd leaves null. TextUtils.isEmpty treats both as empty, which hides
                        // extraView. The casts require extraView to be a TextView on this path.
                        CharSequence brandSafetyText = null;
                        if (branchEntity == null) {
                            brandSafetyText = "";
                        } else if (branchEntity instanceof BranchEntity.HeroAd) {
                            brandSafetyText = ((BranchEntity.HeroAd) branchEntity).getBodyText();
                        }
                        ((TextView)extraView).setVisibility(TextUtils.isEmpty(brandSafetyText) ? View.GONE : View.VISIBLE);
                        ((TextView)extraView).setText(brandSafetyText);
                        ((TextView)extraView).setAccessibilityDelegate(new SearchItemAccessibilityDelegate(brandSafetyText, 2));
                    }
                    FinderSdkManager.loadEntityImage(iconView,finderEntity);
                    // Here the whole row is tracked, and extraView is tracked as well when the
                    // condition below holds.
                    FinderSdkManager.trackEntityView(getItemViewType(), itemView, finderEntity);
                    if (com.bumptech.glide.BaseRequestCallback.f) {
                        FinderSdkManager.trackEntityView(getItemViewType(), extraView, finderEntity);
                    }
                }
                break;

        }
    }
}
