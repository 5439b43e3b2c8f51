package app.ads

import dramerex.fs0
import dramerex.jw0
import dramerex.pu_2
import dramerex.uu0

/**
 * Handler para el gmsg GMSG_CLOSE.
 *
 * Marca el motivo de cierre CUSTOM y cierra la actividad del anuncio.
 */
class CloseGmsgHandler : AdRequestHandler {

    override val config: uu0 get() = uu0.GMSG_CLOSE

    override suspend fun execute(request: jw0, params: Map<String, String>) {
        // A request without a policy ignores the message.
        val policy = request.m ?: return
        (policy as fs0).t = pu_2.CUSTOM
        // The reason is set first, so it is already in place when finishing starts.
        policy.l?.finish()
    }
}
