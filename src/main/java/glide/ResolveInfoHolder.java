/*
 * Mutable wrapper that lets a ResolveInfo serve as a Glide model and cache key. Equality and hash
 * follow the wrapped object, and two holders with null fields count as equal.
 */
package glide;

import android.content.pm.ResolveInfo;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public final class ResolveInfoHolder {

    /**
     * hashCode derives from this public field, so reassigning it changes the hash of a holder
     * already used as a key.
     */
    public ResolveInfo resolveInfo;

    @Override
    public final boolean equals(Object o) {
        MethodRecorder.i(15543);
        if (this == o) {
            MethodRecorder.o(15543);
            return true;
        }
        if (o == null || ResolveInfoHolder.class != o.getClass()) {
            MethodRecorder.o(15543);
            return false;
        }
        ResolveInfoHolder that = (ResolveInfoHolder) o;
        boolean res = Objects.equals(resolveInfo, that.resolveInfo);
        MethodRecorder.o(15543);
        return res;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(15544);
        int result = Objects.hash(resolveInfo);
        MethodRecorder.o(15544);
        return result;
    }
}
