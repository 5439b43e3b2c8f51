/*
 * Runs one of four deferred actions on h, picked by g: 0 invalidates an activity's menu, 1 runs a
 * wrapper's stored runnable once and then clears it, 2 calls m_2.a, and any other value runs a
 * locked check on an n_2.
 */
package androidx.activity

class b_2 : Runnable{
    @JvmField val h : Any
    @JvmField val g : Int

    constructor(target : Any, kind : Int){
        this.h = target
        this.g = kind
    }

    override fun run() {
        when(g){
            0 -> f0(h)
            1 -> f1(h)
            2 -> f2(h)
            else -> f3(h)
        }
    }
    private fun f0(target: Any) = (target as ComponentActivity).invalidateMenu()
    private fun f1(target: Any){
        val wrapper = target as l_2
        val runnable : Runnable? = wrapper.h
        if (runnable != null) {
            runnable.run()
            wrapper.h = null
        }
    }
    private fun f2(target: Any) = m_2.a(target as m_2)
    private fun f3(target: Any){
        val reporter = target as n_2
        synchronized(reporter.c) {
            reporter.e = false
            // Under lock c, e is cleared first; b and a() run only when d is 0 and f is false.
            if (reporter.d == 0 && !reporter.f) {
                reporter.b.invoke()
                reporter.a()
            }
        }
    }
}
