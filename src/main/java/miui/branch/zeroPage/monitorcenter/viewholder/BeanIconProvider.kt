/*
 * Wraps a possibly null bean as a function returning its icon, or null when there is no bean.
 */
package miui.branch.zeroPage.monitorcenter.viewholder

internal class BeanIconProvider(
	private val bean: UpdateAppBean?,
	) : () -> String? {
	override operator fun invoke(): String? {
		return bean?.icon
	}
}
