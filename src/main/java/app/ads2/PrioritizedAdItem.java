/*
 * Comparable pool entry that exposes its CacheAd state, a done marker, and cancelled and expired
 * checks.
 */
package app.ads2;

public interface PrioritizedAdItem extends Comparable {
  CacheAd getState();

  void markDone();

  boolean isCancelled();

  boolean isExpired();
}
