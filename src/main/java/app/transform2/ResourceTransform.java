/*
 * The contract for mapping a Glide resource, with options, to another resource.
 */
package app.transform2;

import com.bumptech.glide.load.engine.Resource;

import app.option.Options;

public interface ResourceTransform {
    Resource transform(Resource resource, Options options);
}
