/*
 * Stateless idle result shared through INSTANCE; all Idle objects are equal and share one fixed
 * hash.
 */
package app.intent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class Idle extends IntentResult {
	public static final Idle INSTANCE = new Idle();

	@Override
	public final boolean equals(Object other) {
		MethodRecorder.i(3751);
		if (this == other) {
			MethodRecorder.o(3751);
			return true;
		}
		// Equality checks the type, not identity, because new Idle() is still possible through the
		// implicit constructor.
		boolean same = other instanceof Idle;
		MethodRecorder.o(3751);
		return same;
	}

	@Override
	public final int hashCode() {
		MethodRecorder.i(3750);
		MethodRecorder.o(3750);
		return 1902269253;
	}

	@Override
	public final String toString() {
		MethodRecorder.i(3749);
		MethodRecorder.o(3749);
		return "Idle";
	}
}
