/*
 * One Predicate class stands in for many small filters. The constructor stores a target and a
 * selector, and test casts the target to the type that selector implies before checking the
 * argument against it. Many selectors forward to a callback's invoke and unbox the Boolean it
 * returns, some of them wrapped in MethodRecorder i and o calls that share an id. Others compare
 * package names, toggle menu-item visibility, check class membership or test listener equality. A
 * target or argument of the wrong type for the selector throws ClassCastException inside test.
 */
package app.filefilter;

import android.app.SearchableInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.callbacks2.DispatchCallback;
import app.finder.widgetmenu.WidgetMenuItem;
import app.search10.PreDownloadState;
import app.widget.card.WidgetCard;

import com.mi.ai.search.business.answers.database.DbQueryFunction;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.zeroPage.ChannelFilter;
import com.mi.selletec.ui.globalsearch.zeroPage.DaoQueryFunction;
import com.mi.selletec.ui.globalsearch.zeroPage.RecommendAppsAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage;
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.function.Predicate;

import app.kotlin.collections.SearchHelpers;

import org.apache.commons.io.monitor.FileAlterationListener;

public final class CompositeMatchPredicate implements Predicate  {
    /**
     * Stored as Object and cast afresh on each test; its real type depends on the selector chosen
     * at construction.
     */
    public final Object target;
    public final int type;

    public CompositeMatchPredicate(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override  // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean z = false;
        Object obj2 = this.target;
        // Type 0 has no case of its own, so it goes to the default SwitchDispatcher branch, as do
        // negative values and values above 14.
        switch (this.type) {
            case 1:
                // The same id is used on entry and exit, but if invoke throws, the matching o call
                // never runs.
                MethodRecorder.i(9088);
                // Unboxing means a null Boolean from invoke throws NullPointerException here.
                boolean booleanValue = (Boolean) ((DispatchCallback) obj2).invoke(obj);
                MethodRecorder.o(9088);
                return booleanValue;
            case 2:
                FinderEntity finderEntity = (FinderEntity) obj;
                ((RecommendAppsAdapter) obj2).getClass();
                // True only for an entity whose packageName is non-empty and equal to the
                // pre-download pkgName; an entity with an empty name returns false without reading
                // that state.
                return (finderEntity == null || TextUtils.isEmpty(finderEntity.packageName) || !finderEntity.packageName.equals(PreDownloadState.preDownloadState.pkgName)) ? z : true;
            case 3:
                // The value is unused (a constant of SearchZeroPage).
                int i = SearchZeroPage.ZERO_VALUE;
                return ((Boolean) ((ChannelFilter) obj2).invoke(obj)).booleanValue();
            case 4:
                int i2 = SearchZeroPage.ZERO_VALUE;
                return ((Boolean) ((DaoQueryFunction) obj2).invoke(obj)).booleanValue();
            case 5:
                WidgetMenuItem widgetMenuItem = (WidgetMenuItem) obj;
                int i3 = WidgetMenu.NO_STATE;
                // The target is cast through View to WidgetCard, so it must be a view that is also
                // a card.
                boolean canHandle = widgetMenuItem.canHandle((WidgetCard) (View) obj2);
                // Visibility changes as a side effect, so running this predicate over a menu list
                // alters the UI even if its result is discarded.
                View itemView = widgetMenuItem.label;
                // Items that handle the card are hidden and filtered out
                if (canHandle) {
                    itemView.setVisibility(View.GONE);
                    z = true;
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
                return !z;
            case 6:
                MethodRecorder.i(2539);
                boolean booleanValue2 = (Boolean) ((DispatchCallback) obj2).invoke(obj);
                MethodRecorder.o(2539);
                return booleanValue2;
            case 7:
                MethodRecorder.i(2541);
                boolean booleanValue3 = (Boolean) ((DispatchCallback) obj2).invoke(obj);
                MethodRecorder.o(2541);
                return booleanValue3;
            case 8:
                MethodRecorder.i(2200);
                boolean booleanValue4 = (Boolean) ((SwitchDispatcher) obj2).invoke(obj);
                MethodRecorder.o(2200);
                return booleanValue4;
            case 9:
                // Keeps entries for which SearchHelpers.isKeptSearchable returns false.
                return !SearchHelpers.isKeptSearchable((Context) obj2, (SearchableInfo) obj);
            case 10:
                // The argument is the Class and the stored target is the candidate instance, so a
                // null target gives false.
                return ((Class) obj).isInstance(obj2);
            case 11:
                // Uses the listener's own equals, which is identity unless its class overrides it;
                // a null target throws NullPointerException.
                return ((FileAlterationListener) obj2).equals((FileAlterationListener) obj);
            case 12:
                return (Boolean) ((DbQueryFunction) obj2).invoke(obj);
            case 13:
                MethodRecorder.i(6484);
                boolean booleanValue5 = (Boolean) ((SwitchDispatcher) obj2).invoke(obj);
                MethodRecorder.o(6484);
                return booleanValue5;
            case 14:
                MethodRecorder.i(6480);
                boolean booleanValue6 = (Boolean) ((SwitchDispatcher) obj2).invoke(obj);
                MethodRecorder.o(6480);
                return booleanValue6;
            default:
                MethodRecorder.i(6482);
                boolean booleanValue7 = (Boolean) ((SwitchDispatcher) obj2).invoke(obj);
                MethodRecorder.o(6482);
                return booleanValue7;
        }
    }
}
