package miuix.animation.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import miuix.animation.IStateStyle;
import miuix.animation.ValueTarget;
import miuix.animation.base.AnimConfig;
import miuix.animation.base.AnimSpecialConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.FloatProperty;
import miuix.animation.utils.EaseManager;

/**
 * Stand-in for the state engine of the maker's Folme animation library, written from its callers.
 * Each to() is one transition, run by an android.animation.ValueAnimator on the main thread: every
 * property moves from its current value to its end value along its ease, after its delay. The
 * transition's listeners (its configs' and this state's) hear onBegin when it starts, onUpdate on
 * every frame and onComplete at the end. A later to() or setTo() of the same property takes the
 * property over; a transition left with none, or one that is cancelled or cleaned, ends with
 * onCancel. setTo() sets values at once without callbacks.
 */
public class FolmeState implements IStateStyle {

    private static final EaseManager.EaseStyle DEFAULT_EASE =
            EaseManager.getStyle(-2, 0.95f, 0.35f);

    private final ValueTarget target;
    private final HashMap<Object, AnimState> states = new HashMap<>();
    private final AnimConfig styleConfig = new AnimConfig();
    private final CopyOnWriteArraySet<TransitionListener> listeners = new CopyOnWriteArraySet<>();
    private final ArrayList<Transition> running = new ArrayList<>();
    private AnimState setupState;
    private AnimState currentState;

    public FolmeState(ValueTarget target) {
        this.target = target;
    }

    /** Logs how long a finished transition of the state ran. */
    public static void a(FolmeState state, long duration) {
        Log.d("FolmeState", state.target + ": transition done after " + duration + " ms");
    }

    @Override
    public IStateStyle setup(Object tag) {
        setupState = new AnimState(tag);
        states.put(tag, setupState);
        return this;
    }

    @Override
    public IStateStyle add(Object property, int value) {
        return add(property, (double) value);
    }

    @Override
    public IStateStyle add(Object property, float value) {
        return add(property, (double) value);
    }

    @Override
    public IStateStyle add(Object property, double value) {
        if (setupState == null) {
            setupState = new AnimState();
        }
        setupState.add(property, value);
        return this;
    }

    @Override
    public IStateStyle setEase(EaseManager.EaseStyle ease, FloatProperty... properties) {
        AnimConfig config = setupState != null ? setupState.getConfig() : styleConfig;
        if (properties.length == 0) {
            config.setEase(ease);
        }
        for (FloatProperty property : properties) {
            config.setSpecial(property, ease);
        }
        return this;
    }

    @Override
    public IStateStyle setFlags(long flags) {
        return this;
    }

    @Override
    public IStateStyle setTo(Object... propertyAndValues) {
        return jump(parse(propertyAndValues, new ArrayList<>()));
    }

    @Override
    public IStateStyle to(Object... propertyAndValues) {
        ArrayList<AnimConfig> configs = new ArrayList<>();
        AnimState state = parse(propertyAndValues, configs);
        return animate(state, configs);
    }

    @Override
    public IStateStyle fromTo(Object fromTag, Object toTag, AnimConfig... configs) {
        jump(resolve(fromTag));
        return animate(resolve(toTag), Arrays.asList(configs));
    }

    @Override
    public AnimState getCurrentState() {
        return currentState != null ? currentState : new AnimState();
    }

    @Override
    public void cancel() {
        target.post(() -> {
            for (Transition transition : new ArrayList<>(running)) {
                transition.cancel();
            }
        });
    }

    @Override
    public void end(Object... properties) {
        HashSet<String> names = new HashSet<>();
        for (Object property : properties) {
            names.add(AnimState.toProperty(property).getName());
        }
        target.post(() -> {
            for (Transition transition : new ArrayList<>(running)) {
                transition.end(names);
            }
        });
    }

