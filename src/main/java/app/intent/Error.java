/*
 * Stateless result marker shared through INSTANCE; every Error equals every other and hashes to
 * one constant.
 */
package app.intent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class Error extends IntentResult {
	public static final Error INSTANCE = new Error();

	@Override
	public final boolean equals(Object other) {
		MethodRecorder.i(3748);
		if (this == other) {
			MethodRecorder.o(3748);
			return true;
		}
		// Equality is by type rather than identity, since the implicit constructor can still
		// create more instances.
		boolean same = other instanceof Error;
		MethodRecorder.o(3748);
		return same;
	}

	@Override
	public final int hashCode() {
		MethodRecorder.i(3747);
		MethodRecorder.o(3747);
		return -1162466121;
	}

	@Override
	public final String toString() {
		MethodRecorder.i(3746);
		MethodRecorder.o(3746);
		return "Error";
	}
}
