package p.haeg.adapters

/**
 * Finds, inside an object, the map whose keys name a given text (an instance id): the registry
 * of a mediation adapter that keeps its loaded ads under keys made of the id and a tag.
 */
object ReflectionSearch {

    /** A map found by findFieldContaining. */
    class Found(val holder: Map<*, *>)

    /**
     * The first map down to depth (ReflectionUtils' walk) that has a key whose text contains
     * text; null when none.
     */
    @JvmStatic
    fun findFieldContaining(source: Any?, text: String, depth: Int?): Found? =
        ReflectionUtils.findAll(Map::class.java, source, depth)
            .firstOrNull { map -> map.keys.any { it?.toString()?.contains(text) == true } }
            ?.let { Found(it) }
}
