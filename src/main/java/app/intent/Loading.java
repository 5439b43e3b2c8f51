/*
 * Stateless loading result shared through INSTANCE; any two Loading objects compare equal and
 * return the same constant hash.
 */
package app.intent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class Loading extends IntentResult {
	public static final Loading INSTANCE = new Loading();

	@Override
	public final boolean equals(Object other) {
		MethodRecorder.i(3745);
		if (this == other) {
			MethodRecorder.o(3745);
			return true;
		}
		// Any Loading instance matches here, so a separately constructed one still equals
		// INSTANCE.
		boolean same = other instanceof Loading;
		MethodRecorder.o(3745);
		return same;
	}

	@Override
	public final int hashCode() {
		MethodRecorder.i(3744);
		MethodRecorder.o(3744);
		return 1377193003;
	}

	@Override
	public final String toString() {
		MethodRecorder.i(3743);
		MethodRecorder.o(3743);
		return "Loading";
	}
}
