/*
 * Request base with the ad number fixed at 4, whose subclasses build an AdExtraMarker binding from
 * an activity and a show config.
 */
package app.ads2;

public abstract class AdRequestTemplate extends AdEventBase {
  public AdRequestTemplate(int flags) {
    super(flags);
  }

  @Override
  public final int getAdNumber() {
    return 4;
  }

  public abstract AdExtraMarker createBinding(ActivityContext activity, ShowConfig showContext);
}
