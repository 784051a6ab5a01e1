/*
 * A ResultCallback whose onResult ignores every reward it receives.
 */
package app.ads2

public class NoOpRewardListener : ResultCallback {
    public override fun onResult(reward: RewardItem): Unit {}
}
