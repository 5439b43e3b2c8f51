package picker.viewholder;

import app.picker4.PreviewUtils;
import app.preview.PickerItemHolder;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

/**
 * The live preview of a picker template (GeneralTemplateViewHolder). The server marks a MaML that
 * supports it (supportLivePreview); no template field carries the live view's image list
 * (PickerLivePreviewView.setImageUrls), so the preview binds the template's own preview image.
 */
public final class PickerPreviewUtils {
    private PickerPreviewUtils() {
    }

    public static boolean supportsLivePreview(PickerStreamTemplate.GeneralTemplateInfo item, int openSource) {
        return item != null && item.maMlWidgetInfo != null && item.maMlWidgetInfo.supportLivePreview == 1;
    }

    public static void bindPreview(PickerStreamTemplate.GeneralTemplateInfo item, PickerItemHolder controller,
                                   Runnable onLoaded) {
        PreviewUtils.displayPreviewImage(item, controller);
    }
}
