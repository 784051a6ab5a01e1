package app.ads2

/** Handed to the rewarded NativeMix activity for one show; set once the ad was on screen. */
class RewardTracker {
    @Volatile
    var shown = false
}
