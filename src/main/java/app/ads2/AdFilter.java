/*
 * Predicate deciding whether an item is accepted, given a banner event listener.
 */
package app.ads2;

public interface AdFilter {
   boolean accept(Object item, BannerEventListener listener);
}
