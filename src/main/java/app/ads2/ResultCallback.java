/*
 * Single callback that receives a RewardItem result.
 */
package app.ads2;

public interface ResultCallback {
  void onResult(RewardItem reward);
}
