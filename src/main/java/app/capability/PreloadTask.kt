/*
 * Runs one capability preload through CommonUtils.initNlpCapability for the application's own
 * package and, on success, records the loaded bit in the shared NLPManager state. The type given
 * at construction picks the bit: 0 and 1 both request 1, 2 requests 16, 3 requests 8, 4 requests
 * 2, and any other value requests 4. Each branch makes a single call and logs a failure when the
 * result is zero or less. Otherwise it ORs the bit into supportScope only if the result contains
 * that bit, so bits set earlier are never cleared.
 */
package app.capability

import app.util4.Logger2
import app.core.CommonUtils
/**
 * state supplies both the application and package name used for the call and the supportScope
 * field that receives the bit.
 */
class PreloadTask(val state:NLPManager, val type:Int) : Runnable {
    override fun run() {
        when(type) {
            0 -> {
                val capability = CommonUtils.initNlpCapability(state.application, 1, state.application.packageName);
                // Example: a result of -1 or 0 logs a failure with that value, while 2 passes this
                // check but lacks bit 1, so it is neither recorded nor logged.
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "gallery 预加载失败 $capability")
                } else {
                    // Infix and binds tighter than ==, so this tests that the returned capability
                    // holds the requested bit. Only then is that bit ORed into supportScope.
                    // Otherwise nothing changes and nothing is logged.
                    if(capability and 1 == 1) {
                        state.supportScope = state.supportScope or 1
                        Logger2.w("qsb.NLPManager", "gallery 预加载成功 $capability")
                    }
                }
            }
            1 -> {
                val capability = CommonUtils.initNlpCapability(state.application, 1, state.application.packageName);
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "gallery 预加载失败 $capability")
                } else {
                    // Same request and log tag as type 0, so types 0 and 1 have identical effects.
                    if(capability and 1 == 1) {
                        state.supportScope = state.supportScope or 1
                        Logger2.w("qsb.NLPManager", "gallery 预加载成功 $capability")
                    }
                }
            }
            2 -> {
                val capability = CommonUtils.initNlpCapability(state.application, 16, state.application.packageName);
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "Recorder 预加载失败 $capability")
                } else {
                    // Example: a result of 24 holds both 16 and 8, so 24 and 16 = 16 and only 16
                    // is added, while bit 8 stays unset until a type 3 task records it.
                    if(capability and 16 == 16) {
                        state.supportScope = state.supportScope or 16
                        Logger2.w("qsb.NLPManager", "Recorder 预加载成功 $capability")
                    }
                }
            }
            3 -> {
                val capability = CommonUtils.initNlpCapability(state.application, 8, state.application.packageName);
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "LocalFile 预加载失败 $capability")
                } else {
                    if(capability and 8 == 8) {
                        state.supportScope = state.supportScope or 8
                        Logger2.w("qsb.NLPManager", "LocalFile 预加载成功 $capability")
                    }
                }
            }
            4 -> {
                val capability = CommonUtils.initNlpCapability(state.application, 2, state.application.packageName);
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "Note 预加载失败 $capability")
                } else {
                    if(capability and 2 == 2) {
                        state.supportScope = state.supportScope or 2
                        Logger2.w("qsb.NLPManager", "Note 预加载成功 $capability")
                    }
                }
            }
            else -> {
                // Reached for any type outside 0 to 4, including negative values.
                val capability = CommonUtils.initNlpCapability(state.application, 4, state.application.packageName);
                if(capability <=0) {
                    Logger2.w("qsb.NLPManager", "sms 预加载失败 $capability")
                } else {
                    if(capability and 4 == 4) {
                        state.supportScope = state.supportScope or 4
                        Logger2.w("qsb.NLPManager", "sms 预加载成功 $capability")
                    }
                }
            }
        }
    }
}
