/*
 * Supplies a fragment whose whole view is the inflated compose_layout resource, with no state or
 * other behaviour.
 */
package miuix.search.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import miuix.search.common.R;

public class ComposeFragment extends Fragment {
    public ComposeFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // its container.
        return inflater.inflate(R.layout.compose_layout, container, false);
    }
}
