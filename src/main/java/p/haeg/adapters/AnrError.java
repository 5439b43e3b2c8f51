/*
 * Builds an Error that records where threads were stuck while the app was not responding. Each
 * captured thread becomes a SnapshotThrowable whose message is the thread's name and state and
 * whose frames are that thread's stack. The snapshots are linked as a cause chain under one
 * AnrError whose message states the timeout, for example "Application Not Responding for at least
 * 5000 ms." when timeoutMs is 5000. captureMainThread captures only the main thread, while
 * captureThreads also adds threads whose names match a prefix.
 */
package p.haeg.adapters;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class AnrError extends Error {
	private static final long serialVersionUID = 1L;

	@NonNull
	public static AnrError captureMainThread(long timeoutMs) {
		final Thread mainThread = Looper.getMainLooper().getThread();
		final StackTraceElement[] mainStack = mainThread.getStackTrace();
		ThreadSnapshot.SnapshotThrowable mainThrowable = new ThreadSnapshot(describeThread(mainThread), mainStack).new SnapshotThrowable(null);
		return new AnrError(mainThrowable, timeoutMs);
	}

	@NonNull
	public static AnrError captureThreads(long timeoutMs, @Nullable String threadName, boolean captureEmpty) {
		final Thread mainThread = Looper.getMainLooper().getThread();
		// The main thread sorts last, so it becomes the outermost cause of the chain
		final Map<Thread, StackTraceElement[]> traces = new TreeMap<>((first, second) -> compareMainFirst(mainThread, first, second));
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == mainThread || (e.getKey().getName().startsWith(threadName) && (captureEmpty || e.getValue().length > 0))) {
				traces.put(e.getKey(), e.getValue());
			}
		}
		if (!traces.containsKey(mainThread)) {
			traces.put(mainThread, mainThread.getStackTrace());
		}
		ThreadSnapshot.SnapshotThrowable next = null;
		for (Map.Entry<Thread, StackTraceElement[]> e : traces.entrySet()) {
			String currentThreadName = describeThread(e.getKey());
			next = new ThreadSnapshot(currentThreadName, e.getValue()).new SnapshotThrowable(next);
		}
		return new AnrError(next, timeoutMs);
	}

	public final long timeoutMs;

	public AnrError(ThreadSnapshot.SnapshotThrowable mainThrowable, long timeoutMs) {
		super("Application Not Responding for at least " + timeoutMs + " ms.", mainThrowable);
		this.timeoutMs = timeoutMs;
	}

	@NonNull
	@Override
	public Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}

	public static class ThreadSnapshot implements Serializable {

		public final String threadName;
		public final StackTraceElement[] stackTrace;

		public ThreadSnapshot(String threadName, StackTraceElement[] stackTrace) {
			this.threadName = threadName;
			this.stackTrace = stackTrace;
		}

		public class SnapshotThrowable extends Throwable {

			public SnapshotThrowable(SnapshotThrowable cause) {
				super(ThreadSnapshot.this.threadName, cause);
			}

			@NonNull
			@Override
			public Throwable fillInStackTrace() {
				setStackTrace(ThreadSnapshot.this.stackTrace);
				return this;
			}
		}
	}

	/**
	 * Returns a positive value when first is the main thread, so the main thread sorts after every
	 * other thread. The other threads compare by name in reverse, so "b" comes before "a".
	 */
	public static int compareMainFirst(Thread mainThread, Thread first, Thread second) {

		if (first == second) return 0;
		if (first == mainThread) return 1;
		if (second == mainThread) return -1;
		return second.getName().compareTo(first.getName());
	}

	public static String describeThread(Thread thread) {
		return thread.getName() + " (state = " + thread.getState() + ")";
	}
}
