// Stand-in for the maker's MAML renderer cache: the engine that builds and caches widget renderers
// is not rebuilt, so only the callback that is told of a newly created element root stands here.
package com.miui.maml.util;

import com.miui.maml.ScreenElementRoot;

public class RendererCoreCache {
    public interface OnCreateRootCallback {
        void onCreateRoot(ScreenElementRoot root);
    }
}
