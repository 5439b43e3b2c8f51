// Stand-in for the maker's miuix action bar implementation (o_2 as its callers name it): the bar of one activity,
// shown in the activity's own (androidx) action bar where its theme gives one.
package miuix.appcompat.internal.app.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import miuix.appcompat.app.b_2;

public class o_2 extends b_2 {
    /** The activity the bar belongs to. */
    public final AppCompatActivity a;
    /** Its context (callers read strings through it). */
    public final android.content.Context b;
    /** The layout that holds the bar. */
    public final ActionBarOverlayLayout e;
    /** The bar's frame. */
    public final ActionBarContainer f;
    /** The title row. */
    public final ActionBarView g;
    /** The split (bottom) bar's frame; this stand-in has none. */
    public ActionBarContainer i;
    /** The layout rule the activity set; a_2 kind 1 applies it. */
    public miuix.appcompat.app.strategy.CommonActionBarStrategy B;

    private boolean resizable = true;

    public o_2(AppCompatActivity activity) {
        a = activity;
        b = activity;
        e = new ActionBarOverlayLayout(activity);
        e.p = activity.getWindow().getCallback();
        f = new ActionBarContainer(activity);
        g = new ActionBarView(activity);
        g.h = f;
        g.k = this;
        f.addView(g, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        e.addView(f, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        g.setTitle(activity.getTitle());
        ActionBar host = activity.getSupportActionBar();
        if (host != null) {
            host.setDisplayShowTitleEnabled(false);
            host.setDisplayShowCustomEnabled(true);
            host.setCustomView(e, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void show() {
        ActionBar host = a.getSupportActionBar();
        if (host != null) {
            host.show();
        }
        e.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        ActionBar host = a.getSupportActionBar();
        if (host != null) {
            host.hide();
        }
        e.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        ActionBar host = a.getSupportActionBar();
        return host != null ? host.isShowing() : e.getVisibility() == View.VISIBLE;
    }

    @Override
    public void r(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isResizable() {
        return resizable;
    }

    /** Lays the bar out again (after its view's show state changed). */
    public void C() {
        e.requestLayout();
    }
}
