/*
 * Turns a JSON config into a view hierarchy. LayoutParser yields the top-level nodes, each node is
 * built depth-first by buildView, and the results are stacked in a white FrameLayout. Each node's
 * view is created by the factory, decorated, reported to the delegate, and then given its
 * children. Bad JSON, an empty node list or a list holding only nulls each raise
 * IllegalArgumentException.
 */
package com.zeus.gmc.sdk.mobileads.layout.inflate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.dynamicstyle.DynamicLayoutManager;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.DynamicStyleDelegate;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.ViewFactory;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.decorator.ViewDecorator;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.node.NodeInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicLayoutBuilder implements DynamicLayoutManager {
    @Override
    public View layoutByConfig(Context context,
                               ViewFactory factory,
                               ViewDecorator decorator,
                               JSONObject config,
                               DynamicStyleDelegate delegate) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        LayoutParser parser;
        try {
            // The checked JSONException is rethrown unchecked so callers of layoutByConfig see
            // only runtime exceptions.
            parser = LayoutParser.parse(context, config, null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        if (parser.nodes.isEmpty()) {
            throw new IllegalArgumentException("tree is empty");
        }
        // A list holding only nulls passes the emptiness check above; this flag catches that case
        // below.
        boolean valid = false;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        for (NodeInfo info: (List<NodeInfo>) parser.nodes) {
            if (info == null) continue;
            // Top-level nodes get the root as parent and no parent node.
            View view = buildView(context, factory, decorator, info, root, null, delegate);
            // Turns off clipping so children drawn past the root's bounds are not cut off.
            root.setClipChildren(false);
            root.setClipToOutline(false);
            root.addView(view);
            valid = true;
        }
        if (!valid) {
            throw new IllegalArgumentException("layout is empty");
        }
        return root;
    }

    public static View buildView(Context context,
                                 ViewFactory factory,
                                 ViewDecorator decorator,
                                 NodeInfo info,
                                 ViewGroup parent,
                                 NodeInfo parentInfo,
                                 DynamicStyleDelegate delegate) {
        View view = factory.createView(context, info.type);
        // A null from the factory is fatal, and the message names the type code.
        if (view == null) throw new NullPointerException("create view " + info.type + " failed, factory return null");
        // Decoration runs before any children exist and before the caller attaches this view to
        // parent.
        decorator.decorate(info, view, parent, parentInfo);
        if (delegate != null) {
            delegate.viewDidCreate(view, info);
        }
        // Both checks must hold: the view must be a ViewGroup and the type a view-group code.
        if (view instanceof ViewGroup && NodeInfo.isViewGroup(info.type) && info.children != null
                && !info.children.isEmpty()) {
            ViewGroup group = (ViewGroup)view;
            for (NodeInfo i: info.children) {
                // Each child's subtree is complete before it is appended, so children keep list
                // order.
                group.addView(buildView(context, factory, decorator, i, group, info, delegate));
            }
        }
        return view;
    }
}
