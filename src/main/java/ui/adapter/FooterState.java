/*
 * Holds the footer's position value that BaseAdapter2.bindItem reads; it adds no members to
 * BaseCounter.
 */
package ui.adapter;

import model.base.BaseCounter;

public final class FooterState extends BaseCounter {
}
