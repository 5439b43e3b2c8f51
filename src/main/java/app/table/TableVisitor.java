/*
 * A BlockNode subtype whose accept passes the node itself to the argument's F method.
 */
package app.table;

import androidx.work.impl.model.i;

public final class TableVisitor extends markdown.BlockNode {
    @Override
    public final void accept(i taskDao) {
        taskDao.F(this);
    }
}
