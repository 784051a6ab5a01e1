/*
 * The connection keeps no state, so a disconnect needs no cleanup.
 */
package app.keepalive

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.network.ignoreTag

/** Connection to DaemonService; it only logs. */
class DaemonHelper : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // ignoreTag writes both suppliers' results through Log.d; the received binder is dropped.
        ignoreTag(TagSupplier(0), TagSupplier(1))
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
