/*
 * Reports widget availability for one upload record per call, with the record's kind fixed by the
 * constructor: type 0 takes a WidgetUploadInfo, any other type a MamlUploadInfo. Both branches
 * look the widget up in the launcher database through the given application and report only when a
 * row is found.
 */
package app.picker4;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.service.track.TrackReporter;

import java.util.function.Consumer;

import app.util4.LauncherDbReader;
import app.util4.Logger2;

public final class WidgetTrackConsumer implements Consumer {
    public final PAApplication application;
    public final int disk;

    public WidgetTrackConsumer(int type, PAApplication application) {
        this.disk = type;
        this.application = application;
    }

    @Override
    public final void accept(Object info) {
        PAApplication application = this.application;
        switch (this.disk) {
            case 0:
                WidgetUploadInfo uploadInfo = (WidgetUploadInfo) info;
                // Marks the widget as launcher-sourced and caches its origin id in WidgetUtils'
                // shared maps before the lookup, so both are set even when no launcher row exists.
                WidgetUtils.widgetSources.put(uploadInfo.getWidgetId(), "Launcher");
                WidgetUtils.widgetOriginIds.put(uploadInfo.getWidgetId(), uploadInfo.getOriginWidgetId());
                WidgetInfoEntity entity = LauncherDbReader.findByWidgetId(uploadInfo.getWidgetId(), application);
                if (entity != null) {
                    // The unused upload slot is passed as null, so each report from this consumer
                    // carries exactly one of the two infos.
                    TrackReporter.trackWidgetAvailability(entity, uploadInfo, (MamlUploadInfo) null);
                    break;
                }
                break;
            default:
                // The element passed in must be a MamlUploadInfo here; any other object throws
                // ClassCastException, as in case 0.
                MamlUploadInfo mamlUploadInfo = (MamlUploadInfo) info;
                WidgetInfoEntity findByWidgetId = LauncherDbReader.findByWidgetId(mamlUploadInfo.getWidgetId(), application);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("d", "trackWidgetAvailabilityStatusFromIxbeNo, launcherMamlInfo = " + findByWidgetId);
                }
                if (findByWidgetId != null) {
                    TrackReporter.trackWidgetAvailability(findByWidgetId, (WidgetUploadInfo) null, mamlUploadInfo);
                    break;
                }
                break;
        }
    }
}
