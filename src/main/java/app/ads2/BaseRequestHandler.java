/*
 * Base for handlers whose load takes a scene, show config and result callback; getAdNumber is
 * fixed at 2.
 */
package app.ads2;

public abstract class BaseRequestHandler extends AdEventBase {
   public abstract AdExtraMarker load(ActivityScene show, ShowConfig config, ResultCallback extraInput);

   @Override
   public final int getAdNumber() {
      return 2;
   }

   public BaseRequestHandler(int kind) {
      super(kind);
   }
}
