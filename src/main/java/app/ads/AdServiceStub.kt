/*
 * Dispatches incoming binder transactions by code. Code 1 reads a string and an optional me0
 * parcel, and code 2 reads an optional ml0 parcel. Each code rejects unread bytes, treats itself
 * as qc3 and writes a no-exception reply. Any other code returns false.
 */
package app.ads

import dramerex.me0
import dramerex.ml0
import dramerex.qc3
import dramerex.yt0
import android.os.BadParcelableException
import android.os.Parcel

abstract  class AdServiceStub  (  str: String) :BinderStub(str)  {
    final override fun onTransact( i: Int,  obj:  Parcel,  obj2:  Parcel ):Boolean {


    when (i) {
        1 -> {
        val readString = obj.readString()
        val creator =me0.CREATOR
        val createFromParcel: me0? =if (obj.readInt() != 0)   creator.createFromParcel(obj) else null
        // Leftover bytes mean the sender wrote more than this code reads, so the call fails before
        // qc3 state is touched.
        if (obj.dataAvail() > 0) {
            throw BadParcelableException("Parcel data not fully consumed, unread size: " + obj.dataAvail())
        }
        val qc3Var = this as qc3

        // Both the token and the request parcel are required
        val trustlessToken = readString!!
        createFromParcel!!
        val yt0Var = yt0(trustlessToken)
        // getAndSet lets only the first code-1 call that finds f false pass yt0Var to U; later
        // calls skip this but still reply normally.
        if (!qc3Var.f.getAndSet(true)) {
            (qc3Var.h as kotlinx.coroutines.q_2).U(yt0Var)
        }
        obj2.writeNoException()
        return true
        }

        2    -> {
                 val createFromParcel2: ml0? =if (obj.readInt() != 0)   ml0.CREATOR.createFromParcel(obj) else null
                  if (obj.dataAvail() > 0) {
                    throw BadParcelableException("Parcel data not fully consumed, unread size: " + obj.dataAvail())
                 }
                 val qc3Var2 = this as qc3
                 qc3Var2.a(createFromParcel2)
            obj2.writeNoException()
              return true
            }

        else -> return false
     }
     }
    }
