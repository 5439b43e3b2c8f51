/*
 * One Predicate class serves many unrelated filters, with filterType picking both the test and the
 * type the argument is cast to. A filterType paired with an argument of the wrong type throws
 * ClassCastException at the cast.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioDeviceInfo;
import android.text.TextUtils;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;


import app.search2.SearchRequest;
import app.util4.Logger2;

public final class PickerFilter implements Predicate {
    public final int filterType;

    public PickerFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean test(Object object) {
        switch (filterType) {
            case 0:
                PickerDataResponse.Maml maml = (PickerDataResponse.Maml) object;
                // True when the maml has no impl info or its implType is not 2; for example
                // implType 1 with impl info set gives true.
                return maml.mamlImplInfo == null || maml.implType != 2;

            case 1:
                boolean ret = false;
                ResolveInfo info = (ResolveInfo) object;
                // A null ResolveInfo or a null activityInfo gives false without asking AppUtils.
                if (info != null) {
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo != null) {
                        ret = AppUtils.isPackageAvailable(activityInfo.packageName, null, null);
                    }
                }
                return ret;
            case 2:
                FunctionLaunch at = (FunctionLaunch) object;
                return Objects.nonNull(at);

            case 3:
                return Objects.nonNull((String) object);

            case 4:
                FinderContainer container = (FinderContainer) object;
                // Only containers whose mContainerType is 11 pass; null gives false.
                return container != null && container.mContainerType == 11;

            case 5:
                Tournament tournament = (Tournament) object;
                final String LP = "Cricket-Utils";
                // Returns true for an invalid tournament, one lacking a name or slug, and logs it;
                // a tournament with both set gives false.
                boolean b = TextUtils.isEmpty(tournament.getTournamentName()) || TextUtils.isEmpty(tournament.getTournamentSlug());
                if (b) {
                    Logger2.warn(LP, "filter illegal tournament! name = " + tournament.getTournamentName() + ", slug = " + tournament.getTournamentSlug());
                }
                return b;
            case 6:
                SearchRequest searchRequest = (SearchRequest) object;
                // Passes only search requests of type 1.
                return searchRequest.type == 1;
            case 7:
                // Cases 2, 3, 7, 9 and 11 all reduce to a non-null check.
                return Objects.nonNull(object);
            case 9:
                return Objects.nonNull(object);
            case 10:
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) object;
                return audioDeviceInfo.getType() == 8 ||        // TYPE_BLUETOOTH_A2DP
                        audioDeviceInfo.getType() == 7; // TYPE_BLUETOOTH_SCO
            case 11:
                return Objects.nonNull((FinderContainer) object);
            case 12:
                FinderContainer finderContainer = (FinderContainer) object;
                List<FinderEntity> elements = finderContainer.mElements;
                // True only for a container with at least one element.
                return elements != null && !elements.isEmpty();
            // There is no case 8, so 8 lands here with every other unlisted value and rejects
            // everything.
            default:
                // No caller builds a filterType not listed above.
                return false;
        }
    }
}
