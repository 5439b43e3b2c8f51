/*
 * Supplies a raw, untyped list of items through getItems.
 */
package io.branch.search.internal.rawsqlite;

import java.util.List;

/**
 * Supplier
 */
public interface ItemProvider {

    List getItems();
}
