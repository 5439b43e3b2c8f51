// Stand-in for the maker's MAML screen context: the Android context and the resource manager of one widget package.
package com.miui.maml;

import android.content.Context;

public class ScreenContext {
    public final Context mContext;
    public final ResourceManager mResourceManager;

    public ScreenContext(Context context, ResourceManager resourceManager) {
        mContext = context;
        mResourceManager = resourceManager;
    }
}
