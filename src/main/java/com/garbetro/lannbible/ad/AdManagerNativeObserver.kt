/*
 * When the watched lifecycle owner is destroyed, cancels any pending Cancellable in the shared Ref
 * and removes cacheKey from AdDisplay.loadTracker.
 */
package com.garbetro.lannbible.ad

import ad.display.AdDisplay
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.Cancellable
import kotlin.jvm.internal.Ref

class AdManagerNativeObserver(
    private val state: Ref.ObjectRef<Cancellable?>,
    private val cacheKey: Long,
    tag: String
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        state.element?.cancel()
        // The Ref is shared, so every holder of it now reads null.
        state.element = null
        AdDisplay.loadTracker.remove(cacheKey)
    }
}
