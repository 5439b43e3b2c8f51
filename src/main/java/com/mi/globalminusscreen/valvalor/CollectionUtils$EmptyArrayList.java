/*
 * An ArrayList subclass that adds nothing: it starts empty and stays fully mutable like any
 * ArrayList.
 */
package com.mi.globalminusscreen.valvalor;

import java.util.ArrayList;

public class CollectionUtils$EmptyArrayList<E> extends ArrayList<E> {
    public CollectionUtils$EmptyArrayList() {
    }
}
