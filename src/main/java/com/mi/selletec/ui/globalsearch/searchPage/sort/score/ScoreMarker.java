/*
 * An empty final class that declares no fields or methods.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score;

public final class ScoreMarker {
}
