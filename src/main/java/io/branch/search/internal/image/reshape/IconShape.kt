/*
 * Lists the shapes IconNormalizer tests icons against, each parsed once from SVG path data into a
 * Path in the 100-unit box that isShape scales to the content bounds.
 */
package io.branch.search.internal.image.reshape

import android.graphics.Path
import androidx.core.graphics.PathParser

/**
 * OS icon shapes
 */
enum class IconShape(pathData: String) {
    UNKNOWN(""),
    CIRCLE("M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"),
    SQUIRCLE("M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"),
    ROUNDED_SQUARE("M50 0h20a30 30 0 0 1 30 30v40a30 30 0 0 1-30 30H30A30 30 0 0 1 0 70V30A30 30 0 0 1 30 0z"),
    SQUARE("M50,0L100,0 100,100 0,100 0,0z");

    val path: Path = PathParser.createPathFromPathData(pathData)


    val scale: Float
        get() = when(this){
            CIRCLE -> 0.97f
            else -> 0.95f
        }
}
