package imagedecode;

import com.bumptech.glide.TransitionOptions;

public final class ImageKey extends TransitionOptions<ImageKey, Object> {

    @Override
    public boolean equals(Object obj){
        // Requires the other object to be an ImageKey, so another TransitionOptions never equals one from this
        // side.
        return obj instanceof ImageKey && super.equals(obj);
    }

}
