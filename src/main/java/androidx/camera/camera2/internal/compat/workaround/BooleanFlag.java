package androidx.camera.camera2.internal.compat.workaround;

/**
 * A shared one-time flag: value is false until its owner has done its setup once (OmSessionFactory
 * sets it on WorkaroundRegistry.QUIRKS; AppHelper.openSession hands a fresh one, left false, down
 * to SessionManager.initSession).
 */
public final class BooleanFlag {
    public boolean value;
}
