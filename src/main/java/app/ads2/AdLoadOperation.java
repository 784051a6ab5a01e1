/*
 * Abstract AdLoader2 that only passes its BaseAdRequest to the superclass constructor.
 */
package app.ads2;

import app.adloader.AdLoader2;

public abstract class AdLoadOperation extends AdLoader2 {
  public AdLoadOperation(BaseAdRequest item) {
    super(item);
  }
}