    @Override
    public IStateStyle addListener(TransitionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public IStateStyle removeListener(TransitionListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Cancels every transition and forgets the states, ease and listeners set up here. */
    public void clean() {
        states.clear();
        listeners.clear();
        styleConfig.clear();
        setupState = null;
        currentState = null;
        target.post(() -> {
            for (Transition transition : new ArrayList<>(running)) {
                transition.cancel();
            }
        });
    }

    /**
     * Reads a state's tag (or an AnimState) and configs, or property-value pairs mixed with
     * configs. The configs found are added to the list.
     */
    private AnimState parse(Object[] args, List<AnimConfig> configs) {
        if (args.length == 0) {
            return new AnimState();
        }
        Object first = args[0];
        if (first instanceof AnimState || args.length == 1 || !(args[1] instanceof Number)) {
            for (int i = 1; i < args.length; i++) {
                addConfigs(args[i], configs);
            }
            return resolve(first);
        }
        AnimState state = new AnimState();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof AnimConfig || arg instanceof AnimConfig[]) {
                addConfigs(arg, configs);
            } else if (i + 1 < args.length && args[i + 1] instanceof Number) {
                state.add(arg, ((Number) args[i + 1]).doubleValue());
                i++;
            }
        }
        return state;
    }

    private static void addConfigs(Object arg, List<AnimConfig> configs) {
        if (arg instanceof AnimConfig) {
            configs.add((AnimConfig) arg);
        } else if (arg instanceof AnimConfig[]) {
            Collections.addAll(configs, (AnimConfig[]) arg);
        }
    }

    private AnimState resolve(Object tag) {
        if (tag instanceof AnimState) {
            return (AnimState) tag;
        }
        AnimState state = states.get(tag);
        return state != null ? state : new AnimState(tag);
    }

    private IStateStyle jump(AnimState state) {
        currentState = state;
        Map<String, FloatProperty> properties = new HashMap<>(state.properties);
        Map<String, Double> values = new HashMap<>(state.values);
        target.post(() -> {
            for (Transition transition : new ArrayList<>(running)) {
                transition.drop(properties.keySet());
            }
            for (Map.Entry<String, FloatProperty> entry : properties.entrySet()) {
                target.setValue(entry.getValue(), values.get(entry.getKey()));
            }
        });
        return this;
    }

    private IStateStyle animate(AnimState state, List<AnimConfig> configs) {
        currentState = state;
        ArrayList<AnimConfig> all = new ArrayList<>();
        all.add(styleConfig);
        all.add(state.getConfig());
        for (AnimConfig config : configs) {
            if (config != null) {
                all.add(config);
            }
        }
        Transition transition = new Transition(state.tag, all);
        for (Map.Entry<String, FloatProperty> entry : state.properties.entrySet()) {
            String name = entry.getKey();
            transition.tracks.add(new Track(entry.getValue(), state.values.get(name),
                    ease(name, all), delay(name, all)));
        }
        target.post(() -> {
            HashSet<String> names = new HashSet<>();
            for (Track track : transition.tracks) {
                names.add(track.property.getName());
            }
            for (Transition old : new ArrayList<>(running)) {
                old.drop(names);
            }
            running.add(transition);
            transition.start();
        });
        return this;
    }

