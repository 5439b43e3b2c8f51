package miuix.preference;

import androidx.preference.PreferenceViewHolder;

import miuix.appcompat.widget.Spinner;

/**
 * Clears the activated state of a preference item when its spinner is dismissed.
 */
public final class SpinnerDismissListener implements Spinner.OnSpinnerDismissListener {
    /**
     * Whatever item this holder shows when the spinner is dismissed is the one deactivated.
     */
    public final PreferenceViewHolder holder;

    /**
     * @param holder The holder of the item that opened the spinner.
     */
    public SpinnerDismissListener(PreferenceViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Called when the spinner is dismissed.
     */
    @Override
    public final void onDismiss() {
        // Reset the activated state of the item to false.
        holder.itemView.setActivated(false);
    }
}
