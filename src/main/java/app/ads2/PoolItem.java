/*
 * Concrete BaseAdRequest that passes all seven constructor arguments straight to the superclass
 * and adds nothing.
 */
package app.ads2;

public final class PoolItem extends BaseAdRequest {
  public PoolItem(String adUnitId, long expireTime, int scene, String
      sceneName, int priority, String groupName, Version configVersion) {
    super(adUnitId, expireTime, scene, sceneName, priority, groupName, configVersion);
  }
}
