// Stand-in for the instant-web SDK's fragment host (the SDK's own web view stands in the tree): it makes the EHWebView, hands it to the subclass, loads the page and passes back, close and lifecycle on.
package com.dalrero.instantweb.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

public class EHWebViewFragment extends Fragment {
    /** The argument that names the page to open. */
    public static final String KEY_URL = "web_view_url";

    protected EHWebView mEHWebView;
    protected String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEHWebView = EHWebViewFactory.create(requireContext());
        Bundle args = getArguments();
        mUrl = args != null ? args.getString(KEY_URL) : null;
        mEHWebView.setWebNavigationClient(new EHWebView.WebNavigationClient() {
            @Override
            public void closeTab() {
                EHWebViewFragment.this.closeTab();
            }
        });
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onBackPressed()) {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        onWebViewCreated();
        if (!TextUtils.isEmpty(mUrl)) {
            mEHWebView.loadUrl(mUrl);
        }
        return mEHWebView.getView();
    }

    /** Called once the web view exists, before the page loads. */
    public void onWebViewCreated() {
    }

    /** The page asked to close: the tab's activity goes. */
    public void closeTab() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    /** Back goes through the page's history first; false when there is none. */
    public boolean onBackPressed() {
        if (mEHWebView != null && mEHWebView.canGoBack()) {
            mEHWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEHWebView != null) {
            mEHWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mEHWebView != null) {
            mEHWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mEHWebView != null) {
            mEHWebView.destroy();
        }
        super.onDestroy();
    }
}
