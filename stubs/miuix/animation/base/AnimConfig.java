package miuix.animation.base;

import java.util.HashMap;
import java.util.HashSet;

import miuix.animation.listener.TransitionListener;
import miuix.animation.property.FloatProperty;
import miuix.animation.utils.EaseManager;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: how a transition
 * runs. ease is the curve of every property (a spring when unset), delay holds the start back,
 * setSpecial gives one property its own curve and delay, and listeners get the transition's
 * callbacks. fromSpeed is kept for the callers that read it back; the start speeds that setSpecial
 * takes are not modelled by this replacement's timed transitions, which always start at once.
 */
public class AnimConfig {

    public final HashSet<TransitionListener> listeners = new HashSet<>();
    public float fromSpeed = Float.MAX_VALUE;
    public long delay;
    public EaseManager.EaseStyle ease;
    private final HashMap<String, AnimSpecialConfig> specialConfigs = new HashMap<>();

    public AnimConfig() {
    }

    public AnimConfig(AnimConfig config) {
        copy(config);
    }

    public void copy(AnimConfig config) {
        clear();
        if (config != null) {
            listeners.addAll(config.listeners);
            fromSpeed = config.fromSpeed;
            delay = config.delay;
            ease = config.ease;
            specialConfigs.putAll(config.specialConfigs);
        }
    }

    public void clear() {
        listeners.clear();
        fromSpeed = Float.MAX_VALUE;
        delay = 0L;
        ease = null;
        specialConfigs.clear();
    }

    public AnimConfig setEase(EaseManager.EaseStyle ease) {
        this.ease = ease;
        return this;
    }

    public AnimConfig setEase(int style, float... factors) {
        return setEase(EaseManager.getStyle(style, factors));
    }

    public AnimConfig setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimConfig setFromSpeed(float fromSpeed) {
        this.fromSpeed = fromSpeed;
        return this;
    }

    public AnimConfig enableStartImmediately(boolean enable) {
        return this;
    }

    /** Null entries are skipped. */
    public AnimConfig addListeners(TransitionListener... added) {
        for (TransitionListener listener : added) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
        return this;
    }

    public AnimConfig removeListeners(TransitionListener... removed) {
        for (TransitionListener listener : removed) {
            listeners.remove(listener);
        }
        return this;
    }

    public AnimConfig setSpecial(FloatProperty property, AnimSpecialConfig config) {
        specialConfigs.put(property.getName(), config);
        return this;
    }

    public AnimConfig setSpecial(FloatProperty property, EaseManager.EaseStyle ease,
            float... velocities) {
        return setSpecial(property, ease, 0L, velocities);
    }

    public AnimConfig setSpecial(FloatProperty property, EaseManager.EaseStyle ease, long delay,
            float... velocities) {
        AnimSpecialConfig config = new AnimSpecialConfig();
        config.setEase(ease).setDelay(delay);
        return setSpecial(property, config);
    }

    /** The config that setSpecial gave the property with this name, or null. */
    public AnimSpecialConfig getSpecialConfig(String name) {
        return specialConfigs.get(name);
    }
}
