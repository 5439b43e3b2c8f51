/*
 * View holder for a picker item that switches which of its child views is visible: an image view
 * that observes its load status, a content container, a live preview, a static image and a
 * download tip. z fills these fields from q using resource ids and casts each result to its type.
 * bindImage and showPreviewImage decide what is shown. getContentDrawable returns a drawable of
 * whatever is currently shown, and release2 cancels the pending load and tears down the MamlView.
 * Every view field may be null, and the methods that use one check it first.
 */
package app.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.camera2.internal.compat.c_2;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.image.ObserveGlideLoadStatusImageView;
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailItemMamlResLoadHelper;
import com.mi.globalminusscreen.ui.view.PickerLivePreviewView;
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback;
import com.mi.globalminusscreen.views.ShadowLayout;
import com.mi.globalminusscreen.widget.download.NeedDownloadTipImageView;
import com.miui.maml.component.MamlView;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker4.PreviewUtils;

import task.Cancelable;

public final class PickerItemHolder extends c_2 {
    public FrameLayout contentContainer;
    public ShadowLayout shadowLayout;
    public ObserveGlideLoadStatusImageView imageView;
    public NeedDownloadTipImageView downloadTip;
    public PickerLivePreviewView livePreview;
    public ImageView staticImage;
    public MamlView mamlView;
    public Cancelable loadTask;
    public PickerDetailItemMamlResLoadHelper mamlLoadHelper;

    /**
     * Forwards the status to the download tip and does nothing if no tip was bound.
     */
    public void updateDownloadStatus(int status) {
        MethodRecorder.i(16895);
        if (downloadTip != null) {
            downloadTip.setDownloadStatus(status);
        }
        MethodRecorder.o(16895);
    }

    public void setItemData(MamlDownloadCallback itemData) {
        MethodRecorder.i(16894);
        if (imageView != null) {
            // Stores the callback as a tag under the item-description key, so code holding only
            // the image view can read it back.
            imageView.setTag(R.id.common_gallery_item_description, itemData);
        }
        MethodRecorder.o(16894);
    }

    public void bindImage(String url) {
        MethodRecorder.i(16893);
        if (imageView == null) {
            MethodRecorder.o(16893);
            return;
        }
        // A null or empty url hides the image view without loading anything; otherwise the view is
        // shown center-cropped and loaded through PreviewUtils.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            PreviewUtils.loadImage(imageView, url, 0);
        }
        // Whatever the url, the other content views are hidden so only the image view can show;
        // the live preview becomes GONE, while the container and static image stay INVISIBLE and
        // still take layout space.
        if (contentContainer != null) {
            contentContainer.setVisibility(View.INVISIBLE);
        }
        if (livePreview != null) {
            livePreview.setVisibility(View.GONE);
        }
        if (staticImage != null) {
            staticImage.setVisibility(View.INVISIBLE);
        }
        MethodRecorder.o(16893);
    }

    public void release2() {
        MethodRecorder.i(16897);
        // The task is cancelled and then dropped, so a second call skips it and the holder no
        // longer references it.
        if (loadTask != null) {
            MethodRecorder.i(509);
            loadTask.cancel();
            MethodRecorder.o(509);
            loadTask = null;
        }
        if (mamlView != null) {
            // The view is paused before it is destroyed, and the field is cleared so a repeated
            // call skips it.
            mamlView.onPause();
            mamlView.onDestroy();
            mamlView = null;
        }
        mamlLoadHelper = null;
        MethodRecorder.o(16897);
    }

    public void reset() {
        MethodRecorder.i(16883);
        // Only records entry and exit; no view state is reset.
        MethodRecorder.o(16883);
    }

    public void showPreviewImage(BitmapDrawable drawable) {
        MethodRecorder.i(16892);
        // The live preview is always hidden; a non-null drawable shows the static image, and a
        // null one hides it.
        if (livePreview != null) {
            livePreview.setVisibility(View.GONE);
        }
        if (drawable != null) {
            if (staticImage != null) {
                staticImage.setVisibility(View.VISIBLE);
                staticImage.setImageDrawable(drawable);
            }
        } else if (staticImage != null) {
            staticImage.setVisibility(View.INVISIBLE);
        }
        MethodRecorder.o(16892);
    }

    public ShadowLayout getShadowLayout() {
        MethodRecorder.i(16884);
        ShadowLayout layout = shadowLayout;
        MethodRecorder.o(16884);
        return layout;
    }

    public Drawable getContentDrawable() {
        MethodRecorder.i(16886);
        // Order of preference: the visible live preview's drawable, then the image view's drawable
        // when the container is absent or not visible, and otherwise a snapshot of the container.
        if (livePreview != null && livePreview.getVisibility() == View.VISIBLE) {
            Drawable previewDrawable = livePreview.getDrawable();
            MethodRecorder.o(16886);
            return previewDrawable;
        }
        if (contentContainer == null || contentContainer.getVisibility() != View.VISIBLE) {
            if (imageView != null) {
                Drawable imageDrawable = imageView.getDrawable();
                MethodRecorder.o(16886);
                return imageDrawable;
            }
            MethodRecorder.o(16886);
            // Reached when the container is not showing and no image view was bound.
            return null;
        }
        // 将内容容器绘制成Bitmap
        View container = contentContainer;
        MethodRecorder.i(16888);
        // Bitmap.createBitmap rejects a zero width or height, so a container not yet laid out
        // returns null instead.
        if (container.getWidth() != 0 && container.getHeight() != 0) {
            // Each call draws into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 300 by 200
            // container costs 240,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
            container.draw(new Canvas(bitmap));
            Drawable containerDrawable = new BitmapDrawable(s().getResources(), bitmap);
            MethodRecorder.o(16888);
            MethodRecorder.o(16886);
            return containerDrawable;
        }
        MethodRecorder.o(16888);
        MethodRecorder.o(16886);
        return null;
    }

    @Override
    public final void z() {
        MethodRecorder.i(16882);
        // Each cast assumes the id names a view of that type in this holder's layout; mamlView,
        // loadTask and mamlLoadHelper are not set here.
        shadowLayout = (ShadowLayout) q(R.id.common_picker_shadow_layout);
        imageView = (ObserveGlideLoadStatusImageView) q(R.id.common_image_view);
        contentContainer = (FrameLayout) q(R.id.common_content_container);
        downloadTip = (NeedDownloadTipImageView) q(R.id.common_download_tip);
        livePreview = (PickerLivePreviewView) q(R.id.common_live_preview_view);
        staticImage = (ImageView) q(R.id.common_static_image);
        MethodRecorder.o(16882);
    }

    public PickerItemHolder(int layoutId) {
        // layoutId is passed to the superclass unchanged.
        super(layoutId);
    }
}
