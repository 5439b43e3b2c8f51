/*
 * Orders either flex item states or child views for a mark template. The kind passed at
 * construction picks the strategy once, and every later compare call uses it.
 */
package miuix.flexible.template;

import android.view.View;

import java.util.Comparator;

import app.layout.flex.FlexItemState;

public final class MarkOrderComparator implements Comparator {
    public final int kind;
    public final AbstractMarkTemplate template;

    public MarkOrderComparator(AbstractMarkTemplate template, int kind) {
        this.kind = kind;
        this.template = template;
    }

    @Override
    public final int compare(Object lObject, Object lObject2) {
        switch (kind) {
            case 0:
                {
                    final FlexItemState l = (FlexItemState) lObject;
                    final FlexItemState r = (FlexItemState) lObject2;
                    return AbstractMarkTemplate.compareItemStates(template, l, r);
                }
            // Any kind other than 0 lands here and treats both arguments as views. A negative
            // result puts the smaller order first; for example, orders 2 and 5 give -3.
            default:
                {
                    final View l = (View) lObject;
                    final View r = (View) lObject2;
                    return template.getOrder(l) - template.getOrder(r);
                }
        }
    }
}
