/*
 * Abstract base built on Fade whose INITIAL_VALUE constant the enter listener reads. Every
 * subclass goes through the protected constructor, which passes 0 to Fade.
 */
package miuix.search;

import miuix.animation.base.AnimConfig;
import miuix.transition.Fade;

public abstract class SearchUIEnterTransitionBase extends Fade {
	public static final int INITIAL_VALUE = 0;
	private static final AnimConfig CONFIG_DEFAULT = new AnimConfig();
	private static final AnimConfig CONFIG_PIVOT_X = new AnimConfig();
	private static final AnimConfig CONFIG_PIVOT_Y = new AnimConfig();
	private static final AnimConfig CONFIG_TRANSLATE = new AnimConfig();

	protected SearchUIEnterTransitionBase() {
		super(0);
	}
}
