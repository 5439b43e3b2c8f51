package miuix.animation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.controller.FolmeState;
import miuix.animation.property.ViewProperty;

/**
 * Stand-in for the entry point of the maker's UI animation library, written from its callers.
 * useAt gives a view's Folme (its state, touch, hover and visible styles), use any object's,
 * useValue the state style of objects whose values are animated, and clean stops all of a
 * target's transitions and forgets its states and listeners (its touch settings stay). Each target
 * keeps one Folme while it lives; several views together get a Folme that acts on each of them.
 * The engine is FolmeState.
 */
public class Folme {

    private static final WeakHashMap<Object, SimpleFolmeImpl> FOLMES = new WeakHashMap<>();
    private static final IBlinkStyle BLINK = new IBlinkStyle() {
    };

    public static IFolme useAt(View... views) {
        if (views.length == 1) {
            return folme(views[0]);
        }
        ArrayList<SimpleFolmeImpl> members = new ArrayList<>();
        for (View view : views) {
            members.add(folme(view));
        }
        return new SimpleFolmeImpl(members);
    }

    public static SimpleFolmeImpl use(Object target) {
        return folme(target);
    }

    /** With no target, a new value target of its own. */
    public static IStateStyle useValue(Object... targets) {
        if (targets.length == 0) {
            return new SimpleFolmeImpl(new ValueTarget()).state();
        }
        if (targets.length == 1) {
            return folme(targets[0]).state();
        }
        ArrayList<SimpleFolmeImpl> members = new ArrayList<>();
        for (Object target : targets) {
            members.add(folme(target));
        }
        return new SimpleFolmeImpl(members).state();
    }

    public static void clean(Object... targets) {
        for (Object target : targets) {
            SimpleFolmeImpl folme;
            if (target instanceof FolmeObject) {
                folme = ((FolmeObject) target).folme();
            } else {
                synchronized (FOLMES) {
                    folme = target instanceof ValueTarget ? ((ValueTarget) target).folme
                            : FOLMES.get(target);
                }
            }
            if (folme != null) {
                folme.clean();
            }
        }
    }

    private static SimpleFolmeImpl folme(Object target) {
        if (target instanceof FolmeObject) {
            FolmeObject owner = (FolmeObject) target;
            ObjectFolmeImpl folme = owner.folme();
            if (folme == null) {
                folme = new ObjectFolmeImpl(new ValueTarget(target));
                owner.setFolmeImpl(folme);
            }
            return folme;
        }
        synchronized (FOLMES) {
            if (target instanceof ValueTarget) {
                ValueTarget valueTarget = (ValueTarget) target;
                if (valueTarget.folme == null) {
                    valueTarget.folme = new SimpleFolmeImpl(valueTarget);
                }
                return valueTarget.folme;
            }
            SimpleFolmeImpl folme = FOLMES.get(target);
            if (folme == null) {
                folme = new SimpleFolmeImpl(target instanceof View ? new ViewTarget((View) target)
                        : new ValueTarget(target));
                FOLMES.put(target, folme);
            }
            return folme;
        }
    }

    /** The Folme of one target, or of several views together. */
    public static class SimpleFolmeImpl implements IFolme {

        final ValueTarget target;
        final List<SimpleFolmeImpl> members;
        private FolmeState state;
        private TouchStyle touch;
        private HoverStyle hover;
        private VisibleStyle visible;
        boolean pressed;
        GradientDrawable touchOverlay;
        GradientDrawable hoverOverlay;

        SimpleFolmeImpl(ValueTarget target) {
            this.target = target;
            this.members = Collections.singletonList(this);
        }

        SimpleFolmeImpl(List<SimpleFolmeImpl> members) {
            this.target = null;
            this.members = members;
        }

        @Override
        public IStateStyle state() {
            if (target == null) {
                return together(members);
            }
            if (state == null) {
                state = new FolmeState(target);
            }
            return state;
        }

        @Override
        public ITouchStyle touch() {
            if (touch == null) {
                touch = new TouchStyle(members);
            }
            return touch;
        }

        @Override
        public IHoverStyle hover() {
            if (hover == null) {
                hover = new HoverStyle(members);
            }
            return hover;
        }

        @Override
        public IVisibleStyle visible() {
            if (visible == null) {
                visible = new VisibleStyle(members);
            }
            return visible;
        }

        @Override
        public IBlinkStyle blink() {
            return BLINK;
        }

        @Override
        public IStateStyle setTo(Object... propertyAndValues) {
            return state().setTo(propertyAndValues);
        }

        @Override
        public IStateStyle to(Object... propertyAndValues) {
            return state().to(propertyAndValues);
        }

        @Override
        public void cancel() {
            state().cancel();
        }

        void clean() {
            if (state != null) {
                state.clean();
            }
        }

        View view() {
            Object object = target == null ? null : target.object();
            return object instanceof View ? (View) object : null;
        }
    }

    /** The Folme that a FolmeObject keeps. */
    public static class ObjectFolmeImpl extends SimpleFolmeImpl {

        ObjectFolmeImpl(ValueTarget target) {
            super(target);
        }
    }

