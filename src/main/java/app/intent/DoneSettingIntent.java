/*
 * Immutable intent carrying whether adding is allowed and an origin widget id; equality, hashing
 * and text are all built from both fields.
 */
package app.intent;

import app.ads.Strings;

import app.widget.RecorderUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DoneSettingIntent extends StickerIntent {
	public final boolean canAdd;
	public final String originWidgetId;

	public DoneSettingIntent(boolean canAdd, String originWidgetId) {
		this.canAdd = canAdd;
		this.originWidgetId = originWidgetId;
	}

	@Override
	public final boolean equals(Object other) {
		MethodRecorder.i(3800);
		if (this == other) {
			MethodRecorder.o(3800);
			return true;
		}
		if (!(other instanceof DoneSettingIntent)) {
			MethodRecorder.o(3800);
			return false;
		}
		DoneSettingIntent intent = (DoneSettingIntent) other;
		if (canAdd != intent.canAdd) {
			MethodRecorder.o(3800);
			return false;
		}
		// originWidgetId must be non-null, because equals and hashCode call methods on it
		// directly.
		boolean same = originWidgetId.equals(intent.originWidgetId);
		MethodRecorder.o(3800);
		return same;
	}

	@Override
	public final int hashCode() {
		MethodRecorder.i(3799);
		// Boolean.hashCode gives 1231 for true and 1237 for false, so canAdd=true starts the hash
		// at 1231*31 = 38161 before the id's hash is added.
		int result = Boolean.hashCode(canAdd) * 31;
		result = originWidgetId.hashCode() + result;
		MethodRecorder.o(3799);
		return result;
	}

	@Override
	public final String toString() {
		return Strings.appendPairAndRecord(RecorderUtils.newRecordedBuilder(3798, "DoneSettingIntent(canAdd=").append(canAdd).append(", originWidgetId="), originWidgetId, ")", 3798);
	}
}
