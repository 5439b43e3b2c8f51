/*
 * A marker event whose single state is isHideOverlay=true. Equality, hash and string are therefore
 * fixed: any two instances are equal and share one hash code.
 */
package app.overlay2;

public final class HideOverlayEvent {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HideOverlayEvent)) {
            return false;
        }
        ((HideOverlayEvent) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "HideOverlayEvent(isHideOverlay=true)";
    }
}