    /** One state style that passes every call on to the state style of each member. */
    private static IStateStyle together(List<SimpleFolmeImpl> members) {
        return (IStateStyle) Proxy.newProxyInstance(IStateStyle.class.getClassLoader(),
                new Class<?>[] {IStateStyle.class}, (proxy, method, args) -> {
                    Object result = null;
                    for (SimpleFolmeImpl member : members) {
                        try {
                            result = method.invoke(member.state(), args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    return method.getReturnType().isInstance(proxy) ? proxy : result;
                });
    }

    /** Shows or removes a tint over the member's view, with the given corner radius. */
    private static void overlay(SimpleFolmeImpl member, boolean hover, int color, float radius) {
        View view = member.view();
        if (view == null) {
            return;
        }
        GradientDrawable drawable = hover ? member.hoverOverlay : member.touchOverlay;
        if (drawable != null) {
            view.getOverlay().remove(drawable);
        }
        if (Color.alpha(color) == 0) {
            return;
        }
        if (drawable == null) {
            drawable = new GradientDrawable();
            if (hover) {
                member.hoverOverlay = drawable;
            } else {
                member.touchOverlay = drawable;
            }
        }
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(drawable);
    }

    private static final class TouchStyle implements ITouchStyle {

        private final List<SimpleFolmeImpl> members;
        private float scale = 0.9f;
        private int tint = Color.argb(20, 0, 0, 0);
        private int background = Color.TRANSPARENT;
        private float radius;

        TouchStyle(List<SimpleFolmeImpl> members) {
            this.members = members;
        }

        @Override
        public ITouchStyle setTint(float a, float r, float g, float b) {
            return setTint(Color.argb(a, r, g, b));
        }

        @Override
        public ITouchStyle setTint(int color) {
            tint = color;
            return this;
        }

        @Override
        public ITouchStyle setTintMode(int mode) {
            return this;
        }

        @Override
        public ITouchStyle setScale(float scale, TouchType... types) {
            this.scale = scale;
            return this;
        }

        @Override
        public ITouchStyle setTouchRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public ITouchStyle setBackgroundColor(float a, float r, float g, float b) {
            background = Color.argb(a, r, g, b);
            return this;
        }

        @Override
        public void handleTouchOf(View view, AnimConfig... configs) {
            view.setOnTouchListener((v, event) -> {
                onMotionEventEx(v, event, configs);
                return false;
            });
        }

        @Override
        public void onMotionEvent(MotionEvent event) {
            onMotionEventEx(null, event);
        }

        @Override
        public void onMotionEventEx(View view, MotionEvent event, AnimConfig... configs) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDown(configs);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view != null && (event.getX() < 0 || event.getY() < 0
                            || event.getX() > view.getWidth() || event.getY() > view.getHeight())) {
                        for (SimpleFolmeImpl member : members) {
                            if (member.pressed) {
                                touchUp(configs);
                                break;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchUp(configs);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void touchDown(AnimConfig... configs) {
            press(TouchType.DOWN, scale, configs);
        }

        @Override
        public void touchUp(AnimConfig... configs) {
            press(TouchType.UP, 1f, configs);
        }

        private void press(TouchType type, float toScale, AnimConfig... configs) {
            boolean down = type == TouchType.DOWN;
            for (SimpleFolmeImpl member : members) {
                member.pressed = down;
                member.state().to(new AnimState(type).add(ViewProperty.SCALE_X, toScale)
                        .add(ViewProperty.SCALE_Y, toScale), configs);
                overlay(member, false,
                        down ? ColorUtils.compositeColors(tint, background) : Color.TRANSPARENT,
                        radius);
            }
        }
    }

    private static final class HoverStyle implements IHoverStyle {

        private static final int HOVER_TINT = Color.argb(10, 0, 0, 0);
        private final List<SimpleFolmeImpl> members;
        private float radius;

        HoverStyle(List<SimpleFolmeImpl> members) {
            this.members = members;
        }

        @Override
        public IHoverStyle setEffect(HoverEffect effect) {
            return this;
        }

        @Override
        public IHoverStyle setFeedbackRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public void handleHoverOf(View view, AnimConfig... configs) {
            view.setOnHoverListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_HOVER_ENTER
                        || action == MotionEvent.ACTION_HOVER_EXIT) {
                    for (SimpleFolmeImpl member : members) {
                        overlay(member, true, action == MotionEvent.ACTION_HOVER_ENTER
                                ? HOVER_TINT : Color.TRANSPARENT, radius);
                    }
                }
                return false;
            });
        }
    }

    private static final class VisibleStyle implements IVisibleStyle {

        private final List<SimpleFolmeImpl> members;
        private boolean autoAlpha = true;

        VisibleStyle(List<SimpleFolmeImpl> members) {
            this.members = members;
        }

        @Override
        public IVisibleStyle useAutoAlpha(boolean useAutoAlpha) {
            autoAlpha = useAutoAlpha;
            return this;
        }

        @Override
        public IVisibleStyle setFlags(long flags) {
            return this;
        }

        @Override
        public void setHide() {
            for (SimpleFolmeImpl member : members) {
                member.state().setTo(alpha(), 0f);
            }
        }

        @Override
        public void hide(AnimConfig... configs) {
            fade("hide", 0f, configs);
        }

        @Override
        public void show(AnimConfig... configs) {
            fade("show", 1f, configs);
        }

        private void fade(String tag, float alpha, AnimConfig... configs) {
            for (SimpleFolmeImpl member : members) {
                member.state().to(new AnimState(tag).add(alpha(), alpha), configs);
            }
        }

        private ViewProperty alpha() {
            return autoAlpha ? ViewProperty.AUTO_ALPHA : ViewProperty.ALPHA;
        }
    }
}
