/*
 * Orders values in one of two modes picked by the constructor, and source and reference hold
 * different things in each mode. In mode 0 it ranks Rational aspect ratios. toBounds fits each
 * ratio into a rectangle based on the source view ratio, and compare prefers rectangles that cover
 * reference, which is the bounds of the preview ratio; after that it prefers the smaller area or
 * the larger overlap. In mode 1 it ranks strings by the maxSearchTime of the first ShortcutUsage
 * whose idHash contains them, and breaks ties by position in a fixed array. Calling toBounds or
 * compare with the other mode's inputs fails a cast.
 */
package androidx.camera.core.impl.utils

import android.graphics.RectF
import android.util.Rational
import io.branch.search.sesame_lite.internal.ShortcutUsage
import kotlin.text.contains
import app.logging2.ShortcutTypes

class AspectRatioComparator : Comparator<Any?> {
    val mode: Int
    val source: Any
    val reference: Any

    constructor(shortcutUsages: List<*>) {
        mode = 1
        source = shortcutUsages
        reference =
            arrayOf(ShortcutTypes.contactType, ShortcutTypes.contactDialType, ShortcutTypes.contactSmsType, ShortcutTypes.contactEmailType, ShortcutTypes.contactWhatsappType)
    }

    constructor(previewAspectRatio: Rational, previewViewAspectRatio: Rational?) {
        mode = 0
        // Assigned before reference because toBounds reads source; with the two lines swapped,
        // toBounds would read a source that has not been set yet.
        source = previewViewAspectRatio ?: Rational(4, 3)
        reference = toBounds(previewAspectRatio)
    }

    /**
     * Returns a rectangle at the origin that keeps aspectRatio. One side is the source ratio's
     * numerator or denominator and the other side is scaled to match. With source 4/3, the wider
     * 16/9 keeps width 4 and gets height 4*9/16 = 2.25. The narrower 1/1 keeps height 3 and gets
     * width 3*1/1 = 3. The ratio 4/3 itself gives 4x3.
     */
    fun toBounds(aspectRatio: Rational): RectF {
        return if (aspectRatio.toFloat() == (source as Rational).toFloat()) {
            val r = source as Rational
            RectF(0.0f, 0.0f, r.numerator.toFloat(), r.denominator.toFloat())
        } else if (aspectRatio.toFloat() > (source as Rational).toFloat()) {
            val viewAspectRatio = (source as Rational)
            RectF(
                0.0f, 0.0f, viewAspectRatio.numerator.toFloat(),
                viewAspectRatio.numerator * aspectRatio.denominator.toFloat() / aspectRatio.numerator
            )
        } else {
            val viewAspectRatio = (source as Rational)
            RectF(
                0.0f,
                0.0f,
                viewAspectRatio.denominator * aspectRatio.numerator.toFloat() / aspectRatio.denominator,
                viewAspectRatio.denominator.toFloat()
            )
        }
    }

    override fun compare(o1: Any?, o2: Any?): Int {
        if (mode == 0) {
            val aspectRatio1 = o1 as Rational
            val aspectRatio2 = o2 as Rational

            if (aspectRatio1 == aspectRatio2) return 0

            val bounds1 = toBounds(aspectRatio1)
            val bounds2 = toBounds(aspectRatio2)

            // Prioritize sizes which are large enough to hold the PreviewView.
            val size1Larger = bounds1.width() >= (reference as RectF).width() &&
                    bounds1.height() >= (reference as RectF).height()
            val size2Larger = bounds2.width() >= (reference as RectF).width() &&
                    bounds2.height() >= (reference as RectF).height()
            // For areas 12 and 16, signum(-4) is -1, so the smaller area ranks first.
            if (size1Larger && size2Larger) {
                // If both of them are larger than PreviewView, we will prefer the smaller one.
                return Math.signum(bounds1.width() * bounds1.height() - bounds2.width() * bounds2.height())
                    .toInt()
            }

            // Only bounds1 is large enough, so it comes first.
            if (size1Larger) {
                return -1
            }
            // Only bounds2 is large enough, so it comes first.
            if (size2Larger) {
                return 1
            }

            // Neither is large enough: prefer the one with the larger overlap area.
            return -Math.signum(overlapArea(bounds1, (reference as RectF)) - overlapArea(bounds2, (reference as RectF))).toInt()
        } else {
            val cls1 = o1 as String
            val cls2 = o2 as String
            // Each string takes the first usage whose idHash contains it. A string with no usage
            // counts as -1, so it sorts after any usage with maxSearchTime of 0 or more.
            val shortcutUsages = source as List<ShortcutUsage>
            var usage1: ShortcutUsage? = null
            for (usage in shortcutUsages) {
                if (usage.idHash.contains(cls1)) {
                    usage1 = usage
                    break
                }
            }
            var usage2: ShortcutUsage? = null
            for (usage in shortcutUsages) {
                if (usage.idHash.contains(cls2)) {
                    usage2 = usage
                    break
                }
            }
            val u1 = usage1?.maxSearchTime ?: -1L
            val u2 = usage2?.maxSearchTime ?: -1L
            return if (u1 != u2) {
                u1.compareTo(u2) * -1 // 降序
            } else {
                // indexOf gives -1 for a string absent from the array, so such a string sorts
                // before every listed one when the times tie.
                val list = reference as Array<String>
                val index1 = list.indexOf(cls1)
                val index2 = list.indexOf(cls2)
                index1.compareTo(index2)
            }

        }
    }

    companion object {
        @JvmStatic
        fun overlapArea(bounds1: RectF, bounds2: RectF): Float {
            // Multiplies the smaller width by the smaller height. Every toBounds rectangle starts
            // at the origin, so this equals their intersection area: 4x2.25 against 4x3 gives 9.
            return (if (bounds1.width() < bounds2.width()) bounds1.width() else bounds2.width()) *
                    (if (bounds1.height() < bounds2.height()) bounds1.height() else bounds2.height())
        }
    }
}
