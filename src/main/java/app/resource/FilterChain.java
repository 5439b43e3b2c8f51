package app.resource;

import animatable.AnimatableValue;
import animation2.Keyframe;

import keyframe.DynamicKeyframeAnimation;
import keyframe.KeyframeAnimation;
import keyframe.StaticKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

public final class FilterChain implements AnimatableValue {
    public ArrayList items;

    @Override
    public KeyframeAnimation open() {
        // Reads the first keyframe, so an empty or unset list throws here. The first keyframe
        // alone decides between a static and a dynamic animation.
        if (((Keyframe) items.get(0)).isStatic()) {
            return new StaticKeyframeAnimation(items, 1);
        } else {
            return new DynamicKeyframeAnimation(items);
        }
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public boolean isSingleEnabled() {
        // True only for exactly one keyframe that is also static.
        return items.size() == 1 && ((Keyframe) items.get(0)).isStatic();
    }
}
