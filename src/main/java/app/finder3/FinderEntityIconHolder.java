/*
 * Wraps an ImageView together with the FinderEntity it shows, and changes three TypedWrapper
 * checks for BranchFinderEntity entries. For those entries, the package-installed check, the
 * component-resolve check and the intent start all return false without calling the superclass.
 * Every other entity goes through TypedWrapper first. Two constructors exist, and only the second
 * passes a type value on to the superclass.
 */
package app.finder3;

import android.content.Intent;
import android.os.UserHandle;
import android.widget.ImageView;

import app.search.branch.BranchFinderEntity;
import selletec.core.TypedWrapper;

import com.mi.selletec.common.bean.FinderEntity;

public final class FinderEntityIconHolder extends TypedWrapper {
    /**
     * The entity whose type is checked by each override; it is fixed at construction.
     */
    public final FinderEntity entity;

    public FinderEntityIconHolder(ImageView imageView, FinderEntity finderEntity) {
        super(imageView);
        this.entity = finderEntity;
    }

    @Override
    public final boolean isPackageInstalled(String packageName) {
        if (this.entity instanceof BranchFinderEntity) {
            return false;
        }
        super.isPackageInstalled(packageName);
        return true;
    }

    @Override
    public final boolean canResolveComponent(String packageName, String className, String tag) {
        if (this.entity instanceof BranchFinderEntity) {
            return false;
        }
        super.canResolveComponent(packageName, className, tag);
        return true;
    }

    @Override
    public final boolean startIntentAsUser(String packageName, Intent intent, String tag, UserHandle userHandle) {
        // For non-branch entities the launch result comes straight from TypedWrapper.
        if (this.entity instanceof BranchFinderEntity) {
            return false;
        }
        return super.startIntentAsUser(packageName, intent, tag, userHandle);
    }

    @Override
    public final void reload() {
        boolean isBranch = this.entity instanceof BranchFinderEntity;
    }

    /**
     * Same as the first constructor, with the arguments in a different order and an extra type
     * forwarded to TypedWrapper.
     */
    public FinderEntityIconHolder(FinderEntity entity, ImageView imageView, int type) {
        super(imageView, type);
        this.entity = entity;
    }
}
