/*
 * Holds one of two deferred calls, chosen by the constructor used, and runs it when executed. Kind
 * 0 passes a detail response wrapper, view model, string and flag to a static helper. Kind 1 asks
 * a track-info cache to load picker details for a list, reporting to a listener. The fields are
 * untyped and cast back in run, so each kind's casts depend on what its constructor stored.
 */
package com.mi.globalminusscreen.picker.business.detail;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.cache.HomeTrackInfoCache;

import java.util.List;

public final class PickerDetailLoadTask implements Runnable {
	/**
	 * Only 0 and 1 are ever assigned; any value other than 0 falls to the default branch.
	 */
	public final int kind;
	public final Object target;
	public final Object payload;
	public final Object extra;
	public final boolean flag;

	public PickerDetailLoadTask(PickerDetailResponseWrapper pickerdetailresponsewrapper, PickerDetailViewModel pickerdetailviewmodel, String str, boolean flag2) {
		this.kind = 0;
		this.target = pickerdetailresponsewrapper;
		this.payload = pickerdetailviewmodel;
		this.extra = str;
		this.flag = flag2;
	}

	public PickerDetailLoadTask(HomeTrackInfoCache hometrackinfocache, List list, boolean flag2, PickerDataManager.OnPickerDetailLoadListener onpickerdetailloadlistener) {
		this.kind = 1;
		this.target = hometrackinfocache;
		this.payload = list;
		this.flag = flag2;
		// Here extra holds the listener rather than a string, which is why run must branch on kind
		// before casting it.
		this.extra = onpickerdetailloadlistener;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				String str = (String) extra;
				boolean flag2 = flag;
				PickerDetailViewModel$getPickerDetailList$1.a((PickerDetailResponseWrapper) target,
						(PickerDetailViewModel) payload, str, flag2);
				return;
			}
			// Reached for kind 1; the casts here match the second constructor's argument types.
			default: {
				PickerDataManager.OnPickerDetailLoadListener onpickerdetailloadlistener = (PickerDataManager.OnPickerDetailLoadListener) extra;
				((HomeTrackInfoCache) target).loadPickerDetails((List) payload, flag, onpickerdetailloadlistener);
				return;
			}
		}
	}
}
