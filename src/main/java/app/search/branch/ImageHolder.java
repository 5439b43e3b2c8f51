/*
 * Holds an image view, handed to the base class constructor, with the BranchFinderEntity and
 * PackageHelper it was built for; both stay fixed after construction.
 */
package app.search.branch;

import android.widget.ImageView;

import androidx.camera.camera2.internal.compat.c_2;

import app.finder.core.PackageHelper;

public final class ImageHolder extends c_2 {
    public final PackageHelper item;
    public final BranchFinderEntity presenter;

    public ImageHolder(BranchFinderEntity presenter, ImageView imageView, PackageHelper iconPackage) {
        super(imageView);
        this.presenter = presenter;
        this.item = iconPackage;
    }
}
