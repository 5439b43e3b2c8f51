package key;

import com.mi.globalminusscreen.picker.base.PickerActivity;

/**
 * The app's own home and recents key listeners that their callers reach as key.KeyDispatchListener
 * (R8's merged lambda), by kind. Kind 9 is PickerActivity's: a home or recents press closes the
 * picker as the launcher's full-screen gesture does (onGestureSlideUp: the exit animation with
 * blur); onStop then counts it as a "navigation_bar" exit, as the exit animation finishes later.
 */
public final class KeyDispatchListener implements keydispatch.KeyDispatchListener {
    public final Object target;
    public final int kind;

    public KeyDispatchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onKeyDispatched(int keyCode) {
        switch (kind) {
            case 9:
                ((PickerActivity) target).exitWithAnimation(true);
                break;
            default:
                break;
        }
    }
}
