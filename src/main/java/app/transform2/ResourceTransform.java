package app.transform2;

import com.bumptech.glide.load.engine.y_2;

import app.option.Options;

/**
 * Maps one decoded resource to another; implementations may return the input unchanged.
 */
public interface ResourceTransform {
    y_2 transform(y_2 resource, Options options);
}