    private static EaseManager.EaseStyle ease(String name, List<AnimConfig> configs) {
        for (int i = configs.size() - 1; i >= 0; i--) {
            AnimSpecialConfig special = configs.get(i).getSpecialConfig(name);
            if (special != null && special.ease != null) {
                return special.ease;
            }
        }
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.get(i).ease != null) {
                return configs.get(i).ease;
            }
        }
        return DEFAULT_EASE;
    }

    private static long delay(String name, List<AnimConfig> configs) {
        long delay = 0L;
        long special = 0L;
        for (AnimConfig config : configs) {
            delay = Math.max(delay, config.delay);
            AnimSpecialConfig specialConfig = config.getSpecialConfig(name);
            if (specialConfig != null) {
                special = Math.max(special, specialConfig.delay);
            }
        }
        return delay + special;
    }

    /** One property of a transition. */
    private static final class Track {
        final FloatProperty property;
        final double to;
        final EaseManager.EaseStyle ease;
        final long delay;
        final long duration;
        final UpdateInfo info;
        double from;

        Track(FloatProperty property, double to, EaseManager.EaseStyle ease, long delay) {
            this.property = property;
            this.to = to;
            this.ease = ease;
            this.delay = delay;
            this.duration = ease.getDuration();
            this.info = new UpdateInfo(property);
        }
    }

    /** One to(): its properties, listeners and animator. */
    private final class Transition {
        final Object tag;
        final List<AnimConfig> configs;
        final ArrayList<Track> tracks = new ArrayList<>();
        final ArrayList<UpdateInfo> updates = new ArrayList<>();
        ValueAnimator animator;
        long total;
        float lastElapsed;
        boolean ended;

        Transition(Object tag, List<AnimConfig> configs) {
            this.tag = tag;
            this.configs = configs;
        }

        /** The listeners of the configs, then those of the state, as they are now. */
        ArrayList<TransitionListener> audience() {
            LinkedHashSet<TransitionListener> all = new LinkedHashSet<>();
            for (AnimConfig config : configs) {
                all.addAll(config.listeners);
            }
            all.addAll(listeners);
            return new ArrayList<>(all);
        }

        void start() {
            for (Track track : tracks) {
                track.from = target.getValue(track.property);
                track.info.value = track.from;
                updates.add(track.info);
                total = Math.max(total, track.delay + track.duration);
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(total);
            animator.addUpdateListener(a -> frame(a.getAnimatedFraction() * total));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    complete();
                }
            });
            for (TransitionListener listener : audience()) {
                if (ended) {
                    return;
                }
                listener.onBegin(tag);
                listener.onBegin(tag, updates);
            }
            if (!ended) {
                animator.start();
            }
        }

        void frame(float elapsed) {
            if (ended) {
                return;
            }
            float step = elapsed - lastElapsed;
            lastElapsed = elapsed;
            for (Track track : new ArrayList<>(tracks)) {
                if (elapsed < track.delay) {
                    continue;
                }
                float fraction = track.duration <= 0 ? 1f : (elapsed - track.delay) / track.duration;
                double value = fraction >= 1f ? track.to
                        : track.from + (track.to - track.from) * track.ease.getInterpolation(fraction);
                track.info.velocity = step > 0f ? (value - track.info.value) * 1000.0 / step : 0.0;
                track.info.value = value;
                track.info.isCompleted = fraction >= 1f;
                target.setValue(track.property, value);
            }
            for (TransitionListener listener : audience()) {
                if (ended) {
                    return;
                }
                listener.onUpdate(tag, updates);
            }
        }

        void complete() {
            if (ended) {
                return;
            }
            boolean done = true;
            for (Track track : tracks) {
                done &= track.info.isCompleted;
            }
            if (!done) {
                frame(total);
                if (ended) {
                    return;
                }
            }
            stop();
            for (TransitionListener listener : audience()) {
                listener.onComplete(tag);
            }
            a(FolmeState.this, total);
        }

        void cancel() {
            if (ended) {
                return;
            }
            stop();
            for (TransitionListener listener : audience()) {
                listener.onCancel(tag);
            }
        }

        /** Brings the named properties (all when none is named) to their end at once. */
        void end(Set<String> names) {
            if (ended) {
                return;
            }
            for (Track track : new ArrayList<>(tracks)) {
                if (names.isEmpty() || names.contains(track.property.getName())) {
                    track.info.value = track.to;
                    track.info.velocity = 0.0;
                    track.info.isCompleted = true;
                    target.setValue(track.property, track.to);
                    if (!names.isEmpty()) {
                        remove(track);
                    }
                }
            }
            if (names.isEmpty() || tracks.isEmpty()) {
                for (TransitionListener listener : audience()) {
                    if (ended) {
                        return;
                    }
                    listener.onUpdate(tag, updates);
                }
                complete();
            }
        }

        /** Gives up the named properties to a later transition or setTo. */
        void drop(Set<String> names) {
            if (ended) {
                return;
            }
            boolean dropped = false;
            for (Track track : new ArrayList<>(tracks)) {
                if (names.contains(track.property.getName())) {
                    remove(track);
                    dropped = true;
                }
            }
            if (dropped && tracks.isEmpty()) {
                cancel();
            }
        }

        private void remove(Track track) {
            tracks.remove(track);
            updates.remove(track.info);
        }

        private void stop() {
            ended = true;
            running.remove(this);
            if (animator != null) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
        }
    }
}
