/*
 * Abstract base fragment whose view, once created, gets a touch listener and starts fully
 * transparent, with a runnable posted to run on it 60 ms later.
 */
package com.mi.globalminusscreen.service.health.base;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.MultiViewRunnable;
import androidx.fragment.app.Fragment;

import com.mi.ai.search.business.answers.ConsumeTouchListener;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnTouchListener(new ConsumeTouchListener(2));
        
        view.setAlpha(0.f);
        // Kind 5 of the view runnable sets the alpha back to 1.
        view.postDelayed(new MultiViewRunnable(view, 5), 60);
    }
}
