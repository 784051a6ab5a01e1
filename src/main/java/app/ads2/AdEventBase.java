/*
 * Abstract tracker base whose subclasses must bind a request to an AdShowCallback renderer.
 */
package app.ads2;

import app.ads.AdTrackerBase;

public abstract class AdEventBase extends AdTrackerBase {
  public AdEventBase(int flags) {
    super(flags);
  }

  public abstract void bindRequest(AdShowCallback renderer);
}
