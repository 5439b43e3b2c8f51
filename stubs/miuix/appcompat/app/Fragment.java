// Stand-in for miuix.appcompat.app.Fragment (MIUI UI library): an androidx Fragment whose view comes from onInflateView.
package miuix.appcompat.app;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends androidx.fragment.app.Fragment {
    private int themeRes;

    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }

    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewInflated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (themeRes != 0) {
            inflater = inflater.cloneInContext(new ContextThemeWrapper(requireContext(), themeRes));
        }
        View view = onInflateView(inflater, container, savedInstanceState);
        if (view != null) {
            onViewInflated(view, savedInstanceState);
        }
        return view;
    }
}
