package a8

import app.ads4.AdSessionController
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback

/** OkHttp's RealCall.AsyncCall as AdSessionController's dispatcher runs it: call [v], callback [n], per-host count [u]. */
class e_2(@JvmField val v: h, @JvmField val n: Callback) : Runnable {
    @JvmField
    val u = AtomicInteger(0)

    override fun run() {
        try {
            n.onResponse(v, v.execute())
        } catch (e: IOException) {
            n.onFailure(v, e)
        } finally {
            v.n.n.releaseCall(this)
        }
    }
}

/** OkHttp's RealCall: [call] made through the client [n]. */
class h(@JvmField val n: CallClient, call: Call) : Call by call {
    /** noMoreExchanges: a call that never ran holds no exchange, so the failure is handed back. */
    fun i(e: IOException): IOException = e
}

/** The part of OkHttpClient a call reaches: its dispatcher [n]. */
class CallClient(@JvmField val n: AdSessionController)
