/*
 * Immutable state holding one flag, addMaml; equality, hash and text depend on that flag alone, so
 * any two states with the same flag are equal.
 */
package app.intent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DoneSettingState extends IntentState {
	public final boolean addMaml;

	public DoneSettingState(boolean addMaml) {
		this.addMaml = addMaml;
	}

	@Override
	public final boolean equals(Object other) {
		MethodRecorder.i(3769);
		if (this == other) {
			MethodRecorder.o(3769);
			return true;
		}
		if (!(other instanceof DoneSettingState)) {
			MethodRecorder.o(3769);
			return false;
		}
		boolean same = addMaml == ((DoneSettingState) other).addMaml;
		MethodRecorder.o(3769);
		return same;
	}

	@Override
	public final int hashCode() {
		MethodRecorder.i(3768);
		// Only two hashes occur: 1231 when addMaml is true and 1237 when it is false.
		int hash = Boolean.hashCode(addMaml);
		MethodRecorder.o(3768);
		return hash;
	}

	@Override
	public final String toString() {
		MethodRecorder.i(3767);
		String text = "DoneSettingState(addMaml=" + addMaml + ")";
		MethodRecorder.o(3767);
		return text;
	}
}
