/*
 * Abstract AdLoader2, built from a BaseAdRequest, whose subclasses supply the run step.
 */
package app.ads2;

import app.adloader.AdLoader2;

public abstract class AdLoadTask extends AdLoader2 {
  public AdLoadTask(BaseAdRequest item) {
    super(item);
  }

  public abstract void run();
}
