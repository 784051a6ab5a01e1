package com.garbetro.lannbible.ad

import ad.display.AdDisplay
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.Cancellable
import animation.LoadingDialog
import app.util.ActivityUtils
import kotlin.jvm.internal.Ref

class AdManagerRewardObserver(
    private val rewardEarned: Boolean,
    private val owner: ComponentActivity,
    private val state: Ref.ObjectRef<Cancellable?>,
    private val cacheKey: Long,
    tag: String
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        // Checks this.owner, the activity passed in, not the callback's owner; the loading dialog
        // shown when no ad was ready is dismissed only while that activity is alive.
        if (!rewardEarned && ActivityUtils.isAlive(this.owner)) {
            LoadingDialog.release(this.owner)
        }
        // Cleanup runs whatever the reward outcome.
        state.element?.cancel()
        state.element = null
        AdDisplay.loadTracker.remove(cacheKey)
    }
}
