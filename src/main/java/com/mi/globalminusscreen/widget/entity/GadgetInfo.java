package com.mi.globalminusscreen.widget.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.mi.globalminusscreen.picker.business.gadget.GadgetUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import app.picker4.HomeResourceUtils;
import app.util.ImageUtil;
import app.util4.Logger2;

/**
 * A launcher gadget (clock, search bar, clear button, or one read from a theme .mtz file) offered
 * by the picker. Its title, icon and preview are the launcher's resources named at construction.
 */
public class GadgetInfo extends ItemInfo {
    private static final String TAG = "GadgetInfo";

    private final int gadgetId;
    private int categoryId;
    private String titleResName;
    private String iconResName;
    private String previewResName;
    private boolean isDualClock;
    private Uri mtzUri;
    private Bitmap previewBitmap;

    /**
     * Stays "unknown" until set, as for the other picker items.
     */
    private String trackAddSource = "unknown";

    public GadgetInfo(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    public GadgetInfo(int gadgetId, int spanX, int spanY, String titleResName, String iconResName,
                      String previewResName, int categoryId) {
        this.gadgetId = gadgetId;
        this.spanX = spanX;
        this.spanY = spanY;
        this.titleResName = titleResName;
        this.iconResName = iconResName;
        this.previewResName = previewResName;
        this.categoryId = categoryId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isMtzGadget() {
        return mtzUri != null;
    }

    public Uri getMtzUri() {
        return mtzUri;
    }

    public void setIsDualClock(boolean isDualClock) {
        this.isDualClock = isDualClock;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String getTrackAddSource() {
        return trackAddSource;
    }

    public void setTrackAddSource(String trackAddSource) {
        this.trackAddSource = trackAddSource;
    }

    /**
     * Takes the gadget from a theme .mtz package: true when the file is a readable package, which
     * then gives the gadget its title (the file name) and the mtz category.
     */
    public boolean loadMtzGadgetFromUri(Uri uri) {
        File file = new File(uri.getPath());
        try (ZipFile ignored = new ZipFile(file)) {
            mtzUri = uri;
            categoryId = GadgetUtils.CATEGORY_MTZ;
            String name = file.getName();
            title = name.substring(0, name.length() - ".mtz".length());
            return true;
        } catch (IOException e) {
            Logger2.errorWithThrowable(TAG, "loadMtzGadgetFromUri " + uri, e);
            return false;
        }
    }

    /**
     * Reads the title, icon and preview from the launcher's resources; a name that is not set
     * leaves that part as it is.
     */
    public void loadInfo() {
        if (titleResName != null) {
            title = HomeResourceUtils.getStringByName(titleResName);
        }
        if (iconResName != null) {
            bitmap = ImageUtil.drawableToBitmap(HomeResourceUtils.getDrawableByName(iconResName));
        }
        if (previewResName != null) {
            previewBitmap = ImageUtil.drawableToBitmap(HomeResourceUtils.getDrawableByName(previewResName));
        }
    }
}
