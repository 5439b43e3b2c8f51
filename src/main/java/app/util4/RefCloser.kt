/*
 * Closes whatever a Ref.ObjectRef holds by delegating to one of four LauncherDbReader close
 * helpers, chosen by kind 0, 1, 2 or any other value.
 */
package app.util4

import java.io.Closeable
import kotlin.jvm.internal.Ref

class RefCloser(val target: Ref.ObjectRef<*>, val kind: Int) : Closeable {

    override fun close() {
        if (kind == 0) LauncherDbReader.closeForKind0(target)
        else if (kind == 1) LauncherDbReader.closeForKind1(target)
        else if (kind == 2) LauncherDbReader.closeForKind2(target)
        else LauncherDbReader.closeForOtherKind(target)
    }

}
