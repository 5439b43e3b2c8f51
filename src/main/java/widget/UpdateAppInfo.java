/*
 * Holds a provider info; toString prints a fixed versionCode=0 beside it and calls
 * MethodRecorder.o with the same number passed to newRecordedBuilder.
 */
package widget;

import android.appwidget.AppWidgetProviderInfo;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

public final class UpdateAppInfo {
    public AppWidgetProviderInfo providerInfo;

    @Override
    public final String toString() {
        String text = RecorderUtils.newRecordedBuilder(17263, "UpdateAppInfo{versionCode=0, providerInfo=").append(this.providerInfo).append('}').toString();
        MethodRecorder.o(17263);
        return text;
    }
}
