/*
 * Base class for a transition that holds an animation config, the target ids and views, a mode,
 * listeners and a list of extras. start() and end() notify each listener in turn. end() also
 * clears the extras and the config, so the config must be set up again before reuse. The listener
 * list stays null while empty, and removeListener puts it back to null after the last removal. The
 * XML constructor fills the config from delay, fromSpeed, ease and params attributes.
 */
package miuix.transition;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.animation.base.AnimConfig;
import miuix.animation.utils.EaseManager;

@SuppressWarnings("unused")
public abstract class MiuixTransition implements Cloneable {

	@Retention(RetentionPolicy.SOURCE)
	public @interface TRANSITION_MODE {
	}

	public interface MiuixTransitionListener {
		void onTransitionStart();

		void onTransitionEnd(MiuixTransition transition);
	}

	/**
	 * Every instance starts with this default ease, and the XML constructor may replace it.
	 */
	public AnimConfig animConfig = new AnimConfig().setEase(EaseManager.getStyle(-2, new float[]{0.95f, 0.35f}));

	public ArrayList<Integer> targetIds = new ArrayList<>();
	public ArrayList<View> targetViews = new ArrayList<>();

	@TRANSITION_MODE
	public int mode;

	/**
	 * A null list means no listeners. The copy-on-write list lets a listener call removeListener
	 * from inside start or end without breaking the loop.
	 */
	public CopyOnWriteArrayList<MiuixTransitionListener> listeners;
	public ArrayList<Object> extras;

	public MiuixTransition() {
		new TransitionValuesMaps();
		new TransitionValuesMaps();
		mode = 0;
		listeners = null;
		extras = new ArrayList<>();
	}

	@Override
	public MiuixTransition clone() {
		MiuixTransition clone = null;
		try {
			// super.clone() is shallow, so the clone is given its own copies of the target, listener
			// and extras lists.
			clone = (MiuixTransition) super.clone();
			clone.targetIds = new ArrayList<>(targetIds);
			clone.targetViews = new ArrayList<>(targetViews);
			clone.listeners = listeners == null ? null : new CopyOnWriteArrayList<>(listeners);
			clone.extras = new ArrayList<>(extras);
			new TransitionValuesMaps();
			new TransitionValuesMaps();
			// this instance takes a fresh copy of the config, the clone keeps the previous one
			animConfig = new AnimConfig();
			animConfig.copy(clone.animConfig);
		} catch (CloneNotSupportedException e) {
		}
		// The class implements Cloneable, so Object.clone does not throw here and the result is
		// non-null.
		return clone;
	}

	public final void end() {
		if (listeners != null && !listeners.isEmpty()) {
			for (MiuixTransitionListener listener : listeners) {
				listener.onTransitionEnd(this);
			}
		}
		// Clearing happens only after every listener has run, so listeners still see the extras
		// and the config.
		extras.clear();
		animConfig.clear();
	}

	public final void start() {
		if (listeners != null && !listeners.isEmpty()) {
			for (MiuixTransitionListener listener : listeners) {
				listener.onTransitionStart();
			}
		}
	}

	public final void removeListener(MiuixTransitionListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
		// Dropping back to null keeps the rule that an empty list is never stored.
		if (listeners.isEmpty()) {
			listeners = null;
		}
	}

	public String describe(String indent) {
		String desc = indent + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + ": ";
		if (targetIds.size() > 0 || targetViews.size() > 0) {
			desc += "tgts(";
			if (targetIds.size() > 0) {
				for (int i = 0; i < targetIds.size(); ++i) {
					if (i > 0) desc += ", ";
					desc += targetIds.get(i);
				}
			}
			if (targetViews.size() > 0) {
				for (int i = 0; i < targetViews.size(); ++i) {
					// A comma goes before the first view too when ids were printed, so ids [5] and
					// one view v print as "tgts(5, v)".
					if (i > 0 || targetIds.size() > 0) desc += ", ";
					desc += targetViews.get(i);
				}
			}
			desc += ")";
		}
		return desc;
	}

	@Override
	public final String toString() {
		return describe("");
	}

	public MiuixTransition(Context context, AttributeSet attrs){
		new TransitionValuesMaps();
		new TransitionValuesMaps();
		mode = 0;
		listeners = null;
		extras = new ArrayList<>();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transition);
		boolean updateEase = false;
		float[] params = null;
		// easeStyle stays 1 when params is given without an ease attribute.
		int count = a.getIndexCount(),easeStyle = 1;
		for (int i=0;i<count;i++){
			int attr = a.getIndex(i);
			if (attr == R.styleable.Transition_delay){
				int delay = a.getInt(attr, 0);
				animConfig.setDelay(delay);
			}else if (attr == R.styleable.Transition_fromSpeed){
				float fromSpeed = a.getFloat(attr, 0f);
				animConfig.setFromSpeed(fromSpeed);
			}else if (attr == R.styleable.Transition_ease){
				easeStyle = a.getInt(attr, 1);
				updateEase = true;
			}else if (attr == R.styleable.Transition_params){
				updateEase = true;
				// Values are comma-separated, so "0.9,0.3" gives {0.9f, 0.3f}. A non-numeric entry
				// makes Float.valueOf throw NumberFormatException.
				String[] strings = a.getString(attr).split(",");
				params = new float[strings.length];
				for (int j=0;j<strings.length;j++){
					params[j] = Float.valueOf(strings[j]);
				}
			}
		}
		// Without params, an ease attribute alone leaves the default ease in place.
		if (updateEase && params != null){
			animConfig.setEase(easeStyle,params);
		}
		// The TypedArray is recycled only after every attribute has been read.
		a.recycle();
	}
}
