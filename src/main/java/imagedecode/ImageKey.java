package imagedecode;

import com.bumptech.glide.q_2;

public final class ImageKey extends q_2{

    @Override
    public boolean equals(Object obj){
        // Requires the other object to be an ImageKey, so a plain q_2 never equals one from this
        // side.
        return obj instanceof ImageKey && super.equals(obj);
    }

}
