/*
 * Holds one public, reassignable list field that stays null until assigned.
 */
package app.resource;

import java.util.ArrayList;

public final class FilterChain {
    public ArrayList items;
}
