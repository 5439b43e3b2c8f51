package callback;

/**
 * The callback that a header's settings menu hands its popup: state is the host of the menu rows'
 * clicks (an androidx.work.impl.m_2, whose context starts the chosen screen).
 */
public final class PopupCallbackHolder {
    public final Object state;

    public PopupCallbackHolder(Object state) {
        this.state = state;
    }
}
